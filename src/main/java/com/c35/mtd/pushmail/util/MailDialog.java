/*
 * Builds the app's styled dialog. Builder setters store texts and listeners and return the builder
 * for chaining. create() inflates R.layout.mail_dialog, fills or hides each part and hooks the
 * buttons to forwarders that hold the builder and the dialog. Setters may come in any order before
 * create(), and a later call of the same setter replaces the earlier value.
 */
package com.c35.mtd.pushmail.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

/**
 * The app's dialog: a title, a message and up to three buttons, laid out by R.layout.mail_dialog.
 * Build it with MailDialog.Builder. A button's listener decides whether the dialog closes.
 */
public class MailDialog extends Dialog {

	/**
	 * The theme goes straight to Dialog; Builder.create() passes android.R.style.Theme_Dialog.
	 */
	public MailDialog(Context context, int theme) {
		super(context, theme);
	}

	public MailDialog(Context context) {
		super(context);
	}

	/**
	 * Collects the title, message and buttons, and makes the dialog.
	 */
	public static class Builder {

		private final Context context;

		private CharSequence title;

		private CharSequence message;

		private CharSequence positiveButtonText;

		private CharSequence negativeButtonText;

		private CharSequence neutralButtonText;

		/**
		 * Unlike the texts, the three listener fields are package-private, so other classes in
		 * this package can read them.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;

		DialogInterface.OnClickListener negativeButtonClickListener;

		DialogInterface.OnClickListener neutralButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getText(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The text is turned into a String, so any styling in the resource is lost, whereas
		 * setTitle(int) and setMessage(int) keep the CharSequence as it is.
		 */
		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(text).toString(), listener);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(text).toString(), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
			return setNeutralButton(context.getText(text).toString(), listener);
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			this.neutralButtonText = text;
			this.neutralButtonClickListener = listener;
			return this;
		}

		/** The dialog; parts that were not set are hidden. */
		public MailDialog create() {
			// Each call makes a new dialog from the builder's current values, so one builder can
			// produce several dialogs.
			final MailDialog dialog = new MailDialog(context, android.R.style.Theme_Dialog);
			// This must come before setContentView, since Android refuses window features
			// requested after the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.mail_dialog, null);

			TextView titleView = (TextView) layout.findViewById(R.id.mail_dialog_title);
			// Only null hides the title; an empty string leaves an empty but visible view, and the
			// same holds for the message and the buttons.
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			TextView messageView = (TextView) layout.findViewById(R.id.mail_dialog_message);
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}

			Button positive = (Button) layout.findViewById(R.id.mail_dialog_positive);
			if (positiveButtonText != null) {
				positive.setText(positiveButtonText);
				// A button with text but no listener stays visible, and tapping it does nothing.
				if (positiveButtonClickListener != null) {
					positive.setOnClickListener(new PositiveButtonForwarder(this, dialog));
				}
			} else {
				positive.setVisibility(View.GONE);
			}
			Button neutral = (Button) layout.findViewById(R.id.mail_dialog_neutral);
			if (neutralButtonText != null) {
				neutral.setText(neutralButtonText);
				if (neutralButtonClickListener != null) {
					neutral.setOnClickListener(new NeutralButtonForwarder(this, dialog));
				}
			} else {
				neutral.setVisibility(View.GONE);
			}
			Button negative = (Button) layout.findViewById(R.id.mail_dialog_negative);
			if (negativeButtonText != null) {
				negative.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					negative.setOnClickListener(new NegativeButtonForwarder(this, dialog));
				}
			} else {
				negative.setVisibility(View.GONE);
			}

			// The inflated layout replaces the whole dialog content, so only the views of
			// mail_dialog are shown.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
