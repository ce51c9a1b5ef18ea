package com.c35.mtd.pushmail.ent.logic;

import java.util.List;

import com.c35.mtd.pushmail.ent.bean.ContactAttribute;

/**
 * Told by EntContactsLogic, on the main thread, how loading, syncing and searching the enterprise
 * contacts goes.
 */
public interface EntContactsListener {

	/** A sync with the server has started. */
	void onGetContacts();

	/** The contacts are being read from the local cache. */
	void onLoadingContacts();

	/** The enterprise contacts changed: read them again with getAllEntContacts. */
	void onDateChanged();

	/** A sync the user asked for has finished. */
	void onSucc();

	/** A sync the user asked for has failed. */
	void onFial();

	/** The contacts matching the last search keyword. */
	void onSearch(List<ContactAttribute> results);
}
