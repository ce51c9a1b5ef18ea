/*
 * Clickable text span whose click only writes a debug log entry and does nothing else.
 */
package com.c35.mtd.pushmail.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.c35.mtd.pushmail.Debug;

final class MessageClickSpan extends ClickableSpan {

	@Override
	public final void onClick(final View widget) {
		Debug.d("MessageShowHanlder", "dianle");
	}
}
