package com.c35.mtd.pushmail.store;

import java.util.HashMap;

import com.c35.mtd.pushmail.exception.MessagingException;

/**
 * 邮件存储的基类：本地存储 (local://) 或邮件服务器 (c35://)，每个 URI 只有一个实例。
 */
public abstract class Store {

	private static final HashMap<String, Store> mStores = new HashMap<String, Store>();

	/**
	 * "local://localhost/path" gives the LocalStore of that path, "c35://uuid@host:port" the
	 * C35Store of that account. Any other URI throws.
	 */
	public static synchronized Store getInstance(String uri) throws MessagingException {
		if (uri == null) {
			throw new MessagingException(0, "Store uri is null");
		}
		Store store = mStores.get(uri);
		if (store == null) {
			if (uri.startsWith("local")) {
				store = new LocalStore(uri);
			} else if (uri.startsWith("c35")) {
				store = new C35Store(uri);
			} else {
				throw new MessagingException(0, "Unable to locate an applicable Store for " + uri);
			}
			mStores.put(uri, store);
		}
		return store;
	}
}
