/*
 * Holds one entry of a compressed attachment as plain fields, read and written through getters and
 * setters with no checks.
 */
package com.c35.mtd.pushmail.beans;

/** An entry inside a compressed attachment. */
public class C35CompressItem {

	private int id;
	/**
	 * Links the entry to its attachment by the attachment's string id, while the entry's own id is
	 * an int.
	 */
	private String attachId;
	private String fileName;
	private long fileSize;
	private int downState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAttachId() {
		return attachId;
	}

	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}
}
