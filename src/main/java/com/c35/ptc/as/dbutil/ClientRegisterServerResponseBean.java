/*
 * Holds the five string values parsed from the server's reply to a client registration: message
 * id, session id, ecpKey, service URI and error code. It does no parsing or checking itself. It is
 * filled either all at once by the five-argument constructor, or field by field through the
 * setters after the empty constructor.
 */
package com.c35.ptc.as.dbutil;

/**
 * 注册时后台响应的参数解析
 */
public class ClientRegisterServerResponseBean {
	private String msgId;
	private String sessionId;
	private String ecpKey;
	private String serviceURI;
	private String errorCode;
	
	public ClientRegisterServerResponseBean(){
		
	}
	
	/**
	 * Arguments are stored as given, in this order; any of them may be null, and nothing checks
	 * them.
	 */
	public ClientRegisterServerResponseBean(String msgId, String sessionId,String ecpKey,String serviceURI,String errorCode){
		this.msgId = msgId;
		this.sessionId = sessionId;
		this.ecpKey = ecpKey;
		this.serviceURI = serviceURI;
		this.errorCode = errorCode;
	}

	public String getEcpKey() {
		return ecpKey;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getServiceURI() {
		return serviceURI;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setEcpKey(String ecpKey) {
		this.ecpKey = ecpKey;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setServiceURI(String serviceURI) {
		this.serviceURI = serviceURI;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
