/*
 * Runnable that creates the shake listener and shake handler for the message list, stores both in
 * the list's fields, and then registers the handler's sensor.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.util.ShakeHanlder;

final class ShakeRegistrationRunnable implements Runnable {
    ShakeRegistrationRunnable(MessageList list) {
        messageList = list;
    }

    public final void run() {
        messageList.mlistener = new ShakeFilterListener(messageList, (byte) 0);
        messageList.shakeHanlder = new ShakeHanlder(messageList.mlistener);
        messageList.shakeHanlder.registSensor();
    }

    final MessageList messageList;
}
