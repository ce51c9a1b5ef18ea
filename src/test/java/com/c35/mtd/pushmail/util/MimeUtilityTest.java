/*
 * Checks the decoding of MIME encoded words (=?charset?B or Q?text?=) in headers, and matching of
 * MIME types against the app's accepted-type patterns.
 */
package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.c35.mtd.pushmail.EmailApplication;

@RunWith(RobolectricTestRunner.class)
public class MimeUtilityTest {

	@Test
	public void encodedWordsDecode() {
		assertEquals("\u5f20\u4e09", MimeUtility.decode("=?UTF-8?B?5byg5LiJ?="));
		// In Q encoding "_" is a space, and =E9 is é in ISO-8859-1.
		assertEquals("Caf\u00e9 au lait", MimeUtility.decode("=?iso-8859-1?q?Caf=E9_au_lait?="));
		// =3D is the hex escape for '='.
		assertEquals("a=", MimeUtility.decode("=?UTF-8?Q?a=3D?="));
		// white space between two encoded words goes, text around them stays
		assertEquals("Re: \u5f20\u4e09 ok", MimeUtility.decode("Re: =?UTF-8?B?5byg?=  =?utf-8?b?5LiJ?= ok"));
		// unknown charset or bad data: left as it is
		assertEquals("=?x-none?B?YQ==?=", MimeUtility.decode("=?x-none?B?YQ==?="));
		// "ZZ" is not hex, so the whole input comes back unchanged.
		assertEquals("x =?UTF-8?Q?a=ZZ?= y", MimeUtility.decode("x =?UTF-8?Q?a=ZZ?= y"));
		assertEquals("plain", MimeUtility.decode("plain"));
		assertNull(MimeUtility.decode(null));
	}

	@Test
	public void mimeTypesMatchPatterns() {
		// Matching ignores case.
		assertTrue(MimeUtility.mimeTypeMatches("IMAGE/PNG", EmailApplication.ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES));
		assertFalse(MimeUtility.mimeTypeMatches("text/plain", EmailApplication.ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES));
		assertFalse(MimeUtility.mimeTypeMatches("imagex/png", "image/*"));
		assertTrue(MimeUtility.mimeTypeMatches("application/pdf", EmailApplication.ACCEPTABLE_ATTACHMENT_SEND_TYPES));
		assertFalse(MimeUtility.mimeTypeMatches(null, "*/*"));
	}
}
