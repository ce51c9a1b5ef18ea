/*
 * Watches the login password field: an empty field hides the password clear image and a non-empty
 * one shows it. When the field becomes empty and the activity's bFlowDataNotDone is still false,
 * it submits a FlowDataSaveTask to the common thread pool.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.c35.mtd.pushmail.C35MailThreadPool;

final class PasswordTextWatcher implements TextWatcher
{
	final LoginActivity activity;

	PasswordTextWatcher(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		if (TextUtils.isEmpty(activity.mEmailPasswordEdit.getText()))
		{
			activity.imgEmptyPwd.setVisibility(View.GONE);
			if (!activity.bFlowDataNotDone)
			{
				// The flag is set before submitting, so later clears of the field queue nothing
				// more unless the activity resets it.
				activity.bFlowDataNotDone = true;
				C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_common).submit(new FlowDataSaveTask(this));
			}
		}
		else
		{
			activity.imgEmptyPwd.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}
}
