/*
 * Opens received and sent mail in the message view against a local server and checks the body,
 * header, attachments, deletion and calendar answer. deliver sends a mail as bob through the
 * server's own HTTP send call and syncs alice's inbox, which leaves the new mail in her local
 * store; open then starts MessageViewActivity on it and waits until its WebView has loaded the
 * body. The sync, post and waitFor helpers are shared by every test, and screen keeps the open
 * activity's controller for tests that take it through its life cycle. Activities the view starts
 * are built from their intents, and their results are handed back by hand.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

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

/** Reading a received mail: its body, its attachment (download, open, save) and a calendar answer. */
@RunWith(RobolectricTestRunner.class)
public class MessageViewActivityTest {

	private StandInServer server;
	private Account alice;
	private Application app;
	/**
	 * The controller of the view screen, kept so a test can pause and resume it.
	 */
	private ActivityController<MessageViewActivity> screen;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		app = (Application) RuntimeEnvironment.getApplication();
		alice = AppTestSupport.login("alice@mail.example", "pa");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/** Bob sends this mail through the stand-in's own send; Alice's inbox is synchronized; returns her copy's uid. */
	private String deliver(JSONObject mail) throws Exception {
		// Logs in as bob over HTTP; the returned ticket authorises the send call below.
		String ticket = post("/login", new JSONObject().put("email", "bob@mail.example").put("password", "pb")).getString("ticket");
		// Alice's inbox ids before the send, so the new mail can be picked out afterwards.
		List<String> before = C35Store.getInstance(alice).getMailIds(EmailApplication.MAILBOX_INBOX);
		// Sets bob as sender; a mail without its own "to" array goes to alice alone.
		mail.put("from", "bob@mail.example").put("to", mail.optJSONArray("to") != null ? mail.get("to") : new JSONArray().put("alice@mail.example"));
		// The send call returns code 0 on success.
		assertEquals(0, post("/mail/send", new JSONObject().put("ticket", ticket).put("mail", mail)).getInt("code"));
		sync(EmailApplication.MAILBOX_INBOX);
		List<String> ids = C35Store.getInstance(alice).getMailIds(EmailApplication.MAILBOX_INBOX);
		// Removing the earlier ids leaves only the mail just delivered.
		ids.removeAll(before);
		return ids.get(0);
	}

	/** Synchronizes a folder of Alice's as the mail list does. */
	private void sync(String folder) throws Exception {
		// A one-element array, so the anonymous listener can set a value the wait reads.
		final boolean[] done = { false };
		MessagingController.getInstance(app).synchronizeMailbox(alice, folder, new MessagingListener() {
			@Override
			public void synchronizeMailboxFinished(Account account, String folder, int total) {
				done[0] = true;
			}
		}, null, null);
		// Waits for the listener's finished call, so the folder is in the local store once this
		// returns.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	private JSONObject post(String path, JSONObject body) throws Exception {
		// Targets the port the server was started on; setDoOutput makes the request a POST with
		// this body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The \A delimiter makes the Scanner return the whole response as one token, which is
		// parsed as JSON.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** Opens the mail as the mail list does, and waits for its body to be shown. */
	private MessageViewActivity open(String uid, final String body, String... folderUids) throws Exception {
		// With no folderUids the list of mails holds just this uid; the last argument is the
		// folder name the view is started with.
		MessageViewActivity.actionView(app, EmailApplication.MAILBOX_INBOX, uid,
				new ArrayList<String>(Arrays.asList(folderUids.length > 0 ? folderUids : new String[] { uid })), EmailApplication.MAILBOX_INBOX);
		// actionView starts the activity from the application, so its intent is taken from the
		// application's shadow.
		screen = Robolectric.buildActivity(MessageViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		final MessageViewActivity activity = screen.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				WebView web = (WebView) activity.findViewById(R.id.webview);
				// Done when the WebView's last loaded data contains the body, which shows the mail
				// was read and rendered.
				return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null
						&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(body);
			}
		});
		return activity;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// A timeout fails the test here instead of leaving it to a later check.
		assertTrue(AppTestSupport.waitFor(condition));
	}

	@Test
	public void attachmentDownloadsOpensAndSavesToTheChosenFolder() throws Exception {
		File file = new File(app.getCacheDir(), "note.txt");
		FileOutputStream out = new FileOutputStream(file);
		// "Hello attachment" is 16 bytes in UTF-8, the length checked after the download and the
		// save.
		out.write("Hello attachment".getBytes("UTF-8"));
		out.close();
		// Uploads the file first; the id returned is what the mail's attachment entry refers to.
		String attachId = C35Store.getInstance(alice).uploadAttachment(file, "note.txt");
		MessageViewActivity activity = open(deliver(new JSONObject().put("subject", "Report").put("plainText", "Body of Report")
				.put("attachments", new JSONArray().put(new JSONObject().put("fileName", "note.txt").put("attachId", attachId)))),
				"Body of Report");

		// The preview button opens the file preview screen.
		activity.findViewById(R.id.attachment_preview).performClick();
		final FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String url = shadowOf(preview.file).getLastLoadedUrl();
				// The preview is shown once its view has loaded a URL containing the server's
				// preview path.
				return url != null && url.contains("/att/preview");
			}
		});
		// back from the preview, which stopped the mail's screen
		screen.pause().stop().restart().resume();

		// The download button fetches the file; the show button becomes visible once it is on the
		// device.
		activity.findViewById(R.id.attachment_download).performClick();
		final View show = activity.findViewById(R.id.attachment_show);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return show.getVisibility() == View.VISIBLE;
			}
		});
		show.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// Opening the downloaded file starts a view intent on its local path.
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The opened file holds all 16 bytes.
		assertEquals(16, new File(opened.getData().getPath()).length());

		activity.findViewById(R.id.attachment_save).performClick();
		// Save starts the directory picker; the picker is built from that intent.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(DirectoryPicker.class, pick).setup().get();
		// OK in the picker sets a result whose filepath extra names the chosen directory.
		picker.findViewById(R.id.directory_picker_ok).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		// Hands the picker's result code and intent back to the mail view.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), result);
		// The saved copy is named after the attachment, inside the chosen directory.
		File saved = new File(result.getStringExtra("filepath"), "note.txt");
		assertEquals(16, saved.length());
	}

	@Test
	public void sentMailShowsItsReaders() throws Exception {
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Message mail = new C35Message();
		mail.setFrom("alice@mail.example");
		mail.setTo(Arrays.asList("bob@mail.example", "carol@mail.example"));
		mail.setSubject("Report");
		String uid = C35Store.getInstance(alice).sendMail(mail);
		// Bob marks every mail in his inbox read, so the server has a reader for the mail alice
		// sent.
		C35Store.getInstance(bob).setFlags(C35Store.getInstance(bob).getMailIds(EmailApplication.MAILBOX_INBOX), "read", true);
		// Syncs alice's Sent folder so the view can find the sent mail locally.
		sync(EmailApplication.MAILBOX_SENTBOX);
		MessageViewActivity.actionView(app, EmailApplication.MAILBOX_SENTBOX, uid, new ArrayList<String>(Arrays.asList(uid)),
				EmailApplication.MAILBOX_SENTBOX);
		MessageViewActivity activity = Robolectric.buildActivity(MessageViewActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertTrue(activity.findViewById(R.id.to_view_reader_title).isShown());
		// The first reader is shown by name, "bob".
		assertEquals("bob", ((TextView) ((ViewGroup) activity.findViewById(R.id.row_layout_reader)).getChildAt(0)).getText().toString());
	}

	@Test
	public void mailWrittenInComposeShowsItsSendersNameAndOpensTheContact() throws Exception {
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		// Bob writes the mail through the compose screen instead of the HTTP send call.
		MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, MessageCompose.getActionComposeIntent(app, bob)).setup().get();
		((TextView) compose.findViewById(R.id.address_view_input)).setText("alice@mail.example");
		((TextView) compose.findViewById(R.id.message_compose_et_subject)).setText("Hi");
		((TextView) compose.findViewById(R.id.message_compose_et_content)).setText("Written in Compose");
		compose.findViewById(R.id.message_compose_title_send_mail).performClick();
		// Waits on the server first, then syncs, so the mail is in alice's local store before it
		// is opened.
		waitFor(() -> !C35Store.getInstance(alice).getMailIds(EmailApplication.MAILBOX_INBOX).isEmpty());
		sync(EmailApplication.MAILBOX_INBOX);
		String uid = C35Store.getInstance(alice).getMailIds(EmailApplication.MAILBOX_INBOX).get(0);
		TextView from = (TextView) open(uid, "Written in Compose").findViewById(R.id.from_view);
		// The From line shows the sender's name, not the full address.
		assertEquals("From: bob", from.getText().toString());
		from.performClick();
		// Tapping From opens a contact screen with the sender's address in the mailAddress extra.
		assertEquals("bob@mail.example", shadowOf(app).getNextStartedActivity().getStringExtra("mailAddress"));
	}

	/** Rows of the unfolded header, as shown. */
	private static String row(MessageViewActivity activity, int id) {
		// Joins the texts of the row's children with no separator, so any ";" in the result is
		// text shown by the children themselves.
		ViewGroup row = (ViewGroup) activity.findViewById(id);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			text.append(((TextView) row.getChildAt(i)).getText());
		}
		return text.toString();
	}

	@Test
	public void unfoldedHeaderListsEachMailsNamedRecipients() throws Exception {
		// Delivered first, so it becomes the second page of the view.
		String second = deliver(new JSONObject().put("subject", "Two").put("plainText", "Second")
				.put("to", new JSONArray().put("Alice <alice@mail.example>")));
		// Has two named To recipients and one named Cc recipient; the second mail has a single To
		// and no Cc.
		String first = deliver(new JSONObject().put("subject", "One").put("plainText", "First")
				.put("to", new JSONArray().put("Alice <alice@mail.example>").put("Carol <carol@mail.example>"))
				.put("cc", new JSONArray().put("Bob <bob@mail.example>")));
		// Opens the first mail with both uids, so the pager holds both mails in that order.
		MessageViewActivity activity = open(first, "First", first, second);
		View unfold = activity.findViewById(R.id.image_unfold);
		// x is the middle of the unfold image; a down event at that x on the header unfolds it.
		int x = (unfold.getLeft() + unfold.getRight()) / 2;
		activity.findViewById(R.id.view_header).dispatchTouchEvent(
				MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
		assertTrue(activity.findViewById(R.id.row_layout_to).isShown());
		// Names and addresses show as Name<address>, with no space.
		assertEquals("Alice<alice@mail.example>;Carol<carol@mail.example>", row(activity, R.id.row_layout_to));
		assertTrue(activity.findViewById(R.id.row_layout_cc).isShown());
		assertEquals("Bob<bob@mail.example>", row(activity, R.id.row_layout_cc));

		((ViewPager) activity.findViewById(R.id.message_details_pager)).setCurrentItem(1);
		// Page 1 is the second mail, whose header lists only alice.
		assertEquals("Alice<alice@mail.example>", row(activity, R.id.row_layout_to));
		// That mail has no Cc, so the whole Cc container is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.to_view_cc_container).getVisibility());
	}

	@Test
	public void itemOfAZipDownloadsAndOpensOnItsOwn() throws Exception {
		File zip = new File(app.getCacheDir(), "pack.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] { "a.txt", "b.txt" }) {
			out.putNextEntry(new ZipEntry(name));
			// Each entry holds "entry " followed by its own name.
			out.write(("entry " + name).getBytes("UTF-8"));
		}
		out.close();
		String attachId = C35Store.getInstance(alice).uploadAttachment(zip, "pack.zip");
		MessageViewActivity activity = open(deliver(new JSONObject().put("subject", "Pack").put("plainText", "Zipped")
				.put("attachments", new JSONArray().put(new JSONObject().put("fileName", "pack.zip").put("attachId", attachId)))),
				"Zipped");
		// The first attachment row is the zip.
		View archive = ((ViewGroup) activity.findViewById(R.id.attachments)).getChildAt(0);
		assertEquals("pack.zip", ((TextView) archive.findViewById(R.id.attachment_name)).getText().toString());
		// The zip's entries are listed in its row; child 1 is b.txt, the second entry written.
		final View item = ((ViewGroup) archive.findViewById(R.id.attachment_compressItems_container)).getChildAt(1);
		assertEquals("b.txt", ((TextView) item.findViewById(R.id.attachment_name)).getText().toString());

		// Downloads just this entry; its show button appears once it is on the device.
		item.findViewById(R.id.compress_item_download).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return item.findViewById(R.id.attachment_show).getVisibility() == View.VISIBLE;
			}
		});
		item.findViewById(R.id.attachment_show).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The opened file holds only b.txt's own content.
		assertEquals("entry b.txt", new Scanner(new File(opened.getData().getPath()), "UTF-8").useDelimiter("\\A").next());
	}

	@Test
	public void deleteFromTheViewMovesToTrashAndShowsTheNextMail() throws Exception {
		// Delivered first, so it is the mail after the first one in the list passed to open.
		String second = deliver(new JSONObject().put("subject", "Two").put("plainText", "Second"));
		String first = deliver(new JSONObject().put("subject", "One").put("plainText", "First"));
		MessageViewActivity activity = open(first, "First", first, second);
		activity.findViewById(R.id.bt_message_delete).performClick();
		// After the delete, the view moves on to the next mail in the list.
		assertEquals(second, activity.mMessageUid);
		// The deleted mail is now in the trash folder of alice's local store.
		assertEquals(EmailApplication.MAILBOX_TRASHBOX, ((LocalStore) Store.getInstance(alice.getLocalStoreUri()))
				.getFolderIdByAccountAndMessageUid(alice, first));
	}

	@Test
	public void invitationIsAnsweredOnTheServer() throws Exception {
		// mailType 1 with the calendar fields makes the view show the invitation panel.
		final String uid = deliver(new JSONObject().put("subject", "Meeting").put("plainText", "Agenda").put("mailType", 1)
				.put("calendarStartTime", "2026-12-17 10:00").put("calendarEndTime", "2026-12-17 11:00").put("calendarLocation", "Room 1"));
		MessageViewActivity activity = open(uid, "Agenda");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar_mail_layout).getVisibility());
		// The tv_maybe button sends an answer to the invitation.
		activity.findViewById(R.id.tv_maybe).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits until the server's copy of the mail reports calendar state 3.
				return C35Store.getInstance(alice).getMail(uid).getCalendarState() == 3;
			}
		});
	}
}
