/*
 * Any click asks the recipient listener to focus the editor's text field; mRecipinerListener must
 * be non-null here.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class RecipientsClickListener implements View.OnClickListener {
	final RecipientsEditor editor;

	RecipientsClickListener(final RecipientsEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.mRecipinerListener.onFocus(editor.mEditText);
	}
}
