/*
 * Binds account rows from a cursor for the account switcher on FolderList. Each row shows the text
 * of column 0 and the unread count of column 1, marks the default account with an icon, and stores
 * column 3 as a tag on the row and on its delete icon. AccountSwitchClickListener and
 * AccountDeleteClickListener read that tag back as the account UUID.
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
import com.c35.mtd.pushmail.logic.C35AccountManager;

final class FolderListAccountAdapter extends CursorAdapter {
    /**
     * These view fields hold the views of the row bound most recently; every bindView call
     * overwrites them.
     */
    private ImageView deleteButton;
    private ImageView defaultIcon;
    /**
     * AccountDeleteClickListener reads this as the context for the delete dialog.
     */
    Context context;
    private TextView unreadCountView;
    private TextView accountNameView;
    private LayoutInflater inflater;
    public final int typeDefault;
    public final int typeNormal;
    public final int typeSpecial;
    final FolderList folderList;

    public FolderListAccountAdapter(FolderList folderList, Context context) {
        // The adapter starts with no cursor, so no rows appear until a cursor is supplied.
        super(context, null);
        this.folderList = folderList;
        this.typeDefault = 0;
        this.typeNormal = 1;
        this.typeSpecial = 3;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        this.defaultIcon = (ImageView) view.findViewById(R.id.account_icon_default);
        this.deleteButton = (ImageView) view.findViewById(R.id.account_delete);
        this.accountNameView = (TextView) view.findViewById(R.id.account_name);
        this.unreadCountView = (TextView) view.findViewById(R.id.account_unread_count);
        String decry_password = cursor.getString(0);
        this.accountNameView.setText(decry_password);
        int unreadCount = cursor.getInt(1);
        // Negative counts display as 0, so -2 shows "0".
        if (unreadCount <= 0) {
            unreadCount = 0;
        }
        this.unreadCountView.setText(unreadCount + "");

        String accountName = C35AccountManager.getInstance().getDefaultAccountUuid();
        // INVISIBLE keeps the icon's space in the layout, unlike GONE, so non-default rows keep
        // the same layout.
        this.defaultIcon.setVisibility(cursor.getString(3).equals(accountName) ? View.VISIBLE : View.INVISIBLE);

        view.setTag(cursor.getString(3));
        deleteButton.setTag(cursor.getString(3));
        // Both listeners read the tag from the clicked view when the click happens, not when the
        // row is bound.
        deleteButton.setOnClickListener(new AccountDeleteClickListener(this));
        view.setOnClickListener(new AccountSwitchClickListener(this));
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(R.layout.account_item, parent, false);
    }
}
