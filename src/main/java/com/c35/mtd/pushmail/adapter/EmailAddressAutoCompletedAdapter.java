/*
 * Supplies email address suggestions for an autocomplete field. The constructor loads every known
 * name and address pair from the current account's local store into allData, while the rows shown
 * come from adapterData, which starts empty. A lazily created AddressFilter is handed to the
 * widget, and getCount and getView read adapterData under a lock on the adapter class. A separate
 * static helper runs a contacts query built by the version compatibility helpers.
 */
package com.c35.mtd.pushmail.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.VersionCompatible;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 当使用此Adapter构建AutoCompleteTextView组件时，该组件具有EmailAddresses的自动补全功能。
 * </p>
 * 
 */
public class EmailAddressAutoCompletedAdapter extends BaseAdapter implements Filterable
{
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Stays null if the load in the constructor fails.
	 */
	List<Address> allData = null;

	/**
	 * The rows shown; until it is filled, getCount returns 0.
	 */
	List<Address> adapterData = new ArrayList<Address>();

	public final static int NAME_INDEX = 1;

	public final static int DATA_INDEX = 2;

	private AddressFilter mFilter;

	/**
	 * 构建Adapter
	 * 
	 * @param context
	 *            上下文
	 * @param account
	 *            账户
	 */
	public EmailAddressAutoCompletedAdapter(final Context context, final Account account)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// 加载该用户所有人的EmailAddress，邮箱信息过滤判断数据源
		try
		{
			// The store is opened for the application's current account.
			LocalStore store = (LocalStore) LocalStore
					.getInstance(EmailApplication.getCurrentAccount().getLocalStoreUri());
			//加载邮件地址和姓名信息
			final List<Address> list = store.getEmalAddressesForMultiAutoComplete();
			allData = list;
		}
		catch (Exception e)
		{
			// On any failure the error is written out and logged, allData stays null, and the
			// constructor still returns normally.
			C35AppServiceUtil.writeSubscribeInformationToSdcard("EmailAddressAutoCompletedAdapter: " + e.toString());
			Debug.e("failfast", "failfast_AA", e);
		}

	}

	/**
	 * 执行query静态方法，返回Cursor
	 * @param cr 内容解析器
	 * @param query 查询关键字
	 * @return 联系人查询结果
	 */
	public static Cursor query(final ContentResolver cr, final String query)
	{
		// 生成查询路径
		final Uri baseUri = VersionCompatible.getContactUri(query);
		// 根据查询的路径，查询数据
		final Cursor c = cr.query(baseUri, VersionCompatible.getContactStr(),
				VersionCompatible.getContactQueryStr(null), null, VersionCompatible.getSortOrder());
		// As with any ContentResolver query, the cursor may be null, and the caller must close it;
		// no selection arguments are passed.
		return c;
	}

	@Override
	public int getCount()
	{
		// Locks on the class object, which every instance shares, so the count is read under the
		// same lock that getView uses.
		synchronized (EmailAddressAutoCompletedAdapter.class)
		{
			return adapterData.size();
		}
	}

	@Override
	public Filter getFilter()
	{
		// One filter is created on the first request and reused after that.
		if (mFilter == null)
		{
			mFilter = new AddressFilter(this);
		}
		return mFilter;
	}

	@Override
	public Object getItem(int position)
	{
		// Out-of-range positions, negatives included, return null instead of throwing.
		if (position >= 0 && position < adapterData.size())
		{
			return adapterData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids do not follow an address when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		TwoLineViewHolder holder;
		// With no view to reuse, a row is inflated and its two text views are cached in a holder
		// tag; a recycled view brings its holder with it.
		if (convertView == null)
		{
			// 没有，新建一个View对象
			view = mInflater.inflate(R.layout.two_line_list_item, parent, false);
			// 新建一个Holder对象，用于缓存
			holder = new TwoLineViewHolder();
			// 第一行显示人名
			holder.title = (TextView) view.findViewById(R.id.title);
			// 第2行显示Email地址
			holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (TwoLineViewHolder) view.getTag();
		}

		// 禁止滚动条淡出
		parent.setScrollbarFadingEnabled(false);
		view.setScrollbarFadingEnabled(false);
		synchronized (EmailAddressAutoCompletedAdapter.class)
		{
			// If the position no longer exists in adapterData, the get throws; the error is logged
			// and the row is returned with its old text.
			try
			{
				holder.title.setText(adapterData.get(position).getPersonal());
				holder.subtitle.setText(adapterData.get(position).getAddress());
			}
			catch (Exception e)
			{
				Debug.e("failfast", "failfast_AA", e);
			}
		}

		return view;

	}
}
