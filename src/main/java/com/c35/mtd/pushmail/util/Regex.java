package com.c35.mtd.pushmail.util;

import java.util.regex.Pattern;

/**
 * Patterns for e-mail addresses and web links.
 */
public class Regex {

	/** One e-mail address, local part "@" domain with at least one dot. */
	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\._%\\-\\+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/**
	 * A web link: with a scheme (http, https, rtsp, ftp) or beginning with "www."; a full stop or
	 * other punctuation after it is not part of it.
	 */
	public static final Pattern WEB_URL_PATTERN = Pattern
			.compile("((?:(?:https?|rtsp|ftp)://[\\w\\-]+(?:\\.[\\w\\-]+)*|www\\.[\\w\\-]+(?:\\.[\\w\\-]+)+)"
					+ "(?::\\d{1,5})?(?:[/?#](?:[\\w\\-\\.~:/?#\\[\\]@!$&'()*+,;=%]*[\\w\\-~/#=&%@+$*])?)?)",
					Pattern.CASE_INSENSITIVE);
}
