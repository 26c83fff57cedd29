package com.cyreza.team.engine;

/**
 * One option row of MensActivity. type 0: check only, 1: check and counter, 2: plain row.
 */
public class Mens {

	private String name;
	private int count;
	private int type;
	public Mens(String name, int count, int type) {
		this.name = name;
		this.count = count;
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getType() {
		return type;
	}
}
