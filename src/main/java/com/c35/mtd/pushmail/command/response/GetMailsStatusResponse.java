package com.c35.mtd.pushmail.command.response;

/**
 * The server's answer to a "get mails status" request, passed to
 * MessagingListener.getMailsStatusFinish once the local flags are up to date.
 */
public class GetMailsStatusResponse {
}
