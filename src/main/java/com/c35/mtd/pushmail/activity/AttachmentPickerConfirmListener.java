/*
 * When the confirm view is clicked, the picker's checked files go back to the composer as the
 * result. Their sizes are added to the composer's static running attachment total, and then the
 * picker closes.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.c35.mtd.pushmail.beans.FileInfoHolder;

import java.io.Serializable;
import java.util.Map;

final class AttachmentPickerConfirmListener implements View.OnClickListener {

	private final AttachmentPicker picker;

	
	AttachmentPickerConfirmListener(final AttachmentPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(final View src) {
		final Intent intent = new Intent(this.picker, MessageCompose.class);
		// The cast needs the map's runtime type to be Serializable, otherwise it throws
		// ClassCastException.
		intent.putExtra("checkedFileMap", (Serializable) this.picker.checkedFileMap);
		this.picker.setResult(Activity.RESULT_OK, intent);
		// Each checked file's size is added once per confirm; an empty map adds nothing.
		for (final Map.Entry<String, FileInfoHolder> fileEntry : this.picker.checkedFileMap.entrySet()) {
			final FileInfoHolder fileInfo = fileEntry.getValue();
			MessageCompose.allAttachmentSize += fileInfo.mSize;
		}
		// setResult comes before finish so that the result is delivered with the closing picker.
		this.picker.finish();
	}

}
