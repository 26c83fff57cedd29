/*
 * Holds one user profile as plain fields: contact and name strings, location strings, int counts
 * and credits, a list of Suucess cases and three v-prefixed texts. Being Serializable, writing a
 * User also writes the case list and every Suucess in it, so each must be serializable.
 */
package com.cyreza.team.engine;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

	/**
	 * Fixed at 1 so older written copies still read back after compatible changes such as added
	 * fields, which come back at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String mobile;
	/**
	 * status has only a setter; verify reads 0 until set and returns whatever int it was given.
	 */
	private int status;
	private int verify;
	private String username;
	private String nickname;
	private String truename;
	private String pic;
	private String specialty;
	/**
	 * startdate and jobage are kept as strings; any arithmetic on them needs parsing first, which
	 * fails on text that is not a number or date.
	 */
	private String startdate;
	private String country;
	private String province;
	private String city;
	private String hospital;
	private String depart;
	private String tags;
	private String email;
	private String jobage;
	private String title;
	/**
	 * An int that reads 0 until set, so an unset value and a stored 0 look the same.
	 */
	private int sex;
	private int comcount;
	private int bindService;
	/**
	 * Counts and credits are returned exactly as set, with no check, so a negative or stale value
	 * passes through unchanged.
	 */
	private int casecount;
	private int ordercount;
	private int invitcredit;
	private int ordercredit;
	/**
	 * Must be a serializable list such as ArrayList; getSes hands out this same list, so a
	 * caller's changes show up in the user.
	 */
	private List<Suucess> ses;
	private String vsumm;
	private String vreword;
	private String vaddr;
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getVerify() {
		return verify;
	}
	public void setVerify(int verify) {
		this.verify = verify;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getHospital() {
		return hospital;
	}
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}
	public String getDepart() {
		return depart;
	}
	public void setDepart(String depart) {
		this.depart = depart;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getJobage() {
		return jobage;
	}
	public void setJobage(String jobage) {
		this.jobage = jobage;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getComcount() {
		return comcount;
	}
	public void setComcount(int comcount) {
		this.comcount = comcount;
	}
	public int getBindService() {
		return bindService;
	}
	public void setBindService(int bindService) {
		this.bindService = bindService;
	}
	public int getCasecount() {
		return casecount;
	}
	public void setCasecount(int casecount) {
		this.casecount = casecount;
	}
	public int getOrdercount() {
		return ordercount;
	}
	public void setOrdercount(int ordercount) {
		this.ordercount = ordercount;
	}
	public int getInvitcredit() {
		return invitcredit;
	}
	public void setInvitcredit(int invitcredit) {
		this.invitcredit = invitcredit;
	}
	public int getOrdercredit() {
		return ordercredit;
	}
	public void setOrdercredit(int ordercredit) {
		this.ordercredit = ordercredit;
	}
	public List<Suucess> getSes() {
		return ses;
	}
	public void setSes(List<Suucess> ses) {
		this.ses = ses;
	}
	public String getVsumm() {
		return vsumm;
	}
	public void setVsumm(String vsumm) {
		this.vsumm = vsumm;
	}
	public String getVreword() {
		return vreword;
	}
	public void setVreword(String vreword) {
		this.vreword = vreword;
	}
	public String getVaddr() {
		return vaddr;
	}
	public void setVaddr(String vaddr) {
		this.vaddr = vaddr;
	}
}
