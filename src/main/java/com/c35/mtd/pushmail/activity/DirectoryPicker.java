package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.StoreDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the folder of external storage an attachment is saved to. Extras in: FILENAME (the
 * attachment's name), "filename" (the name it will get, may be null) and "path" (the file to save).
 * The result is RESULT_OK with "filepath", the chosen folder ending with a separator.
 */
public class DirectoryPicker extends Activity {

	public static final String FILENAME = "com.c35.mtd.pushmail.activity.DirectoryPicker.filename";

	/** Entries of mCurDir: folders first, then files, each by name. */
	List<FolderInfo> mFolderInfoList = new ArrayList<FolderInfo>();

	/** The folder shown, ending with a separator. */
	String mCurDir;

	/** The name the saved file will get. */
	String mFileName;

	private String mRootDir;

	private String mSourcePath;

	private FolderAdapter mAdapter;

	private TextView mCurDirView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!StoreDirectory.isSDCardExistandAvailable()) {
			MailToast.makeText(R.string.no_sdcard_toast, Toast.LENGTH_SHORT).show();
			onCancel();
			return;
		}
		setContentView(R.layout.directorypicker);
		Intent intent = getIntent();
		mFileName = intent.getStringExtra("filename");
		if (mFileName == null) {
			mFileName = intent.getStringExtra(FILENAME);
		}
		if (mFileName == null) {
			mFileName = "";
		}
		mSourcePath = intent.getStringExtra("path");
		mRootDir = withSeparator(Environment.getExternalStorageDirectory().getPath());
		mCurDir = new File(GlobalConstants.DEF_DIR).isDirectory() ? withSeparator(GlobalConstants.DEF_DIR) : mRootDir;

		mCurDirView = (TextView) findViewById(R.id.directory_picker_current);
		ListView list = (ListView) findViewById(R.id.directory_picker_list);
		mAdapter = new FolderAdapter(this, this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new FolderItemClickListener(this));
		((Button) findViewById(R.id.directory_picker_ok)).setOnClickListener(new OkClickListener(this));
		((Button) findViewById(R.id.directory_picker_cancel)).setOnClickListener(new CancelClickListener(this));
		listFolder();
	}

	private static String withSeparator(String dir) {
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	boolean isRootDir() {
		return mCurDir.equals(mRootDir);
	}

	/** Opens a folder of the list; a file is not opened. */
	void goSubFolder(FolderInfo folderInfo) {
		if (folderInfo == null || !folderInfo.isDirectory) {
			return;
		}
		mCurDir = withSeparator(mCurDir + folderInfo.name);
		listFolder();
	}

	void goUpFolder() {
		if (isRootDir()) {
			return;
		}
		String parent = new File(mCurDir).getParent();
		mCurDir = (parent == null || !withSeparator(parent).startsWith(mRootDir)) ? mRootDir : withSeparator(parent);
		listFolder();
	}

	private void listFolder() {
		mFolderInfoList.clear();
		File[] files = new File(mCurDir).listFiles(new AllFilesFilter(this));
		if (files != null) {
			for (File file : files) {
				FolderInfo info = new FolderInfo(this);
				info.name = file.getName();
				info.isDirectory = file.isDirectory();
				mFolderInfoList.add(info);
			}
		}
		Collections.sort(mFolderInfoList, new Comparator<FolderInfo>() {

			@Override
			public int compare(FolderInfo a, FolderInfo b) {
				if (a.isDirectory != b.isDirectory) {
					return a.isDirectory ? -1 : 1;
				}
				return a.name.compareToIgnoreCase(b.name);
			}
		});
		mCurDirView.setText(mCurDir);
		mAdapter.notifyDataSetChanged();
	}

	/** Returns the folder shown, when it has room for the file. */
	void onOk() {
		if (mSourcePath != null && new File(mSourcePath).length() > new File(mCurDir).getUsableSpace()) {
			MailToast.makeText(R.string.hint_no_space, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("filepath", mCurDir);
		setResult(RESULT_OK, data);
		finish();
	}

	void onCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
