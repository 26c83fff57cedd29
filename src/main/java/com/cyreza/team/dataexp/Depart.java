/*
 * Holds one department row as plain fields, with a parent id, an int select flag and a list of
 * child rows so rows can nest. Identity rests on id alone, so lists and hash sets match a reloaded
 * row to the one already held.
 */
package com.cyreza.team.dataexp;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Depart implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String pid;
	private String hdid;
	private String name;
	private String md5name;
	private int isSelect;
	/**
	 * Must hold a serializable list such as ArrayList, or serializing this row throws
	 * NotSerializableException.
	 */
	private List<Depart> child;
	private String cou;
	private String pro;
	private String city;
	private String distric;
	private String lon;
	private String lan;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getHdid() {
		return hdid;
	}
	public void setHdid(String hdid) {
		this.hdid = hdid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMd5name() {
		return md5name;
	}
	public void setMd5name(String md5name) {
		this.md5name = md5name;
	}
	public int getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	public void setChild(List<Depart> child) {
		this.child = child;
	}
	public String getCou() {
		return cou;
	}
	public void setCou(String cou) {
		this.cou = cou;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistric(String distric) {
		this.distric = distric;
	}
	public String getLon() {
		return lon;
	}
	public String getLan() {
		return lan;
	}
	/**
	 * Same row (id), so a reloaded list finds the rows it holds.
	 */
	@Override
	public boolean equals(Object o) {
		// TextUtils.equals is null-safe. Two rows with null ids are equal, and a row with id "7"
		// equals any other row with id "7" whatever its name or children.
		return o instanceof Depart && TextUtils.equals(id, ((Depart) o).id);
	}
	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and every null-id row hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
