/*
 * Implements the mail compose screen. Static helpers start it with an account id and an action
 * (new, reply, reply-all, forward or edit draft), and onCreate fills the address rows, subject,
 * body and attachments from the intent, a source message or shared content. Attachments are views
 * carrying AttachmentTag data in mAttachments, laid out four per table row, with their byte total
 * kept in the static allAttachmentSize against a 10 MiB cap. Sending runs onSend, checkAttachment
 * and checkSubject, possibly through confirm dialogs, before nowSendMail queues a SendMailTask on
 * a thread pool. saveDraft builds the message with createC35Message under its own lock.
 * mDraftNeedsSaving decides whether leaving stores a draft, and a timer started in onResume and
 * cancelled in onPause runs DraftAutoSaveTask every 30 seconds.
 */
package com.c35.mtd.pushmail.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.EmailAddressAutoCompletedAdapter;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.FileInfoHolder;
import com.c35.mtd.pushmail.ent.bean.ContactAttribute;
import com.c35.mtd.pushmail.ent.utils.DataTransfer;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.AlertDlgUtils;
import com.c35.mtd.pushmail.util.AttachmentUtil;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.FileUtil;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.util.MimeUtility;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.Regex;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.view.AddressViewCallBack;
import com.c35.mtd.pushmail.view.C35WebView;
import com.c35.mtd.pushmail.view.ComposeAddressView;
import com.c35.mtd.pushmail.view.ComposeAddressView.AddressType;
import com.c35.mtd.pushmail.view.FCMenu;
import com.c35.mtd.pushmail.view.MenuItem;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;

/**
 * Besides being the activity, it receives view clicks and the ComposeAddressView callbacks (add
 * pressed, label tapped, active state changed) for the To, Cc and Bcc rows.
 */
public class MessageCompose extends BaseActivity implements View.OnClickListener, AddressViewCallBack {
    /**
     * Running byte total of attachments, checked against the 10485760-byte (10 MiB) limit. It is
     * static, so every instance shares one value, and onDestroy sets it back to 0. addAttachment
     * never adds to it itself: addPicAttchment, addSharedAttachment, the duplicate checks and the
     * cancel click adjust it.
     */
    static long allAttachmentSize;
    ComposeAddressView bccView;

    LinearLayout cancleLayout;
    ComposeAddressView ccView;
    private FCMenu fcMenu;
    private View ivMessageComposeBottomRecordButton;

    View ivMic;

    Account mAccount;
    private String mAccountUuid;
    private EmailAddressAutoCompletedAdapter mAddressAdapter;
    /**
     * Attachment views in insertion order, each tagged with its AttachmentTag.
     * updateAttachmentLayout rebuilds the table from this list and createC35Message turns each tag
     * into a C35Attachment, so an attachment only counts once its view is in here.
     */
    private List<View> mAttachments;
    TableLayout mAttachmentsLayout;
    MessagingController mController;
    /**
     * Set when attachments, recipients or the quoted text change. When true, leaving through the
     * back key or the title back button saves a draft first. Sending, saving and the end of
     * initFromIntent clear it.
     */
    boolean mDraftNeedsSaving;
    /**
     * Id of the draft being edited, taken from the message extra for the edit-draft action;
     * createC35Message sets it as the outgoing mail id.
     */
    private String mDraftUid;
    private String mFolder;

    ComposeHandler mHandler;
    private ImageView mIvMessageComposeTitleBack;
    private LinearLayout mLlMessageComposeBottomAlbum;
    private LinearLayout mLlMessageComposeBottomFile;
    private LinearLayout mLlMessageComposeBottomSoundRecording;
    private LinearLayout mLlMessageComposeBottomTakePictures;
    LinearLayout mLlMessageComposeTitleSend;
    EditText mMessageContentView;
    private ComposeMailListener mC35Listener;
    C35WebView mQuotedText;
    View mQuotedTextBar;
    private ImageButton mQuotedTextDelete;
    private TextView mSignature;
    /**
     * Message being replied to or forwarded. createC35Message dereferences it for both reply
     * actions and for forward, so it must be loaded before a message is built for those actions.
     */
    C35Message mSourceC35Message;
    boolean mSourceMessageProcessed;
    private String mSourceMessageUid;
    EditText mSubjectView;
    private Timer mTimer;
    private TextView mTvMessageComposeTitleComposeAccountInfo;
    /**
     * Signature placed under the divider in the body. It is empty by default, becomes the account
     * signature when that setting is on, and becomes null when market share content fills the
     * body, which also makes replaceSignString a no-op.
     */
    private String strSignature;
    /**
     * Path of the last recording passed to startPlaying. Together with attachmentViewtemp it lets
     * a second tap on the same item (stop or replay) be told apart from a tap on another item.
     */
    private String playingUri;

    ScrollView scrollview;

    /**
     * Separate lock objects, so sends run one at a time and draft saves run one at a time, and
     * neither blocks the other.
     */
    private final Object mNowSendMailLocker;

    private final Object mSaveDraftLocker;
    private View layoutRecord;
    private View layoutCommon;

    TextView recordButtontxt;
    ImageView recordbuttonimg;
    ImageView voice;
    MediaRecorder recorder;
    File recordFile;

    /**
     * File given to the camera app as its output. It is set just before the capture intent starts
     * and read back when CAMERA_WITH_DATA returns.
     */
    private File photoFile;
    private ComposeTextWatcher watcher;
    LinearLayout tooshortLayout;
    private ImageView ivMessageComposeBottomRecordBack;
    private View attachmentViewtemp;
    private FCMenu.MenuItemOnClickListener menuItemListener;
    private List<MenuItem> menuItems;
    ComposeAddressView toView;
    private MediaPlayer mPlayer;

    /**
     * Message stored by the last successful saveDraft; its mail id is copied onto the next draft
     * save.
     */
    C35Message saveMessage;
    /**
     * True when the screen was opened through actionAgainEditDraft. It hides the signature view
     * and stops createC35Message from appending a second divider and signature.
     */
    private boolean isagainedit;
    /**
     * Whether the Cc and Bcc rows are shown. expandAddress sets it; the To-label toggle and the
     * show/hide menu item read it.
     */
    private boolean isExtraAddressExpand;
    /**
     * Custom actions that decide how onCreate and createC35Message use the source message. Reply
     * and reply-all set send type 1, forward sets 2, and edit draft keeps the draft id.
     */
    private static final String ACTION_REPLY = "com.c35.mtd.pushmail.intent.action.REPLY";
    private static final String ACTION_REPLY_ALL = "com.c35.mtd.pushmail.intent.action.REPLY_ALL";
    private static final String ACTION_FORWARD = "com.c35.mtd.pushmail.intent.action.FORWARD";
    private static final String ACTION_EDIT_DRAFT = "com.c35.mtd.pushmail.intent.action.EDIT_DRAFT";

    private static final String EXTRA_ACCOUNT_UUID = "account_uuid";
    private static final String EXTRA_FOLDER = "folder";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_ISEGG_FLAG = "is_egg";
    public static final String EXTRA_ATTACHMENT_NAME = "attachmentName";
    public static final String EXTRA_ATTACHMENT_SIZE = "attachmentSize";
    public static final String ATTACHMENT_PATH = "attachmentpath";

    private static final String STATE_KEY_ATTACHMENTS = "com.c35.mtd.pushmail.activity.MessageCompose.attachments";

    private static final String STATE_KEY_CC_SHOWN = "com.c35.mtd.pushmail.activity.MessageCompose.ccShown";

    private static final String STATE_KEY_BCC_SHOWN = "com.c35.mtd.pushmail.activity.MessageCompose.bccShown";

    private static final String STATE_KEY_SOURCE_MESSAGE_PROCED = "com.c35.mtd.pushmail.activity.MessageCompose.stateKeySourceMessageProced";

    private static final String STATE_KEY_DRAFT_UID = "com.c35.mtd.pushmail.activity.MessageCompose.draftUid";

    private static final String STATE_KEY_QUOTED_TEXT_SHOWN = "com.c35.mtd.pushmail.activity.MessageCompose.quotedTextShown";

    /**
     * Request codes for startActivityForResult, which onActivityResult switches on. The three
     * recipient codes are also what onAddRecipients receives for To, Cc and Bcc.
     */
    private static final int ACTIVITY_REQUEST_PICK_ATTACHMENT = 1;
    private static final int ACTIVITY_REQUEST_ADD_RECIPIENTS_TO = 2;
    private static final int ACTIVITY_REQUEST_ADD_RECIPIENTS_CC = 3;
    private static final int ACTIVITY_REQUEST_ADD_RECIPIENTS_BCC = 4;
    private static final int CAMERA_WITH_DATA = 40;
    private static final int PHOTO_PICKED_WITH_DATA = 41;
    /**
     * Message codes for ComposeHandler; saveDraft posts MSG_SAVED_DRAFT after a store succeeds.
     */
    private static final int MSG_SAVED_DRAFT = 5;
    private static final int MSG_SENDBOX = 7;
    private static final int CLOSE_TOOSHORT = 8;
    private static final int SHOW_MIC = 9;
    private static final int CLOSE_MIC = 10;
    private static final int VOICE1 = 11;
    private static final int VOICE2 = 12;
    private static final int VOICE3 = 13;
    private static final int VOICE4 = 14;
    private static final int VOICE5 = 15;
    private static final int VOICE6 = 16;

    private static final String ADDCONTACTTOTO = "com.c35.mtd.pushmail.activity.MessageCompose.addcontactTocc";
    private static final String ADDCONTACTOBCC = "com.c35.mtd.pushmail.activity.MessageCompose.addcontactToBcc";
    private static final String MAIL_QUICKCPNTACT = "mail";

    /**
     * Same extras as actionEditDraft plus isagainedit=true, so the reopened draft body is kept as
     * is without a second signature block.
     */
    public static void actionAgainEditDraft(Context context, Account account, String message, String folder) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        i.putExtra(EXTRA_FOLDER, folder);
        i.putExtra(EXTRA_MESSAGE, message);
        i.putExtra("isagainedit", true);
        i.setAction(ACTION_EDIT_DRAFT);
        context.startActivity(i);
    }

    /**
     * Blank compose. With no action set, onCreate reads the folder and message extras, which are
     * both absent here, so no source message is loaded.
     */
    public static void actionCompose(Context context, Account account) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        context.startActivity(i);
    }

    /**
     * The receiver travels in the mail extra, which initPrmAndContactDate adds to the To row.
     */
    public static void actionCompose(Context context, Account account, String receiver) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        i.putExtra("mail", receiver);
        context.startActivity(i);
    }

    /**
     * With isEgg true, initPrmAndContactDate fills a fixed subject and body and attaches the file
     * at GlobalConstants.EGG_SHELL_PATH.
     */
    public static void actionCompose(Context context, Account account, String receiver, boolean isEgg) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        i.putExtra("mail", receiver);
        i.putExtra(EXTRA_ISEGG_FLAG, isEgg);
        context.startActivity(i);
    }

    /**
     * Opens a stored draft. onCreate loads the message named by the message extra and also keeps
     * that id in mDraftUid, which createC35Message then uses as the mail id.
     */
    public static void actionEditDraft(Context context, Account account, String message, String folder) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        i.putExtra(EXTRA_FOLDER, folder);
        i.putExtra(EXTRA_MESSAGE, message);
        i.setAction(ACTION_EDIT_DRAFT);
        context.startActivity(i);
    }

    /**
     * Forward. onCreate loads the source message, and createC35Message sets send type 2 and copies
     * the source's inline (cid) attachments.
     */
    public static void actionForward(Context context, Account account, String message, String folder, Integer flat) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        i.putExtra(EXTRA_FOLDER, folder);
        i.putExtra(EXTRA_MESSAGE, message);
        i.setAction(ACTION_FORWARD);
        context.startActivity(i);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an activity context start the screen. replyAll
     * only switches the action; createC35Message handles both reply actions the same way.
     */
    public static void actionReply(Context context, Account account, String message, String folder, Integer flat, boolean replyAll) {
        Intent i = new Intent(context, MessageCompose.class);
        i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
        i.putExtra(EXTRA_FOLDER, folder);
        i.putExtra(EXTRA_MESSAGE, message);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (replyAll) {
            i.setAction(ACTION_REPLY_ALL);
        } else {
            i.setAction(ACTION_REPLY);
        }
        context.startActivity(i);
    }

    /**
     * Projection for the provider query in addAttachment: the display name and byte size of an
     * openable uri.
     */
    private static final String[] ATTACHMENT_META_COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    private static final String TAG = "MessageCompose";

    /**
     * The locks, the load listener and the MediaPlayer are created with the object, so they exist
     * before onCreate runs; onDestroy releases the player.
     */
    public MessageCompose() {
        mNowSendMailLocker = new Object();
        mSaveDraftLocker = new Object();
        mC35Listener = new ComposeMailListener(this);
        strSignature = "";
        isagainedit = false;
        mPlayer = new MediaPlayer();
    }

    /**
     * Shorthand for an attachment whose name and size are read from the uri and that has no source
     * attachment. en is a duration: values of 1000 and above mark the item as a recording, shown
     * as en/1000 seconds.
     */
    final void addAttachment(Uri uri, long en) {
        addAttachment(uri, -1L, null, 1, null, en);
    }

    /**
     * Builds one attachment view and appends it to mAttachments. Missing metadata is filled in
     * order: name and size from the provider (size -1 means unknown), then the local path from the
     * uri, then the length of the file at that path if size is still -1 or 0. A new attachment
     * (mattach null) over 10485760 bytes is refused with a toast, while attachments from a source
     * message skip that check. Any exception is logged and nothing is added, so a caller can
     * compare mAttachments.size() before and after to learn whether it worked.
     */
    final void addAttachment(Uri uri, long size, String name, int downState, C35Attachment mattach, long en) {
        try {
            AttachmentTag tag = new AttachmentTag(this);
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(uri, ATTACHMENT_META_COLUMNS, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        if (name == null) {
                            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                        if (size == -1L) {
                            size = cursor.getInt(cursor.getColumnIndex(OpenableColumns.SIZE));
                        }
                    }
                } catch (Exception ex) {
                    Debug.e(TAG, "failfast_AA", ex);
                } finally {
                    cursor.close();
                }
            }
            // The name falls back to the last uri segment and is lower-cased, so the extension
            // tests below ignore case; the lower-cased name is also what is shown and sent.
            String attachmentName = (name == null ? uri.getLastPathSegment() : name).toLowerCase();
            String attachmentType = contentResolver.getType(uri);
            if (attachmentType == null) {
                attachmentType = "";
            }
            try {
                // The path is chosen by uri path prefix. MediaStore uris map to their file through
                // the DATA column. vCard contact exports are refused and close the screen. Files
                // under GlobalConstants.RECORD_PATH are voice recordings, typed audio/amr and
                // given the duration en. Anything else uses the uri path directly.
                if (uri.getPath().startsWith("/external")) {

                    String[] proj = new String[]{MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = contentResolver.query(uri, proj, null, null, null);
                    actualimagecursor.moveToFirst();
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    tag.path = actualimagecursor.getString(actual_image_column_index);
                    actualimagecursor.close();
                } else if (uri.getPath().startsWith("/contacts/as_vcard")) {
                    MailToast.makeText(R.string.message_compose_attachment_access_failed, Toast.LENGTH_LONG).show();
                    finish();
                } else if (uri.getPath().startsWith(GlobalConstants.RECORD_PATH)) {
                    attachmentType = "audio/amr";
                    tag.path = uri.getPath();
                    tag.time = en;
                } else {
                    tag.path = uri.getPath();
                }
            } catch (Exception e) {
                Debug.e(TAG, "failfast_AA", e);
            }
            // Example: a file uri passed with size -1 that gets no provider row still has -1 after
            // the query, so its size comes from File.length() of tag.path.
            if ((size == -1L) || (size == 0L)) {
                try {
                    File file = new File(tag.path);
                    size = file.length();
                } catch (Exception e) {
                    Debug.e(TAG, "failfast_AA", e);
                }
            }
            tag.size = size;
            tag.name = attachmentName;
            tag.mimeType = attachmentType;
            tag.uri = uri;
            tag.downState = downState;
            // Without a source attachment the ids are null and compressItemNum is -1. With one,
            // they are copied from it so that createC35Message can pass them on.
            if (mattach == null) {
                tag.id = null;
                tag.mailId = null;
                tag.sourceAttachmentId = null;
                tag.sourceMessageUid = null;
                tag.compressItemNum = -1;
            } else {
                tag.id = mattach.getId();
                tag.mailId = mattach.getMailId();
                tag.sourceAttachmentId = mattach.getSourceAttachmentId();
                tag.sourceMessageUid = mattach.getSourceMessageUid();
                tag.compressItemNum = mattach.getCompressItemNum();
            }
            if (mattach == null) {
                // 10485760 = 10 * 1024 * 1024, the same cap that addPicAttchment applies to the
                // running total.
                if (tag.size > 10485760L) {
                    MailToast.makeText(R.string.message_compose_attachments_ten_exceeds, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.message_compose_attachment, null);
            ImageView ivAttIcon = (ImageView) view.findViewById(R.id.message_compose_img_attImg);
            TextView tvAttName = (TextView) view.findViewById(R.id.message_compose_tv_attName);
            TextView tvAttSize = (TextView) view.findViewById(R.id.message_compose_tv_attSize);
            ImageView ivAttCancel = (ImageView) view.findViewById(R.id.message_compose_img_attCancel);
            // The icon follows the lower-cased extension, and names that match nothing get the
            // generic attachment icon.
            if (attachmentName.endsWith(".apk")) {
                ivAttIcon.setImageResource(R.drawable.content_icon_application);
            } else if (attachmentName.endsWith(".pdf")) {
                ivAttIcon.setImageResource(R.drawable.content_icon_pdf);
            } else if ((attachmentName.endsWith(".txt")) || (attachmentName.endsWith(".xml"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_txt);
            } else if ((attachmentName.endsWith(".doc")) || (attachmentName.endsWith(".docx"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_word);
            } else if ((attachmentName.endsWith(".xls")) || (attachmentName.endsWith(".xlsx"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_excel);
            } else if ((attachmentName.endsWith(".pps")) || (attachmentName.endsWith(".ppt")) || (attachmentName.endsWith(".pptx"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_ppt);
            } else if ((attachmentName.endsWith(".mdb")) || (attachmentName.endsWith(".accdb"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_access);
            } else if ((attachmentName.endsWith(".zip")) || (attachmentName.endsWith(".rar"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_compile);
            } else if ((attachmentName.endsWith(".png")) || (attachmentName.endsWith(".jpg")) || (attachmentName.endsWith(".bmp")) || (attachmentName.endsWith(".jpeg")) || (attachmentName.endsWith(".gif"))) {
                // Image thumbnails are decoded at a quarter of the width and height (inSampleSize
                // 4, so 1/16 of the pixels) in RGB_565 at two bytes per pixel. For example, a
                // 4000x3000 photo becomes 1000x750 and takes about 1.5 MB.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeFile(tag.path, options));
                ivAttIcon.setImageDrawable(bd);
            } else if ((attachmentName.endsWith(".htm")) || (attachmentName.endsWith(".html"))) {
                ivAttIcon.setImageResource(R.drawable.content_icon_html);
            } else {
                ivAttIcon.setImageResource(R.drawable.ic_attach_file_24dp);
            }
            // Items with en of at least 1000, or with an audio name, get the recording icon and a
            // tap-to-play listener, and the size line shows whole seconds: en 4500 gives 4
            // followed by a quote mark. When tag.time is under 1000 only the name is set.
            if (!((en >= 1000L) || (AttachmentUtil.isAudio(attachmentName)))) {
                tvAttName.setText(tag.name);
                tvAttSize.setText(formatSize(tag.size));
            } else {
                ivAttIcon.setImageResource(R.drawable.sound_record);
                if (tag.time / 1000L == 0L) {
                    tvAttName.setText(tag.name);
                } else {
                    tvAttName.setText(tag.name);
                    String getTime = String.valueOf(tag.time / 1000L);
                    tvAttSize.setText(getTime + " " + "\"");
                }
                view.setOnClickListener(new AttachmentPlayClickListener(this, uri));
            }
            // The view carries its tag and the cancel icon carries the view, so onClick can find
            // and remove the right attachment from the cancel icon alone.
            view.setTag(tag);
            ivAttCancel.setTag(view);
            ivAttCancel.setOnClickListener(this);
            mAttachments.add(view);
            updateAttachmentLayout();
            smoothScroll(mAttachmentsLayout);
            return;
        } catch (Exception e) {
            Debug.e(TAG, "failfast_AA", e);
        }
    }

    /**
     * Takes the contacts the picker left in DataTransfer under DATA_TRANSFER_FETCH_CONTACTS and
     * adds each one to the given row as an Address, using the value as the email and the display
     * name as the name. An empty list adds nothing.
     */
    private void addContactsFromDataTransfer(ComposeAddressView composeAddressView) {
        DataTransfer dataTransfer = DataTransfer.getInstance();
        List<ContactAttribute> selContactList = (List) dataTransfer.pop("DATA_TRANSFER_FETCH_CONTACTS");
        if (selContactList.size() > 0) {
            Address[] arrayOfAddr = new Address[selContactList.size()];
            for (int i = 0; i < selContactList.size(); i++) {
                ContactAttribute contactAttribute = (ContactAttribute) selContactList.get(i);
                String email = contactAttribute.getValue();
                String getName = contactAttribute.getDisplayName();
                arrayOfAddr[i] = new Address(email, getName);
            }
            composeAddressView.addContacts(arrayOfAddr);
        }
    }


    private void addPicAttchment(Uri uri) {
        try {
            String path = uri.toString();
            if (null != path && path.startsWith("content://media/")) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(index);
                cursor.close();
            } else {
                path = uri.getPath();
            }
            addPicAttchment(path);
        } catch (Exception e) {
            e.printStackTrace();
            MailToast.makeText(getString(R.string.open_file_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Adds a picture while checking the shared total. For example, with 9 MiB already counted a 2
     * MiB picture makes 11 MiB, which is over 10485760, so it is refused. A picture whose file uri
     * is already in the table is refused as a duplicate. The total is raised only after
     * addAttachment, and the draft is marked dirty.
     */
    private void addPicAttchment(String path) {
        long allSize = allAttachmentSize;

        // FileUtil.getPicAttchment decides which file is attached for this path and account, and
        // the size and duplicate checks use that file rather than the original path.
        File photoFile = FileUtil.getPicAttchment(path, mAccount);

        long fileSize = photoFile.length();
        allSize = allSize + fileSize;
        if (allSize > 10485760L) {
            MailToast.makeText(R.string.message_compose_attachments_ten_exceeds, Toast.LENGTH_LONG).show();
        } else {
            // Duplicates are found by walking the table rows, not mAttachments, and comparing each
            // tag's uri with the file uri.
            if (mAttachmentsLayout.getChildCount() > 0) {
                int rowCount = mAttachmentsLayout.getChildCount();
                for (int i = 0; i < rowCount; i++) {
                    TableRow row = (TableRow) mAttachmentsLayout.getChildAt(i);
                    for (int ii = 0; ii < row.getChildCount(); ii++) {
                        AttachmentTag tag = (AttachmentTag) row.getChildAt(ii).getTag();
                        if (tag.uri.equals(Uri.fromFile(photoFile))) {
                            MailToast.makeText(R.string.message_compose_attachements_exists, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
            }
            addAttachment(Uri.fromFile(photoFile), fileSize, photoFile.getName(), 1, null, 0);
            allAttachmentSize = allSize;
            mDraftNeedsSaving = true;
        }
    }

    /**
     * Above 1024000 bytes on a mobile connection, a dialog asks before sending: the positive
     * button goes through SubjectCheckListener and the negative through SendCancelListener.
     * Otherwise it goes straight to checkSubject. For example, 2 MB on mobile data asks, while the
     * same on another network does not.
     */
    private void checkAttachment() {
        if (allAttachmentSize > 1024000) {
            if (NetworkUtil.isMobile()) {
                MailDialog.Builder builder = new MailDialog.Builder(MessageCompose.this);
                builder.setTitle(getResources().getString(R.string.mail_use_data_title)).setMessage(getResources().getString(R.string.mail_use_data_message)).setPositiveButton(getResources().getString(R.string.setting_out_login_ok_button), new SubjectCheckListener(this)).setNegativeButton(getResources().getString(R.string.setting_out_login_cancle_button),
                        new SendCancelListener(this));
                builder.create().show();
            } else {
                checkSubject();
            }

        } else {
            checkSubject();
        }
    }

    /**
     * A subject that is blank after trimming asks for confirmation through SendConfirmListener or
     * SubjectFocusCancelListener. Otherwise it shows the sending toast, queues the send and closes
     * the screen; the send runs on a pool thread, so finishing here does not wait for it.
     */
    final void checkSubject() {
        if ((mSubjectView.getText().toString().trim().length() == 0) || (mSubjectView.getText().toString() == null)) {
            MailDialog.Builder builder = new MailDialog.Builder(MessageCompose.this);
            builder.setTitle(getResources().getString(R.string.dialog_sure)).setMessage(getResources().getString(R.string.dialog_if_send_mail)).setPositiveButton(getResources().getString(R.string.setting_out_login_ok_button),
                    new SendConfirmListener(this)).setNegativeButton(getResources().getString(R.string.setting_out_login_cancle_button), new SubjectFocusCancelListener(this));
            builder.create().show();
        } else {
            MailToast.makeText(getString(R.string.message_sending_text), Toast.LENGTH_LONG).show();
            nowSendMail();
            finish();
        }
    }

    /**
     * Builds the outgoing message from the form. A sendStatus of nowSendMail also records the
     * reply or forward state of the source in the local store, while saveDraft passes an empty
     * string so that does not happen. From is the account's shown email and name, and each To, Cc
     * and Bcc entry is stored as its Address string.
     */
    final C35Message createC35Message(String sendStatus) {
        C35Message c35Message = new C35Message();
        c35Message.setFrom(new Address(mAccount.getmEmailShow(), mAccount.getName()).toString());
        c35Message.setTo(getAddressList(toView.getAddresses()));
        c35Message.setCc(getAddressList(ccView.getAddresses()));
        c35Message.setBcc(getAddressList(bccView.getAddresses()));
        // A blank subject is taken from the trimmed body, at most its first 10 characters: body
        // Meeting moved to Friday gives Meeting mo. A blank body leaves the subject unset.
        String strSub = mSubjectView.getText().toString().trim();
        if ((strSub.length() == 0) || (mSubjectView.getText().toString() == null)) {
            String content = mMessageContentView.getText().toString().trim();
            int conLen = content.length();
            if (conLen >= 10) {
                strSub = content.substring(0, 10);
                c35Message.setSubject(strSub);
            } else if ((conLen > 0) && (conLen < 10)) {
                strSub = content.substring(0, conLen);
                c35Message.setSubject(strSub);
            }
        } else {
            c35Message.setSubject(strSub);
        }
        String action = getIntent().getAction();
        // The plain body is the typed text plus a blank line. Unless this is a re-edited draft,
        // nine newlines, a dashed divider and the signature (empty when null) follow. The HTML
        // body is converted from that text, then has the signature placeholder replaced.
        String result = mMessageContentView.getText().toString() + "\r\n\r\n";
        if (!isagainedit) {
            result += ("\n\n\n\n\n\n\n\n\n---------------------------" + "\n" + (strSignature == null ? "" : strSignature) + "\n\n");
        }
        String htmlResult = replaceSignString(pText2Html(result));
        List<C35Attachment> attachments = new ArrayList<C35Attachment>();
        LocalStore localStore = null;
        try {
            localStore = (LocalStore) Store.getInstance(mAccount.getLocalStoreUri());
        } catch (MessagingException ex) {
            Debug.e(TAG, "failfast_AA", ex);
        }

        // Reply and reply-all use send type 1 and the source id as reMailId. Only while the quoted
        // bar is visible are the header (subject, from, to, then a cc line or a blank line), the
        // source plain text and the source's cid attachments added.
        if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action)) {
            String remailId = mSourceC35Message.getMailId();
            if ("nowSendMail".equals(sendStatus)) {
                localStore.setSendState(1, remailId);//设置回复或回复全部时源邮件的发送状态
            }
            c35Message.setReMailId(remailId);
            c35Message.setSendType(1);
            if (mQuotedTextBar.getVisibility() == View.VISIBLE) {
                String hyperText = mSourceC35Message.getHyperText();
                String plainText = mSourceC35Message.getPlainText();

                String strFrom = Address.toString(Address.parse(mSourceC35Message.getFrom().toString()));
                String strTo;
                // When Address.toString gives null, a space is used so the formatted header does
                // not read the word null.
                if (Address.toString(Address.parse(mSourceC35Message.getTo().toString())) == null) {
                    strTo = " ";
                } else {
                    strTo = Address.toString(Address.parse(mSourceC35Message.getTo().toString()));
                }
                htmlResult = htmlResult + String.format(getString(R.string.hyperwrite_reply_body), mSourceC35Message.getSubject(), strFrom, strTo);
                strTo = Address.toString(Address.parse(mSourceC35Message.getCc().toString()));
                if (strTo != null) {
                    htmlResult = htmlResult + String.format(getString(R.string.hyperwrite_reply_cc), strTo);
                } else {
                    htmlResult = htmlResult + "\n\n";
                }
                // When the source has HTML, the composed part becomes one paragraph with newlines
                // turned into <br> and the source HTML follows. Without it, the header stays
                // appended to the converted text.
                if (hyperText != null) {
                    htmlResult = "<p>" + htmlResult.replaceAll("\n", "<br>") + "</p>";
                    htmlResult = htmlResult + hyperText;
                }
                result = result + plainText;
                for (C35Attachment attchment : mSourceC35Message.getAttachs()) {
                    //内联图片欲利用CID Attachment
                    if (null != attchment.getCid()) {
                        // The first path segment of the attachment's content uri is passed as the
                        // directory name in front of _att, and the attachment id names the file
                        // inside it.
                        String currentStoreType = Uri.parse(attchment.getContent_uri()).getPathSegments().get(0);
                        String attPath = getAttPath(mAccount.getLSUriType(), currentStoreType, attchment.getId());
                        attchment.setPath(attPath);
                        attachments.add(attchment);
                    }
                }
            }
        } else if (ACTION_FORWARD.equals(action)) {
            // Forward uses send type 2; the quoted header and text still depend on the quoted bar
            // being visible.
            String remailId = mSourceC35Message.getMailId();
            if ("nowSendMail".equals(sendStatus)) {
                localStore.setSendState(2, remailId);//设置转发时源邮件的发送状态
            }
            c35Message.setReMailId(mSourceC35Message.getMailId());
            c35Message.setSendType(2);
            if (mQuotedTextBar.getVisibility() == View.VISIBLE) {
                String hyperText = mSourceC35Message.getHyperText();
                String plainText = mSourceC35Message.getPlainText();
                String strFrom = Address.toString(Address.parse(mSourceC35Message.getFrom().toString()));
                String strTo;
                if (Address.toString(Address.parse(mSourceC35Message.getTo().toString())) == null) {
                    strTo = " ";
                } else {
                    strTo = Address.toString(Address.parse(mSourceC35Message.getTo().toString()));
                }
                htmlResult = htmlResult + String.format(getString(R.string.hyperwrite_reply_body), mSourceC35Message.getSubject(), strFrom, strTo);
                result = result + plainText;
                strTo = Address.toString(Address.parse(mSourceC35Message.getCc().toString()));
                if (strTo != null) {
                    htmlResult = htmlResult + String.format(getString(R.string.hyperwrite_reply_cc), strTo);
                } else {
                    htmlResult = htmlResult + "\n\n";
                }
                if (hyperText != null) {
                    htmlResult = "<p>" + htmlResult.replaceAll("\n", "<br>") + "</p>";
                    htmlResult = htmlResult + hyperText;
                }
            }
            // Unlike reply, forward copies the cid attachments whether or not the quoted bar is
            // visible.
            for (C35Attachment attchment : mSourceC35Message.getAttachs()) {
                //内联图片欲利用CID Attachment
                if (null != attchment.getCid()) {
                    String currentStoreType = Uri.parse(attchment.getContent_uri()).getPathSegments().get(0);
                    String attPath = getAttPath(mAccount.getLSUriType(), currentStoreType, attchment.getId());
                    attchment.setPath(attPath);
                    attachments.add(attchment);
                }
            }
        }

        c35Message.setPlainText(result);
        // An HTML part that ended up blank is rebuilt from the plain text.
        if ((htmlResult != null) && (htmlResult.trim().equals(""))) {
            htmlResult = pText2Html(result);
        }
        c35Message.setHyperText(htmlResult);
        // User attachments come after any inline ones, and every AttachmentTag field is copied,
        // including the source ids and the recording time.
        for (int i = 0; i < mAttachments.size(); i++) {
            AttachmentTag tag = (AttachmentTag) ((View) mAttachments.get(i)).getTag();
            C35Attachment c35Attachment = new C35Attachment();
            c35Attachment.setFileName(tag.name);
            c35Attachment.setPath(tag.path);
            c35Attachment.setFileSize(tag.size);
            c35Attachment.setDownState(tag.downState);
            c35Attachment.setId(tag.id);
            c35Attachment.setMailId(tag.mailId);
            c35Attachment.setSourceAttachmentId(tag.sourceAttachmentId);
            c35Attachment.setSourceMessageUid(tag.sourceMessageUid);
            c35Attachment.setCompressItemNum(tag.compressItemNum);
            c35Attachment.setTime(tag.time);
            attachments.add(c35Attachment);
        }

        // An edited draft keeps its id, or gets an empty one if none was read. Messages opened
        // from .Sent or search always get an empty id, and that overrides the draft id.
        if (ACTION_EDIT_DRAFT.equals(action)) {
            if (mDraftUid != null) {
                c35Message.setMailId(mDraftUid);
            } else {
                c35Message.setMailId("");
            }
        }
        if (".Sent".equals(mFolder) || "search".equals(mFolder)) {
            c35Message.setMailId("");
        }
        c35Message.setAttachs(attachments);
        return c35Message;
    }


    /**
     * Creates the recording folder. mkdir makes only the last directory level and does nothing
     * when the folder already exists.
     */
    private void createFolder() {
        File folder = new File(GlobalConstants.RECORD_PATH);
        folder.mkdir();
    }

    /**
     * Shows or hides Cc and Bcc together and flips the arrow on the To label. Expanding activates
     * both extra rows; collapsing activates To.
     */
    final void expandAddress(boolean paramBoolean) {
        isExtraAddressExpand = paramBoolean;
        ccView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        bccView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
        if (paramBoolean) {
            bccView.setActive(true);
            ccView.setActive(true);
        } else {
            toView.setActive(true);
        }
        toView.getNameView().setCompoundDrawablesWithIntrinsicBounds(0, 0, paramBoolean ? R.drawable.address_up : R.drawable.address_down, 0);
    }

    /**
     * Uses binary units with two decimals: -1 gives an empty string, 500 gives 500 B, 1536 gives
     * 1.50 KB and 10485760 gives 10.00 MB. The decimal separator follows the default locale.
     */
    public static String formatSize(float size) {
        String temp = "";
        if (size == -1) {
            return temp;
        }
        if (size < 1024) {
            return String.format("%d B", (int) size);
        } else if (size < 1048576) {
            return String.format("%.2f KB", size / 1024);
        } else if (size < 1073741824) {
            return String.format("%.2f MB", size / 1048576);
        } else {
            return String.format("%.2f GB", size / 1073741824);
        }
    }

    /**
     * Builds the plain compose intent without starting it; the literal account_uuid is the same
     * key as EXTRA_ACCOUNT_UUID.
     */
    public static Intent getActionComposeIntent(Context paramContext, Account paramAccount) {
        Intent localIntent = new Intent(paramContext, MessageCompose.class);
        localIntent.putExtra("account_uuid", paramAccount.getUuid());
        return localIntent;
    }

    /**
     * Each Address is stored in its toString form, the form createC35Message puts into the To, Cc
     * and Bcc lists.
     */
    private List<String> getAddressList(List<Address> arrayList) {
        List addresslist = new ArrayList();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            addresslist.add(((Address) iterator.next()).toString());
        }
        return addresslist;
    }

    /**
     * Maps a store type to the attachment directory: 0 uses the MoviNand path, 1 the external
     * storage path, and any other value the app database path for userName. The file is named by
     * the id, so type 2 with userName u and id 7 gives getDatabasePath of u followed by _att/7.
     */
    final String getAttPath(int currentStoreType, String userName, String id) {
        String attPath = "";
        switch (currentStoreType) {
            case 0:
                attPath = StoreDirectory.getMoviNandStoragePath() + "/35.com/35mail/database/" + userName + "_att/" + id;
                break;
            case 1:
                attPath = StoreDirectory.getExternalStoragePath() + "/35.com/35mail/database/" + userName + "_att/" + id;
                break;
            case 2:
                attPath = this.getDatabasePath(userName) + "_att/" + id;
                break;
            default:
                attPath = this.getDatabasePath(userName) + "_att/" + id;
                break;
        }
        if (attPath.equals("")) {
            attPath = this.getDatabasePath(userName) + "_att/" + id;
        }
        return attPath;
    }

    /**
     * Must run after setContentView and after mAccount is set: the adapter takes the account,
     * initAddressView hands the adapter to the rows, and mHandler and mAttachments must exist
     * before any attachment is added.
     */
    private void init() {
        mAddressAdapter = new EmailAddressAutoCompletedAdapter(EmailApplication.getInstance(), mAccount);
        mHandler = new ComposeHandler(this);
        mAttachments = new ArrayList<View>();
        watcher = new ComposeTextWatcher(this);
        initAddressView();
    }

    /**
     * To starts visible with a down arrow, while Cc and Bcc start hidden until expandAddress or
     * initFromIntent shows them. All three rows share one autocomplete adapter.
     */
    private void initAddressView() {
        scrollview = (ScrollView) findViewById(R.id.message_compose_scrollView1);
        toView = (ComposeAddressView) findViewById(R.id.message_compose_addrTo);
        toView.init(AddressType.TO, R.string.message_compose_to_hint, this, mAddressAdapter, true);
        toView.getNameView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.address_down, 0);
        ccView = (ComposeAddressView) findViewById(R.id.message_compose_addrCc);
        ccView.init(AddressType.CC, R.string.message_compose_cc_hint, this, mAddressAdapter, false);
        ccView.setVisibility(View.GONE);
        bccView = (ComposeAddressView) findViewById(R.id.message_compose_addrBcc);
        bccView.init(AddressType.BCC, R.string.message_compose_bcc_hint, this, mAddressAdapter, false);
        bccView.setVisibility(View.GONE);
    }

    /**
     * Fills the form from standard email intents: the EXTRA_EMAIL, EXTRA_CC, EXTRA_BCC,
     * EXTRA_SUBJECT and EXTRA_TEXT extras, a mailto or other data uri, and shared streams.
     */
    private void initFromIntent(Intent intent) {
        String[] emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (emails != null) {
            toView.addContacts(emails);
        }
        emails = intent.getStringArrayExtra(Intent.EXTRA_CC);
        if (emails != null) {
            ccView.addContacts(emails);
        }
        emails = intent.getStringArrayExtra(Intent.EXTRA_BCC);
        if (emails != null) {
            bccView.addContacts(emails);
        }
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (subject != null) {
            mSubjectView.setText(subject);
        }
        Uri uri = intent.getData();
        if (uri != null) {

            if ("mailto".equals(uri.getScheme())) {
                initializeFromMailTo(uri.toString());
            } else {
                // A data uri with any scheme other than mailto adds its scheme-specific part, the
                // text after the colon, as a To address.
                String scheme = uri.getSchemeSpecificPart();
                if (scheme != null) {
                    toView.addContacts(scheme);
                }

            }

        }
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            mMessageContentView.setText(text);
        }
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_STREAM)) {
            String type = intent.getType();
            Uri stream = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A single shared stream needs a type that matches ACCEPTABLE_ATTACHMENT_SEND_TYPES.
            // Files inside this app's data directory are refused. Gallery image uris go through
            // addPicAttchment, which counts the total and checks for duplicates, and anything else
            // goes through addSharedAttachment.
            if ((stream != null) && (type != null) && MimeUtility.mimeTypeMatches(type, EmailApplication.ACCEPTABLE_ATTACHMENT_SEND_TYPES)) {
                if (isAppPrivateFile(stream)) {
                    MailToast.makeText(R.string.message_compose_attachment_access_failed, Toast.LENGTH_LONG).show();
                } else if (stream.toString().startsWith("content://media/external/images/")) {
                    addPicAttchment(stream);
                } else {
                    addSharedAttachment(stream);
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_STREAM)) {
            // Multiple streams are handled one by one through the same three routes, but their
            // MIME type is not checked here.
            ArrayList list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Uri streamUri = (Uri) iterator.next();
                    if (streamUri != null) {
                        if (isAppPrivateFile(streamUri)) {
                            MailToast.makeText(R.string.message_compose_attachment_access_failed, Toast.LENGTH_LONG).show();
                        } else if (streamUri.toString().startsWith("content://media/external/images/")) {
                            addPicAttchment(streamUri);
                        } else {
                            addSharedAttachment(streamUri);
                        }
                    }
                }
            }

        }
        // Rows that received addresses are made visible, because they start hidden.
        if (ccView.getAddresses().size() > 0) {
            ccView.setVisibility(View.VISIBLE);
        }
        if (bccView.getAddresses().size() > 0) {
            bccView.setVisibility(View.VISIBLE);
        }
        setNewMessageFocus();
        // Cleared last, so prefilled content, including pictures added above that set the flag,
        // does not count as an unsaved change.
        mDraftNeedsSaving = false;
    }

    /**
     * addAttachment can refuse or fail silently, so the total is raised only when the list grew,
     * and then by the size of the view just appended.
     */
    private void addSharedAttachment(Uri uri) {
        int count = mAttachments.size();
        addAttachment(uri, 0);
        if (mAttachments.size() > count) {
            allAttachmentSize += ((AttachmentTag) mAttachments.get(mAttachments.size() - 1).getTag()).size;
        }
    }

    /**
     * Only file uris, or uris with no scheme, can be private; content and other schemes return
     * false. Canonical paths resolve .. and symbolic links, so a path written as dataDir/sub/../x
     * still resolves inside the data directory. When the canonical path cannot be read, the uri is
     * treated as private.
     */
    private boolean isAppPrivateFile(Uri uri) {
        String scheme = uri.getScheme();
        if ((scheme != null && !"file".equalsIgnoreCase(scheme)) || uri.getPath() == null) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(uri.getPath()).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Applies extras from other entry points. receiver and mail go to To. is_egg fills a fixed
     * subject and body and attaches the file at GlobalConstants.EGG_SHELL_PATH once. The market
     * share content extra replaces the body.
     */
    private void initPrmAndContactDate() {
        Intent getIntent = getIntent();
        String quickContact = getIntent.getStringExtra("receiver");
        String receiver = getIntent.getStringExtra("mail");
        if ((quickContact != null) && (quickContact != "")) {
            toView.addContacts(quickContact);
        }
        if ((receiver != null) && (receiver != "")) {
            toView.addContacts(receiver);
        }
        String subject = null;
        if (getIntent().getBooleanExtra("is_egg", false)) {
            subject = "35PushLog彩蛋日志发送";
            String body = "您的Push日志将在点击发送后，以附件形式发送给给客户端开发团队，您可以反馈问题描述给开发团队，但请勿删除附带的附件，里面有日志信息，谢谢您的合作！";
            mSubjectView.setText(subject);
            mMessageContentView.setText(body);
            // 直接加进去
            String path = GlobalConstants.EGG_SHELL_PATH;
            File file = new File(path);
            Uri localUri = Uri.parse("file://" + file.getPath());
            long l = file.length();
            String str2 = file.getName();
            boolean ff = true;
            // If the egg file is already listed it is not added again, and its size is taken off
            // the shared total.
            if (this.mAttachmentsLayout.getChildCount() > 0) {
                int rowCount = this.mAttachmentsLayout.getChildCount();
                for (int i = 0; i < rowCount; i++) {
                    TableRow row = (TableRow) this.mAttachmentsLayout.getChildAt(i);
                    for (int ii = 0; ii < row.getChildCount(); ii++) {
                        AttachmentTag tag = (AttachmentTag) row.getChildAt(ii).getTag();
                        if (tag.uri.equals(localUri)) {
                            ff = false;
                            MessageCompose.allAttachmentSize = (MessageCompose.allAttachmentSize - l);
                        }
                    }
                }
            }
            if (ff) {
                addAttachment(localUri, l, str2, 1, null, 0);
            }
        }

        // The market share text gets the account's shown email inserted after each ?fn=.
        // strSignature becomes null, so the signature slot in the body stays empty and
        // replaceSignString does nothing.
        Object marketShareContent = getIntent().getStringExtra("35MarketShareContent");
        if ((marketShareContent != null) && (!"".equals(marketShareContent))) {
            marketShareContent = ((String) marketShareContent).replace("?fn=", "?fn=" + mAccount.getmEmailShow());
            strSignature = null;
            mMessageContentView.setText("\n\n\n" + ((String) marketShareContent));
        }

    }

    /**
     * Looks up the views and shows the account signature only when it is switched on. It starts
     * with the quoted bar hidden, makes sure the recording folder exists and hands record-button
     * touches to VoiceRecordTouchListener. mAccount must already be set.
     */
    private void initView() {
        menuItemListener = new MenuItemListener();
        fcMenu = new FCMenu(this, menuItemListener);
        mSubjectView = ((EditText) findViewById(R.id.message_compose_et_subject));
        mAttachmentsLayout = ((TableLayout) findViewById(R.id.message_compose_tl));
        mMessageContentView = ((EditText) findViewById(R.id.message_compose_et_content));
        mQuotedTextBar = findViewById(R.id.message_compose_ll_reply);
        mQuotedTextDelete = ((ImageButton) findViewById(R.id.message_compose_imgbt_reply_delete));
        mQuotedText = ((C35WebView) findViewById(R.id.message_compose_webView1));
        mSignature = ((TextView) findViewById(R.id.message_compose_tv_signature));
        tooshortLayout = (LinearLayout) findViewById(R.id.message_compose_record_view_tooshort);
        cancleLayout = (LinearLayout) findViewById(R.id.message_compose_record_view_cancle);
        recordButtontxt = (TextView) findViewById(R.id.message_compose_record_tv_btn);
        recordbuttonimg = (ImageView) findViewById(R.id.message_compose_record_ic_btn);
        voice = (ImageView) findViewById(R.id.message_compose_record_view_voice);

        if (mAccount.isSignatureOpen()) {
            strSignature = mAccount.getMailSignature();
            mSignature.setVisibility(View.VISIBLE);
            mSignature.setText(strSignature);
        } else {
            mSignature.setVisibility(View.GONE);
        }
        mQuotedTextBar.setVisibility(View.GONE);
        mTvMessageComposeTitleComposeAccountInfo = ((TextView) findViewById(R.id.message_compose_title_account));
        mLlMessageComposeBottomAlbum = ((LinearLayout) findViewById(R.id.message_compose_bottom_album));
        mLlMessageComposeBottomFile = ((LinearLayout) findViewById(R.id.message_compose_bottom_file));
        mLlMessageComposeBottomSoundRecording = ((LinearLayout) findViewById(R.id.message_compose_bottom_soundrecording));
        mLlMessageComposeBottomTakePictures = ((LinearLayout) findViewById(R.id.message_compose_bottom_takepictures));
        mIvMessageComposeTitleBack = ((ImageView) findViewById(R.id.message_compose_title_back));

        mLlMessageComposeTitleSend = ((LinearLayout) findViewById(R.id.message_compose_title_send_mail));
        layoutRecord = findViewById(R.id.layout_voicerecord);
        layoutCommon = findViewById(R.id.menu_layout);
        ivMessageComposeBottomRecordBack = (ImageView) findViewById(R.id.message_compose_bottom_record_back);
        ivMessageComposeBottomRecordButton = findViewById(R.id.message_compose_bottom_record_button);
        ivMic = findViewById(R.id.voice_mic);
        createFolder();
        ivMessageComposeBottomRecordButton.setOnTouchListener(new VoiceRecordTouchListener(this));
    }

    private void initializeFromMailTo(String uri) {
        int index = uri.indexOf("?");
        String scheme;
        try {
            if (index == -1) {
                // No query parameters.
                scheme = URLDecoder.decode(uri.substring("mailto:".length()), "UTF-8");
            } else // Read the to address if it exists.
            {
                scheme = URLDecoder.decode(uri.substring("mailto:".length(), index), "UTF-8");
            }
            toView.addContacts(scheme);
        } catch (UnsupportedEncodingException e) {
            Debug.e("Email", " while decoding '" + uri + "'", e);
        }

        Uri contactUri = Uri.parse("foo://" + uri);

        List<String> schemes = contactUri.getQueryParameters("cc");
        ccView.addContacts(schemes);

        schemes = contactUri.getQueryParameters("to");
        toView.addContacts(schemes);

        schemes = contactUri.getQueryParameters("bcc");
        bccView.addContacts(schemes);

        schemes = contactUri.getQueryParameters("subject");
        if (schemes.size() > 0) {
            mSubjectView.setText(schemes.get(0));
        }

        schemes = contactUri.getQueryParameters("body");
        if (schemes.size() > 0) {
            mMessageContentView.setText(schemes.get(0));
        }
    }

    /**
     * The flag is cleared before queueing so that a later draft check does not also store the
     * message as a draft. The lock keeps two calls from interleaving.
     */
    final void nowSendMail() {
        synchronized (mNowSendMailLocker) {
            mDraftNeedsSaving = false;
            C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_common).submit(new SendMailTask(this));
        }
    }

    /**
     * Opens the file picker; the chosen files come back in onActivityResult as a checkedFileMap.
     */
    private void onAddAttachment() {
        Intent i = new Intent(this, AttachmentPicker.class);
        startActivityForResult(i, ACTIVITY_REQUEST_PICK_ATTACHMENT);
    }

    /**
     * type is both the request code and what tells onActivityResult which row to fill.
     */
    private void onAddRecipients(int type) {
        Intent i = new Intent(this, FetchContacts2.class);
        startActivityForResult(i, type);
    }

    /**
     * The draft is written on the TL_AtOnce pool while the screen closes at once, and the flag is
     * cleared so the back paths do not save it again.
     */
    final void onSave() {
        C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(new SaveDraftTask(this));
        mDraftNeedsSaving = false;
        finish();
    }

    /**
     * Checks in order: at least one To address (committed or still being typed), every typed
     * address a valid email, a network connection and free storage, after which checkAttachment
     * continues. The send button is disabled first to block repeated taps and is re-enabled on
     * every early exit.
     */
    final void onSend() {
        mLlMessageComposeTitleSend.setEnabled(false);
        mLlMessageComposeTitleSend.setClickable(false);
        if ((toView.getAddresses().size() == 0) && (toView.getInputAddress().length == 0)) {
            Toast msg = MailToast.makeText(R.string.mail_receiver_no_warn, Toast.LENGTH_LONG);
            // Gravity 17 is Gravity.CENTER, and the offsets are 6 and 2 pixels.
            msg.setGravity(17, 6, 2);
            msg.show();
            mLlMessageComposeTitleSend.setEnabled(true);
            mLlMessageComposeTitleSend.setClickable(true);
        } else {
            if (toView.getInputAddress().length != 0) {
                for (Address one : toView.getInputAddress()) {
                    if (!MailUtil.isEmail(one.getAddress())) {
                        Toast msg = MailToast.makeText(R.string.mail_receiver_input_warn, Toast.LENGTH_LONG);
                        msg.setGravity(17, 6, 2);
                        msg.show();
                        mLlMessageComposeTitleSend.setEnabled(true);
                        mLlMessageComposeTitleSend.setClickable(true);
                        return;
                    }
                }
                // Valid typed addresses are committed to the To row, because createC35Message
                // reads only getAddresses.
                toView.addContacts(toView.getInputAddress());
            }
            if (!ShowNoConnectionActivity.isConnectInternet()) {
                ShowNoConnectionActivity.actionShowNoConnectionActivity(this);
                mLlMessageComposeTitleSend.setEnabled(true);
                mLlMessageComposeTitleSend.setClickable(true);
            } else {
                if (StoreDirectory.isNoAvailableStore()) {
                    Intent intent = new Intent(this.getApplicationContext(), C35NoSpaceAlertActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                    mLlMessageComposeTitleSend.setEnabled(true);
                    mLlMessageComposeTitleSend.setClickable(true);
                } else {
                    checkAttachment();
                }
            }
        }
    }

    /**
     * Converts plain text to an HTML page. Each < becomes &lt;, web URLs matched by
     * Regex.WEB_URL_PATTERN become links, and each \n or \r\n becomes a space followed by <br>.
     * The result is wrapped in html and body tags.
     */
    final String pText2Html(String s) {
        if (s.contains("<")) {
            s = s.replace("<", "&lt;");
        }
        Matcher matcher = Regex.WEB_URL_PATTERN.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int index = matcher.start();
            // 前面是@的是邮件地址，不加链接
            if ((index == 0) || (s.charAt(index - 1) != '@')) {
                matcher.appendReplacement(sb, "<a href=\"$0\">$0</a>");
            } else {
                matcher.appendReplacement(sb, "$0");
            }
        }
        matcher.appendTail(sb);
        try {
            Debug.d(TAG, "index:0");
            // For example, hi\r\nbye becomes hi <br>bye.
            String path = sb.toString().replaceAll("\r?\n", " <br>");
            s = new StringBuffer().append("<html><body>").append(path).append("</body></html>").toString();

        } catch (Exception e) {
            Debug.w(TAG, "pText2Html:" + e.getMessage());
        }
        return s;
    }


    /**
     * One watcher observes both the subject and the body. The record button gets this click
     * listener in addition to the touch listener from initView.
     */
    private void registerListener() {
        mSubjectView.addTextChangedListener(watcher);
        mMessageContentView.addTextChangedListener(watcher);
        mSubjectView.setOnFocusChangeListener(new FocusScrollListener(this));
        mMessageContentView.setOnFocusChangeListener(new AttachmentFocusListener(this));
        mQuotedTextDelete.setOnClickListener(this);
        mLlMessageComposeBottomAlbum.setOnClickListener(this);
        mLlMessageComposeBottomFile.setOnClickListener(this);
        mLlMessageComposeBottomSoundRecording.setOnClickListener(this);
        mLlMessageComposeBottomTakePictures.setOnClickListener(this);
        mIvMessageComposeTitleBack.setOnClickListener(this);
        mLlMessageComposeTitleSend.setOnClickListener(this);
        layoutRecord.setOnClickListener(this);
        layoutCommon.setOnClickListener(this);
        ivMessageComposeBottomRecordBack.setOnClickListener(this);
        ivMessageComposeBottomRecordButton.setOnClickListener(this);
    }

    /**
     * When a signature is in use, the signature placeholder text from resources is replaced by
     * fixed HTML containing two links. With strSignature null, the content comes back unchanged.
     */
    private String replaceSignString(String strContent) {
        if (strSignature != null) {
            strContent = strContent.replace(getString(R.string.mail_signature_signature), "发自微妹手机邮箱客户端（支持qq\\163\\Gmail等邮箱）" + "<a href=\"http://mail-client.example/4Ki\">安卓客户端 </a>| <a href=\"http://mail-client.example/4Kj\">iPhone客户端</a>");
        }
        return strContent;
    }

    /**
     * Serialized on mSaveDraftLocker, so overlapping saves run one after another. It builds the
     * message without changing the source send state, marks it as a draft and reuses the mail id
     * from the previous save if there was one. On success it stores the message in saveMessage,
     * clears the dirty flag and notifies mHandler; failures are logged and passed to
     * writeSubscribeInformationToSdcard.
     */
    final void saveDraft() {
        synchronized (mSaveDraftLocker) {
            try {
                C35Message c35Message = createC35Message("");
                c35Message.setDownFalg(2);//草稿标识为2

                if ((saveMessage != null) && (saveMessage.getMailId() != null)) {
                    c35Message.setMailId(saveMessage.getMailId());
                }
                MessagingController.getInstance(getApplication()).saveC35Draft(mAccount, c35Message);
                saveMessage = c35Message;
                mDraftNeedsSaving = false;
                mHandler.sendEmptyMessage(MSG_SAVED_DRAFT);

            } catch (Exception e) {
                Debug.e("failfast", "failfast_AA", e);
                C35AppServiceUtil.writeSubscribeInformationToSdcard("saveDraft : " + e.getMessage());
            }
        }
    }

    /**
     * Focuses the first field still to fill: To, then the subject, otherwise the body with the
     * caret at its start.
     */
    final void setNewMessageFocus() {
        if (toView.getAddresses().size() == 0) {
            toView.setActive(true);
        } else if (mSubjectView.length() == 0) {
            mSubjectView.requestFocus();
        } else {
            mMessageContentView.requestFocus();
            mMessageContentView.setSelection(0, 0);
        }
    }

    /**
     * No dialog is shown; the draft is saved directly.
     */
    private void showSaveDialog() {
        // 将草稿保存到邮箱中
        mDraftNeedsSaving = false;
        onSave();
        finish();
    }

    /**
     * Hides the scrollbar and scrolls through ScrollToViewTask 50 ms later, which gives a view
     * that was just added or shown time to be laid out first.
     */
    final void smoothScroll(View paramView) {
        scrollview.setVerticalScrollBarEnabled(false);
        this.mHandler.postDelayed(new ScrollToViewTask(this, paramView), 50L);
    }

    /**
     * Plays the recording at path and swaps icons on the tapped view. A path different from last
     * time stops the player and restores the previous view's icon before playing. The same path
     * toggles: it stops if playing and replays from the start if not. prepare runs synchronously
     * on the calling thread. playingUri and attachmentViewtemp are updated every time, even after
     * a failed start.
     */
    final void startPlaying(String path, View mView) {
        if (!path.equals(playingUri)) {
            if (attachmentViewtemp != null) {
                mPlayer.stop();
                ((ImageView) attachmentViewtemp.findViewById(R.id.message_compose_img_attImg)).setImageResource(R.drawable.sound_record);
                ((ImageView) mView.findViewById(R.id.message_compose_img_attImg)).setImageResource(R.drawable.sound_stop);
            }
            try {
                ((ImageView) mView.findViewById(R.id.message_compose_img_attImg)).setImageResource(R.drawable.sound_stop);
                mPlayer.reset();
                mPlayer.setDataSource(path);
                mPlayer.prepare();
                mPlayer.start();
                mPlayer.setOnCompletionListener(new PlayerCompletionListener(this, mView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                ((ImageView) mView.findViewById(R.id.message_compose_img_attImg)).setImageResource(R.drawable.sound_record);
            } else {
                try {
                    ((ImageView) mView.findViewById(R.id.message_compose_img_attImg)).setImageResource(R.drawable.sound_stop);
                    mPlayer.reset();
                    mPlayer.setDataSource(path);
                    mPlayer.prepare();
                    mPlayer.start();
                    mPlayer.setOnCompletionListener(new PlayerCompletionResetListener(this, mView));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        playingUri = path;
        attachmentViewtemp = mView;
    }

    /**
     * Rebuilds the table from mAttachments with four views per row; 6 attachments give a row of 4
     * and a second row of 2 with 10 px top padding. Rows are emptied first because a view still
     * inside an old row cannot be added to a new parent.
     */
    private void updateAttachmentLayout() {
        for (int i = 0; i < mAttachmentsLayout.getChildCount(); i++) {
            TableRow row = (TableRow) mAttachmentsLayout.getChildAt(i);
            row.removeAllViews();
        }
        mAttachmentsLayout.removeAllViews();
        int newAttachCount = mAttachments.size();
        for (int i = 0; i < newAttachCount; i++) {
            if (mAttachmentsLayout.getChildCount() == 0) {
                TableRow row = new TableRow(MessageCompose.this);
                row.addView(mAttachments.get(i));
                mAttachmentsLayout.addView(row);
                continue;
            }
            TableRow row = (TableRow) mAttachmentsLayout.getChildAt(mAttachmentsLayout.getChildCount() - 1);
            if (row.getChildCount() < 4) {
                row.addView(mAttachments.get(i));
            } else {
                row = new TableRow(MessageCompose.this);
                row.setPadding(0, 10, 0, 0);
                row.addView(mAttachments.get(i));
                mAttachmentsLayout.addView(row);
            }
        }
    }

    /**
     * An active row gets the highlighted background and is scrolled into view.
     */
    @Override
    public void onActiveChanged(ComposeAddressView paramComposeAddressView, boolean paramBoolean) {
        paramComposeAddressView.setBackgroundResource(paramBoolean ? R.drawable.enter_addr : R.drawable.normal_addr);
        if (paramBoolean) {
            smoothScroll(paramComposeAddressView);
        }
    }

    /**
     * A result code of -1 is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        switch (paramInt1) {
            // Gallery picks and camera shots both go through addPicAttchment, which applies the
            // total-size and duplicate checks. The camera result is read from photoFile, which was
            // set when the capture started.
            case PHOTO_PICKED_WITH_DATA:
                if ((paramIntent != null) && (paramInt2 == -1)) {
                    Uri contentUri = paramIntent.getData();
                    addPicAttchment(contentUri);
                }
                break;
            case CAMERA_WITH_DATA:
                if (paramInt2 == -1 && photoFile != null) {
                    addPicAttchment(photoFile.getPath());
                }

                break;
            // Each picked file that is already in the table is skipped and its size taken off
            // allAttachmentSize; the rest are added with the picker's size and name. The draft is
            // marked dirty even when every file was a duplicate.
            case ACTIVITY_REQUEST_PICK_ATTACHMENT:
                if (paramIntent != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, FileInfoHolder> filePaths = (Map<String, FileInfoHolder>) paramIntent.getSerializableExtra("checkedFileMap");
                    for (Map.Entry<String, FileInfoHolder> entry : filePaths.entrySet()) {
                        FileInfoHolder holder = entry.getValue();
                        boolean flag = true;
                        String path = holder.mUri;
                        Uri paramURI = Uri.parse(path);
                        long fileSize = holder.mSize;
                        String attachName = holder.mName;
                        if (mAttachmentsLayout.getChildCount() > 0) {
                            int rowCount = mAttachmentsLayout.getChildCount();
                            for (int i = 0; i < rowCount; i++) {
                                TableRow row = (TableRow) mAttachmentsLayout.getChildAt(i);
                                for (int ii = 0; ii < row.getChildCount(); ii++) {
                                    AttachmentTag tag = (AttachmentTag) row.getChildAt(ii).getTag();
                                    if (tag.uri.equals(paramURI)) {
                                        flag = false;
                                        allAttachmentSize = allAttachmentSize - fileSize;
                                    }
                                }
                            }
                        }
                        if (flag) {
                            addAttachment(paramURI, fileSize, attachName, 1, null, 0L);
                        }
                    }
                    mDraftNeedsSaving = true;
                }
                break;


            // Recipient picks apply only on RESULT_OK and read the chosen contacts from
            // DataTransfer.
            case ACTIVITY_REQUEST_ADD_RECIPIENTS_TO:
                if (paramInt2 == -1) {
                    addContactsFromDataTransfer(toView);
                    mDraftNeedsSaving = true;
                }
                break;
            case ACTIVITY_REQUEST_ADD_RECIPIENTS_CC:
                if (paramInt2 == -1) {
                    addContactsFromDataTransfer(ccView);
                    mDraftNeedsSaving = true;
                }
                break;
            case ACTIVITY_REQUEST_ADD_RECIPIENTS_BCC:
                if (paramInt2 == -1) {
                    addContactsFromDataTransfer(bccView);
                    mDraftNeedsSaving = true;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Maps the row whose add button was pressed to its request code for the contact picker.
     */
    @Override
    public void onAddClicked(ComposeAddressView paramComposeAddressView) {
        switch (paramComposeAddressView.getType()) {
            case TO:
                onAddRecipients(ACTIVITY_REQUEST_ADD_RECIPIENTS_TO);
                break;
            case CC:
                onAddRecipients(ACTIVITY_REQUEST_ADD_RECIPIENTS_CC);
                break;
            case BCC:
                onAddRecipients(ACTIVITY_REQUEST_ADD_RECIPIENTS_BCC);
                break;
            default:
                break;

        }
    }

    /**
     * Removes this screen from the ActivityStackManager stack before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // Removing the quoted text hides the bar that createC35Message checks, so a reply then
            // leaves out the source text and its inline attachments.
            case R.id.message_compose_imgbt_reply_delete:
                mQuotedTextBar.setVisibility(View.GONE);
                mQuotedText.setVisibility(View.GONE);
                mDraftNeedsSaving = true;
                break;
            case R.id.message_compose_title_send_mail:
                onSend();
                break;
            case R.id.message_compose_bottom_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                break;
            case R.id.message_compose_bottom_file:
                onAddAttachment();
                break;
            case R.id.message_compose_bottom_takepictures:
                try {
                    // The camera writes the full image to a timestamp-named jpg passed as
                    // EXTRA_OUTPUT. If setting this up fails, the take-picture error toast is
                    // shown.
                    photoFile = new File(FileUtil.filePath(), EmailApplication.DateFormatYYMMDDHHMMSS.format(new Date()) + ".jpg");
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                    it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(it, CAMERA_WITH_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                    MailToast.makeText(getString(R.string.take_picture_error), Toast.LENGTH_LONG).show();
                }
                break;
            // The recording panel and the common bottom panel swap visibility.
            case R.id.message_compose_bottom_soundrecording:
                layoutRecord.setVisibility(View.VISIBLE);
                layoutCommon.setVisibility(View.GONE);
                break;
            case R.id.message_compose_bottom_record_back:
                layoutCommon.setVisibility(View.VISIBLE);
                layoutRecord.setVisibility(View.GONE);
                break;
            // With unsaved changes, the title back button saves a draft before closing.
            case R.id.message_compose_title_back:
                if (mDraftNeedsSaving) {
                    showSaveDialog();
                } else {
                    MessageCompose.this.finish();
                }
                break;
            case R.id.message_compose_img_attCancel:
                // The cancel icon's tag is the attachment view set in addAttachment. That view is
                // dropped, its size taken off the shared total and the table rebuilt.
                View attachView = (View) paramView.getTag();
                mAttachments.remove(attachView);
                AttachmentTag tag = (AttachmentTag) attachView.getTag();
                allAttachmentSize = allAttachmentSize - tag.size;
                updateAttachmentLayout();
                mDraftNeedsSaving = true;
                break;
        }
    }

    /**
     * Without a current account it opens the main screen and closes. Otherwise setContentView must
     * come before init and initView because both look up views, and registerListener needs the
     * views and watcher they create. Standard email intents fill the form through initFromIntent,
     * while custom actions read the folder and source message id. Reply, forward and edit draft
     * then load that message through MessagingController with mC35Listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = MessagingController.getInstance(getApplication());
        ActivityStackManager.getInstance().pushActivity(this);
        setContentView(R.layout.activity_message_compose);
        mAccountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
        mAccount = EmailApplication.getCurrentAccount();

        if (mAccount == null) {
            MainActivity.actionMainAccount(MessageCompose.this);
            finish();
        } else {
            init();
            initView();
            registerListener();
            // init ui
            mTvMessageComposeTitleComposeAccountInfo.setText(mAccount.getmEmailShow().trim());
            if (savedInstanceState != null) {
                // Only the processed flag is read back from a restored state.
                mSourceMessageProcessed = savedInstanceState.getBoolean(STATE_KEY_SOURCE_MESSAGE_PROCED, false);
            }
            final String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SENDTO.equals(action) || Intent.ACTION_SEND.equals(action)
                    || Intent.ACTION_SEND_MULTIPLE.equals(action))
            {
                initFromIntent(getIntent());
            } else {
                mFolder = getIntent().getStringExtra(EXTRA_FOLDER);
                mSourceMessageUid
                        = getIntent().getStringExtra(EXTRA_MESSAGE);
            }
            if (ACTION_REPLY.equals(action) || ACTION_REPLY_ALL.equals(action) || ACTION_FORWARD.equals(action) || ACTION_EDIT_DRAFT.equals(action)) {
                if (!mController.containListener(mC35Listener)) {
                    mController.addListener(mC35Listener);
                }
                mController.loadMessageForView(mAccount, mSourceMessageUid, MessageCompose.this, mC35Listener, false, true, false);
                PushMailWidget.forceUpdate();
                if (ACTION_EDIT_DRAFT.equals(action)) {
                    mDraftUid
                            = getIntent().getStringExtra(EXTRA_MESSAGE);
                }
            }

            // 快速回复初始化
            initPrmAndContactDate();
            // 检测是否是再次编辑的草稿
            isagainedit = getIntent().getBooleanExtra("isagainedit", false);
            // isagainedit is read after initView has already shown the signature, so for re-edited
            // drafts the view is hidden and emptied here.
            if (isagainedit) {
                mSignature.setVisibility(View.GONE);
                mSignature.setText("");
            } else {
                mSignature.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The placeholder item keeps the options menu from being empty, so the menu key reaches
     * onMenuOpened, which shows the custom FCMenu instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        paramMenu.add("");
        return super.onCreateOptionsMenu(paramMenu);
    }

    /**
     * Releases the web view and the player, and resets the static allAttachmentSize to 0 so the
     * next compose screen starts from an empty total.
     */
    @Override
    public void onDestroy() {
        if (mQuotedText != null) {
            mQuotedText.destroy();
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
        ActivityStackManager.getInstance().popActivity(this);
        allAttachmentSize = 0;
        super.onDestroy();
    }

    /**
     * Back saves a draft if there are unsaved changes, then closes; returning true stops the
     * default handling for this key press.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        switch (paramInt) {
            case KeyEvent.KEYCODE_BACK:
                if (mDraftNeedsSaving) {
                    showSaveDialog();
                } else {
                    MessageCompose.this.finish();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * Toggles the custom FCMenu and hides the soft keyboard before showing it. If nothing has
     * focus, the hide call throws, is logged, and the menu still opens. Returning false keeps the
     * system menu from opening.
     */
    @Override
    public boolean onMenuOpened(int paramInt, Menu paramMenu) {
        try {
            if (fcMenu.isShowing()) {
                fcMenu.closeMenu();
            } else {
                try {
                    ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    Debug.e("failfast", "failfast_AA", e);
                }
                fcMenu.showMenu();
            }


        } catch (Exception e) {
            Debug.e("failfast", "failfast_AA", e);
        }
        return false;
    }

    /**
     * Tapping the To label toggles the Cc and Bcc rows; tapping Cc or Bcc makes that row active.
     */
    @Override
    public void onNameClicked(ComposeAddressView paramComposeAddressView) {
        boolean flag = true;
        switch (paramComposeAddressView.getType()) {
            case TO:
                if (isExtraAddressExpand == true) {
                    flag = false;
                }
                expandAddress(flag);
                break;
            case CC:
            case BCC:
                paramComposeAddressView.setActive(true);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the auto-save timer and detaches the load listener. A cancelled Timer cannot be
     * scheduled again, so it is dropped here and onResume builds a new one.
     */
    @Override
    public void onPause() {
        GlobalVariable.setInboxFront(false);
        if (mController.containListener(mC35Listener)) {
            mController.removeListener(mC35Listener);
        }
        mTimer.cancel();
        mTimer = null;
        super.onPause();
    }

    /**
     * Rebuilt before each showing. The first item is hide panel (9) or show panel (8), chosen by
     * isExtraAddressExpand, followed by save, send, settings, app list and video; MenuItemListener
     * dispatches on these op ids.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuItems = new ArrayList<MenuItem>(6);
        if (isExtraAddressExpand) {
            menuItems.add(new MenuItem(9, R.drawable.menu_hide_panel, R.string.menu_hide_panel));
        } else {
            menuItems.add(new MenuItem(8, R.drawable.menu_show_panel, R.string.menu_show_panel));
        }
        menuItems.add(new MenuItem(14, R.drawable.menu_save, R.string.menu_save));
        menuItems.add(new MenuItem(15, R.drawable.menu_send, R.string.menu_send));
        menuItems.add(new MenuItem(4, R.drawable.menu_setting, R.string.setting_menu));
        menuItems.add(new MenuItem(5, R.drawable.intent_home_icon, R.string.c35_applist));
        menuItems.add(new MenuItem(6, R.drawable.menu_video, R.string.advertising_video));
        fcMenu.setDatas(3, menuItems);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle paramBundle) {
        super.onRestoreInstanceState(paramBundle);

    }

    /**
     * Starts a fresh Timer that runs DraftAutoSaveTask every 30 seconds, the first time after 30
     * seconds. The account is looked up by the uuid extra when one is present, otherwise the
     * current account is used, and its setting decides between sensor-driven orientation and fixed
     * portrait.
     */
    @Override
    public void onResume() {
        super.onResume();
        GlobalVariable.setInboxFront(true);
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new DraftAutoSaveTask(this), 30000L, 30000L);

        if (mAccountUuid == null) {
            mAccount = EmailApplication.getCurrentAccount();
        } else {
            mAccount = C35AccountManager.getInstance().getAccount(mAccountUuid);

        }
        if (mAccount != null && mAccount.isScreenAutoChange()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
    }

    /**
     * Dispatches the custom menu's op ids: 8 and 9 expand or collapse Cc and Bcc, 14 saves and
     * closes, 15 runs the send checks, 4 opens settings, 5 the app list and 6 the video dialog.
     */
    public class MenuItemListener implements FCMenu.MenuItemOnClickListener {

        @Override
        public void onItemClicked(MenuItem paramMenuItem) {
            switch (paramMenuItem.getOpID()) {
                case 8:
                    expandAddress(true);
                    break;
                case 9:
                    expandAddress(false);
                    break;
                case 14:
                    onSave();
                    break;
                case 15:
                    onSend();
                    break;
                case 4:
                    SettingActivity.actionSettings(MessageCompose.this);
                    break;
                case 5:
                    C35AppList.actionHandleC35AppList(MessageCompose.this);
                    break;
                case 6:
                    AlertDlgUtils.showAdVideoAlertDlg(MessageCompose.this);
                    break;
                default:
                    break;

            }
        }
    }
}
