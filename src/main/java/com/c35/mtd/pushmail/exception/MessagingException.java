package com.c35.mtd.pushmail.exception;

/**
 * A failed mail operation. The type says what failed; the screens act on it (for example 902 opens
 * the reset-password dialog, 313 tells that the mail is gone from the server).
 */
public class MessagingException extends Exception {

	private static final long serialVersionUID = 1L;

	/** No connection to the server, or sending failed. */
	public static final int CONNECT_ERROR = 35;
	/** A mail body could not be downloaded. */
	public static final int DOWNLOAD_ERROR = 38;
	/** An attachment could not be downloaded. */
	public static final int DOWNLOAD_ATTACHMENT_ERROR = 47;
	/** An inline (CID) attachment could not be downloaded. */
	public static final int DOWNLOAD_CID_ATTACHMENT_ERROR = 49;
	/** The mail no longer exists on the server. */
	public static final int MAIL_NOT_EXIST = 313;
	/** The login failed. */
	public static final int LOGIN_ERROR = 901;
	/** The password is wrong. */
	public static final int PASSWORD_ERROR = 902;

	private final int mExceptionType;

	public MessagingException(int exceptionType, String message) {
		super(message);
		mExceptionType = exceptionType;
	}

	public MessagingException(int exceptionType, String message, Throwable cause) {
		super(message, cause);
		mExceptionType = exceptionType;
	}

	public int getExceptionType() {
		return mExceptionType;
	}
}
