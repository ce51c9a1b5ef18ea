/*
 * Integer resource identifiers for string resources; code refers to each string by its constant
 * rather than by its text.
 */
package com.c35.ptc.as;

public final class R$string {
        public static final int app_name=0x7f040000;
        public static final int installTips=0x7f040002;
        public static final int installTitle=0x7f040001;
        public static final int ok=0x7f040003;
        public static final int cancel=0x7f040004;
        public static final int permisstion35_desc=0x7f040005;
        public static final int permisstion35_label=0x7f040006;
    }
