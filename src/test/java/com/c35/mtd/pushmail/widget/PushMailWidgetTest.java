/*
 * Drives the home-screen widget from start to finish under Robolectric. One account sends two
 * mails to another account. The receiving account then logs in through the login screen, and the
 * test hands every recorded PushMailService start to a single service instance until the widget
 * shows the newer subject. It then clicks the widget's next, delete and title views and checks the
 * shown subject, the local inbox and the started activity. Last, it turns on the gesture lock and
 * expects the locked label with the delete button hidden.
 */
package com.c35.mtd.pushmail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.LoginActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/** The home-screen widget: the newest inbox mail once fetched, next, delete, opening the app, and the gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class PushMailWidgetTest {

	/**
	 * Created before each test and stopped after it.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Each argument is an address and a password joined by a colon. The login calls below use
		// the same pairs.
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
	}

	@After
	public void tearDown() throws Exception {
		// @After runs even when an assertion fails, so the server is stopped after a failing test
		// as well.
		AppTestSupport.stop(server);
	}

	@Test
	public void widgetShowsTheNewestMailStepsToTheNextAndDeletes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The sender logs in first, and the mails go out through its store in order. That makes
		// Two the newest mail, which the widget must show first.
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		for (String subject : new String[] { "One", "Two" }) {
			C35Message m = new C35Message();
			m.setSubject(subject);
			m.setFrom("bob@mail.example");
			m.setTo(Arrays.asList("alice@mail.example"));
			m.setPlainText(subject + " text");
			C35Store.getInstance(bob).sendMail(m);
		}
		final ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
		// The widget is created before the receiving account logs in. The wait below passes only
		// once a later update puts the newest subject on it.
		final int id = widgets.createWidget(PushMailWidget.class, R.layout.widget_layout_for_listview);
		// alice logs in: the mail service is told of the added account, fetches her new mail and
		// updates the widget; the timed push registration starts once.
		// The login screen starts as the launcher opens it (a trial registration may have left these set).
		ReflectionHelpers.setStaticField(LoginActivity.class, "fromOther", false);
		ReflectionHelpers.setStaticField(LoginActivity.class, "mAccount", null);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.acc_email_address_edit)).setText("alice@mail.example");
		((TextView) login.findViewById(R.id.acc_email_password_edit)).setText("pa");
		// Under Robolectric, services the app starts through startService are only recorded, not
		// run. That is why the loop below feeds them to the service by hand.
		login.findViewById(R.id.acc_login).performClick();
		final List<String> actions = new ArrayList<String>();
		// One instance receives every start, as a running service would, and it is never destroyed
		// in this test.
		PushMailService service = Robolectric.buildService(PushMailService.class).create().get();
		assertTrue(AppTestSupport.waitFor(() -> {
			Intent i;
			// Each poll drains every recorded start intent. Intents for other services are dropped
			// unanswered, and the action of each PushMailService intent is kept so it can be
			// counted afterwards.
			while ((i = Shadows.shadowOf(app).getNextStartedService()) != null) {
				if (PushMailService.class.getName().equals(i.getComponent().getClassName())) {
					actions.add(i.getAction());
					service.onStartCommand(i, 0, 1);
				}
			}
			// Passes only when the subject view is visible and holds the newest subject, since
			// text() gives null for a hidden view.
			return "Two".equals(text(widgets.getViewFor(id), R.id.subject));
		}));
		assertTrue(actions.contains(PushMailService.ACTION_ACCOUNT_ADD));
		// Counted over every intent drained during the whole wait, so a repeated timer
		// registration from any later update also fails here.
		assertEquals(1, Collections.frequency(actions, "TIMER_REGISTE"));
		final Account alice = EmailApplication.getCurrentAccount();
		assertEquals("alice@mail.example", alice.getEmail());

		// Next steps from the newest mail, Two, to the older one, One.
		widgets.getViewFor(id).findViewById(R.id.widget_down).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "One".equals(text(widgets.getViewFor(id), R.id.subject))));

		// Delete removes the mail shown, One, so the inbox must drop to one uid and the widget
		// must go back to Two.
		widgets.getViewFor(id).findViewById(R.id.widget_del).performClick();
		final LocalStore local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
		assertTrue(AppTestSupport.waitFor(() -> local.getUids(alice, "inbox").size() == 1
				&& "Two".equals(text(widgets.getViewFor(id), R.id.subject))));
		// The remaining mail is checked by its subject, not only by count, so deleting the wrong
		// mail fails here.
		assertEquals("Two", local.getC35Message(alice, local.getUids(alice, "inbox").get(0)).getSubject());

		// the title opens the app on the account's mail
		widgets.getViewFor(id).findViewById(R.id.title_info).performClick();
		// Robolectric only records activity starts, so the check reads the recorded intent's
		// component rather than a running screen.
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// locked by the gesture password: no mail shows
		alice.setCheckPassword(true);
		// Setting the flag triggers nothing by itself in this test, so an update is requested
		// explicitly and then awaited.
		PushMailWidget.forceUpdate();
		assertTrue(AppTestSupport.waitFor(() -> app.getString(R.string.widget_locked_label).equals(
				text(widgets.getViewFor(id), R.id.fail_view_no_msg))));
		// Besides showing the label, the locked widget must hide the delete button.
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_del).getVisibility());
	}

	/**
	 * Returns the text only while the view is VISIBLE, else null, so a hidden view never matches
	 * an expected subject. The id must name a TextView in the widget, or the lookup or the cast
	 * throws.
	 */
	private static String text(View widget, int id) {
		View v = widget.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}
}
