/*
 * Exercises the two trial registration flows, a personal account and an own domain with a mailbox,
 * against a server holding only alice. Each test builds a registration activity, types into its
 * fields and clicks submit. started drains recorded activity starts until one of the wanted class
 * appears, and logsIn builds LoginActivity from that intent and expects MessageList to start with
 * the new address as the default account. Failure paths are checked through the toast helpers of
 * LoginActivityTest.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;

import stubs.StandInServer;

/**
 * The trial registration screens against the stand-in. The launcher opens the trial chooser
 * (ExperienceRegSelectActivity) when there is no account (MainActivityTest); here the screens are
 * started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceRegTest {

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

	/** The next activity the app starts, once it is of class c (others are skipped). */
	private Intent started(final Class<?> c) throws Exception {
		// The one-element array lets the callable hand back the intent it finds; waitFor's own
		// result is ignored, so a timeout shows up as a null return.
		final Intent[] found = new Intent[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				// Each pass pops recorded starts until one matches c or none are left; starts of
				// other classes are dropped for good, and the found[0] check ends the loop right
				// after a match.
				while (found[0] == null && (i = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
					found[0] = c.getName().equals(i.getComponent().getClassName()) ? i : null;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The login screen the registration opened validates the new account and opens its inbox. */
	private void logsIn(String email) throws Exception {
		Intent login = started(LoginActivity.class);
		assertNotNull(login);
		// The login screen is built from the intent the registration produced, and setup alone,
		// with no click, is expected to lead on to MessageList.
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		assertNotNull(started(MessageList.class));
		C35AccountManager accounts = C35AccountManager.getInstance();
		assertEquals(email, accounts.getAccount(accounts.getDefaultAccountUuid()).getEmail());
	}

	@Test
	public void trialAccountIsRegisteredAndLogsIn() throws Exception {
		Activity reg = Robolectric.buildActivity(ExperienceRegPersionActivity.class).setup().get();
		type(reg, R.id.experience_reg_account, "Newbie");
		reg.findViewById(R.id.experience_reg_submit).performClick();
		logsIn("newbie@mail.example");
	}

	@Test
	public void emptyOrTakenTrialNameShowsItsMessage() throws Exception {
		Activity reg = Robolectric.buildActivity(ExperienceRegPersionActivity.class).setup().get();
		// Submitting with the name empty gives the empty-name toast straight away, so toast() is
		// read without waiting.
		reg.findViewById(R.id.experience_reg_submit).performClick();
		assertEquals(app.getString(R.string.experience_account_empty), LoginActivityTest.toast());
		type(reg, R.id.experience_reg_account, "alice");
		reg.findViewById(R.id.experience_reg_submit).performClick();
		// alice already exists on the server, so registration fails after a request; that toast is
		// waited for, and no activity may have been started.
		assertTrue(LoginActivityTest.waitForToast(app.getString(R.string.register_account_failed)));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void trialDomainAndItsMailboxAreRegisteredAndLogIn() throws Exception {
		Activity reg = Robolectric.buildActivity(ExperienceRegDomainActivity.class).setup().get();
		type(reg, R.id.experience_regdomain_edit, "NewCo.example");
		reg.findViewById(R.id.experience_regdomain_submit).performClick();
		Intent success = started(ExperienceRegDomainSuccessActivity.class);
		// The domain typed as NewCo.example comes back lower-cased in the domain extra, and exist
		// is the string false for a domain not yet registered.
		assertEquals("newco.example", success.getStringExtra("domain"));
		assertEquals("false", success.getStringExtra("exist"));

		Activity box = Robolectric.buildActivity(ExperienceRegDomainSuccessActivity.class, success).setup().get();
		type(box, R.id.experience_domain_account, "boss");
		type(box, R.id.experience_domain_pwd, "pw1");
		type(box, R.id.experience_domain_tel, "5550100");
		box.findViewById(R.id.experience_domain_submit).performClick();
		logsIn("boss@newco.example");
	}

	@Test
	public void takenDomainGoesOnToItsMailboxesAndTakenMailboxShowsItsMessage() throws Exception {
		Activity reg = Robolectric.buildActivity(ExperienceRegDomainActivity.class).setup().get();
		reg.findViewById(R.id.experience_regdomain_submit).performClick();
		assertEquals(app.getString(R.string.regdomain_not_empty), LoginActivityTest.toast());
		type(reg, R.id.experience_regdomain_edit, "newco.example");
		reg.findViewById(R.id.experience_regdomain_submit).performClick();
		assertNotNull(started(ExperienceRegDomainSuccessActivity.class));
		// a second request for the same domain
		reg = Robolectric.buildActivity(ExperienceRegDomainActivity.class).setup().get();
		type(reg, R.id.experience_regdomain_edit, "newco.example");
		reg.findViewById(R.id.experience_regdomain_submit).performClick();
		// Registering newco.example a second time still leads to the mailbox screen, now with
		// exist set to the string true.
		Intent success = started(ExperienceRegDomainSuccessActivity.class);
		assertEquals("true", success.getStringExtra("exist"));

		Activity box = Robolectric.buildActivity(ExperienceRegDomainSuccessActivity.class, success).setup().get();
		type(box, R.id.experience_domain_account, "boss");
		// With a mailbox name but no password the not-empty toast appears at once.
		box.findViewById(R.id.experience_domain_submit).performClick();
		assertEquals(app.getString(R.string.reg_not_empty), LoginActivityTest.toast());
		type(box, R.id.experience_domain_pwd, "pw1");
		box.findViewById(R.id.experience_domain_submit).performClick();
		assertNotNull(started(LoginActivity.class));
		// Submitting the same mailbox again after it was created is expected to fail with the
		// exists toast, after a request.
		box.findViewById(R.id.experience_domain_submit).performClick();
		assertTrue(LoginActivityTest.waitForToast(app.getString(R.string.domain_register_exists)));
	}
}
