/*
 * Adapter that shows SearchActivity's mListHistoryMessages as plain single-line TextViews, one per
 * saved keyword. Each row is a bare TextView built in code with a SearchHistoryHolder in its tag,
 * and SearchHistoryClickListener reads that holder to get the keyword back.
 */
package com.c35.mtd.pushmail.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SearchHistoryAdapter extends BaseAdapter {
	final SearchActivity activity;

    SearchHistoryAdapter(final SearchActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.mListHistoryMessages.size();
    }

    public final Object getItem(final int arg0) {
        return activity.mListHistoryMessages.get(arg0); // 返回指定位置数据
    }

    /**
     * Ids are plain positions.
     */
    public final long getItemId(final int arg0) {
        return arg0;
    }

    public final View getView(final int arg0, View arg1, final ViewGroup arg2) {

        if (arg1 == null) {
            arg1 = new TextView(activity.mContext);
        }

        SearchHistoryHolder holder = (SearchHistoryHolder) arg1.getTag();
        if (holder == null) {
            holder = new SearchHistoryHolder(activity);
            holder.textView = (TextView) arg1;
            arg1.setTag(holder);
        }

        // Styling is applied again on every bind, recycled row or not; setHeight takes pixels,
        // setTextSize scaled pixels, and long keywords end in an ellipsis.
        holder.textView.setHeight(60);
        holder.textView.setGravity(Gravity.CENTER_VERTICAL);
        holder.textView.setText(activity.mListHistoryMessages.get(arg0));
        holder.textView.setTextSize(18);
        holder.textView.setTextColor(Color.BLACK);
        holder.textView.setSingleLine();
        holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        holder.textView.setPadding(10, 1, 10, 1);
        holder.textView.setTextColor(Color.GRAY);

        return arg1;
    }
}
