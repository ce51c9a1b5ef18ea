package com.c35.mtd.pushmail.beans;

import java.io.Serializable;

/** A file picked as an attachment: its uri, name and size. */
public class FileInfoHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mUri;
	public String mName;
	public long mSize;
}
