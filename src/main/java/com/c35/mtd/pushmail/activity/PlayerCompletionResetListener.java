package com.c35.mtd.pushmail.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.c35.mtd.pushmail.R;

// 重置播放状态
final class PlayerCompletionResetListener implements MediaPlayer.OnCompletionListener 
{
 	final MessageCompose	compose;
	private final View		view;

	PlayerCompletionResetListener(MessageCompose compose, View view)
	{
		this.compose = compose;
		this.view = view;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer)
	{
		// Same reset as PlayerCompletionListener: at playback end the view's attachment icon
		// returns to the stopped voice-note image.
		ImageView iv = (ImageView)view.findViewById(R.id.message_compose_img_attImg);
		iv.setImageResource(R.drawable.sound_record);
	}
}
