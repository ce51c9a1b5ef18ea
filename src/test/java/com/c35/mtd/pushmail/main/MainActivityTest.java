package com.c35.mtd.pushmail.main;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.ExperienceRegSelectActivity;
import com.c35.mtd.pushmail.activity.LoginActivity;
import com.c35.mtd.pushmail.activity.NaviIntroActivity;

import stubs.StandInServer;

/** The launcher: the guide on a fresh install, then the trial chooser, which leads on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa");
		// screens left on the stack by an earlier test would make the launcher skip its start-up
		ActivityStackManager.getInstance().popAllActivities();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** Waits for the next started activity and returns its class name. */
	static String next() throws Exception {
		final Intent[] started = new Intent[1];
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0] == null ? null : started[0].getComponent().getClassName();
	}

	@Test
	public void freshInstallShowsTheGuideThenTheChooserAndTheGuideOnlyOnce() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(NaviIntroActivity.class.getName(), next());
		ActivityController<NaviIntroActivity> guide = Robolectric.buildActivity(NaviIntroActivity.class).setup();
		guide.get().onBackPressed();
		assertTrue(guide.get().isFinishing());
		// a new user sees the trial chooser, whose login option opens the login screen
		assertEquals(ExperienceRegSelectActivity.class.getName(), next());
		ExperienceRegSelectActivity chooser = Robolectric.buildActivity(ExperienceRegSelectActivity.class).setup().get();
		chooser.findViewById(R.id.experience_select_login).performClick();
		assertEquals(LoginActivity.class.getName(), next());

		// the next start, still without accounts, goes straight to the chooser
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(ExperienceRegSelectActivity.class.getName(), next());
	}
}
