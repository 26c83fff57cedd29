/*
 * Callback for a click on an item, given its position.
 */
package com.cyreza.team.server;

public interface YebanDialogInterface {

	public void itemClick(int position);
	
}
