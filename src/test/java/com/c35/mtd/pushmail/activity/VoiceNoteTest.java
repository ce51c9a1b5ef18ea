/*
 * Tests the compose screen's hold-to-talk recorder under Robolectric, so every test starts with
 * the talk button ready. setUp logs in alice and bob, opens compose as alice and switches its
 * bottom bar to recording. press sends the down event, writes 1600 bytes to the file
 * compose.recordFile names, and then sleeps for the hold time; touch sends one event to the
 * button. The first test checks the button labels, the attached note's tile, playback through
 * ShadowMediaPlayer and delivery to bob. The second checks that a press that is too short and a
 * slide-up cancel both attach nothing.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.store.C35Store;

import stubs.StandInServer;

/** Voice notes recorded by holding the compose screen's talk button, played back and sent. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

	private StandInServer server;
	private Account alice;
	private Account bob;
	/**
	 * Built in setUp for alice; the tests read recordFile, tooshortLayout, ivMic and cancleLayout
	 * straight from it.
	 */
	private MessageCompose compose;
	/**
	 * This is the talk button, and every touch event goes to it.
	 */
	private View button;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		alice = AppTestSupport.login("alice@mail.example", "pa");
		bob = AppTestSupport.login("bob@mail.example", "pb");
		// The app's folder on the card, which logging in through the login screen makes.
		new File(GlobalConstants.RECORD_PATH).getParentFile().mkdirs();
		compose = Robolectric.buildActivity(MessageCompose.class,
				MessageCompose.getActionComposeIntent(RuntimeEnvironment.getApplication(), alice)).setup().get();
		// Switches the bottom bar to recording so that the talk button exists before it is looked
		// up.
		compose.findViewById(R.id.message_compose_bottom_soundrecording).performClick();
		button = compose.findViewById(R.id.message_compose_bottom_record_button);
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	private void touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, and x is fixed at 10. Only y changes: a move from
		// 200 up to 100 is the slide-up case in the second test.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	/** Presses the button, lets the recorder write the note, and holds for at least ms of real time. */
	private File press(long ms) throws Exception {
		touch(MotionEvent.ACTION_DOWN, 200);
		// The file is written after the down event, at whatever compose.recordFile names at that
		// point; its 1600 bytes are checked again on bob's side.
		FileOutputStream out = new FileOutputStream(compose.recordFile);
		out.write(new byte[1600]);
		out.close();
		// A hold of 1100 ms gives a one-second note, shown on the tile as 1 "; 0 gives the
		// too-short case.
		Thread.sleep(ms);
		return compose.recordFile;
	}

	private int icon(View tile) {
		ImageView iv = (ImageView) tile.findViewById(R.id.message_compose_img_attImg);
		// Compares the resource id the drawable was loaded from, so sound_stop can be told from
		// sound_record.
		return Shadows.shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void heldButtonRecordsANoteThatPlaysAndIsSent() throws Exception {
		File note = press(1100);
		// After the hold and before the release, the label shows the release prompt.
		assertEquals("Release to finish", ((TextView) compose.findViewById(R.id.message_compose_record_tv_btn)).getText().toString());
		touch(MotionEvent.ACTION_UP, 200);
		assertEquals("Hold to talk", ((TextView) compose.findViewById(R.id.message_compose_record_tv_btn)).getText().toString());
		// The recorder's level is polled on another thread until the button is released.
		assertTrue(AppTestSupport.waitFor(() -> !AppTestSupport.running("RecordAmplitudeTask")));
		// The cancel icon's tag holds the tile view of the attached note.
		View tile = (View) compose.findViewById(R.id.message_compose_img_attCancel).getTag();
		assertEquals(note.getName(), ((TextView) tile.findViewById(R.id.message_compose_tv_attName)).getText().toString());
		assertEquals("1 \"", ((TextView) tile.findViewById(R.id.message_compose_tv_attSize)).getText().toString());

		// Tapping the note plays it (stop icon); at its end the icon turns back.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		tile.performClick();
		assertEquals(R.drawable.sound_stop, icon(tile));
		// Advancing the looper 1100 ms goes past the 1000 ms duration, so the playback ends and
		// the icon turns back.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.sound_record, icon(tile));
		// Again: plays from the start; a tap while playing stops it.
		tile.performClick();
		assertEquals(R.drawable.sound_stop, icon(tile));
		tile.performClick();
		assertEquals(R.drawable.sound_record, icon(tile));

		((TextView) compose.findViewById(R.id.address_view_input)).setText("bob@mail.example");
		((TextView) compose.findViewById(R.id.message_compose_et_subject)).setText("Note");
		compose.findViewById(R.id.message_compose_title_send_mail).performClick();
		final C35Store store = C35Store.getInstance(bob);
		// Sending is asynchronous, so bob's server inbox is polled until the mail arrives.
		assertTrue(AppTestSupport.waitFor(() -> !store.getMailIds("inbox").isEmpty()));
		// Only one mail is fetched, the only one in bob's inbox here; its first attachment is the
		// note.
		List<C35Message> list = store.getMailList("inbox", null, 1);
		C35Attachment got = store.getMail(list.get(0).getMailId()).getAttachs().get(0);
		assertEquals(note.getName(), got.getFileName());
		assertEquals(1600, got.getFileSize());
	}

	@Test
	public void shortOrSlidUpPressAttachesNothing() throws Exception {
		// A hold of zero length brings up the too-short notice, which must be gone after 800 ms of
		// looper time.
		press(0);
		touch(MotionEvent.ACTION_UP, 200);
		assertEquals(View.VISIBLE, compose.tooshortLayout.getVisibility());
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, compose.tooshortLayout.getVisibility());

		press(1100);
		// 1000 ms of looper time while the button is still held lets the microphone view show.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, compose.ivMic.getVisibility());
		// Two moves are sent: the first at the down event's y, the second 100 px higher, which
		// shows the cancel layout. Releasing there cancels the note.
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_MOVE, 100);
		assertEquals(View.VISIBLE, compose.cancleLayout.getVisibility());
		touch(MotionEvent.ACTION_UP, 100);
		assertEquals(View.GONE, compose.cancleLayout.getVisibility());
		// No attachment-name view exists, so neither press attached anything.
		assertNull(compose.findViewById(R.id.message_compose_tv_attName));
	}
}
