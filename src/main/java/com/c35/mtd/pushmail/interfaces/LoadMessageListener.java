package com.c35.mtd.pushmail.interfaces;

import java.util.HashMap;
import java.util.Map;

/** The mail pages waiting for their mail to load, by mail uid. */
public class LoadMessageListener {

	/** Told when the mail of a page has loaded, or failed to. */
	public interface LoadMessageCallback {
		void loadMessageFinishedOrFailed();
	}

	private static final Map<String, LoadMessageCallback> listeners = new HashMap<String, LoadMessageCallback>();

	public static synchronized void addListener(String uid, LoadMessageCallback callback) {
		listeners.put(uid, callback);
	}

	public static synchronized LoadMessageCallback getListener(String uid) {
		return listeners.get(uid);
	}

	public static synchronized void removeListener(String uid) {
		listeners.remove(uid);
	}
}
