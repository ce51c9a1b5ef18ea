/*
 * Shows a dialog built from the selector_listview layout, with its own title view, a list, and
 * confirm and cancel buttons. onCreate reads the title id, position and listeners once, so callers
 * set them before the dialog is first shown. It finds the views, binds the adapter and scroll
 * position, then attaches the listeners. The adapter and the item click listener are both
 * constructed with this dialog.
 */
package com.c35.mtd.pushmail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

public class MailListSingleChoiceDialog extends Dialog {

    Context mContext;
    MailListSingleChoiceAdapter mAdapter;
    String[] mPathValues;
    String[] mValues;
    /**
     * Starting row of the list, which setup scrolls to with setSelection; getSelectPosition
     * returns the value held here.
     */
    int mSelectPosition;
    private ListView mListView;
    private TextView mTvTitle;
    private Button mBtConform;
    private Button mBtCancel;
    private int mIntTitle;
    private View.OnClickListener mConfromListener;
    private View.OnClickListener mCancelListener;

    public MailListSingleChoiceDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    private void initView() {

        mAdapter = new MailListSingleChoiceAdapter(MailListSingleChoiceDialog.this);
        mTvTitle = (TextView) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.listview);
        mBtConform = (Button) findViewById(R.id.bt_ok);
        mBtCancel = (Button) findViewById(R.id.bt_cancel);
    }

    /**
     * Only listeners stored before onCreate are attached, and a null one leaves that button with
     * no click handler from this class.
     */
    private void registListener() {
        if (mConfromListener != null) {
            mBtConform.setOnClickListener(mConfromListener);
        }

        if (mCancelListener != null) {
            mBtCancel.setOnClickListener(mCancelListener);
        }
        mListView.setOnItemClickListener(new MailListSingleChoiceItemClickListener(MailListSingleChoiceDialog.this));
    }

    /**
     * Must run after initView, since it uses the views found there; the title goes into the
     * layout's title TextView, not the window title.
     */
    private void setup() {
        mTvTitle.setText(mIntTitle);
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mSelectPosition);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selector_listview);
        initView();
        setup();
        registListener();
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    public void setConfromListener(View.OnClickListener conformListener) {
        this.mConfromListener = conformListener;
    }

    public void setPathValues(String[] pathValue) {
        this.mPathValues = pathValue;
    }

    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
    }

    /**
     * Only records the id, so calling it after onCreate does not change the title already shown.
     */
    @Override
    public void setTitle(int titleId) {
        this.mIntTitle = titleId;
    }

    public void setValues(String[] value) {
        this.mValues = value;
    }

}
