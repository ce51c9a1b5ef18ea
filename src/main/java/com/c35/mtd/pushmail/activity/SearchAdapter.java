/*
 * Adapter that shows SearchActivity's results and applies the user's selection and star changes.
 * getView recycles rows with a holder kept in the row's tag and calls bindView, which reads each
 * message and the activity's shared mChecked set to set bold/unread styling, date, icons,
 * background and row height. New pages enter through addOrUpdateMessages, which skips duplicate
 * mail ids and then calls changeData to reload every listed message from the controller and drop
 * those flagged as deleted. The adapter also drives the activity's batch panel: showMultiPanel
 * toggles it, and updateFooterBar sets its labels from what initMultiple finds among the selected
 * mails.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.util.Utility;
import com.c35.mtd.pushmail.view.EllipsizeTextView;
import com.c35.mtd.pushmail.view.SearchActivityListViewItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 搜索页面邮件列表的适配器
 * 
 */
public class SearchAdapter extends BaseAdapter {

    final SearchActivity activity;

    /**
     * Synchronized so task threads and the UI can share it; changeData replaces it with the list
     * returned by the controller.
     */
    List<C35Message> messages = Collections.synchronizedList(new ArrayList<C35Message>());

    java.text.DateFormat mDateFormat;

    java.text.DateFormat mTimeFormat;

    /**
     * Parses each message's send time string; the formats above are the device's locale formats
     * used for display.
     */
    DateFormat serverDateFormat;

    Drawable mFavoriteIconOn;

    Drawable mFavoriteIconOff;

    Drawable mSelectedIconOn;

    Drawable mSelectedIconOff;

    Drawable mAttachmentIcon;

    Drawable mReadFlag;

    
    public SearchAdapter(SearchActivity activity, Context context) {
        super();
        this.activity = activity;
        this.mDateFormat = android.text.format.DateFormat.getDateFormat(activity.mContext);
        this.mTimeFormat = android.text.format.DateFormat.getTimeFormat(activity.mContext);
        this.serverDateFormat = EmailApplication.DateFormatYMDHMS;
        Resources res = context.getResources();
        this.mFavoriteIconOn = res.getDrawable(R.drawable.list_btn_star_on);
        this.mFavoriteIconOff = res.getDrawable(R.drawable.list_btn_star_off);
        this.mSelectedIconOn = res.getDrawable(R.drawable.mutilpanel_toggle_on);
        this.mSelectedIconOff = res.getDrawable(R.drawable.mutilpanel_toggle_off);
        this.mAttachmentIcon = res.getDrawable(R.drawable.message_list_item_attachment);
        this.mReadFlag = res.getDrawable(R.drawable.mutilpanel_readunread_two_off);
    }

    
    /**
     * 邮件项绑定数据：发件人，时间，是否收藏，是否已读，是否多选
     * 
     */
    private void bindView(int pos, SearchMessageHolder vh ,SearchActivityListViewItem item) {
        // Copies id, star, read and selected state onto the row view so click handlers on the row
        // can use them without looking up the message.
        C35Message c35Msg = (C35Message) getItem(pos);
        item.mMessageUid = c35Msg.getMailId();
        item.mFavorite = c35Msg.getImportantFlag()==1;
        item.mRead = c35Msg.getRead()==1;
        item.mSelected = activity.mChecked.contains(item.mMessageUid);
        
        String address = "";
        if(c35Msg.getFrom()!=null && !c35Msg.getFrom().equals("")){
            int indexBeforeAdds = c35Msg.getFrom().indexOf('<');
            if(indexBeforeAdds==-1){
                indexBeforeAdds = c35Msg.getFrom().indexOf('@');
            }
            address = indexBeforeAdds==-1?"":c35Msg.getFrom().substring(0,indexBeforeAdds);
        }
        
        String preview = StringUtil.combineBlank(StringUtil.deleteEmptyLine(c35Msg.getPreview()));
        
        if (preview == null) {
            preview = activity.getString(R.string.no_message_text);
        }
        if (!item.mRead) {  
            vh.sender.setTypeface(Typeface.DEFAULT_BOLD);
            vh.sender.getPaint().setFakeBoldText(true);
            vh.sender.setTextColor(activity.getResources().getColor(R.color.black));
        } else {
            vh.sender.setTypeface(Typeface.DEFAULT);
            vh.sender.getPaint().setFakeBoldText(false);
            vh.sender.setTextColor(activity.getResources().getColor(R.color.item_text_color));
        }
        vh.sender.setText(address);
        // The preview setting is the number of text lines shown; 0 is drawn as 1 so the subject
        // line still shows.
        int MessageReview = EmailApplication.getCurrentAccount().getMailReview();
        // 无预览时按一行显示
        if (MessageReview == 0) {
            MessageReview = 1;
        }
        vh.subject.setTextShow(c35Msg.getSubject(), preview, item.mRead, MessageReview);
        Date demo = new Date();
        // If the send time cannot be parsed, demo keeps the current time, so the row shows a time
        // of day as for a mail from today.
        try {
            demo = serverDateFormat.parse(c35Msg.getSendTime());
        } catch (ParseException e) {
            Debug.e("BaseActivity", "failfast_AA", e);
        }
        String strTime = Utility.isDateToday(demo) ? mTimeFormat.format(demo) : mDateFormat.format(demo);
        
        vh.date.setText( strTime);
        vh.date.setTextColor(item.mRead ? activity.getResources().getColorStateList(R.color.item_text_color) : activity.getResources()
                .getColorStateList(R.color.black));
        // The view held as starIcon shows only when the message has attachments.
        vh.starIcon.setVisibility(c35Msg.getAttachSize()>0 ? View.VISIBLE : View.GONE);
        if (c35Msg.getImportantFlag() == 0 ) {
            vh.flagIcon.setImageDrawable(mFavoriteIconOff);
        } else {
            vh.flagIcon.setImageDrawable(mFavoriteIconOn);
        } 
        vh.attachIcon.setImageDrawable(item.mSelected ? mSelectedIconOn : mSelectedIconOff);
        item.setBackgroundColor(item.mSelected ? 0xffd6eefc : 0);
        if(item.mSelected){
            item.setBackgroundColor(0xff9cc2d5);
        }else{
            item.setBackgroundResource(item.mRead? R.drawable.messageitem_unselected_read : R.drawable.messageitem_unselected_unread);
        }
        // mItemHeigth is 0 until initViewheight has run, so a row bound before onResume computes
        // it first.
        if(activity.mItemHeigth<=0){
            activity.initViewheight();
        }
        LinearLayout ll = (LinearLayout)item.findViewById(R.id.ll_messageitemrelativelayout);
        RelativeLayout.LayoutParams lpLl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,activity.mItemHeigth);
        ll.setLayoutParams(lpLl);
        
    }

    /**
     * 改变数据
     * 
     * @throws MessagingException
     */
    final void changeData() throws MessagingException {
        // Reloads every listed message by mail id so flag changes made elsewhere show up, and
        // removes those whose delete flag is non-zero. A null reload leaves the list as it was;
        // any exception is rethrown as MessagingException code 41.
        List<C35Message> originalMessages = messages;
        try {
            if (originalMessages != null) {
                List<String> selectionArgs = new ArrayList<String>();
                for (C35Message message : messages) {
                    selectionArgs.add(message.getMailId());
                }
                List<C35Message> newMessages = activity.mController.getMessgesByMessageUidAndAccount(selectionArgs,
                        EmailApplication.getCurrentAccount());
                
                if ((newMessages != null) && (newMessages.size() != 0)) {
                    List<C35Message> deletedMessages = new ArrayList<C35Message>();
                    for(C35Message message : newMessages){
                        if(message.getDeleteFalg()!=0){
                            deletedMessages.add(message);
                        }
                    }
                    newMessages.removeAll(deletedMessages);
                }
                if (newMessages != null) {
                    messages = newMessages;
                    activity.mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            throw new MessagingException(41, "excepiton in SearchActivity#changeData()");
        }
    }

    /**
     * 判断选中邮件中是否有未读、未标星的邮件，或是否有选中项
     * @param mChecked
     * @param flag
     * @return
     */
    private boolean initMultiple(Set<String> mChecked, String flag) {
        // Returns whether any selected mail is unread ("read_flag") or unstarred
        // ("favorite_flag"), or for "check_flag" whether anything is selected. Any other flag, or
        // a null message list, gives false.
        boolean isSelectedRead = false;
        boolean isSelectedFavorite = false;
        if (messages != null) {
            if ("read_flag".equals(flag)) {
                for (C35Message message : messages) {
                    if (mChecked.contains(message.getMailId())) {
                        if (message.getRead() == 0) {
                            isSelectedRead = true;
                            break;
                        }
                    }
                }
                return isSelectedRead;
            } else if ("favorite_flag".equals(flag)) {
                for (C35Message message : messages) {
                    if (mChecked.contains(message.getMailId())) {
                        if (message.getImportantFlag() == 0) {
                            isSelectedFavorite = true;
                            break;
                        }
                    }
                }
                return isSelectedFavorite;
            } else if ("check_flag".equals(flag)) {
                if (activity.mChecked != null) {
                    return activity.mChecked.size() > 0;
                }
            }
        }
        return isSelectedRead;
    }

    /**
     * 显示多选操作面板
     * 
     * @param if_show boolean
     */
    final void showMultiPanel(boolean if_show) {

        // The slide-in animation plays only when the panel changes from hidden to shown; labels
        // are refreshed on every call with true.
        if (if_show && activity.mLlMutilPanel.getVisibility() != View.VISIBLE) {
            activity.mLlMutilPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.buttombar);
            animation.setAnimationListener(new AnimationStartListener(this));
            activity.mLlMutilPanel.startAnimation(animation);
        } else if (!if_show && activity.mLlMutilPanel.getVisibility() != View.GONE) {

            activity.mLlMutilPanel.setVisibility(View.GONE);
        }
        if (if_show) {
            updateFooterBar();
        }
    }

    /** 更新多选操作面板按钮状态 */
    final void updateFooterBar() {
        // Button labels follow initMultiple: if any selected mail is unread the read button offers
        // marking read, otherwise marking unread, matching the order toggleMultiple uses.
        if (initMultiple(activity.mChecked, "read_flag")) {
            // 已读为未读
            activity.mTvMutilPanelReadUnread.setText(R.string.message_BottomBar_ReadUnread);
            activity.mIvMutilPanelReadUnread.setImageResource(R.drawable.mutilpanel_apply_incontent_two_off_tworead);
        } else {
            // 未读为已读
            activity.mTvMutilPanelReadUnread.setText(R.string.mutilpanel_unreadread);
            activity.mIvMutilPanelReadUnread.setImageResource(R.drawable.mutilpanel_apply_inside_one_on_twounread);
        }
        if (initMultiple(activity.mChecked, "favorite_flag")) {
            // 标星为去标星
            activity.mTvMutilPanelFavorite.setText(R.string.message_BottomBar_marked);
            activity.mIvMutilPanelFavorite.setImageResource(R.drawable.mutilpanel_apply_inside_favorite_two_off_twoff);
        } else {
            // 去标星为标星
            activity.mTvMutilPanelFavorite.setText(R.string.message_Bottombar_notMarked);
            activity.mIvMutilPanelFavorite.setImageResource(R.drawable.mutilpanel_apply_inside_favorite_off_twoon);
        }
        if (initMultiple(activity.mChecked, "check_flag")) {
            activity.mIvMutilPanelCheckAll.setImageResource(R.drawable.mutilpanel_toggle_on);
        } else {
            activity.mIvMutilPanelCheckAll.setImageResource(R.drawable.mutilpanel_toggle_off);
        }
    }
    
    final void updateListPosition() {
        int listHeight = activity.mListView.getHeight();
        // Only with exactly one selected row whose recorded bottom lies below the list's height:
        // the list is scrolled so the row sits at the bottom. With list height 800 and row height
        // 120, the row is placed 680 px from the top.
        if ((activity.mChecked.size() == 1) && (activity.mFirstSelectedItemPosition >= 0) && (activity.mFirstSelectedItemPosition < activity.mListView.getCount()) && (listHeight < activity.mFirstSelectedItemTop)) {
            activity.mListView.setSelectionFromTop(activity.mFirstSelectedItemPosition, listHeight - activity.mFirstSelectedItemHeight);
        }
    }

    public void addOrUpdateMessages(List<C35Message> newMessages) {
        if (newMessages == null || newMessages.size() <= 0) {
            return;
        }
        // Ids already listed are skipped: existing {A, B} plus new {B, C} gives {A, B, C}, with B
        // kept as loaded before; changeData then reloads them all.
        Map<String, C35Message> messageUids = new HashMap<String, C35Message>();
        for (C35Message message : messages) {
            messageUids.put(message.getMailId(), message);
        }

        for (C35Message message : newMessages) {
            if (messageUids.get(message.getMailId()) == null) {
                messages.add(message);
            }
        }
        try {
            changeData();
        } catch (MessagingException e) {
            Debug.e("BaseActivity", "failfast_AA", e);
        }
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions; results have no stable numeric id.
        return position;
    }

    public List<C35Message> getMessages() {
        return messages;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchActivityListViewItem item;
        SearchMessageHolder vh;

        if (convertView != null) {
            item = (SearchActivityListViewItem) convertView;
        } else {
            item = (SearchActivityListViewItem) activity.mInflater.inflate(R.layout.search_item_view, parent, false);
        }

        // A recycled row already carries its holder in the tag; only a newly inflated row needs
        // its child views looked up.
        vh = (SearchMessageHolder)item.getTag();
        if(vh == null){
            vh = new SearchMessageHolder(activity);
            vh.sender = (TextView) item.findViewById(R.id.message_sender);
            vh.subject = (EllipsizeTextView) item.findViewById(R.id.message_subject);
            vh.date = (TextView) item.findViewById(R.id.message_date);
            vh.attachIcon = (ImageView) item.findViewById(R.id.message_checkbox);
            vh.flagIcon = (ImageView) item.findViewById(R.id.message_flagged);
            vh.starIcon= (ImageView) item.findViewById(R.id.message_has_star);
            item.setTag(vh);
        }
        item.bindViewInit(this);
        bindView(position, vh, item);
        return item;
    }

    /**
     * 全选或取消选择
     * 
     * @param mark_length
     * @return
     */
    public int markAllSelected(boolean mark_length) {
        // Selection is cleared first, so false leaves nothing selected and true selects exactly
        // the loaded messages; the return value is the new selection count.
        activity.mChecked.clear();
        if (mark_length && (messages != null)) {
            for (int i = 0; i < messages.size(); i++) {
                activity.mChecked.add(messages.get(i).getMailId());
            }
        }
        notifyDataSetChanged();
        return activity.mChecked.size();
    }

    /**
     * 修改标星状态
     * 
     * @param item SearchActivityListViewItem
     * @param value boolean
     */
    public void updateFavorite(SearchActivityListViewItem item, boolean value) {
        try {
            // The star is saved through the controller first; the icon is then set, the list
            // reloaded and the panel labels refreshed. Any failure is only logged, leaving later
            // steps undone.
            activity.mController.setFavorite(EmailApplication.getCurrentAccount(),
            item.mMessageUid, value);

            ImageView flagged = (ImageView) item.findViewById(R.id.message_flagged);
            flagged.setImageDrawable(value ? mFavoriteIconOn : mFavoriteIconOff);
            // 内存缓存对应的邮件
            changeData();
            updateFooterBar();
        } catch (Exception e) {
            Debug.e("BaseActivity", "failfast_AA", e);
        }
    }

    /**
     * @description 只修改单个条目 ,选择事件：勾选框
     * @param item SearchActivityListViewItem
     * @param value boolean
     */
    public void updateSelected(SearchActivityListViewItem item, boolean value) {

        item.setBackgroundColor(item.mSelected ? 0xff9cc2d5 : (item.mRead ? 0xffeeeeee : 0xffffffff));
        ImageView checkBox = (ImageView) item.findViewById(R.id.message_checkbox);
        checkBox.setImageDrawable(value ? mSelectedIconOn : mSelectedIconOff);
        // The selected set holds mail ids as strings, the same keys bindView and the batch
        // operations look up.
        String mailUid = String.valueOf(item.mMessageUid);
        if (value) {
            activity.mChecked.add(mailUid);
        } else {
            activity.mChecked.remove(mailUid);
        }

        // 记录第一个选中条目的位置
        if (activity.mChecked.size() == 1 && value) {
            activity.mFirstSelectedItemPosition = activity.mListView.getPositionForView(item);
            activity.mFirstSelectedItemTop = item.getBottom();
            activity.mFirstSelectedItemHeight = item.getHeight();
        } else {
            activity.mFirstSelectedItemPosition = -1;
        }

        showMultiPanel(activity.mChecked.size() > 0);
        activity.mAdapter.notifyDataSetChanged();
    }



}
