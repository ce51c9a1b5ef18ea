/*
 * Follows one feedback submission from the settings about screen to the server. The intent that
 * SettingAbout starts is used to build the FeedBack activity, and server.feedback() returns each
 * posted form as a map. Sending the untouched prompt must leave nameValues null, so no request was
 * built. Focusing the field clears the prompt; the text is then trimmed and posted with the
 * current account's email, after which the screen finishes and toasts feedback_sent.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

import stubs.StandInServer;

/** Feedback, opened from the about screen, reaches the stand-in's feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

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

	@Test
	public void writtenFeedbackIsPostedAndTheScreenCloses() throws Exception {
		SettingAbout about = Robolectric.buildActivity(SettingAbout.class).setup().get();
		about.findViewById(R.id.set_feedback).performClick();
		Intent opened = Shadows.shadowOf(about).getNextStartedActivity();
		final FeedBack screen = Robolectric.buildActivity(FeedBack.class, opened).setup().get();

		// the prompt alone is not sent
		screen.findViewById(R.id.feedback_send).performClick();
		assertNull(screen.nameValues);

		// the first touch clears the prompt; then the text is sent with the account
		screen.editText.getOnFocusChangeListener().onFocusChange(screen.editText, true);
		assertEquals("", screen.editText.getText().toString());
		screen.editText.setText("  The inbox is quick  ");
		screen.findViewById(R.id.feedback_send).performClick();
		// Posting is asynchronous, so the test waits for the screen to finish before reading what
		// the server got; the spaces around the typed text are gone from the posted content.
		assertTrue(AppTestSupport.waitFor(() -> screen.isFinishing()));
		assertEquals(1, server.feedback().size());
		Map<String, String> posted = server.feedback().get(0);
		assertEquals("The inbox is quick", posted.get("content"));
		assertEquals(EmailApplication.getCurrentAccount().getEmail(), posted.get("email"));
		assertEquals(screen.getString(R.string.feedback_sent), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
	}
}
