/*
 * Shows the current account's attachments as a paged, filterable list and lets the user open,
 * preview online or save a copy of each one. On resume, refreshAttachmentsArray reloads
 * arrayAttachmentAll from the local database. doShowFliter then copies the entries that match the
 * current filter, from index 0 through showItemInAll, into arrayAttachmentsToShow and rebuilds the
 * adapter. loadMoreLocal moves showItemInAll forward one page at a time. When the local list runs
 * out, it submits a server-load runnable and sets loadMoreFromServer, so the next
 * refreshAttachmentsArray continues the paging. Saving goes through DirectoryPicker and
 * onActivityResult, which record each saved path in shared preferences under the key
 * "<getPath(mailId)>/<id>".
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.store.C35Transport;
import com.c35.mtd.pushmail.util.AttachmentUtil;
import com.c35.mtd.pushmail.util.FileUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.view.PullView;
import com.c35.mtd.pushmail.view.PullView.RefreshListener;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Common Attachment list screen.</p>Show attachments in one account
 *
 */
public class AttachmentListActivity extends ListActivity implements View.OnClickListener, RefreshListener {

	private static final String TAG = "AttachmentListActivity";

	private static final int LOAD_PAGESIZE_FROM_SERVER = 30;
	/**
	 * refreshFilterListText clamps this index to size - 1 when the list is shorter, and
	 * loadMoreLocal only ever moves it forward.
	 */
	private int showItemInAll = 9; // Number of attachments show in All list, 9 means show top 10
	/**
	 * The handler receives these codes; in this class only MSG_NO_NETWORK_CONNECTION and
	 * MSG_CLOSE_PULLVIEW are sent, from doRefreshFromServer and onPreView.
	 */
	private static final int MSG_SYNC_ATTACHMENTSLIST_FINISH = 1408;
	private static final int MSG_GETATTACHMENTSLIST_FAILD = 1409;
	private static final int MSG_SYNC_ATTACHMENTSLIST_FAILD = 1410;
	private static final int MSG_GETATTACHMENTSLIST_FINISH = 1411;
	private static final int MSG_REFRESH_ATTACHMENT_LISTVIEW_HIDE_PULL_VIEW = 1412;
	private static final int MSG_GETATTACHMENTSLIST_FINISH_NULL = 1413;
	private static final int MSG_NO_NETWORK_CONNECTION = 1414;
	private static final int MSG_CLOSE_PULLVIEW = 1415;

	/**
	 * doRefreshFromServer(true) checks for -1 to choose a full list load instead of an incremental
	 * sync.
	 */
	int allAttachmentsOnServer = -1; // default -1, stands for invalid and need reload
	AttachmentListHandler handler = new AttachmentListHandler(this, (byte) 0);
	ListView listViewAttachment;
	
	/**
	 * arrayAttachmentsToShow is the subset handed to the adapter. Both lists are replaced, not
	 * cleared, when rebuilt, and changeAdapter wraps the new list in a fresh adapter.
	 */
	List<C35Attachment> arrayAttachmentsToShow;
	List<C35Attachment> arrayAttachmentAll;
	private AttachmentAdapter listAdapter;

	private RelativeLayout layoutTitle;
	private ImageView imgBack;
	private TextView textTitle;
	/**
	 * Filter codes read by the switches in loadMoreLocal, doShowFliter and refreshFilterListText.
	 * Any other value matches no case, so those switches add nothing.
	 */
	private static final int SHOW_ALL = 0;
	private static final int SHOW_PIC = 1;
	private static final int SHOW_DOC = 2;
	int mFilter = SHOW_ALL;

	private TextView textviewFliterAllCount;
	private TextView textviewFliterPicCount;
	private TextView textviewFliterDocCount;
	PopupWindow mPopWindowFliter;
	/**
	 * popAccountWindowX is never assigned, so the popup's horizontal offset stays 0.
	 */
	private int popAccountWindowX; // not change during the life cycle
	private int popAccountWindowY; // not change during the life cycle
	View mFooterView;
	TextView textFooterView;
	ProgressBar progressFooterView;

	/**
	 * loadMoreLocal adds at most this many matching entries per call.
	 */
	private int showPageSize = 10; // Number of items added per local page

	MessagingController mController;
	AttachmentListSyncListener mListener;
	private View viewWater;
	TextView textWater;
	/**
	 * Set by loadMoreLocal when it hands paging to the server. refreshAttachmentsArray consumes it
	 * and resets it to false before continuing the local paging.
	 */
	boolean loadMoreFromServer = false;
	/**
	 * changeAdapter(false) restores this row and pixel offset; changeAdapter(true) resets both to
	 * 0.
	 */
	int scrollPos = 0;
	int scrollTopY = 0;
	// true when no more attachments are expected from the server
	boolean refreshedAll = false;
	/**
	 * Set to true by doRefreshFromServer before either of its two load runnables is submitted.
	 */
	boolean refreshNew = false;
	/**
	 * Holds the attachment across the DirectoryPicker round trip, because onActivityResult reads
	 * only the "filepath" extra from the returned intent.
	 */
	private C35Attachment mTempAttachment;
	/**
	 * Target name for the next save. It is cleared after each save attempt so that the next dialog
	 * starts without a name.
	 */
	private String fileName;
	private String filepath;
	private static final int REQUEST_CODE_SAVE = 112;

	PullView pullView;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Keep the last touch event for FilePreviewActivity
		FilePreviewActivity.me = ev;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called once from onCreate. It builds the filter popup, whose three count views
	 * refreshFilterListText fills in later. The width is an integer resource scaled by density:
	 * for example, 150 × 2.0 gives 300 px.
	 */
	public void initFilterPopWindow() {
		View viewAttachmentPopWindow = this.getLayoutInflater().inflate(R.layout.attachment_popwindow, null);
		textviewFliterAllCount = (TextView) viewAttachmentPopWindow.findViewById(R.id.attachment_text_filter_all_count);
		textviewFliterPicCount = (TextView) viewAttachmentPopWindow.findViewById(R.id.attachment_text_filter_pic_count);
		textviewFliterDocCount = (TextView) viewAttachmentPopWindow.findViewById(R.id.attachment_text_filter_doc_count);
		viewAttachmentPopWindow.setFocusableInTouchMode(true);
		viewAttachmentPopWindow.setOnKeyListener(new AttachmentKeyListener(this)
		);
		int iWidth = (int) (getResources().getInteger(R.integer.width_attachment_popwindow) * EmailApplication.density);
		mPopWindowFliter = new PopupWindow(viewAttachmentPopWindow, iWidth, LayoutParams.WRAP_CONTENT, false);

		// A nearly transparent background. PopupWindow needs a background drawable before outside
		// touches will dismiss it.
		mPopWindowFliter.setBackgroundDrawable(new ColorDrawable(Color.argb(5, 239, 239, 239)));
		// Set the pop window focusable(avoid the click effect for the up activity)
		mPopWindowFliter.setFocusable(true);
		// Set the pop window disappear when touch outside
		mPopWindowFliter.setOutsideTouchable(true);
		mPopWindowFliter.setOnDismissListener(new AttachmentPopupDismissListener(this));

		RelativeLayout layoutFliterAll = (RelativeLayout) viewAttachmentPopWindow
				.findViewById(R.id.attachment_layout_filter_all);
		RelativeLayout layoutFliterPic = (RelativeLayout) viewAttachmentPopWindow
				.findViewById(R.id.attachment_layout_filter_pic);
		RelativeLayout layoutFliterDoc = (RelativeLayout) viewAttachmentPopWindow
				.findViewById(R.id.attachment_layout_filter_doc);

		layoutFliterAll.setOnClickListener(new AttachmentFilterAllClickListener(this));
		layoutFliterPic.setOnClickListener(new AttachmentFilterPicClickListener(this));
		layoutFliterDoc.setOnClickListener(new AttachmentFilterDocClickListener(this));
	}

	/**
	 * @param more
	 *            true to load more attachments, false to refresh the newest
	 * @return false if no network is available
	 */
	private boolean doRefreshFromServer(boolean more) {
		// Check internet is connect
		if (NetworkUtil.isNetworkAvailable()) {
			// more == false refreshes the newest page. more == true does a full load while the
			// server count is unknown (-1), and an incremental sync otherwise.
			if (!more) {
				// 同步最新
				Debug.v(TAG, "同步最新~~~~~~~~~~~~~~~~~");
				refreshNew = true;
				C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new LoadAttachmentListRunnable(this));
			} else if (allAttachmentsOnServer == -1) {
				refreshNew = true;
				C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new AttachmentListLoadRunnable(this));
			} else {
				Debug.v(TAG, "同步全部~~~~~~~~~~~~~~~~~");
				C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new AttachmentSyncRunnable(this));
			}
		} else {
			// Without a network, both messages go to the handler and false is returned, so
			// loadMoreLocal can reset its footer from "loading" to "load more".
			handler.sendEmptyMessage(MSG_NO_NETWORK_CONNECTION);
			handler.sendEmptyMessage(MSG_CLOSE_PULLVIEW); // hide PullView Head
			return false;
		}

		return true;
	}

	/**
	 * File normalises the joined path. The result is used as the prefix of every saved-copy
	 * preference key.
	 */
	private String getPath(String msgId) {
		File tmpf = new File(GlobalConstants.ATTACHMENT_PATH + msgId);
		return tmpf.getPath();
	}

	/**
	 * Returns the local path of the stored attachment file.
	 * 
	 * @param attachment
	 * @return the path, or null if the store URI is invalid
	 */
	private String initSourcePath(C35Attachment attachment) {
		String AttachmentPath = null;
		try {
			// Uncompressed: uses the attachment's own path if set, else "<store path>_att/<id>".
			// For example, store path /data/acct with id 42 gives /data/acct_att/42. Compressed
			// attachments add "_" plus the changed file name to that fallback.
			if (!attachment.isCompress()) {
				if (attachment.getPath() != null && !attachment.getPath().equals("")) {
					AttachmentPath = attachment.getPath();
				} else {
					AttachmentPath = (new URI(EmailApplication.getCurrentAccount().getLocalStoreUri())).getPath() + "_att/"
							+ attachment.getId();
				}
				Debug.d("attachment.getC35Attachment()path==", AttachmentPath);

			} else {
				if (attachment.getPath() != null && !attachment.getPath().equals("")) {
					AttachmentPath = attachment.getPath();
				} else {
					AttachmentPath = (new URI(EmailApplication.getCurrentAccount().getLocalStoreUri())).getPath() + "_att/"
							+ attachment.getId() + "_" + C35Transport.getAttFileNameChange(attachment);
				}
				Debug.d("attachment.getC35Attachment()path==", AttachmentPath);

			}
		} catch (URISyntaxException e) {
			Debug.e(TAG, "failfast_AA", e);
		}
		return AttachmentPath;
	}

	private void initViewheight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// Lifts the popup by 2.25% of the screen height. For example, a height of 1280 gives 28.8,
		// truncated and negated to -28.
		popAccountWindowY = -(int) (screenHeight * 0.0225);
	}

	final void loadMoreLocal() {
		textFooterView.setText(R.string.attachment_list_loading);
		progressFooterView.setVisibility(View.VISIBLE);
		// When showItemInAll already points at the last entry, nothing is left locally and the
		// else branch decides between ending and asking the server.
		if (showItemInAll != arrayAttachmentAll.size() - 1) { // ensure no over index
			int count = 0;
			// Scans forward from the next index. While fewer than showPageSize matches have been
			// added, showItemInAll advances to each scanned index, so skipped non-matching entries
			// also count as shown. Example with SHOW_ALL, size 25, showItemInAll 9: the first call
			// adds 10 through 19 and stops at j = 20; the second call adds 20 through 24.
			for (int j = showItemInAll + 1; j < arrayAttachmentAll.size(); j++) {
				if (count < showPageSize) {
					showItemInAll = j;
				} else {
					break;
				}
				switch (mFilter) {
				case SHOW_ALL:
					arrayAttachmentsToShow.add(arrayAttachmentAll.get(j));
					count++;
					break;
				case SHOW_PIC:
					if (AttachmentUtil.isPicture(arrayAttachmentAll.get(j).getFileName())) {
						arrayAttachmentsToShow.add(arrayAttachmentAll.get(j));
						count++;
					}
					break;
				case SHOW_DOC:
					if (AttachmentUtil.isDocument(arrayAttachmentAll.get(j).getFileName())) {
						arrayAttachmentsToShow.add(arrayAttachmentAll.get(j));
						count++;
					}
					break;
				}
			}
			
			// Passing false keeps the scroll position, so the newly appended rows appear below the
			// current view.
			changeAdapter(false);
			refreshFilterListText();
		} else {
			// refreshedAll means the server has nothing more to send: a toast is shown and the
			// footer returns to "load more".
			if (refreshedAll) {
				// load to end
				MailToast.makeText(R.string.attachment_list_no_more_text, 1).show();
				textFooterView.setText(R.string.attachment_list_load_more);
				progressFooterView.setVisibility(View.GONE);
			} else {
				if (!doRefreshFromServer(true)) {
					textFooterView.setText(R.string.attachment_list_load_more);
					progressFooterView.setVisibility(View.GONE);
				} else {
					// The footer stays in its loading state until refreshAttachmentsArray sees
					// this flag after the server load.
					loadMoreFromServer = true;
				}
			}
		}
	}

	/**
	 * Every call builds a new adapter instead of notifying the existing one. It then restores or
	 * resets the scroll position and puts the footer back to "load more".
	 */
	private void changeAdapter(boolean isInit) {
		listAdapter = new AttachmentAdapter(this, this, arrayAttachmentsToShow);
		listViewAttachment.setAdapter(listAdapter);
		if (!isInit) {
			listViewAttachment.setSelectionFromTop(scrollPos, scrollTopY);
		} else {
			scrollPos = 0;
			scrollTopY = 0;
		}
		textFooterView.setText(R.string.attachment_list_load_more);
		progressFooterView.setVisibility(View.GONE);
	}

	/**
	 * Called from onResume. When there is no network, a toast is shown and the empty-list
	 * watermark text changes to the failure message.
	 */
	private void loadNewFromServer() {
		Debug.v(TAG, "----------------------get New FromServer");
		if (NetworkUtil.isNetworkAvailable()) {
			C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new AttachmentLoadTask(this));
		} else {
			MailToast.makeText(R.string.common_network_error, 1).show();
			textWater.setText(R.string.attachment_list_load_faild);
		}
	}

	/**
	 * Path resolution order: first a saved copy recorded in preferences, if that file still
	 * exists; then "<store>_att/<id>" for ids not starting with "Local"; then the attachment's own
	 * path for "Local" ids, if that file exists.
	 */
	final void onView(final C35Attachment attachment) {
		if (!StoreDirectory.isSDCardExistandAvailable()) {
			Debug.e(TAG, " No Available  Store");
			MailToast.makeText(getString(R.string.attachment_view_no_sdcard), 1).show();
			return;
		}
		String id = attachment.getId();
		String fullAttachmentPath = "";
		if (null == id || id.equals("")) {
			return;
		}
		SharedPreferences sharedPref = getSharedPreferences("com.c35.mtd.pushmail.activity.DirectoryPicker.pref_info",
				MODE_PRIVATE);
		fullAttachmentPath = sharedPref.getString((getPath(attachment.getMailId())) + "/" + id, "");
		File file = new File(fullAttachmentPath);
		if (!("".equals(fullAttachmentPath)) && file.exists()) {
			fullAttachmentPath = file.getAbsolutePath();
		} else {
			if (!id.startsWith("Local")) {
				try {
					fullAttachmentPath = (new URI(EmailApplication.getCurrentAccount().getLocalStoreUri())).getPath() + "_att"
							+ File.separator + id;
				} catch (URISyntaxException e) {
					fullAttachmentPath = "";
					Debug.e(TAG, "failfast_AA", e);
				}
			} else {
				String AttachmentPath = attachment.getPath();
				if (id.startsWith("Local") && AttachmentPath != null && !AttachmentPath.equals("")) {
					if (new File(AttachmentPath).exists()) {
						fullAttachmentPath = AttachmentPath;
					}
				}
			}
		}
		// The resolved path only decides whether opening goes ahead. The copy source is recomputed
		// by initSourcePath, copied into FILE_PATH_FOR_OPEN under a name with path separators
		// replaced, and then handed to FileUtil.fileHandle.
		if (!fullAttachmentPath.equals("")) {
			String destPath = GlobalConstants.FILE_PATH_FOR_OPEN;
			fullAttachmentPath = initSourcePath(attachment);
			String openFileName = toLocalFileName(C35Transport.getAttFileNameChange(attachment));
			FileUtil.copyFile(fullAttachmentPath, destPath, openFileName);
			FileUtil.fileHandle(
					GlobalConstants.FILE_PATH_FOR_OPEN + File.separator + openFileName,
					openFileName, this);
		} else {
			MailToast.makeText(getString(R.string.file_not_exits), 1).show();
		}

	}

	/**
	 * Opens the online preview of the attachment.
	 * 
	 * @param attachment
	 */
	final void onPreView(final C35Attachment attachment) {
		// Without a connection, only the handler message is sent. Otherwise the preview screen
		// opens with the attachment's cid, name, id, mail id and the account uuid.
		if (!ShowNoConnectionActivity.isConnectInternet()) {
			handler.sendEmptyMessage(MSG_NO_NETWORK_CONNECTION);
		} else {
			FilePreviewActivity.actionFilePreviewActivity(this, attachment.getCid(), attachment.getFileName(), null,
					attachment.getId(), attachment.getMailId(), EmailApplication.getCurrentAccount().getUuid()); 
		}
	}

	/**
	 * The preference key adds "_<sID>" for compressed attachments. This is the same form that
	 * onActivityResult writes, so a second save of the same attachment is detected.
	 */
	final void onSave(final C35Attachment attachment) {
		if (!StoreDirectory.isSDCardExistandAvailable()) {
			Debug.e(TAG, " No Available  Store");
			MailToast.makeText(getString(R.string.common_show_no_sdcard_text), 1).show();
			return;
		}
		// Check whether has save before
		String id = attachment.getId();
		if (!TextUtils.isEmpty(id)) {
			String fullAttachmentPath = "";
			SharedPreferences sharedPref = getSharedPreferences("com.c35.mtd.pushmail.activity.DirectoryPicker.pref_info",
					MODE_PRIVATE);
			fullAttachmentPath = sharedPref.getString(
					getPath(attachment.getMailId()) + "/" + id + (attachment.isCompress() ? "_" + attachment.getsID() : ""), "");
			File file = new File(fullAttachmentPath);

			String AttachmentPath = null;
			// If the attachment was already saved and the file still exists, only a toast with
			// that path is shown and no picker opens.
			if (!("".equals(fullAttachmentPath)) && file.exists()) {
				MailToast.makeText(String.format(getString(R.string.attachment_save_completed_text), fullAttachmentPath, ""), 2)
						.show();
			} else {
				// Ids not starting with "Local" map to the account store without an existence
				// check. "Local" ids use their own path only if that file exists.
				if (!attachment.getId().startsWith("Local")) {
					try {
						AttachmentPath = (new URI(EmailApplication.getCurrentAccount().getLocalStoreUri())).getPath() + "_att"
								+ File.separator + attachment.getId();
					} catch (URISyntaxException e) {
						Debug.e(TAG, "failfast_AA", e);
					}

				} else if (attachment.getId().startsWith("Local") && attachment.getPath() != null
						&& !attachment.getPath().equals("") && (new File(attachment.getPath())).exists()) {
					AttachmentPath = attachment.getPath();
				}
				if (AttachmentPath != null && !AttachmentPath.equals("")) {
					openSaveDialog(attachment, AttachmentPath);
				} else {
					MailToast.makeText(getString(R.string.file_not_exits), 1).show();
				}
			}
		}
	}

	/**
	 * originalInfo goes out as the "path" extra. The fileName field goes out as "filename" and is
	 * null unless an earlier save failed to reset it.
	 */
	private void openSaveDialog(C35Attachment attachment, String originalInfo) {
		try {
			mTempAttachment = attachment;
			// intent to call the DirectoryPicker activity
			Intent intent = new Intent(this, DirectoryPicker.class);
			intent.putExtra("com.c35.mtd.pushmail.activity.DirectoryPicker.filename", attachment.getFileName());
			intent.putExtra("filename", fileName);
			Debug.i(TAG, "openSaveDialog" + attachment.getFileName());
			intent.putExtra("path", originalInfo);
			startActivityForResult(intent, REQUEST_CODE_SAVE);
		} catch (Exception e) {
			Debug.e(TAG, "openSaveDialog()->e.getMessage()", e);
		}
	}

	/**
	 * Copies the attachment into the directory chosen in DirectoryPicker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Debug.i(TAG, "onActivityResult--- requestCode: " + requestCode + "    resultCode: " + resultCode);
		if (requestCode == REQUEST_CODE_SAVE) {
			if (resultCode == Activity.RESULT_OK) {
				// The folder under ATTACHMENT_PATH named by the mail id. A null mTempAttachment
				// leaves just ATTACHMENT_PATH, although the body below then does nothing.
				String sourcePath = GlobalConstants.ATTACHMENT_PATH + (mTempAttachment != null ? mTempAttachment.getMailId() : "");

				File file = new File(sourcePath);
				try {
					if (mTempAttachment != null) {
						Debug.v(TAG, "temp attachment isnot null");
						C35Attachment attachment = mTempAttachment;
						SharedPreferences sharedPref = getSharedPreferences(
								"com.c35.mtd.pushmail.activity.DirectoryPicker.pref_info", MODE_PRIVATE);
						String fullAttachmentPath = "";
						fullAttachmentPath = sharedPref.getString((getPath(mTempAttachment.getMailId())) + "/" + attachment.getId(),
								"");

						// With no saved path on record, DEF_DIR stands in so the cleanup checks
						// below still run.
						if (fullAttachmentPath.length() <= 0) {
							fullAttachmentPath = GlobalConstants.DEF_DIR;
						}

						// Deletes the earlier copy of this attachment from the mail folder, and
						// removes the folder once it is empty.
						if (!("".equals(fullAttachmentPath)) && file.exists()) {
							new File(file, attachment.getFileName()).delete();

							if (file.listFiles().length == 0) {
								file.delete();
							}
						}
						// The mail folder is recreated only when the recorded path is exactly that
						// folder followed by "/".
						if (fullAttachmentPath.equals(file.getPath() + "/") && !file.exists()) {
							file.mkdirs();
						}
						filepath = data.getStringExtra("filepath");
						// Lists only plain files in the chosen folder; subdirectories are skipped.
						ArrayList<String> templist = getFileName(filepath, new ArrayList<String>());
						String attachmentFileName = toLocalFileName(attachment.getFileName());
						fileName = fileName == null ? attachmentFileName : toLocalFileName(fileName);
						// On a name clash, a number is inserted before the extension. If only
						// report.pdf exists, the result is report(01).pdf. With report.pdf and
						// report(01).pdf, the sorted second-to-last entry is report(01).pdf, which
						// gives (02). From ten matches onward the number has no leading zero.
						if (templist.contains(attachmentFileName)) {// 判断列表中是否存在文件名
							ArrayList<String> list = getAssignFileList(templist, attachmentFileName);
							Object[] listtemp = list.toArray();
							Arrays.sort(listtemp);
							String sbfilename = "";
							if (listtemp.length >= 2) {
								sbfilename = listtemp[listtemp.length - 2].toString();
							}

							if (list.size() == 1) {
								fileName = getNewStringAdd(attachmentFileName, "(01)");
							} else if (list.size() < 10) {
								fileName = getNewStringAdd(attachmentFileName,
										"(0" + (Integer.valueOf(getNewStringDracket(sbfilename)) + 1) + ")");
							} else {
								fileName = getNewStringAdd(attachmentFileName,
										"(" + (Integer.valueOf(getNewStringDracket(sbfilename)) + 1) + ")");
							}
						}
						Debug.d(TAG, "filepath" + filepath);
						Debug.d(TAG, "fileName" + fileName);
						// Copies from the path that initSourcePath builds into the picked folder
						// under the final name.
						FileUtil.copyFile(initSourcePath(attachment), filepath, fileName);

						// Records the saved location under the same key form onSave checks,
						// including "_<sID>" for compressed attachments.
						Editor edit = sharedPref.edit();
						edit.putString((getPath(mTempAttachment.getMailId())) + "/" + attachment.getId()
								+ (attachment.isCompress() ? "_" + attachment.getsID() : ""), filepath + fileName);
						edit.commit();
						MailToast.makeText(String.format(getString(R.string.attachment_save_completed_text), filepath, fileName), 2)
								.show();
						fileName = null;
					} else {
						Debug.v(TAG, "temp attachment is null");
					}

				} catch (Exception e) {
					Debug.e(TAG, "onActivityResult()->e.getMessage()", e);
					fileName = null;
					MailToast.makeText(e.toString(), 1).show();
				}

				// Cleared after every RESULT_OK result, whether the save succeeded or not.
				mTempAttachment = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Turns a file name into a single path element inside its directory.
	 */
	private static String toLocalFileName(String name) {
		// Replaces both slash kinds with "_", so the name stays a single path element. For
		// example, "a/b.txt" becomes "a_b.txt", and "." or ".." become "_" or "__".
		if (name == null) {
			return null;
		}
		String result = name.replace('/', '_').replace('\\', '_');
		if (result.equals(".") || result.equals("..")) {
			result = result.replace('.', '_');
		}
		return result;
	}

	/**
	 * Returns a new file name with changeName inserted before the extension, e.g. name(01).txt
	 * 
	 * @param fileName
	 * @param changeName
	 * @return
	 */
	private static String getNewStringAdd(String fileName, String changeName) {

		// The last dot counts as the extension start only if the first dot is not at index 0.
		// "report.tar.gz" with "(01)" gives "report.tar(01).gz", while ".profile" gets the suffix
		// appended at the end.
		int lastPoint = (fileName.indexOf(".") != -1) ? ((fileName.indexOf(".") > 0) ? (fileName.lastIndexOf(".")) : -1) : -1;
		String newStr = "";
		if (lastPoint != -1) {
			newStr = (fileName.substring(0, fileName.lastIndexOf("."))) + changeName
					+ (fileName.substring(fileName.lastIndexOf("."), fileName.length()));
		} else {
			newStr = fileName + changeName;
		}
		return newStr;
	}

	/**
	 * Removes a "(...)" group that ends right before the extension dot: "a(03).txt" becomes
	 * "a.txt". Names without that pattern, or without a dot, come back unchanged.
	 */
	private static String getNewStringDe1(String fileName) {

		int lastPoint = (fileName.indexOf(".") != -1) ? ((fileName.indexOf(".") > 0) ? (fileName.lastIndexOf(".")) : -1) : -1;
		String newStr = "";
		if (lastPoint != -1) {
			newStr = fileName.substring(lastPoint - 1, lastPoint);
		} else {
			newStr = "";
		}
		if (newStr.equals(")")) {
			newStr = fileName.substring(0, fileName.lastIndexOf("(")) + fileName.substring(fileName.lastIndexOf("."), fileName.length());
		} else {
			newStr = fileName;
		}
		return newStr;
	}

	/**
	 * Returns the text inside the last parentheses when ")" comes right before the extension:
	 * "a(03).txt" gives "03". Otherwise the whole name is returned.
	 */
	private static String getNewStringDracket(String fileName) {

		int lastPoint = (fileName.indexOf(".") != -1) ? ((fileName.indexOf(".") > 0) ? (fileName.lastIndexOf(".")) : -1) : -1;
		String newStr = "";
		if (lastPoint != -1) {
			newStr = fileName.substring(lastPoint - 1, lastPoint);
		} else {
			newStr = "";
		}
		if (newStr.equals(")")) {
			newStr = fileName.substring(fileName.lastIndexOf("(") + 1, fileName.lastIndexOf(")"));
		} else {
			newStr = fileName;
		}
		return newStr;
	}

	/**
	 * Keeps the names whose un-numbered form matches the attachment's, so "a.txt", "a(01).txt" and
	 * "a(02).txt" are all grouped under "a.txt".
	 */
	public static ArrayList<String> getAssignFileList(ArrayList<String> list, String fileName) {
		ArrayList<String> newlist = new ArrayList<String>();
		String newstr = getNewStringDe1(fileName);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			String name = list.get(i).toString().trim();
			if (getNewStringDe1(name).equals(newstr.trim())) {
				newlist.add(name);
			}

		}
		return newlist;
	}

	/**
	 * Appends the names of the non-directory entries at path to the given list, which is then
	 * returned.
	 */
	public static ArrayList<String> getFileName(String path, ArrayList<String> list) {
		File file = new File(path);
		File[] tempList = file.listFiles();

		for (int i = 0; i < tempList.length; i++) {
			if (tempList[i].isDirectory()) {
			} else {
				list.add(tempList[i].getName());
			}
		}
		return list;
	}

	/**
	 * @param filter
	 * @param isInit
	 *            true resets the list scroll position, false keeps it
	 */
	final void doShowFliter(int filter, boolean isInit) {
		// Dismisses the popup first, because a filter click in the popup ends up here.
		if (mPopWindowFliter.isShowing()) {
			mPopWindowFliter.dismiss();
		}

		// Only indexes 0 through showItemInAll are examined, so a filter shows just the matches
		// inside the already-paged window. For example, three pictures among the first ten entries
		// give three rows under SHOW_PIC.
		arrayAttachmentsToShow = new ArrayList<C35Attachment>();
		mFilter = filter;

		switch (filter) {
		case SHOW_ALL:
			for (int index = 0; index <= showItemInAll; index++) {
				if (arrayAttachmentAll.size() > index) {
					arrayAttachmentsToShow.add(arrayAttachmentAll.get(index));
				}
			}
			break;
		case SHOW_PIC:
			for (int index = 0; index <= showItemInAll; index++) {
				if (arrayAttachmentAll.size() > index) {
					if (AttachmentUtil.isPicture(arrayAttachmentAll.get(index).getFileName())) {
						arrayAttachmentsToShow.add(arrayAttachmentAll.get(index));
					}
				}
			}
			break;
		case SHOW_DOC:
			for (int index = 0; index <= showItemInAll; index++) {
				if (arrayAttachmentAll.size() > index) {
					if (AttachmentUtil.isDocument(arrayAttachmentAll.get(index).getFileName())) {
						arrayAttachmentsToShow.add(arrayAttachmentAll.get(index));
					}
				}
			}
			break;
		}

		changeAdapter(isInit);

		refreshFilterListText();

	}
	
	

	private void refreshFilterListText() {
		int picCount = 0;
		int docCount = 0;
		if ((arrayAttachmentAll != null) && (arrayAttachmentAll.size() > 0)) {
			// Counts pictures and documents inside the paged window only. A name that is both a
			// picture and a document counts as a picture.
			if (showItemInAll < arrayAttachmentAll.size()) {
				for (int index = 0; index <= showItemInAll; index++) {
					if (AttachmentUtil.isPicture(arrayAttachmentAll.get(index).getFileName())) {
						picCount++;
					} else if (AttachmentUtil.isDocument(arrayAttachmentAll.get(index).getFileName())) {
						docCount++;
					}
				}
			} else {
				// If the list shrank below the window, showItemInAll is clamped. For example, size
				// 4 with showItemInAll 9 becomes 3, and "All" shows "(4)".
				showItemInAll = arrayAttachmentAll.size() - 1;
				for (C35Attachment a : arrayAttachmentAll) {
					if (AttachmentUtil.isPicture(a.getFileName())) {
						picCount++;
					} else if (AttachmentUtil.isDocument(a.getFileName())) {
						docCount++;
					}
				}
			}
		}

		if ((arrayAttachmentAll != null) && (arrayAttachmentAll.size() > 0)) {
			textviewFliterAllCount.setText("(" + (showItemInAll + 1) + ")");
		} else {
			textviewFliterAllCount.setText("(0)");
		}
		textviewFliterPicCount.setText("(" + picCount + ")");
		textviewFliterDocCount.setText("(" + docCount + ")");

		switch (mFilter) {
		case SHOW_ALL:
			textTitle.setText(R.string.attachment_title_text);
			break;
		case SHOW_PIC:
			textTitle.setText(R.string.attachment_filter_picture_text);
			break;
		case SHOW_DOC:
			textTitle.setText(R.string.attachment_filter_document_text);
			break;
		}
	}

	final boolean refreshAttachmentsArray(int filter) {
		// Shows the last update time recorded for the ".Attachments" list before reloading the
		// database copy.
		pullView.setUpdateDate(mController.getLastUpdate(EmailApplication.getCurrentAccount(), ".Attachments"));
		arrayAttachmentAll = new ArrayList<C35Attachment>();
		arrayAttachmentAll = mController.getAttachmentsFromAttachmentsListDB(EmailApplication.getCurrentAccount(),EmailApplication.getCurrentAccount().getUuid());
		arrayAttachmentsToShow = new ArrayList<C35Attachment>();
		// always remove -> add footer view
		listViewAttachment.removeFooterView(mFooterView);
		if ((arrayAttachmentAll != null) && (arrayAttachmentAll.size() > 0)) {
			viewWater.setVisibility(View.GONE);
			listViewAttachment.addFooterView(mFooterView);
			Debug.v(TAG, "remove then add footer View !");
		} else {
			listViewAttachment.removeFooterView(mFooterView);
			viewWater.setVisibility(View.VISIBLE);
		}
		// Rebuilds the visible list with the current filter and keeps the scroll position.
		doShowFliter(mFilter, false);
		if (loadMoreFromServer) {
			loadMoreFromServer = false;
			loadMoreLocal();
		}
		// 等于0也去取服务器
		if (arrayAttachmentAll == null || arrayAttachmentAll.size() == 0) {
			return false;
		}
		return true;
	}

	@Override // Activity
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attachment_listview_layout);
		// The listener stays registered with the shared controller until onDestroy removes it.
		mListener = new AttachmentListSyncListener(this, (byte) 0);

		mController = MessagingController.getInstance(getApplication());
		mController.addListener(mListener);

		imgBack = (ImageView) findViewById(R.id.attachment_imageview_back);
		layoutTitle = (RelativeLayout) findViewById(R.id.attachment_layout_title);
		textTitle = (TextView) findViewById(R.id.attachment_title_text);
		pullView = (PullView) findViewById(R.id.attachment_pull_View);
		viewWater = findViewById(R.id.attachment_view_water);
		textWater = (TextView) findViewById(R.id.attachment_text_water);
		pullView.setRefreshListener(this);
		imgBack.setOnClickListener(this);
		layoutTitle.setOnClickListener(this);

		listViewAttachment = (ListView) getListView();
		listViewAttachment.setFastScrollEnabled(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mFooterView = inflater.inflate(R.layout.attachment_footerview_more_data, null, false);
		textFooterView = (TextView) mFooterView.findViewById(R.id.attachment_footerview_text);
		progressFooterView = (ProgressBar) mFooterView.findViewById(R.id.attachment_footerview_progressbar);

		// The popup and the footer must exist before onResume runs refreshAttachmentsArray, which
		// uses both.
		initFilterPopWindow();
		initViewheight();

		listViewAttachment.setOnItemClickListener(new AttachmentListItemClickListener(this));

		listViewAttachment.setOnScrollListener(new AttachmentListScrollListener(this));
	}

	@Override
	public void onClick(View view) {
		int itemId = view.getId();
		if (itemId == R.id.attachment_imageview_back) {
			finish();
		} else if (itemId == R.id.attachment_layout_title) {
			// Drops the filter popup below the title bar, using the offsets computed once in
			// initViewheight.
			mPopWindowFliter.showAsDropDown(findViewById(R.id.attachment_layout_title), popAccountWindowX, popAccountWindowY);
		}
	}

	@Override
	protected void onResume() {
		// The flag stays true from here until onPause.
		GlobalVariable.setInboxFront(true);
		// An empty local list always triggers a server load. A non-empty list triggers one only
		// when the account has auto-sync on.
		if (!refreshAttachmentsArray(mFilter)) {
			/* get attachment from server */
			loadNewFromServer();
		} else {
			if (EmailApplication.getCurrentAccount().isAutoSync()) {
				loadNewFromServer();
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		GlobalVariable.setInboxFront(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mController != null && mListener != null) {
			mController.removeListener(mListener);
		}
		super.onDestroy();
	}

	@Override
	public void onMove() {

	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh always fetches the newest page rather than the next older one.
		doRefreshFromServer(false);

	}

	@Override
	public void onRestore() {

	}
}
