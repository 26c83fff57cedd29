/*
 * Holds one money record as plain fields: an amount as double, a summary, a creation time kept as
 * text, an account id and the int codes status, actype and recharge. It is Serializable, so a
 * record can be written whole.
 */
package com.cyreza.team.engine;

import java.io.Serializable;

public class Record implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private double moneys;
	private String summary;
	private String ctime;
	private String accid;
	private int status;
	private int actype;
	private int recharge;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public double getMoneys() {
		return moneys;
	}
	public void setMoneys(double moneys) {
		this.moneys = moneys;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public void setAccid(String accid) {
		this.accid = accid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getActype() {
		return actype;
	}
	public void setActype(int actype) {
		this.actype = actype;
	}
	/**
	 * recharge has no setter, so it reads 0 unless deserialization or reflection fills the field.
	 */
	public int getRecharge() {
		return recharge;
	}
}
