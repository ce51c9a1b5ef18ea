/*
 * Tests two things the application object offers. First, the current account always follows the
 * account manager's default as accounts are saved, switched and deleted. Second, fixed and custom
 * folder names are shown with their counts. Each test first clears the app's singletons, because
 * Robolectric keeps static fields from one test to the next.
 */
package com.c35.mtd.pushmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;

@RunWith(RobolectricTestRunner.class)
public class EmailApplicationTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
	}

	@Test
	public void currentAccountFollowsTheDefaultAccount() {
		assertNull(EmailApplication.getCurrentAccount());
		assertEquals(-1, EmailApplication.getCurrentAccountNum());

		C35AccountManager manager = C35AccountManager.getInstance();
		Account a = manager.createAccount("A@mail.example", "pa");
		// true makes a the default account; b is saved without becoming the default, so the
		// current account stays a.
		manager.saveAccount(a, true);
		Account b = manager.createAccount("b@mail.example", "pb");
		manager.saveAccount(b, false);
		assertEquals(a.getUuid(), EmailApplication.getCurrentAccount().getUuid());
		assertEquals(a.getAccountNumber(), EmailApplication.getCurrentAccountNum());

		// Changing the default is enough to move the current account to b; no further save is
		// needed.
		manager.changeDefaultAccount(b.getUuid());
		Account current = EmailApplication.getCurrentAccount();
		assertEquals("b@mail.example", current.getEmail());
		// the same object until the default changes, so settings made on it stay
		current.setmName("Bob");
		assertSame(current, EmailApplication.getCurrentAccount());

		// Deleting the default account falls back to the one that is left, and deleting the last
		// one leaves no current account.
		manager.deleteAccount(b);
		assertEquals(a.getUuid(), EmailApplication.getCurrentAccount().getUuid());
		manager.deleteAccount(a);
		assertNull(EmailApplication.getCurrentAccount());
	}

	@Test
	public void fixedFoldersShowTheirNamesAndCounts() {
		EmailApplication app = EmailApplication.getInstance();
		// The arguments are folder, unread count and total count: the inbox shows the unread 3,
		// not the total 9, and drops the brackets when the count is 0.
		assertEquals("Inbox (3)", app.getI18nMailboxName(EmailApplication.MAILBOX_INBOX, 3, 9));
		assertEquals("Inbox", app.getI18nMailboxName(EmailApplication.MAILBOX_INBOX, 0, 9));
		// outbox and drafts count all their mails, the others the unread ones
		assertEquals("Outbox (2)", app.getI18nMailboxName(EmailApplication.MAILBOX_OUTBOX, 0, 2));
		// Drafts counts by total, so a total of -1 shows no number even though 5 unread were
		// passed.
		assertEquals("Drafts", app.getI18nMailboxName(EmailApplication.MAILBOX_DRAFTSBOX, 5, -1));
		assertEquals("Sent", app.getI18nMailboxName(EmailApplication.MAILBOX_SENTBOX, -1, -1));
		assertEquals("Trash", app.getI18nMailboxName(EmailApplication.MAILBOX_TRASHBOX, -1, -1));
		assertEquals("Starred", app.getI18nMailboxName(EmailApplication.MAILBOX_FAVORITEBOX, -1, -1));
		assertEquals("Attachments", app.getI18nMailboxName(EmailApplication.MAILBOX_ATTACHMENTBOX, -1, -1));
		// A folder outside the fixed set keeps its own name and shows its unread count, like the
		// inbox.
		assertEquals("Work (1)", app.getI18nMailboxName("Work", 1, 4));
	}
}
