package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.view.LocusPassWordView;

import stubs.StandInServer;

/** The gesture lock: set in the safety settings, asked for when the inbox opens, reset with the mail password. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa");
		AppTestSupport.login("alice@mail.example", "pa");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** Draws a pattern through the points given (0..8, row by row) on a 300 x 300 pad. */
	private static void draw(Activity screen, int... points) {
		LocusPassWordView pad = (LocusPassWordView) screen.findViewById(R.id.lpwv);
		pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pad.layout(0, 0, 300, 300);
		pad.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 50 + 100 * (points[i] % 3), 50 + 100 * (points[i] / 3), 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP, 1, 299, 0));
	}

	private static String notice(Activity screen) {
		return ((TextView) screen.findViewById(R.id.text_notice)).getText().toString();
	}

	/** Opens the inbox as the app does at its start; returns the lock screen it asks with. */
	private static SetPasswordActivity openApp() {
		GlobalVariable.setCheckPassword(true);
		Intent intent = new Intent().putExtra("folderName", "inbox").putExtra("folderId", "inbox");
		MessageList inbox = Robolectric.buildActivity(MessageList.class, intent).setup().get();
		Intent ask = Shadows.shadowOf(inbox).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), ask.getComponent().getClassName());
		return Robolectric.buildActivity(SetPasswordActivity.class, ask).setup().get();
	}

	@Test
	public void gestureLockIsSetAskedForAndResetWithTheMailPassword() throws Exception {
		SettingSafe safe = Robolectric.buildActivity(SettingSafe.class).setup().get();
		safe.findViewById(R.id.account_safe_password).performClick();
		SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class,
				Shadows.shadowOf(safe).getNextStartedActivity()).setup().get();
		draw(set, 0, 1, 2, 5);
		assertEquals(set.getString(R.string.gesture_password_setup_notice2), notice(set));
		// a different second drawing is refused; the screen starts over from its first step
		draw(set, 0, 3, 6, 7);
		assertEquals(set.getString(R.string.gesture_password_setup_error_notice), notice(set));
		assertFalse(set.isFinishing());
		set.findViewById(R.id.text_reinstall).performClick();
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		assertTrue(EmailApplication.getCurrentAccount().isCheckPassword());

		// opening the app asks for it: a wrong pattern counts down, the right one lets in
		SetPasswordActivity ask = openApp();
		draw(ask, 0, 4, 8, 7);
		assertEquals(String.format(ask.getString(R.string.gesture_password_error_notice), 2), notice(ask));
		draw(ask, 0, 1, 2, 5);
		assertTrue(ask.isFinishing());

		// three wrong patterns ask for the mail password
		ask = openApp();
		for (int i = 0; i < 3; i++) {
			draw(ask, 8, 7, 6, 3);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// so does the forgot link: a wrong or empty password is refused, the right one turns the lock off
		ask = openApp();
		ask.findViewById(R.id.text_forget_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText entry = (EditText) dialog.findViewById(R.id.dialog_login_edit_password);
		entry.setText("wrong");
		dialog.findViewById(R.id.dialog_login_ok).performClick();
		assertEquals(ask.getString(R.string.verification_fails), toast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_login_ok).performClick();
		assertEquals(ask.getString(R.string.password_null), toast());
		entry.setText("pa");
		dialog.findViewById(R.id.dialog_login_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(ask.isFinishing());
		assertFalse(((LocusPassWordView) ask.findViewById(R.id.lpwv)).verifyPassword("0125"));
		// the next start reads the account back and opens the inbox without asking
		EmailApplication.setCurrentAccount(null);
		GlobalVariable.setCheckPassword(true);
		MessageList inbox = Robolectric.buildActivity(MessageList.class,
				new Intent().putExtra("folderName", "inbox").putExtra("folderId", "inbox")).setup().get();
		assertNull(Shadows.shadowOf(inbox).getNextStartedActivity());
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}
}
