/*
 * An EditText whose constructors each call init, which adds a TextEditorTextWatcher for this
 * editor. The modify flag changes here only through setModify. The listener field is
 * package-visible, so code in the same package can read it.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that remembers whether its text was changed and reports each change with the new text.
 */
public class TextEditor extends EditText {

	private boolean mModify = false;
	OnTextChangeListener mTextChangeListner;

	public TextEditor(Context context) {
		super(context);
		init();
	}

	public TextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextEditorTextWatcher(this));
	}

	public boolean isModify() {
		return mModify;
	}

	public void setModify(boolean modify) {
		mModify = modify;
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		mTextChangeListner = listener;
	}

	public interface OnTextChangeListener {

		void onTextChanged(TextEditor editor, String text);
	}
}
