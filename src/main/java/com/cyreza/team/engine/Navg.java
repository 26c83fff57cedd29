/*
 * Pairs an id with a name; only the name can be read back.
 */
package com.cyreza.team.engine;

public class Navg {

	private String id;
	private String name;
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
