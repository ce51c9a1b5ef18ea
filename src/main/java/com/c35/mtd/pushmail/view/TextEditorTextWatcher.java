/*
 * Marks the TextEditor modified on every text change, before any event is forwarded, and passes
 * the new full text to mTextChangeListner when one is set.
 */
package com.c35.mtd.pushmail.view;

import android.text.Editable;
import android.text.TextWatcher;

final class TextEditorTextWatcher implements TextWatcher {
	final TextEditor editor;

	TextEditorTextWatcher(final TextEditor editor) {
		this.editor = editor;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editor.setModify(true);

		if (editor.mTextChangeListner != null) {
			editor.mTextChangeListner.onTextChanged(editor, s.toString());
		}
	}
}
