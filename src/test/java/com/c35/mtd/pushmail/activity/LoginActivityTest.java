/*
 * Tests the login screen against a server holding only alice. A good password, with the address
 * typed in mixed case, starts MessageList and makes the lower-cased address the default account. A
 * wrong password toasts verification_fails and saves no account. Blank or malformed input and a
 * missing network stop before any request. open resets LoginActivity's static fields first, and
 * toast and waitForToast are package-level helpers that ExperienceRegTest also uses.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;

import stubs.StandInServer;

/** The login screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa");
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** The login screen as the launcher opens it (a trial registration may have left fromOther set). */
	private Activity open() {
		// Both fields are static, so values left by another test or a registration flow would
		// otherwise carry into this activity.
		LoginActivity.fromOther = false;
		LoginActivity.mAccount = null;
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void login(Activity login, String email, String password) {
		((TextView) login.findViewById(R.id.acc_email_address_edit)).setText(email);
		((TextView) login.findViewById(R.id.acc_email_password_edit)).setText(password);
		login.findViewById(R.id.acc_login).performClick();
	}

	/**
	 * Reads the text of the latest toast's custom view through R.id.toast_text, or returns null
	 * when no toast has been shown.
	 */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/**
	 * Polls until the latest toast has this text; text is the receiver of equals, so while no
	 * toast exists the poll just keeps waiting.
	 */
	static boolean waitForToast(final String text) throws Exception {
		return AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	@Test
	public void goodPasswordReachesTheInbox() throws Exception {
		login(open(), "Alice@mail.example", "pa");
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll pops one recorded start, so a start of another class is consumed and
				// the next poll looks at the following one.
				Intent i = Shadows.shadowOf(app).getNextStartedActivity();
				return i != null && MessageList.class.getName().equals(i.getComponent().getClassName());
			}
		}));
		C35AccountManager accounts = C35AccountManager.getInstance();
		assertEquals("alice@mail.example", accounts.getAccount(accounts.getDefaultAccountUuid()).getEmail());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndSavesNoAccount() throws Exception {
		Activity login = open();
		login(login, "alice@mail.example", "nope");
		assertTrue(waitForToast(app.getString(R.string.verification_fails)));
		// No stored account is left after the failed login, and the screen stays open for another
		// try.
		assertEquals(0, C35AccountManager.getInstance().getAccountsFromSP().size());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void emptyOrMalformedFieldsOrNoNetworkStopBeforeAnyRequest() throws Exception {
		Activity login = open();
		// A password of only spaces counts as blank, and the check is immediate, so toast() is
		// read at once.
		login(login, "alice@mail.example", "   ");
		assertEquals(app.getString(R.string.login_activity_blank_error), toast());
		login(login, "alice.mail.example", "pa");
		assertEquals(app.getString(R.string.login_activity_validation_invalid_email_address_error), toast());
		// mAccount stays null, so no account object was built for either rejected input, and
		// nothing was started.
		assertNull(LoginActivity.mAccount);
		assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());

		// offline: the no-connection screen instead of a request; its close button closes it
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With the active network set to null, the same valid input now opens
		// ShowNoConnectionActivity instead of logging in.
		login(login, "alice@mail.example", "pa");
		assertNull(LoginActivity.mAccount);
		Intent noConnection = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ShowNoConnectionActivity.class.getName(), noConnection.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(ShowNoConnectionActivity.class, noConnection).setup().get();
		screen.findViewById(R.id.button_cancel).performClick();
		assertTrue(screen.isFinishing());
		// The static isAlive flag must read false once the cancel button has closed the screen.
		assertTrue(!ShowNoConnectionActivity.isAlive());
	}
}
