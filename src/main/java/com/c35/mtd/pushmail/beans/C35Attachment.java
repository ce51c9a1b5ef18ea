/*
 * Holds the metadata and local download state of one attachment as plain fields with getters and
 * setters and no logic. The download fields downState, downloadProcess and downloading are set
 * separately, so code that changes one must update the others itself; the same holds for compress
 * and compressItemNum.
 */
package com.c35.mtd.pushmail.beans;

/**
 * One attachment of a mail. downState 0 is not downloaded, 1 downloaded; sID is the id of the entry
 * inside a compressed attachment.
 */
public class C35Attachment {

	private String id;
	/**
	 * Ties the attachment to its mail by the mail's string id; no reference to a C35Message object
	 * is kept.
	 */
	private String mailId;
	private String fileName;
	/**
	 * Size as a long, stored without any range or sign check.
	 */
	private long fileSize;
	private String contentType;
	private String cid;
	private String content_uri;
	private String path;
	private int downState;
	/**
	 * Progress value stored as given, with no range check; the scale is whatever the caller
	 * writes.
	 */
	private int downloadProcess;
	private boolean downloading;
	private boolean compress;
	/**
	 * A stored count only; nothing here compares it with an actual list of entries.
	 */
	private int compressItemNum;
	private int sID;
	/**
	 * sourceAttachmentId and sourceMessageUid are free strings set by callers; nothing here reads
	 * or validates them.
	 */
	private String sourceAttachmentId;
	private String sourceMessageUid;
	private long time;
	/**
	 * fromAddr and mailSubject are held on the attachment itself, apart from any C35Message, so
	 * they do not follow later changes to a mail's sender or subject.
	 */
	private String fromAddr;
	private String mailSubject;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getContent_uri() {
		return content_uri;
	}

	public void setContent_uri(String content_uri) {
		this.content_uri = content_uri;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public int getDownloadProcess() {
		return downloadProcess;
	}

	public void setDownloadProcess(int downloadProcess) {
		this.downloadProcess = downloadProcess;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public int getCompressItemNum() {
		return compressItemNum;
	}

	public void setCompressItemNum(int compressItemNum) {
		this.compressItemNum = compressItemNum;
	}

	public int getsID() {
		return sID;
	}

	public void setsID(int sID) {
		this.sID = sID;
	}

	public String getSourceAttachmentId() {
		return sourceAttachmentId;
	}

	public void setSourceAttachmentId(String sourceAttachmentId) {
		this.sourceAttachmentId = sourceAttachmentId;
	}

	public String getSourceMessageUid() {
		return sourceMessageUid;
	}

	public void setSourceMessageUid(String sourceMessageUid) {
		this.sourceMessageUid = sourceMessageUid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFromAddr() {
		return fromAddr;
	}

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}
}
