/*
 * One directory-listing entry: its name, whether it is a directory, and the picker that owns it.
 */
package com.c35.mtd.pushmail.activity;

final class FolderInfo {
	String name;
	boolean isDirectory;

	FolderInfo(final DirectoryPicker directoryPickerv) {
		directoryPicker = directoryPickerv;
	}

	final DirectoryPicker directoryPicker;
}
