package com.c35.mtd.pushmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.c35.mtd.pushmail.activity.C35AlertActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.command.response.GetMailsStatusResponse;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.C35MailBusinessLogic;
import com.c35.mtd.pushmail.provider.AttachmentProvider;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/** The controller's jobs against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MessagingControllerTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The third field of alice's entry, Work, gives her a server folder that a mail is later
		// moved into.
		server = AppTestSupport.startServer("alice@mail.example:pa:Work", "bob@mail.example:pb");
	}

	@After
	public void tearDown() throws Exception {
		// This runs even when a test fails, so the server is stopped and the controller's pools
		// settle before the next test starts.
		AppTestSupport.stop(server);
	}

	@Test
	public void wrongPasswordFailsWithItsCode() throws Exception {
		try {
			AppTestSupport.login("alice@mail.example", "nope");
			fail("logged in with a wrong password");
		} catch (MessagingException e) {
			assertEquals(MessagingException.PASSWORD_ERROR, e.getExceptionType());
		}
	}

	@Test
	public void checkMailBringsNewMailAndTellsTheListener() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Message m = new C35Message();
		m.setSubject("Lunch?");
		m.setFrom("bob@mail.example");
		m.setTo(Arrays.asList("alice@mail.example"));
		m.setPlainText("At noon");
		// Bob sends straight through his server store, so the mail is on the server before alice's
		// sync and the controller plays no part in sending it.
		com.c35.mtd.pushmail.store.C35Store.getInstance(bob).sendMail(m);

		// -1 means the job has not finished; the callback, run from a background thread,
		// overwrites it, and waitFor treats any value of 0 or more as done.
		final int[] finished = { -1 };
		MessagingController controller = MessagingController.getInstance((Application) RuntimeEnvironment.getApplication());
		controller.synchronizeMailbox(alice, EmailApplication.MAILBOX_INBOX, new MessagingListener() {
			@Override
			public void synchronizeMailboxFinished(Account account, String folder, int total) {
				finished[0] = total;
			}
		}, null, null);
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finished[0] >= 0;
			}
		}));
		LocalStore local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
		assertEquals(1, local.getInboxUnreadCount(alice));
	}

	private static MessagingController controller() {
		return MessagingController.getInstance((Application) RuntimeEnvironment.getApplication());
	}

	private static LocalStore local(Account account) throws Exception {
		return (LocalStore) Store.getInstance(account.getLocalStoreUri());
	}

	private static C35Message mail(String from, String to, String subject) {
		C35Message m = new C35Message();
		m.setSubject(subject);
		m.setFrom(from);
		m.setTo(Arrays.asList(to));
		m.setPlainText(subject + " text");
		return m;
	}

	/** Syncs the inbox through the controller; returns the count the header listener heard. */
	private static int sync(Account account, String lastUid) throws Exception {
		// MIN_VALUE means no callback has come yet; it is used rather than -1 because the total
		// can be negative, as loadMore shows with -5.
		final int[] count = { Integer.MIN_VALUE };
		MessagingListener listener = new MessagingListener() {
			@Override
			public void synchronizeMailboxHeaderFinished(Account a, String folder, int total, List<String> newUids) {
				count[0] = total;
			}
		};
		// null starts a fresh inbox sync, while a uid loads the page of mail older than that one.
		if (lastUid == null) {
			controller().synchronizeMailbox(account, EmailApplication.MAILBOX_INBOX, listener, null, null);
		} else {
			controller().loadMoreMessages(account, EmailApplication.MAILBOX_INBOX, lastUid, listener, null, null);
		}
		assertTrue(AppTestSupport.waitFor(() -> count[0] != Integer.MIN_VALUE));
		// The listener is removed so that it does not also catch the callbacks of a later sync in
		// the same test.
		controller().removeListener(listener);
		return count[0];
	}

	private static HashSet<Long> ids(Account account, String folder) throws Exception {
		HashSet<Long> ids = new HashSet<Long>();
		// Column 0 of each row is read as the local id, which is the kind of id that setRead,
		// setFavorite and deleteMessages take.
		Cursor c = local(account).loadMessages(account, folder, 0, 0);
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	private static C35Message onServer(Account account, String uid) throws Exception {
		// Fetches the server's current copy of one mail by uid, so assertions see the server's
		// flags and folder rather than the local ones.
		return C35Store.getInstance(account).getMailsByIds(Arrays.asList(uid)).get(0);
	}

	@Test
	public void sendThroughTheOutboxDeliversToTheOtherAccount() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		final LocalStore local = local(alice);
		// The mail is first placed in the local outbox, and the next call sends whatever is
		// pending there.
		C35MailBusinessLogic.getBLInstance().save2OutBox(alice, mail("alice@mail.example", "bob@mail.example", "Report"));
		controller().sendPendingMessagesInMultiThreads(alice);
		// The wait covers both the sent copy and the sending flag, so the outbox check below does
		// not run while the send is still finishing.
		assertTrue(AppTestSupport.waitFor(() -> local.getFolderMailsCountLocal(alice, ".Sent") == 1 && !controller().isSendingMessage()));
		assertEquals(0, local.getFolderMailsCountLocal(alice, ".outbox"));
		// the sent copy carries the server's uid
		assertEquals(C35Store.getInstance(alice).getMailIds(".Sent"), local.getUids(alice, ".Sent"));
		assertEquals("Report", C35Store.getInstance(bob).getMailList("inbox", null, 20).get(0).getSubject());
	}

	@Test
	public void failedSendShowsItsCodeOnceAndTheAlertSendsAgain() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		AppTestSupport.login("bob@mail.example", "pb");
		final LocalStore local = local(alice);
		C35Message m = mail("alice@mail.example", "bob@mail.example", "Report");
		C35MailBusinessLogic.getBLInstance().save2OutBox(alice, m);
		// The port is kept so that a new server can later take the same address the app is already
		// pointed at.
		int port = server.port();
		server.stop();
		controller().sendPendingMessagesInMultiThreads(alice);
		final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] alert = { null };
		// The failure opens C35AlertActivity; the assignment inside the lambda keeps that intent
		// for the checks below and for reopening the screen.
		assertTrue(AppTestSupport.waitFor(() -> (alert[0] = app.getNextStartedActivity()) != null));
		assertEquals(C35AlertActivity.class.getName(), alert[0].getComponent().getClassName());
		assertEquals("50002", alert[0].getStringExtra("errorCode"));
		assertEquals(2, local.getC35Message(alice, m.getMailId()).getSendStats());
		// an automatic retry that fails again is not reported again
		assertTrue(AppTestSupport.waitFor(() -> !controller().isSendingMessage()));
		// A second send while the server is still down must not start another activity.
		controller().sendPendingMessagesInMultiThreads(alice);
		assertTrue(AppTestSupport.waitFor(() -> !controller().isSendingMessage()));
		// null shows that nothing was started after the first alert was taken.
		assertEquals(null, app.getNextStartedActivity());

		// Reassigning the field means tearDown stops this new server; it reuses the old port, so
		// the app reaches it without any change.
		server = StandInServer.start(port, "alice@mail.example:pa", "bob@mail.example:pb");
		// The alert, built from the kept intent, shows the failed mail's subject, and its left
		// button sends the mail again now that the server is back.
		C35AlertActivity screen = Robolectric.buildActivity(C35AlertActivity.class, alert[0]).setup().get();
		assertTrue(((TextView) screen.findViewById(R.id.c35_alert_content)).getText().toString().contains("Report"));
		screen.findViewById(R.id.left_btn).performClick();
		// The resend lands in Sent without the test calling sendPendingMessagesInMultiThreads
		// again.
		assertTrue(AppTestSupport.waitFor(() -> local.getFolderMailsCountLocal(alice, ".Sent") == 1));
	}

	@Test
	public void flagsAndMovesReachTheServer() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		// The uid returned to bob is used below to read, on bob's side, how many recipients have
		// read the mail.
		final String uid = C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "One"));
		sync(alice, null);
		// Alice's own uid for the mail, used for her flags and moves.
		final String one = local(alice).getUids(alice, "inbox").get(0);
		HashSet<Long> ids = ids(alice, "inbox");
		// Both calls take local ids and reach the server in the background, which is why the
		// server is polled below.
		controller().setRead(alice, "inbox", ids, true);
		controller().setFavorite(alice, "inbox", ids, true);
		assertTrue(AppTestSupport.waitFor(() -> onServer(alice, one).getRead() == 1 && onServer(alice, one).getImportantFlag().intValue() == 1));
		// the sender sees the reader
		assertEquals(1, onServer(bob, uid).getDeliveredReadCount());

		// Moving to a folder the server does not have returns false and leaves the local copy
		// where it was.
		assertFalse(controller().moveMessage(alice, "inbox", "Nowhere", one));
		assertEquals("inbox", local(alice).getFolderIdByAccountAndMessageUid(alice, one));
		// A move to an existing folder has updated both the server and the local store by the time
		// it returns, since both are checked without waiting.
		assertTrue(controller().moveMessage(alice, "inbox", "Work", one));
		assertEquals(Arrays.asList(one), C35Store.getInstance(alice).getMailIds("Work"));
		assertEquals("Work", local(alice).getFolderIdByAccountAndMessageUid(alice, one));
	}

	@Test
	public void emptyingTheTrashDeletesOnTheServer() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Old"));
		sync(alice, null);
		// Deleting from the inbox puts the mail in the trash, and the server follows in the
		// background.
		controller().deleteMessages(alice, "inbox", ids(alice, "inbox"));
		assertTrue(AppTestSupport.waitFor(() -> C35Store.getInstance(alice).getMailIds(".Trash").size() == 1));
		// Deleting from the trash empties the local trash at once, while the server's trash
		// empties later.
		controller().deleteMessages(alice, ".Trash", new HashSet<Long>(local(alice).getTrashMails(alice)));
		assertTrue(local(alice).getTrashMails(alice).isEmpty());
		assertTrue(AppTestSupport.waitFor(() -> C35Store.getInstance(alice).getMailIds(".Trash").isEmpty()));
	}

	@Test
	public void offlineChangesAreCommittedLater() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Kept"));
		C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Dropped"));
		sync(alice, null);
		LocalStore local = local(alice);
		// The two uids are taken by position only, to get two different mails.
		String dropped = local.getUids(alice, "inbox").get(0);
		String kept = local.getUids(alice, "inbox").get(1);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so that it can be restored after the offline part.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = Shadows.shadowOf(cm);
		// With no active network, the changes below stay local until they are committed.
		net.setActiveNetworkInfo(null);
		controller().setReadFlag(alice, kept, true);
		controller().setFavorite(alice, kept, true);
		// both into the trash, then one back (the delete of that one is undone)
		controller().deleteMessages(alice, "inbox", ids(alice, "inbox"));
		controller().restoreMessage(alice, ".Trash", kept);
		// Still offline, so the server has not yet seen the read flag.
		assertEquals(0, onServer(alice, kept).getRead());
		net.setActiveNetworkInfo(online);
		// a sync of the trash before the commit leaves the deleted mail in the trash
		alice.setAutoSync(false);
		final boolean[] synced = { false };
		controller().synchronizeMailbox(alice, EmailApplication.MAILBOX_TRASHBOX, new MessagingListener() {
			@Override
			public void synchronizeMailboxHeaderFinished(Account a, String folder, int total, List<String> newUids) {
				synced[0] = true;
			}
		}, null, null);
		assertTrue(AppTestSupport.waitFor(() -> synced[0]));
		// The sync does not undo the local move of the deleted mail, although the server has not
		// been told of it yet.
		assertEquals(".Trash", local.getFolderIdByAccountAndMessageUid(alice, dropped));
		alice.setAutoSync(true);

		final boolean[] done = { false };
		// commitMailsStatus sends the changes made offline, and getMailsStatusFinish marks the end
		// of that job.
		controller().commitMailsStatus(alice, new MessagingListener() {
			@Override
			public void getMailsStatusFinish(GetMailsStatusResponse response) {
				done[0] = true;
			}
		});
		assertTrue(AppTestSupport.waitFor(() -> done[0]));
		C35Message k = onServer(alice, kept);
		assertEquals(1, k.getRead());
		assertEquals(1, k.getImportantFlag().intValue());
		// The delete was undone by the restore, so the kept mail is still in the inbox on the
		// server.
		assertEquals("inbox", k.getFolderId());
		assertEquals(".Trash", onServer(alice, dropped).getFolderId());
	}

	@Test
	public void loadMoreBringsTheOlderPageUntilNoneIsLeft() throws Exception {
		Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		// 25 mails, so the first sync fills one page of 20 and leaves 5 for the next page.
		for (int i = 0; i < 25; i++) {
			C35Store.getInstance(bob).sendMail(mail("bob@mail.example", "alice@mail.example", "Mail " + i));
		}
		assertEquals(20, sync(alice, null));
		List<String> shown = local(alice).getUids(alice, "inbox");
		// Paging from the oldest uid shown brings the 5 remaining mails.
		assertEquals(5, sync(alice, shown.get(shown.size() - 1)));
		shown = local(alice).getUids(alice, "inbox");
		// After both pages, the local inbox lists the same uids in the same order as the server.
		assertEquals(C35Store.getInstance(alice).getMailIds("inbox"), shown);
		// When nothing older is left, the listener receives -5 rather than 0 or a positive count.
		assertEquals(-5, sync(alice, shown.get(shown.size() - 1)));
	}

	@Test
	public void attachmentProviderServesADownloadedAttachment() throws Exception {
		Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		// The attachment's bytes come from a real file in the app's cache folder, which is given
		// to the attachment by its path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
		Files.write(file.toPath(), "the plan".getBytes("UTF-8"));
		C35Attachment att = new C35Attachment();
		att.setFileName("plan.txt");
		att.setPath(file.getPath());
		C35Message m = mail("bob@mail.example", "alice@mail.example", "Plan");
		m.setAttachs(Arrays.asList(att));
		C35Store.getInstance(bob).sendMail(m);
		sync(alice, null);
		final String uid = local(alice).getUids(alice, "inbox").get(0);
		final C35Message[] body = { null };
		// The body is loaded first, and the attachment then read back from the local store is the
		// one passed to downloadAtt.
		controller().loadMessageForView(alice, uid, RuntimeEnvironment.getApplication(), new MessagingListener() {
			@Override
			public void loadAndShowMessageBodyForView(Account account, String u, C35Message message) {
				body[0] = message;
			}
		}, true, true, false);
		assertTrue(AppTestSupport.waitFor(() -> body[0] != null));
		C35Attachment received = local(alice).getC35Message(alice, uid).getAttachs().get(0);
		// No listener is passed and the state is checked straight after, so the download has
		// finished by the time this call returns.
		controller().downloadAtt(EmailApplication.MAILBOX_INBOX, alice, received, false, null);
		assertEquals(1, local(alice).getC35Message(alice, uid).getAttachs().get(0).getDownState());

		// The provider is opened by attachment id alone, so the current account is set first.
		EmailApplication.setCurrentAccount(alice);
		InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
				AttachmentProvider.getAttachmentUri(received.getId()));
		// 64 bytes is more than the eight in the file, so a single read is expected to return all
		// of them, and n tells how many arrived.
		byte[] bytes = new byte[64];
		// not closed: Robolectric's close of a file descriptor needs java.io opened to it (--add-opens)
		int n = in.read(bytes);
		assertEquals("the plan", new String(bytes, 0, n, "UTF-8"));
	}
}
