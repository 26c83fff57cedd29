/*
 * Holds one person tied to an order as plain fields. IoverLay keeps two lists of these, and
 * because IoverLay is Serializable, each Men must be too.
 */
package com.cyreza.team.engine;

import java.io.Serializable;

public class Men implements Serializable {

	/**
	 * Fixed at 1 so written copies stay readable after compatible changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private int otype;
	private String timeStr;
	private String msg;
	private String uid;
	private String username;
	private String mobile;
	private String pic;
	private String title;
	/**
	 * An int that reads 0 until set.
	 */
	private int joinstatus;
	private String job;
	/**
	 * id, otype, timeStr and job have only setters here; the other fields can also be read back.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setOtype(int otype) {
		this.otype = otype;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getJoinstatus() {
		return joinstatus;
	}
	public void setJoinstatus(int joinstatus) {
		this.joinstatus = joinstatus;
	}
	public void setJob(String job) {
		this.job = job;
	}
}
