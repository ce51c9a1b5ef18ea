package com.c35.mtd.pushmail.store;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;

import stubs.StandInServer;

/** The mail-server client against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class C35StoreTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Both accounts must exist on the server before the test logs them in.
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	@Test
	public void mailFromOneAccountIsListedAndFetchedByTheOtherWithItsAttachment() throws Exception {
		Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
		Files.write(file.toPath(), "the plan".getBytes("UTF-8"));
		C35Attachment att = new C35Attachment();
		att.setFileName("plan.txt");
		att.setPath(file.getPath());
		C35Message m = new C35Message();
		m.setSubject("Plan");
		m.setFrom("alice@mail.example");
		m.setTo(Arrays.asList("bob@mail.example"));
		m.setPlainText("see attached");
		m.setAttachs(Arrays.asList(att));
		// sendMail returns the new mail's uid, and the sender's ".Sent" folder must then hold
		// exactly that one uid.
		String sentUid = C35Store.getInstance(alice).sendMail(m);
		assertEquals(Arrays.asList(sentUid), C35Store.getInstance(alice).getMailIds(".Sent"));

		C35Store store = C35Store.getInstance(bob);
		// The receiver's inbox list gives header entries. The mail id of the first entry is what
		// getMail needs next.
		List<C35Message> list = store.getMailList("inbox", null, 20);
		assertEquals(1, list.size());
		assertEquals("Plan", list.get(0).getSubject());
		// getAttachSize counts attachments here, one for the single file, not bytes.
		assertEquals(1, list.get(0).getAttachSize().intValue());
		C35Message got = store.getMail(list.get(0).getMailId());
		assertEquals("see attached", got.getPlainText());
		C35Attachment received = got.getAttachs().get(0);
		assertEquals("plan.txt", received.getFileName());
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "got.txt");
		// The downloaded bytes are read back as UTF-8 and must equal what the sender's file held.
		store.downloadAttachment(received, target, null);
		assertEquals("the plan", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
	}
}
