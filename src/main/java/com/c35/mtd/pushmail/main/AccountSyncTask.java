/*
 * Runnable that simply calls syncAccounts on the shared C35AccountManager instance, on whatever
 * thread executes it.
 */
package com.c35.mtd.pushmail.main;

import com.c35.mtd.pushmail.logic.C35AccountManager;

final class AccountSyncTask implements Runnable {

	final MainActivity activity;

	AccountSyncTask(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {

        C35AccountManager.getInstance().syncAccounts();
 
	}

}
