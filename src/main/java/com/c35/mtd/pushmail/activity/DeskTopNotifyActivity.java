/*
 * Shows a full-screen pop-up that lets the user page through newly arrived mails for one account
 * at a time, with each account's queue held in a static map keyed by account UUID. Callers feed
 * mails in through actionNotify, which records the account and context in static fields before
 * starting or re-entering the activity, so it must run before the activity is shown. The activity
 * then turns on the screen, and refresh and constructData draw the mail at currentMail. The
 * arrows, flings and slide animations move that index, and the View and Ignore buttons clear
 * queues and leave.
 */
package com.c35.mtd.pushmail.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.NotificationClose;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.FriendlyScrollView;
import com.c35.mtd.pushmail.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class DeskTopNotifyActivity extends BaseActivity implements OnGestureListener, OnClickListener {

	private static final String TAG = "DeskTopNotifyActivity";

	TextView info;

	TextView preview;

	MarqueeTextView title;
	
	private TextView sendtime;

	FriendlyScrollView scroll;

	ImageView qCb;
	
	ImageView closView;

	ImageView previous;

	ImageView next;
	
	Button ignore;
	
	Button view;
	
	TextView sender_name;
	
	private TextView tv_account;
	
	/**
	 * Account whose queue is on screen; written only by actionNotify and read by nearly every
	 * method, so it is shared by all instances.
	 */
	private static Account mAccount;
		
	GestureDetector detector;

	/**
	 * Set true when the pop-up is created or re-entered and false when it stops or closes itself.
	 */
	static boolean focus;

	/**
	 * Maps an account UUID to a LinkedList of C35Message, newest first. It is static so mails
	 * gathered across several actionNotify calls survive until closeSelf clears everything or
	 * Ignore removes one account.
	 */
	public static LinkedHashMap messages = new LinkedHashMap();

	/**
	 * Minimum horizontal travel in pixels for onFling to count a swipe.
	 */
	static final int FLING_MIN_DISTANCE = 80;
	static final int FLING_MIN_VELOCITY = 100;

	private static Context mContext;

	/**
	 * Zero-based index into the current account's list; initNext hides the arrows at the ends so
	 * onNext and onPrevious keep it in range.
	 */
	int currentMail = 0;

	/**
	 * Slides the preview 850 pixels to the right; its end handler steps back to the previous mail.
	 */
	TranslateAnimation alphaAnimation1 = new TranslateAnimation(0, 850, 0, 0);
	
	/**
	 * Slides the preview 850 pixels to the left; its end handler steps on to the next mail.
	 */
	TranslateAnimation alphaAnimation2 = new TranslateAnimation(0, -850, 0, 0);

	public static void actionNotify(Context context, List needhandle, Account mAcc) {

		mAccount = mAcc;
		mContext = context;
		// Reuses the account's existing queue so earlier unseen mails stay behind the new ones.
		LinkedList handlelist = (LinkedList) messages.get(mAccount.getUuid());
		if (handlelist == null) {
			handlelist = new LinkedList();
		}

		if (needhandle != null) {
			for (Iterator i = needhandle.iterator(); i.hasNext();) {
				C35Message message = (C35Message) i.next();
				// addFirst puts each new mail ahead of older ones, so an input of [a, b, c] ends
				// up as c, b, a followed by the queue's earlier contents.
				handlelist.addFirst(message);
			}
		}

		messages.put(mAccount.getUuid(), handlelist);
		Intent notifyIntent = new Intent(context, DeskTopNotifyActivity.class);
		// With CLEAR_TOP a running instance gets onNewIntent instead of a fresh onCreate, and
		// NEW_TASK is needed because the context may not be an activity.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(notifyIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		focus = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		ActivityStackManager.getInstance().exitApp();
		// With no queued mail at all there is nothing to show. If this account's queue exists but
		// is empty, the inbox is opened instead.
		if (messages.isEmpty()) {
			finish();
		} else {
			GlobalVariable.setInboxFront(false);
			if (((LinkedList) messages.get(mAccount.getUuid())).isEmpty()) {
				MessageList.actionHandleMailbox(DeskTopNotifyActivity.this, null, "inbox", "inbox");
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
		focus = true;
		// New mails are prepended, so returning to index 0 shows the newest one.
		currentMail = 0;
		refresh();
	}

	/**
	 * When either slide ends, the index moves one step and refresh() redraws the message at currentMail.
	 */
	private void initAnimation() {
		alphaAnimation2.setDuration(500);
		alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				onNext();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});

		alphaAnimation1.setDuration(500);
		alphaAnimation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				onPrevious();
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int i = R.layout.desktop_notify_main;
		setContentView(i);

		// 点亮屏幕
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. The lock is then released
			// at once, so the screen follows its normal timeout afterwards.
			WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
			wakeLock.acquire();
			wakeLock.release();
		} catch (Exception e) {
			Debug.e(TAG, "failfast_AA", e);
		}

		initAnimation();

		detector = new GestureDetector(this);

		initViews();

		focus = true;

		refresh();
	}

	/**
	 * Builds a sender picture with a badge layered over it. The badge layer is inset on the left
	 * and top by the picture's width and height minus 10, which places it at the bottom-right
	 * corner. The picture is the first photo blob found on any raw contact holding this email
	 * address; when the address is null or empty, or no contact or photo is found, the bundled
	 * default picture is used.
	 */
	public static Drawable getImageByMailAddress(String contactName, Context mContext) {
		Drawable d = null;// 用来当作联系人头像的
		Drawable d2 = null;// 用来做vip标志

		Drawable[] ld1 = new Drawable[2];
		LayerDrawable ld = null;

		if (contactName == null || "".equals(contactName)) {
			Bitmap map0 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_default_big);
			Bitmap map = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.adm_vip);
			ld1[0] = new BitmapDrawable(map0);
			ld1[1] = new BitmapDrawable(map);
			ld = new LayerDrawable(ld1);
			ld.setLayerInset(0, 0, 0, 0, 0);
			ld.setLayerInset(1, map0.getWidth() - 10, map0.getHeight() - 10, 0, 0);
			return ld;
		}
		ContentResolver API = mContext.getContentResolver();

		// Finds the raw contacts that own an email data row whose address equals contactName
		// exactly.
		Cursor cursor = API.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.RAW_CONTACT_ID }, ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.DATA + "=?", new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, contactName }, null);
		if (cursor != null) {
			byte[] data1;
			while (cursor.moveToNext()) {
				int contactid = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				// Looks up the photo row of that raw contact; DATA15 holds the photo bytes.
				Cursor pictureCursor = API.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.DATA15 }, ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.Data.RAW_CONTACT_ID + "=" + contactid, null, null);
				if (pictureCursor != null) {
					while (pictureCursor.moveToNext()) {

						data1 = pictureCursor.getBlob(pictureCursor.getColumnIndex(ContactsContract.Data.DATA15));
						if (data1 != null) {
							// Both cursors are closed before the early return, because the close
							// calls after the loops are skipped on this path.
							pictureCursor.close();
							cursor.close();
							Bitmap contactPhoto = BitmapFactory.decodeByteArray(data1, 0, data1.length);
							Bitmap contactVIP = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.adm_vip);
							d = new BitmapDrawable(contactPhoto);
							d2 = new BitmapDrawable(contactVIP);
							ld1[0] = d;
							ld1[1] = d2;
							ld = new LayerDrawable(ld1);
							ld.setLayerInset(0, 0, 0, 0, 0);
							ld.setLayerInset(1, contactPhoto.getWidth() - 10, contactPhoto.getHeight() - 10, 0, 0);
							return ld;
						}
					}
					pictureCursor.close();
				}
			}
			cursor.close();
		}
		Bitmap map0 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.contact_default_big);
		Bitmap map1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.adm_vip);
		ld1[0] = new BitmapDrawable(map0);
		ld1[1] = new BitmapDrawable(map1);
		ld = new LayerDrawable(ld1);
		ld.setLayerInset(0, 0, 0, 0, 0);
		ld.setLayerInset(1, map0.getWidth() - 10, map0.getHeight() - 10, 0, 0);
		return ld;
	}

	private void initViews() {
		Log.d(TAG, "initViews");
		info = (TextView) findViewById(R.id.info);
		scroll = (FriendlyScrollView) findViewById(R.id.preview_scroller);
		// The scroll view consumes touches itself, so the detector is attached to it too;
		// otherwise flings over the preview would never reach onFling.
		scroll.setOnTouchListener(onTouchListener);
		scroll.setGestureDetector(detector);
		qCb = (ImageView) findViewById(R.id.notification_image);
		qCb.setOnClickListener(this);
		view = (Button) findViewById(R.id.button_view);
		view.setOnClickListener(this);
		sender_name = (TextView) findViewById(R.id.sender_name);
		title = (MarqueeTextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info);
		preview = (TextView) findViewById(R.id.preview);
		previous = (ImageView) findViewById(R.id.previous);
		next = (ImageView) findViewById(R.id.next);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		sendtime = (TextView) findViewById(R.id.sendtime);
		ignore = (Button) findViewById(R.id.button_ignore);
		ignore.setOnClickListener(this);
		tv_account = (TextView) findViewById(R.id.tv_my_other_account);
	}

	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// When the detector reports a fling, the event is turned into a cancel so the scroll
			// view drops its own gesture. Returning false still lets the view process that event.
			if (detector.onTouchEvent(event)) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	final void onNext() {
		Log.d(TAG, "next");
		// The arrow's visibility doubles as the bounds check, so a click or animation end at the
		// last mail does nothing.
		if (next.getVisibility() == View.VISIBLE) {
			currentMail++;
			refresh();
		}
	}

	final void onPrevious() {
		if (previous.getVisibility() == View.VISIBLE) {
			currentMail--;
			refresh();
		}
	}

	private void refresh() {
		Log.d(TAG, "refresh");
		try {
			// Any exception here, such as a missing queue for the account or an index outside the
			// list, sends the user to MainActivity instead.
			if (!((LinkedList) messages.get(mAccount.getUuid())).isEmpty() || currentMail < ((LinkedList) messages.get(mAccount.getUuid())).size() - 1) {
				C35Message msg = (C35Message) ((LinkedList) messages.get(mAccount.getUuid())).get(currentMail);
				constructData(msg);
			}
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			startActivity(intent);
		}
	}

	private void constructData(C35Message msg) {
		Log.d(TAG, "constructData");
		Log.i(TAG, "constructData  msg.getFrom() = " + Address.parse(msg.getFrom())[0].getAddress());
		// Only the first address parsed from the From header is used, both for the picture lookup
		// and for the sender name.
		qCb.setImageDrawable(getImageByMailAddress(Address.parse(msg.getFrom())[0].getAddress(), this));

		Log.d(TAG, "msg.getSubject() = " + msg.getSubject());
		title.setText(msg.getSubject());
		preview.setText(msg.getPreview());
		sender_name.setText(StringUtil.processString(Address.parse(msg.getFrom())[0].getPersonal(), 4, this));
		sendtime.setText(msg.getSendTime());
		// Shows a 1-based position, e.g. currentMail 0 in a queue of 3 reads "1/3".
		info.setText((currentMail + 1) + "/" + ((LinkedList) messages.get(mAccount.getUuid())).size());
		tv_account.setText(mAccount.getmEmailShow());
		initNext();
	}

	// 关闭所有未读邮件通知
	private void closeSelf() {
		// Drops the queues of every account, not only the one shown, together with all mail
		// notifications.
		messages.clear();
		currentMail = 0;
		focus = false;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationClose.closeAllNotifications(mContext);

		finish();
	}

	private void closeSelfByIgnore() {
		currentMail = 0;
		focus = false;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The account number is used as the notification id, so only this account's notification
		// is removed.
		notificationManager.cancel(mAccount.getAccountNumber());

		Account mAcc = null;
		if (messages.containsKey(mAccount.getUuid())) {
			messages.remove(mAccount.getUuid());
			if (!messages.isEmpty()) {
				// LinkedHashMap keeps insertion order, so the last key is the most recently added
				// account queue that is still pending. actionNotify with a null list then shows
				// that queue without adding mail.
				LinkedList<String> keys = new LinkedList<String>(messages.keySet());
				String last = keys.getLast();
				mAcc = C35AccountManager.getInstance().getAccount(last);
				actionNotify(mContext, null, mAcc);
			}
		}

		finish();
	}

	private void initNext() {
		// Sets arrow visibility from the position, e.g. with 3 mails: index 0 shows only next, 1
		// shows both, 2 shows only previous. A single mail hides both arrows.
		if (currentMail >= 0 && currentMail <= ((LinkedList) messages.get(mAccount.getUuid())).size()) {
			if (((LinkedList) messages.get(mAccount.getUuid())).size() == 1) {
				previous.setVisibility(View.INVISIBLE);
				next.setVisibility(View.INVISIBLE);
			} else if (((LinkedList) messages.get(mAccount.getUuid())).size() > 1) {
				if (currentMail == 0) {
					previous.setVisibility(View.INVISIBLE);
					next.setVisibility(View.VISIBLE);
				} else if (currentMail == ((LinkedList) messages.get(mAccount.getUuid())).size() - 1) {
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.INVISIBLE);
				} else {
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// A positive difference means the finger moved left, which means next. Any horizontal
		// swipe past 80 pixels returns true even when no animation starts, so onTouchListener
		// still cancels the scroll view's gesture.
		if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE) {
			if (next.getVisibility() == View.VISIBLE) {
				preview.startAnimation(this.alphaAnimation2);
			}
			result = true;
		} else if ((e1.getX() - e2.getX()) < -FLING_MIN_DISTANCE) {
			if (previous.getVisibility() == View.VISIBLE) {
				preview.startAnimation(this.alphaAnimation1);
			}
			result = true;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_all: {
			Log.d(TAG, "close_all");
			closeSelf();

			break;
		}
		case R.id.previous: {
			onPrevious();
			Log.d(TAG, "previous");
			break;
		}

		case R.id.next: {
			onNext();
			break;
		}
		case R.id.notification_image: {
			Log.d(TAG, "sender");
			// Opens the system screen for adding or editing a contact when the sender picture is
			// tapped.
			Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 0);
			startActivity(intent);
			break;
		}
		case R.id.button_view: {
			Log.d(TAG, "view");
			
			if (mAccount == null) {
				new AlertDialog.Builder(DeskTopNotifyActivity.this).setTitle("ERROR").setMessage("mAccount is null !").setPositiveButton("ok", null).show();
				break;
			}
			if (messages == null) {
				new AlertDialog.Builder(DeskTopNotifyActivity.this).setTitle("ERROR").setMessage("messages is null !").setPositiveButton("ok", null).show();
				break;
			}
			if (!messages.containsKey(mAccount.getUuid())) {
				new AlertDialog.Builder(DeskTopNotifyActivity.this).setTitle("ERROR").setMessage("messages are not contains the key of Acconut's Uuid").setPositiveButton("ok", null).show();
				break;
			}
			
			// Collects the mail ids of the whole queue in display order, so the message view can
			// page through the same mails starting at currentMail.
			List uuids = new ArrayList();
			for (Iterator i = ((LinkedList) messages.get(mAccount.getUuid())).iterator(); i.hasNext();) {
				C35Message amsg = (C35Message) i.next();
				uuids.add(amsg.getMailId());
			}
			// The account is made the default before the message view opens. closeSelf then clears
			// all queues, so mail from other accounts is dropped too.
			C35AccountManager.getInstance().changeDefaultAccount(mAccount.getUuid());
			MessageViewActivity.actionView(this, "inbox", ((C35Message) ((LinkedList) messages.get(mAccount.getUuid())).get(currentMail)).getMailId(), uuids, "inbox");
			GlobalVariable.setFromWidgetOrPush(true);
			closeSelf();
			break;
		}
		case R.id.button_ignore: {
			Log.d(TAG, "ignore");

			// Unlike View, this keeps other accounts' queues and may reopen the pop-up for one of
			// them.
			closeSelfByIgnore();
			break;
		}
		}
	}
}
