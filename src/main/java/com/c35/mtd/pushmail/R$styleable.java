/*
 * Lists FlipViewController's attribute IDs with index constants: index 0 reads orientation
 * (2130771968), index 1 reads animationBitmapFormat.
 */
package com.c35.mtd.pushmail;

public final class R$styleable {
    public static final int[] FlipViewController = {2130771968, 2130771969};
    public static final int FlipViewController_animationBitmapFormat = 1;
    public static final int FlipViewController_orientation = 0;

    public R$styleable() {
    }
}
