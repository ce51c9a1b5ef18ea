/*
 * Builds the desktop pop-up that announces newly arrived mail for one account, either as a
 * single-message card (initViews) or as a scrolling list (initViewsMulti). The constructor merges
 * incoming messages into a static per-account map and takes a snapshot of their mail ids. Both
 * views read that shared list, and their buttons open, reply to, delete or dismiss mail, then call
 * closeSelf to drop the account's entry and window. In the list view, deleting takes two steps:
 * deleteCell marks one message as pending, and the next deleteCell commits it through onDelete.
 * Call one of the init methods after construction, since the widget fields stay null until then.
 */
package com.c35.mtd.pushmail.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.ContactsContract;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.NotificationClose;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.DeskTopListItemView;
import com.c35.mtd.pushmail.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class DeskTopNotifyView implements View.OnClickListener {

	private static final String TAG = "DeskTopNotifyActivity";

	ScrollView scroll;

	ImageView qCb;

	ImageView closView;

	Button ignore;

	Button reply;

	Button delete;

	TextView sender_name;

	TextView preview;

	private TextView sendtime;

	/**
	 * Mail ids in the same order as the account's merged list at construction; onDelete removes
	 * entries, and viewMail passes the list to the message viewer for paging.
	 */
	ArrayList<String> uids;

	/**
	 * Static, so each new instance overwrites it and every instance uses the context of the one
	 * built last.
	 */
	private static Context mContext;

	/**
	 * Index into the account's list that the single card shows and that reply, delete and avatar
	 * clicks act on; this code only ever sets it to 0.
	 */
	int currentMail = 0;
	MarqueeTextView title;

	private ListView mListView;
	private TextView mailcount;
	private Account mAccount;
	private ImageView attach;
	private ImageView importantperson;
	private TextView tv_account;
	private ImageView urgency;
	private View layoutmiddle;
	private DeskTopMessageAdapter mAdapter;

	/**
	 * Shared by all instances and keyed by account uuid, each list holding newest messages first;
	 * closeSelf removes one account's entry and viewMail clears the whole map.
	 */
	public static LinkedHashMap<String, LinkedList<C35Message>> messages = new LinkedHashMap<String, LinkedList<C35Message>>();

	/** 左右滑动的阀值 */
	static final int FLING_MIN_DISTANCE = 80;

	static final int FLING_MIN_VELOCITY = 100;

	private GestureDetector detector;

	private LayoutInflater mInflater;
	/**
	 * Static flag that closeSelf clears for every instance.
	 */
	static boolean focus;
	/**
	 * Slides 850 pixels to the right; the next field slides the same distance to the left.
	 */
	TranslateAnimation alphaAnimation1 = new TranslateAnimation(0, 850, 0, 0);
	TranslateAnimation alphaAnimation2 = new TranslateAnimation(0, -850, 0, 0);

	/**
	 * The parameter named messages hides the static field, so the static map is reached through
	 * this.messages. Incoming messages are pushed to the head one by one, which reverses their
	 * order: existing [C, D] plus incoming [A, B] becomes [B, A, C, D]. A null list leaves the
	 * stored list unchanged.
	 */
	public DeskTopNotifyView(Context context, List<C35Message> messages, Account account) {
		this.mAccount = account;
		mContext = context;

		LinkedList<C35Message> message___ll = this.messages.get(this.mAccount.getUuid());
		if (message___ll == null) {
			Debug.i(TAG, "message___ll.size()______is__null");
			message___ll = new LinkedList<C35Message>();
		} else {
			Debug.i(TAG, "message___ll.size()______size:" + message___ll.size());
		}

		if (messages != null) {
			Debug.i(TAG, "message_________size:" + messages.size());

			for (C35Message c35Message : messages) {
				message___ll.addFirst(c35Message);
			}
		}

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Stores a newly created list, or puts the same list object back when the account already
		// had one.
		this.messages.put(this.mAccount.getUuid(), message___ll);

		// uids is rebuilt from the whole merged list, not just the incoming messages.
		uids = new ArrayList<String>();
		for (C35Message message : this.messages.get(this.mAccount.getUuid())) {
			uids.add(message.getMailId());

		}
	}

	DeskTopListItemView nowMoveItemView;

	/**
	 * 折叠动画
	 * 
	 * @param view
	 * @param listener
	 */
	private void collapse(final View view, Animation.AnimationListener listener) {
		// 创建动画
		int origHeight = view.getMeasuredHeight();
		// The height is read before the animation starts, so RowCollapseAnimation shrinks the row
		// from its full measured height; the listener, when given, receives the end callback.
		final Animation animation = new RowCollapseAnimation(this, view, origHeight);

		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		animation.setDuration(200);

		view.startAnimation(animation);
	}

	/**
	 * The list message marked for deletion but not yet committed; there is at most one, and null
	 * means none.
	 */
	C35Message waitDeleteMessage;

	/**
	 * Fills the single card from one message, using the first address parsed from the From header.
	 * A header that parses to no address throws here, and refresh catches that.
	 */
	private void constructData(C35Message message) {
		Debug.d(TAG, "constructData");
		Debug.i(TAG, "constructData  msg.getFrom() = " + Address.parse(message.getFrom())[0].getAddress());
		qCb.setImageDrawable(getImageByMailAddress(Address.parse(message.getFrom())[0].getAddress(), mContext));
		Debug.d(TAG, "msg.getSubject() = " + message.getSubject());

		title.setText(message.getSubject());
		preview.setText(message.getPreview());
		sender_name.setText(StringUtil.processString(Address.parse(message.getFrom())[0].getPersonal(), 4));
		sendtime.setText(StringUtil.getTimeBySetting(message.getSendTime()));
		tv_account.setText(getaddress(message.getFrom()));
		if (message.getAttachSize().intValue() == 0) {
			attach.setVisibility(View.GONE);
		} else {
			attach.setVisibility(View.VISIBLE);
		}

		if (message.getImportantFrom() == 1) {
			importantperson.setVisibility(View.VISIBLE);
		} else {
			importantperson.setVisibility(View.GONE);
		}

		// The urgency icon becomes INVISIBLE and keeps its space, while the attachment and
		// important-person icons use GONE.
		if (message.getPriority().intValue() == 1) {
			urgency.setVisibility(View.VISIBLE);
		} else {
			urgency.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * If another message is already pending and its cancel view is on screen with animation
	 * requested, that row collapses and the listener, given the new message, carries on once the
	 * animation ends; the early return leaves the new message unmarked for now. Otherwise the old
	 * pending message is committed at once, and then the new one becomes pending.
	 */
	final void deleteCell(C35Message message, boolean animition) {
		// 完成另一个项的删除
		if (waitDeleteMessage != null) {
			// 确定是否确认之前的删除
			View preWiteDeleteItemCancelView = getPreWiteDeleteItemCancelView(waitDeleteMessage);
			if (preWiteDeleteItemCancelView != null && animition) {
				// 可以动画过程不可见
				collapse(preWiteDeleteItemCancelView, new DeskTopDeleteAnimationListener(this, message));
				return;
			} else {
				// 不取消之前的状态
				onDelete(waitDeleteMessage);
			}
		}

		resetWaiteDeleteItemId(message);

	}

	/**
	 * Looks up every raw contact id whose email row matches the address, then scans each contact's
	 * photo rows. The first non-null photo is returned under a frame layer, and a null or empty
	 * address, or no photo, gives the default contact icon.
	 */
	public static Drawable getImageByMailAddress(String email, Context context) {
		if (email == null || "".equals(email)) {

			// 无邮件地址时显示肖像图片
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_icon);
			Drawable photoread = new BitmapDrawable(b);

			return photoread;
		}
		ContentResolver cr = context.getContentResolver();

		/* 查询该email的raw_contact_id */
		String selection2 = ContactsContract.CommonDataKinds.Email.MIMETYPE + "=? AND "
				+ ContactsContract.CommonDataKinds.Email.DATA1 + "=?";
		String[] selectionArgs2 = new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email };
		String[] mProjectionEmail = new String[] { ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID };
		Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, mProjectionEmail, selection2,
				selectionArgs2, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int raw_contact_id = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID));
				/* 根据raw_contact_id查处联系人的头像 */
				Cursor cursor2 = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.DATA15 },
						"mimetype='vnd.android.cursor.item/photo' AND raw_contact_id=" + raw_contact_id, null, null);

				if (cursor2 != null) {
					/* 显示第一个非空的头像 */
					while (cursor2.moveToNext()) {
						byte[] headIcon = cursor2.getBlob(cursor2.getColumnIndex(ContactsContract.Data.DATA15));
						if (headIcon != null) {
							Bitmap bit = BitmapFactory.decodeByteArray(headIcon, 0, headIcon.length);

							Bitmap b = BitmapFactory.decodeResource(context.getResources(),
									R.drawable.contactphoto_default_frame);

							Drawable[] array = new Drawable[2];
							array[0] = new BitmapDrawable(bit);

							array[1] = new BitmapDrawable(b);

							LayerDrawable drawable = new LayerDrawable(array);

							drawable.setLayerInset(0, 0, 0, 0, 0); // 第一个数字为index
							// The frame layer is inset from the left and top by the photo size
							// minus 10, so a 96x96 photo puts the frame in a 10x10 area at the
							// bottom-right corner.
							drawable.setLayerInset(1, bit.getWidth() - 10, bit.getHeight() - 10, 0, 0);
							// Both cursors are closed before the early return, because the closes
							// after the loops are skipped on this path.
							cursor2.close();
							cursor.close();
							return drawable;
						}

					}
					cursor2.close();
				}
			}
			cursor.close();
		}

		Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_icon);
		Drawable photoread = new BitmapDrawable(b);
		return photoread;
	}

	/**
	 * Finds the message by mail id in the adapter's list; -1 means it was not found. A found index
	 * is converted to a child position, so index 7 with first visible 5 gives child 2. getChildAt
	 * returns null for rows scrolled below the screen, and in that case the method returns null.
	 */
	private View getPreWiteDeleteItemCancelView(C35Message message) {
		int count = mAdapter.messages.size();

		int messageIndex = -1;

		for (int i = 0; i < count; i++) {
			if (message.getMailId().equals(mAdapter.messages.get(i).getMailId())) {
				messageIndex = i;
				break;
			}
		}

		View messageView = null;
		// 首先检查是否指定的view没有被显示在ListView中
		if (mListView.getFirstVisiblePosition() <= messageIndex) {
			messageView = mListView.getChildAt(messageIndex - mListView.getFirstVisiblePosition());
			if (messageView != null) {
				messageView = messageView.findViewById(R.id.cancel_delete);
			}

		}

		return messageView;
	}

	/**
	 * Takes the friendly form of the sender and cuts it at the first '@', so a bare "name@domain"
	 * becomes "name"; a null sender or null result gives "".
	 */
	private String getSenderName(String string) {
		String sender = string == null ? "" : string;
		String senderName = Address.toFriendly(Address.parse(sender));
		if (senderName == null) {
			senderName = "";
		} else {
			if (senderName.contains("@")) {
				int position = senderName.indexOf("@");
				senderName = senderName.substring(0, position);
			}

		}
		return senderName;
	}

	/**
	 * Takes the text after the first '<' and drops its last character: "Name <user@domain>" splits
	 * into "user@domain>" (length 12), and substring(0, 11) gives "user@domain". Text without '<'
	 * is returned as is, and null gives "".
	 */
	private String getaddress(String string) {
		String sender = string == null ? "" : string;
		if (sender.contains("<")) {
			int position = sender.split("<")[1].length();
			sender = sender.split("<")[1].substring(0, position - 1);
		}
		return sender;
	}

	/**
	 * Commits a deletion: drops the message from the adapter list and from uids, clears the
	 * pending mark and deletes the local copy. It then saves the operation history, and sends the
	 * status to the server only when online and auto-sync is on. The count label is updated, and
	 * the window closes once the list is empty.
	 */
	final void onDelete(C35Message message) {
		if (message == null) {
			Debug.e(TAG, "null");

		} else {
			mAdapter.messages.remove(message);
			uids.remove(message.getMailId());
			waitDeleteMessage = null;
			MessagingController controller = MessagingController.getInstance(EmailApplication.getInstance());
			controller.deleteLocalMessage(mAccount, message.getMailId());

			if (controller != null && mAccount != null) {
				controller.saveOperationHistoryCache(mAccount);
				if (ShowNoConnectionActivity.isConnectInternet() && mAccount.isAutoSync()) {
					controller.commitMailsStatus(mAccount, null);
				}
			}
			mailcount.setText(mAdapter.messages.size() + mContext.getResources().getString(R.string.mails));
			if (mAdapter.messages.size() == 0) {
				closeSelf();
			}
		}

	}

	private void onNext() {
		Debug.d(TAG, "next");
	}

	private void onPrevious() {

	}

	/**
	 * Redraws the list so rows can show the newly pending message, or none when message is null.
	 */
	final void resetWaiteDeleteItemId(C35Message message) {
		waitDeleteMessage = message;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Removing the account's entry means the next constructor for this account starts from an
	 * empty list.
	 */
	public void closeSelf() {
		currentMail = 0;
		focus = false;

		NotificationClose.closeAllNotifications();
		EmailApplication.removeWindowByUserId(mAccount.getUuid());
		messages.remove(mAccount.getUuid());

	}

	/**
	 * Each failed check shows an error dialog and returns before the cleanup at the end. On
	 * success or on an exception, the flag is set and all accounts' messages and windows are
	 * cleared.
	 */
	final void viewMail() {

		try {
			if (mAccount == null) {
				new AlertDialog.Builder(mContext).setTitle("ERROR").setMessage("mAccount is null !")
						.setPositiveButton("ok", null).show();
				return;
			}

			if (messages == null) {
				new AlertDialog.Builder(mContext).setTitle("ERROR").setMessage("messages is null !")
						.setPositiveButton("ok", null).show();
				return;
			}
			if (!messages.containsKey(mAccount.getUuid())) {
				new AlertDialog.Builder(mContext).setTitle("ERROR")
						.setMessage("messages are not contains the key of Acconut's Uuid").setPositiveButton("ok", null)
						.show();
				return;
			}

			// The default account changes before the viewer opens, so the mail is shown under this
			// account.
			C35AccountManager.getInstance().changeDefaultAccount(mAccount.getUuid());

			MessageViewActivity.actionView(mContext,// context
					"inbox",// folderName
					messages.get(mAccount.getUuid()).get(currentMail).getMailId(),// msgId
					uids, // uids
					"inbox");// folderName

		} catch (Exception e) {
			EmailApplication.removeAllWindowByUserId();
			Debug.e("mailapp", e.getMessage(), e);
		}

		GlobalVariable.setFromWidgetOrPush(true);

		messages.clear();
		EmailApplication.removeAllWindowByUserId();
	}

	/**
	 * 初始化单封邮件的提醒视图
	 * 
	 * @return 提醒视图
	 */
	public View initViews() {
		// Inflates the single-message card, points its click handlers at onClick, adds the swipe
		// touch listener and fills the data through refresh.
		View view = mInflater.inflate(R.layout.desktop_new_notify, null);

		Debug.d(TAG, "initViews");
		scroll = (ScrollView) view.findViewById(R.id.scroll);
		qCb = (ImageView) view.findViewById(R.id.iv_avatar);
		qCb.setOnClickListener(this);
		reply = (Button) view.findViewById(R.id.reply);
		reply.setOnClickListener(this);
		delete = (Button) view.findViewById(R.id.delete);
		delete.setOnClickListener(this);
		sender_name = (TextView) view.findViewById(R.id.sender_name);
		title = (MarqueeTextView) view.findViewById(R.id.tv_subject);

		preview = (TextView) view.findViewById(R.id.tv_preview);
		sendtime = (TextView) view.findViewById(R.id.tv_time);
		ignore = (Button) view.findViewById(R.id.ignore);
		ignore.setOnClickListener(this);
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		layoutmiddle = view.findViewById(R.id.slistnotifylayoutmiddle);
		layoutmiddle.setOnClickListener(this);
		preview.setOnClickListener(this);

		scroll.setOnTouchListener(new DeskTopNotifyTouchListener(this));

		attach = (ImageView) view.findViewById(R.id.i_attach);

		importantperson = (ImageView) view.findViewById(R.id.importantperson);
		urgency = (ImageView) view.findViewById(R.id.urgency_icon);
		refresh();

		return view;
	}

	/**
	 * The adapter gets the list object held in the static map, and the count label shows that
	 * list's size at this moment.
	 */
	public View initViewsMulti() {
		View view = mInflater.inflate(R.layout.desktop_new_notify_more, null);
		Debug.d(TAG, "initViews");
		ignore = (Button) view.findViewById(R.id.ignore);
		ignore.setOnClickListener(this);
		mailcount = (TextView) view.findViewById(R.id.tv_mail_count);
		mailcount.setText(messages.get(mAccount.getUuid()).size() + " "
				+ mContext.getResources().getString(R.string.unread_mails));

		mListView = (ListView) view.findViewById(R.id.mlist);
		mAdapter = new DeskTopMessageAdapter(this, messages.get(mAccount.getUuid()), mAccount, mContext, (byte) 0);
		mListView.setAdapter(mAdapter);

		mListView.setOnScrollListener(new DeskTopNotifyScrollListener(this));

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_preview:
		case R.id.slistnotifylayoutmiddle:
			viewMail();

			break;
		case R.id.iv_avatar:

			Debug.d(TAG, "sender");

			C35Message msg = messages.get(mAccount.getUuid()).get(currentMail);

			QuickContact.actionQuickContactIntent(mContext, mAccount, getSenderName(msg.getFrom()), getaddress(msg
					.getFrom()));

			closeSelf();

			break;

		case R.id.ignore:
			Debug.d(TAG, "ignore");
			closeSelf();
			break;
		case R.id.delete:
			MessagingController controller = MessagingController.getInstance(EmailApplication.getInstance());
			controller.deleteLocalMessage(mAccount, messages.get(mAccount.getUuid()).get(currentMail).getMailId());

			if (controller != null && mAccount != null) {
				controller.saveOperationHistoryCache(mAccount);
				if (ShowNoConnectionActivity.isConnectInternet() && mAccount.isAutoSync()) {
					controller.commitMailsStatus(mAccount, null);

				}
			}
			closeSelf();
			break;
		case R.id.reply:
			C35AccountManager.getInstance().changeDefaultAccount(mAccount.getUuid());

			C35Message message = messages.get(mAccount.getUuid()).get(currentMail);
			MessageCompose.actionReply(mContext, mAccount, message.getMailId(), message.getFolderName(),
					message.getDownFalg(), false);
			closeSelf();
			break;

		case R.id.close_all:
			Debug.d(TAG, "close_all");
			closeSelf();
			break;

		default:
			break;
		}
	}

	/**
	 * For an empty list, size() - 1 is -1, so with currentMail at 0 nothing is drawn. A missing
	 * account entry or an index out of range throws here, and the error is only logged.
	 */
	public void refresh() {
		Debug.d(TAG, "refresh");

		try {

			if (messages.get(mAccount.getUuid()).isEmpty() && currentMail >= messages.get(mAccount.getUuid()).size() - 1) {

			} else {
				C35Message msg = messages.get(mAccount.getUuid()).get(currentMail);
				constructData(msg);
			}

		} catch (Exception e) {
			Debug.e(TAG, "failfast_AA", e);
		}

	}

}
