package com.c35.mtd.pushmail.ent.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one activity to another in the same process: one puts a value under a key,
 * the other pops it (which removes it).
 */
public class DataTransfer {

	private static DataTransfer instance;

	private final Map<String, Object> mData = new HashMap<String, Object>();

	private DataTransfer() {
	}

	public static synchronized DataTransfer getInstance() {
		if (instance == null) {
			instance = new DataTransfer();
		}
		return instance;
	}

	public synchronized void put(String key, Object value) {
		mData.put(key, value);
	}

	/** The value under the key, or null; the key is removed. */
	public synchronized Object pop(String key) {
		return mData.remove(key);
	}
}
