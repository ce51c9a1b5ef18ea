package com.c35.mtd.pushmail.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

/**
 * The app's toast: its text in the view of R.layout.toastxml. The forms without a Context use the
 * application. A duration of LENGTH_LONG or more shows long, anything less short.
 */
public class MailToast extends Toast {

	public MailToast(Context context) {
		super(context);
	}

	public static MailToast makeText(Context context, CharSequence text, int duration) {
		MailToast toast = new MailToast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.toastxml, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		toast.setView(view);
		toast.setDuration(duration >= Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		return toast;
	}

	public static MailToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId), duration);
	}

	public static MailToast makeText(CharSequence text, int duration) {
		return makeText(EmailApplication.getInstance(), text, duration);
	}

	public static MailToast makeText(int resId, int duration) {
		Context context = EmailApplication.getInstance();
		return makeText(context, context.getText(resId), duration);
	}

	/** The prefix followed by the string resource. */
	public static MailToast makeText(String prefix, int resId, int duration) {
		Context context = EmailApplication.getInstance();
		return makeText(context, (prefix == null ? "" : prefix) + context.getString(resId), duration);
	}
}
