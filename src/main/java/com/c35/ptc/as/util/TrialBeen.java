/*
 * Plain holder pairing a trial flag with a ContactsContract.Contacts.Data reference stored as
 * trialExpire; the getters and setters only read and write the two fields.
 */
package com.c35.ptc.as.util;

import android.provider.ContactsContract;

public class TrialBeen {
	
	private ContactsContract.Contacts.Data trialExpire;
	private boolean isTrial;
	
	public ContactsContract.Contacts.Data getTrialExpire() {
		return trialExpire;
	}
	public boolean isTrial() {
		return isTrial;
	}
	public void setTrialExpire(ContactsContract.Contacts.Data trialExpire) {
		this.trialExpire = trialExpire;
	}
	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}
}
