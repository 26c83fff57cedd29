/*
 * Carries one alarm record as plain fields: order and user ids as long, the offer and coordinates
 * as double, several int status codes, and the start and end times kept as text. Most fields have
 * only a setter here; title, toadd, otype and both times can also be read back.
 */
package com.cyreza.team.engine;

public class Alarm {

	private long orderid;
	private long uid;
	private double offer;
	private String city;
	private String title;
	private String ddid;
	private String toadd;
	private String country;
	private String province;
	/**
	 * Primitive fields such as lon and lat read 0 until set, so an unset value cannot be told
	 * apart from a real 0.
	 */
	private double lon;
	private double lat;
	private int rel;
	private int otype;
	private int status;
	private int commstatus;
	private int joinStatus;
	/**
	 * Times stay as strings; nothing here parses them or checks their format.
	 */
	private String starttime;
	private String endtime;
	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public void setOffer(double offer) {
		this.offer = offer;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDdid(String ddid) {
		this.ddid = ddid;
	}
	public String getToadd() {
		return toadd;
	}
	public void setToadd(String toadd) {
		this.toadd = toadd;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setRel(int rel) {
		this.rel = rel;
	}
	public int getOtype() {
		return otype;
	}
	public void setOtype(int otype) {
		this.otype = otype;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCommstatus(int commstatus) {
		this.commstatus = commstatus;
	}
	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
