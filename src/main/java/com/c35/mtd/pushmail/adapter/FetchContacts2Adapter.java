/*
 * Feeds a contact picker list made of starred contacts followed by normal contacts, or of search
 * results alone. setContacts and setSearchResults rebuild allDatas, the counts and the
 * first-letter index, then notify the list. getView draws each row and, when not searching, puts a
 * section header above the first starred row and the first normal row. selectedContacts records
 * the ticked contacts and drives each row's checkbox. getPosition maps an index letter to the row
 * where that letter starts.
 */
package com.c35.mtd.pushmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.ent.bean.ContactAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FetchContacts2Adapter extends BaseAdapter
{
	/**
	 * Static, so all instances share one map; each positionChar call clears and rebuilds it.
	 */
	private static Map<Character, Integer> positionMap = new HashMap<Character, Integer>();

	/** 存储 星标联系人列表 */
	private List<ContactAttribute> starContacts = new ArrayList<ContactAttribute>();

	/**
	 * The number of starred rows, which is also the position of the first normal row.
	 */
	private int starCount = 0;

	/** 存储 普通联系人列表 */
	private List<ContactAttribute> normalContacts = new ArrayList<ContactAttribute>();

	private int normalCount = 0;
	
	private List<ContactAttribute> allDatas = new ArrayList<ContactAttribute>();

	/** 是否显示搜索结果 */
	private boolean isShowSearchResult = false;

	private Context mContext;

	/**
	 * With 3 starred and 10 normal contacts, row 0 gets the favorites header with 3 and row 3 gets
	 * the contacts header with 10. With no starred contacts, only the contacts header shows, at
	 * row 0, and in search mode neither shows. The header is hidden first because rows are
	 * recycled.
	 */
	private void fillView(ContactViewHolder holder, ContactAttribute c, int position)
	{
		holder.name.setVisibility(View.GONE);
		if ((starCount > 0) && !isShowSearchResult && (position == 0))
		{
			holder.name.setVisibility(View.VISIBLE);
			holder.name.setText(formteString(R.string.mix_tab_favorite, starCount));
		}

		if ((position == starCount) && !isShowSearchResult)
		{
			holder.name.setVisibility(View.VISIBLE);
			holder.name.setText(formteString(R.string.mix_tab_conact, normalCount));
		}

		holder.checkBox.setChecked(selectedContacts.contains(c));
		holder.email.setText(c.getDisplayName());
		holder.time.setText(c.getValue());
	}

	/**
	 * Fills the count into the format held by the given string resource.
	 */
	private String formteString(int fm, int count)
	{
		return String.format(mContext.getString(fm), count);
	}

	/** 记录每个首字母在列表中第一次出现的位置 */
	private void positionChar()
	{
		positionMap.clear();
		// Keeps only the first position of each letter, offset by starCount because normal rows
		// follow the starred ones. With 2 starred contacts, a normal contact at index 0 starting
		// with 'A' maps to row 2.
		for (int i = 0; i < normalCount; i++)
		{
			ContactAttribute contact = normalContacts.get(i);

			if (!positionMap.containsKey(contact.getFirstChar()))
			{
				positionMap.put(contact.getFirstChar(), i + starCount);
			}
		}
	}

	public FetchContacts2Adapter(Context context)
	{
		mContext = context;
		// Each checkbox is ticked by membership in this set, so it relies on ContactAttribute's
		// equals and hashCode.
		selectedContacts = new HashSet<ContactAttribute>();
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	public List<ContactAttribute> getAllContactsInList()
	{
		return allDatas;
	}

	@Override
	public int getCount()
	{
		return allDatas.size();
	}

	@Override
	public ContactAttribute getItem(int position)
	{
		return allDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public int getPosition(char key)
	{
		// The star key jumps to row 0, the start of the starred section; a letter with no contact
		// gives -1.
		if (key == '★')
		{
			return 0;
		}
		else
		{
			Integer i = positionMap.get(key);
			if (i == null)
			{
				return -1;
			}
			else
			{
				return i.intValue();
			}
		}
	}

	private Set<ContactAttribute> selectedContacts;

	public Set<ContactAttribute> getSelectedContacts()
	{
		return selectedContacts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    ContactViewHolder mHolder;
		if (convertView == null)
		{
			// Inflated without a parent; the holder caches the four views so a recycled row can
			// reuse them.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.add_contact_item, null);
			mHolder = new ContactViewHolder(this);
			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			mHolder.email = (TextView) convertView.findViewById(R.id.email);
			mHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ContactViewHolder) convertView.getTag();
		}

		ContactAttribute contact = allDatas.get(position);

		fillView(mHolder, contact, position);
		return convertView;
	}

	/**
	 * 设置 联系人列表
	 * 
	 * @param starList
	 *            星标联系人
	 * @param normalList
	 *            普通联系人
	 */
	public void setContacts(List<ContactAttribute> starList, List<ContactAttribute> normalList)
	{
		isShowSearchResult = false;
		starContacts = starList;
		// The counts come from the given lists, and allDatas is refilled with their concatenation,
		// starred first.
		starCount = starContacts.size();
		normalContacts = normalList;
		normalCount = normalContacts.size();
		allDatas.clear();
		allDatas.addAll(starContacts);
		allDatas.addAll(normalContacts);
		positionChar();
		notifyDataSetChanged();
	}

	/**
	 * 设置 搜索结果
	 */
	public void setSearchResults(List<ContactAttribute> resultList)
	{
		isShowSearchResult = true;
		// In search mode there is no starred section, so starCount is 0, every result is a normal
		// row, and the letter index is rebuilt over the results.
		starContacts.clear();
		starCount = 0;
		normalContacts = resultList;
		normalCount = normalContacts.size();
		allDatas.clear();
		allDatas.addAll(normalContacts);
		positionChar();
		notifyDataSetChanged();
	}
}
