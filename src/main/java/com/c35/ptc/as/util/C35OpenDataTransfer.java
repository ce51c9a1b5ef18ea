/*
 * Hands objects between parts of one process through a single shared, synchronized map: one side
 * puts a value under a key, and the other pops it, so each stored value is taken out once.
 */
package com.c35.ptc.as.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内传递对象（如下载服务所需的升级信息）
 * 
 */
public class C35OpenDataTransfer {

	private static final C35OpenDataTransfer instance = new C35OpenDataTransfer();

	private final Map<String, Object> datas = new HashMap<String, Object>();

	private C35OpenDataTransfer() {
	}

	public static C35OpenDataTransfer getInstance() {
		return instance;
	}

	public synchronized void put(String key, Object value) {
		datas.put(key, value);
	}

	/**
	 * 取出并移除，没有时返回null
	 */
	public synchronized Object pop(String key) {
		return datas.remove(key);
	}
}
