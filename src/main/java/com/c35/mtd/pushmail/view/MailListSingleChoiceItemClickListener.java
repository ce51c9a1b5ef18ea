/*
 * Selects a tapped item in the single-choice dialog and plays a short preview of the sound at that
 * item's path. The adapter is refreshed so the mark moves. Any earlier preview is stopped first,
 * and the music volume in effect before a preview is saved and restored when the preview ends,
 * fails, or is replaced. mPlayer and mSavedVolume are the state shared by onItemClick, the
 * completion callback and stopPreview.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class MailListSingleChoiceItemClickListener implements
		AdapterView.OnItemClickListener {

	final MailListSingleChoiceDialog dialog;

	/**
	 * Non-null only while a preview is playing; stopPreview uses this to decide whether a volume
	 * must be restored.
	 */
	private MediaPlayer mPlayer;

	/**
	 * The music volume saved before the current preview raised it to the fixed preview level.
	 */
	private int mSavedVolume;

	MailListSingleChoiceItemClickListener(MailListSingleChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		dialog.setSelectPosition(position);

		dialog.mAdapter.notifyDataSetChanged();

		final AudioManager audioManager = (AudioManager) dialog.mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Stopping first restores the earlier level before the volume is read, so a second tap
		// saves the user's level rather than the preview's 7.
		stopPreview(audioManager);
		// The current music volume is kept so it can be restored after the preview ends.
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 仅在正常铃声模式下试听
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// 设置试听音量
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7,
					AudioManager.FLAG_ALLOW_RINGER_MODES);
			try {
				// mPathValues must have an entry for every position of the list.
				Uri uri = Uri.parse(dialog.mPathValues[position]);
				// MediaPlayer.create returns null when the URI cannot be played; the next call
				// then throws, and the catch block and finally leave the volume restored.
				MediaPlayer mediaPlayer = MediaPlayer.create(dialog.mContext,
						uri);
				mPlayer = mediaPlayer;
				mSavedVolume = volume;
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Only the current player may stop the preview, so a completion from a
						// player that is no longer current does nothing.
						if (mp == mPlayer) {
							stopPreview(audioManager);
						}
					}
				});
				// 开始播放
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
				stopPreview(audioManager);
			} finally {
				// Restored here only when no preview is playing.
				if (mPlayer == null) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
							AudioManager.FLAG_ALLOW_RINGER_MODES);
				}
			}
		}
	}

	/**
	 * Releases the current player and puts back mSavedVolume; with no player it does nothing, so
	 * it is harmless to call twice.
	 */
	private void stopPreview(AudioManager audioManager) {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume,
					AudioManager.FLAG_ALLOW_RINGER_MODES);
		}
	}
}
