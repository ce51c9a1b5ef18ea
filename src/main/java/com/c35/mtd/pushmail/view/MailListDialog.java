/*
 * Dialog showing a titled list of string values and tracking which row is picked. The title,
 * values and optional cancel listener are stored first. onCreate then inflates the layout and
 * builds a MailListAdapter on this dialog, and initView wires the list and button, giving the
 * dialog itself to the item listener and the default cancel listener.
 */
package com.c35.mtd.pushmail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

import java.util.List;

public class MailListDialog extends Dialog {

	Context con;
	private int titleStrId;
	private TextView titleView;
	private ListView listView;
	String[] values;
	String[] summaryValues;
	/**
	 * Starts at 0, so isConfirm, not this value, shows whether a row was picked.
	 */
	int selectPosition;
	/**
	 * True once a row has been picked (a selection other than -1), so a cancel listener can tell a pick from a dismissal.
	 */
	public boolean isConfirm;
	
	private MailListAdapter mAdapter;
	private Button cancelButton;
	private View.OnClickListener cancelListener;
	
	public MailListDialog(Context context, int theme) {
		super(context, theme);
		con = context;
	}
	
	public int getSelectPosition() {
		return selectPosition;
	}

	public String[] getSummaryValues() {
		return summaryValues;
	}
	
	public void initView() {
		
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText(titleStrId);
		
		listView = (ListView) findViewById(R.id.dialog_gridview);
		listView.setAdapter(mAdapter);

		cancelButton = (Button) findViewById(R.id.dialog_button);
		
		// The listener is read only once, here, so calling setCancelListener after creation has no
		// effect.
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setOnClickListener(new MailListCancelClickListener(this));
		}
		
		listView.setOnItemClickListener(new MailListItemClickListener(this));
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mail_list_dialogbox);
		mAdapter = new MailListAdapter(this);
		initView();
	}

	@Override
	public void show() {
		// Each showing starts unconfirmed, so an earlier pick does not carry over.
		isConfirm = false;
		super.show();
	}

	/**
	 * 取消按钮的点击事件的监听器
	 * @param cancelListener
	 */
	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// For example, -1 leaves isConfirm false, while 2 sets it true.
		isConfirm = selectPosition >= 0;
	}

	/**
	 * The value of the picked row.
	 */
	public String getVaule() {
		// Needs a selection within values; -1 or an index past the end throws
		// ArrayIndexOutOfBoundsException.
		return values[selectPosition];
	}

	public void setSummaryValues(String[] summaryValues) {
		this.summaryValues = summaryValues;
	}

	@Override
	public void setTitle(int id) {
		this.titleStrId = id;
	}

	public void setValues(List<String> al) {
		values = new String[al.size()];
		for (int i = 0; i < al.size(); i++) {
			values[i] = al.get(i);
		}
		
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
