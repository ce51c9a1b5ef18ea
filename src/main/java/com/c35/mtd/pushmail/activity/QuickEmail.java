/*
 * Shows a list of quick actions for one mail message and runs the one the user taps. onCreate
 * reads the message's uid, id, folder, subject and sender from the intent extras and splits the
 * sender into a name and an address. initViews then fills the list, and onResume fills it again.
 * getListAdapter picks a menu from the folder id and from whether the sender is a saved contact
 * with phone numbers. getListFinalAdapter records each row's text so that doOperas can map a
 * tapped position back to its action. Actions open another screen or call MessagingController, and
 * QuickEmailHandler turns result codes into toasts.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.util.ContactUitl;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.view.MailListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快速确认邮件Activity
 */
public class QuickEmail extends BaseActivity {
	/**
	 * Row labels in the same order as the rows of the current adapter. getListFinalAdapter clears
	 * and refills this list on every rebuild, so a position passed to doOperas always indexes the
	 * menu now on screen.
	 */
	private ArrayList<String> arrayOperasText = new ArrayList<String>();

	private ImageView imgBack;

	private ListView listOpears;

	private String fromAddress;
	private String msgsubject;

	private String fromName;
	private String folderId;

	/**
	 * Created in onCreate and passed to moveMessage, so the result codes of that call come back to
	 * this activity's handler.
	 */
	QuickEmailHandler handler;

	MessagingController messagingController;

	/**
	 * Local id of the message, used for delete and restore; uid is used instead for compose,
	 * resend and move.
	 */
	long messageId;

	Account mAccount;

	String toAddress;

	String uid;

	/**
	 * Filled only by the list-adapter builders when the sender is an existing contact. The call
	 * and SMS rows appear only when it is non-empty, so callOrSendmsg can rely on it.
	 */
	List<String> phomeNumbers;

	@Override
	public void onBackPressed() {
		// Removes this screen from the app's own activity stack before the normal back handling.
		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quickmail);
		ActivityStackManager.getInstance().pushActivity(this);
		messagingController = MessagingController.getInstance(getApplication());
		handler = new QuickEmailHandler();
		// Every account-bound action below uses the account that is current when the screen opens.
		mAccount = EmailApplication.getCurrentAccount();
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getString("uid");
		folderId = bundle.getString("folderId");
		String fromWho = bundle.getString("fromwho");
		messageId = bundle.getLong("messageid");
		msgsubject = bundle.getString("msgsubject");
		toAddress = bundle.getString("toaddress");
		// A sender written as "Name <addr>" is split at "<". fromName becomes the trimmed "Name",
		// and fromAddress becomes "addr>" with its last character cut off, which gives "addr". A
		// sender without "<" is taken whole, after trimming, as the address, and fromName stays
		// null.
		if (!TextUtils.isEmpty(fromWho)) {
			if (fromWho.contains("<")) {
				fromName = fromWho.split("<")[0].trim();
				fromAddress = fromWho.split("<")[1].substring(0, fromWho
						.split("<")[1].length() - 1);
			} else {
				fromAddress = fromWho.trim();
			}
		}
		// The views are built only after fromAddress and folderId are set, because the adapter
		// builders read both.
		initViews();
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Cleared while paused and set again in onResume, so it is true only while this screen is
		// in front.
		GlobalVariable.setInboxFront(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		GlobalVariable.setInboxFront(true);
		try{
			// Rebuilds the menu on every resume. This picks up a contact that was added or edited
			// on another screen, so the contact and phone rows switch. Any failure is logged and
			// the old list stays.
			listOpears.setAdapter(getListAdapter());
		}catch (Exception e) { 
			// failfast_AA
			Debug.e("failfast", "failfast_AA", e);
		}
		super.onResume();
	}

	/**
	 * 快速操作item
	 * 
	 * @param isCall
	 *            true-拔号/false-发短消息
	 */
	private void callOrSendmsg(boolean isCall) {

		// With exactly one number, the call or SMS starts straight away. With more, a chooser
		// dialog lists them, and the action runs only when the dialog is cancelled after a
		// confirmed choice (see CallChooserCancelListener).
		if (phomeNumbers.size() == 1) {
			if (isCall) {
				ContactUitl.makeCall(QuickEmail.this, phomeNumbers.get(0));
			} else {
				ContactUitl.sendSMS(QuickEmail.this, phomeNumbers.get(0));
			}
		} else {
			String[] numbers = new String[phomeNumbers.size()];
			for (int i = 0; i < phomeNumbers.size(); i++) {
				numbers[i] = phomeNumbers.get(i);

			}
			MailListDialog dialog = new MailListDialog(QuickEmail.this,
					R.style.calltransparentdialog);
			dialog.setTitle(R.string.callormessage);
			dialog.setValues(phomeNumbers);
			// -1 starts the chooser with no row selected.
			dialog.setSelectPosition(-1);
			dialog.setOnCancelListener(new CallChooserCancelListener(dialog,
					isCall));
			dialog.show();

		}
	}

	private void catAccountMsg() {

		SearchActivity.actionSearchFromQuickEmail(QuickEmail.this,fromAddress, 3);

	}

	private void catSameSubjectMsg() {

		// Every "Re:" run is removed from the subject, wherever it occurs and with case kept,
		// before searching. For example, "Re:Re:Plan" becomes "Plan". "RE:" is left as it is.
		msgsubject = msgsubject.replaceAll("(Re:)*", "");
		SearchActivity.actionSearchFromQuickEmail(QuickEmail.this, msgsubject, 1);

	}

	final void doOperas(int position) {

		// Matches the tapped row by its displayed text against each localized label rather than by
		// position, because each folder menu orders and includes rows differently.
		if (arrayOperasText.get(position).equals(getString(R.string.reply))) {// 回复

			onReply();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.reply_all))) {// 回复全部

			onReplyAll();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.forward))) {// 转发

			onForward();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.delete))) {// 删除

			onDelete();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.addnewcontact))) {// 添加该联系人

			ContactUitl.addContact(QuickEmail.this, fromAddress, fromName);

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.editsamecontact))) {// 编辑该联系人

			ContactUitl.editContact(QuickEmail.this, fromAddress);

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.makecall))) {// 拔打电话

			callOrSendmsg(true);

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.sendsms))) {// 发短信

			callOrSendmsg(false);

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.editagainsendmail))) {// 编辑

			editAgain();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.objectMove))) {// 移动邮件

			onMove();
			
		} else if (arrayOperasText.get(position).equals(
				getString(R.string.objectRestore))) {// 还原

			onRestore();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.catsameaccountmsg))) {// 该帐号的所有邮件

			catAccountMsg();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.catsamesubjectmsg))) {// 该主题的邮件

			catSameSubjectMsg();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.objectRecall))) {// 召回

			// Recall runs only if the account reports support for it. A null answer counts as
			// unsupported and shows the no-support toast.
			Boolean isSupport = AccountUtil.isSupportRequest("recallMail", mAccount);
			if(isSupport == null || !isSupport) {
				AccountUtil.nosupportRequestToast();
				return;
			}
			
			showRecallDialog();
			
		} else if (arrayOperasText.get(position).equals(
				getString(R.string.objectResend))) {// 重新发送

			onResend();

		} else if (arrayOperasText.get(position).equals(
				getString(R.string.getbetweenusmail))) {

			/**
			 * 获取与Ta之间的邮件
			 */
			onBeteenMail();
		}
	}

	private void editAgain() {

		// Like reply and forward, this pops the quick screen from the stack before opening the
		// compose screen on the same uid and folder.
		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		MessageCompose.actionAgainEditDraft(QuickEmail.this, mAccount, uid, folderId);

	}

	/**
	 * Three menus depending on the sender. An existing contact with phone numbers gets call, SMS
	 * and edit rows. An existing contact without numbers gets only edit. An unknown sender gets an
	 * add-contact row. Draft menus carry no folder-specific rows.
	 */
	private ListAdapter getDRAFTSBOXListAdapter() {

		ListAdapter adapter = null;

		if (ContactUitl.contactIsExist(EmailApplication.getInstance(), fromAddress)) {
			phomeNumbers = ContactUitl.getTelNumByMail(
					EmailApplication.getInstance(), fromAddress);
			// The null check comes first, because getTelNumByMail's result is tested before its
			// size.
			if (phomeNumbers != null && !phomeNumbers.isEmpty()
					&& phomeNumbers.size() > 0) {
				
				adapter = getListFinalAdapter(
						new int[] { R.drawable.makecall,
								R.drawable.sendmessage,
								R.drawable.editsamecontact,
								R.drawable.reply,
								R.drawable.replysame,
								R.drawable.forward,
								R.drawable.delete,
								R.drawable.get_betweenusmail},
						new int[] { R.string.makecall, 
								R.string.sendsms,
								R.string.editsamecontact,
								R.string.reply,
								R.string.reply_all,
								R.string.forward, 
								R.string.delete,
								R.string.getbetweenusmail});

			} else {
				
				adapter = getListFinalAdapter(new int[] { 
						R.drawable.editsamecontact,
						R.drawable.reply,
						R.drawable.replysame,
						R.drawable.forward, 
						R.drawable.delete,
						R.drawable.get_betweenusmail},
						new int[] { R.string.editsamecontact,
								R.string.reply,
								R.string.reply_all,
								R.string.forward, 
								R.string.delete,
								R.string.getbetweenusmail});

			}
		} else {
			adapter = getListFinalAdapter(new int[] { 
					R.drawable.addnewcontact,
					R.drawable.reply,
					R.drawable.replysame,
					R.drawable.forward, 
					R.drawable.delete,
					R.drawable.get_betweenusmail},
					new int[] { R.string.addnewcontact, 
					R.string.reply,
					R.string.reply_all, 
					R.string.forward,
					R.string.delete,
					R.string.getbetweenusmail});
		}
		return adapter;
	}

	/**
	 * Inbox menus add move, same-sender search and same-subject search to the common reply,
	 * forward, delete and mail-between-us rows. They follow the same three-way contact split as
	 * the other folders.
	 */
	private ListAdapter getINBOXListAdapter() {

		ListAdapter adapter = null;

		if (ContactUitl.contactIsExist(EmailApplication.getInstance(), fromAddress)) {

			phomeNumbers = ContactUitl.getTelNumByMail(
					EmailApplication.getInstance(), fromAddress);
			if (phomeNumbers != null && !phomeNumbers.isEmpty()
					&& phomeNumbers.size() > 0) {
				
				adapter = getListFinalAdapter(
						new int[] { R.drawable.makecall,
								R.drawable.sendmessage, 
								R.drawable.editsamecontact,
								R.drawable.reply, 
								R.drawable.replysame, 
								R.drawable.forward,
								R.drawable.move,
							 	R.drawable.catsameaccountmsg, 
							 	R.drawable.catsamesubjectmsg, 
								R.drawable.delete,
								R.drawable.get_betweenusmail },
						new int[] { R.string.makecall, 
								R.string.sendsms,
								R.string.editsamecontact,
								R.string.reply, 
								R.string.reply_all,
								R.string.forward, 
								R.string.objectMove,
								R.string.catsameaccountmsg, 
								R.string.catsamesubjectmsg,
								R.string.delete,
								R.string.getbetweenusmail });
			} else {
				
				adapter = getListFinalAdapter(
						new int[] { R.drawable.editsamecontact,
								R.drawable.reply, 
								R.drawable.replysame,
								R.drawable.forward,
								R.drawable.move,
								R.drawable.catsameaccountmsg, 
								R.drawable.catsamesubjectmsg,
								R.drawable.delete,
								R.drawable.get_betweenusmail },
						new int[] { R.string.editsamecontact,
								R.string.reply,
								R.string.reply_all,
								R.string.forward, 
								R.string.objectMove,
								R.string.catsameaccountmsg,
								R.string.catsamesubjectmsg, 
								R.string.delete,
								R.string.getbetweenusmail });

			}
		} else {
			
			adapter = getListFinalAdapter(
					new int[] { R.drawable.addnewcontact,
							R.drawable.reply, R.drawable.replysame,
							R.drawable.forward,
							R.drawable.move,
							R.drawable.catsameaccountmsg,
							R.drawable.catsamesubjectmsg,
							R.drawable.delete,
							R.drawable.get_betweenusmail },
					new int[] { R.string.addnewcontact,
							R.string.reply, R.string.reply_all,
							R.string.forward, 
							R.string.objectMove,
							R.string.catsameaccountmsg,
							R.string.catsamesubjectmsg, 
							R.string.delete,
							R.string.getbetweenusmail });

		}
		return adapter;
	}

	private ListAdapter getListAdapter() {
		// Folder ids are compared exactly. Any id other than the four special ones, including a
		// custom folder, gets the inbox menu. A null folderId throws here, and the try blocks in
		// the callers catch and log it.
		return folderId.equals(".outbox") ? getOUTBOXListAdapter()
				: (folderId.equals(".Draft") ? getDRAFTSBOXListAdapter()
						: (folderId.equals(".Trash") ? getTRASHBOXListAdapter()
								: (folderId.equals(".Sent") ? getSENTBOXListAdapter()
										: getINBOXListAdapter())));
	}

	/**
	 * icons and arrays are read in parallel by index, so both must have the same length and order.
	 * If arrays is shorter, an index exception is thrown, which the callers catch.
	 */
	private ListAdapter getListFinalAdapter(int[] icons, int[] arrays) {

		arrayOperasText.clear();
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < icons.length; i++) {
			
			String sArr = getString(arrays[i]);
			arrayOperasText.add(sArr);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The key names must match the from-array passed to SimpleAdapter below, which binds
			// "itemImage" to the icon view and "itemText" to the label view.
			map.put("itemImage", icons[i]);// 添加图像资源的ID
			map.put("itemText", sArr);
			lstImageItem.add(map);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(
				EmailApplication.getInstance(), lstImageItem,
				R.layout.quickemailitem, new String[] { "itemImage",
						"itemText" }, new int[] { R.id.quickemailitem_icon,
						R.id.quickemailitem_text });

		return saImageItems;
	}

	/**
	 * Outbox menus add a resend row between forward and delete.
	 */
	private ListAdapter getOUTBOXListAdapter() {
		ListAdapter adapter = null;
		if (ContactUitl.contactIsExist(EmailApplication.getInstance(), fromAddress)) {
			phomeNumbers = ContactUitl.getTelNumByMail(
					EmailApplication.getInstance(), fromAddress);
			if (phomeNumbers != null && !phomeNumbers.isEmpty()
					&& phomeNumbers.size() > 0) {
				
				adapter = getListFinalAdapter(
						new int[] { R.drawable.makecall,
								R.drawable.sendmessage,
								R.drawable.editsamecontact,
								R.drawable.reply,
								R.drawable.replysame,
								R.drawable.forward,
								R.drawable.resend,
								R.drawable.delete,
								R.drawable.get_betweenusmail},
						new int[] { R.string.makecall, R.string.sendsms,
								R.string.editsamecontact,
								R.string.reply,
								R.string.reply_all,
								R.string.forward, 
								R.string.objectResend,
								R.string.delete,
								R.string.getbetweenusmail});
			} else {
				
				adapter = getListFinalAdapter(new int[] { 
						R.drawable.editsamecontact,
						R.drawable.reply,
						R.drawable.replysame,
						R.drawable.forward,
						R.drawable.resend,
						R.drawable.delete,
						R.drawable.get_betweenusmail },
						new int[] { R.string.editsamecontact,
								R.string.reply,
								R.string.reply_all,
								R.string.forward,
								R.string.objectResend,
								R.string.delete,
								R.string.getbetweenusmail });

			}
		} else {
			
			adapter = getListFinalAdapter(new int[] { 
					R.drawable.addnewcontact,
					R.drawable.reply,
					R.drawable.replysame,
					R.drawable.forward,
					R.drawable.resend,
					R.drawable.delete,
					R.drawable.get_betweenusmail},
					new int[] { R.string.addnewcontact,
					R.string.reply,	
					R.string.reply_all, 
					R.string.forward,
					R.string.objectResend,
					R.string.delete,
					R.string.getbetweenusmail });
		}
		return adapter;
	}

	/**
	 * Sent-box menus add edit-again and recall rows.
	 */
	private ListAdapter getSENTBOXListAdapter() {
		
		ListAdapter adapter = null;
		if (ContactUitl.contactIsExist(EmailApplication.getInstance(), fromAddress)) {
			phomeNumbers = ContactUitl.getTelNumByMail(
					EmailApplication.getInstance(), fromAddress);
			if (phomeNumbers != null && !phomeNumbers.isEmpty()
					&& phomeNumbers.size() > 0) {
				adapter = getListFinalAdapter(
						new int[] { R.drawable.makecall,
								R.drawable.sendmessage,
								R.drawable.editsamecontact,
								R.drawable.reply,
								R.drawable.replysame,
								R.drawable.forward,
								R.drawable.edit,
								R.drawable.recall, 
								R.drawable.delete,
								R.drawable.get_betweenusmail},
						new int[] { R.string.makecall, 
								R.string.sendsms,
								R.string.editsamecontact,
								R.string.reply, 
								R.string.reply_all,
								R.string.forward, 
								R.string.editagainsendmail,
								R.string.objectRecall, 
								R.string.delete,
								R.string.getbetweenusmail });
			} else {
				adapter = getListFinalAdapter(new int[] { 
						R.drawable.editsamecontact,
						R.drawable.reply,
						R.drawable.replysame,
						R.drawable.forward, 
						R.drawable.edit,
						R.drawable.recall,
						R.drawable.delete,
						R.drawable.get_betweenusmail },
						new int[] { R.string.editsamecontact,
								R.string.reply, 
								R.string.reply_all, 
								R.string.forward,
								R.string.editagainsendmail, 
								R.string.objectRecall,
								R.string.delete,
								R.string.getbetweenusmail });
			}
		} else {
				adapter = getListFinalAdapter(new int[] {
					R.drawable.addnewcontact,
					R.drawable.reply,
					R.drawable.replysame,
					R.drawable.forward, 
					R.drawable.edit,
					R.drawable.recall, 
					R.drawable.delete,
					R.drawable.get_betweenusmail},
					new int[] { R.string.addnewcontact,
					R.string.reply, 
					R.string.reply_all, R.string.forward,
					R.string.editagainsendmail, R.string.objectRecall,
					R.string.delete,
					R.string.getbetweenusmail });
		}
		return adapter;
	}

	/**
	 * Trash menus add restore and move rows, plus the same-sender and same-subject searches.
	 */
	private ListAdapter getTRASHBOXListAdapter() {

		ListAdapter adapter = null;
		if (ContactUitl.contactIsExist(EmailApplication.getInstance(), fromAddress)) {
			phomeNumbers = ContactUitl.getTelNumByMail(
					EmailApplication.getInstance(), fromAddress);
			if (phomeNumbers != null && !phomeNumbers.isEmpty()
					&& phomeNumbers.size() > 0) {
				
				adapter = getListFinalAdapter(
						new int[] { R.drawable.makecall,
								R.drawable.sendmessage,
								R.drawable.editsamecontact,
								R.drawable.reply,
								R.drawable.replysame,
								R.drawable.forward,
								R.drawable.restore,
								R.drawable.move,
							 	R.drawable.catsameaccountmsg, 
							 	R.drawable.catsamesubjectmsg, 
								R.drawable.delete,
								R.drawable.get_betweenusmail },
						new int[] { R.string.makecall, 
								R.string.sendsms,
								R.string.editsamecontact,
								R.string.reply, 
								R.string.reply_all,
								R.string.forward, 
								R.string.objectRestore,
								R.string.objectMove,
								R.string.catsameaccountmsg, 
								R.string.catsamesubjectmsg,
								R.string.delete,
								R.string.getbetweenusmail });
			} else {
				
					adapter = getListFinalAdapter(
						new int[] { 
							R.drawable.editsamecontact,
							R.drawable.reply,
								R.drawable.replysame,
								R.drawable.forward,
								R.drawable.restore,
								R.drawable.move,
							 	R.drawable.catsameaccountmsg, 
							 	R.drawable.catsamesubjectmsg, 
								R.drawable.delete,
								R.drawable.get_betweenusmail },
						new int[] { 
								R.string.editsamecontact,
								R.string.reply, 
								R.string.reply_all,
								R.string.forward, 
								R.string.objectRestore,
								R.string.objectMove,
								R.string.catsameaccountmsg, 
								R.string.catsamesubjectmsg,
								R.string.delete,
								R.string.getbetweenusmail });

			}
		} else {
			
				adapter = getListFinalAdapter(
					new int[] { R.drawable.addnewcontact,
						R.drawable.reply, R.drawable.replysame,
						R.drawable.forward,
						R.drawable.restore,
						R.drawable.move,
						R.drawable.catsameaccountmsg,
						R.drawable.catsamesubjectmsg,
						R.drawable.delete,
						R.drawable.get_betweenusmail },
				new int[] { R.string.addnewcontact,
						R.string.reply, R.string.reply_all,
						R.string.forward, 
						R.string.objectRestore,
						R.string.objectMove,
						R.string.catsameaccountmsg,
						R.string.catsamesubjectmsg, 
						R.string.delete,
						R.string.getbetweenusmail });

		}
		return adapter;
	}

	/* 操作列表项单击事件监听器 */

	private class OperaItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position in the list is the index into arrayOperasText.
			doOperas(position);

		}

	}

	private void initViews() {
		try {
			imgBack = (ImageView) findViewById(R.id.quickemail_imgBack);
			imgBack.setOnClickListener(new BackClickListener());

			listOpears = (ListView) findViewById(R.id.quickemail_listOperas);
			listOpears.setAdapter(getListAdapter());
			listOpears.setOnItemClickListener(new OperaItemClickListener());
		} catch (Exception e) {
			// failfast_AA
			Debug.e("failfast", "failfast_AA", e);
		}
	}

	/**
	 * 获取与他之间的邮件
	 */
	private void onBeteenMail() {
		// Fetching mail exchanged with the sender is allowed only if the account supports the
		// request. Null counts as unsupported.
		Boolean isSupport = AccountUtil.isSupportRequest("getBetweenUsMail", mAccount);
		if(isSupport == null || !isSupport) {
			AccountUtil.nosupportRequestToast();
			return;
		}
		SearchActivity.actionSearchFromQuickEmail(QuickEmail.this,fromAddress, 5);
	}

	/**
	 * 邮件删除
	 */
	private void onDelete() {

		// In the trash, deletion waits for a confirmation dialog. In any other folder, the message
		// is deleted at once, a toast is shown and the screen is popped.
		if (folderId.equals(".Trash")) {

			MailDialog.Builder preserveDialog = new MailDialog.Builder(this);
			preserveDialog.setTitle(getString(R.string.title));
			preserveDialog.setMessage(getString(R.string.if_delete));
			preserveDialog.setPositiveButton(getString(R.string.confirm), new DeleteConfirmListener());
			preserveDialog.setNegativeButton(getString(R.string.cancel), new DeleteCancelListener());
			preserveDialog.create().show();

		} else {

			messagingController.deleteMessage(mAccount, messageId);
			MailToast.makeText(R.string.objectDelete,
					Toast.LENGTH_SHORT).show();
			ActivityStackManager.getInstance().popActivity(this);
		}
	}

	/**
	 * 邮件转发
	 */
	private void onForward() {

		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		MessageCompose.actionForward(QuickEmail.this, mAccount, uid, folderId, 1);
	}

	/**
	 * 邮件移动
	 */
	private void onMove() {

		// Moving needs the same server capability as restore. If it is supported, the folder tree
		// opens with this message's uid and folder.
		Boolean isSupport = AccountUtil.isSupportRequest("partOfCommitSyn", mAccount);
		if(isSupport == null || !isSupport) {
			AccountUtil.nosupportRequestToast();
			return;
		}
		
		FolderTreeActivity.actionFolderTree(this, uid, folderId);
	}

	/**
	 * 邮件回复
	 */
	private void onReply() {

		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		MessageCompose.actionReply(QuickEmail.this,mAccount,uid,folderId,1,false);
	}

	/**
	 * 邮件回复全部
	 */
	private void onReplyAll() {

		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		MessageCompose.actionReply(QuickEmail.this,mAccount,uid,folderId,1,true);
	}

	/**
	 * 邮件重新发送
	 */
	private void onResend() {

		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		// The screen is popped before the resend is queued. The result arrives as a resend status
		// code.
		messagingController.sendSingleMessage(mAccount, uid);
	}

	/**
	 * 邮件还原
	 */
	private void onRestore() {

		Boolean isSupport = AccountUtil.isSupportRequest("partOfCommitSyn", mAccount);
		if(isSupport == null || !isSupport){
			AccountUtil.nosupportRequestToast();
			return;
		}
		
		ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		// The success toast is shown straight after the call, without waiting for a restore status
		// code.
		messagingController.restoreMessage(mAccount, folderId, messageId);
		MailToast.makeText(R.string.dialog_restore_mail_success,
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * 显示撤回确认对话框
	 */
	private void showRecallDialog() {
		MailDialog.Builder recallDialog = new MailDialog.Builder(this);
		recallDialog.setTitle(getString(R.string.title));
		recallDialog.setMessage(getString(R.string.if_recall_mail));
		// The confirm button is handled by a listener class outside this file that gets this
		// activity. Cancel does nothing.
		recallDialog.setPositiveButton(getString(R.string.confirm),new RecallMailClickListener(this))
			.setNegativeButton(getString(R.string.cancel), new RecallCancelListener());
		recallDialog.create().show();
	}

	private class QuickEmailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Each result code maps to one toast. Codes not listed are ignored.
			switch (msg.what) {
			case Account.MESSAGE_DELETE_STATAS_FAIL: {

				MailToast.makeText(
						R.string.dialog_maildelete_fail, Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case Account.MESSAGE_DELETE_STATAS_SUCCESS: {

				MailToast.makeText(
						R.string.dialog_maildelete_success, Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case Account.MESSAGE_RECALL_SATAS_FAIL: {

				MailToast.makeText(
						R.string.recall_mail_failed, Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case Account.MESSAGE_RECALL_SATAS_SUCCESS: {

				MailToast.makeText(
						R.string.recall_mail_success, Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case Account.MESSAGE_RESTORE_STATAS_FAIL: {

				MailToast.makeText(
						R.string.dialog_restore_mail_failed,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case Account.MESSAGE_RESTORE_STATAS_SUCCESS: {

				MailToast.makeText(
						R.string.dialog_restore_mail_success,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case Account.MESSAGE_RESEND_STATAS_FAIL: {

				MailToast.makeText(R.string.resendfail,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case Account.MESSAGE_RESEND_STATAS_SUCCESS: {

				MailToast.makeText(R.string.resendSUCCESS,
						Toast.LENGTH_SHORT).show();
			}
				break;
			case Account.MAIL_CHOOSE: {

				// MAIL_CHOOSE carries the chosen address in obj, the message id in arg1 and the
				// target folder name in the "folderName" data entry. The move runs only when obj
				// is a String.
				if (msg.obj != null && msg.obj instanceof String) {

					toAddress = (String) msg.obj;
					long messageID = msg.arg1;
					String folderName = msg.getData().getString(
							"folderName");

					// Recreates the controller if the field is null before moving the message.
					if(messagingController==null){
						messagingController = MessagingController
								.getInstance(getApplication());
					}
					messagingController.moveMessage(QuickEmail.this,mAccount,EmailApplication.getCurrentAccountNum(),
							messageID,folderName,handler,null);
				}
			}
				break;
			default:
				break;
			}
		}

	}
	
	class BackClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		}
		
	}
	

	class CallChooserCancelListener implements DialogInterface.OnCancelListener {

		MailListDialog dialogCall;
		boolean isCall;

		public CallChooserCancelListener(MailListDialog dialog, boolean isCall) {

			dialogCall = dialog;
			this.isCall = isCall;
		}

		public void onCancel(DialogInterface dialog) {

			// The list dialog reports through cancel. isConfirm tells a confirmed choice apart
			// from a plain dismissal, and only a confirmed choice dials or texts the selected
			// number.
			if (dialogCall.isConfirm) {

				if (isCall) {
					ContactUitl.makeCall(QuickEmail.this, dialogCall.getVaule());
				} else {
					ContactUitl.sendSMS(QuickEmail.this, dialogCall.getVaule());
				}
			}
		}
	}
	
	class DeleteConfirmListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same steps as the non-trash branch of onDelete, run only after the user confirms.
			messagingController.deleteMessage(mAccount, messageId);
			MailToast.makeText(R.string.objectDelete,
					Toast.LENGTH_SHORT).show();
			ActivityStackManager.getInstance().popActivity(QuickEmail.this);
		}
	}
	class DeleteCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	
	class RecallConfirmListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ActivityStackManager.getInstance().popActivity(QuickEmail.this);
			messagingController.sendSingleMessage(mAccount, uid);
		}
	
	}
	class RecallCancelListener implements DialogInterface.OnClickListener {
	
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}
	
}
