/*
 * Runnable that wraps the shared account manager's database-data deletion, so the call can be
 * handed to a thread or executor.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.logic.C35AccountManager;

final class DeleteDatabaseTask implements Runnable
{
	final LoginActivity activity;

	DeleteDatabaseTask(LoginActivity loginActivity)
	{
		activity = loginActivity;
	}

	@Override
	public final void run()
	{
		C35AccountManager.getInstance().deleteDatabaseData();
	}
}
