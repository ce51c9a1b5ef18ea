/*
 * Filename filter that accepts every entry; accept never reads the DirectoryPicker reference it
 * stores.
 */
package com.c35.mtd.pushmail.activity;

import java.io.File;
import java.io.FilenameFilter;

final class AllFilesFilter implements FilenameFilter {

	AllFilesFilter(final DirectoryPicker directoryPickerv) {
		directoryPicker = directoryPickerv;

	}

	final DirectoryPicker directoryPicker;
	@Override
	public final boolean accept(final File dir, final String filename) {
		return true;
	}

}
