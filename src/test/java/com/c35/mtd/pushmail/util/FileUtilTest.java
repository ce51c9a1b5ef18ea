/*
 * Checks the two size formatters, which differ in spacing and unit letters, and the cleaning of
 * attachment file names and the file-kind checks.
 */
package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.store.C35Transport;

/** File sizes as the lists show them, and the rules on attachment file names. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void sizesInTheirUnits() {
		assertEquals("0 B", FileUtil.sizeLongToString(0));
		assertEquals("1023 B", FileUtil.sizeLongToString(1023));
		assertEquals("1 KB", FileUtil.sizeLongToString(1024));
		assertEquals("1.5 KB", FileUtil.sizeLongToString(1536));
		// 2359296 is 2.25 × 1048576.
		assertEquals("2.25 MB", FileUtil.sizeLongToString(2359296));
		// The long shift is needed, since 3 << 30 as an int exceeds Integer.MAX_VALUE.
		assertEquals("3 GB", FileUtil.sizeLongToString(3L << 30));
		// Utility.formatSize writes no space and a one-letter unit.
		assertEquals("512B", Utility.formatSize(512));
		assertEquals("1.5K", Utility.formatSize(1536));
		assertEquals("1.5M", Utility.formatSize(1572864));
	}

	@Test
	public void attachmentNamesAndKinds() {
		C35Attachment att = new C35Attachment();
		att.setId("7");
		att.setFileName(" a/b\\c:d*?\"<>|\t.txt ");
		// Outer spaces are trimmed, and each of the seven characters * ? " < > | and tab after d
		// becomes '_', as do / \ and :.
		assertEquals("a_b_c_d_______.txt", C35Transport.getAttFileNameChange(att));
		att.setFileName("  ");
		// A name that is blank after trimming falls back to the attachment id.
		assertEquals("7", C35Transport.getAttFileNameChange(att));

		assertTrue(AttachmentUtil.isPicture("Photo.JPG"));
		// The kind comes from the text after the last dot, ignoring case. A bare "jpg" has no dot,
		// and ".zip" is last in "a.jpg.zip".
		assertFalse(AttachmentUtil.isPicture("jpg"));
		assertFalse(AttachmentUtil.isPicture("a.jpg.zip"));
		assertTrue(AttachmentUtil.isAudio("rec.amr"));
		assertTrue(AttachmentUtil.isDocument("plan.docx"));
		assertFalse(AttachmentUtil.isDocument(null));
		assertTrue(AttachmentUtil.getInstance().canPreview("page.HTML"));
		assertFalse(AttachmentUtil.getInstance().canPreview("setup.apk"));
	}
}
