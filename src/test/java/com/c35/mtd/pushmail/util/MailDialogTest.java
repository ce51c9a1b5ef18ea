/*
 * Checks under Robolectric what the app's dialog and toast show: the texts and buttons of a
 * MailDialog built by ResetPasswordDialogUtil and by MailDialog.Builder, and the text of a
 * MailToast. The expected texts come from the app's English string resources. The global dialog
 * flag in GlobalVariable is set first, so the test can see that pressing cancel clears it.
 */
package com.c35.mtd.pushmail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;

@RunWith(RobolectricTestRunner.class)
public class MailDialogTest {

	private static TextView text(Dialog d, int id) {
		return (TextView) d.findViewById(id);
	}

	@Test
	public void dialogAndToastShowWhatTheCallerPassed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The flag is set before showing, so the check after the cancel click proves the click
		// cleared it.
		GlobalVariable.setDialog(true);
		MailDialog dialog = ResetPasswordDialogUtil.creatErrorPasswordDialog(activity, "Password refused").create();
		dialog.show();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("Notice", text(dialog, R.id.mail_dialog_title).getText().toString());
		assertEquals("Password refused", text(dialog, R.id.mail_dialog_message).getText().toString());
		assertEquals("OK", text(dialog, R.id.mail_dialog_positive).getText().toString());
		assertEquals("Cancel", text(dialog, R.id.mail_dialog_negative).getText().toString());
		// A button that was never set stays hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.mail_dialog_neutral).getVisibility());
		dialog.findViewById(R.id.mail_dialog_negative).performClick();
		// Runs the queued main-thread work, so the dismissal has happened before isShowing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(GlobalVariable.isDialog());

		// With only a message set, both the title and the positive button are hidden.
		Dialog noTitle = new MailDialog.Builder(activity).setMessage(R.string.c35_noSpaceAlert).create();
		assertEquals(View.GONE, noTitle.findViewById(R.id.mail_dialog_title).getVisibility());
		assertEquals(View.GONE, noTitle.findViewById(R.id.mail_dialog_positive).getVisibility());

		// The caller's prefix is put directly in front of the resource text, with no separator
		// added.
		MailToast.makeText("a@mail.example: ", R.string.c35_noSpaceAlert, Toast.LENGTH_LONG).show();
		Toast toast = ShadowToast.getLatestToast();
		assertTrue(toast instanceof MailToast);
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals("a@mail.example: Not enough storage space",
				((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
	}
}
