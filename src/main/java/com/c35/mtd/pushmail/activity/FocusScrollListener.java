/*
 * Focus handler that asks the compose screen to smoothly scroll to whichever view gains focus;
 * losing focus does nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

// 邮件内容等焦点监听，获得焦点时平滑滚动到该视图
final class FocusScrollListener implements View.OnFocusChangeListener
{
	final MessageCompose	compose;

	FocusScrollListener(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			compose.smoothScroll(v);
		}
	}
}
