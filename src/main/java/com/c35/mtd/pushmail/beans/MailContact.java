/*
 * Holds one recipient picker contact as plain fields: name, address and two independent flags,
 * match and select, each false until set.
 */
package com.c35.mtd.pushmail.beans;

/** A contact in the recipient picker. */
public class MailContact {

	private String name;
	private String address;
	/**
	 * Not derived from name or address; callers set it.
	 */
	private boolean match;
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isMatch() {
		return match;
	}

	public void setMatch(boolean match) {
		this.match = match;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
