/*
 * Holds one parsed server reply: a result code, a trial flag and the trial expiry text; unset
 * fields stay 0, false and null.
 */
package com.c35.ptc.as.util;

public class SubscribeResult{
	
	String trialExpire;
	boolean isTrial;
	int code;

	public String getTrialExpire() {
		return trialExpire;
	}
	public boolean isTrial() {
		return isTrial;
	}
	public int getCode() {
		return code;
	}
	public void setTrialExpire(String trialExpires) {
		this.trialExpire = trialExpires;
	}
	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
}
