/*
 * A filename filter that lets every file and directory through; it is built with a reference to
 * the attachment picker.
 */
package com.c35.mtd.pushmail.activity;

import java.io.File;
import java.io.FilenameFilter;

// accept all file and all directory
final class AcceptAllFilenameFilter implements FilenameFilter
{

	private final AttachmentPicker picker;


	private AcceptAllFilenameFilter (final AttachmentPicker picker) {
		this.picker = picker;
	}

	AcceptAllFilenameFilter (final AttachmentPicker picker, final byte ignored) {
		this (picker);
	}

	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public final boolean accept(final File dir, final String name) {
		// Returns true whatever the dir and name, so a listing filtered with it keeps every entry
		// the directory returns.
		return true;
	}

}
