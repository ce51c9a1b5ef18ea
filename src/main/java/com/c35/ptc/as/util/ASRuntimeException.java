/*
 * Unchecked exception for the AS code; constructors given a message also log it at error level
 * under the "35AS" tag, while the no-argument and cause-only ones log nothing.
 */
package com.c35.ptc.as.util;

import android.util.Log;

/**
 * AS异常
 */
public class ASRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ASRuntimeException() {
    }

    public ASRuntimeException(String detailMessage) {
        super(detailMessage);
        Log.e("35AS",detailMessage);
    }

    public ASRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        Log.e("35AS",detailMessage,throwable);
    }

    public ASRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
