/*
 * Integer resource identifiers for views declared in layout files; each constant names one view,
 * so code can look it up.
 */
package com.c35.ptc.as;

public final class R$id {
        public static final int btnTipsOk=0x7f070006;
        public static final int button1=0x7f070001;
        public static final int button2=0x7f070002;
        public static final int listview=0x7f070004;
        public static final int spinner=0x7f070003;
        public static final int textView1=0x7f070000;
        public static final int tv=0x7f070005;
    }
