package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

final class RecallMailClickListener implements DialogInterface.OnClickListener {
	final QuickEmail email;

    RecallMailClickListener(final QuickEmail email) {
        this.email = email;
	}

	/** 撤回 */
	public final void onClick(final DialogInterface dialog, final int which) {

		dialog.dismiss();

		final List recipients = new ArrayList();

		if (!"".equals(email.toAddress)) {
			for (final String address : email.toAddress.split("\u0001")) {
				recipients.add(address);
			}
		}

        if (NetworkUtil.isNetworkAvailable()) {
			MailToast.makeText(R.string.run_back_hind, 0).show();
			C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(new RecallMailTask(this, recipients));

			ActivityStackManager.getInstance().popActivity(email);
		} else {
            // 网络不可用
			MailToast.makeText(R.string.getmail_error_network, 0).show();
		}
	}
}
