/*
 * Names the custom permission string GET_MAIL_MESSAGE as a shared constant.
 */
package com.c35.mtd.pushmail;

public final class Manifest$permission {
    public static final String GET_MAIL_MESSAGE = "com.c35.mtd.pushmail.permission.GET_MAIL_MESSAGE";

    public Manifest$permission() {
    }
}
