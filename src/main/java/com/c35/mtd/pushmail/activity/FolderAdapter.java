/*
 * List adapter for DirectoryPicker's folder view. It decodes every icon bitmap once in the
 * constructor. The row count is mFolderInfoList's size plus one leading up-entry when the current
 * directory is not the root. Rows are recycled through a ViewHolder tag, and each entry gets a
 * folder icon or a file-type icon chosen by name suffix. Below the root each position is shifted
 * by one so that position 0 is the up-entry, the same offset FolderItemClickListener uses for
 * clicks.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;

final class FolderAdapter extends BaseAdapter {

	/**
	 * Picker whose mFolderInfoList and isRootDir drive both the count and the binding.
	 */
	final DirectoryPicker directoryPicker;

	private LayoutInflater inflater;

	/**
	 * Each bitmap is decoded once per adapter and shared by all rows.
	 */
	private Bitmap folderIcon;
	private Bitmap upIcon;

	private Bitmap pdfIcon;
	private Bitmap txtIcon;
	private Bitmap docIcon;
	private Bitmap xlsIcon;
	private Bitmap pptIcon;
	private Bitmap otherIcon;

	private Bitmap audioIcon;
	private Bitmap videoIcon;
	private Bitmap imageIcon;

	private Bitmap zipIcon;

	/**
	 * The context is used only for the inflater and resources; the adapter does not keep it.
	 */
	public FolderAdapter(final DirectoryPicker directoryPickerv, final Context context) {

		directoryPicker = directoryPickerv;
		this.inflater = LayoutInflater.from(context);

		Resources res = context.getResources();

		folderIcon = BitmapFactory.decodeResource(res, R.drawable.file_folder);
		upIcon = BitmapFactory.decodeResource(res,
				R.drawable.file_browser_up_folder);
		otherIcon = BitmapFactory.decodeResource(res, R.drawable.file_unknown);

		pdfIcon = BitmapFactory.decodeResource(res, R.drawable.file_format_PDF);
		txtIcon = BitmapFactory.decodeResource(res, R.drawable.file_format_TXT);
		docIcon = BitmapFactory.decodeResource(res, R.drawable.file_format_DOC);
		xlsIcon = BitmapFactory.decodeResource(res, R.drawable.file_format_EXCEL);
		pptIcon = BitmapFactory.decodeResource(res,
				R.drawable.file_format_POWERPOINT);

		audioIcon = BitmapFactory
				.decodeResource(res, R.drawable.file_format_AUDIO);
		videoIcon = BitmapFactory
				.decodeResource(res, R.drawable.file_format_VIDEO);
		imageIcon = BitmapFactory
				.decodeResource(res, R.drawable.file_format_PICTURE);

		zipIcon = BitmapFactory
				.decodeResource(res, R.drawable.file_format_ZIP);

	}

	// Returns the icon for a given file name.
	private Bitmap iconForFileName(final String name) {
		// Checks run in order and the first matching suffix wins. There is no dot check and
		// matching is case-sensitive, so "notes_txt" gets txtIcon while "SCAN.JPG" keeps
		// otherIcon.
		Bitmap bgIcon = otherIcon; // default type

		if (name.endsWith("pdf")) {
			bgIcon = pdfIcon;
		} else if (name.endsWith("txt")) {
			bgIcon = txtIcon;
		} else if (name.endsWith("doc") || name.endsWith("docx")) {
			bgIcon = docIcon;
		} else if (name.endsWith("xls") || name.endsWith("xlsx")) {
			bgIcon = xlsIcon;
		} else if (name.endsWith("ppt") || name.endsWith("pptx")) {
			bgIcon = pptIcon;
		} else if (name.endsWith("zip") || name.endsWith("rar")
				|| name.endsWith("apk")) {
			bgIcon = zipIcon;
		} else if (name.endsWith("png") || name.endsWith("jpg")
				|| name.endsWith("bmp") || name.endsWith("jpeg")
				|| name.endsWith("gif")) {
			bgIcon = imageIcon;
		} else if (name.endsWith("mp3") || name.endsWith("wma")
				|| name.endsWith("wav") || name.endsWith("midi")
				|| name.endsWith("mid") || name.endsWith("amr")
				|| name.endsWith("aif") || name.endsWith("m4a")
				|| name.endsWith("xmf") || name.endsWith("ogg")) {
			bgIcon = audioIcon;
		} else if (name.endsWith("avi") || name.endsWith("rm")
				|| name.endsWith("mpeg") || name.endsWith("mpg")
				|| name.endsWith("dat") || name.endsWith("ra")
				|| name.endsWith("rmvb") || name.endsWith("mov")
				|| name.endsWith("qt") || name.endsWith("mp4")
				|| name.endsWith("3gp")) {
			bgIcon = videoIcon;
		}
		return bgIcon;
	}

	@Override
	public final int getCount() {
		// Below the root one extra row is counted for the up-entry; for example, 5 entries give a
		// count of 6.
		int count = directoryPicker.mFolderInfoList.size();
		if (!directoryPicker.isRootDir()) {
			count += 1;
		}

		return count;
	}

	@Override
	public final Object getItem(final int position) {
		// The item is just its position; getView resolves rows against mFolderInfoList.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View row = null;
		ViewHolder holder = null;
		try {
			// A recycled row already carries its ViewHolder as tag, so the views are looked up by
			// id only when a row is first inflated.
			if (convertView != null) {
				row = convertView;
				holder = (ViewHolder) row.getTag();
			} else {
				row = inflater.inflate(R.layout.directory_picker_list_item,
						null);
				holder = new ViewHolder(this);
				holder.icon = (ImageView) row
						.findViewById(R.id.directory_picker_item_icon);
				holder.label = (TextView) row
						.findViewById(R.id.directory_picker_item_text);

				row.setTag(holder);
			}

			// At the root there is no up-entry, so the position indexes mFolderInfoList directly.
			if (directoryPicker.isRootDir()) {
				FolderInfo folderInfo = (FolderInfo) directoryPicker.mFolderInfoList
						.get(position);
				// A null entry sets nothing, so a recycled row keeps its previous icon and label.
				if (folderInfo != null) {
					if (folderInfo.isDirectory) {
						holder.icon.setImageBitmap(folderIcon);
					} else {
						Bitmap bgIcon = iconForFileName(folderInfo.name);
						holder.icon.setImageBitmap(bgIcon);
					}
					holder.label.setText(folderInfo.name);
				}
			} else {
				// Below the root, position 0 is the up-entry and later positions read index
				// position - 1; position 3, for example, shows entry 2.
				if (position == 0) {
					holder.icon.setImageBitmap(upIcon);
					holder.label
							.setText(R.string.directory_picker_item_for_top);
				} else {
					FolderInfo folderInfo = (FolderInfo) directoryPicker.mFolderInfoList
							.get(position - 1);
					if (folderInfo != null) {
						if (folderInfo.isDirectory) {
							holder.icon.setImageBitmap(folderIcon);
						} else {
							Bitmap bgIcon = iconForFileName(folderInfo.name);
							holder.icon.setImageBitmap(bgIcon);
						}
						holder.label.setText(folderInfo.name);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the row built so far is returned, which is null if
			// inflation itself failed.
			Debug.e("DirectoryPicker", "failfast_AA", e);
		}

		return row;
	}
}
