package com.c35.mtd.pushmail.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.c35.mtd.pushmail.R;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener 
{
 	final MessageCompose	compose;
	private final View		view;

	PlayerCompletionListener(MessageCompose compose, View view)
	{
		this.compose = compose;
		this.view = view;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer)
	{
		// When playback ends, the attachment icon inside the given view goes back to the voice-note
		// image that startPlaying shows for a stopped note.
		ImageView iv = (ImageView)view.findViewById(R.id.message_compose_img_attImg);
		iv.setImageResource(R.drawable.sound_record);
	}
}
