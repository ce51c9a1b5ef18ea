/*
 * Loop run on a pool thread during voice recording. It keeps reading the recorder's peak amplitude
 * and sends the compose handler one of the level messages 11 to 16.
 */
package com.c35.mtd.pushmail.activity;

final class RecordAmplitudeTask implements Runnable
{
	final VoiceRecordTouchListener listener;

	RecordAmplitudeTask(VoiceRecordTouchListener listener)
	{
		this.listener = listener;
	}
	@Override
	public final void run()
	{
		// The loop ends once VoiceRecordTouchListener clears recording when the finger is
		// released.
		while (listener.recording)
		{
			int maxAmplitude = listener.compose.recorder.getMaxAmplitude();
			// A zero reading sends nothing. For example, 3000 is above 2000 but below 4000, so it
			// sends 12; 20000 or more sends 16.
			if (maxAmplitude != 0)
			{
				if (maxAmplitude <= 2000)
				{
					listener.compose.mHandler.sendEmptyMessage(11);
				}
				else if (maxAmplitude < 4000)
				{
					listener.compose.mHandler.sendEmptyMessage(12);
				}
				else if (maxAmplitude < 8000)
				{
					listener.compose.mHandler.sendEmptyMessage(13);
				}
				else if (maxAmplitude < 12000)
				{
					listener.compose.mHandler.sendEmptyMessage(14);
				}
				else if (maxAmplitude < 20000)
				{
					listener.compose.mHandler.sendEmptyMessage(15);
				}
				else
				{
					listener.compose.mHandler.sendEmptyMessage(16);
				}
			}
		}
	}

}
