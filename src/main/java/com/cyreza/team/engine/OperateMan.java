/*
 * Holds one person entry with id, name, title, mobile, head and a select flag; mobile can be set
 * but not read back.
 */
package com.cyreza.team.engine;

public class OperateMan {

	private String id;
	private String name;
	private String title;
	private String mobile;
	private String head;
	/**
	 * An int, not a boolean: it starts at 0 and takes any value, so callers must agree on which
	 * values mean selected.
	 */
	private int isSelect;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public int getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
