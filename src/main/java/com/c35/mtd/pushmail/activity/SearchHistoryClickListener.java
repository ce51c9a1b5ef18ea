/*
 * Runs a search from a tapped history keyword: it copies the keyword into the edit box, picks
 * server or local search from the current connectivity, resets paging and starts loading the first
 * page.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

final class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

    SearchHistoryClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        // The keyword is taken from the holder the history adapter put on the tapped row, not from
        // the adapter's list.
        activity.mKeyWord = (String) ((SearchHistoryHolder) arg1.getTag()).textView.getText();// 将历史关键字对应的数据内容放在本地，并填充到编辑框中
        activity.mEtKeyWordEdit.setText(activity.mKeyWord);

		final ConnectivityManager mConnectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = mConnectivity.getActiveNetworkInfo();
		// A connected active network selects type 1, otherwise 2.
		activity.mSearchType = (ni != null && ni.isConnected()) ? 1 : 2; // 网络可用时从服务器搜索，否则本地搜索

		// An empty keyword keeps the history panel on screen; otherwise the results list replaces
		// it.
		if ((activity.mSearchType == 0) || (activity.mKeyWord == null) || activity.mKeyWord.equals("")) {// 没有搜索类型或关键字为空
			activity.mListView.setVisibility(View.GONE);
			activity.mRelativeLayoutSearchHistoryView.setVisibility(View.VISIBLE);
		} else {
			activity.mListView.setVisibility(View.VISIBLE);
			activity.mRelativeLayoutSearchHistoryView.setVisibility(View.GONE);
		}

		activity.hideSoftKeyboard();
		// Paging restarts at 0 and the adapter is emptied before loading, so the previous
		// keyword's results never mix with the new first page.
		activity.mIndex = 0;
        activity.mAdapter.getMessages().clear();
        activity.mAdapter.notifyDataSetChanged();
				activity.onLoadMoreMessages();
	}
}
