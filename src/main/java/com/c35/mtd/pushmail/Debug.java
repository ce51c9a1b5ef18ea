package com.c35.mtd.pushmail;

import android.util.Log;

/**
 * Log tool kit
 * Only by using this class to print the log, so that we can choose whether or not display the log
 *
 */
public class Debug {
    // switch of Log and Toast
    // during the period of developing, set to true, release the log
    private static final boolean LOG = true;
    public static final boolean LOGTOAST = true;

    private static final boolean LOGFF = false;
    private static final boolean LOGEGG = false;
    /**
     * Logged in place of a null message so a null never reaches android.util.Log.
     */
    private static final String NULL_STR = "msg is null!";

    public static void v(String tag, String msg) {
        // With LOG false nothing is written, but callers still build their message strings before
        // the call.
        if (LOG) {
            Log.v(tag, msg == null ? NULL_STR : msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (LOG) {
            Log.v(tag, msg == null ? NULL_STR : msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG) {
            Log.d(tag, msg == null ? NULL_STR : msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (LOG) {
            Log.d(tag, msg == null ? NULL_STR : msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, msg == null ? NULL_STR : msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (LOG) {
            Log.i(tag, msg == null ? NULL_STR : msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG) {
            Log.w(tag, msg == null ? NULL_STR : msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (LOG) {
            Log.w(tag, msg == null ? NULL_STR : msg, tr);
        }
    }

    /**
     * print an info message under a fixed developer tag
     */
    public static void p(String msg) {
        if (LOG) {
            // Always logs at info level under the fixed tag "DevTrace", whatever the caller.
            Log.i("DevTrace", msg == null ? NULL_STR : msg);
        }
    }

    /**
     * print an error message
     */
    public static void e(String tag, String msg) {
        if (LOG) {
            Log.e(tag, msg == null ? NULL_STR : msg);
        }
    }

    /**
     * print an error message with the thrown throwable
     */
    public static void e(String tag, String msg, Throwable tr) {
        // Only this overload catches exceptions: a failure inside Log.e is printed to standard
        // error instead of reaching the caller.
        try {
            if (LOG) {
                Log.e(tag, msg == null ? NULL_STR : msg, tr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
