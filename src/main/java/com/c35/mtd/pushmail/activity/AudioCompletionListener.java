/*
 * When the media player finishes, hands the attachment this listener was built with to the
 * activity's resetAudioPlayer.
 */
package com.c35.mtd.pushmail.activity;

import android.media.MediaPlayer;

import com.c35.mtd.pushmail.beans.Attachment;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final MessageViewActivity activity;
    
    private final Attachment attachment;
    
    AudioCompletionListener(MessageViewActivity activity, Attachment attachment) {
        super();
        this.activity = activity;
        this.attachment = attachment;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.activity.resetAudioPlayer(this.attachment);
    }

}
