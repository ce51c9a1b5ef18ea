/*
 * Drives the mail list screen with alice's mailbox on a local server, after bob or alice send mail
 * through the server API. open builds MessageList for a folder id and waits for a row count;
 * tapRow, click and the filter pop-up act on the screen; the server and toasted helpers wait for
 * the outcome on the server or in a toast. Every test opens a folder after sending, and reopening
 * first settles the work left by the last action, then takes down the old screen. The list, screen
 * and account fields are shared by all of these helpers.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.view.MessageListItemView;

import stubs.StandInServer;

/** The mail list screen against the stand-in: bob's mail reaches alice's list and each job acts on it. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	private StandInServer server;
	private Account alice;
	private Account bob;
	private MessageList list;
	/**
	 * The controller of the open screen, kept so open can take it down before it builds the next
	 * one.
	 */
	private ActivityController<MessageList> screen;

	@Before
	public void setUp() throws Exception {
		// Alice's entry has a third part, Work, which the move test later finds among her folders.
		server = AppTestSupport.startServer("alice@mail.example:pa:Work", "bob@mail.example:pb");
		alice = AppTestSupport.login("alice@mail.example", "pa");
		bob = AppTestSupport.login("bob@mail.example", "pb");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** Sends a mail through the stand-in; returns the uid of alice's copy when she gets one. */
	private String send(Account from, String to, String subject, int priority) throws Exception {
		C35Message m = new C35Message();
		m.setSubject(subject);
		m.setFrom(from.getEmail());
		m.setTo(Arrays.asList(to));
		m.setPlainText("Body of " + subject);
		m.setPriority(priority);
		C35Store.getInstance(from).sendMail(m);
		// Bob's mail is looked up in alice's inbox; a mail alice sends is looked up in her Sent
		// folder. getMailList with a limit of 1 returns the newest.
		return C35Store.getInstance(alice).getMailList(from == bob ? "inbox" : ".Sent", null, 1).get(0).getMailId();
	}

	private String send(String subject) throws Exception {
		// Bob to alice, with priority 0.
		return send(bob, "alice@mail.example", subject, 0);
	}

	/** Opens the list of a folder (once the work of the last action is done) and waits until it shows that many rows. */
	private void open(String folderId, int rows) throws Exception {
		// Lets work started by the last action finish first, so the new screen reads a settled
		// mailbox.
		AppTestSupport.settle();
		if (screen != null) {
			// Takes the old screen through pause, stop and destroy, so only one list screen is
			// live at a time.
			screen.pause().stop().destroy();
		}
		// The same id goes in as both folder name and folder id.
		Intent intent = new Intent().putExtra("folderName", folderId).putExtra("folderId", folderId);
		screen = Robolectric.buildActivity(MessageList.class, intent).setup();
		list = screen.get();
		shows(rows);
	}

	private void shows(final int rows) throws Exception {
		// The result of this wait is ignored; the assertion below checks the count itself and
		// reports it under "rows".
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.mAdapter.getCount() == rows;
			}
		});
		assertEquals("rows", rows, list.mAdapter.getCount());
	}

	/** Taps a row at a fraction of its width (the left edge selects, the right edge stars). */
	private void tapRow(int position, float at) {
		ListView lv = list.mListView;
		// The list only creates and sizes its rows after a layout pass; without one getChildAt
		// returns null and each row has a width of 0.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		MessageListItemView row = (MessageListItemView) lv.getChildAt(position).findViewById(R.id.message_list_item_itemview);
		// On the 480-pixel list, 0.01 gives an x of about 5, at the left edge, and 0.99 gives
		// about 475, at the right edge.
		float x = row.getWidth() * at;
		long t = SystemClock.uptimeMillis();
		// Dispatches a down and an up at the same spot 10 ms apart, a plain tap that the row view
		// handles itself.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** The batch panel's read and star labels. */
	private String panelLabels() {
		// Joined with ", ", so for example "Mark read, Star".
		return ((TextView) list.findViewById(R.id.panel_mutil_textread)).getText() + ", "
				+ ((TextView) list.findViewById(R.id.panel_mutil_textflag)).getText();
	}

	private void click(int id) {
		list.findViewById(id).performClick();
	}

	private void toasted(final int resId) throws Exception {
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Toast t = ShadowToast.getLatestToast();
				// Compares with startsWith, so a toast may add text after the string resource.
				return t != null && ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString().startsWith(list.getString(resId));
			}
		}));
	}

	/** Waits until alice's mail on the server is in folder (null: gone for good), with read / star when given. */
	private void server(final String uid, final String folder, final Integer read, final Integer star) throws Exception {
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Reads the mail by uid through alice's server API, so it finds the mail in
				// whichever folder now holds it.
				List<C35Message> m = C35Store.getInstance(alice).getMailsByIds(Collections.singletonList(uid));
				if (m.isEmpty()) {
					// An empty result only counts as a match when the test is waiting for the mail
					// to be gone.
					return folder == null;
				}
				C35Message c = m.get(0);
				// A null read or star skips that check, so a call can wait on the folder alone.
				return folder != null && folder.equals(c.getFolderId()) && (read == null || read == c.getRead())
						&& (star == null || star.equals(c.getImportantFlag()));
			}
		}));
	}

	@Test
	public void inboxListsMailFromAnotherAccountAndFilters() throws Exception {
		// Priority 1 marks this mail urgent, so it is the one row the urgency filter keeps.
		String fire = send(bob, "alice@mail.example", "Fire!", 1);
		send("Lunch?");
		open("inbox", 2);
		// The folder title shows the mail count in brackets.
		assertEquals("(2)", ((TextView) list.findViewById(R.id.txt_folderShowSize)).getText().toString());
		// Tapping the title opens the filter pop-up.
		click(R.id.layout_title);
		list.messageFilterPopWindow.getContentView().findViewById(R.id.layoutFilter5).performClick();
		shows(1);
		// With a filter on, the title shows the filter's name in place of the folder's.
		assertEquals(list.getString(R.string.urgency), ((TextView) list.findViewById(R.id.txt_folderName)).getText());
		// the filtered row 0 is row 1 of the cursor: tapping it opens that mail
		tapRow(0, 0.5f);
		// The started view intent carries the uid of the urgent mail under this extra.
		assertEquals(fire, Shadows.shadowOf(list).getNextStartedActivity().getStringExtra("com.c35.mtd.pushmail.MessageView_message"));
		// The second filter choice shows both mails again.
		list.messageFilterPopWindow.getContentView().findViewById(R.id.layoutFilter2).performClick();
		shows(2);
	}

	@Test
	public void pullToRefreshBringsNewMail() throws Exception {
		send("Lunch?");
		open("inbox", 1);
		send("Dinner?");
		// onRefresh is called directly, as the pull gesture would.
		list.onRefresh();
		shows(2);
	}

	@Test
	public void refreshFailureTellsTheServerError() throws Exception {
		send("Lunch?");
		open("inbox", 1);
		// Stops the server while the screen is open, so the refresh fails.
		server.stop();
		list.onRefresh();
		toasted(R.string.getmail_error_network);
		// The mail fetched earlier is still listed after the failed refresh.
		shows(1);
	}

	@Test
	public void loadMoreFetchesOlderMailThenSaysNoMore() throws Exception {
		// Allows only two mails per fetch and saves that setting, so the first open shows only the
		// two newest of the three.
		alice.setRecvMailLimit(2);
		C35AccountManager.getInstance().saveAccount(alice, true);
		send("One");
		send("Two");
		send("Three");
		open("inbox", 2);
		// The footer has the layout's id; its first click fetches the one older mail.
		list.mListView.findViewById(R.layout.message_list_footer).performClick();
		shows(3);
		list.mListView.findViewById(R.layout.message_list_footer).performClick();
		// A second click finds no more mail and toasts instead.
		toasted(R.string.activity_message_list_already_latest_version);
	}

	@Test
	public void selectMarkReadAndStarReachTheServerAndTheFavourites() throws Exception {
		String uid = send("Lunch?");
		open("inbox", 1);
		// A tap at the left edge selects the row and shows the batch panel.
		tapRow(0, 0.01f);
		assertEquals(View.VISIBLE, list.findViewById(R.id.panel_mutil).getVisibility());
		// An unread mail without a star offers "Mark read" and "Star".
		assertEquals("Mark read, Star", panelLabels());
		click(R.id.panel_mutil_read);
		server(uid, "inbox", 1, null);
		// A tap at the right edge stars the row.
		tapRow(0, 0.99f);
		// The refresh is followed by a check that the server now has both read and star set.
		list.onRefresh();
		server(uid, "inbox", 1, 1);
		open("inbox", 1);
		tapRow(0, 0.01f);
		// After reopening, the labels offer the reverse actions, so the screen reads both flags
		// back.
		assertEquals("Mark unread, Unstar", panelLabels());
		// The starred mail is the one row of the list opened with the multiFolders id.
		open("multiFolders", 1);
	}

	@Test
	public void sentBoxListsMailTheAccountSent() throws Exception {
		send(alice, "bob@mail.example", "Report", 0);
		// The Sent list shows the mail alice sent, read from her Sent folder on the server.
		open(".Sent", 1);
	}

	@Test
	public void deleteRestoreAndEmptyTrash() throws Exception {
		String uid = send("Spam");
		open("inbox", 1);
		tapRow(0, 0.01f);
		click(R.id.panel_mutil_delete);
		// Deleting removes the row at once from the list on screen.
		shows(0);
		server(uid, ".Trash", null, null);
		open(".Trash", 1);
		tapRow(0, 0.01f);
		// Restore from the trash moves the mail back to the inbox on the server.
		click(R.id.panel_mutil_restore);
		server(uid, "inbox", null, null);
		Thread.sleep(1000); // the list orders by send time in whole seconds: the new mail must be the first row
		String spam = send("More spam");
		open("inbox", 2);
		// The new mail is row 0, so the tap deletes it and not the restored one.
		tapRow(0, 0.01f);
		click(R.id.panel_mutil_delete);
		server(spam, ".Trash", null, null);
		open(".Trash", 1);
		// Empties the trash; a confirmation dialog is shown first.
		click(R.id.message_list_bottom_btn_delete_trashbox);
		// Presses the dialog's positive button to confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.mail_dialog_positive).performClick();
		shows(0);
		// After emptying, the mail is gone from the server entirely.
		server(spam, null, null, null);
	}

	@Test
	public void moveToAFolderThroughTheFolderTree() throws Exception {
		String uid = send("Keep");
		((LocalStore) Store.getInstance(alice.getLocalStoreUri())).createselfFolder(alice);
		open("inbox", 1);
		tapRow(0, 0.01f);
		click(R.id.panel_mutil_move);
		// The folder tree is started after the move button is clicked, so the test waits for its
		// intent first.
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Shadows.shadowOf(list).peekNextStartedActivity() != null;
			}
		}));
		FolderTreeActivity tree = Robolectric.buildActivity(FolderTreeActivity.class, Shadows.shadowOf(list).getNextStartedActivity())
				.setup().get();
		ListView folders = (ListView) tree.findViewById(R.id.folder_tree_list_view);
		for (int i = 0; i < tree.mAdapter.getCount(); i++) {
			// Clicks the row for the Work folder set up for alice in setUp.
			if ("Work".equals(tree.mAdapter.getItem(i).getFolderId())) {
				folders.performItemClick(null, i, i);
			}
		}
		// The right-hand title button confirms the move.
		tree.findViewById(R.id.rightbtn).performClick();
		server(uid, "Work", null, null);
	}

	@Test
	public void offlineFlagChangeIsCommittedOnTheNextRefresh() throws Exception {
		String uid = send("Later");
		open("inbox", 1);
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back later.
		NetworkInfo on = cm.getActiveNetworkInfo();
		// Reports wifi as disconnected, so the change below cannot reach the server yet.
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		tapRow(0, 0.01f);
		click(R.id.panel_mutil_read);
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list shows the mail as read at once.
				return list.mAdapter.getUnreadMessagesCount() == 0;
			}
		}));
		// The server still has the mail as unread while offline.
		server(uid, "inbox", 0, null);
		Shadows.shadowOf(cm).setActiveNetworkInfo(on);
		// With the network back, a refresh sends the pending read flag to the server.
		list.onRefresh();
		server(uid, "inbox", 1, null);
	}
}
