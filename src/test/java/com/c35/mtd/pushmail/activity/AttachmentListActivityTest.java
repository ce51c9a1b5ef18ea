/*
 * Checks the attachment list screen from start to end. Bob mails alice files through C35Store, and
 * the activity, built by Robolectric with no intent, is expected to load them. onRefresh picks up
 * a newly sent file, loadMoreLocal widens the window of shown items, and the picture button of the
 * filter pop-up narrows that window. Loading finishes after setup returns, so the shown and full
 * lists are polled through AppTestSupport.waitFor instead of read at once.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.store.C35Store;

import stubs.StandInServer;

/** The attachments list of the account: loaded from the server, pulled to refresh, filtered. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentListActivityTest {

	private StandInServer server;
	private Account bob;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
		AppTestSupport.login("alice@mail.example", "pa");
		bob = AppTestSupport.login("bob@mail.example", "pb");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	/**
	 * Writes a small file into the app's cache directory so the attachment has real bytes at its
	 * path, then sends it from bob to alice as the only attachment of a new message; each call
	 * adds one attachment to alice's mail.
	 */
	private void mailAliceFile(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(("content of " + name).getBytes("UTF-8"));
		out.close();
		C35Attachment att = new C35Attachment();
		att.setFileName(name);
		att.setPath(file.getPath());
		C35Message m = new C35Message();
		m.setSubject("File " + name);
		m.setFrom("bob@mail.example");
		m.setTo(Arrays.asList("alice@mail.example"));
		m.setPlainText("attached");
		m.setAttachs(Arrays.asList(att));
		C35Store.getInstance(bob).sendMail(m);
	}

	/**
	 * Polls until the shown list exists and holds exactly count items; the null check matters
	 * because the list is filled only after loading ends, and the result is whatever waitFor
	 * returns.
	 */
	private static boolean shows(final AttachmentListActivity a, final int count) throws Exception {
		return AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.arrayAttachmentsToShow != null && a.arrayAttachmentsToShow.size() == count;
			}
		});
	}

	@Test
	public void showsTheAccountsAttachmentsRefreshesAndFilters() throws Exception {
		mailAliceFile("plan.txt");
		final AttachmentListActivity a = Robolectric.buildActivity(AttachmentListActivity.class).setup().get();
		assertTrue(shows(a, 1));
		assertEquals("plan.txt", a.arrayAttachmentsToShow.get(0).getFileName());

		mailAliceFile("photo.jpg");
		// The wait is on arrayAttachmentAll rather than the shown list, since the shown window
		// only grows when loadMoreLocal is called below.
		a.onRefresh();
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.arrayAttachmentAll.size() == 2;
			}
		}));
		// the window of shown items grows as the list is scrolled to its end
		a.loadMoreLocal();
		assertEquals(2, a.arrayAttachmentsToShow.size());
		// Of plan.txt and photo.jpg only the picture passes the filter, so the shown count drops
		// from 2 to 1.
		a.mPopWindowFliter.getContentView().findViewById(R.id.attachment_layout_filter_pic).performClick();
		assertEquals(1, a.arrayAttachmentsToShow.size());
		assertEquals("photo.jpg", a.arrayAttachmentsToShow.get(0).getFileName());
	}
}
