package com.c35.mtd.pushmail.interfaces;

/** Told when a queued mail body download ends. */
public interface MessageCallback {

	void getMessageFailed(String mailId);

	void getMessageFinished(String mailId);
}
