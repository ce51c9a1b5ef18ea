/*
 * Plain holder that pairs a task to run with an optional listener and mail id; its fields are
 * package-visible and set directly.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.interfaces.MessagingListener;

/**
 * 队列待执行的命令
 * 
 */
final class QueuedCommand {
	
	MessagingListener listener;
    Runnable task;
    String mailId;
}
