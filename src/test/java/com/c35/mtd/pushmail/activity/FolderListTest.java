/*
 * Checks the folder list screen. The first test gives alice two unread mails from bob and two
 * replies sent through her outbox, syncs the inbox, then scans the rows until one ends in (2) and
 * reads the Sent row, which must show no count; clicking the inbox row must start MessageList with
 * folderId inbox. The second test shows bob's own folder Work, then adds carol as the default
 * account through AccountUtil and expects the screen to switch to her and drop Work. names lays
 * the ListView out by hand so its rows exist.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.app.Application;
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
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35MailBusinessLogic;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/** The folder screen: the folders with their unread counts, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Bob's entry has a third field, Work; the second test expects a folder of that name for
		// bob once createselfFolder has run.
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb:Work", "carol@mail.example:pc");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	@Test
	public void showsUnreadCountsAndOpensTheFolder() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		for (String subject : new String[] { "One", "Two" }) {
			C35Message m = new C35Message();
			m.setSubject(subject);
			m.setFrom("bob@mail.example");
			m.setTo(Arrays.asList("alice@mail.example"));
			C35Store.getInstance(bob).sendMail(m);
			C35Message reply = new C35Message();
			reply.setSubject("Re:" + subject);
			reply.setFrom("alice@mail.example");
			reply.setTo(Arrays.asList("bob@mail.example"));
			// Each reply goes to alice's outbox rather than straight to the server;
			// sendPendingMessagesInMultiThreads below sends both and files them in .Sent.
			C35MailBusinessLogic.getBLInstance().save2OutBox(alice, reply);
		}
		final MessagingController controller = MessagingController.getInstance((Application) EmailApplication.getInstance());
		controller.sendPendingMessagesInMultiThreads(alice);
		final LocalStore local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
		// The wait ends only when .Sent holds both replies and the controller no longer reports
		// sending.
		assertTrue(AppTestSupport.waitFor(() -> local.getFolderMailsCountLocal(alice, ".Sent") == 2 && !controller.isSendingMessage()));
		final boolean[] synced = { false };
		MessagingController.getInstance((Application) EmailApplication.getInstance()).synchronizeMailbox(alice, "inbox",
				new MessagingListener() {
					@Override
					public void synchronizeMailboxFinished(Account account, String folder, int total) {
						synced[0] = true;
					}
				}, null, null);
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return synced[0];
			}
		}));

		FolderList folders = Robolectric.buildActivity(FolderList.class, new Intent()).setup().get();
		final ListView list = folders.getListView();
		final View[] inbox = { null };
		final String[] sent = { null };
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The ListView creates row views only on layout, so each poll measures it and lays
				// it out at 480 by 2000 before reading rows.
				list.measure(0, 0);
				list.layout(0, 0, 480, 2000);
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView name = (TextView) list.getChildAt(i).findViewById(R.id.folder_name);
					// An unread count shows as a (2) suffix on the name; only the inbox has two
					// unread mails, so that row is taken as the inbox.
					if (name != null && name.getText().toString().endsWith("(2)")) {
						inbox[0] = list.getChildAt(i);
					}
					if (name != null && name.getText().toString().startsWith("Sent")) {
						sent[0] = name.getText().toString();
					}
				}
				return inbox[0] != null;
			}
		}));
		// mail alice sent is read
		assertEquals("Sent", sent[0]);
		// performItemClick goes through the list's item click listener with the row's real
		// position and id, as a tap would.
		int position = list.getPositionForView(inbox[0]);
		list.performItemClick(inbox[0], position, list.getItemIdAtPosition(position));
		Intent started = Shadows.shadowOf(folders).getNextStartedActivity();
		assertEquals(MessageList.class.getName(), started.getComponent().getClassName());
		assertEquals("inbox", started.getStringExtra("folderId"));
	}

	/** The folder names the screen shows. */
	private static String names(FolderList folders) {
		// Lays the list out and joins each row's folder name with a trailing comma, so
		// contains("Work,") matches the whole name Work and not a longer one starting with it;
		// rows without a name view add nothing.
		ListView list = folders.getListView();
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.folder_name);
			names.append(name == null ? "" : name.getText() + ",");
		}
		return names.toString();
	}

	@Test
	public void accountAddedAsDefaultShowsItsFolders() throws Exception {
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		((LocalStore) Store.getInstance(bob.getLocalStoreUri())).createselfFolder(bob);
		// Only bob is logged in at this point, and the screen is expected to list his Work folder.
		final FolderList folders = Robolectric.buildActivity(FolderList.class, new Intent()).setup().get();
		assertTrue(AppTestSupport.waitFor(() -> names(folders).contains("Work,")));
		// the add-account dialog's login, with "Set as default" ticked
		new AccountUtil(folders, "carol@mail.example", "pc", bob, false, "AddAccountDialog", true).doValidate();
		// Validation finishes asynchronously; the screen is then expected to switch mAccount, its
		// account label and its folder list to carol, who has no Work folder.
		assertTrue(AppTestSupport.waitFor(() -> folders.mAccount.getEmail().equals("carol@mail.example")));
		assertEquals("carol@mail.example", ((TextView) folders.findViewById(R.id.accountTV)).getText().toString());
		assertTrue(AppTestSupport.waitFor(() -> !names(folders).contains("Work,")));
	}
}
