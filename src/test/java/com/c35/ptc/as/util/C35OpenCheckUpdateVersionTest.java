/*
 * Checks the update offer under Robolectric against a server given one app entry: the test app's
 * package name, the version code 99, the version name 9.9 and a force flag. The check must open
 * the offer screen with the package and version name. With force 0, the cancel button shows, and
 * confirming finishes the screen and starts C35OpenDownloadService. That service is then run by
 * hand and must pass a downloaded zip to the installer. With force 1, cancel is hidden, and
 * confirming also empties the ActivityStackManager stack.
 */
package com.c35.ptc.as.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;

import stubs.StandInServer;

/** The update check against the stand-in's update server: the offer is shown and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class C35OpenCheckUpdateVersionTest {

	/**
	 * These three fields are set by start(), which each test calls first.
	 */
	private StandInServer server;
	private Application app;
	private ShadowApplication shadow;

	/**
	 * force is the last field of the app entry. The tests pass 0 and 1 and expect the cancel
	 * button shown and hidden, respectively.
	 */
	private void start(String force) throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The app entry reuses the running app's own package name, so a check made for this
		// package finds it.
		server = AppTestSupport.startServer("alice@mail.example:pa", "app=" + app.getPackageName() + ":99:9.9:" + force);
		shadow = Shadows.shadowOf(app);
		// a phone has the app's folder under the data directory: the download is saved there
		new File(Environment.getDataDirectory(), "data/" + app.getPackageName()).mkdirs();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** Asks the server as the settings and the start do; returns the offer screen it opens. */
	private C35OpenUpDataVersionActivity offer() {
		C35OpenCheckUpdateVersion.upDataVersion(app, true);
		// The activity is only recorded, not run, so the screen is built from the recorded intent
		// with its extras.
		Intent shown = shadow.getNextStartedActivity();
		assertEquals(C35OpenUpDataVersionActivity.class.getName(), shown.getComponent().getClassName());
		C35OpenUpDataVersionActivity screen = Robolectric.buildActivity(C35OpenUpDataVersionActivity.class, shown).setup().get();
		// The expected name is the package name followed directly by the version name, with no
		// separator.
		assertEquals(app.getPackageName() + "9.9", ((TextView) screen.findViewById(R.id.as_openup_update_name)).getText().toString());
		return screen;
	}

	@Test
	public void offeredUpdateIsShownDownloadedAndHandedToTheInstaller() throws Exception {
		start("0");
		C35OpenUpDataVersionActivity screen = offer();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel_update).getVisibility());
		screen.findViewById(R.id.cofirm_download).performClick();
		assertTrue(screen.isFinishing());
		// Confirming records a service start; the service is built from that intent below, so it
		// sees the same extras.
		Intent service = shadow.getNextStartedService();
		assertEquals(C35OpenDownloadService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(C35OpenDownloadService.class, service).create().startCommand(0, 1);
		// The download runs in the background, so this waits for the installer intent without
		// removing it. The next line takes it.
		assertTrue(AppTestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null));
		Intent install = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saved file must be at the path C35OpenGlobalForApp gives for the local APK.
		assertEquals(C35OpenGlobalForApp.getLocalApkPath(app), apk.getPath());
		// the stand-in's made-up package is a zip
		byte[] head = java.nio.file.Files.readAllBytes(apk.toPath());
		// Besides the two zip signature bytes, the file must be longer than 100 bytes, so an empty
		// or short body fails.
		assertTrue(head.length > 100 && head[0] == 'P' && head[1] == 'K');

		// the installed version is newer than nothing: a second check with the same version says nothing
		C35OpenCheckUpdateVersion.requestData(app.getPackageName(), 99, app, true);
		// A check with the offered version code itself must start no activity. The installer
		// intent was already taken, so null here means nothing new was recorded.
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void forcedUpdateCannotBeCancelledAndItsDownloadExitsTheApp() throws Exception {
		start("1");
		// A plain activity on the ActivityStackManager stack plays an open screen of the app,
		// which the forced download must finish.
		Activity inbox = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityStackManager.getInstance().pushActivity(inbox);
		C35OpenUpDataVersionActivity screen = offer();
		assertEquals(View.GONE, screen.findViewById(R.id.cancel_update).getVisibility());
		screen.findViewById(R.id.cofirm_download).performClick();
		// The download service is started here but not run, because this test only checks the
		// exit.
		assertEquals(C35OpenDownloadService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		assertTrue(inbox.isFinishing());
		// Finishing the pushed activity is not enough; the stack must end up empty.
		assertTrue(ActivityStackManager.getInstance().isActivityStackEmpty());
	}
}
