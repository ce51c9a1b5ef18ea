/*
 * Deselects the previously tapped folder, toggles the tapped one, and records the tapped folder's
 * id as tarFolderId, or null when it ends up unselected.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.beans.C35Folder;

final class FolderTreeItemClickListener implements AdapterView.OnItemClickListener {
    final FolderTreeActivity activity;

    FolderTreeItemClickListener(FolderTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with folder 2 selected, tapping 5 deselects 2, sets oldPosition to 5 and
        // makes 5's id the target. Tapping 5 again turns it off and sets tarFolderId to null. -1
        // means nothing has been tapped yet.
        if (activity.oldPosition != -1) {
            if (activity.oldPosition != position) {
                C35Folder oldFolder = activity.mAdapter.getItem(activity.oldPosition);
                oldFolder.setSelected(false);
            }
        }

        if (activity.oldPosition != position) {
            activity.oldPosition = position;
        }
        C35Folder folder = activity.mAdapter.getItem(position);
        folder.setSelected(!folder.isSelected());
        activity.tarFolderId = folder.isSelected() ? folder.getFolderId() : null;
        activity.mAdapter.notifyDataSetChanged();
    }
}
