package com.c35.mtd.pushmail.logic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.FolderList;
import com.c35.mtd.pushmail.activity.LoginActivity;
import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.activity.SettingAccount;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.widget.PushMailWidget;

/**
 * 帐户工具：登录验证（经代理域名取得服务器并登录）、保存帐户并注册推送、删除帐户，以及服务器支持的命令。
 * The caller tag says who validates: "LoginActivity" (go to the inbox), "AddAccountDialog" (FolderList or
 * SettingAccount add an account), FolderList.TAG or "BaseActivity" (delete from FolderList or
 * SettingAccount).
 */
public class AccountUtil {

	public static final String TAG = "AccountUtil";

	/** Preference key suffix (after the account uuid) of the commands the server supports. */
	private static final String KEY_SUPPORT_COMMANDS = ".supportCommands";

	/** Handler message: the account was deleted. */
	private static final int MSG_ACCOUNT_DELETED = 300;

	private static final Map<String, List<String>> mSupportCommands = new HashMap<String, List<String>>();

	private static final Set<String> mFetchingCommands = new HashSet<String>();

	/** The progress dialog of an account deletion; FolderList and SettingAccount close it. */
	private static Dialog mDelDialog;

	final Context context;

	/** The address as typed; after the server lookup the address push is registered with. */
	String email;

	final String password;

	Account account;

	private final String callerTag;

	private final boolean setDefault;

	private final Handler mHandler;

	private ProgressDialog mValidateDialog;

	/**
	 * An add-account dialog validates a new account (the account it passes is the current one);
	 * the others validate or delete the account given.
	 */
	public AccountUtil(Context context, String email, String password, Account account, boolean fromOther, String callerTag,
			boolean setDefault) {
		this.context = context;
		this.email = email;
		this.password = password;
		this.callerTag = callerTag;
		this.setDefault = setDefault;
		if (account == null || "AddAccountDialog".equals(callerTag)) {
			account = C35AccountManager.getInstance().createAccount(email, password);
		}
		this.account = account;
		mHandler = new AccountHandler();
	}

	/** Validates the login in the background; the answer comes back through sendValidateMsg. */
	public void doValidate() {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			mValidateDialog = new ProgressDialog(context);
			mValidateDialog.setTitle(R.string.verification);
			mValidateDialog.setMessage(context.getString(R.string.batch_dialog_message));
			mValidateDialog.setCancelable(false);
			mValidateDialog.show();
		}
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new AccountValidateTask(this));
	}

	/** 264 success; 273 wrong password; 288 no connection; 289 login failed; 290, 291, 292, 293 with the server's text. */
	public void sendValidateMsg(Message message) {
		mHandler.sendMessage(message);
	}

	/**
	 * Asks the proxy-domain server for the account's mail host and ports, logs in there and keeps
	 * the commands the server supports. A null account is created for the address.
	 */
	public static Account getProxyDomainToAccountFromDP(String email, String password, Account account)
			throws MessagingException {
		if (account == null) {
			account = C35AccountManager.getInstance().createAccount(email, password);
		}
		account.setPassword(password);
		C35Store.lookupProxyDomain(account, email);
		C35Store store = C35Store.getInstance(account);
		store.openAndGetTicket();
		saveSupportCommands(account, store.getSupportedCommands());
		return account;
	}

	/**
	 * Saves the validated account (the default one when asked, or when it is the first), adds it
	 * to the local account list and the typed addresses, and registers it for push.
	 */
	public void saveAccountAndRegistePush() throws MessagingException {
		C35AccountManager manager = C35AccountManager.getInstance();
		account.setPassword(password);
		if (TextUtils.isEmpty(account.getName())) {
			account.setmName(account.getmEmailShow());
		}
		manager.saveAccount(account, setDefault || manager.getDefaultAccountUuid() == null);
		List<String> commands = getSupportCommands(account);
		if (commands != null) {
			saveSupportCommands(account, commands);
		}
		((LocalStore) Store.getInstance(account.getLocalStoreUri())).saveAccount(account);
		saveAddedAddress(account.getmEmailShow());
		if (account.isPushOpen()) {
			String pushEmail = MailUtil.convert35CNToChinaChannel(account.getEmail());
			C35AppServiceUtil.registerIPPush(pushEmail, password);
			C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + pushEmail + " , RegisterIPPush , Send  Code: "
					+ "AccountUtil.saveAccountAndRegistePush");
		}
	}

	/** Adds the address to the file of typed addresses that the login screens offer. */
	private static void saveAddedAddress(String address) {
		File file = GlobalConstants.FILE_SAVE_ADDED_ACCOUNT_ADDR;
		if (address == null || StringUtil.readArray(file).contains(address)) {
			return;
		}
		Writer writer = null;
		try {
			file.getParentFile().mkdirs();
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(address + "\n");
		} catch (Exception e) {
			Debug.w(TAG, "failfast_AA", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/** Keeps the server's commands, in the preferences too once the account is saved. */
	static synchronized void saveSupportCommands(Account account, List<String> commands) {
		mSupportCommands.put(account.getUuid(), new ArrayList<String>(commands));
		C35AccountManager manager = C35AccountManager.getInstance();
		if (manager.getAccount(account.getUuid()) != null) {
			manager.mPreferences.edit().putString(account.getUuid() + KEY_SUPPORT_COMMANDS, TextUtils.join(",", commands))
					.commit();
		}
	}

	private static synchronized List<String> getSupportCommands(Account account) {
		List<String> commands = mSupportCommands.get(account.getUuid());
		if (commands == null) {
			String saved = C35AccountManager.getInstance().mPreferences.getString(account.getUuid() + KEY_SUPPORT_COMMANDS, null);
			if (saved != null) {
				commands = new ArrayList<String>(Arrays.asList(saved.split(",")));
				mSupportCommands.put(account.getUuid(), commands);
			}
		}
		return commands;
	}

	/**
	 * Whether the account's server supports the command (ReadPush, partOfCommitSyn,
	 * fileViewByHtml, getBetweenUsMail, recallMail, updateCalendarState). Null while unknown: the
	 * list is then fetched in the background for the next call.
	 */
	public static Boolean isSupportRequest(String command, final Account account) {
		if (account == null) {
			return null;
		}
		List<String> commands = getSupportCommands(account);
		if (commands != null) {
			return commands.contains(command);
		}
		synchronized (AccountUtil.class) {
			if (!NetworkUtil.isNetworkAvailable() || !mFetchingCommands.add(account.getUuid())) {
				return null;
			}
		}
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(new Runnable() {

			@Override
			public void run() {
				try {
					saveSupportCommands(account, C35Store.getInstance(account).getSupportedCommands());
				} catch (Exception e) {
					Debug.w(TAG, "getSupportedCommands failed", e);
				} finally {
					synchronized (AccountUtil.class) {
						mFetchingCommands.remove(account.getUuid());
					}
				}
			}
		});
		return null;
	}

	/** Tells that the server does not support the operation. */
	public static void nosupportRequestToast() {
		MailToast.makeText(R.string.account_settings_options_not_available_toast, Toast.LENGTH_SHORT).show();
	}

	/** Asks whether to delete the account; on yes deletes it in the background. */
	public void showDeleteAccountDialog() {
		new MailDialog.Builder(context).setTitle(R.string.delete).setMessage(account.getmEmailShow())
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteAccount();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public static void dismissDelDialog() {
		if (mDelDialog != null) {
			try {
				mDelDialog.dismiss();
			} catch (Exception e) {
				Debug.w(TAG, "failfast_AA", e);
			}
			mDelDialog = null;
		}
	}

	/**
	 * Unregisters push, removes the account's mail and its settings. The default account moves to
	 * another account; then the screen that asked is refreshed.
	 */
	private void deleteAccount() {
		dismissDelDialog();
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			mDelDialog = ProgressDialog.show(context, context.getString(R.string.email_deleting),
					context.getString(R.string.batch_dialog_message), true, false);
		}
		EmailApplication.removeWindowByUserId(account.getUuid());
		final boolean wasDefault = account.getUuid().equals(C35AccountManager.getInstance().getDefaultAccountUuid());
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new Runnable() {

			@Override
			public void run() {
				try {
					if (account.isPushOpen()) {
						String pushEmail = MailUtil.convert35CNToChinaChannel(account.getEmail());
						C35AppServiceUtil.unregisterIPPush(pushEmail);
						C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + pushEmail + " , UnregisterIPPush , Send  Code: "
								+ "AccountUtil.deleteAccount");
					}
				} catch (Exception e) {
					Debug.e(TAG, "failfast_AA", e);
				}
				try {
					((LocalStore) Store.getInstance(account.getLocalStoreUri())).deleteAccount(account);
				} catch (Exception e) {
					Debug.e(TAG, "failfast_AA", e);
				}
				synchronized (AccountUtil.class) {
					mSupportCommands.remove(account.getUuid());
				}
				C35AccountManager.getInstance().deleteAccount(account);
				Message message = mHandler.obtainMessage(MSG_ACCOUNT_DELETED);
				message.arg1 = wasDefault ? 1 : 0;
				mHandler.sendMessage(message);
			}
		});
	}

	private void onAccountDeleted(boolean wasDefault) {
		EmailApplication.setServicesEnabled(context);
		PushMailWidget.forceUpdate();
		if (C35AccountManager.getInstance().getAccountsFromSP().isEmpty()) {
			// The last account is gone: stop the service and its timed check, sign in again.
			PushMailService.forceAction(PushMailService.ACTION_ACCOUNT_DEL);
			dismissDelDialog();
			ActivityStackManager.getInstance().exitApp();
			LoginActivity.actionNewAccount(context);
		} else if (FolderList.class.getSimpleName().equals(callerTag) && FolderList.mHandler != null) {
			FolderList.mHandler.sendEmptyMessage(FolderList.MailboxHandler.DEL_ACCOUNT_AFTER_ACTION);
		} else if (context instanceof SettingAccount && wasDefault) {
			// The settings show the deleted account: open the inbox of the new default account.
			dismissDelDialog();
			ActivityStackManager.getInstance().exitApp();
			MessageList.actionHandleMailbox(context, "inbox", "inbox");
		} else if (context instanceof SettingAccount && SettingAccount.mHandler != null) {
			SettingAccount.mHandler.sendEmptyMessage(SettingAccount.SetAccountHandler.ACTION_DEL_ACCOUNT);
		} else {
			dismissDelDialog();
		}
	}

	private void onValidateSuccess() {
		EmailApplication.setServicesEnabled(context);
		PushMailService.forceAction(PushMailService.ACTION_ACCOUNT_ADD);
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(new LoginSuccessUploadTask(this));
		C35AccountManager.getInstance().refreshfolderlist(account);
		PushMailWidget.forceUpdate();
		if ("LoginActivity".equals(callerTag)) {
			MessageList.actionHandleMailbox(context, "inbox", "inbox");
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		} else if (context instanceof FolderList && FolderList.mHandler != null) {
			FolderList.mHandler.sendEmptyMessage(FolderList.MailboxHandler.REFRESH_FOLDERLIST);
		} else if (context instanceof SettingAccount && setDefault) {
			// Like switching the default account in the settings.
			ActivityStackManager.getInstance().exitApp();
			MessageList.actionHandleMailbox(context, "inbox", "inbox");
		} else if (context instanceof SettingAccount && SettingAccount.mHandler != null) {
			SettingAccount.mHandler.sendEmptyMessage(SettingAccount.SetAccountHandler.ACTION_ADD_ACCOUNT);
		}
	}

	/** Shows a failed validation: the text of the resource, with the server's text when there is one. */
	private void showValidateError(int resId, Object detail) {
		String text = context.getString(resId);
		if (detail != null && !"null".equals(detail.toString()) && detail.toString().length() > 0) {
			text = text + "\n" + context.getString(R.string.error_message_additional_information) + detail;
		}
		MailToast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** Runs on the main thread: the validation answers and the end of a deletion. */
	private final class AccountHandler extends Handler {

		AccountHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ACCOUNT_DELETED) {
				onAccountDeleted(msg.arg1 == 1);
				return;
			}
			if (mValidateDialog != null) {
				try {
					mValidateDialog.dismiss();
				} catch (Exception e) {
					Debug.w(TAG, "failfast_AA", e);
				}
				mValidateDialog = null;
			}
			try {
				switch (msg.what) {
				case 264:
					onValidateSuccess();
					break;
				case 273:
					showValidateError(R.string.verification_fails, null);
					break;
				case 288:
					showValidateError(R.string.getmail_error_network, null);
					break;
				case 289:
					showValidateError(R.string.accountChecker_leafError, null);
					break;
				case 290:
				case 291:
				case 293:
					showValidateError(R.string.service_error_return, msg.obj);
					break;
				default:
					showValidateError(R.string.service_error, msg.obj);
					break;
				}
			} catch (Exception e) {
				Debug.e(TAG, "failfast_AA", e);
			}
		}
	}
}
