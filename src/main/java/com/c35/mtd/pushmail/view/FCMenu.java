package com.c35.mtd.pushmail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Options menu shown as a grid of icon-and-label cells in a popup at the bottom of the screen.
 * A tap on a cell closes the menu and hands its {@link MenuItem} to the listener; the Menu and
 * Back keys close it.
 */
public class FCMenu {

	private final Context mContext;
	private final MenuItemOnClickListener mListener;
	private final FCPopupWindow mPopupWindow;
	private final View mMenuView;
	private final GridView mGridView;
	private final MenuAdapter mAdapter = new MenuAdapter();
	private List<MenuItem> mItems = new ArrayList<MenuItem>();

	public FCMenu(Context context, MenuItemOnClickListener listener) {
		mContext = context;
		mListener = listener;
		mPopupWindow = new FCPopupWindow(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.fc_menu_layout, null);
		mGridView = (GridView) mMenuView.findViewById(R.id.fc_menu_gridview);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeMenu();
				if (mListener != null) {
					mListener.onItemClicked(mItems.get(position));
				}
			}
		});
		mGridView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
					closeMenu();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * @param columns
	 *            cells per row
	 * @param items
	 *            the entries, in order
	 */
	public void setDatas(int columns, List<MenuItem> items) {
		mGridView.setNumColumns(columns < 1 ? 1 : columns);
		mItems = items != null ? items : new ArrayList<MenuItem>();
		mAdapter.notifyDataSetChanged();
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	/** Shows the menu at the bottom of the activity's window; no entries, no menu. */
	public void showMenu() {
		if (mItems.isEmpty() || !(mContext instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) mContext;
		if (activity.isFinishing()) {
			return;
		}
		mPopupWindow.showAtBottom(mMenuView, activity.getWindow().getDecorView(), 0);
		mGridView.requestFocus();
	}

	public void closeMenu() {
		mPopupWindow.close();
	}

	private final class MenuAdapter extends BaseAdapter {

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout cell;
			ImageView icon;
			TextView text;
			if (convertView == null) {
				cell = new LinearLayout(mContext);
				cell.setOrientation(LinearLayout.VERTICAL);
				cell.setGravity(Gravity.CENTER);
				int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
				cell.setPadding(pad, pad, pad, pad);
				icon = new ImageView(mContext);
				text = new TextView(mContext);
				text.setGravity(Gravity.CENTER);
				text.setTextColor(Color.WHITE);
				cell.addView(icon);
				cell.addView(text);
			} else {
				cell = (LinearLayout) convertView;
				icon = (ImageView) cell.getChildAt(0);
				text = (TextView) cell.getChildAt(1);
			}
			MenuItem item = mItems.get(position);
			if (item.getIconRes() != 0) {
				icon.setImageResource(item.getIconRes());
			} else {
				icon.setImageDrawable(null);
			}
			if (item.getTextRes() != 0) {
				text.setText(item.getTextRes());
			} else {
				text.setText("");
			}
			return cell;
		}
	}

	public interface MenuItemOnClickListener {

		void onItemClicked(MenuItem item);
	}
}
