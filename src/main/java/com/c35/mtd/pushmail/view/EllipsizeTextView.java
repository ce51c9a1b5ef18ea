package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Subject and preview of a mail in one text block of at most a given number of lines, cut with an
 * ellipsis at the end. An unread mail shows its subject in bold.
 */
public class EllipsizeTextView extends TextView {

	private static final int PREVIEW_COLOR = Color.GRAY;

	public EllipsizeTextView(Context context) {
		super(context);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param subject
	 *            first part, bold when the mail is unread
	 * @param preview
	 *            text that follows the subject in grey; null or empty shows the subject alone
	 * @param isRead
	 *            read state of the mail
	 * @param maxLines
	 *            lines the whole text may take, at least 1
	 */
	public void setTextShow(String subject, String preview, boolean isRead, int maxLines) {
		if (subject == null) {
			subject = "";
		}
		SpannableStringBuilder text = new SpannableStringBuilder(subject);
		if (!isRead && subject.length() > 0) {
			text.setSpan(new StyleSpan(Typeface.BOLD), 0, subject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (preview != null && preview.trim().length() > 0) {
			int start = text.length();
			if (start > 0) {
				text.append("  ");
				start = text.length();
			}
			// Line breaks of the body would waste the few lines there are.
			text.append(preview.replace('\r', ' ').replace('\n', ' ').trim());
			text.setSpan(new ForegroundColorSpan(PREVIEW_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int lines = maxLines < 1 ? 1 : maxLines;
		setSingleLine(lines == 1);
		setMaxLines(lines);
		setEllipsize(TextUtils.TruncateAt.END);
		setText(text);
	}
}
