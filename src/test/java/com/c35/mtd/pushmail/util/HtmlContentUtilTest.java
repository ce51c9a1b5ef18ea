package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reading view's links report their address to the page bridge; the mail's scripts go, other tags stay. */
@RunWith(RobolectricTestRunner.class)
public class HtmlContentUtilTest {

	@Test
	public void webLinksReportTheirAddress() {
		assertEquals("<p><A class=x HREF='http://a.example/?q=1'"
				+ " onclick=\"window.pushmailjs.getClickedUrl('http://a.example/?q=1')\">a</A></p>",
				HtmlContentUtil.doUrlChange("<p><A class=x HREF='http://a.example/?q=1'>a</A></p>"));
		assertEquals("<a href=\"www.a.example/it's\" onclick=\"window.pushmailjs.getClickedUrl('www.a.example/it\\'s')\">",
				HtmlContentUtil.doUrlChange("<a href=\"www.a.example/it's\">"));
		// a character reference in the address stays inside the script string
		assertEquals("<a href=\"http://a.example/it&#39;s?a=1&amp;b=2\""
				+ " onclick=\"window.pushmailjs.getClickedUrl('http://a.example/it\\'s?a=1&amp;b=2')\">",
				HtmlContentUtil.doUrlChange("<a href=\"http://a.example/it&#39;s?a=1&amp;b=2\">"));
		String untouched = "<a href=\"mailto:a@mail.example\">m</a> <img src=\"http://c.example/i.png\">";
		assertEquals(untouched, HtmlContentUtil.doUrlChange(untouched));
		// the mail's own scripts are dropped, so only the app's calls reach the bridge
		assertEquals("<p>a</p><img src=x> <a href=\"f()\">j</a> <a href=\"https://b.example\""
				+ " onclick=\"window.pushmailjs.getClickedUrl('https://b.example')\">b</a>",
				HtmlContentUtil.doUrlChange("<p>a</p><SCRIPT>pushmailjs.getClass()</script><img src=x onerror='f()'>"
						+ " <a href=\"javascript:f()\">j</a> <a onclick=\"f()\" href=\"https://b.example\">b</a>"));
		assertEquals("<img src=\"y\">", HtmlContentUtil.doUrlChange("<img src=\"y\"onerror=\"f()\">"));
		assertNull(HtmlContentUtil.doUrlChange(null));
	}
}
