package com.c35.mtd.pushmail.util;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepares a mail's HTML for the reading view.
 */
public class HtmlContentUtil {

	/** An opening link tag with its href; group 2 is the quote, group 3 the address. */
	private static final Pattern ANCHOR = Pattern.compile(
			"<a\\b([^>]*?)\\bhref\\s*=\\s*([\"'])(.*?)\\2([^>]*)>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** The mail's own scripts: script elements, and event-handler attributes and javascript: inside a tag. */
	private static final Pattern SCRIPT = Pattern.compile(
			"<script\\b.*?</script\\s*>|((\\s+|(?<=[\"'/]))on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)|\\bjavascript:)(?=[^<>]*>)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Makes every web link of the HTML report its address to the page's "pushmailjs" bridge
	 * (getClickedUrl) when tapped; the link still opens as before. The mail's own scripts are
	 * dropped first, so that they cannot reach the bridge; mailto and other non-web links are left
	 * alone.
	 */
	public static String doUrlChange(String html) {
		if (html == null) {
			return null;
		}
		Matcher m = ANCHOR.matcher(SCRIPT.matcher(html).replaceAll(""));
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String url = m.group(3).trim();
			String tag = m.group();
			String lower = url.toLowerCase();
			boolean web = lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.");
			if (web) {
				// The address as the page reads it, escaped for the script string and then for the
				// attribute, so that no character reference in it can end the string.
				String js = Html.fromHtml(url).toString().replace("\\", "\\\\").replace("'", "\\'")
						.replace("&", "&amp;").replace("\"", "&quot;");
				tag = tag.substring(0, tag.length() - 1)
						+ " onclick=\"window.pushmailjs.getClickedUrl('" + js + "')\">";
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(tag));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
