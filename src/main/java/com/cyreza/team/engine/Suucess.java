/*
 * Takes all three values in its constructor and has no setters, so it cannot change afterwards;
 * only title and content can be read back.
 */
package com.cyreza.team.engine;

import java.io.Serializable;

/**
 * A success case of the user profile.
 */
public class Suucess implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	public Suucess(String id, String title, String content) {
		this.id = id;
		this.title = title;
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
}
