/*
 * Defines the two attribute IDs that R$styleable.FlipViewController lists, orientation first.
 */
package com.c35.mtd.pushmail;

public final class R$attr {
    public static final int animationBitmapFormat = 2130771969;
    public static final int orientation = 2130771968;

    public R$attr() {
    }
}
