/*
 * Handles hardware keys in the recipients editor: Delete on an empty field removes a recipient
 * entry, and Enter hands the typed text to onInputCompleted, consuming the key even with no
 * listener set.
 */
package com.c35.mtd.pushmail.view;

import android.view.KeyEvent;
import android.view.View;

final class RecipientsKeyListener implements View.OnKeyListener {
	final RecipientsEditor editor;

	RecipientsKeyListener(final RecipientsEditor editor) {
		this.editor = editor;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean result = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				// 1.先判断是不是只删除记录
				if (editor.mEditText.getEditableText().length() == 0
						&& editor.mWrapContentView.getChildCount() > 1) {

					// Takes the second-to-last child, e.g. 4 children give index 2, so the last
					// child is never removed here.
					int index = editor.mWrapContentView.getChildCount() - 2;

					if (index < 0)
						index = 0;

					View recipientItem = editor.mWrapContentView
							.getChildAt(index);

					editor.removeRecipinerItemView(recipientItem);

					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// 接受输入

				if (editor.mRecipinerListener != null) {
					editor.mRecipinerListener.onInputCompleted(editor.mEditText
							.getEditableText().toString());
				}

				return true;
			}

		}

		return result;
	}
}
