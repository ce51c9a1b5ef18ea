/*
 * Runnable that waits 100 ms, calls startflowdata with true and then with false, and then calls
 * saveflowdata with wifisave. PasswordTextWatcher submits it to the common thread pool.
 */
package com.c35.mtd.pushmail.activity;

import android.os.SystemClock;

import com.c35.mtd.pushmail.logic.FlowDataUtil;

final class FlowDataSaveTask implements Runnable
{
	final PasswordTextWatcher	watcher;

	FlowDataSaveTask(PasswordTextWatcher w)
	{
		watcher = w;
	}

	@Override
	public final void run()
	{
		SystemClock.sleep(100);
		FlowDataUtil.startflowdata(true);
		FlowDataUtil.startflowdata(false);
		FlowDataUtil.saveflowdata("wifisave");
	}
}
