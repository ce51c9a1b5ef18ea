/*
 * Lists messages with the users who have read each one. getView reuses a recycled row through its
 * PopupViewHolder tag and joins the reader names with commas. When the read count exceeds the
 * number of names, it adds a "plus others" string. The joined text goes to the ellipsizing view
 * with a suffix chosen by how many names there are. Blank subjects show the no_subject string.
 * getuids returns the mail ids in list order.
 */
package com.c35.mtd.pushmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.EllipsizeTextViewSingleLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 重要邮件详细Adapter
 * 
 */
public class PopupwindowAdapter extends BaseAdapter {

  List<C35Message> mList;
  Context mContext;

  public PopupwindowAdapter(List<C35Message> list, Context context) {
    mList = list;
    mContext = context;
  }

  @Override
  public int getCount() {
    return mList.size();
  }

  @Override
  public C35Message getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public List getList() {
    return mList;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    C35Message message = mList.get(position);
    PopupViewHolder holder;

    // A new row is inflated once and tagged with its holder; recycled rows reuse the holder from
    // the tag.
    if (convertView == null) {
      holder = new PopupViewHolder(this);
      convertView = LayoutInflater.from(mContext).inflate(R.layout.read_user_listview_item, null);

      holder.icon = (ImageView) convertView.findViewById(R.id.read_user_imageview);
      holder.text = (EllipsizeTextViewSingleLine) convertView.findViewById(R.id.read_user_textview);
      holder.count = (TextView) convertView.findViewById(R.id.read_user_count_textview);
      holder.subject = (TextView) convertView.findViewById(R.id.message_subject_textview);

      convertView.setTag(holder);
    } else {
      holder = (PopupViewHolder) convertView.getTag();
    }

    // 已读人数
    int readCount = message.getDeliveredReadCount();
    // 获得已读用户名字（可能只是一部分）
    int nameCount = message.getNameOfdeliveredReadUsers().size();
    StringBuffer nameStr = new StringBuffer();
    // For names [A, B] with a read count of 5, this builds "A,B", and the check below then appends
    // the plus_others_readed_users string.
    for (int i = 0; i < nameCount; i++) {
      nameStr.append((String) message.getNameOfdeliveredReadUsers().get(i));
      if (i < nameCount - 1) {
        nameStr.append(",");
      }
    }
    // 拼接用户名
    if (readCount > nameCount) {
      nameStr.append(mContext.getResources().getString(R.string.plus_others_readed_users));
    }

    // One name uses "..." as the suffix. Any other count, including zero, uses others_readed_users
    // formatted with the read count, for example 5.
    if (nameCount == 1) {
      // 已读用户名
      holder.text.setTextShow(nameStr.toString(), "...");
    } else {
      // 已读用户名
      holder.text.setTextShow(nameStr.toString(), String.format(
          mContext.getResources().getString(R.string.others_readed_users), readCount));
    }

    String subject = message.getSubject();
    // 邮件主题
    if (!StringUtil.isNotEmpty(subject)) {
      subject = mContext.getResources().getString(R.string.no_subject);
    }

    holder.subject.setText(subject);

    return convertView;
  }

  public ArrayList<String> getuids() {
    ArrayList<String> uids = new ArrayList<String>();

    // Ids come out in the same order as the rows.
    for (int i = 0; i < mList.size(); i++) {
      uids.add(((C35Message) mList.get(i)).getMailId());
    }

    return uids;
  }
}
