package com.c35.mtd.pushmail.ent.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.ent.bean.ContactAttribute;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.util.Address;

/**
 * The common contacts: the addresses the current account has exchanged mail with, as the local
 * store keeps them (the account's own address left out).
 */
public class CommonContactsManager {

	private static final String TAG = "CommonContactsManager";

	private static CommonContactsManager instance;

	private List<ContactAttribute> mContacts = new ArrayList<ContactAttribute>();

	private CommonContactsManager() {
	}

	public static synchronized CommonContactsManager getInstance() {
		if (instance == null) {
			instance = new CommonContactsManager();
		}
		return instance;
	}

	/** Reads the common contacts again from the current account's local store. */
	public void sync() {
		Set<ContactAttribute> contacts = new LinkedHashSet<ContactAttribute>();
		Account account = EmailApplication.getCurrentAccount();
		if (account != null) {
			try {
				LocalStore store = (LocalStore) LocalStore.getInstance(account.getLocalStoreUri());
				for (Address address : store.getEmalAddressesForMultiAutoComplete()) {
					if (address.getAddress() != null && !address.getAddress().equalsIgnoreCase(account.getEmail())) {
						contacts.add(new ContactAttribute(address.getPersonal(), address.getAddress()));
					}
				}
			} catch (Exception e) {
				Debug.e(TAG, "read common contacts failed", e);
			}
		}
		List<ContactAttribute> list = new ArrayList<ContactAttribute>(contacts);
		Collections.sort(list, EntContactsLogic.ORDER);
		synchronized (this) {
			mContacts = list;
		}
	}

	/** A copy of the common contacts read by the last sync. */
	public synchronized List<ContactAttribute> getCommonContacts() {
		return new ArrayList<ContactAttribute>(mContacts);
	}
}
