/*
 * Lists the contents of one external-storage folder at a time, starting at the storage root, so
 * the user can pick files to attach. Tapping a folder makes it mCurDir and relists it. Tapping a
 * file toggles it in checkedFileMap and updates the OK button's count. goUpFolder walks back
 * toward the root but never above it. listFolder refills mFolderInfoList in place and then
 * notifies mAdapter, so onCreate must create the adapter and mCurDirView before its first call.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.FileInfoHolder;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.StoreDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks files of external storage to attach. The result (AttachmentPickerConfirmListener) is
 * RESULT_OK with "checkedFileMap", the picked files by their file uri.
 */
public class AttachmentPicker extends Activity {

	/** The picked files, by mUri. */
	Map<String, FileInfoHolder> checkedFileMap = new LinkedHashMap<String, FileInfoHolder>();

	/** Entries of the folder shown: folders first, then files, each by name. */
	List<FileInfoHolder> mFolderInfoList = new ArrayList<FileInfoHolder>();

	private File mRootDir;

	private File mCurDir;

	private FileListAdapter mAdapter;

	private TextView mCurDirView;

	private Button mOkButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without external storage the screen finishes before setContentView, so its views and
		// fields stay null.
		if (!StoreDirectory.isSDCardExistandAvailable()) {
			MailToast.makeText(R.string.no_sdcard_toast, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.attachmentpicker);
		mRootDir = Environment.getExternalStorageDirectory();
		mCurDir = mRootDir;
		mCurDirView = (TextView) findViewById(R.id.attachmentpicker_current);
		ListView list = (ListView) findViewById(R.id.attachmentpicker_list);
		mAdapter = new FileListAdapter(this, this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AttachmentPickerItemClickListener(this));
		mOkButton = (Button) findViewById(R.id.attachmentpicker_ok);
		mOkButton.setOnClickListener(new AttachmentPickerConfirmListener(this));
		findViewById(R.id.attachmentpicker_cancel).setOnClickListener(new AttachmentPickerCancelListener(this));
		listFolder();
	}

	/** The file an entry stands for. */
	static File fileOf(FileInfoHolder info) {
		return new File(Uri.parse(info.mUri).getPath());
	}

	boolean isRootDir() {
		return mCurDir.equals(mRootDir);
	}

	/** Opens a folder; a file is picked, or unpicked when it was picked. holder is its row, or null. */
	void goSubFolder(FileInfoHolder info, FolderItemViewHolder holder) {
		File file = fileOf(info);
		// Whether the entry is a folder is checked on disk at click time, not when the list was
		// built.
		if (file.isDirectory()) {
			mCurDir = file;
			listFolder();
			return;
		}
		// A file that is already picked is removed, so a second tap undoes the first.
		boolean checked = !checkedFileMap.containsKey(info.mUri);
		if (checked) {
			checkedFileMap.put(info.mUri, info);
		} else {
			checkedFileMap.remove(info.mUri);
		}
		// When the tapped row is known, only its checkbox changes; otherwise the whole list is
		// redrawn to show the new state.
		if (holder != null) {
			holder.checkBox.setChecked(checked);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// With three files picked the label reads as the OK text followed by " (3)"; with none it
		// is the plain OK text.
		mOkButton.setText(checkedFileMap.isEmpty() ? getString(R.string.ok) : getString(R.string.ok) + " ("
				+ checkedFileMap.size() + ")");
	}

	void goUpFolder() {
		File parent = mCurDir.getParentFile();
		// The root check keeps navigation inside external storage; the null check covers a folder
		// with no parent.
		if (!isRootDir() && parent != null) {
			mCurDir = parent;
			listFolder();
		}
	}

	private void listFolder() {
		mFolderInfoList.clear();
		File[] files = mCurDir.listFiles(new AcceptAllFilenameFilter(this, (byte) 0));
		// listFiles gives null when the folder cannot be read; the list then stays empty instead
		// of failing.
		if (files != null) {
			for (File file : files) {
				FileInfoHolder info = new FileInfoHolder();
				info.mUri = Uri.fromFile(file).toString();
				info.mName = file.getName();
				// Folders are given size 0 instead of their File.length value.
				info.mSize = file.isDirectory() ? 0L : file.length();
				mFolderInfoList.add(info);
			}
		}
		// Folders come before files, and each group is ordered by name ignoring case, e.g. folder
		// "b", then "A.txt", then "c.txt". Each comparison checks the disk again.
		Collections.sort(mFolderInfoList, new Comparator<FileInfoHolder>() {

			@Override
			public int compare(FileInfoHolder a, FileInfoHolder b) {
				boolean aDir = fileOf(a).isDirectory();
				boolean bDir = fileOf(b).isDirectory();
				if (aDir != bDir) {
					return aDir ? -1 : 1;
				}
				return a.mName.compareToIgnoreCase(b.mName);
			}
		});
		mCurDirView.setText(mCurDir.getPath());
		mAdapter.notifyDataSetChanged();
	}
}
