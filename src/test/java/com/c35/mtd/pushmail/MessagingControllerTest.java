package com.c35.mtd.pushmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

import stubs.StandInServer;

/** The controller's jobs against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MessagingControllerTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa", "bob@mail.example:pb");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wrongPasswordFailsWithItsCode() throws Exception {
		try {
			AppTestSupport.login("alice@mail.example", "nope");
			fail("logged in with a wrong password");
		} catch (MessagingException e) {
			assertEquals(MessagingException.PASSWORD_ERROR, e.getExceptionType());
		}
	}

	@Test
	public void checkMailBringsNewMailAndTellsTheListener() throws Exception {
		final Account alice = AppTestSupport.login("alice@mail.example", "pa");
		Account bob = AppTestSupport.login("bob@mail.example", "pb");
		C35Message m = new C35Message();
		m.setSubject("Lunch?");
		m.setFrom("bob@mail.example");
		m.setTo(Arrays.asList("alice@mail.example"));
		m.setPlainText("At noon");
		com.c35.mtd.pushmail.store.C35Store.getInstance(bob).sendMail(m);

		final int[] finished = { -1 };
		MessagingController controller = MessagingController.getInstance((Application) RuntimeEnvironment.getApplication());
		controller.synchronizeMailbox(alice, EmailApplication.MAILBOX_INBOX, new MessagingListener() {
			@Override
			public void synchronizeMailboxFinished(Account account, String folder, int total) {
				finished[0] = total;
			}
		}, null, null);
		assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finished[0] >= 0;
			}
		}));
		LocalStore local = (LocalStore) Store.getInstance(alice.getLocalStoreUri());
		assertEquals(1, local.getInboxUnreadCount(alice));
	}
}
