/*
 * Binds account rows from a cursor into the account-management list, inflating one
 * settings_account_item per row. It starts with no cursor, so the list is empty until a cursor is
 * supplied. Column 0 gives the display name and column 3 the account uuid. Each row gets a
 * background by position and a marker for the current account. The row and its delete icon are
 * both tagged with the uuid, for the switch and delete listeners to read.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

final class AccountListAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	public final int viewTypeDefault = 0;
	Context context;
	public final int viewTypeCount = 3;
	public AccountListAdapter(SettingAccount settingAccount, Context context) {
		super(context, null);
        this.settingAccount = settingAccount;
        this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A lone row uses the single background; otherwise the first, last and middle rows get the
		// top, bottom and mid pieces. With three rows, positions 0, 2 and 1 map to top, bottom and
		// mid.
		if(cursor.getCount() == 1){
			view.setBackgroundResource(R.drawable.list_long_single);
		}else if(cursor.getPosition()==0){
			view.setBackgroundResource(R.drawable.list_long_top);
		}else if(cursor.getPosition()==cursor.getCount()-1){
			view.setBackgroundResource(R.drawable.list_long_bottom);
		}else{
			view.setBackgroundResource(R.drawable.list_long_mid);
		}
		currentIcon = ((ImageView) view
				.findViewById(R.id.setting_account_current));
		deleteIcon = ((ImageView) view
				.findViewById(R.id.setting_account_delete));
		titleView = ((TextView) view.findViewById(R.id.setting_account_text));
		String accountNameStr = cursor.getString(0);
		titleView.setText(accountNameStr);
		// The check mark shows only on the row whose uuid equals the account screen's
		// mAccountUuid.
		currentIcon.setVisibility(settingAccount.mAccountUuid.equals(cursor
				.getString(3)) ? View.VISIBLE : View.INVISIBLE);
		view.setClickable(settingAccount.mAccountUuid.equals(cursor
				.getString(3)) ? false : true);
		view.setTag(cursor.getString(3));
		deleteIcon.setTag(cursor.getString(3));
		deleteIcon.setOnClickListener(new DeleteAccountClickListener(this));
		view.setOnClickListener(new SwitchAccountClickListener(this));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.settings_account_item, parent,
				false);

		return view;
	}

    /** 窗体对象 */
	final SettingAccount settingAccount;

	private ImageView currentIcon;

	private ImageView deleteIcon;

	private TextView titleView;
}
