/*
 * Carries the details of one upgrade or download as a plain bean: text fields from a server
 * answer, the local file it is saved to, a success flag, and a notification id and object. It is
 * Serializable so it can be handed between components. The Notification field is transient, so a
 * copy that went through serialization comes back with it null and must have it set again. Every
 * field starts unset (null, false or 0) and changes only through its setter. toString prints every
 * field except the notification.
 */
package com.c35.ptc.as.util;

import android.app.Notification;

import java.io.File;
import java.io.Serializable;

/**
 * 一次升级/下载的信息
 * 
 */
public class C35OpenAttachment implements Serializable {

	/**
	 * Kept fixed so that compatible changes to the fields do not change the class id written into
	 * the stream; renaming or retyping a field still breaks reading older copies.
	 */
	private static final long serialVersionUID = 1L;

	private String displayName;
	private String downloadUrl;
	private String desc;
	private String force;
	private String resultCode;
	private String softVer;
	private File downloadFile;
	private boolean result;
	private int notificationId;
	/** Notification is not Serializable; it is only set inside the download service. */
	private transient Notification updateNotification;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getSoftVer() {
		return softVer;
	}

	public void setSoftVer(String softVer) {
		this.softVer = softVer;
	}

	public File getDownloadFile() {
		return downloadFile;
	}

	public void setDownloadFile(File downloadFile) {
		this.downloadFile = downloadFile;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public Notification getUpdateNotification() {
		return updateNotification;
	}

	public void setUpdateNotification(Notification updateNotification) {
		this.updateNotification = updateNotification;
	}

	@Override
	public String toString() {
		return "C35OpenAttachment [displayName=" + displayName + ", downloadUrl=" + downloadUrl + ", desc=" + desc
				+ ", force=" + force + ", resultCode=" + resultCode + ", softVer=" + softVer + ", downloadFile="
				+ downloadFile + ", result=" + result + ", notificationId=" + notificationId + "]";
	}
}
