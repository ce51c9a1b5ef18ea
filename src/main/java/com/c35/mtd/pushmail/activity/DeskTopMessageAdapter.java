/*
 * Adapter that turns a list of C35Message objects into DeskTopListItemView rows for the desktop
 * notification view. Each getView call inflates a new row and stores it in the view's
 * nowMoveItemView field. It then attaches the shared fling listener and fills in attachment,
 * importance, priority, sender, date and a styled line holding the subject followed by the
 * preview. The row for the message held in the view's waitDeleteMessage is marked deleted, which
 * ties this adapter to the delete flow of DeskTopNotifyView.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.DeskTopListItemView;

import java.util.List;

final class DeskTopMessageAdapter extends BaseAdapter {
    final DeskTopNotifyView view;
    Context context;
    List<C35Message> messages;
    Account account;
    /**
     * Monitor mobile phone desktop slide function.
     */
    private DeskTopListItemView.FlingItemListener flingListener = new DeskTopItemListener(this);

    /**
     * Constructor.
     * 
     * @param messages A list of messages in the mail.
     * @param account Account.
     * @param context Context.
     */
    private DeskTopMessageAdapter(DeskTopNotifyView view, List messages, Account account, Context context) {
        this.view = view;
        this.messages = messages;
        this.account = account;
        this.context = context;
    }

    /**
     * Package-level entry that only forwards to the private constructor. The byte argument is
     * ignored.
     */
    DeskTopMessageAdapter(DeskTopNotifyView view, List messages, Account account, Context context, byte unused) {
        this(view, messages, account, context);
    }
    
    @Override
    public final int getCount() {
        // Dereferences messages directly, so the list must be set before the adapter is attached,
        // even though getView tolerates null.
        return messages.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return messages.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int pos, View convertView, ViewGroup content) {
        // Returns null for a missing, empty or too-short list instead of throwing. A position past
        // the end yields no row.
        if (messages == null || messages.size() == 0 || messages.size() <= pos) {
            return null;
        }
        final C35Message message = messages.get(pos);
        // A new row is inflated on every call and convertView is never reused. The last row built
        // stays in nowMoveItemView for the view to read.
        view.nowMoveItemView = (DeskTopListItemView) (LayoutInflater.from(context)
                .inflate(R.layout.two_line_layout, null));
        view.nowMoveItemView.initView();
        view.nowMoveItemView.setFlingItemListener(flingListener);
        // When exist enclosure.
        if (message.getAttachSize().intValue() == 0) {
            ((ImageView) view.nowMoveItemView.findViewById(R.id.line_desktop_attach_id)).setVisibility(View.GONE);
        } else {
            ((ImageView) view.nowMoveItemView.findViewById(R.id.line_desktop_attach_id)).setVisibility(View.VISIBLE);
        }
        // Setting Importance of a mail icon.
        int important = message.getImportantFrom();
        // An importance value of 1 shows the icon. The same value also decides further down
        // whether the subject text is set or appended.
        if (important == 1) {
            ((ImageView) view.nowMoveItemView.findViewById(R.id.line_desktop_important_id)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) view.nowMoveItemView.findViewById(R.id.line_desktop_important_id)).setVisibility(View.GONE);
        }
        // Setting priority icon mail.
        if (message.getPriority().intValue() == 1) {
            ((ImageView) view.nowMoveItemView.findViewById(R.id.line_desktop_priority_id)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) view.nowMoveItemView.findViewById(R.id.line_desktop_priority_id)).setVisibility(View.INVISIBLE);
        }
        
        String sender;
        try {
            // Shows the display name of the first parsed address, passed through
            // StringUtil.processString with 4. If parsing or that call throws, for example because
            // of an empty address array, the raw From string is used and a warning is logged.
            Address[] senders = Address.parse(message.getFrom());
            String personal = senders[0].getPersonal();
            sender = StringUtil.processString(personal, 4);
        } catch (Exception e) {
            sender = message.getFrom();
            Debug.w("getView", e.getMessage(), e);
        }
        ((TextView) view.nowMoveItemView.findViewById(R.id.from_id)).setText(sender);
        ((TextView) view.nowMoveItemView.findViewById(R.id.line2_desktop_date_id)).setText(StringUtil.getTimeBySetting(message
                .getSendTime()));
        
        Context context = this.context;
        String subject_new = message.getSubject();
        String preivew_new = message.getPreview();
        // The subject and preview are joined with no separator, then each CR and LF is replaced by
        // a space. Each replacement is one character for one, so the length is unchanged and the
        // subject-length span offsets below still line up.
        CharSequence sourceString = subject_new + preivew_new;
        sourceString = sourceString.toString().replaceAll("\r", " ");
        sourceString = sourceString.toString().replaceAll("\n", " ");
        SpannableStringBuilder text = new SpannableStringBuilder(sourceString);
        ColorStateList titleColor = context.getResources().getColorStateList(R.color.list_row_subject_text_color);
        ColorStateList previewColor = context.getResources().getColorStateList(R.color.list_row_form_text_color);
        
        // The subject span takes its size from offset_preview_size and the preview span from
        // subject_text_size, each with its own color list.
        TextAppearanceSpan subectSpan = new TextAppearanceSpan(null, 0, context.getResources().getDimensionPixelSize(
                R.dimen.offset_preview_size), titleColor, titleColor);
        TextAppearanceSpan previewSpan = new TextAppearanceSpan(null, 0, context.getResources().getDimensionPixelSize(
                R.dimen.subject_text_size), previewColor, previewColor);
        text.setSpan(subectSpan, 0, subject_new.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The preview span is added only when preview text follows the subject. For subject "Hi"
        // and preview "", both lengths are 2, so only the subject span is set.
        if (subject_new.length() < sourceString.length()) {
            text.setSpan(previewSpan, subject_new.length(), sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // When important is 0, the styled text replaces the TextView content. For any other value,
        // it is appended to whatever text the freshly inflated layout already holds.
        if (important == 0) {
            ((TextView) view.nowMoveItemView.findViewById(R.id.line2_desktop_subject_id)).setText(text);
        } else {
            ((TextView) view.nowMoveItemView.findViewById(R.id.line2_desktop_subject_id)).append(text);
        }
        
        // The row whose mail id equals the pending delete message is flagged deleted before
        // setBean, so the bound bean carries that flag.
        if (view.waitDeleteMessage != null) {
            if (view.waitDeleteMessage.getMailId().equals(message.getMailId())) {
                message.setDeleted(true);
            }
        }
        view.nowMoveItemView.setBean(message);
        return view.nowMoveItemView;
    }
}
