/*
 * Maps each list position either to an "up" row or to an entry of picker.mFolderInfoList, shifted
 * by one when the picker is not at the root, and fills a reused row with an icon, a name and a
 * check state. The icon comes from the file's lower-cased suffix, looked up in TYPES, whose row i
 * pairs with ICONS[i]; directories get a folder icon instead. The check state is read from
 * picker.checkedFileMap by the entry's uri. The picker therefore owns both the list and the
 * selection, and the adapter keeps no copy of either.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.FileInfoHolder;

import java.util.Locale;

/**
 * Rows of the attachment picker: below the root an "up" row sits at position 0; files carry a check
 * box that shows whether they are picked.
 */
final class FileListAdapter extends BaseAdapter {

	/**
	 * Row i lists the lower-case suffixes drawn with ICONS[i], so both arrays must keep the same
	 * length and order. Otherwise a suffix gets the wrong icon, or the lookup runs past the end of
	 * ICONS.
	 */
	private static final String[][] TYPES = {
			{ "pdf" }, { "txt" }, { "doc", "docx" }, { "xls", "xlsx" }, { "ppt", "pptx" }, { "zip", "rar", "apk" },
			{ "png", "jpg", "bmp", "jpeg", "gif" },
			{ "mp3", "wma", "wav", "midi", "mid", "amr", "aif", "m4a", "xmf", "ogg" },
			{ "avi", "rm", "mpeg", "mpg", "dat", "ra", "rmvb", "mov", "qt", "mp4", "3gp" } };

	private static final int[] ICONS = { R.drawable.file_format_PDF, R.drawable.file_format_TXT, R.drawable.file_format_DOC,
			R.drawable.file_format_EXCEL, R.drawable.file_format_POWERPOINT, R.drawable.file_format_ZIP,
			R.drawable.file_format_PICTURE, R.drawable.file_format_AUDIO, R.drawable.file_format_VIDEO };

	private final AttachmentPicker picker;

	private final LayoutInflater inflater;

	FileListAdapter(final AttachmentPicker picker, final Context context) {
		this.picker = picker;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Takes the text after the last dot, lower-cased with Locale.US so the result does not depend
	 * on the device locale. "Report.PDF" gives "pdf" and ICONS[0], and "a.tar.gz" gives "gz",
	 * which has no entry. A name with no dot gives an empty suffix, which matches no type and
	 * falls through to the unknown icon.
	 */
	private static int iconForFileName(final String name) {
		final String lower = name.toLowerCase(Locale.US);
		final int dot = lower.lastIndexOf('.');
		final String suffix = dot < 0 ? "" : lower.substring(dot + 1);
		for (int i = 0; i < TYPES.length; i++) {
			for (final String type : TYPES[i]) {
				if (type.equals(suffix)) {
					return ICONS[i];
				}
			}
		}
		return R.drawable.file_unknown;
	}

	@Override
	public final int getCount() {
		// Adds one row for the "up" entry outside the root: 3 entries in a subfolder give 4 rows,
		// while at the root they give 3.
		return picker.mFolderInfoList.size() + (picker.isRootDir() ? 0 : 1);
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View row = convertView;
		FolderItemViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder
		// back through the tag.
		if (row == null) {
			row = inflater.inflate(R.layout.directorypicker_listitem, null);
			holder = new FolderItemViewHolder(this, (byte) 0);
			holder.icon = (ImageView) row.findViewById(R.id.directorypicker_listitem_icon);
			holder.nameView = (TextView) row.findViewById(R.id.directorypicker_listitem_name);
			holder.checkBox = (CheckBox) row.findViewById(R.id.directorypicker_listitem_check);
			// The row click picks the file, so the box only shows the state.
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			row.setTag(holder);
		} else {
			holder = (FolderItemViewHolder) row.getTag();
		}
		// Outside the root, position 0 becomes index -1, which marks the up row, and position 1
		// becomes index 0, the first entry.
		final int index = picker.isRootDir() ? position : position - 1;
		if (index < 0) {
			holder.icon.setImageResource(R.drawable.file_browser_up_folder);
			holder.nameView.setText(R.string.directory_picker_item_for_top);
			// A recycled file row may arrive with its box visible, so the up row must hide it
			// explicitly.
			holder.checkBox.setVisibility(View.GONE);
		} else {
			final FileInfoHolder info = (FileInfoHolder) picker.mFolderInfoList.get(index);
			final boolean directory = AttachmentPicker.fileOf(info).isDirectory();
			holder.icon.setImageResource(directory ? R.drawable.file_folder : iconForFileName(info.mName));
			holder.nameView.setText(info.mName);
			// Visibility and checked state are set on every bind because this row may have shown a
			// different entry before.
			holder.checkBox.setVisibility(directory ? View.GONE : View.VISIBLE);
			holder.checkBox.setChecked(picker.checkedFileMap.containsKey(info.mUri));
		}
		return row;
	}
}
