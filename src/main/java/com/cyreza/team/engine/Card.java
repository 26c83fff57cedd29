/*
 * Holds one bank card as plain fields and implements Serializable, so a card can be written and
 * read back whole.
 */
package com.cyreza.team.engine;

import java.io.Serializable;

public class Card implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still accepts older written copies after a compatible
	 * change such as an added field.
	 */
	private static final long serialVersionUID = 1L;
	private String cardId;
	private String uid;
	private String bankname;
	private String openbankname;
	private String cuname;
	/**
	 * A string, so leading zeros and lengths beyond the range of long are kept as given.
	 */
	private String cardno;
	private int defaults;
	private int cardtype;
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardId() {
		return cardId;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public void setOpenbankname(String openbankname) {
		this.openbankname = openbankname;
	}
	public void setCuname(String cuname) {
		this.cuname = cuname;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public void setDefaults(int defaults) {
		this.defaults = defaults;
	}
	public int getCardtype() {
		return cardtype;
	}
	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}
}
