/*
 * Click handler that plays the attachment at the stored Uri's path through the compose screen,
 * passing along the clicked view. Any exception from playback is printed and swallowed.
 */
package com.c35.mtd.pushmail.activity;

import android.net.Uri;
import android.view.View;

final class AttachmentPlayClickListener implements View.OnClickListener
{
	final MessageCompose	compose;
	private final Uri		uri;

	AttachmentPlayClickListener(MessageCompose compose, Uri uri)
	{
		this.compose = compose;

		this.uri = uri;
	}

	@Override
	public final void onClick(View view)
	{
		try
		{
			compose.startPlaying(uri.getPath(), view);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
