/*
 * Implements a horizontally scrolling recipient field: a LinearLayout holds one item view per
 * MailContact, followed by an EditText that stays the last child. addRecipiner records the
 * contact, reports it to RecipinerListener and inserts an item view, reusing a cached holder when
 * one exists. Removal, by click or by contact, drops the contact, detaches its view, returns the
 * holder to the cache and restores the hint once the list is empty.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.MailContact;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecipientsEditor extends HorizontalScrollView implements View.OnClickListener {

    public interface RecipinerListener {

        public abstract void onAddRecipiner(MailContact mailcontact);

        public abstract void onFocus(EditText edittext);

        public abstract void onInputCompleted(String s);

        public abstract void onRemoveRecipiner(MailContact mailcontact);

        public abstract void onSearchContentChanged(String s);
    }

    private static final String TAG = "RecipientsEditor";

    /**
     * Holders whose views were removed; addRecipiner reuses the oldest one first so item views are
     * not rebuilt.
     */
    private LinkedList<RecipientItemHolder> mCacehItemView = new LinkedList<RecipientItemHolder>();

    private OnKeyListener mKeyListener = new RecipientsKeyListener(this);

    RecipinerListener mRecipinerListener;

    /**
     * Contacts in insertion order; contains and remove rely on MailContact.equals.
     */
    private List<MailContact> mRecipients = new ArrayList<MailContact>(5);

    private TextWatcher mTextWatcher = new RecipientsTextWatcher(this);

    LinearLayout mWrapContentView;

    EditText mEditText;

    public RecipientsEditor(Context context) {
        // Builds no child views, so mEditText and mWrapContentView stay null when the editor is
        // created this way.
        super(context);
    }

    public RecipientsEditor(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        mWrapContentView = new LinearLayout(context);
        mWrapContentView.setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(getContext());
        mEditText.setHint(R.string.receiver_hint_label);
        mEditText.setTextSize(13);
        mEditText.setPadding(0, 0, 0, 0);
        mEditText.addTextChangedListener(mTextWatcher);
        // -1 is MATCH_PARENT for both width and height.
        mEditText.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mEditText.setMinWidth(600);
        mEditText.setBackgroundDrawable(null);
        mEditText.setOnKeyListener(mKeyListener);
        mEditText.setOnClickListener(new RecipientsClickListener(this));
        mWrapContentView.setPadding(1, 1, 1, 1);
        mWrapContentView.addView(mEditText);
        setForeground(null);
        addView(mWrapContentView, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Only views tagged with a RecipientItemHolder are handled, and others are ignored. The
     * contact leaves the list before the listener is told, so getRecipinerSize already excludes
     * it.
     */
    final void removeRecipinerItemView(View view) {
        RecipientItemHolder recipientitemholder = (RecipientItemHolder)view.getTag();
        if (recipientitemholder != null) {
            mRecipients.remove(recipientitemholder.getContact());
            mWrapContentView.removeView(recipientitemholder.getView());
            mCacehItemView.add(recipientitemholder);
            if (mRecipinerListener != null)
                mRecipinerListener.onRemoveRecipiner(recipientitemholder.getContact());
            if (getRecipinerSize() == 0)
                mEditText.setHint(R.string.receiver_hint_label);
        }
    }

    /**
     * Creates a new recipiner
     *
     * @param contact
     * @return true to indicate that a panel has been added. false means receiver existed
     */
    public boolean addRecipiner(MailContact contact, boolean warnIfDuplicate) {
        // With warnIfDuplicate false, a contact already present is added again and gets a second
        // item view.
        boolean success = true;
        // If the recipients already contains the MailContac, we warn the user and don't do anything
        if (mRecipients.contains(contact) && warnIfDuplicate) {
            success = false;
            MailToast.makeText(R.string.warn_duplicate_recipient, Toast.LENGTH_SHORT);
        } else {
            mEditText.setHint(null);
            clearEditText();
            mRecipients.add(contact);
            if (mRecipinerListener != null)
                mRecipinerListener.onAddRecipiner(contact);

            if (!mCacehItemView.isEmpty()) {
                RecipientItemHolder recipientitemholder1 = mCacehItemView.removeFirst();
                recipientitemholder1.setContact(contact);
                // Inserted at childCount - 1 so the EditText stays last; with two items plus the
                // EditText, the new view goes to index 2.
                mWrapContentView.addView(recipientitemholder1.getView(), mWrapContentView.getChildCount() - 1);
            } else {
                RecipientItemHolder recipientitemholder = new RecipientItemHolder(this, contact);
                mWrapContentView.addView(recipientitemholder.getView(), mWrapContentView.getChildCount() - 1);
            }
        }
        return success;
    }

    public void clearEditText() {
        mEditText.getEditableText().clear();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public int getRecipinerSize() {
        return mRecipients.size();
    }

    /**
     * Any view using this click listener is removed as a recipient when clicked; untagged views
     * are ignored.
     */
    public void onClick(View view) {
        removeRecipinerItemView(view);
    }

    /**
     * Removes only the first item whose contact equals the given one, stopping there because
     * removal shifts the child indices. contact must not be null.
     */
    public void remvoeRecipiner(MailContact contact) {
        for (int i = 0, count = mWrapContentView.getChildCount(); i < count; i++) {

            View view = mWrapContentView.getChildAt(i);
            RecipientItemHolder holder = (RecipientItemHolder)view.getTag();
            if (holder != null) {

                if (contact.equals(holder.getContact())) {
                    removeRecipinerItemView(holder.getView());
                    break;
                }
            }
        }

    }

    public void setFilters(InputFilter ainputfilter[]) {
        mEditText.setFilters(ainputfilter);
    }

    public void setRecipinerListener(RecipinerListener recipinerlistener) {
        mRecipinerListener = recipinerlistener;
    }
}
