/*
 * Holds five strings (uid, summary, honors, bases and status), each null until set. uid can be set
 * but not read back, and status is text here while User keeps its status as an int.
 */
package com.cyreza.team.engine;

public class VerSumm {

	private String uid;
	private String summary;
	private String honors;
	private String bases;
	private String status;
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getHonors() {
		return honors;
	}
	public void setHonors(String honors) {
		this.honors = honors;
	}
	public String getBases() {
		return bases;
	}
	public void setBases(String bases) {
		this.bases = bases;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
