/*
 * Click handler that switches AttachmentListActivity to filter 1 through doShowFliter, or only
 * dismisses the filter popup window when filter 1 is already set.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class AttachmentFilterPicClickListener implements View.OnClickListener {


	final AttachmentListActivity attachmentListActivity;

	AttachmentFilterPicClickListener(final AttachmentListActivity attachmentListActivityv) {

		attachmentListActivity = attachmentListActivityv;

	}
	@Override
	public final void onClick(final View v) {

		if (attachmentListActivity.mFilter != 1) {
			attachmentListActivity.doShowFliter(1,
					true);
		} else {
			attachmentListActivity.mPopWindowFliter.dismiss();
		}
	}
}
