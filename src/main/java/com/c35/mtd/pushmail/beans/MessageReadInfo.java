/*
 * Holds the readers of a sent mail as plain fields with getters and setters and no logic.
 */
package com.c35.mtd.pushmail.beans;

import java.util.ArrayList;

/** Who read a sent mail. */
public class MessageReadInfo {

	/**
	 * Starts empty; its size is not tied to allReceiversCount, which callers set separately.
	 */
	private ArrayList<String> readersNickName = new ArrayList<String>();
	private int allReceiversCount;
	private boolean reseiversHasGroup;

	public ArrayList<String> getReadersNickName() {
		return readersNickName;
	}

	/**
	 * Stores the passed list itself, null included.
	 */
	public void setReadersNickName(ArrayList<String> readersNickName) {
		this.readersNickName = readersNickName;
	}

	public int getAllReceiversCount() {
		return allReceiversCount;
	}

	public void setAllReceiversCount(int allReceiversCount) {
		this.allReceiversCount = allReceiversCount;
	}

	public boolean isReseiversHasGroup() {
		return reseiversHasGroup;
	}

	public void setReseiversHasGroup(boolean reseiversHasGroup) {
		this.reseiversHasGroup = reseiversHasGroup;
	}
}
