/*
 * Watches the recipients text: a trailing space ends an entry, and any other change is reported as
 * a new search string.
 */
package com.c35.mtd.pushmail.view;

import android.text.Editable;
import android.text.TextWatcher;

final class RecipientsTextWatcher implements TextWatcher {
	final RecipientsEditor editor;

	RecipientsTextWatcher(final RecipientsEditor editor) {
		this.editor = editor;
	}

	public void afterTextChanged(Editable s) {
		String text = editor.mEditText.getEditableText().toString();
		// Char 32 is a space; it is deleted before onInputCompleted, so the listener gets e.g.
		// "bob" from "bob ".
		if ((text.length() > 0) && (text.charAt(text.length() - 1) == 32)) {
			editor.mEditText.getEditableText().delete(text.length() - 1,
					text.length());

			if (editor.mRecipinerListener != null) {
				editor.mRecipinerListener.onInputCompleted(editor.mEditText
						.getEditableText().toString());
			}

		} else {
			// Both listener calls are skipped when no listener is set.
			if (editor.mRecipinerListener != null) {
				editor.mRecipinerListener.onSearchContentChanged(editor.mEditText.getEditableText().toString());
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
