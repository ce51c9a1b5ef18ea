/*
 * Abstract mail folder: subclasses supply opening, closing, name and mode, while this base class
 * stores the total and unread counts that callers set.
 */
package com.c35.mtd.pushmail.store;

import com.c35.mtd.pushmail.exception.MessagingException;

/**
 * 文件夹抽象类
 */
public abstract class Folder {

	public static enum OpenMode {
		READ_WRITE, READ_ONLY,
	}

	public static enum FolderType {
		HOLDS_FOLDERS, HOLDS_MESSAGES,
	}

	public abstract void open(OpenMode mode) throws MessagingException;

	public abstract void close(boolean isDeletingFolder);

	public abstract String getName();

	public abstract boolean isOpen();

	public abstract OpenMode getMode();

	/**
	 * Both counts start at 0 and change only through their setters.
	 */
	private int totalMessages;

	private int unReadCount;

	/**
	 * Returns -1 unless a subclass overrides it.
	 */
	public long getLastUpdate() {
		return -1;
	}

	/**
	 * 获取邮箱的邮件总数
	 * @return
	 */
	public int getTotalMessages() {
		return totalMessages;
	}

	/**
	 * 获取邮箱的未读邮件数
	 * @return
	 */
	public int getUnReadCount() {
		return unReadCount;
	}

	/**
	 * 设置邮箱的邮件总数
	 * @param totalMessages
	 */
	public void setTotalMessages(int totalMessages) {
		this.totalMessages = totalMessages;
	}

	/**
	 * 设置邮箱的未读邮件数
	 * @param unReadCount
	 */
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
}
