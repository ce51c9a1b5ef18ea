/*
 * Moves attachment and content updates onto the thread that built the handler, which is the
 * activity's UI thread. Download code calls the set*, initContent and sendEmptyMessage helpers.
 * Each helper packs an attachment, a uid or an error text into a Message. handleMessage then shows
 * or hides the attachment's buttons and progress bar, shows a toast, or asks the activity to
 * refresh a page through refreshMessageView. The handler holds the activity and reads its
 * mC35Message, mAdapter and mHandler fields.
 */
package com.c35.mtd.pushmail.activity;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.util.AttachmentUtil;
import com.c35.mtd.pushmail.util.MailToast;

public class MessageViewActivity$MessageViewHandler extends Handler
{
  /**
   * These names give the what codes that handleMessage tests as literals: 1019 content ready, 4
   * download started, 9 pictures, 1208 retry, 479 button state and 478 progress.
   */
  private static final int INIT_CONTENT = 1019;
  private static final int MSG_SET_DOWN_ENABLED = 4;
  private static final int MSG_SHOW_RETRY = 1208;
  private static final int MSG_SHOW_SHOW_PICTURES = 9;
  private static final int UPDATE_ATT_BUTTON = 479;
  private static final int UPDATE_DOWN_PROGRESS = 478;
  final MessageViewActivity activity;

  public MessageViewActivity$MessageViewHandler(MessageViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 1019:
      this.activity.refreshMessageView((String)msg.obj);
      return;
    case 9:
      this.activity.refreshMessageView((String)msg.obj);
      return;
    case 47:
      MailToast.makeText(this.activity.getString(R.string.attachment_download_error) + " \n" + (String)msg.obj, 1).show();
      Debug.d("MessageViewActivity", "DOWNLOAD_ATTACHMENT_ERROR_MESSAGE" + msg.arg1);
      return;
    case 49:
      MailToast.makeText("CID " + this.activity.getString(R.string.attachment_download_error) + " " + (String)msg.obj, 1).show();
      Debug.d("MessageViewActivity", "DOWNLOAD_ATTACHMENT_ERROR_MESSAGE" + msg.arg1);
      return;
    case 2016:
      MailToast.makeText(this.activity.getString(R.string.attachment_download_error) + " " + (String)msg.obj, 1).show();
      Debug.d("MessageViewActivity", "DOWNLOAD_ATTACHMENT_ERROR_MESSAGE" + msg.arg1);
      return;
    // The uid in obj is refreshed whatever arg1 holds.
    case 1208:
      int reason = Integer.valueOf(msg.arg1).intValue();
      if (reason == 38)
        MailToast.makeText(this.activity.getString(reason), 0).show();
      this.activity.refreshMessageView((String)msg.obj);
      return;
    // A download has started: download and preview are hidden, and the cancel button is relabelled
    // and shown. onCancelDownLoad tests for that label before it acts.
    case 4:
      Attachment enabledAttachment = (Attachment)msg.obj;
      enabledAttachment.downloadButton.setVisibility(8);
      enabledAttachment.previewButton.setVisibility(8);
      enabledAttachment.cancelButton.setText(this.activity.getString(R.string.attachment_cancel_download_label));
      enabledAttachment.cancelButton.setVisibility(0);
      return;
    // arg1 -1 only shows the bar and a value above 100 hides it. Any other value is a percentage
    // that is clamped at 0. For example, 57 shows the bar at 57, and 101 hides it.
    case 478:
      Attachment progressAttachment = (Attachment)msg.obj;
      if (msg.arg1 == -1)
      {
        progressAttachment.progressBar.setVisibility(0);
        return;
      }
      if (msg.arg1 > 100)
      {
        progressAttachment.progressBar.setVisibility(8);
        return;
      }
      if (progressAttachment != null)
      {
        progressAttachment.progressBar.setVisibility(0);
        Debug.d("MessageViewActivity", "String.valueOf(msg.arg1)" + String.valueOf(msg.arg1));
        int progress = msg.arg1;
        if (progress < 0)
          progress = 0;
        progressAttachment.progressBar.setProgress(progress);
      }
      return;
    // arg1 1 means the file is now local, so view and save replace download, preview and cancel.
    // Audio files get a play label. arg1 0 puts back the not-downloaded layout, and preview
    // appears only for types that AttachmentUtil can preview.
    case 479:
      Debug.d("MessageViewActivity", "UPDATE_ATT_BUTTON");
      Attachment updateAttachment = (Attachment)msg.obj;
      if (msg.arg1 == 1)
      {
        updateAttachment.previewButton.setVisibility(8);
        if (AttachmentUtil.isAudio(updateAttachment.getC35Attachment().getFileName()))
          updateAttachment.viewButton.setText(R.string.attachment_audio_play);
        updateAttachment.viewButton.setVisibility(0);
        updateAttachment.saveButton.setVisibility(0);
        updateAttachment.downloadButton.setVisibility(8);
        updateAttachment.cancelButton.setVisibility(8);
        // The completion sound plays only when stream 3 (music) has volume and the ringer mode is
        // 2 (normal). The player releases itself when playback ends.
        AudioManager audioManager = (AudioManager)this.activity.getSystemService("audio");
        if ((audioManager.getStreamVolume(3) > 0) && (audioManager.getRingerMode() == 2))
        {
          MediaPlayer player = MediaPlayer.create(EmailApplication.getInstance(), R.raw.att_compl);
          player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
          {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
              mp.release();
            }
          });
          player.start();
        }
        // For supported MIME types the generic icon is replaced by a thumbnail decoded from the
        // attachment provider. A null bitmap leaves the icon unchanged.
        if (this.activity.isSupportType(updateAttachment))
        {
          Bitmap bitmap = this.activity.getC35PreviewIcon(updateAttachment.getC35Attachment().getId());
          if (bitmap != null)
            updateAttachment.iconView.setImageBitmap(bitmap);
        }
        else
        {
          updateAttachment.getC35Attachment().getFileName().endsWith(".apk");
        }
      }
      else if (msg.arg1 == 0)
      {
        updateAttachment.viewButton.setVisibility(8);
        updateAttachment.saveButton.setVisibility(8);
        updateAttachment.downloadButton.setVisibility(0);
        updateAttachment.downloadButton.setEnabled(true);
        updateAttachment.previewButton.setVisibility(AttachmentUtil.getInstance().canPreview(updateAttachment.getC35Attachment().getFileName()) ? 0 : 8);
        updateAttachment.progressBar.setVisibility(8);
        updateAttachment.cancelButton.setVisibility(8);
      }
      return;
    }
  }

  /**
   * Posts through the activity's mHandler field, which is this same handler. The uid ends in
   * refreshMessageView, and that notifies the page's load callback.
   */
  public void initContent(String mailUid)
  {
    Message message = new Message();
    message.what = 1019;
    message.obj = mailUid;
    this.activity.mHandler.sendMessage(message);
  }

  /**
   * The exception type becomes the what code, so a type equal to 47, 49 or 2016 shows a download
   * error toast that carries the exception text.
   */
  public void sendEmptyMessage(MessagingException exception)
  {
    Message message = new Message();
    message.what = exception.getExceptionType();
    message.obj = exception.getMessage();
    sendMessage(message);
  }

  /**
   * isLoaded true posts arg1 0, which restores the download buttons. False posts arg1 1, which
   * shows view and save and plays the completion sound.
   */
  public void setUpdateAttButton(Attachment attachment, boolean isLoaded)
  {
    Message message = new Message();
    message.what = 479;
    message.obj = attachment;
    message.arg1 = isLoaded ? 0 : 1;
    sendMessage(message);
  }

  /**
   * The progress value is used as-is by the 478 branch: -1 shows the bar, values above 100 hide
   * it, and other values set it.
   */
  public void setUpdateDownProgress(Attachment attachment, int progress)
  {
    Message message = new Message();
    message.what = 478;
    message.arg1 = progress;
    message.obj = attachment;
    sendMessage(message);
  }

  public void setdownloadEnabled(Attachment attachment)
  {
    Message message = new Message();
    message.what = 4;
    message.obj = attachment;
    sendMessage(message);
  }

  /**
   * Does nothing until the activity has its adapter. The adapter's copy of the message is flagged
   * as failed, and gets the picture-section flag, before the refresh is posted, so the page
   * rebuilt through refreshMessageView sees both.
   */
  public void showPicturesButton(boolean isNeedShowPicturesSectionFlag, C35Message c35Message)
  {
    if (this.activity.mAdapter != null)
    {
      Message message = new Message();
      message.what = 9;
      message.obj = c35Message.getMailId();
      this.activity.mAdapter.getMessage(c35Message.getMailId()).setLoadFailed(true);
      this.activity.mAdapter.getMessage(c35Message.getMailId()).setNeedShowPicturesSectionFlag(isNeedShowPicturesSectionFlag);
      sendMessage(message);
    }
  }
}
