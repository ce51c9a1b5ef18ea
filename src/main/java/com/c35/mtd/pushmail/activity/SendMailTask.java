/*
 * Send job. It builds a message from the compose screen and, when a saved draft has a mail id,
 * copies that id onto the message. It then stores the message in the outbox, sends handler message
 * 7, and starts sending the account's pending messages.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.logic.C35MailBusinessLogic;

// 实现发送
final class SendMailTask implements Runnable
{
	final MessageCompose	compose;

	SendMailTask(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void run()
	{
		C35Message messag = compose.createC35Message("nowSendMail");
		if (compose.saveMessage != null && compose.saveMessage.getMailId() != null)
		{
			messag.setMailId(compose.saveMessage.getMailId());
		}
		try
		{
			messag.setDownFalg(2);
			C35MailBusinessLogic.getBLInstance().save2OutBox(compose.mAccount, messag);
			compose.mHandler.sendEmptyMessage(7);
			compose.mController.sendPendingMessagesInMultiThreads(compose.mAccount);
		}
		catch (Exception e)
		{
			// On any failure the send button is made enabled and clickable again, so another send
			// can be tried.
			Debug.e("MessageCompose", "failfast_AA", e);
			compose.mLlMessageComposeTitleSend.setEnabled(true);
			compose.mLlMessageComposeTitleSend.setClickable(true);
		}
	}
}
