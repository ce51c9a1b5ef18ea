/*
 * Shows the current account's folders as an indented tree so the user can pick a target folder for
 * one mail or a set of mails, then starts a background move. The launcher methods put either one
 * mail UUID or a list of mail ids, plus the source folder id, into the intent, and init reads them
 * back. The inner adapter runs once at startup: it copies the folders into srcFolderList, turns
 * them into a parent-then-children order in tarFolderList, adds two title rows and drops folders
 * that can't be targets. onMove starts the move only when tarFolderId holds a real folder rather
 * than a title row.
 */
package com.c35.mtd.pushmail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Folder;
import com.c35.mtd.pushmail.view.FolderTreeViewItem;
import com.c35.mtd.pushmail.view.Marquee;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FolderTreeActivity extends BaseActivity {

    private static final String EXTRA_ACCOUNT_UUID = "ACCOUNT_UUID";

    private static final String EXTRA_MAIL_UUID = "MAIL_UUID";

    private static final String EXTRA_MAIL_IDS = "MAIL_IDS";

    private static final String EXTRA_SRC_FOLDERID = "SRC_FOLDERID";

    private static final String TAG = "FolderTreeActivity";

    MessagingController mController = null;

    /**
     * Filled only by the single-mail launcher; after the multi-mail launcher it stays null.
     */
    String mailUid = null;

    String srcFolderId = null;

    /**
     * Target folder id read by onMove; nothing in this class assigns it, so it stays null until
     * set from outside.
     */
    String tarFolderId = null;

    int oldPosition = -1;

    ProgressDialog mpDialog;

    FolderTreeAdapter mAdapter = null;

    private ListView mListView;

    /**
     * Rows in display order, shared by the adapter's getCount, getItem and tree lookups; it
     * includes the "8888" and "9999" title rows.
     */
    List<C35Folder> tarFolderList = new LinkedList<C35Folder>();

    /**
     * Work list that createTree empties as it moves each folder into tarFolderList.
     */
    List<C35Folder> srcFolderList = new LinkedList<C35Folder>();

    /**
     * Filled only by the multi-mail launcher; after the single-mail launcher it stays null.
     */
    ArrayList<String> mailIds = null;

    private ImageView back;

    private TextView ok;

    public static void actionFolderTree(Context context, String mail_uuid, String sourceFolderId) {
        Intent intent = new Intent(context, FolderTreeActivity.class);
        // With CLEAR_TOP, an instance of this activity already on the back stack is brought
        // forward and the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_MAIL_UUID, mail_uuid);
        intent.putExtra(EXTRA_SRC_FOLDERID, sourceFolderId);
        context.startActivity(intent);
    }

    public static void actionFolderTree(Context context, Set<Long> mail_uuids, String sourceFolderId) {
        Intent intent = new Intent(context, FolderTreeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ArrayList<String> idList = new ArrayList<String>();
        // Each Long id is stored as its decimal string, so 42L travels as "42" under
        // EXTRA_MAIL_IDS.
        for(Long l : mail_uuids){
            idList.add(String.valueOf(l));
        }
        intent.putStringArrayListExtra(EXTRA_MAIL_IDS, idList);
        intent.putExtra(EXTRA_SRC_FOLDERID, sourceFolderId);
        context.startActivity(intent);
    }

    private void init() {
        // The controller must be set before the adapter is built below, because the adapter
        // constructor loads folders through it.
        mController = MessagingController.getInstance(getApplication());
        mailIds = getIntent().getStringArrayListExtra(EXTRA_MAIL_IDS);
        mailUid = getIntent().getStringExtra(EXTRA_MAIL_UUID);
        srcFolderId = getIntent().getStringExtra(EXTRA_SRC_FOLDERID);

        back = (ImageView)findViewById(R.id.back_leftbtn);
        ok = (TextView)findViewById(R.id.rightbtn);
        back.setOnClickListener(new FolderTreeCancelListener(this));
        ok.setOnClickListener(new FolderTreeMoveClickListener(this));

        mListView = (ListView)this.findViewById(R.id.folder_tree_list_view);

        // The adapter appends to the outer folder lists without clearing them, so it is built only
        // here, once per activity.
        mAdapter = new FolderTreeAdapter(EmailApplication.getInstance());
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new FolderTreeItemClickListener(this));

    }

    final void onMove() {

        // "8888" and "9999" are the section title rows, not real folders
        if (!TextUtils.isEmpty(tarFolderId) && !tarFolderId.equals("8888") && !tarFolderId.equals("9999")) {
            mpDialog = ProgressDialog.show(FolderTreeActivity.this, "", getString(R.string.mailfolder_moveing), true);
            mpDialog.setCancelable(true);
            new FolderTreeMoveTask(this).execute();

        }

    }

    @Override
    public void onBackPressed() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matches the pop in onDestroy, so the stack manager tracks this activity while it exists.
        ActivityStackManager.getInstance().pushActivity(this);
        setContentView(R.layout.folder_tree_list);
        init();
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    public class FolderTreeAdapter extends BaseAdapter {

        Drawable mSelectedIconOn;

        Drawable mSelectedIconOff;

        Drawable moveParent;

        Drawable moveChild;

        public FolderTreeAdapter(Context context) {
            // Folders from listAllFolders0 come first in the work list, so createTree meets them
            // first on its first pass.
            srcFolderList.addAll(mController.listAllFolders0(EmailApplication.getCurrentAccount()));
            srcFolderList.addAll(mController.listAllFolders(EmailApplication.getCurrentAccount()));
            // The tree must be built before the drawables load, because getCount relies on
            // tarFolderList being filled.
            makeData();
            Resources res = context.getResources();
            mSelectedIconOn = res.getDrawable(R.drawable.selected_folder_tree);
            mSelectedIconOff = res.getDrawable(R.drawable.unselected_folder_tree);
            moveParent = res.getDrawable(R.drawable.select_folder_icon_select);
            moveChild = res.getDrawable(R.drawable.select_folder_icon_2);

        }

        private void addTitleData() {
            C35Folder accountTitle = new C35Folder();
            accountTitle.setFolderId("8888");
            accountTitle.setFolderName(getString(R.string.all_myself_boxes_label));
            tarFolderList.add(0, accountTitle);

            C35Folder localTitle = new C35Folder();
            localTitle.setFolderId("9999");
            localTitle.setFolderName(getString(R.string.local_boxes_label));
            // Index 8 counts the account title just put at 0, so the local title lands after the
            // first seven tree entries. A shorter list gets the local title at its end.
            tarFolderList.add(Math.min(8, tarFolderList.size()), localTitle);
        }

        // Moves folders from srcFolderList into tarFolderList so that each child follows its parent
        private void createTree() {
            if(srcFolderList != null){
                Iterator<C35Folder> it = srcFolderList.iterator();
                // Counts folders in a row that could not be placed; a successful placement resets
                // it to zero.
                int misses = 0;

                while (!srcFolderList.isEmpty()) {

                    C35Folder newItem = it.next();

                    // When the item just taken is the last in the list, the iterator restarts and
                    // the head item is handled instead, so passes repeat until every folder has
                    // been removed.
                    if (!it.hasNext()) {
                        it = srcFolderList.iterator();

                        newItem = it.next();
                    }

                    // A parent id of "0" marks a top-level folder; it gets its localised name and
                    // goes to the end of the list.
                    if (newItem.getParentId().equals("0")) {
                    	
                    	 newItem.setFolderName(EmailApplication.getInstance().getI18nMailboxName(newItem.getFolderName(), -1, -1));
                    	
                        tarFolderList.add(newItem);
                        it.remove();
                        misses = 0;
                    }
                    else {
                        int before = srcFolderList.size();

                        for (int i = 0; i < tarFolderList.size(); i++) {
                            if (tarFolderList.get(i).getFolderId().equals(newItem.getParentId())) {

                                // The child is put directly after its parent, ahead of any sibling
                                // placed earlier, so siblings end up in reverse order but every
                                // subtree stays under its parent.
                                tarFolderList.add(i + 1, newItem);
                                it.remove();
                                break;
                            }
                        }
                        // Example: with three folders left, three misses in a row mean no parent
                        // could be found, so the current folder is appended at the end and the
                        // loop can still finish.
                        if (srcFolderList.size() < before) {
                            misses = 0;
                        } else if (++misses >= srcFolderList.size()) {
                            // Nothing was placed for a whole pass, so the parent is missing;
                            // the folder is appended at the end instead.
                            tarFolderList.add(newItem);
                            it.remove();
                            misses = 0;
                        }

                    }
                }
            }
        }

        /**
         * Runs after addTitleData, so each removal before index 8 moves the local title up one
         * row. A null srcFolderId matches no folder, and the title rows stay unless their ids
         * equal srcFolderId.
         */
        private void filterData() {
            Iterator<C35Folder> it = tarFolderList.iterator();
            while (it.hasNext()) {
                String folderId = it.next().getFolderId();
                if (folderId.equals(srcFolderId))
                    it.remove();
                else if (folderId.equals("multiFolders"))
                    it.remove();
                else if (folderId.equals(".Draft"))
                    it.remove();
                else if (folderId.equals(".outbox"))
                    it.remove();
                else if (folderId.equals(".Sent"))
                    it.remove();
                else if (folderId.equals(".Attachments"))
                    it.remove();

            }

        }

        /**
         * Adds one for each ancestor found in tarFolderList. Starting from 1, a top-level folder
         * gives 1 and its grandchild gives 3. A folder whose parent filterData removed counts as
         * level 1.
         */
        private int getLevel(C35Folder newItem, int level) {

            while (hasParent(newItem)) {
                newItem = getParent(newItem);
                level++;
            }

            return level;
        }

        /**
         * Linear search of the visible rows; returns null when the parent is not among them.
         */
        private C35Folder getParent(C35Folder newItem) {
            Iterator<C35Folder> it = tarFolderList.iterator();
            while (it.hasNext()) {
                C35Folder thisItem = it.next();
                if (thisItem.getFolderId().equals(newItem.getParentId())) {

                    return thisItem;
                }
            }
            return null;

        }

        private String getParentId(C35Folder newItem) {

            return newItem.getParentId();

        }

        /**
         * True when any visible row names this folder as its parent; children removed by
         * filterData don't count.
         */
        private boolean hasChild(C35Folder newItem) {
            Iterator<C35Folder> it = tarFolderList.iterator();
            while (it.hasNext()) {
                C35Folder thisItem = it.next();
                if (thisItem.getParentId().equals(newItem.getFolderId())) {

                    return true;
                }
            }
            return false;

        }

        /**
         * Looks only at visible rows, so a folder whose parent was filtered out is treated as
         * top-level.
         */
        private boolean hasParent(C35Folder newItem) {
            Iterator<C35Folder> it = tarFolderList.iterator();
            while (it.hasNext()) {
                C35Folder thisItem = it.next();
                if (thisItem.getFolderId().equals(newItem.getParentId())) {

                    return true;
                }
            }
            return false;

        }

        /**
         * The order matters: titles are added after the tree so roots don't land before the
         * account title, and filtering comes last so the title indexes are worked out on the full
         * list.
         */
        private void makeData() {
            createTree();
            addTitleData();
            filterData();

        }

        @Override
        public int getCount() {
            return tarFolderList.size();
        }

        @Override
        public C35Folder getItem(int position) {
            return tarFolderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across changes to the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderTreeViewItem fti;
            // Recycled rows keep their holder in the view tag, so the label and icon lookups run
            // only for new rows.
            if (convertView != null) {
                fti = (FolderTreeViewItem)convertView;
            } else {
                fti = (FolderTreeViewItem)getLayoutInflater().inflate(R.layout.folder_tree_view_item, parent, false);
            }
            FolderTreeViewHolder holder = (FolderTreeViewHolder)fti.getTag();
            C35Folder folder = getItem(position);
            if (holder == null) {
                holder = new FolderTreeViewHolder(this);
                holder.marquee = (Marquee)fti.findViewById(R.id.label);

                holder.icon = (ImageView)fti.findViewById(R.id.ImageViewContact);

                fti.setTag(holder);
            }
            fti.bindViewInit(this, position);
            // Title rows get larger black text and no icon.
            if (folder.getFolderId().equals("8888") || folder.getFolderId().equals("9999")) {

                holder.marquee.setTextColor(Color.BLACK);

                holder.marquee.setTextSize(16);
                holder.icon.setVisibility(View.GONE);
                fti.setBackgroundResource(R.drawable.folder_setting_select_title_bg);

            } else {
                holder.marquee.setTextColor(Color.parseColor("#555555"));

                holder.marquee.setTextSize(15.5f);
                // The icon is made visible again because a recycled row may have been a title or a
                // childless top-level row that hid it.
                holder.icon.setVisibility(View.VISIBLE);

                fti.setBackgroundResource(folder.isSelected() ? R.drawable.cmail_tabim_cmail30_bg_n : R.drawable.cmail_tabim_cmail29_bg_n);

                int level = getLevel(folder, 1);

                // Top-level rows use a fixed 20px indent; the parent icon appears only on
                // top-level rows that have children.
                if (hasChild(folder) == false && level == 1) {

                    holder.icon.setPadding(20, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());

                    holder.icon.setVisibility(View.GONE);
                } else if (hasChild(folder) == true && level == 1) {
                    holder.icon.setPadding(20, holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());
                    holder.icon.setImageDrawable(moveParent);
                } else {
                    // Deeper rows indent by 20px per level plus one: level 2 gives 60px, level 3
                    // gives 80px.
                    holder.icon.setPadding(20 * (level + 1), holder.icon.getPaddingTop(), 0, holder.icon.getPaddingBottom());
                    holder.icon.setImageDrawable(moveChild);
                }
            }
            holder.marquee.setText(folder.getFolderName());

            return fti;
        }

        /**
         * Stores the flag on the folder and refreshes the list so getView redraws the row with the
         * matching background; the view argument is not used.
         */
        public void updateSelected(FolderTreeViewItem fti, int position, boolean dirFlag) {
            C35Folder folder = getItem(position);
            folder.setSelected(dirFlag);
            mAdapter.notifyDataSetChanged();
        }
    }

}
