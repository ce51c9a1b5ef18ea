/*
 * Mutable holder for one acknowledgement: message id, subscriber, app type, receive time and ack
 * code, filled by the constructor and exposed through plain getters and setters.
 */
package com.c35.ptc.as.util;

/**
 * 确认消息封装bean
 */
public class AckBean {
	private String msgId;
	private String subscriber;
	private int appType;
	/**
	 * Receive time is kept as a string, and no format is enforced here.
	 */
	private String receiveTime;
	private String ackCode;


	
	
	/**
	 * Stores each argument as given, with no checks, so any of the string fields may be null.
	 */
	public AckBean(String msgId, String subscriber, int appType,String receiveTime,String ackCode){
		this.msgId = msgId;
		this.subscriber = subscriber;
		this.appType = appType;
		this.receiveTime = receiveTime;
		this.ackCode = ackCode;
	}
	
	
	public String getAckCode() {
		return ackCode;
	}
	public int getAppType() {
		return appType;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getReceiveTime() {
		return receiveTime;
	}
	public String getSubscriber() {
		return subscriber;
	}
	public void setAckCode(String ackCode) {
		this.ackCode = ackCode;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

}
