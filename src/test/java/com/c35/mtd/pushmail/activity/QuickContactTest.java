/*
 * Checks the quick contact screen's call, text and mail actions against PhoneBook, a contacts
 * provider holding one contact with two numbers. The test registers PhoneBook under the contacts
 * authority, starts the screen through actionQuickContactIntent and builds it from the intent that
 * was started. The tap helper clicks an action by its label, picks a number from the chooser
 * dialog when asked, and returns the intent the click started. Each returned intent is checked for
 * its number, action or target screen.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;

/** Quick contact: call, text and mail a contact of the phone book. */
@RunWith(RobolectricTestRunner.class)
public class QuickContactTest {

	/** A phone book with Bob (contact 7, bob@mail.example, 5551234 and 5559876). */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor's columns follow the caller's projection, and every matched row holds one
			// value, so a matching lookup must ask for exactly one column or MatrixCursor rejects
			// the row.
			MatrixCursor c = new MatrixCursor(projection);
			// An "/emails" lookup for Bob's address yields contact id 7, and a "/phones" lookup
			// for "7" yields both numbers in this order; any other query gets an empty cursor.
			if (uri.getPath().endsWith("/emails") && "bob@mail.example".equals(args[0])) {
				c.addRow(new Object[] { 7L });
			} else if (uri.getPath().endsWith("/phones") && "7".equals(args[0])) {
				c.addRow(new Object[] { "5551234" });
				c.addRow(new Object[] { "5559876" });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the action; with a number list shown, picks the number at pick. */
	private static Intent tap(QuickContact q, int action, int pick) {
		ListView list = (ListView) q.findViewById(R.id.quick_contact_operate_list);
		// The label is resolved from the string resource and compared with each entry's operate
		// text in quickContactInfolist, using the same index as the list's adapter.
		String text = q.getString(action);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(q.quickContactInfolist.get(i).getOperate())) {
				list.performItemClick(null, i, i);
				// A pick of 0 or more means the action shows a number chooser; -1 skips the
				// dialog, as the mail action opens no chooser.
				if (pick >= 0) {
					ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gridview);
					numbers.performItemClick(null, pick, pick);
					// Idling the main looper runs work posted by the dialog click before the
					// started intent is read.
					ShadowLooper.idleMainLooper();
				}
				// getNextStartedActivity removes the intent it returns, so each tap gets the
				// intent its own click started.
				return Shadows.shadowOf(q).getNextStartedActivity();
			}
		}
		// Reached only when no entry carries the label.
		throw new AssertionError("no action " + text);
	}

	@Test
	public void callTextAndMailTheContact() throws Exception {
		AppTestSupport.reset();
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// Created with the contacts authority, so contact lookups from the screen resolve to
		// PhoneBook.
		Robolectric.buildContentProvider(PhoneBook.class).create(info);
		Application app = (Application) RuntimeEnvironment.getApplication();
		Account account = new Account();
		account.setEmail("alice@mail.example");
		QuickContact.actionQuickContactIntent(app, account, " Bob ", "bob@mail.example");
		// The start helper launches from the application context, so its intent is read from the
		// application's shadow and used to build the screen.
		Intent start = Shadows.shadowOf(app).getNextStartedActivity();
		QuickContact q = Robolectric.buildActivity(QuickContact.class, start).setup().get();

		// Pick 1 takes the second phone row, 5559876; the text below picks 0, the first row,
		// 5551234.
		Intent call = tap(q, R.string.quick_contacts_call_phone, 1);
		assertEquals("tel:5559876", call.getDataString());
		Intent sms = tap(q, R.string.quick_contacts_sendsms, 0);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5551234", sms.getDataString());
		// The mail action opens the compose screen directly, carrying Bob's address in the "mail"
		// extra.
		Intent mail = tap(q, R.string.quick_contacts_write_mail, -1);
		assertEquals(MessageCompose.class.getName(), mail.getComponent().getClassName());
		assertEquals("bob@mail.example", mail.getStringExtra("mail"));
	}
}
