/*
 * Truncates a single line of text by hand to the view's content width and appends a caller-chosen
 * ellipsis in place of the platform one. setTextShow stores the full text and marks it stale. The
 * next onDraw then calls resetText, which measures with a StaticLayout and sets the shortened
 * text. programmaticChange keeps that internal setText from overwriting the stored full text in
 * onTextChanged.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextViewSingleLine extends TextView {

	private boolean isEllipsized;
	private boolean isStale;
	private boolean programmaticChange;
	private String tempFullText;
	private String ELLIPSIS = "...";
	private int maxLines = 1;
	private float lineSpacingMultiplier = 1.0f;
	private float lineAdditionalVerticalPadding = 0.0f;

	public EllipsizeTextViewSingleLine(Context context) {
		super(context);
	}

	public EllipsizeTextViewSingleLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizeTextViewSingleLine(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private Layout createWorkingLayout(String text) {
		// Measures at the content width with the view's own spacing values and no extra font
		// padding.
		return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft()
				- getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
	}

	/**
	 * Reset the text to fit.
	 * 
	 */
	private void resetText() {
		String workingText = tempFullText;
		boolean ellipsized = false;
		Layout layout = createWorkingLayout(workingText);
		if (layout.getLineCount() > maxLines) {
			// Cuts at the end of the first line minus one character, then drops one more character
			// per pass until text plus ellipsis fit on one line, keeping at least one character.
			workingText = tempFullText.substring(0,
					layout.getLineEnd(maxLines - 1) - 1).trim();
			// drop characters until text and ellipsis fit
			while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines
					&& workingText.length() - 1 > 0) {
				workingText = workingText.substring(0,
						workingText.length() - 1);
			}
			ellipsized = true;
		}
		// getText still holds the full text here, so the ellipsis is added only when something was
		// cut.
		if (workingText.length() < getText().length()) {
			workingText += ELLIPSIS;
		}
		// The flag is raised around setText so onTextChanged ignores this change, and finally
		// clears it even if setText throws.
		this.programmaticChange = true;
		try {
			setText(workingText);
		} finally {
			this.programmaticChange = false;
		}
		isStale = false;
		if (ellipsized != isEllipsized) {
			isEllipsized = ellipsized;
		}
	}

	/**
	 * Return whether or not the text has been ellipsized.
	 * 
	 * @return ellipsized text or not
	 */
	public boolean isEllipsized() {
		return isEllipsized;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale) {
			resetText();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!programmaticChange && isStale) {
			// Text set externally while a refit is pending
			tempFullText = text.toString();
		}
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineAdditionalVerticalPadding = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	public void setTextShow(String text, String ellipsis) {
		this.tempFullText = text;
		this.ELLIPSIS =ellipsis;
		this.isStale = true;
		// Switches off the platform ellipsis so only the manual one shows.
		super.setSingleLine(true);
		super.setEllipsize(null);
		this.setText(text);
	}
}
