/*
 * Drives the compose screen end to end against a local mail server started in setUp, with two
 * logged-in accounts. Each test builds MessageCompose from one of its launch intents, fills views
 * directly, presses the screen's buttons, then checks the result on the server through bob's
 * C35Store or in alice's LocalStore. Replies, forwards and reopened drafts first need a source
 * mail, so mailFromBob and the loaded helper run before them. Activities that compose starts, such
 * as the file picker and the address book, are built from the intents it starts, and their results
 * are handed back by hand.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.EmailAddressAutoCompletedAdapter;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.ent.logic.EntContactsLogic;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.Address;

import stubs.StandInServer;

/** Writing, sending, replying to and saving mail through the compose screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageComposeTest {

	/**
	 * Server holding both accounts; it is started in setUp and stopped in tearDown, so each test
	 * sees a fresh mailbox.
	 */
	private StandInServer server;
	private Account alice;
	private Account bob;
	/**
	 * Alice's local mail database, used to read her inbox uids and her drafts.
	 */
	private LocalStore local;

	@Before
	public void setUp() throws Exception {
		// Each argument is an address and a password joined by a colon; the same pairs are used to
		// log in below.
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		alice = AppTestSupport.login("alice@mail.example", "pa");
		bob = AppTestSupport.login("bob@mail.example", "pb");
		// The cast holds because an account's local store URI resolves to a LocalStore.
		local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/**
	 * setup() carries the activity through create, start and resume, so its views exist and
	 * findViewById works on the result.
	 */
	private static MessageCompose compose(Intent intent) {
		return Robolectric.buildActivity(MessageCompose.class, intent).setup().get();
	}

	private MessageCompose newCompose() {
		// A blank new-mail screen for alice, with no source message.
		return compose(MessageCompose.getActionComposeIntent(RuntimeEnvironment.getApplication(), alice));
	}

	private static void send(MessageCompose compose) {
		// Clicking the title bar's send view runs the screen's own send checks, the same as a user
		// tap.
		compose.findViewById(R.id.message_compose_title_send_mail).performClick();
	}

	/**
	 * Writes the text as UTF-8 and returns the same File, so a call can be nested where a path or
	 * Uri is needed.
	 */
	private static File write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/**
	 * Sets the text directly on the TextView, without key events; any listener on that text still
	 * runs.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits until the mailbox's folder holds a mail and returns the newest, whole. */
	private static C35Message newest(Account account, final String folder) throws Exception {
		// Reads through the server API for that account, not the local store, so the check does
		// not depend on a sync.
		final C35Store store = C35Store.getInstance(account);
		// Wrapping the wait in assertTrue makes a timeout fail here, instead of failing later with
		// an index error on an empty list.
		assertTrue(AppTestSupport.waitFor(() -> !store.getMailIds(folder).isEmpty()));
		List<C35Message> list = store.getMailList(folder, null, 1);
		// The list entry only supplies the id; getMail fetches the full mail, including its body
		// and attachments.
		return store.getMail(list.get(0).getMailId());
	}

	@Test
	public void sentMailWithPickedFileArrivesInTheOtherInbox() throws Exception {
		// "the plan" is 8 bytes in UTF-8, which is the length checked at the end of the test.
		write(new File(Environment.getExternalStorageDirectory(), "plan.txt"), "the plan");
		MessageCompose compose = newCompose();

		// The attach-file button starts the picker for a result; its intent is taken from the
		// shadow and used to build the picker.
		compose.findViewById(R.id.message_compose_bottom_file).performClick();
		ShadowActivity shadow = Shadows.shadowOf(compose);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		AttachmentPicker picker = Robolectric.buildActivity(AttachmentPicker.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.attachmentpicker_list);
		// Finds the row for the file by name, because the listing order of external storage is not
		// fixed.
		for (int i = 0; i < picker.mFolderInfoList.size(); i++) {
			if (picker.mFolderInfoList.get(i).mName.equals("plan.txt")) {
				list.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.attachmentpicker_ok).performClick();
		// Hands the picker's result intent back to compose as if the picker had finished with
		// RESULT_OK.
		shadow.receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

		type(compose, R.id.address_view_input, "bob@mail.example");
		type(compose, R.id.message_compose_et_subject, "Plan");
		type(compose, R.id.message_compose_et_content, "See the file");
		send(compose);
		// A send that passes its checks closes the screen, so isFinishing shows the checks passed.
		assertTrue(compose.isFinishing());

		C35Message got = newest(bob, "inbox");
		assertEquals("Plan", got.getSubject());
		// startsWith rather than equals, because a signature or other text may follow the typed
		// content.
		assertTrue(got.getPlainText().startsWith("See the file"));
		assertEquals("plan.txt", got.getAttachs().get(0).getFileName());
		File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy");
		C35Store.getInstance(bob).downloadAttachment(got.getAttachs().get(0), copy, null);
		// The downloaded copy must be the whole 8-byte file written at the start.
		assertEquals(8, copy.length());
	}

	/** Bob's mail to alice and carol, with a file, fetched into alice's inbox; returns its uid there. */
	private String mailFromBob() throws Exception {
		// The attachment points at a local file holding "soup", which sendMail uploads with the
		// mail.
		C35Attachment att = new C35Attachment();
		att.setFileName("menu.txt");
		att.setPath(write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "menu.txt"), "soup").getPath());
		C35Message m = new C35Message();
		m.setSubject("Lunch?");
		m.setFrom("bob@mail.example");
		// Carol has no account; she is only there so reply-all has a second recipient to keep.
		m.setTo(Arrays.asList("alice@mail.example", "carol@mail.example"));
		m.setPlainText("At noon");
		m.setAttachs(new ArrayList<C35Attachment>(Arrays.asList(att)));
		C35Store.getInstance(bob).sendMail(m);
		// A one-element array, so the anonymous listener can set a value the waiting lambda reads.
		final boolean[] done = { false };
		// Runs the same inbox sync the app uses, so the mail is in alice's local store before a
		// screen tries to open it by uid.
		MessagingController.getInstance(RuntimeEnvironment.getApplication()).synchronizeMailbox(alice,
				EmailApplication.MAILBOX_INBOX, new MessagingListener() {
					@Override
					public void synchronizeMailboxFinished(Account account, String folder, int total) {
						done[0] = true;
					}
				}, null, null);
		assertTrue(AppTestSupport.waitFor(() -> done[0]));
		// Alice's inbox holds only this mail, so its uid is the first.
		return local.getUids(alice, EmailApplication.MAILBOX_INBOX).get(0);
	}

	/** Opens the compose screen the way the message view does, and waits for the source mail. */
	private static MessageCompose loaded(final MessageCompose compose) throws Exception {
		// Compose loads the source mail off the main thread; its fields are only checked after
		// this flag is set.
		assertTrue(AppTestSupport.waitFor(() -> compose.mSourceMessageProcessed));
		return compose;
	}

	@Test
	public void replyAllAndForwardCarryTheQuotedBody() throws Exception {
		String uid = mailFromBob();
		Activity app = Robolectric.buildActivity(Activity.class).get();
		// Starts compose from a plain activity, the way the message view does; the last argument
		// asks for a reply to all.
		MessageCompose.actionReply(app, alice, uid, EmailApplication.MAILBOX_INBOX, 0, true);
		MessageCompose reply = loaded(compose(Shadows.shadowOf(app).getNextStartedActivity()));
		// Reply-all: the sender and the other recipients, not alice herself.
		assertEquals("[bob@mail.example, carol@mail.example]", reply.toView.getAddresses().toString());
		// The reply subject is the source subject with "Re:" in front and no space.
		assertEquals("Re:Lunch?", reply.mSubjectView.getText().toString());
		type(reply, R.id.message_compose_et_content, "Yes");
		send(reply);
		C35Message got = newest(bob, "inbox");
		assertEquals("Re:Lunch?", got.getSubject());
		// The typed reply comes first and the quoted original body last.
		assertTrue(got.getPlainText(), got.getPlainText().startsWith("Yes") && got.getPlainText().endsWith("At noon"));

		// The same source uid is forwarded this time, to bob only.
		MessageCompose.actionForward(app, alice, uid, EmailApplication.MAILBOX_INBOX, 0);
		MessageCompose forward = loaded(compose(Shadows.shadowOf(app).getNextStartedActivity()));
		type(forward, R.id.address_view_input, "bob@mail.example");
		send(forward);
		// Waits for a second mail in bob's inbox, so that newest returns the forward and not the
		// earlier reply.
		assertTrue(AppTestSupport.waitFor(() -> C35Store.getInstance(bob).getMailIds("inbox").size() == 2));
		got = newest(bob, "inbox");
		// Forward puts "Fw:" in front of the subject, again with no space.
		assertEquals("Fw:Lunch?", got.getSubject());
		assertTrue(got.getPlainText().endsWith("At noon"));
		// The forward carries the source mail's attachment along, which a reply does not.
		assertEquals("menu.txt", got.getAttachs().get(0).getFileName());
	}

	private static String lastToast() {
		// The app's toasts use a custom view, so the message is read from its toast_text child.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	private List<String> drafts() {
		// Uids of every mail in alice's local drafts folder.
		return local.getUids(alice, EmailApplication.MAILBOX_DRAFTSBOX);
	}

	@Test
	public void savedDraftReopensAndIsSavedOverItself() throws Exception {
		MessageCompose compose = newCompose();
		compose.toView.addContacts("bob@mail.example");
		type(compose, R.id.message_compose_et_subject, "Plan");
		type(compose, R.id.message_compose_et_content, "First words");
		// Pressing back on an unsent mail that has content closes the screen and saves a draft.
		compose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(compose.isFinishing());
		// Both the draft and the toast come after the screen closes, so the test waits for both
		// together.
		assertTrue(AppTestSupport.waitFor(() -> drafts().size() == 1 && ShadowToast.getLatestToast() != null));
		assertEquals("Draft saved", lastToast());

		Activity from = Robolectric.buildActivity(Activity.class).get();
		// Reopens the saved draft for editing, the way a tap on the draft in its list does.
		MessageCompose.actionAgainEditDraft(from, alice, drafts().get(0), EmailApplication.MAILBOX_DRAFTSBOX);
		MessageCompose again = loaded(compose(Shadows.shadowOf(from).getNextStartedActivity()));
		assertEquals("[bob@mail.example]", again.toView.getAddresses().toString());
		assertEquals("Plan", again.mSubjectView.getText().toString());
		// startsWith, because the body may carry text after the typed words.
		assertTrue(again.mMessageContentView.getText().toString().startsWith("First words"));
		type(again, R.id.message_compose_et_subject, "Plan B");
		// The title bar's back button also saves; the check below shows it overwrote the draft.
		again.findViewById(R.id.message_compose_title_back).performClick();
		assertTrue(AppTestSupport.waitFor(() -> "Plan B".equals(local.getC35Message(alice, drafts().get(0)).getSubject())));
		// Still one draft: the edit replaced the draft instead of saving a second copy.
		assertEquals(1, drafts().size());
	}

	@Test
	public void reopenedDraftWithFileFromTheCardIsSent() throws Exception {
		MessageCompose compose = newCompose();
		// The file is on external storage, not in the app's cache, so reopening the draft has to
		// find it again at that path.
		compose.addAttachment(Uri.fromFile(write(new File(Environment.getExternalStorageDirectory(), "plan.txt"), "the plan")), 0L);
		compose.toView.addContacts("bob@mail.example");
		type(compose, R.id.message_compose_et_subject, "Plan");
		compose.findViewById(R.id.message_compose_title_back).performClick();
		assertTrue(AppTestSupport.waitFor(() -> drafts().size() == 1));

		Activity from = Robolectric.buildActivity(Activity.class).get();
		MessageCompose.actionAgainEditDraft(from, alice, drafts().get(0), EmailApplication.MAILBOX_DRAFTSBOX);
		// The reopened draft is sent without any change.
		send(loaded(compose(Shadows.shadowOf(from).getNextStartedActivity())));
		C35Message got = newest(bob, "inbox");
		assertEquals("plan.txt", got.getAttachs().get(0).getFileName());
		// 8 bytes, the length of "the plan", so the file's content reached the server as well as
		// its name.
		assertEquals(8, got.getAttachs().get(0).getFileSize());
	}

	@Test
	public void autoSaveKeepsOneDraftWhileRecipientsAreTyped() throws Exception {
		MessageCompose compose = newCompose();
		// The auto-save task is run by hand, so each run happens at a known point.
		DraftAutoSaveTask task = new DraftAutoSaveTask(compose);
		task.run();
		// A blank mail is not saved as a draft.
		assertEquals(0, drafts().size());
		type(compose, R.id.address_view_input, "bob@mail.example");
		task.run();
		type(compose, R.id.message_compose_et_content, "More");
		task.run();
		// Three runs, two of them with content, leave one draft: later saves overwrite the first.
		assertEquals(1, drafts().size());
		C35Message d = local.getC35Message(alice, drafts().get(0));
		// The draft holds the text typed after the first save, so the last run wrote over it.
		assertTrue(d.getPlainText().startsWith("More"));
	}

	@Test
	public void sendChecksRecipientsAndAttachmentSize() throws Exception {
		MessageCompose compose = newCompose();
		// With no recipient the send stops at the first check.
		send(compose);
		assertEquals("Please enter a recipient", lastToast());
		// An address with nothing after the @ fails the address check instead.
		type(compose, R.id.address_view_input, "bob@");
		send(compose);
		assertEquals("Please check the recipient addresses", lastToast());
		// A failed check leaves the send button enabled and the screen open.
		assertTrue(compose.findViewById(R.id.message_compose_title_send_mail).isEnabled() && !compose.isFinishing());

		File big = new File(Environment.getExternalStorageDirectory(), "big.bin");
		RandomAccessFile raf = new RandomAccessFile(big, "rw");
		// 10485761 is 10 × 1024 × 1024 + 1, one byte more than 10 MB.
		raf.setLength(10485761L);
		raf.close();
		compose.addAttachment(Uri.fromFile(big), 0L);
		assertEquals("Attachments can be at most 10 MB", lastToast());
		// The rejected file adds no attachment row, so its name view is not found.
		assertNull(compose.findViewById(R.id.message_compose_tv_attName));
	}

	@Test
	public void recipientsPickedFromTheAddressBookFillTo() throws Exception {
		// The field is private, so reflection is needed to set it; the test starts with it null.
		Field logic = EntContactsLogic.class.getDeclaredField("instance");
		logic.setAccessible(true);
		logic.set(null, null);
		MessageCompose compose = newCompose();
		// The add button next to the To field opens the address book for a result.
		compose.findViewById(R.id.address_view_add).performClick();
		Intent pick = Shadows.shadowOf(compose).getNextStartedActivityForResult().intent;
		final FetchContacts2 book = Robolectric.buildActivity(FetchContacts2.class, pick).setup().get();
		book.findViewById(R.id.syncContacts).performClick();
		// The address book lists the two accounts on the server once its sync finishes.
		assertTrue(AppTestSupport.waitFor(() -> book.adapter.getCount() == 2));
		// Rows may come back in either order, so bob's row is found by its value.
		int bobAt = book.adapter.getItem(0).getValue().equals("bob@mail.example") ? 0 : 1;
		book.mListView.performItemClick(book.adapter.getView(bobAt, null, book.mListView), bobAt, bobAt);
		book.findViewById(R.id.fetchContactsOK).performClick();
		// The picker's choice reaches compose with a null result intent, so the picked contact is
		// not read from the result intent.
		Shadows.shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(1, compose.toView.getAddresses().size());
		assertEquals("bob@mail.example", compose.toView.getAddresses().get(0).getAddress());
	}

	@Test
	public void signatureSetInSettingsEndsNewMail() throws Exception {
		// The signature is saved through the settings screen, not set directly.
		MailSignatureActivity editor = Robolectric.buildActivity(MailSignatureActivity.class).setup().get();
		type(editor, R.id.activity_mail_signature_edittext, "Alice, Sales");
		editor.findViewById(R.id.title_save).performClick();
		assertTrue(editor.isFinishing());

		MessageCompose compose = newCompose();
		// A new mail screen shows the saved signature as soon as it is opened.
		assertEquals("Alice, Sales", ((TextView) compose.findViewById(R.id.message_compose_tv_signature)).getText().toString());
		type(compose, R.id.address_view_input, "bob@mail.example");
		type(compose, R.id.message_compose_et_subject, "Hi");
		send(compose);
		// The sent body holds the signature, which shows that compose adds it to the text it
		// sends.
		assertTrue(newest(bob, "inbox").getPlainText().contains("Alice, Sales"));
	}

	@Test
	public void typedRecipientIsCompletedFromAddressesSeenInMail() throws Exception {
		// Syncs a mail whose recipients include carol into alice's store; carol has never been
		// typed or saved as a contact.
		mailFromBob();
		final EmailAddressAutoCompletedAdapter adapter = new EmailAddressAutoCompletedAdapter(RuntimeEnvironment.getApplication(), alice);
		// Filtering runs asynchronously, so the count is checked by waiting for it.
		adapter.getFilter().filter("car");
		assertTrue(AppTestSupport.waitFor(() -> adapter.getCount() == 1));
		// "car" matches only carol among the addresses seen, giving one suggestion.
		assertEquals("carol@mail.example", ((Address) adapter.getItem(0)).getAddress());
	}
}
