/*
 * Press-and-hold voice recording for the compose screen. Pressing down starts an AMR recorder
 * writing a time-stamped file and submits RecordAmplitudeTask. Sliding up more than 70 pixels
 * marks the take as cancelled. Releasing stops the recorder and, if the take lasted at least a
 * second and was not cancelled, attaches the file. Screen feedback goes to the compose handler as
 * numbered messages, and the recorder and file live on MessageCompose.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.StoreDirectory;

import java.io.File;
import java.util.Date;

// 语音按钮
final class VoiceRecordTouchListener implements View.OnTouchListener
{
	final MessageCompose	compose;

	/**
	 * Wall-clock millis around the recording; their difference is the length passed with the
	 * attachment.
	 */
	long						startTime;
	long						stopTime;
	/**
	 * Y of the first move event of the current press; 0 means it has not been taken yet.
	 */
	float						startY;

	/**
	 * Set by a far enough upward slide; a cancelled take is still stopped but is not attached.
	 */
	boolean					cancelled;
	/**
	 * RecordAmplitudeTask polls recording on another thread; clearing it on ACTION_UP ends that
	 * loop (volatile, so that thread sees the change).
	 */
	volatile boolean		recording;

	/**
	 * Created once and submitted again on every press; it reads recording through this listener.
	 */
	Runnable					amplitudeTask;

	VoiceRecordTouchListener(MessageCompose compose)
	{
		this.compose = compose;
		cancelled = false;
		recording = false;
		amplitudeTask = new RecordAmplitudeTask(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Message 9 is scheduled one second after the press; release removes it, so a press
			// shorter than a second never delivers it.
			compose.mHandler.sendEmptyMessageDelayed(9, 1000);
			compose.recordButtontxt.setText(compose.getString(R.string.push_to_talk_hanging));
			compose.recordbuttonimg.setImageResource(R.drawable.camera_pic_bg);
			// cancelled and startY reset on each press; only a slide-up during this touch can set cancelled again.
			cancelled = false;
			startY = 0;

			// Without available storage, only a toast is shown and no recording starts.
			if (StoreDirectory.isSDCardExistandAvailable())
			{
				try
				{
					// Each press builds a new recorder and follows MediaRecorder's required order:
					// source, format, encoder, output file, prepare, start.
					compose.recorder = new MediaRecorder();
					compose.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					compose.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					compose.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					// Recording is capped at 600000 ms, which is ten minutes.
					compose.recorder.setMaxDuration(600000);

					// The file name is the current time in the app's date format plus .amr, under
					// the record directory.
					String path = GlobalConstants.RECORD_PATH + "/"
					        + EmailApplication.DateFormatYYMMDDHHMMSS.format(new Date()) + ".amr";

					compose.recordFile = new File(path);
					Debug.d("dev_mail", path);
					compose.recorder.setOutputFile(path);

					compose.recorder.prepare();
					compose.recorder.start();
					// The clock starts only after start() returns, so setup time is not counted.
					startTime = System.currentTimeMillis();

					// recording must be true before the task is submitted; otherwise its loop
					// would exit at once.
					recording = true;
					C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(amplitudeTask);
				}
				catch (Exception e)
				{
					// A setup failure releases and clears the recorder and restores the idle
					// button text.
					Debug.e("MessageCompose", "failfast_AA", e);
					if (compose.recorder != null)
					{
						compose.recorder.release();
						compose.recorder = null;
					}
					compose.recordButtontxt.setText(compose.getString(R.string.push_to_talk));
				}
			}
			else
			{
				MailToast.makeText(R.string.no_Storage, Toast.LENGTH_SHORT).show();
			}

		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// On release, the pending message 9 is dropped and the screen is reset before the
			// recorder is touched.
			compose.mHandler.removeMessages(9);
			compose.mHandler.sendEmptyMessage(10);
			compose.cancleLayout.setVisibility(View.GONE);
			compose.recordbuttonimg.setImageResource(R.drawable.camera_pic_bg_trans);
			compose.mHandler.sendEmptyMessage(11);

			// Clearing the flag ends the amplitude loop.
			recording = false;

			try
			{
				if (compose.recorder != null)
				{
					// MediaRecorder.stop() throws when no valid audio was captured; the catch
					// below then releases and clears the recorder.
					compose.recorder.stop();
					stopTime = System.currentTimeMillis();
					compose.recorder.reset();
					compose.recorder.release();
					compose.recordButtontxt.setText(compose.getString(R.string.push_to_talk));

					// A take under a second is dropped: 600 ms shows the too-short notice and
					// sends message 8 after 800 ms. A 1500 ms take that was not cancelled is
					// attached with length 1500.
					if (stopTime - startTime < 1000)
					{
						compose.tooshortLayout.setVisibility(View.VISIBLE);
						compose.mHandler.sendEmptyMessageDelayed(8, 800);
					}
					else if (!cancelled)
					{
						compose.mDraftNeedsSaving = true;
						compose.addAttachment(Uri.fromFile(compose.recordFile), stopTime - startTime);
						// After attaching, the keyboard is hidden; flag 2 is
						// InputMethodManager.HIDE_NOT_ALWAYS.
						InputMethodManager inputMethodManager = (InputMethodManager)compose
						        .getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(compose.getCurrentFocus().getWindowToken(), 2);
					}
				}
			}
			catch (Exception e)
			{
				Debug.e("MessageCompose", "failfast_AA", e);
				if (compose.recorder != null)
				{
					compose.recorder.release();
					compose.recorder = null;
				}
				compose.recordButtontxt.setText(compose.getString(R.string.push_to_talk));
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// The first move of the press records its Y as the reference point.
			if (startY == 0)
			{
				startY = event.getY();
			}
			// Moving more than 70 pixels above the start while the mic indicator is visible
			// cancels the take; start 500 and current 420 gives -80.
			if (event.getY() - startY < -70 && compose.ivMic.getVisibility() == View.VISIBLE)
			{
				compose.mHandler.sendEmptyMessage(10);
				compose.cancleLayout.setVisibility(View.VISIBLE);
				cancelled = true;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling also runs.
		return false;
	}
}
