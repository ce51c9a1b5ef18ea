/*
 * Dialog with a two-line text field, a title and two buttons supplied by the caller. The setters
 * only store values. onCreate runs when the dialog is first created or shown; it inflates the
 * layout, and init then copies the stored values into the views, so the setters must be called
 * beforehand.
 */
package com.c35.mtd.pushmail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

public class MailEditTextDialog extends Dialog {

	private Context mContext;
	
	private EditText edit;
	private TextView title;

	private int titleResid;
	private Button leftButton;
	private Button rightButton;
	private int leftButtResid;
	private View.OnClickListener leftButtListener;
	private int rightButtResid;
	private View.OnClickListener rightButtListener;
	private String editStr;
	
	public MailEditTextDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	public String getEditStr() {
		// Keeps the text it reads in editStr, so a later init shows it again.
		editStr = edit.getText().toString();
		return editStr;
	}
	
	public void init() {
		edit = (EditText) findViewById(R.id.mail_edittext_input);
		edit.setLines(2);
		
		title = (TextView) findViewById(R.id.mail_edittext_dialog_title);
		leftButton = (Button) findViewById(R.id.mail_edittext_dialog_cancel_btn);
		rightButton = (Button) findViewById(R.id.mail_edittext_dialog_save_btn);
		
		edit.setText(editStr);
		// The title and button ids must be set before creation, because an unset id is 0, which
		// setText cannot resolve as a string resource.
		title.setText(titleResid);

		leftButton.setText(leftButtResid);
		leftButton.setOnClickListener(leftButtListener);		

		rightButton.setText(rightButtResid);
		rightButton.setOnClickListener(rightButtListener);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_edittext_dialog);
		init();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	public void setEidtStr(String str) {
		this.editStr = str;
		// An empty string is also written straight into the field, which needs init to have bound
		// it.
		if ("".equals(str)) {
			edit.setText("");
		}
	}
	
	public void setLeftButton(int resid, View.OnClickListener listener) {
		this.leftButtListener = listener;
		this.leftButtResid = resid;
	}
	
	public void setRightButton(int resid, View.OnClickListener listener) {
		this.rightButtListener = listener;
		this.rightButtResid = resid;
	}

	@Override
	public void setTitle(int resId) {
		this.titleResid = resId;
	}
}
