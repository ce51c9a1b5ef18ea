/*
 * Binds FolderList's folder rows from a cursor, drawing two kinds of row from one layout. Header
 * rows, marked by a name and id pair, show only a group label at the header height. Ordinary
 * folder rows show a localized folder name, the time of the latest mail and, for the sent folder,
 * an unread marker. Both kinds tag the row with the folder name and folder id for later lookups.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.util.Utility;

import java.util.Date;

final class FolderListAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    final FolderList folderList;

    public FolderListAdapter(FolderList folderList, Context context) {
        super(context, null);
        this.folderList = folderList;
        // This sets FolderList's shared mContext, which FolderListMessagingListener uses when it
        // shows the password dialog.
        folderList.mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        try {
            TextView nameView = (TextView) view.findViewById(R.id.folder_name);

            TextView mailNumView = (TextView) view.findViewById(R.id.folder_mailnum);

            TextView defaultTagView = (TextView) view.findViewById(R.id.default_folder_tag);

            ImageView unread = (ImageView) view.findViewById(R.id.unread_announcement);

            // A header height of zero triggers initViewheight on the first bind; after that, the
            // row heights below are read from FolderList.
            if (folderList.folderTagItemHeight == 0) {
                this.folderList.initViewheight();
            }

            // A header needs both the marker name in column 1 and the matching number in column 0;
            // a real folder named defaultfolder with any other id falls through to the ordinary
            // branch.
            if ("defaultfolder".equals(cursor.getString(1)) && cursor.getInt(0) == 8888) {
                // Every branch sets the visibility of all four child views because rows are
                // recycled between kinds; a header reused as a folder row would otherwise keep its
                // name and count hidden.
                mailNumView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                defaultTagView.setVisibility(View.VISIBLE);
                unread.setVisibility(View.GONE);

                view.setBackgroundResource(R.drawable.menu_item_group_bg);

                defaultTagView.setText(this.folderList.getResources().getString(R.string.default_folder));
                defaultTagView.setTextColor(Color.parseColor("#555555"));
                defaultTagView.setTextSize(15.0f);
                view.setTag(R.integer.folderlist_set_foldername, cursor.getString(1));

                view.setTag(R.integer.folderlist_set_folderid, cursor.getString(4));

                // Width -1 is MATCH_PARENT; the height is the header height, so header rows are
                // sized apart from folder rows.
                AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(-1, folderList.folderTagItemHeight);

                view.setLayoutParams(layoutparams);

            } else if ("selffolder".equals(cursor.getString(1)) && cursor.getInt(0) == 9999) {
                mailNumView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
                defaultTagView.setVisibility(View.VISIBLE);
                unread.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.menu_item_group_bg);
                defaultTagView.setText(this.folderList.getResources().getString(R.string.self_folder));
                defaultTagView.setTextColor(Color.parseColor("#555555"));
                defaultTagView.setTextSize(15.0f);
                view.setTag(R.integer.folderlist_set_foldername, cursor.getString(1));
                view.setTag(R.integer.folderlist_set_folderid, cursor.getString(4));

                AbsListView.LayoutParams layoutparams1 = new AbsListView.LayoutParams(-1, folderList.folderTagItemHeight);

                view.setLayoutParams(layoutparams1);

            } else {
                mailNumView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                defaultTagView.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.menu_list_item_selector_middle);
                nameView.setTextColor(Color.BLACK);
                nameView.setTextSize(15.5f);
                mailNumView.setTextColor(Color.parseColor("#aaaaaa"));

                Debug.v(FolderList.TAG, "cursor.getString(COLUMN_FOLDER_ID):" + cursor.getString(4));

                // Column 4 is the folder id; only the folder whose id is ".Sent" can show the
                // unread marker.
                if (".Sent".equals(cursor.getString(4))) {
                    // The marker shows only when the map has an entry for the account's email,
                    // that entry is false, and the account supports the ReadPush request; a
                    // missing entry or a null support answer hides it.
                    if (EmailApplication.pushBoxReadFlagMap.containsKey(folderList.mAccount.getEmail()) && !EmailApplication.pushBoxReadFlagMap.get(folderList.mAccount.getEmail())) {
                        Boolean isReadPushProtocol = AccountUtil.isSupportRequest("ReadPush", folderList.mAccount);
                        if (isReadPushProtocol != null && isReadPushProtocol) {
                            unread.setVisibility(View.VISIBLE);
                        } else {
                            unread.setVisibility(View.GONE);
                        }

                    } else {
                        unread.setVisibility(View.GONE);
                    }
                } else {
                    unread.setVisibility(View.GONE);
                }

                String decry_foldername = cursor.getString(1);

                Debug.v(FolderList.TAG, "cursor.getString(COLUMN_MAILBOX_NAME):" + decry_foldername);

                // Column 3 holds a millisecond timestamp, and 0 leaves the text empty. A time from
                // today is formatted with mTimeFormat; any other time uses mDateFormat.
                if (0L == cursor.getLong(3)) {
                    mailNumView.setText("");
                } else {
                    java.util.Date date = new java.util.Date(cursor.getLong(3));
                    mailNumView.setText((Utility.isDateToday(date) ? this.folderList.mTimeFormat.format(date) : this.folderList.mDateFormat.format(date)));
                }

                // The shown label is the application's localized form of the raw name, which also
                // takes the values of columns 2 and 6.
                nameView.setText(EmailApplication.getInstance().getI18nMailboxName(decry_foldername, cursor.getInt(2), cursor.getInt(6)));
                // The folder-name tag holds the name, not the numeric id from column 0.
                // Header rows store their marker name there.
                view.setTag(R.integer.folderlist_set_foldername, decry_foldername);

                view.setTag(R.integer.folderlist_set_folderid, cursor.getString(4));

                AbsListView.LayoutParams layoutparams2 = new AbsListView.LayoutParams(-1, folderList.folderItemHeight);

                view.setLayoutParams(layoutparams2);
            }
        } catch (Exception e) {
            // On any exception the error is logged and the row keeps whatever had been bound up to
            // that point.
            Debug.e("failfast", "failfast_AA", e);
        }

    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(R.layout.mail_folders_item, parent, false);
    }
}
