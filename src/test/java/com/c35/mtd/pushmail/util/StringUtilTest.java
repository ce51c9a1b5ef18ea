/*
 * Checks the text helpers for list previews: dropping blank lines, collapsing white space, and
 * shortening to a width with "...".
 */
package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The list previews and the shortened sender names. */
public class StringUtilTest {

	@Test
	public void previewsAndShortNames() {
		assertEquals("Hi Bob, see you",
				StringUtil.combineBlank(StringUtil.deleteEmptyLine("Hi\n\n \t\r\nBob,\u3000 see\n\nyou\n")));
		assertEquals("a\nb", StringUtil.deleteEmptyLine("\na\n\u00a0\nb"));
		assertEquals("", StringUtil.combineBlank(null));

		// The input is trimmed, then cut to 4 characters with "..." added.
		assertEquals("abcd...", StringUtil.processString(" abcdef ", 4));
		assertEquals("abcd", StringUtil.processString("abcd", 4));
		assertEquals("", StringUtil.processString(null, 4));
		// a wide character counts as two narrow ones
		assertEquals("\u5f20\u4e09\u4e30\u674e...", StringUtil.processString("\u5f20\u4e09\u4e30\u674e\u56db", 4, null));
		// A limit of 4 wide characters allows 8 narrow ones.
		assertEquals("abcdefgh...", StringUtil.processString("abcdefghi", 4, null));
		// One wide and six narrow characters make exactly 8 units, so nothing is cut.
		assertEquals("\u5f20abcdef", StringUtil.processString("\u5f20abcdef", 4, null));
	}
}
