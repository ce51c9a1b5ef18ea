package com.c35.mtd.pushmail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.c35.mtd.pushmail.activity.MessageCompose;
import com.c35.mtd.pushmail.receiver.BootReceiver;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.widget.PushMailWidget;
import com.c35.ptc.as.global.AsApplication;

public class Email extends Application {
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
	private static Application mInstance=null;
    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance() {
    	return mInstance;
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

    /**
     * Zero accounts disables the components; one or more enables them.
     */
    public static void setServicesEnabled(Context context) {
    	setServicesEnabled(context, AccountManager.getInstance().getAccountsSize() > 0);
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
        	PushMailService.actionReschedule(context);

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
        	PushMailService.actionReschedule(context);
    }
    
	public void onCreate() {
		super.onCreate();
		AsApplication.init(this);
		mInstance=this;
		// Service state is updated only when the SD card check passes; otherwise only the widget
		// is refreshed and components keep their previous state.
		ischeckSDcard= StoreDirectory.checkSdCard(getApplicationContext());
		if (!ischeckSDcard)
		{
			PushMailWidget.forceUpdate(this);		
		}
		if (ischeckSDcard)
			setServicesEnabled(getApplicationContext());
	}


	public void onTerminate() {
		super.onTerminate();
	}
}
