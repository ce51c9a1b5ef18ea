/*
 * Holds one shared CrashHandler, created once when this class is first used.
 */
package com.c35.mtd.pushmail;

final class CrashHandlerHolder {
    public static final CrashHandler handler = new CrashHandler();
}
