/*
 * Drives the search screen to check server search, local search without network, the search
 * history, an empty word, a missing account and paging. setUp starts a server with Alice and Bob
 * and logs both in. The static helpers mail, sync, networkOff, found and toast are shared with
 * other tests and read screen state through polling. search types a word into the screen's edit
 * field and clicks the search button; results are read from the screen's adapter.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.C35Store;

import stubs.StandInServer;

/** The search screen: a word found on the server and locally, the history, an empty word, paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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

	/**
	 * Builds a plain-text mail from the sender's address to one recipient and sends it through the
	 * sender's store.
	 */
	static void mail(Account from, String to, String subject, String text) throws Exception {
		C35Message m = new C35Message();
		m.setSubject(subject);
		m.setFrom(from.getEmail());
		m.setTo(Arrays.asList(to));
		m.setPlainText(text);
		C35Store.getInstance(from).sendMail(m);
	}

	/** Brings the account's inbox into the local store. */
	static void sync(Account account) throws Exception {
		// A local captured by the listener can't be reassigned, so the finished flag lives in a
		// one-element array the listener writes to.
		final boolean[] done = { false };
		MessagingController.getInstance((Application) RuntimeEnvironment.getApplication()).synchronizeMailbox(account,
				EmailApplication.MAILBOX_INBOX, new MessagingListener() {
					@Override
					public void synchronizeMailboxFinished(Account a, String folder, int total) {
						done[0] = true;
					}
				}, null, null);
		// Fails the caller if synchronizeMailboxFinished is not seen while waiting.
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		}));
	}

	static void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity manager report no network, so later
		// searches run against the local store.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	static boolean found(final SearchActivity a, final int count) throws Exception {
		return AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// True only once the result count equals count exactly, so waiting for 20 fails if
				// 21 arrive first.
				return a.mAdapter.getMessages().size() == count;
			}
		});
	}

	/** Waits for the toast with that text as the latest. */
	static boolean toast(final int resId) throws Exception {
		return AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The null check covers the time before any toast; the text is read from the
				// toast_text view of the toast's layout.
				return ShadowToast.getLatestToast() != null && RuntimeEnvironment.getApplication().getString(resId)
						.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
			}
		});
	}

	private static void search(SearchActivity a, String word) {
		a.mEtKeyWordEdit.setText(word);
		a.findViewById(R.id.tv_searchactivity_search_button).performClick();
	}

	private static SearchActivity open() {
		// Built without an intent and run through setup, so the screen reaches its resumed state.
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	@Test
	public void wordOfAMailFindsItOnTheServer() throws Exception {
		mail(bob, "alice@mail.example", "Budget", "bring the zebra report");
		mail(bob, "alice@mail.example", "Lunch", "at noon");
		SearchActivity a = open();
		search(a, "zebra");
		assertTrue(found(a, 1));
		assertEquals("Budget", a.mAdapter.getMessages().get(0).getSubject());
	}

	@Test
	public void withoutNetworkTheLocalMailsAreSearchedInTheRangeChosen() throws Exception {
		mail(bob, "alice@mail.example", "Budget", "bring the zebra report");
		sync(alice);
		networkOff();
		SearchActivity a = open();
		// The content range searches mail bodies; "zebra" appears only in the body, so the subject
		// range below finds nothing.
		a.findViewById(R.id.ll_searchActivitySearchRangeContent).performClick();
		search(a, "zebra");
		assertTrue(found(a, 1));
		a.findViewById(R.id.ll_searchActivitySearchRangeSubject).performClick();
		search(a, "zebra");
		assertTrue(toast(R.string.notice_search_no_data));
		assertEquals(0, a.mAdapter.getMessages().size());
	}

	@Test
	public void historyListsNewestFirstAndClears() throws Exception {
		SearchActivity a = open();
		search(a, "alpha");
		assertTrue(toast(R.string.notice_search_no_data));
		// Both searches raise the same toast, so clearing the toasts makes the second wait depend
		// on a new toast.
		ShadowToast.reset();
		search(a, "beta");
		assertTrue(toast(R.string.notice_search_no_data));

		SearchActivity b = open();
		// A new screen reads the history back newest first.
		assertEquals(Arrays.asList("beta", "alpha"), b.mListHistoryMessages);
		assertEquals(View.VISIBLE, b.mRelativeLayoutSearchHistoryView.getVisibility());
		b.findViewById(R.id.iv_searchActivitySearchHistoryDelete).performClick();
		assertTrue(b.mController.getSearchHistoryKeyword(alice).isEmpty());
		assertEquals(View.GONE, b.findViewById(R.id.rl_searchActivitySearchHistroyHint).getVisibility());
		// the same screen stays, with no empty result list, and leaves the activity stack at once
		assertEquals(View.GONE, b.findViewById(R.id.lv_messagelist_view).getVisibility());
		// Popping b must leave another screen as the stack's current activity.
		ActivityStackManager.getInstance().popActivity(b);
		assertNotSame(b, ActivityStackManager.getInstance().currentActivity());
	}

	@Test
	public void withoutAnAccountTheMainScreenOpensInstead() throws Exception {
		C35AccountManager.getInstance().deleteAccount(alice);
		C35AccountManager.getInstance().deleteAccount(bob);
		// Only create runs: with no account left, the screen finishes itself and starts
		// MainActivity.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).create().get();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyWordStartsNoSearch() throws Exception {
		SearchActivity a = open();
		// A word of only spaces counts as empty, so no search runs and no history is kept.
		search(a, "   ");
		assertTrue(toast(R.string.searchKey_cannot_be_empty));
		assertEquals(View.GONE, a.mListView.getVisibility());
		assertTrue(a.mController.getSearchHistoryKeyword(alice).isEmpty());
	}

	@Test
	public void resultsComeInPagesOfTwentyFromTheServerAndLocally() throws Exception {
		// 21 mails make the results one page of 20 plus one more: 21 - 20 = 1 on the second page.
		for (int i = 0; i < 21; i++) {
			mail(bob, "alice@mail.example", "Memo " + i, "weekly memo");
		}
		SearchActivity a = open();
		search(a, "memo");
		assertTrue(found(a, 20));
		a.onLoadMoreMessages();
		assertTrue(found(a, 21));
		// the mails found are kept: the same pages come from the local store
		networkOff();
		search(a, "memo");
		assertTrue(found(a, 20));
		a.onLoadMoreMessages();
		assertTrue(found(a, 21));
	}
}
