/*
 * Holds the mail a quick action works on as plain fields with getters and setters and no logic;
 * recipients are kept as three single strings rather than lists.
 */
package com.c35.mtd.pushmail.beans;

/** The mail a quick action works on, taken from a message list row. */
public class QuickEmailInfo {

	/**
	 * A numeric id of type long, kept alongside the string uid; nothing here relates the two.
	 */
	private long id;
	private String uid;
	private String sub;
	private String sender;
	private String toList;
	private String cclist;
	private String bcclist;
	/**
	 * An int state stored as given; nothing here limits its values.
	 */
	private int favState;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getToList() {
		return toList;
	}

	public void setToList(String toList) {
		this.toList = toList;
	}

	public String getCclist() {
		return cclist;
	}

	public void setCclist(String cclist) {
		this.cclist = cclist;
	}

	public String getBcclist() {
		return bcclist;
	}

	public void setBcclist(String bcclist) {
		this.bcclist = bcclist;
	}

	public int getFavState() {
		return favState;
	}

	public void setFavState(int favState) {
		this.favState = favState;
	}
}
