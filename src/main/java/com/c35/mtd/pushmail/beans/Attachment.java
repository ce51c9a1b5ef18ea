/*
 * Bundles the widgets of one attachment row with the attachment and the mail it belongs to, so one
 * object reaches both views and data. The views are public fields assigned directly; the
 * attachment and mail are private and go through getters and setters with no checks.
 */
package com.c35.mtd.pushmail.beans;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.c35.mtd.pushmail.view.MessageDetailFragment;

/** The views of one attachment row of the mail screen, with the attachment and its mail. */
public class Attachment {

	public MessageDetailFragment.MessageHolder messageHolder;
	public ImageView iconView;
	public Button previewButton;
	public Button viewButton;
	public Button saveButton;
	public Button downloadButton;
	public Button cancelButton;
	public ProgressBar progressBar;
	public LinearLayout compressitemsContainer;
	public boolean unfoldFlag;

	private C35Attachment c35Attachment;
	private C35Message msg;

	public C35Attachment getC35Attachment() {
		return c35Attachment;
	}

	public void setC35Attachment(C35Attachment c35Attachment) {
		this.c35Attachment = c35Attachment;
	}

	public C35Message getMsg() {
		return msg;
	}

	public void setMsg(C35Message msg) {
		this.msg = msg;
	}
}
