/*
 * Holds one mail account in memory and moves it to and from the SharedPreferences reached through
 * C35AccountManager.mPreferences. The uuid constructor calls refresh, which reads every field back
 * and keeps the field's default when a key is absent. save writes the full set, registers the
 * uuid, picks an account number on the first save and commits once; saveSimple commits only the
 * push fields. delete removes the uuid from the list and every key under its prefix. Equality and
 * hashing use only the uuid, and the local store and server uris are built from the uuid, host and
 * port.
 */
package com.c35.mtd.pushmail.beans;

import java.io.Serializable;
import java.util.UUID;

import android.content.SharedPreferences;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.StoreDirectory;

/**
 * One mail account: the login, the server data the proxy lookup gives and the settings. The values
 * are kept in the SharedPreferences of C35AccountManager, each under the key "uuid.name"; the
 * comma-separated uuids of all saved accounts are under ACCOUNT_UUIDS.
 */
public class Account implements Serializable {

	/**
	 * Fixed value for Serializable; changing it makes previously serialized Account objects fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** Preference key of the comma-separated uuids of all saved accounts. */
	public static final String ACCOUNT_UUIDS = "accountUuids";

	// Handler message codes of the quick mail operations.
	public static final int MESSAGE_DELETE_STATAS_FAIL = 101;
	public static final int MESSAGE_DELETE_STATAS_SUCCESS = 102;
	public static final int MESSAGE_RECALL_SATAS_FAIL = 103;
	public static final int MESSAGE_RECALL_SATAS_SUCCESS = 104;
	public static final int MESSAGE_RESTORE_STATAS_FAIL = 105;
	public static final int MESSAGE_RESTORE_STATAS_SUCCESS = 106;
	public static final int MESSAGE_RESEND_STATAS_FAIL = 107;
	public static final int MESSAGE_RESEND_STATAS_SUCCESS = 108;
	public static final int MAIL_CHOOSE = 109;

	private String mUuid;
	/**
	 * -1 means not yet numbered; the first save replaces it with the lowest number that no other
	 * saved account holds.
	 */
	private int mAccountNumber = -1;
	private String mEmail;
	private String mEmailShow;
	private String mName;
	private String mPassword;
	private String mHostIP;
	private int mMailPort;
	private int mUpdownloadport;
	private int mDomainType;
	private int mAliasType;
	private boolean mTryaccount;

	/**
	 * The defaults below are what a new account starts with, and what refresh keeps for any key
	 * that was never saved.
	 */
	private boolean mPushOpen = true;
	private boolean mLocalPushOpen = true;
	/**
	 * Written by both save and saveSimple, through putPushSettings, together with the push
	 * switches.
	 */
	private int mAutomaticCheckIntervalMinutes = -1;
	private boolean mNotifyNewMail = true;
	private int mPushNotifyRange = 0;
	private boolean mDeskRemind = true;
	private boolean mVibrate = true;
	private String mRingtone = "content://settings/system/notification_sound";
	private boolean mFreeTimeOpen = false;
	/**
	 * The default quiet hours run from 22:00 to 07:00, past midnight, so the start is later than
	 * the end.
	 */
	private String mFreeTimeStart = "22:00";
	private String mFreeTimeEnd = "07:00";
	/**
	 * The save_read_uids method writes this same key directly, without going through this field.
	 */
	private String mPush_uids = "";
	private boolean mRead_flags = true;

	private String mLanguage = "auto";
	private int mMailFont = 100;
	private int mMailReview = 2;
	private boolean mScreenAutoChange = true;
	private boolean mShakeUnRead = false;
	private String mMailSignature = "";
	private boolean mSignatureOpen = true;
	private int mRecvMailLimit = 20;
	private int mRecvMailMode = 0;
	private boolean mAutoSync = true;
	private boolean mMessageOnLoad = false;
	private boolean mAutoPicture = true;
	private int mPictureQuality = 0;
	private boolean mCheckPassword = false;

	/** A new account with a new uuid and the default settings. */
	public Account() {
		// UUID strings hold only hex digits and hyphens, so they never contain the comma that
		// separates the uuid list or the dot that ends the key prefix.
		mUuid = UUID.randomUUID().toString();
		// When getInstance returns null, the signature keeps its empty default.
		if (EmailApplication.getInstance() != null) {
			mMailSignature = EmailApplication.getInstance().getString(R.string.mail_signature_signature);
		}
	}

	/** The account saved under this uuid. */
	public Account(C35AccountManager manager, String uuid) {
		// Fields hold their declared defaults before refresh runs, so a uuid with no saved keys
		// yields a default account with that uuid. Nothing here checks that the uuid is in the
		// ACCOUNT_UUIDS list.
		mUuid = uuid;
		refresh(manager);
	}

	/** Reads the saved values back from the preferences. */
	private void refresh(C35AccountManager manager) {
		SharedPreferences p = manager.mPreferences;
		// Every key of this account is its uuid, a dot, and the field name, e.g. uuid + ".email".
		String u = mUuid + ".";
		// Each read passes the current field value as the fallback, so a missing key leaves that
		// field unchanged.
		mAccountNumber = p.getInt(u + "accountNumber", mAccountNumber);
		mEmail = p.getString(u + "email", mEmail);
		mEmailShow = p.getString(u + "emailShow", mEmailShow);
		mName = p.getString(u + "name", mName);
		mPassword = p.getString(u + "password", mPassword);
		mHostIP = p.getString(u + "hostIP", mHostIP);
		mMailPort = p.getInt(u + "mailPort", mMailPort);
		mUpdownloadport = p.getInt(u + "updownloadport", mUpdownloadport);
		mDomainType = p.getInt(u + "domainType", mDomainType);
		mAliasType = p.getInt(u + "aliasType", mAliasType);
		mTryaccount = p.getBoolean(u + "tryaccount", mTryaccount);
		mPushOpen = p.getBoolean(u + "pushOpen", mPushOpen);
		mLocalPushOpen = p.getBoolean(u + "localPushOpen", mLocalPushOpen);
		mAutomaticCheckIntervalMinutes = p.getInt(u + "automaticCheckIntervalMinutes", mAutomaticCheckIntervalMinutes);
		mNotifyNewMail = p.getBoolean(u + "notifyNewMail", mNotifyNewMail);
		mPushNotifyRange = p.getInt(u + "pushNotifyRange", mPushNotifyRange);
		mDeskRemind = p.getBoolean(u + "deskRemind", mDeskRemind);
		mVibrate = p.getBoolean(u + "vibrate", mVibrate);
		mRingtone = p.getString(u + "ringtone", mRingtone);
		mFreeTimeOpen = p.getBoolean(u + "freeTimeOpen", mFreeTimeOpen);
		mFreeTimeStart = p.getString(u + "freeTimeStart", mFreeTimeStart);
		mFreeTimeEnd = p.getString(u + "freeTimeEnd", mFreeTimeEnd);
		mPush_uids = p.getString(u + "push_uids", mPush_uids);
		mRead_flags = p.getBoolean(u + "read_flags", mRead_flags);
		mLanguage = p.getString(u + "language", mLanguage);
		mMailFont = p.getInt(u + "mailFont", mMailFont);
		mMailReview = p.getInt(u + "mailReview", mMailReview);
		mScreenAutoChange = p.getBoolean(u + "screenAutoChange", mScreenAutoChange);
		mShakeUnRead = p.getBoolean(u + "shakeUnRead", mShakeUnRead);
		mMailSignature = p.getString(u + "mailSignature", mMailSignature);
		mSignatureOpen = p.getBoolean(u + "signatureOpen", mSignatureOpen);
		mRecvMailLimit = p.getInt(u + "recvMailLimit", mRecvMailLimit);
		mRecvMailMode = p.getInt(u + "recvMailMode", mRecvMailMode);
		mAutoSync = p.getBoolean(u + "autoSync", mAutoSync);
		mMessageOnLoad = p.getBoolean(u + "messageOnLoad", mMessageOnLoad);
		mAutoPicture = p.getBoolean(u + "autoPicture", mAutoPicture);
		mPictureQuality = p.getInt(u + "pictureQuality", mPictureQuality);
		mCheckPassword = p.getBoolean(u + "checkPassword", mCheckPassword);
	}

	/**
	 * Saves every value. A new account is added to the uuid list and gets the lowest free account
	 * number (the notification id). With setDefault it also becomes the default account.
	 */
	public synchronized void save(C35AccountManager manager, boolean setDefault) {
		SharedPreferences p = manager.mPreferences;
		SharedPreferences.Editor e = p.edit();
		// This is the list as committed before this save; both the list update and the number
		// search below read it.
		String uuids = p.getString(ACCOUNT_UUIDS, "");
		// Wrapping both sides in commas makes the match cover whole entries only, so "ab" is not
		// found inside "xab,cd". With uuids "u1,u2" and uuid "u3" the list becomes "u1,u2,u3";
		// with an empty list it becomes "u3", with no leading comma.
		if (!("," + uuids + ",").contains("," + mUuid + ",")) {
			e.putString(ACCOUNT_UUIDS, uuids.length() == 0 ? mUuid : uuids + "," + mUuid);
		}
		// Starts at 0 and rescans all other accounts each time one of them holds the current
		// number, so the loop stops at the lowest unused number. If the others hold 0 and 2, the
		// first pass moves 0 to 1 and the second pass finds no 1, so 1 is kept. Numbers are read
		// from p, so only committed values count.
		if (mAccountNumber == -1) {
			mAccountNumber = 0;
			boolean used = true;
			while (used) {
				used = false;
				for (String other : uuids.split(",")) {
					// Skips the empty string that split returns for an empty list, and skips this
					// account itself.
					if (other.length() > 0 && !other.equals(mUuid)
							&& p.getInt(other + ".accountNumber", -1) == mAccountNumber) {
						used = true;
						mAccountNumber++;
						break;
					}
				}
			}
		}
		// The account number is written even when it was already set, so it stays under the same
		// key across saves.
		String u = mUuid + ".";
		e.putInt(u + "accountNumber", mAccountNumber);
		e.putString(u + "email", mEmail);
		e.putString(u + "emailShow", mEmailShow);
		e.putString(u + "name", mName);
		e.putString(u + "password", mPassword);
		e.putString(u + "hostIP", mHostIP);
		e.putInt(u + "mailPort", mMailPort);
		e.putInt(u + "updownloadport", mUpdownloadport);
		e.putInt(u + "domainType", mDomainType);
		e.putInt(u + "aliasType", mAliasType);
		e.putBoolean(u + "tryaccount", mTryaccount);
		e.putInt(u + "automaticCheckIntervalMinutes", mAutomaticCheckIntervalMinutes);
		e.putBoolean(u + "notifyNewMail", mNotifyNewMail);
		e.putInt(u + "pushNotifyRange", mPushNotifyRange);
		e.putBoolean(u + "vibrate", mVibrate);
		e.putString(u + "ringtone", mRingtone);
		e.putBoolean(u + "freeTimeOpen", mFreeTimeOpen);
		e.putString(u + "freeTimeStart", mFreeTimeStart);
		e.putString(u + "freeTimeEnd", mFreeTimeEnd);
		e.putString(u + "push_uids", mPush_uids);
		e.putBoolean(u + "read_flags", mRead_flags);
		e.putString(u + "language", mLanguage);
		e.putInt(u + "mailFont", mMailFont);
		e.putInt(u + "mailReview", mMailReview);
		e.putBoolean(u + "screenAutoChange", mScreenAutoChange);
		e.putBoolean(u + "shakeUnRead", mShakeUnRead);
		e.putString(u + "mailSignature", mMailSignature);
		e.putBoolean(u + "signatureOpen", mSignatureOpen);
		e.putInt(u + "recvMailLimit", mRecvMailLimit);
		e.putInt(u + "recvMailMode", mRecvMailMode);
		e.putBoolean(u + "autoSync", mAutoSync);
		e.putBoolean(u + "messageOnLoad", mMessageOnLoad);
		e.putBoolean(u + "autoPicture", mAutoPicture);
		e.putInt(u + "pictureQuality", mPictureQuality);
		e.putBoolean(u + "checkPassword", mCheckPassword);
		// pushOpen, localPushOpen and deskRemind are written only here, so save and saveSimple
		// store them the same way.
		putPushSettings(e);
		// The uuid list, the number and every field go into this one commit, so they are stored
		// together.
		e.commit();
		// Runs after the commit, so the account is already saved when it becomes the default.
		if (setDefault) {
			manager.changeDefaultAccount(mUuid);
		}
	}

	/** Saves only the push and desktop reminder switches (the push settings screen). */
	public synchronized void saveSimple(C35AccountManager manager) {
		// Writes only the four push keys; any other field changed in memory stays unsaved until
		// save is called.
		SharedPreferences.Editor e = manager.mPreferences.edit();
		putPushSettings(e);
		e.commit();
	}

	private void putPushSettings(SharedPreferences.Editor e) {
		String u = mUuid + ".";
		e.putBoolean(u + "pushOpen", mPushOpen);
		e.putBoolean(u + "localPushOpen", mLocalPushOpen);
		e.putBoolean(u + "deskRemind", mDeskRemind);
		e.putInt(u + "automaticCheckIntervalMinutes", mAutomaticCheckIntervalMinutes);
	}

	/** Removes the account's values and its uuid from the preferences. */
	public synchronized void delete(C35AccountManager manager) {
		SharedPreferences p = manager.mPreferences;
		SharedPreferences.Editor e = p.edit();
		// Rebuilds the list without this uuid and skips empty entries, so "u1,u3,u2" minus "u3"
		// becomes "u1,u2" with no stray commas.
		StringBuilder rest = new StringBuilder();
		for (String other : p.getString(ACCOUNT_UUIDS, "").split(",")) {
			if (other.length() > 0 && !other.equals(mUuid)) {
				if (rest.length() > 0) {
					rest.append(',');
				}
				rest.append(other);
			}
		}
		e.putString(ACCOUNT_UUIDS, rest.toString());
		// The prefix includes the dot, so deleting "u1" leaves the keys of "u10" alone. Keys are
		// taken from the committed values in p.
		for (String key : p.getAll().keySet()) {
			if (key.startsWith(mUuid + ".")) {
				e.remove(key);
			}
		}
		// The shortened list and all key removals are stored in a single commit.
		e.commit();
	}

	/** Stores the uids of the sent mails whose read notice was pushed. */
	public void save_read_uids(C35AccountManager manager, String uuid, String uids) {
		// Uses the uuid argument, not this account's own uuid, and leaves the in-memory mPush_uids
		// field unchanged.
		manager.mPreferences.edit().putString(uuid + ".push_uids", uids).commit();
	}

	/** Stores whether the pushed read notices were seen. */
	public void save_read_flag(C35AccountManager manager, String uuid, boolean flag) {
		// Like save_read_uids, this writes under the given uuid and does not update the in-memory
		// mRead_flags field.
		manager.mPreferences.edit().putBoolean(uuid + ".read_flags", flag).commit();
	}

	/**
	 * The local database: "local://localhost" followed by its path, on the external storage (LS
	 * uri type 1) or in the app's database directory (type 2). The attachments are in the path
	 * followed by "_att/".
	 */
	public String getLocalStoreUri() {
		String path;
		if (getLSUriType() == 1) {
			path = StoreDirectory.getExternalStoragePath() + "/35.com/35mail/database/" + mUuid;
		} else {
			path = EmailApplication.getInstance().getDatabasePath(mUuid).getPath();
		}
		return "local://localhost" + path;
	}

	/** 1 (external storage) while the store is on the SD card, else 2 (database directory). */
	public int getLSUriType() {
		// A local store type of 2 maps to uri type 1; any other value, including 1, maps to uri
		// type 2.
		return GlobalVariable.getLocalStoreType() == 2 ? 1 : 2;
	}

	/**
	 * The mail server: "c35://uuid@host:port"; the store finds the login (email, password, the
	 * attachment port) through the account uuid.
	 */
	public String getStoreUri() {
		// Only the uuid, host and port appear in the uri. String concatenation turns a null host
		// into the text "null".
		return "c35://" + mUuid + "@" + mHostIP + ":" + mMailPort;
	}

	public String getUuid() {
		return mUuid;
	}

	public int getAccountNumber() {
		return mAccountNumber;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getmEmailShow() {
		// Falls back to the login address when no display address was set or loaded.
		return mEmailShow == null ? mEmail : mEmailShow;
	}

	public void setmEmailShow(String emailShow) {
		mEmailShow = emailShow;
	}

	public String getName() {
		return mName;
	}

	public void setmName(String name) {
		mName = name;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public String getHostIP() {
		return mHostIP;
	}

	public void setHostIP(String hostIP) {
		mHostIP = hostIP;
	}

	public int getMailPort() {
		return mMailPort;
	}

	public void setMailPort(int mailPort) {
		mMailPort = mailPort;
	}

	public int getUpdownloadport() {
		return mUpdownloadport;
	}

	public void setUpdownloadport(int updownloadport) {
		mUpdownloadport = updownloadport;
	}

	public int getDomainType() {
		return mDomainType;
	}

	public void setDomainType(int domainType) {
		mDomainType = domainType;
	}

	public int getAliasType() {
		return mAliasType;
	}

	public void setAliasType(int aliasType) {
		mAliasType = aliasType;
	}

	public boolean isTryaccount() {
		return mTryaccount;
	}

	public void setTryaccount(boolean tryaccount) {
		mTryaccount = tryaccount;
	}

	public boolean isPushOpen() {
		return mPushOpen;
	}

	public void setPushOpen(boolean pushOpen) {
		mPushOpen = pushOpen;
	}

	public boolean isLocalPushOpen() {
		return mLocalPushOpen;
	}

	public void setLocalPushOpen(boolean localPushOpen) {
		mLocalPushOpen = localPushOpen;
	}

	public int getAutomaticCheckIntervalMinutes() {
		return mAutomaticCheckIntervalMinutes;
	}

	public void setAutomaticCheckIntervalMinutes(int minutes) {
		mAutomaticCheckIntervalMinutes = minutes;
	}

	public boolean isNotifyNewMail() {
		return mNotifyNewMail;
	}

	public void setNotifyNewMail(boolean notifyNewMail) {
		mNotifyNewMail = notifyNewMail;
	}

	public int getPushNotifyRange() {
		return mPushNotifyRange;
	}

	public void setPushNotifyRange(int pushNotifyRange) {
		mPushNotifyRange = pushNotifyRange;
	}

	public boolean isDeskRemind() {
		return mDeskRemind;
	}

	public void setDeskRemind(boolean deskRemind) {
		mDeskRemind = deskRemind;
	}

	public boolean isVibrate() {
		return mVibrate;
	}

	public void setVibrate(boolean vibrate) {
		mVibrate = vibrate;
	}

	public String getRingtone() {
		return mRingtone;
	}

	public void setRingtone(String ringtone) {
		mRingtone = ringtone;
	}

	public boolean isFreeTimeOpen() {
		return mFreeTimeOpen;
	}

	public void setFreeTimeOpen(boolean freeTimeOpen) {
		mFreeTimeOpen = freeTimeOpen;
	}

	public String getFreeTimeStart() {
		return mFreeTimeStart;
	}

	public void setFreeTimeStart(String freeTimeStart) {
		mFreeTimeStart = freeTimeStart;
	}

	public String getFreeTimeEnd() {
		return mFreeTimeEnd;
	}

	public void setFreeTimeEnd(String freeTimeEnd) {
		mFreeTimeEnd = freeTimeEnd;
	}

	public String getPush_uids() {
		return mPush_uids;
	}

	public void setPush_uids(String push_uids) {
		mPush_uids = push_uids;
	}

	public boolean isRead_flags() {
		return mRead_flags;
	}

	public void setRead_flags(boolean read_flags) {
		mRead_flags = read_flags;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLanguage(String language) {
		mLanguage = language;
	}

	public int getMailFont() {
		return mMailFont;
	}

	/**
	 * The argument is unboxed into an int field, so passing null throws a NullPointerException.
	 */
	public void setMailFont(Integer mailFont) {
		mMailFont = mailFont;
	}

	public int getMailReview() {
		return mMailReview;
	}

	/**
	 * As with setMailFont, a null argument throws a NullPointerException on unboxing.
	 */
	public void setMailReview(Integer mailReview) {
		mMailReview = mailReview;
	}

	public boolean isScreenAutoChange() {
		return mScreenAutoChange;
	}

	public void setScreenAutoChange(boolean screenAutoChange) {
		mScreenAutoChange = screenAutoChange;
	}

	public boolean isShakeUnRead() {
		return mShakeUnRead;
	}

	public void setShakeUnRead(boolean shakeUnRead) {
		mShakeUnRead = shakeUnRead;
	}

	public String getMailSignature() {
		return mMailSignature;
	}

	public void setMailSignature(String mailSignature) {
		mMailSignature = mailSignature;
	}

	public boolean isSignatureOpen() {
		return mSignatureOpen;
	}

	public void setSignatureOpen(boolean signatureOpen) {
		mSignatureOpen = signatureOpen;
	}

	public int getRecvMailLimit() {
		return mRecvMailLimit;
	}

	public void setRecvMailLimit(int recvMailLimit) {
		mRecvMailLimit = recvMailLimit;
	}

	public int getRecvMailMode() {
		return mRecvMailMode;
	}

	/**
	 * Sets mRecvMailMode, the value read by getRecvMailMode and saved under "recvMailMode".
	 */
	public void setRecvMode(int recvMailMode) {
		mRecvMailMode = recvMailMode;
	}

	public boolean isAutoSync() {
		return mAutoSync;
	}

	public void setAutoSync(boolean autoSync) {
		mAutoSync = autoSync;
	}

	public boolean isMessageOnLoad() {
		return mMessageOnLoad;
	}

	public void setMessageOnLoad(boolean messageOnLoad) {
		mMessageOnLoad = messageOnLoad;
	}

	public boolean isAutoPicture() {
		return mAutoPicture;
	}

	public void setAutoPicture(boolean autoPicture) {
		mAutoPicture = autoPicture;
	}

	public int getPictureQuality() {
		return mPictureQuality;
	}

	public void setPictureQuality(int pictureQuality) {
		mPictureQuality = pictureQuality;
	}

	public boolean isCheckPassword() {
		return mCheckPassword;
	}

	public void setCheckPassword(boolean checkPassword) {
		mCheckPassword = checkPassword;
	}

	@Override
	public boolean equals(Object o) {
		// Two instances with the same uuid are equal even if their settings differ, e.g. one
		// edited in memory and one freshly loaded.
		return o instanceof Account && mUuid.equals(((Account) o).mUuid);
	}

	@Override
	public int hashCode() {
		return mUuid.hashCode();
	}

	@Override
	public String toString() {
		// String conversion shows the display address, or the login address when no display
		// address is set.
		return getmEmailShow();
	}
}
