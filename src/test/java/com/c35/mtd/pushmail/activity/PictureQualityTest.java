/*
 * Drives the compose screen through Robolectric to check how a picture picked from the album or
 * taken with the camera becomes an attachment tile, depending on the account's picture quality.
 * setUp starts a server, logs Alice in and registers MediaScanner under the "media" authority.
 * tearDown stops the server. The test first writes a 2000 by 1500 JPEG and picks it twice at
 * quality 2. It then switches the screen's account to quality 0 and answers a camera request with
 * a file written at the path the screen asked for.
 */
package com.c35.mtd.pushmail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.c35.mtd.pushmail.AppTestSupport;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;

import stubs.StandInServer;

/** Pictures from the album or the camera, attached at the account's picture quality. */
@RunWith(RobolectricTestRunner.class)
public class PictureQualityTest {

	/** The phone's media scanner, which Android asks about the camera's output file; it hands the file back. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Returns the extras it was given, so whatever the caller passes in comes back unchanged;
		 * the other overrides report no rows, no type and nothing changed.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) { return extras; }
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private StandInServer server;
	private Account alice;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer("alice@mail.example:pa");
		alice = AppTestSupport.login("alice@mail.example", "pa");
		// Registered before any screen is built, so resolver calls to the "media" authority reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.stop(server);
	}

	private static File photo(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// The created bitmap is compressed as a JPEG at quality 100, giving a 4:3 file of 2000 by
		// 1500 pixels that the shrink step below can act on.
		Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	/** The attachment tile at index i of the first row. */
	private static AttachmentTag tile(MessageCompose compose, int i) {
		// Only the first TableRow of the grid is searched, so i indexes tiles within that row;
		// each tile view carries its AttachmentTag as its tag.
		TableLayout grid = (TableLayout) compose.findViewById(R.id.message_compose_tl);
		return (AttachmentTag) ((TableRow) grid.getChildAt(0)).getChildAt(i).getTag();
	}

	@Test
	public void lowQualityShrinksThePictureAndOriginalKeepsIt() throws Exception {
		// Saved before the compose screen is built from Alice, so the screen starts with quality
		// 2.
		alice.setPictureQuality(2);
		alice.save(C35AccountManager.getInstance(), false);
		File beach = photo(new File(Environment.getExternalStorageDirectory(), "beach.jpg"));
		MessageCompose compose = Robolectric.buildActivity(MessageCompose.class,
				MessageCompose.getActionComposeIntent(RuntimeEnvironment.getApplication(), alice)).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(compose);
		// Each pass clicks the album button, takes the pick request the click recorded and answers
		// it with the same file URI.
		for (int i = 0; i < 2; i++) {
			compose.findViewById(R.id.message_compose_bottom_album).performClick();
			// getNextStartedActivityForResult removes the recorded request, so each pass answers
			// its own click.
			Intent pick = shadow.getNextStartedActivityForResult().intent;
			shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(beach)));
		}
		// The second pick of the same picture is refused.
		assertEquals("This file is already attached",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
		// Tile 0 holds the picture; the refused second pick added no tile.
		AttachmentTag small = tile(compose, 0);
		assertEquals("beach_1024.jpg", small.name);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the bounds are decoded, so the size check allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(small.path, o);
		// Scaling the 2000 by 1500 source to a width of 1024 gives a height of 1500 * 1024 / 2000
		// = 768, matching the "_1024" name.
		assertEquals(1024, o.outWidth);
		assertEquals(768, o.outHeight);
		assertTrue(small.size < beach.length());

		// At original quality the camera's photo is attached as it is.
		compose.mAccount.setPictureQuality(0);
		compose.findViewById(R.id.message_compose_bottom_takepictures).performClick();
		Intent cam = shadow.getNextStartedActivityForResult().intent;
		// The camera never runs, so the test writes a photo at the EXTRA_OUTPUT path itself before
		// answering the request.
		File shot = photo(new File(((Uri) cam.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result carries no data, so the screen has to find the photo at the output path it
		// requested.
		shadow.receiveResult(cam, Activity.RESULT_OK, null);
		// Tile 1 follows the beach tile, and both its path and size match the written file, so the
		// photo was not copied or shrunk.
		assertEquals(shot.getPath(), tile(compose, 1).path);
		assertEquals(shot.length(), tile(compose, 1).size);
	}
}
