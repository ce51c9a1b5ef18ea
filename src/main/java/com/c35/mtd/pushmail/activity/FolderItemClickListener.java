/*
 * Turns a tap on a DirectoryPicker row into navigation, using the same position layout as
 * FolderAdapter: below the root, row 0 goes up and row n opens entry n - 1.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.Debug;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {


	final DirectoryPicker directoryPicker;

	FolderItemClickListener(final DirectoryPicker directoryPickerv) {

		directoryPicker = directoryPickerv;

	}
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		try {
			// At the root every row maps straight to mFolderInfoList and goes to goSubFolder,
			// because there is no up-entry.
			if (directoryPicker.isRootDir()) {
				FolderInfo folderInfo = (FolderInfo) directoryPicker.mFolderInfoList
						.get(position);
				directoryPicker.goSubFolder(folderInfo);
			} else {
				if (position == 0) {
					directoryPicker.goUpFolder();
				} else {
					FolderInfo folderInfo = (FolderInfo) directoryPicker.mFolderInfoList
							.get(position - 1);
					directoryPicker.goSubFolder(folderInfo);
				}
			}
		} catch (Exception e) {
			// Errors such as an out-of-range index are logged, and the tap is otherwise ignored.
			Debug.e("DirectoryPicker", "failfast_AA", e);
		}
	}
}
