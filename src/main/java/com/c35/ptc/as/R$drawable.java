/*
 * Holds the integer resource identifier for the single drawable, icon.
 */
package com.c35.ptc.as;

public final class R$drawable {
        public static final int icon=0x7f020000;
    }
