/*
 * Turns taps in the picker's folder list into navigation. At the root every row is a folder entry.
 * Elsewhere, row 0 goes up a level and the later rows open entries.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.FileInfoHolder;

final class AttachmentPickerItemClickListener implements AdapterView.OnItemClickListener {
	
	private final AttachmentPicker picker;

	
	AttachmentPickerItemClickListener(final AttachmentPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onItemClick (final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			if (this.picker.isRootDir()) {

				// At the root there is no parent row, so the position indexes mFolderInfoList
				// directly and no view holder is passed.
				this.picker.goSubFolder ((FileInfoHolder) this.picker.mFolderInfoList.get (position), null);

			} else { // not root folder

				if (position == 0) {

					// the first entry leads to the parent folder
					this.picker.goUpFolder ();

				} else { // position != 0

					final FolderItemViewHolder holder = (FolderItemViewHolder) view.getTag ();
					// Row 0 is the parent link, so entries are shifted by one: tapping position 3
					// opens mFolderInfoList index 2 and passes the tapped row's holder taken from
					// its tag.
					this.picker.goSubFolder ((FileInfoHolder) this.picker.mFolderInfoList.get (position - 1), holder);

				}
			} // iterate the hierarchy by following the UI list clicks

		} catch (final Exception e) {
			// Any exception during navigation is logged and swallowed, so a bad tap does not end
			// the activity.
			Debug.e("AttachmentPicker", "failfast_AA", e);
		}
	}

}
