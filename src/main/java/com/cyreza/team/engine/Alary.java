/*
 * Plain serializable value holder with an id, a title, two integer type codes, a numeric alary and
 * a separate string alaryStr, all reached only through getters and setters.
 */
package com.cyreza.team.engine;

import java.io.Serializable;

public class Alary implements Serializable {

	/**
	 * A fixed serial version keeps stored instances readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private int atype;
	private String title;
	private double alary;
	private int dtype;
	/**
	 * Set on its own; nothing here keeps it in step with alary.
	 */
	private String alaryStr;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getAtype() {
		return atype;
	}
	public void setAtype(int atype) {
		this.atype = atype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getAlary() {
		return alary;
	}
	public void setAlary(double alary) {
		this.alary = alary;
	}
	
	public int getDtype() {
		return dtype;
	}
	public void setDtype(int dtype) {
		this.dtype = dtype;
	}
	public String getAlaryStr() {
		return alaryStr;
	}
	public void setAlaryStr(String alaryStr) {
		this.alaryStr = alaryStr;
	}
}
