/*
 * Turns numeric message codes from the compose screen into UI updates: a saved-draft toast, a
 * message-list refresh, hiding tooshortLayout, showing or hiding ivMic, and stepping the voice
 * image through six frames. It reaches the screen only through a weak reference, so messages that
 * arrive after the screen is collected are dropped.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

import java.lang.ref.WeakReference;

final class ComposeHandler extends Handler {
    /**
     * Weak, so that queued messages do not keep the activity alive; get() returns null once the
     * activity is collected.
     */
    WeakReference<MessageCompose> composeRef;

    public ComposeHandler(MessageCompose compose) {
        composeRef = new WeakReference<MessageCompose>(compose);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Every case is skipped once the screen is gone.
        if (composeRef.get() != null) {
            switch (msg.what) {
                // 5 (MSG_SAVED_DRAFT) shows the draft-saved toast and then refreshes the list as 7 does.
                case 5:
                    Toast toast = MailToast.makeText(R.string.message_saved_toast, Toast.LENGTH_LONG);
                    // Centered on screen and moved 100 pixels up.
                    toast.setGravity(Gravity.CENTER, 0, -100);
                    toast.show();
                    composeRef.get().mController
                            .synMCAutoRefreshMessageListFromMessageCompose();
                    break;
                case 8:
                    composeRef.get().tooshortLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    composeRef.get().mController
                            .synMCAutoRefreshMessageListFromMessageCompose();
                    break;

                // Codes 9 and 10 show and hide ivMic.
                case 9:
                    composeRef.get().ivMic.setVisibility(View.VISIBLE);

                    break;
                case 10:
                    composeRef.get().ivMic.setVisibility(View.GONE);

                    break;

                // Codes 11 to 16 select voice_record_1 to voice_record_6, one frame per code. Any
                // other code matches no case and does nothing.
                case 11:
                    composeRef.get().voice.setImageResource(R.drawable.voice_record_1);

                    break;

                case 12:

                    composeRef.get().voice.setImageResource(R.drawable.voice_record_2);

                    break;
                case 13:

                    composeRef.get().voice.setImageResource(R.drawable.voice_record_3);

                    break;
                case 14:

                    composeRef.get().voice.setImageResource(R.drawable.voice_record_4);
                    break;

                case 15:

                    composeRef.get().voice.setImageResource(R.drawable.voice_record_5);

                    break;
                case 16:

                    composeRef.get().voice.setImageResource(R.drawable.voice_record_6);

                    break;
            }
        }
    }
}
