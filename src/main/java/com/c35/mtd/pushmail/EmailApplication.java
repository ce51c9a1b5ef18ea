package com.c35.mtd.pushmail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.c35.mtd.pushmail.activity.DeskTopNotifyView;
import com.c35.mtd.pushmail.activity.MessageCompose;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.receiver.BootReceiver;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.widget.PushMailWidget;
import com.c35.ptc.as.global.AsApplication;

public class EmailApplication extends Application {
    public static final int MAILBOX_TYPE_DEFAULT = 0;
    public static final int MAILBOX_TYPE_SELF=	1;
    public static final int DEFAULT_VISIBLE_LIMIT = 10;
    public static final String LOG_TAG = "Email";
    /**
     * 5*1024*1024 = 5,242,880 bytes.
     */
    public static final int MAX_ATTACHMENT_UPLOAD_SIZE = 5*1024*1024;
    /**
     * 6*1024*1024 = 6,291,456 bytes.
     */
    private static final int MIN_HEAP_SIZE = 6*1024*1024;
    public static final String MAILBOX_INBOX = "inbox";
    public static final String MAILBOX_OUTBOX = ".outbox";
    public static final String MAILBOX_DRAFTSBOX = ".Draft";
    public static final String MAILBOX_SENTBOX = ".Sent";
    public static final String MAILBOX_TRASHBOX= ".Trash";
    public static final String MAILBOX_ATTACHMENTBOX= ".Attachments";
	public static final String MAILBOX_FAVORITEBOX = "multiFolders";
    /**
     * Fixed ranks from MAX_VALUE down to MAX_VALUE-6: inbox, favorites, outbox, sent, drafts,
     * trash, attachments. Keep them distinct and keep other order values below MAX_VALUE-6.
     */
    public static final int MAIBOX_TYPE_ORDERVALUE_INBOX = Integer.MAX_VALUE;
    public static final int MAIBOX_TYPE_ORDERVALUE_OUTBOX = Integer.MAX_VALUE-2;
    public static final int MAIBOX_TYPE_ORDERVALUE_FAVORITEBOX = Integer.MAX_VALUE-1;
    public static final int MAIBOX_TYPE_ORDERVALUE_SENTBOX = Integer.MAX_VALUE-3;
    public static final int MAIBOX_TYPE_ORDERVALUE_DRAFTSBOX = Integer.MAX_VALUE-4;
    public static final int MAIBOX_TYPE_ORDERVALUE_TRASHBOX = Integer.MAX_VALUE-5;
    public static final int MAIBOX_TYPE_ORDERVALUE_ATTACHMENTBOX = Integer.MAX_VALUE-6;
	private static EmailApplication mInstance=null;
    /**
     * Returns null until onCreate has run.
     */
    public static EmailApplication getInstance() {
    	return mInstance;
    }

    /** The account the screens work on; null until one is chosen or read as the default. */
    private static Account mCurrentAccount;

    public static final SimpleDateFormat DateFormatHM = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat DateFormatMDHM = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat DateFormatYMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DateFormatYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat DataFormatENYYMMDD = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat DataFormatCHINESYYMMDD = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5");

    /**
     * Read-receipt pushes: per account email, the uids (at most 20) of sent mails whose read notice
     * came in, and whether those notices were seen (false: not yet).
     */
    public static Map<String, ArrayList<String>> pushBoxMap = new HashMap<String, ArrayList<String>>();
    public static Map<String, Boolean> pushBoxReadFlagMap = new HashMap<String, Boolean>();

    /** The desktop new-mail windows, one per account uuid, and their shared layout. */
    public static WindowManager mWindowManager;
    public static WindowManager.LayoutParams wmParams;
    public static Map<String, View> messageMap = new HashMap<String, View>();
    /** The window shown last; null when none is open. */
    public static View myFV;
    /** TelephonyManager.CALL_STATE_*: the windows are moved off screen during a call. */
    public static int telephoneState = TelephonyManager.CALL_STATE_IDLE;
    public static float density = 1.0f;

    private static Handler mMainHandler;

    /**
     * The current account: the default account of C35AccountManager (null when there is none).
     * The same object is returned until the default changes, so settings made on it stay until it
     * is saved.
     */
    public static synchronized Account getCurrentAccount() {
    	C35AccountManager manager = C35AccountManager.getInstance();
    	String uuid = manager.getDefaultAccountUuid();
    	if (uuid == null) {
    		// No account any more.
    		mCurrentAccount = null;
    	} else if (mCurrentAccount == null || !uuid.equals(mCurrentAccount.getUuid())) {
    		mCurrentAccount = manager.getAccount(uuid);
    	}
    	return mCurrentAccount;
    }

    public static synchronized void setCurrentAccount(Account account) {
    	mCurrentAccount = account;
    }

    /** The number of the current account, -1 when there is none. */
    public static int getCurrentAccountNum() {
    	Account account = getCurrentAccount();
    	return account == null ? -1 : account.getAccountNumber();
    }

    /**
     * The shown name of a folder: the fixed folders by their localized names, others as they are.
     * An unread count above 0 is added in brackets; for the outbox and drafts the total count.
     */
    public String getI18nMailboxName(String folderName, int unread, int total) {
    	String name = folderName;
    	int count = unread;
    	if (MAILBOX_INBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_inbox);
    	} else if (MAILBOX_FAVORITEBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_favorite);
    	} else if (MAILBOX_OUTBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_outbox);
    		count = total;
    	} else if (MAILBOX_DRAFTSBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_drafts);
    		count = total;
    	} else if (MAILBOX_SENTBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_sent);
    	} else if (MAILBOX_TRASHBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_trash);
    	} else if (MAILBOX_ATTACHMENTBOX.equals(folderName)) {
    		name = getString(R.string.mailbox_attachments);
    	}
    	if (name != null && count > 0) {
    		name = name + " (" + count + ")";
    	}
    	return name;
    }

    /** Stores the read-notice uids still pending for the account. */
    public static void update_push_uids(Account account, List uids) {
    	StringBuffer pushUids = new StringBuffer();
    	for (Object uid : uids) {
    		pushUids.append(uid);
    		pushUids.append(",");
    	}
    	account.setPush_uids(pushUids.toString());
    	account.save_read_uids(C35AccountManager.getInstance(), account.getUuid(), pushUids.toString());
    }

    /** Stores whether the account's read notices were seen. */
    public static void update_push_readflag(Account account, boolean readFlag) {
    	account.setRead_flags(readFlag);
    	account.save_read_flag(C35AccountManager.getInstance(), account.getUuid(), readFlag);
    }

    /**
     * Opens the account's desktop window with its new mails (replacing the one it had): one mail
     * shows the mail, more show the list. During a call it opens off screen.
     */
    public static void showPushWindow(final ArrayList<C35Message> messages, final Account account) {
    	mMainHandler.post(new Runnable() {
    		@Override
    		public void run() {
    			try {
    				removeWindowByUserId(account.getUuid());
    				DeskTopNotifyView notifyView = new DeskTopNotifyView(mInstance, messages, account);
    				View view = DeskTopNotifyView.messages.get(account.getUuid()).size() > 1 ? notifyView
    						.initViewsMulti() : notifyView.initViews();
    				view.setOnTouchListener(new WindowDragListener());
    				wmParams.y = telephoneState == TelephonyManager.CALL_STATE_IDLE ? 0 : -8000;
    				mWindowManager.addView(view, wmParams);
    				messageMap.put(account.getUuid(), view);
    				myFV = view;
    			} catch (Exception e) {
    				Debug.e(LOG_TAG, "showPushWindow", e);
    			}
    		}
    	});
    }

    /** Closes the desktop window of the account. */
    public static void removeWindowByUserId(String accountUuid) {
    	View view = messageMap.remove(accountUuid);
    	if (view != null) {
    		try {
    			mWindowManager.removeView(view);
    		} catch (Exception e) {
    			Debug.e(LOG_TAG, "removeWindowByUserId", e);
    		}
    	}
    	if (view == myFV) {
    		myFV = messageMap.isEmpty() ? null : messageMap.values().iterator().next();
    	}
    }

    /** Closes the desktop windows of all accounts. */
    public static void removeAllWindowByUserId() {
    	Iterator<View> it = messageMap.values().iterator();
    	while (it.hasNext()) {
    		View view = it.next();
    		it.remove();
    		try {
    			mWindowManager.removeView(view);
    		} catch (Exception e) {
    			Debug.e(LOG_TAG, "removeAllWindowByUserId", e);
    		}
    	}
    	myFV = null;
    }
    private static boolean ischeckSDcard=true;
    public static boolean DEBUG = true;
    public static final String[] ACCEPTABLE_ATTACHMENT_SEND_TYPES = new String[] {
		        "image/*",
		        "video/*",
		        "35mail/*",
		        "*/*"
    };	
    /**
     * A list of attachment types that we are willing to send to the attachment viewer.
     */
    public static final String[] ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES = new String[] {
    	"image/*"   	    
    };

    /**
     * A list of attachment types that are refused for download.
     */
    public static final String[] UNACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES = new String[] {
    };

    /** Set once the timed push registration (every 30 minutes) has been started in this process. */
    private boolean timerRegisteStarted;

    /**
     * Zero accounts disables the components; one or more enables them, and the first time in a
     * process (the start with an account, or the first login) starts the timed push registration.
     */
    public static void setServicesEnabled(Context context) {
    	boolean enabled = C35AccountManager.getInstance().getAccountsFromSP().size() > 0;
    	setServicesEnabled(context, enabled);
    	if (enabled && !mInstance.timerRegisteStarted) {
    		mInstance.timerRegisteStarted = true;
    		PushMailService.forceAction("TIMER_REGISTE");
    	}
    }

    /**
     * Enables or disables the compose screen, boot receiver and push service together. The service
     * is rescheduled before disabling and after enabling, so the call is made only while it is
     * enabled.
     */
    private static void setServicesEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        
        // Reschedule while the service is still enabled, before it gets disabled
        if(!enabled && 
        		pm.getComponentEnabledSetting(new ComponentName(context,PushMailService.class)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
        	PushMailService.actionReschedule();

        // DONT_KILL_APP keeps the running process alive while components are toggled.
        pm.setComponentEnabledSetting(new ComponentName(context, MessageCompose.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(context, BootReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(context, PushMailService.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        
        // Reschedule once the service has been enabled
        if (enabled && pm.getComponentEnabledSetting(new ComponentName(context,PushMailService.class))==PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
        	PushMailService.actionReschedule();
    }
    
	public void onCreate() {
		super.onCreate();
		AsApplication.init(this);
		mInstance=this;
		mMainHandler = new Handler(Looper.getMainLooper());
		initPushWindow();
		// Moves the desktop windows out of the way during calls.
		try {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(new CallStateListener(this, (byte) 0),
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			Debug.e(LOG_TAG, "call state listener", e);
		}
		loadPushReadData();
		// Service state is updated only when the SD card check passes; otherwise only the widget
		// is refreshed and components keep their previous state.
		ischeckSDcard= StoreDirectory.checkSdCard();
		if (!ischeckSDcard)
		{
			PushMailWidget.forceUpdate();		
		}
		if (ischeckSDcard)
			setServicesEnabled(getApplicationContext());
	}


	/**
	 * The shared layout of the desktop windows: a full-width overlay at the top, as high as the
	 * screen density gives (the same heights CallStateListener restores after a call).
	 */
	private void initPushWindow() {
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		density = getResources().getDisplayMetrics().density;
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		if (density <= 1.5) {
			wmParams.height = 540;
		} else if (density <= 2) {
			wmParams.height = 720;
		} else {
			wmParams.height = 1080;
		}
	}

	/** Reads back the read-receipt push state the accounts saved. */
	private void loadPushReadData() {
		try {
			for (Account account : C35AccountManager.getInstance().getAccountsFromSP()) {
				String uids = account.getPush_uids();
				if (uids != null && uids.length() > 0) {
					ArrayList<String> list = new ArrayList<String>();
					for (String uid : uids.split(",")) {
						if (uid.length() > 0) {
							list.add(uid);
						}
					}
					pushBoxMap.put(account.getEmail(), list);
					pushBoxReadFlagMap.put(account.getEmail(), account.isRead_flags());
				}
			}
		} catch (Exception e) {
			Debug.e(LOG_TAG, "loadPushReadData", e);
		}
	}

	public void onTerminate() {
		super.onTerminate();
	}
}
