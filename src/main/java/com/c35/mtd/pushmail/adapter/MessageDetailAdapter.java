/*
 * Supplies a ViewPager with one MessageDetailFragment per message in the list. getItem builds a
 * new fragment each time and passes it the adapter itself, its position, and whether that position
 * is the start position. It also passes the folder id, the controller and the listener.
 * getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the pager drops and
 * rebuilds every page. The constructor keeps the caller's list reference, and getMessages returns
 * that same list.
 */
package com.c35.mtd.pushmail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.view.MessageDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件详细页面ViewPager适配器
 */
public class MessageDetailAdapter extends FragmentStatePagerAdapter {
  private List<C35Message> mMessages = null;
  private String folderId = null; // 邮件所在文件夹的Id
  private MessagingController mController;
  private int mStartPosition;
  /**
   * Both star drawables are loaded once in the constructor and exposed publicly.
   */
  public Drawable mFavoriteIconOff;
  public Drawable mFavoriteIconOn;
  private MessagingListener mC35Listener;

  public MessageDetailAdapter(int startPosition, FragmentManager fm, Context context,
      ArrayList<C35Message> messages, String folderId, MessagingController mController,
      MessagingListener listener) {
    super(fm);
    this.mMessages = messages;
    this.folderId = folderId;
    mFavoriteIconOff = context.getResources().getDrawable(R.drawable.star_off);
    mFavoriteIconOn = context.getResources().getDrawable(R.drawable.star_on);
    this.mController = mController;
    this.mC35Listener = listener;
    this.mStartPosition = startPosition;
  }

  @Override
  public int getCount() {
    return mMessages.size();
  }

  @Override
  public Fragment getItem(int position) {
    // The start-position flag is true only for the page the pager opened on.
    return MessageDetailFragment.newInstance(this, position, position == mStartPosition, folderId,
        mController, mC35Listener);
  }

  @Override
  public int getItemPosition(Object object) {
    return PagerAdapter.POSITION_NONE;
  }

  // 通过mailId获取message
  public C35Message getMessage(String mailId) {
    // Linear scan that returns the first message whose mail id equals mailId, or null when none
    // does.
    for (C35Message mesage : mMessages) {
      if (mesage.getMailId().equals(mailId)) {
        return mesage;
      }
    }
    return null;
  }

  public List<C35Message> getMessages() {
    return mMessages;
  }

}
