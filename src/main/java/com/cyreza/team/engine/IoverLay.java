/*
 * Gathers every field an order can carry in one flat object rather than in separate types per
 * screen. Amounts and coordinates are doubles, the many status and type codes are ints, and the
 * people tied to the order sit in two lists of Men. Being Serializable, the whole order, both
 * lists included, is written and read back as one object graph.
 */
package com.cyreza.team.engine;

import java.io.Serializable;
import java.util.List;

/**
 * One order (trim): a list row, the detail and the publish data, and a map overlay point.
 */
public class IoverLay implements Serializable {
	
	/**
	 * Fixed at 1, so a copy written before a compatible change such as an added field still reads
	 * back, with the new field at its default.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String id;
	private String uid;
	/**
	 * Amounts are doubles, so binary rounding shows up in sums: 0.1 + 0.2 gives
	 * 0.30000000000000004, and a shown total needs rounding first.
	 */
	private double money;
	private double myMoney;
	/**
	 * Kept as text; nothing here parses or checks it.
	 */
	private String time;
	private String city;
	private String pic;
	private String ddid;
	private String to;
	private String from;
	private String toadd;
	private String country;
	private String province;
	private int count;
	/**
	 * lon and lan read 0.0 until set, so an order never given a position sits at 0,0 rather than
	 * being marked as missing.
	 */
	private double lon;
	private double lan;
	private int rel;
	private int otype;
	private int status;
	private int commstatus;
	private int joinStatus;
	/**
	 * An int that reads 0 until set, so an order with no joins and one never filled in look the
	 * same.
	 */
	private int joinCount;
	private int level;
	/**
	 * offerp, offers and offera are three separate doubles, each 0.0 until set; none is derived
	 * here from money or from the others.
	 */
	private double offerp;
	private double offers;
	private double offera;
	private String contacts;
	private String mobile;
	private String address;
	private String summary;
	/**
	 * A plain string, not a Depart object, so no parent or child rows come with it.
	 */
	private String depart;
	private String gointents;
	private String nickname;
	private String hpic;
	private String jobtitle;
	private String traindatas;
	private String trainsponsor;
	private String trainsummary;
	private String workintents;
	private String job;
	/**
	 * verify and sendstatus are int codes with no range check; whatever value is set is returned
	 * unchanged.
	 */
	private int verify;
	private int sendstatus;
	private int trainpeoples;
	private String suixing;
	/**
	 * acclist and flist must hold serializable lists such as ArrayList, or writing the order
	 * throws NotSerializableException; Men is Serializable, as each element needs to be.
	 */
	private List<Men> acclist;
	private List<Men> flist;
	private int drawAbleId;
	private int isQuick;
	private String dMd5;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public double getMyMoney() {
		return myMoney;
	}
	public void setMyMoney(double myMoney) {
		this.myMoney = myMoney;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setDdid(String ddid) {
		this.ddid = ddid;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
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
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLan() {
		return lan;
	}
	public void setLan(double lan) {
		this.lan = lan;
	}
	public int getRel() {
		return rel;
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getCommstatus() {
		return commstatus;
	}
	public void setCommstatus(int commstatus) {
		this.commstatus = commstatus;
	}
	public int getJoinStatus() {
		return joinStatus;
	}
	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}
	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public double getOfferp() {
		return offerp;
	}
	public void setOfferp(double offerp) {
		this.offerp = offerp;
	}
	public double getOffers() {
		return offers;
	}
	public void setOffers(double offers) {
		this.offers = offers;
	}
	public double getOffera() {
		return offera;
	}
	public void setOffera(double offera) {
		this.offera = offera;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDepart() {
		return depart;
	}
	public void setDepart(String depart) {
		this.depart = depart;
	}
	public String getGointents() {
		return gointents;
	}
	public void setGointents(String gointents) {
		this.gointents = gointents;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHpic() {
		return hpic;
	}
	public void setHpic(String hpic) {
		this.hpic = hpic;
	}
	public String getJobtitle() {
		return jobtitle;
	}
	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}
	public void setTraindatas(String traindatas) {
		this.traindatas = traindatas;
	}
	public void setTrainsponsor(String trainsponsor) {
		this.trainsponsor = trainsponsor;
	}
	public void setTrainsummary(String trainsummary) {
		this.trainsummary = trainsummary;
	}
	public String getWorkintents() {
		return workintents;
	}
	public void setWorkintents(String workintents) {
		this.workintents = workintents;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public int getVerify() {
		return verify;
	}
	public void setVerify(int verify) {
		this.verify = verify;
	}
	public int getSendstatus() {
		return sendstatus;
	}
	public void setSendstatus(int sendstatus) {
		this.sendstatus = sendstatus;
	}
	public void setTrainpeoples(int trainpeoples) {
		this.trainpeoples = trainpeoples;
	}
	public String getSuixing() {
		return suixing;
	}
	public void setSuixing(String suixing) {
		this.suixing = suixing;
	}
	/**
	 * Returns the held list itself, not a copy, so a caller that adds or removes entries changes
	 * this order.
	 */
	public List<Men> getAcclist() {
		return acclist;
	}
	public void setAcclist(List<Men> acclist) {
		this.acclist = acclist;
	}
	/**
	 * Same as getAcclist: the caller gets the live list.
	 */
	public List<Men> getFlist() {
		return flist;
	}
	public void setFlist(List<Men> flist) {
		this.flist = flist;
	}
	public int getDrawAbleId() {
		return drawAbleId;
	}
	public void setDrawAbleId(int drawAbleId) {
		this.drawAbleId = drawAbleId;
	}
	/**
	 * There is no setter, so this reads 0 unless deserialization or reflection fills the field.
	 */
	public int getIsQuick() {
		return isQuick;
	}
	public String getdMd5() {
		return dMd5;
	}
	public void setdMd5(String dMd5) {
		this.dMd5 = dMd5;
	}
}
