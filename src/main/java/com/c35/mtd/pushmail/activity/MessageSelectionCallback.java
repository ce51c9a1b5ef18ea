/*
 * Lets callers decide whether a row can be selected, map rows to message ids, and take the
 * selected id set.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;

import java.util.Set;

interface MessageSelectionCallback {
    boolean isSelectable(Cursor cursor);
    long getMessageId(long id, Cursor cursor, boolean isGroupMode);
    void setSelectedIds(Set<Long> ids, boolean isGroupMode);
}
