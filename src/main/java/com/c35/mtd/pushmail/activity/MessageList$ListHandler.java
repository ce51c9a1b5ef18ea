/*
 * Runs on the message list's looper and turns sync results and background results into UI updates
 * on the MessageList it holds. Worker code reports through onUpdateFinished, getMessages and
 * refreshMessageList, which only post message codes, so every view change happens later inside
 * handleMessage. Most cases read and write the list's fields directly (adapter, pull-refresh flag,
 * footer, popup views), so those must be set up before messages arrive. A local reload chains into
 * a server refresh by posting LOAD_LOCAL_REFRESH_STEP2SERVER back to this handler.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.PopupwindowAdapter;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;

import java.util.List;

public class MessageList$ListHandler extends Handler {
	/**
	 * Codes for Message.what; 3 is not used here, and codes 122 to 124 are handled by their
	 * literal values below.
	 */
	private static final int SYNC_NEW_MESSAGE = 1;
	private static final int SYNC_FAILED = 2;
	private static final int REQUREY_MESSAGES = 4;
	private static final int REFRESH_ADAPTER = 5;
	private static final int END_UPDATE_NULL_ONSERVER = 6;
	private static final int LOAD_LOCAL_REFRESH = 7;
	private static final int HAVE_NO_MORE = 8;
	private static final int END_UPDATE_NOT_NULL_ONSERVER = 10;
	private static final int LOAD_LOCAL_REFRESH_STEP2SERVER = 11;
	public static final int SHOW_PUSH_READ_MSG = 9;
	public static final int SYNC_START_REFRESH = 12;
	final MessageList messageList;

	public MessageList$ListHandler(MessageList messageList) {

		this.messageList = messageList;
	}

	/**
	 * Maps a sync count to messages: -1 requeries, -5 reports no more mail, 0 or more reports new
	 * mail with the count in arg1; one end-of-update message always follows. For 3 the queue gets
	 * SYNC_NEW_MESSAGE(3) then END_UPDATE_NOT_NULL_ONSERVER; for -5, HAVE_NO_MORE then
	 * END_UPDATE_NULL_ONSERVER; any other negative value, such as -2, only ends the update.
	 */
	final void onUpdateFinished(int count) {
		// 根据同步结果发送相应的界面更新消息
		if (count == -1) {
			// 重新从数据库加载邮件
			getMessages();
		} else if (count == -5) {
			// 没有更多邮件
			this.sendEmptyMessage(HAVE_NO_MORE);
		} else if (count >= 0) {
			// 通知新邮件数目
			this.sendMessage(this.obtainMessage(SYNC_NEW_MESSAGE, count, 0));

		}
		// 有新增邮件与没有新增邮件时分别结束刷新
		if (count > 0) {
			this.sendEmptyMessage(END_UPDATE_NOT_NULL_ONSERVER);
		} else {
			this.sendEmptyMessage(END_UPDATE_NULL_ONSERVER);
		}
	}

	/**
	 * 重新查询邮件列表
	 */
	void getMessages() {
		this.sendEmptyMessage(REQUREY_MESSAGES);
	}

	/**
	 * 刷新列表适配器
	 */
	void refreshMessageList() {
		this.sendEmptyMessage(REFRESH_ADAPTER);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SYNC_NEW_MESSAGE:

			// A pull refresh with no new mail clears the pull flag and shows a toast chosen by
			// folder; 0 new mail without a pull refresh changes nothing.
			if (msg.arg1 == 0 && messageList.ifPullViewRefresh) { // 手动刷新且没有新邮件
				messageList.ifPullViewRefresh = !messageList.ifPullViewRefresh;
				if (messageList.mFolderId.equals("inbox")) {
					MailToast.makeText(R.string.activity_host_no_new_message, 0).show();
					
				} else {
					MailToast.makeText(R.string.not_arrive_yet, 0).show();
				}

			} else if (msg.arg1 > 0) {
				if (messageList.ifPullViewRefresh) {
					messageList.ifPullViewRefresh = !messageList.ifPullViewRefresh;
				}
				// Only the inbox scrolls to the top and shows the count; other folders get a fixed
				// toast, and both then load the new messages locally.
				if (messageList.mFolderId.equals("inbox")) {
					// 滚动到列表顶部
					messageList.mListView.scrollBy(messageList.mListView
							.getScrollX(), 0);
					messageList.mListView.setSelection(0);
					MailToast.makeText(
							String.format(messageList
									.getString(R.string.new_message_count), msg.arg1), 0)
							.show();
					
				} else {
					MailToast.makeText(R.string.not_arrive_yet, 0).show();
				}
				messageList.onLoadLocalMessages(msg.arg1);
			}
			break;
		// 同步失败时提示服务器错误
		case SYNC_FAILED:
			Exception e = null;
			// Any error while building or saving the text is logged and swallowed, so the footer
			// update below still runs.
			try {

				e = (Exception) msg.obj;
				int strId = C35MailMessageUtil.getIdForMessageException(e);
				System.out.println("服务器错误===" + e.toString());
				String args = e.getMessage();
				// An exception with no message, or with the text "null", adds nothing after the
				// error label.
				if (args == null || "null".equals(args)) {
					args = "";
				}
				String str = messageList.getString(strId) + "\n"
						+ messageList.getString(R.string.accountChecker_leafError)
						+ args;
				MailToast.makeText(str, 1).show();
				System.out.println("服务器错误1====" + str);
				
				C35AppServiceUtil.writeSubscribeInformationToSdcard(str);
			} catch (Exception e2) {
				Debug.w("MessageList", "failfast_AA", e2);
			}

			// With no rows the refreshing panel is hidden and the footer gets state 2; otherwise
			// isShowFootLogic decides from the cursor.
			if (messageList.mAdapter.getCursor() == null
					|| messageList.mAdapter.getCursor().getCount() == 0) {
				messageList.findViewById(R.id.panel_refreshing).setVisibility(View.GONE);
				messageList.updateFooterView(2);
			} else {
				messageList.isShowFootLogic(messageList.mAdapter.getCursor());
			}
			break;
		case REFRESH_ADAPTER:
			messageList.mAdapter.notifyDataSetChanged();

			// With a filter set, emptiness is judged by the adapter's positions list; without one,
			// by the cursor's row count.
			if (messageList.mFilter != 0) {
				if (messageList.mAdapter.getPositionsList().size() == 0) {
					messageList.updateFooterView(2);
				} else {
					messageList.isShowFootLogic(messageList.mAdapter.getCursor());
				}
			} else {
				if (messageList.mAdapter.getCursor() != null && messageList.mAdapter.getCursor().getCount() == 0) {
					messageList.updateFooterView(2);
				} else {
					messageList.isShowFootLogic(messageList.mAdapter.getCursor());
				}
			}
			// The empty layout is shown whenever the adapter has no items, after the footer is
			// settled.
			if (messageList.mAdapter == null || messageList.mAdapter.getCount() == 0) {
				messageList.findViewById(R.id.emptylay).setVisibility(View.VISIBLE);
			}
			break;
		case REQUREY_MESSAGES:
			messageList.mAdapter.doRequery();
			messageList.mAdapter.refreshChecked();
			messageList.onUpdateTitle();
			break;
		case END_UPDATE_NULL_ONSERVER:
			messageList.updatePanelRefreshing(false);
			messageList.updateWidget = true;
			// Unlike the not-null case, an empty list here also hides the refreshing panel.
			if (messageList.mAdapter.getCursor() == null || messageList.mAdapter.getCursor().getCount() == 0) {
				messageList.findViewById(R.id.panel_refreshing).setVisibility(View.GONE);
				messageList.updateFooterView(2);
			} else {
				messageList.isShowFootLogic(messageList.mAdapter.getCursor());
			}
			if (EmailApplication.getCurrentAccount() != null) {
				// The pull view shows the inbox's last update time for the current account,
				// whatever folder is on screen; without a current account it is left as is.
				messageList.pullView.endUpdate(messageList.mController.getLastUpdate(EmailApplication.getCurrentAccount(), "inbox"));
			}
			break;
		case END_UPDATE_NOT_NULL_ONSERVER:
			messageList.updatePanelRefreshing(false);
			messageList.updateWidget = true;
			if (messageList.mAdapter.getCursor() == null || messageList.mAdapter.getCursor().getCount() == 0) {
				messageList.updateFooterView(2);

			} else {
				messageList.isShowFootLogic(messageList.mAdapter.getCursor());
			}
			if (EmailApplication.getCurrentAccount() != null) {
				messageList.pullView.endUpdate(messageList.mController.getLastUpdate(EmailApplication.getCurrentAccount(), "inbox"));
			}
			break;
		case LOAD_LOCAL_REFRESH:
			Cursor cursor = (Cursor) msg.obj;
			// A null or closed cursor is not swapped in, so the adapter keeps its old data.
			if (cursor != null && !cursor.isClosed()) {
				messageList.mAdapter.changeCursor((Cursor) msg.obj);
				messageList.updateMultiPanel();
				messageList.onUpdateTitle();
			}
			if (messageList.findViewById(R.id.footerRoot).getVisibility() == View.VISIBLE
					&& messageList.findViewById(R.id.panel_refreshing).getVisibility() == View.GONE) {
				messageList.findViewById(R.id.emptylay).setVisibility(View.VISIBLE);
			}
			if (messageList.findViewById(R.id.panel_refreshing).getVisibility() == View.VISIBLE) {
				messageList.findViewById(R.id.panel_refreshing).setVisibility(View.INVISIBLE);
			}
			// Posting the server step as its own message lets this handler return first; the
			// refresh then runs after any messages already queued.
			this.sendEmptyMessage(LOAD_LOCAL_REFRESH_STEP2SERVER);
			break;
		case LOAD_LOCAL_REFRESH_STEP2SERVER:
			messageList.doRefresh(false);
			break;
		case SHOW_PUSH_READ_MSG:
			Boolean isSupport = AccountUtil.isSupportRequest("ReadPush", EmailApplication.getCurrentAccount());
			// A null answer counts as unsupported, so the Boolean is unboxed only after the null
			// check.
			if (isSupport != null && isSupport) {
				messageList.onlyRefreshInfo();
				messageList.doRefresh(true);
			}
			break;
		case HAVE_NO_MORE:
			 
			 MailToast.makeText(R.string.activity_message_list_already_latest_version, 0).show();
			 break; 
		case 122: {
			// While showLing is set, this message only clears it, picks the bell icon from
			// push-read support and opens the popup; the list in obj is ignored.
			if (messageList.showLing) {
				messageList.showLing = false;
				Boolean isSupportPush = AccountUtil.isSupportRequest(
						"ReadPush", EmailApplication.getCurrentAccount());
				if (isSupportPush == null || !isSupportPush) {
					messageList.mImageLing.setImageResource(R.drawable.icon_statge1);
				} else {
					messageList.mImageLing.setImageResource(R.drawable.mail_new_alarm_icon);
				}
				messageList.showNaviPopWindow(1);
				break;
			}
			List datasSecond = (List) msg.obj;
			// A null or empty list shows the empty picture; the adapter is rebuilt in both
			// branches, even from a null list.
			if (datasSecond != null && datasSecond.size() > 0) {
				messageList.imgNullWaterPic.setVisibility(View.GONE);
				messageList.adapter = new PopupwindowAdapter(datasSecond, messageList.mContext);
				messageList.popuplistView.setAdapter(messageList.adapter);
			} else {
				messageList.imgNullWaterPic.setVisibility(View.VISIBLE);
				messageList.adapter = new PopupwindowAdapter(datasSecond, messageList.mContext);
				messageList.popuplistView.setAdapter(messageList.adapter);
			}
			messageList.progressbarimg.setVisibility(View.VISIBLE);
			messageList.progressbar.setVisibility(View.GONE);
			messageList.mImageLing.setImageResource(R.drawable.icon_statge1);
			// Marks push as read for this account, keyed by the converted address, both in the
			// shared map and through update_push_readflag.
			EmailApplication.pushBoxReadFlagMap.put(MailUtil.convert35CNToChinaChannel(
					EmailApplication.getCurrentAccount().getEmail()), Boolean.valueOf(true));
			EmailApplication.update_push_readflag(EmailApplication.getCurrentAccount(), true);
		}
			break;

		case 123: {
			messageList.progressbarimg.setVisibility(View.VISIBLE);
			messageList.progressbar.setVisibility(View.GONE);

		}
			break;
		case 124: {
			messageList.mImageLing.setImageResource(R.drawable.icon_statge1);
			messageList.progressbarimg.setVisibility(View.VISIBLE);
			messageList.progressbar.setVisibility(View.GONE);
			
			MailToast.makeText(R.string.activity_message_list_ball_error, 0).show();
		}
			break;
		case SYNC_START_REFRESH:

			messageList.updatePanelRefreshing(true);
			break;
		default:
			break;
		}
		// The base Handler runs after every case.
		super.handleMessage(msg);
	}
}
