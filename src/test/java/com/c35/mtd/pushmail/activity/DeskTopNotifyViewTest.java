/*
 * Drives the floating new-mail window. Bob sends two mails, alice's inbox is synchronized, and the
 * local copies are handed newest first to EmailApplication.showPushWindow. The window is then
 * looked up in messageMap under alice's uuid. A ringing call moves it through wmParams.y, a swipe
 * on a row opens its back panel whose button deletes the mail from the local inbox, and a tap on
 * the remaining row starts MessageViewActivity and drops the window from the map. setUp clears the
 * static messageMap, myFV and DeskTopNotifyView.messages so no window or mail from an earlier test
 * is seen.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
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
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/** The desktop pop-up of new mail: it lists the mails, a swipe takes one away, a tap opens one; a call hides it. */
@RunWith(RobolectricTestRunner.class)
public class DeskTopNotifyViewTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		EmailApplication.messageMap.clear();
		EmailApplication.myFV = null;
		DeskTopNotifyView.messages.clear();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/**
	 * Builds a touch at horizontal position x and a fixed y of 20, with down time and event time
	 * both now; the last argument is the meta state, 0.
	 */
	private static MotionEvent touch(int action, float x) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 20, 0);
	}

	@Test
	public void newMailWindowListsSlidesOneAwayAndOpensTheOther() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		for (String subject : new String[] { "One", "Two" }) {
			C35Message m = new C35Message();
			m.setSubject(subject);
			m.setFrom("bob@mail.example");
			m.setTo(Arrays.asList("alice@mail.example"));
			m.setPlainText(subject + " text");
			C35Store.getInstance(bob).sendMail(m);
		}
		final boolean[] synced = { false };
		// The sync runs asynchronously; its finished callback sets the one-element array, which
		// the lambda below can read because the array reference is effectively final.
		MessagingController.getInstance(app).synchronizeMailbox(alice, EmailApplication.MAILBOX_INBOX, new MessagingListener() {
			@Override
			public void synchronizeMailboxFinished(Account account, String folder, int total) {
				synced[0] = true;
			}
		}, null, null);
		assertTrue(AppTestSupport.waitFor(() -> synced[0]));
		final LocalStore local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
		List<String> uids = local.getUids(alice, "inbox");
		ArrayList<C35Message> mails = new ArrayList<C35Message>();
		// The uids are walked from the last index down, so the list passed on is in reverse store
		// order; the check that row 0 starts with Two relies on this order putting the newer mail
		// first.
		for (int i = uids.size() - 1; i >= 0; i--) {
			mails.add(local.getC35Message(alice, uids.get(i)));
		}

		EmailApplication.showPushWindow(mails, alice);
		assertTrue(AppTestSupport.waitFor(() -> EmailApplication.messageMap.containsKey(alice.getUuid())));
		View window = EmailApplication.messageMap.get(alice.getUuid());
		final ListView list = (ListView) window.findViewById(R.id.mlist);
		// Rows are created after the window is shown, so the child count is polled rather than
		// read once.
		assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2));
		String first = ((TextView) list.getChildAt(0).findViewById(R.id.line2_desktop_subject_id)).getText().toString();
		assertTrue(first, first.startsWith("Two"));

		// a call moves the window off the screen, hanging up brings it back
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The window's y is expected at -8000 while ringing and back at 0 once idle; both values
		// are read straight after setCallState, with no wait.
		assertEquals(-8000, EmailApplication.wmParams.y);
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(0, EmailApplication.wmParams.y);

		// swipe the newest away, then confirm its removal
		View row = list.getChildAt(0);
		// The swipe starts at x 5 and moves to half and then nine tenths of the row width; for a
		// row 480 wide that is 5, 240 and 432, and the release at the far point is expected to
		// open the row's back panel.
		float w = row.getWidth();
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, w * 0.5f));
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, w * 0.9f));
		row.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w * 0.9f));
		// After the swipe both rows are still there; only back_ll becomes visible, and the mail is
		// removed only when back_view is clicked.
		assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2
				&& list.getChildAt(0).findViewById(R.id.back_ll).getVisibility() == View.VISIBLE));
		list.getChildAt(0).findViewById(R.id.back_view).performClick();
		assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1));
		// The deletion reaches the local store: one uid is left, and it belongs to the older mail,
		// One.
		assertEquals(1, local.getUids(alice, "inbox").size());
		assertEquals("One", local.getC35Message(alice, local.getUids(alice, "inbox").get(0)).getSubject());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.line2_desktop_subject_id)).getText().toString().startsWith("One"));

		// a tap opens the other mail and closes the window
		list.getChildAt(0).findViewById(R.id.drag_target_rl).performClick();
		// The application shadow records started intents, and this pops the one caused by the tap,
		// which must name MessageViewActivity.
		Intent open = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MessageViewActivity.class.getName(), open.getComponent().getClassName());
		assertFalse(EmailApplication.messageMap.containsKey(alice.getUuid()));
	}
}
