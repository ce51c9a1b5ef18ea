/*
 * Checks StoreDirectory moving an account's database file and its "_att" attachment folder between
 * the external card and phone storage. GlobalVariable's store type records which one is in use: 2
 * on the card and 1 on the phone. The card's presence is simulated through ShadowEnvironment's
 * media state. The account's local store URI must follow each move.
 */
package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Context;
import android.os.Environment;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;

/** The mail data moves to the phone while there is no card and back once it is there again. */
@RunWith(RobolectricTestRunner.class)
public class StoreDirectoryTest {

	@After
	public void tearDown() {
		// The store type is global and this test leaves it at 1, so it is reset for later tests.
		GlobalVariable.setLocalStoreType(0);
	}

	/**
	 * Creates the missing database and "_att" folders first.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void storageSwitchesBetweenCardAndPhone() throws Exception {
		AppTestSupport.reset();
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		C35AccountManager manager = C35AccountManager.getInstance();
		Account account = manager.createAccount("a@mail.example", "pa");
		manager.saveAccount(account, true);

		// With the card mounted, the store type is 2 and the store URI lies under the card path.
		assertTrue(StoreDirectory.checkSdCard(context));
		assertEquals(2, GlobalVariable.getLocalStoreType());
		assertTrue(account.getLocalStoreUri().contains(StoreDirectory.getExternalStoragePath()));
		// On the card, the database sits under 35.com/35mail/database and is named by the account
		// uuid. Its attachments go in the sibling "<uuid>_att" folder.
		File card = new File(StoreDirectory.getExternalStoragePath() + "/35.com/35mail/database/" + account.getUuid());
		write(card, "db1");
		write(new File(card.getPath() + "_att/1_a.txt"), "att");

		// Copies both the database and its attachment folder to the phone's database path, and
		// switches the type and the URI to the phone.
		StoreDirectory.changeSdCard2Other(context);
		assertEquals(1, GlobalVariable.getLocalStoreType());
		File phone = context.getDatabasePath(account.getUuid());
		assertEquals("db1", read(phone));
		assertEquals("att", read(new File(phone.getPath() + "_att/1_a.txt")));
		assertTrue(account.getLocalStoreUri().endsWith(phone.getPath()));
		// the card is back, but the data is still in the phone: it stays in use
		assertTrue(StoreDirectory.checkMOVICARD());
		assertTrue(StoreDirectory.checkSdCard(context));
		assertEquals(1, GlobalVariable.getLocalStoreType());

		// New content on the phone shows that moving back copies the phone data over the older
		// "db1" on the card.
		write(phone, "db2");
		StoreDirectory.changeMOVICARD2SdCard(context);
		assertEquals("db2", read(card));
		assertFalse(StoreDirectory.checkMOVICARD());
		assertTrue(StoreDirectory.checkSdCard(context));
		assertEquals(2, GlobalVariable.getLocalStoreType());

		// With the card removed, the store falls back to the phone, type 1.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(StoreDirectory.checkSdCard(context));
		assertEquals(1, GlobalVariable.getLocalStoreType());
	}
}
