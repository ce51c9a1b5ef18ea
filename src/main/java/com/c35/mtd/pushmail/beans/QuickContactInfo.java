package com.c35.mtd.pushmail.beans;

/** A row of the quick contact menu: its text and its drawable id. */
public class QuickContactInfo {

	private String operate;
	private int picture;

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}
}
