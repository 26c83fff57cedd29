package com.cyreza.team.engine;

/**
 * A row of the notice list: type label, title and time.
 */
public class Notice {

	private String type;
	private String title;
	private String time;
	public Notice(String type, String title, String time) {
		this.type = type;
		this.title = title;
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
}
