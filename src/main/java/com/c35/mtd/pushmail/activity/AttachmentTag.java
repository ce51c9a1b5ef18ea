package com.c35.mtd.pushmail.activity;

import android.net.Uri;

/**
 * What MessageCompose keeps in the tag of one attachment tile: the file, its size and type, and for
 * an attachment taken over from an existing message the ids that name it there.
 */
final class AttachmentTag {

	final MessageCompose compose;

	String path;
	/** Recording length in ms for a voice note, else 0. */
	long time;
	long size;
	String name;
	String mimeType;
	Uri uri;
	int downState;
	String id;
	String mailId;
	String sourceAttachmentId;
	String sourceMessageUid;
	int compressItemNum;

	AttachmentTag(final MessageCompose compose) {
		this.compose = compose;
	}
}
