/*
 * Checks two quick actions on a mail chosen in a list, delete and the mails between us, against a
 * server with Alice and Bob. The tap helper builds QuickEmail with the extras a mail list passes,
 * finds the entry whose text matches the action label and clicks it. The delete test syncs Alice's
 * inbox, reads the chosen mail's id and uid from the local store, deletes it, then checks the
 * local folder at once and the server's folders by polling. The between-us test follows the
 * started intent into SearchActivity and counts its results.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/** Quick actions on the mail chosen in a list: delete, the mails between us (recall: RecallMailTaskTest). */
@RunWith(RobolectricTestRunner.class)
public class QuickEmailTest {

	private StandInServer server;
	private Account alice;
	private Account bob;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		alice = AppTestSupport.login("alice@mail.example", "pa");
		bob = AppTestSupport.login("bob@mail.example", "pb");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** Opens the quick actions as the mail list does for a mail, and taps the action. */
	private static QuickEmail tap(String uid, String folderId, long id, int action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickEmail.class);
		intent.putExtra("uid", uid);
		intent.putExtra("folderId", folderId);
		intent.putExtra("messageid", id);
		// The sender, subject and recipient are fixed, so every action sees Bob as the other
		// party.
		intent.putExtra("fromwho", "bob <bob@mail.example>");
		intent.putExtra("msgsubject", "Budget");
		intent.putExtra("toaddress", "bob@mail.example");
		QuickEmail q = Robolectric.buildActivity(QuickEmail.class, intent).setup().get();
		ListView list = (ListView) q.findViewById(R.id.quickemail_listOperas);
		String text = q.getString(action);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a Map, and the entry's label is stored under "itemText".
			if (text.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("itemText"))) {
				list.performItemClick(null, i, i);
				return q;
			}
		}
		throw new AssertionError("no action " + text);
	}

	private static int count(final Account account, final String folder) throws Exception {
		// Counts what the server's search returns for the folder with an empty search word.
		return C35Store.getInstance(account).searchMails(folder, "", 4, 1, 20).size();
	}

	@Test
	public void deleteMovesTheChosenMailToTheTrash() throws Exception {
		SearchActivityTest.mail(bob, "alice@mail.example", "Budget", "zebra");
		SearchActivityTest.mail(bob, "alice@mail.example", "Lunch", "noon");
		SearchActivityTest.sync(alice);
		final LocalStore local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
		// Rows are read with the id in column 0, the uid in column 1 and the subject in column 2.
		Cursor c = local.loadMessages(alice, "inbox", 10, 0);
		String uid = null;
		long id = -1;
		// The last row with the subject "Budget" wins; with no such row, uid stays null and id
		// stays -1.
		while (c.moveToNext()) {
			if ("Budget".equals(c.getString(2))) {
				id = c.getLong(0);
				uid = c.getString(1);
			}
		}
		c.close();

		tap(uid, "inbox", id, R.string.delete);
		// Checked straight after the tap, so the local move is done by the time tap returns, while
		// the server side below is polled.
		assertEquals(".Trash", local.getFolderIdByAccountAndMessageUid(alice, uid));
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return count(alice, ".Trash") == 1;
			}
		}));
		// Only Lunch is left in the inbox.
		assertEquals(1, count(alice, "inbox"));
	}

	@Test
	public void betweenUsSearchesTheMailsWithTheSender() throws Exception {
		SearchActivityTest.mail(bob, "alice@mail.example", "Budget", "zebra");
		SearchActivityTest.mail(alice, "bob@mail.example", "Re: Budget", "ok");
		SearchActivityTest.mail(alice, "carol@mail.example", "Party", "friday");

		// The uid "x" and id -1 match no mail, so this action depends only on the sender and
		// subject extras.
		QuickEmail q = tap("x", "inbox", -1, R.string.getbetweenusmail);
		Intent next = Shadows.shadowOf(q).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		// Two mails are found, Budget and Re: Budget; Party went to Carol, not Bob.
		assertTrue(SearchActivityTest.found(s, 2));
		// A search opened this way leaves no keyword in the search history.
		assertTrue(s.mController.getSearchHistoryKeyword(alice).isEmpty());
	}
}
