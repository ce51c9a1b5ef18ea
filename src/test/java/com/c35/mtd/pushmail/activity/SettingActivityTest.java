/*
 * Drives the account, data-control and notification settings screens under Robolectric, then
 * checks what each change does outside its own screen. The effects checked are the default and
 * stored accounts, how many unread inbox mails a sync leaves locally, and whether the current hour
 * lies inside the saved quiet hours. Every test starts with alice logged in by setUp and ends with
 * the server stopped in tearDown. The row and laidOut helpers find list rows only after a forced
 * layout, and syncInbox blocks until the controller reports that the inbox sync has finished.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.TimePickerDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.StringUtil;

import stubs.StandInServer;

/** The settings that change what the app does: the accounts, the page size, the quiet hours. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * A new server is started for each test with both accounts' credentials, and it is stopped in
	 * tearDown.
	 */
	private StandInServer server;
	private Account alice;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		// alice is the account every test starts from; her uuid is how saved settings are read
		// back through the account manager later.
		alice = AppTestSupport.login("alice@mail.example", "pa");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/**
	 * This thin wrapper keeps the lambdas below short; it returns whatever AppTestSupport.waitFor
	 * reports, and each call site asserts that result.
	 */
	private static boolean waitFor(Callable<Boolean> c) throws Exception {
		return AppTestSupport.waitFor(c);
	}

	/** The row of the accounts list that shows this address, or null. */
	private static View row(ListView list, String address) {
		// Only the list's child views are searched, so the rows must be laid out first (see
		// laidOut); a list that has not been laid out has no children, and this returns null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.setting_account_text);
			// The null check skips any child that lacks the account text view.
			if (text != null && address.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * A ListView makes its row children only during layout. Measuring and laying it out at 480 x
	 * 800 creates the rows, so row() can find them and click them.
	 */
	private static ListView laidOut(SettingAccount screen) {
		ListView list = (ListView) screen.findViewById(R.id.accountList);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void secondAccountIsAddedSwitchedToAndDeleted() throws Exception {
		final SettingAccount screen = Robolectric.buildActivity(SettingAccount.class).setup().get();
		// the list is a cursor adapter: it shows alice once its cursor has an _id
		assertTrue(waitFor(() -> screen.mAdapter.getCount() == 1));
		screen.findViewById(R.id.account_addAccount).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.account)).setText("bob@mail.example");
		((TextView) add.findViewById(R.id.path)).setText("pb");
		// Submitting adds the account asynchronously; the adapter count rising to 2 shows that the
		// add has finished.
		add.findViewById(R.id.submit).performClick();
		assertTrue(waitFor(() -> screen.mAdapter.getCount() == 2));
		// bob is read back as the second stored account, at index 1, after alice.
		final Account bob = C35AccountManager.getInstance().getAccountsFromSP().get(1);
		assertEquals("bob@mail.example", bob.getEmail());
		// Adding bob leaves the default alone: alice stays the account the app shows until a row
		// is tapped.
		assertEquals(alice.getUuid(), C35AccountManager.getInstance().getDefaultAccountUuid());

		// tapping bob's row makes him the account the app shows
		row(laidOut(screen), "bob@mail.example").performClick();
		assertEquals(bob.getUuid(), C35AccountManager.getInstance().getDefaultAccountUuid());

		// alice is deleted from a new settings screen of bob's: she is gone here and locally
		EmailApplication.setCurrentAccount(null);
		// The cached current account was cleared just before, so this new screen is built after
		// bob became the default.
		final SettingAccount second = Robolectric.buildActivity(SettingAccount.class).setup().get();
		assertTrue(waitFor(() -> second.mAdapter.getCount() == 2));
		row(laidOut(second), "alice@mail.example").findViewById(R.id.setting_account_delete).performClick();
		// The delete asks for confirmation; the positive button of the latest dialog gives it.
		ShadowDialog.getLatestDialog().findViewById(R.id.mail_dialog_positive).performClick();
		assertTrue(waitFor(() -> second.mAdapter.getCount() == 1));
		assertEquals(1, C35AccountManager.getInstance().getAccountsFromSP().size());
		// Deleting an account that is not the default leaves the default as it was.
		assertEquals(bob.getUuid(), C35AccountManager.getInstance().getDefaultAccountUuid());

		// bob, the last account, goes too: the mail service is told, and stops
		row(laidOut(second), "bob@mail.example").findViewById(R.id.setting_account_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mail_dialog_positive).performClick();
		// The service is built directly. The loop below hands it each queued ACTION_ACCOUNT_DEL
		// intent until it reports that it stopped itself.
		final PushMailService service = Robolectric.buildService(PushMailService.class).create().get();
		assertTrue(waitFor(() -> {
			Intent i;
			// Every queued service intent is drained on each poll; intents with any other action
			// are dropped and not replayed.
			while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (PushMailService.ACTION_ACCOUNT_DEL.equals(i.getAction())) {
					service.onStartCommand(i, 0, 1);
				}
			}
			return Shadows.shadowOf(service).isStoppedBySelf();
		}));
	}

	@Test
	public void pageSizeChosenInDataControlIsHowManyMailsASyncLoads() throws Exception {
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		// bob sends 25 mails to alice. That is more than the default page, so the first sync
		// brings down only 20 of the 25.
		for (int i = 0; i < 25; i++) {
			C35Message m = new C35Message();
			m.setSubject("Note " + i);
			m.setFrom(bob.getEmail());
			m.setTo(Arrays.asList("alice@mail.example"));
			m.setPlainText("text " + i);
			C35Store.getInstance(bob).sendMail(m);
		}
		// With the cached current account cleared, syncInbox works on the account EmailApplication
		// gives next; the counts of 20 and 25 show that it is alice's inbox.
		EmailApplication.setCurrentAccount(null);
		assertEquals(20, syncInbox());

		ActivityController<SettingDataControl> controller = Robolectric.buildActivity(SettingDataControl.class).setup();
		controller.get().findViewById(R.id.data_control_request_mail_limit).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gridview);
		// The listener is called directly with position 1 and id 1, as a tap on the second choice
		// would call it; the view argument is null.
		choices.getOnItemClickListener().onItemClick(choices, null, 1, 1); // "50 messages"
		final SettingDataControl screen = controller.get();
		assertTrue(waitFor(() -> "50 messages".equals(screen.selectMailLimit.getText().toString())));
		controller.pause(); // saves
		// The value is read back through the account manager rather than from the in-memory alice,
		// so this proves that the pause stored 50.
		assertEquals(50, C35AccountManager.getInstance().getAccount(alice.getUuid()).getRecvMailLimit());
		// With a page of 50, the second sync fetches all 25 mails, the whole inbox.
		assertEquals(25, syncInbox());
	}

	@Test
	public void quietHoursSetInNotificationsAreTheHoursTheNoticeKeepsSilent() throws Exception {
		ActivityController<SettingNotify> controller = Robolectric.buildActivity(SettingNotify.class).setup();
		SettingNotify screen = controller.get();
		// Tapping the quiet row turns quiet hours on, which isFreeTimeOpen confirms after the
		// save.
		screen.findViewById(R.id.layout_quiet).performClick();
		Calendar now = Calendar.getInstance();
		// The start is one hour before the current hour and the end one hour after, wrapping at
		// midnight. For example, at hour 23 the start is (23+23)%24 = 22 and the end is (23+1)%24
		// = 0.
		setTime(screen, R.id.layout_quiet_start, (now.get(Calendar.HOUR_OF_DAY) + 23) % 24);
		setTime(screen, R.id.layout_quiet_end, (now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
		controller.pause(); // saves
		Account saved = C35AccountManager.getInstance().getAccount(alice.getUuid());
		assertTrue(saved.isFreeTimeOpen());
		// what the push service asks before it rings or vibrates
		assertTrue(StringUtil.isInFreeTime(saved.getFreeTimeStart(), saved.getFreeTimeEnd(), saved.isFreeTimeOpen()));
	}

	/** Picks an hour (minute 0) in the time dialog the row opens. */
	private static void setTime(SettingNotify screen, int row, int hour) {
		screen.findViewById(row).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime only moves the picker; the hour is applied when the positive button is
		// clicked.
		dialog.updateTime(hour, 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Syncs the current account's inbox; returns how many unread mails it then holds locally. */
	private static int syncInbox() throws Exception {
		final Account account = EmailApplication.getCurrentAccount();
		// A one-element array lets the anonymous listener set the flag that the waitFor lambda
		// reads.
		final boolean[] done = { false };
		MessagingController controller = MessagingController.getInstance((Application) RuntimeEnvironment.getApplication());
		MessagingListener listener = new MessagingListener() {
			@Override
			public void synchronizeMailboxFinished(Account a, String folder, int total) {
				done[0] = true;
			}
		};
		// The last three arguments are null; the test learns that the sync has ended only through
		// synchronizeMailboxFinished on this listener.
		controller.synchronizeMailbox(account, EmailApplication.MAILBOX_INBOX, listener, null, null);
		assertTrue(waitFor(() -> done[0]));
		// Removing the listener keeps a later sync in the same test from calling this call's
		// listener again.
		controller.removeListener(listener);
		// This counts the unread inbox mails in the local store, so it gives what the sync fetched
		// and nobody has read: 20 and then 25 in the page-size test.
		return ((LocalStore) Store.getInstance(account.getLocalStoreUri())).getInboxUnreadCount(account);
	}
}
