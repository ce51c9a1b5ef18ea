package com.c35.mtd.pushmail.util;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.util.Base64;

/**
 * MIME helpers: matching a content type against patterns, and decoding RFC 2047 encoded words
 * ("=?charset?B|Q?text?=") in header values such as display names.
 */
public class MimeUtility {

	private static final Pattern ENCODED_WORD = Pattern
			.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

	/**
	 * True when mimeType matches one of the patterns; "*" in a pattern matches anything, as in
	 * "image/" followed by "*". The comparison ignores case.
	 */
	public static boolean mimeTypeMatches(String mimeType, String[] matchAgainst) {
		if (mimeType == null || matchAgainst == null) {
			return false;
		}
		for (String pattern : matchAgainst) {
			if (mimeTypeMatches(mimeType, pattern)) {
				return true;
			}
		}
		return false;
	}

	public static boolean mimeTypeMatches(String mimeType, String matchAgainst) {
		if (mimeType == null || matchAgainst == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		String[] parts = matchAgainst.split("\\*", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				regex.append(".*");
			}
			if (parts[i].length() > 0) {
				regex.append(Pattern.quote(parts[i]));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(mimeType.trim()).matches();
	}

	/**
	 * Decodes the encoded words in a header value. White space between two encoded words is
	 * dropped; a word in an unknown charset or with bad data is left as it is.
	 */
	public static String decode(String text) {
		if (text == null || text.indexOf("=?") < 0) {
			return text;
		}
		Matcher m = ENCODED_WORD.matcher(text);
		StringBuilder sb = new StringBuilder();
		int last = 0;
		boolean lastWasWord = false;
		while (m.find()) {
			String between = text.substring(last, m.start());
			if (!(lastWasWord && between.trim().length() == 0)) {
				sb.append(between);
			}
			String decoded = decodeWord(m.group(1), m.group(2), m.group(3));
			sb.append(decoded != null ? decoded : m.group());
			last = m.end();
			lastWasWord = true;
		}
		sb.append(text.substring(last));
		return sb.toString();
	}

	private static String decodeWord(String charset, String encoding, String data) {
		try {
			int star = charset.indexOf('*');
			if (star >= 0) {
				// RFC 2231 language suffix
				charset = charset.substring(0, star);
			}
			byte[] bytes;
			if ("B".equalsIgnoreCase(encoding)) {
				bytes = Base64.decode(data, Base64.DEFAULT);
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int i = 0; i < data.length(); i++) {
					char c = data.charAt(i);
					if (c == '_') {
						out.write(' ');
					} else if (c == '=' && i + 2 < data.length()) {
						out.write(Integer.parseInt(data.substring(i + 1, i + 3), 16));
						i += 2;
					} else {
						out.write(c);
					}
				}
				bytes = out.toByteArray();
			}
			return new String(bytes, charset);
		} catch (Exception e) {
			return null;
		}
	}
}
