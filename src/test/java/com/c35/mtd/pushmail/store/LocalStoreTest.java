package com.c35.mtd.pushmail.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.Cursor;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;

import stubs.StandInServer;

/** LocalStore's rules: the list filters in the adapter's column order, unread counts, trash, paging. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private StandInServer server;

	private Account alice;

	private LocalStore local;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa");
		alice = AppTestSupport.login("alice@mail.example", "pa");
		// The cast holds because the URI passed is the account's local store URI.
		local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/**
	 * Builds a header whose subject equals its uid. A later minute means a newer mail, and read is
	 * 0 or 1.
	 */
	private static C35Message header(String uid, int minute, int read, List<String> to, List<String> cc) {
		C35Message m = new C35Message();
		m.setMailId(uid);
		m.setSubject(uid);
		m.setFrom("bob@mail.example");
		m.setTo(to);
		m.setCc(cc);
		m.setRead(read);
		// %02d pads the minute, so minute 5 gives "10:05:00" and the strings sort in the same
		// order as the minutes.
		m.setSendTime(String.format("2026-01-01 10:%02d:00", minute));
		return m;
	}

	/**
	 * Reads one column from every row in cursor order, starting before the first row. It closes
	 * the cursor so each call releases it.
	 */
	private static List<String> column(Cursor c, int index) {
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(index));
		}
		c.close();
		return values;
	}

	private List<String> uids(String folder, int limit, int filter) {
		// Column 1 holds the uid.
		return column(local.loadMessages(alice, folder, limit, filter), 1);
	}

	@Test
	public void filtersAndUnreadCounts() {
		List<String> me = Arrays.asList("Alice <alice@mail.example>");
		List<String> other = Arrays.asList("carol@mail.example");
		C35Message important = header("m1", 1, 0, me, null);
		important.setImportantFrom(1);
		C35Message urgent = header("m2", 2, 1, other, null);
		urgent.setPriority(1);
		C35Message ccMe = header("m3", 3, 0, other, me);
		ccMe.setImportantFlag(1);
		local.saveHeaders(alice, "inbox", Arrays.asList(important, urgent, ccMe));

		// Filter 0 lists all three, newest first. Filters 1 and 2 both keep the unread m3 and m1.
		// Filter 3 keeps only m1, which has important-from set. Filter 4 keeps only m2, the one
		// with priority 1.
		assertEquals(Arrays.asList("m3", "m2", "m1"), uids("inbox", 0, 0));
		assertEquals(Arrays.asList("m3", "m1"), uids("inbox", 0, 1));
		assertEquals(Arrays.asList("m3", "m1"), uids("inbox", 0, 2));
		assertEquals(Arrays.asList("m1"), uids("inbox", 0, 3));
		assertEquals(Arrays.asList("m2"), uids("inbox", 0, 4));
		// the columns MessageListAdapter reads by index: 5 read, 9 to me, 14 important, 15 priority
		assertEquals(Arrays.asList("0", "1", "0"), column(local.loadMessages(alice, "inbox", 0, 0), 5));
		// Rows are m3, m2, m1. m3 reaches alice only through Cc yet still counts as sent to her.
		// m3's important flag leaves column 14 at 0, while m1's important-from sets it.
		assertEquals(Arrays.asList("1", "0", "1"), column(local.loadMessages(alice, "inbox", 0, 0), 9));
		assertEquals(Arrays.asList("0", "0", "1"), column(local.loadMessages(alice, "inbox", 0, 0), 14));
		assertEquals(Arrays.asList("0", "1", "0"), column(local.loadMessages(alice, "inbox", 0, 0), 15));

		// m1 and m3 are unread, so both counts start at 2.
		assertEquals(2, local.getInboxUnreadCount(alice));
		assertEquals(2, local.getUnreadCountByAccountAndFolderId("inbox"));
		local.setFlag(alice, Arrays.asList("m1"), "read_flag", true);
		assertEquals(1, local.getInboxUnreadCount(alice));
		// Only m3, the mail saved with the important flag, is in "multiFolders".
		assertEquals(Arrays.asList("m3"), uids("multiFolders", 0, 0));
		// the favourites box leaves out the trash
		local.moveMessages(alice, Arrays.asList("m3"), ".Trash");
		// m3 was the last unread inbox mail, so moving it to the trash leaves 0.
		assertEquals(0, local.getInboxUnreadCount(alice));
		assertTrue(uids("multiFolders", 0, 0).isEmpty());
	}

	@Test
	public void trashRestoresToTheOriginAndDeletesForGood() throws Exception {
		local.saveHeaders(alice, "inbox", Arrays.asList(header("in", 1, 1, null, null)));
		local.saveHeaders(alice, ".Sent", Arrays.asList(header("sent", 2, 1, null, null)));
		C35Message withAtt = header("att", 3, 1, null, null);
		C35Attachment att = new C35Attachment();
		att.setId("a1");
		att.setFileName("a.txt");
		withAtt.setAttachs(Arrays.asList(att));
		withAtt.setFolderId("inbox");
		// saveMessage stores the full mail with its attachment record, in the folder named by
		// setFolderId.
		local.saveMessage(alice, withAtt);
		File file = local.getAttachmentFile(local.getC35Message(alice, "att").getAttachs().get(0));
		file.getParentFile().mkdirs();
		// An empty file stands in for the downloaded attachment, so the test can check that a
		// permanent delete removes it.
		new FileOutputStream(file).close();

		local.moveMessages(alice, Arrays.asList("in", "sent", "att"), ".Trash");
		assertEquals(3, local.getTrashMails(alice).size());
		// moving within the trash keeps the origin
		local.moveMessages(alice, Arrays.asList("sent"), ".Trash");
		// Each restored mail goes back to the folder it came from, not to a common default.
		local.restoreMessages(alice, Arrays.asList("in", "sent"));
		assertEquals("inbox", local.getFolderIdByAccountAndMessageUid(alice, "in"));
		assertEquals(".Sent", local.getFolderIdByAccountAndMessageUid(alice, "sent"));

		// getTrashMails gives ids, which getUidsByIds turns into uids. Only "att" is still in the
		// trash at this point.
		local.deleteMessages(alice, local.getUidsByIds(alice, local.getTrashMails(alice)));
		assertTrue(local.getTrashMails(alice).isEmpty());
		assertNull(local.getC35Message(alice, "att"));
		assertFalse(file.exists());
		// The two restored mails survive the permanent delete, one in the inbox and one in
		// ".Sent".
		assertEquals(2, local.getFolderMailsCountLocal(alice, "inbox") + local.getFolderMailsCountLocal(alice, ".Sent"));
	}

	@Test
	public void pagingGivesTheNewestFirst() {
		List<C35Message> mails = new ArrayList<C35Message>();
		for (int i = 0; i < 25; i++) {
			// Uid p<i> is sent at minute i. Read is i % 2, so even-numbered mails are unread.
			mails.add(header("p" + i, i, i % 2, null, null));
		}
		// Shuffling makes the order depend on send time, not on the order of insertion.
		Collections.shuffle(mails);
		local.saveHeaders(alice, "inbox", mails);
		List<String> page = uids("inbox", 20, 0);
		assertEquals(20, page.size());
		// The 20 newest run from p24 down to p5.
		assertEquals("p24", page.get(0));
		assertEquals("p5", page.get(19));
		// load more asks for the shown count plus a page; limit 0 gives all
		assertEquals(25, uids("inbox", 40, 0).size());
		assertEquals(25, uids("inbox", 0, 0).size());
		// Filter 1 keeps the unread, even-numbered mails, and limit 3 cuts them to p24, p22, p20.
		assertEquals(Arrays.asList("p24", "p22", "p20"), uids("inbox", 3, 1));
	}
}
