/*
 * Integer resource identifiers for layouts, such as activity_main passed to setContentView.
 */
package com.c35.ptc.as;

public final class R$layout {
        public static final int activity_main=0x7f030000;
        public static final int check_db=0x7f030001;
        public static final int mywin=0x7f030002;
        public static final int table=0x7f030003;
    }
