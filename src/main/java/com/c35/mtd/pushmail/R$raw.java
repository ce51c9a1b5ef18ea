/*
 * Holds the single raw resource ID, att_compl, as 2131099648.
 */
package com.c35.mtd.pushmail;

public final class R$raw {
    public static final int att_compl = 2131099648;

    public R$raw() {
    }
}
