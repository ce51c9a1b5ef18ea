/*
 * Checks recalling a mail from the quick-action screen, for Alice's own sent mail and for a uid
 * the server refuses to recall. send mails Bob through Alice's store and returns the uid of her
 * sent copy. recall builds QuickEmail for a uid and folder, scans the entries for the Recall
 * label, clicks it and confirms the dialog. Results are awaited with polling, since the recall
 * finishes in the background.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.store.C35Store;

import stubs.StandInServer;

/** Recalling a sent mail from the quick-action screen of a mail list. */
@RunWith(RobolectricTestRunner.class)
public class RecallMailTaskTest {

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

	/** Alice sends Bob a mail; returns the uid of her sent copy. */
	private String send() throws Exception {
		C35Message m = new C35Message();
		m.setSubject("Oops");
		m.setFrom("alice@mail.example");
		m.setTo(Arrays.asList("bob@mail.example"));
		m.setPlainText("Sent too soon");
		// sendMail's return value is handed back as the uid the recall tests pass in.
		return C35Store.getInstance(alice).sendMail(m);
	}

	/** Picks Recall for this mail on the quick-action screen and confirms it. */
	private void recall(String uid, String folderId) {
		Intent intent = new Intent().putExtra("uid", uid).putExtra("folderId", folderId).putExtra("toaddress", "bob@mail.example")
				.putExtra("fromwho", "alice@mail.example").putExtra("msgsubject", "Oops");
		QuickEmail quick = Robolectric.buildActivity(QuickEmail.class, intent).setup().get();
		ListView operas = (ListView) quick.findViewById(R.id.quickemail_listOperas);
		int recall = 0;
		// Steps through the list positions until an item's "itemText" equals the Recall label;
		// recall ends as that position.
		while (!quick.getString(R.string.objectRecall).equals(((Map<?, ?>) operas.getItemAtPosition(recall)).get("itemText"))) {
			recall++;
		}
		operas.performItemClick(null, recall, recall);
		// The recall only starts once the positive button of the confirmation dialog is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.mail_dialog_positive).performClick();
	}

	@Test
	public void recallTakesTheSentMailBack() throws Exception {
		recall(send(), ".Sent");
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Succeeds once Bob's inbox is empty, meaning the recalled mail was taken back.
				return C35Store.getInstance(bob).getMailIds("inbox").isEmpty();
			}
		}));
	}

	@Test
	public void refusedRecallIsToastedAndLeavesTheMail() throws Exception {
		send();
		// The only mail in Bob's inbox, so its uid belongs to Bob's copy, not to one of Alice's
		// sent mails.
		final String received = C35Store.getInstance(bob).getMailIds("inbox").get(0);
		// not a mail Alice sent: the server refuses
		recall(received, ".Sent");
		// the toast that the recall runs in the background, then the server's refusal
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly two toasts: the one saying the recall runs in the background, and the
				// refusal.
				return ShadowToast.shownToastCount() == 2;
			}
		}));
		String refusal = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
		// The refusal text must name the refused uid; it doubles as the failure message.
		assertTrue(refusal, refusal.contains(received));
		// The refused recall leaves Bob's single mail in place.
		assertEquals(1, C35Store.getInstance(bob).getMailIds("inbox").size());
	}
}
