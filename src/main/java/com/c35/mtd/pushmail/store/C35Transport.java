package com.c35.mtd.pushmail.store;

import com.c35.mtd.pushmail.beans.C35Attachment;

/**
 * 发送邮件用的附件名处理。
 */
public class C35Transport {

	/**
	 * The attachment's file name as a local file name: characters a file system does not allow
	 * (path separators, : * ? " < > | and control characters) become "_"; an empty name becomes the
	 * attachment id.
	 */
	public static String getAttFileNameChange(C35Attachment attachment) {
		String name = attachment.getFileName();
		if (name == null || name.trim().length() == 0) {
			return String.valueOf(attachment.getId());
		}
		return name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}
}
