/*
 * Mutable holder whose four fields mirror the subscriber, subscriber_pass, msgtype and packagename
 * columns of thridappinfo_table, with no id and no validation.
 */
package com.c35.ptc.as.dbutil;

/**
 * 用户包含的信息
 */
public class ThridAppInfo {

	
	/** 用户名 */
	private String subscriber;
	
	/** 用户的密码 */
	private String subscriberPass;
	
	/** 使用应用的类型 */
	private int msgType;
	
	/**
	 * Package name of the app the subscriber belongs to, matching the packagename column.
	 */
	private String packageName;
	
	public int getMsgType() {
		return msgType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSubscriber() {
		return subscriber;
	}

	public String getSubscriberPass() {
		return subscriberPass;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

	public void setSubscriberPass(String subscriberPass) {
		this.subscriberPass = subscriberPass;
	}

	
}
