package com.c35.mtd.pushmail.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;

/**
 * The server refused the account's password: the user is told, and may type the new password,
 * which is saved to the account. GlobalVariable's dialog flag keeps it to one dialog at a time;
 * the dialogs' buttons clear it.
 */
public class ResetPasswordDialogUtil {

	/** Shows the wrong-password dialog on the main thread, unless one is showing already. */
	public static void passWordChanged(Context context, String message, String tag) {
		synchronized (ResetPasswordDialogUtil.class) {
			if (GlobalVariable.isDialog()) {
				return;
			}
			GlobalVariable.setDialog(true);
		}
		Debug.i(tag, "password refused: " + message);
		new Handler(Looper.getMainLooper()).post(new ErrorPasswordDialogTask(context, message));
	}

	/** The wrong-password dialog: OK leads to the reset dialog, Cancel gives up. */
	public static MailDialog.Builder creatErrorPasswordDialog(Context context, String message) {
		return new MailDialog.Builder(context).setTitle(R.string.notice).setMessage(message)
				.setPositiveButton(R.string.ok, new ResetPasswordClickListener(context, message))
				.setNegativeButton(R.string.cancel, new ClearDialogFlagCancelListener());
	}

	/** Asks for the account's new password (layout check_mail_password). */
	public static Dialog creatResetPasswordDialog(Context context, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.check_mail_password, null);
		Account account = EmailApplication.getCurrentAccount();
		TextView text = (TextView) view.findViewById(R.id.check_mail_password_message);
		text.setText(account != null ? account.getmEmailShow() : message);
		EditText input = (EditText) view.findViewById(R.id.check_mail_password_input);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.password).setView(view)
				.setPositiveButton(R.string.ok, new AmendPasswordClickListener(input, context, message))
				.setNegativeButton(R.string.cancel, new ClearDialogFlagListener()).create();
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Saves the new password to the current account and registers it for push again. An empty
	 * password is refused with a toast and the wrong-password dialog comes back.
	 */
	public static void amendPassword(Context context, String newPassword, String message) {
		Account account = EmailApplication.getCurrentAccount();
		if (account == null) {
			return;
		}
		if (newPassword == null || newPassword.length() == 0) {
			MailToast.makeText(context, R.string.password_null, Toast.LENGTH_SHORT).show();
			creatErrorPasswordDialog(context, message).create().show();
			return;
		}
		account.setPassword(newPassword);
		account.save(C35AccountManager.getInstance(), false);
		if (account.isPushOpen()) {
			C35AppServiceUtil.registerIPPush(MailUtil.convert35CNToChinaChannel(account.getEmail()), newPassword);
		}
	}
}
