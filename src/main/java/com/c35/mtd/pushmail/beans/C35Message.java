/*
 * Holds one mail as plain fields with getters and setters, plus a natural order used for sorting.
 * compareTo looks only at sendTime and mailId, through a helper that puts null before any value,
 * so two mails with the same send time and id compare as equal even when other fields differ. List
 * fields start as empty lists and getters hand out the live list, so callers can add entries in
 * place. Several fields hold overlapping data, such as recipient lists, recipient text and name
 * and address lists, and nothing here keeps them in step.
 */
package com.c35.mtd.pushmail.beans;

import java.util.ArrayList;
import java.util.List;

/** One mail: headers, body, attachments and the local state. */
public class C35Message implements Comparable<C35Message> {

	private String mailId;
	private String folderId;
	private String folderName;
	private String subject;
	private String from;
	private String fromDisplayName;
	private String fromMailAdderss;
	private String replyTo;
	/**
	 * Each recipient list starts empty, never null; setTo, setCc and setBcc replace it with
	 * whatever is passed, null included.
	 */
	private List<String> to = new ArrayList<String>();
	private List<String> cc = new ArrayList<String>();
	private List<String> bcc = new ArrayList<String>();
	/**
	 * Text forms of the recipients, set separately from the lists above; nothing here derives one
	 * from the other.
	 */
	private String toText;
	private String ccText;
	private String bccText;
	/**
	 * Names and addresses are kept in parallel lists with no check that their lengths or order
	 * match.
	 */
	private ArrayList<String> toNameList = new ArrayList<String>();
	private ArrayList<String> ccNameList = new ArrayList<String>();
	private ArrayList<String> bccNameList = new ArrayList<String>();
	private ArrayList<String> toAddressList = new ArrayList<String>();
	private ArrayList<String> ccAddressList = new ArrayList<String>();
	private ArrayList<String> bccAddressList = new ArrayList<String>();
	/**
	 * Compared as plain text by compareTo, so the order is only chronological when every value
	 * uses the same fixed-width layout.
	 */
	private String sendTime;
	private int size;
	private String preview;
	private String hyperText;
	private String plainText;
	/**
	 * Starts as an empty list; the getter returns it live, so adding through getAttachs changes
	 * this mail.
	 */
	private List<C35Attachment> attachs = new ArrayList<C35Attachment>();
	/**
	 * Boxed, but it starts at 0 and its setter takes an int, so getAttachSize never returns null;
	 * the same holds for importantFlag, priority and downFalg.
	 */
	private Integer attachSize = 0;
	/**
	 * Entries of compressed attachments, kept apart from attachs and linked to them only by each
	 * entry's attachId.
	 */
	private List<C35CompressItem> compressItems = new ArrayList<C35CompressItem>();
	private int compressedToSize;
	/**
	 * Starts empty; setLabels can replace it, null included.
	 */
	private List<Label> labels = new ArrayList<Label>();
	private int read;
	private Integer importantFlag = 0;
	private int importantFrom;
	private Integer priority = 0;
	private Integer downFalg = 0;
	private int deleteFalg;
	private int sendStats;
	private int sendType;
	private String reMailId;
	private int mailType;
	private String calendarStartTime;
	private String calendarEndTime;
	private String calendarLocation;
	private int calendarState;
	/**
	 * The list of readers and deliveredReadCount are set separately; the count is not derived from
	 * the list size.
	 */
	private List<String> nameOfdeliveredReadUsers = new ArrayList<String>();
	private int deliveredReadCount;
	private boolean reseiversHasGroup;
	/**
	 * Separate from the int deleteFalg; setting one leaves the other as it was.
	 */
	private boolean deleted;
	/**
	 * hasBody, loadFailed and needRetry are independent flags that start false; nothing here
	 * clears one when another is set.
	 */
	private boolean hasBody;
	private boolean loadFailed;
	private boolean needRetry;
	private boolean needShowPicturesSectionFlag;

	/**
	 * Orders by send time ("yyyy-MM-dd HH:mm:ss" sorts as text), then by mail id, so a sorted set
	 * ends with the newest mail and keeps distinct mails apart.
	 */
	@Override
	public int compareTo(C35Message another) {
		// Send time decides first; a null send time sorts before any set one.
		int r = compare(sendTime, another.sendTime);
		// Only on equal send times does the mail id decide, again as text: with the same send
		// time, ids "12" and "9" order "12" first because '1' is less than '9'. Equal send time
		// and id give 0, so a sorted set keeps just one of the two.
		return r != 0 ? r : compare(mailId, another.mailId);
	}

	/**
	 * Null-safe text comparison: null is less than any string, two nulls are equal, otherwise
	 * String.compareTo decides.
	 */
	private static int compare(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFromDisplayName() {
		return fromDisplayName;
	}

	public void setFromDisplayName(String fromDisplayName) {
		this.fromDisplayName = fromDisplayName;
	}

	public String getFromMailAdderss() {
		return fromMailAdderss;
	}

	public void setFromMailAdderss(String fromMailAdderss) {
		this.fromMailAdderss = fromMailAdderss;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	/**
	 * Returns the list object itself, not a copy, so changes by the caller show in this mail.
	 */
	public List<String> getTo() {
		return to;
	}

	/**
	 * Stores the passed list itself; later changes the caller makes to it show here, and null is
	 * kept as is.
	 */
	public void setTo(List<String> to) {
		this.to = to;
	}

	public List<String> getCc() {
		return cc;
	}

	public void setCc(List<String> cc) {
		this.cc = cc;
	}

	public List<String> getBcc() {
		return bcc;
	}

	public void setBcc(List<String> bcc) {
		this.bcc = bcc;
	}

	public String getToText() {
		return toText;
	}

	public void setToText(String toText) {
		this.toText = toText;
	}

	public String getCcText() {
		return ccText;
	}

	public void setCcText(String ccText) {
		this.ccText = ccText;
	}

	public String getBccText() {
		return bccText;
	}

	public void setBccText(String bccText) {
		this.bccText = bccText;
	}

	public ArrayList<String> getToNameList() {
		return toNameList;
	}

	public void setToNameList(ArrayList<String> toNameList) {
		this.toNameList = toNameList;
	}

	public ArrayList<String> getCcNameList() {
		return ccNameList;
	}

	public void setCcNameList(ArrayList<String> ccNameList) {
		this.ccNameList = ccNameList;
	}

	public ArrayList<String> getBccNameList() {
		return bccNameList;
	}

	public void setBccNameList(ArrayList<String> bccNameList) {
		this.bccNameList = bccNameList;
	}

	public ArrayList<String> getToAddressList() {
		return toAddressList;
	}

	public void setToAddressList(ArrayList<String> toAddressList) {
		this.toAddressList = toAddressList;
	}

	public ArrayList<String> getCcAddressList() {
		return ccAddressList;
	}

	public void setCcAddressList(ArrayList<String> ccAddressList) {
		this.ccAddressList = ccAddressList;
	}

	public ArrayList<String> getBccAddressList() {
		return bccAddressList;
	}

	public void setBccAddressList(ArrayList<String> bccAddressList) {
		this.bccAddressList = bccAddressList;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getHyperText() {
		return hyperText;
	}

	public void setHyperText(String hyperText) {
		this.hyperText = hyperText;
	}

	public String getPlainText() {
		return plainText;
	}

	public void setPlainText(String plainText) {
		this.plainText = plainText;
	}

	public List<C35Attachment> getAttachs() {
		return attachs;
	}

	public void setAttachs(List<C35Attachment> attachs) {
		this.attachs = attachs;
	}

	public Integer getAttachSize() {
		return attachSize;
	}

	/**
	 * Takes an int that Java autoboxes into the Integer field.
	 */
	public void setAttachSize(int attachSize) {
		this.attachSize = attachSize;
	}

	public List<C35CompressItem> getCompressItems() {
		return compressItems;
	}

	public void setCompressItems(List<C35CompressItem> compressItems) {
		this.compressItems = compressItems;
	}

	public int getCompressedToSize() {
		return compressedToSize;
	}

	public void setCompressedToSize(int compressedToSize) {
		this.compressedToSize = compressedToSize;
	}

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public Integer getImportantFlag() {
		return importantFlag;
	}

	public void setImportantFlag(int importantFlag) {
		this.importantFlag = importantFlag;
	}

	public int getImportantFrom() {
		return importantFrom;
	}

	public void setImportantFrom(int importantFrom) {
		this.importantFrom = importantFrom;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Integer getDownFalg() {
		return downFalg;
	}

	public void setDownFalg(int downFalg) {
		this.downFalg = downFalg;
	}

	public int getDeleteFalg() {
		return deleteFalg;
	}

	public void setDeleteFalg(int deleteFalg) {
		this.deleteFalg = deleteFalg;
	}

	public int getSendStats() {
		return sendStats;
	}

	public void setSendStats(int sendStats) {
		this.sendStats = sendStats;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public String getReMailId() {
		return reMailId;
	}

	public void setReMailId(String reMailId) {
		this.reMailId = reMailId;
	}

	public int getMailType() {
		return mailType;
	}

	public void setMailType(int mailType) {
		this.mailType = mailType;
	}

	/**
	 * Calendar start and end times are kept as strings; nothing here parses or compares them.
	 */
	public String getCalendarStartTime() {
		return calendarStartTime;
	}

	public void setCalendarStartTime(String calendarStartTime) {
		this.calendarStartTime = calendarStartTime;
	}

	public String getCalendarEndTime() {
		return calendarEndTime;
	}

	public void setCalendarEndTime(String calendarEndTime) {
		this.calendarEndTime = calendarEndTime;
	}

	public String getCalendarLocation() {
		return calendarLocation;
	}

	public void setCalendarLocation(String calendarLocation) {
		this.calendarLocation = calendarLocation;
	}

	public int getCalendarState() {
		return calendarState;
	}

	public void setCalendarState(int calendarState) {
		this.calendarState = calendarState;
	}

	/**
	 * Returns the live list; changing it does not change deliveredReadCount.
	 */
	public List<String> getNameOfdeliveredReadUsers() {
		return nameOfdeliveredReadUsers;
	}

	public void setNameOfdeliveredReadUsers(List<String> nameOfdeliveredReadUsers) {
		this.nameOfdeliveredReadUsers = nameOfdeliveredReadUsers;
	}

	public int getDeliveredReadCount() {
		return deliveredReadCount;
	}

	public void setDeliveredReadCount(int deliveredReadCount) {
		this.deliveredReadCount = deliveredReadCount;
	}

	public boolean isReseiversHasGroup() {
		return reseiversHasGroup;
	}

	public void setReseiversHasGroup(boolean reseiversHasGroup) {
		this.reseiversHasGroup = reseiversHasGroup;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isHasBody() {
		return hasBody;
	}

	public void setHasBody(boolean hasBody) {
		this.hasBody = hasBody;
	}

	public boolean isLoadFailed() {
		return loadFailed;
	}

	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
	}

	public boolean isNeedRetry() {
		return needRetry;
	}

	public void setNeedRetry(boolean needRetry) {
		this.needRetry = needRetry;
	}

	public boolean isNeedShowPicturesSectionFlag() {
		return needShowPicturesSectionFlag;
	}

	public void setNeedShowPicturesSectionFlag(boolean needShowPicturesSectionFlag) {
		this.needShowPicturesSectionFlag = needShowPicturesSectionFlag;
	}
}
