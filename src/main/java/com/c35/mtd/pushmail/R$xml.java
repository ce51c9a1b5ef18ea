/*
 * Holds the single xml resource ID, pushmailwidgetinfo, as 2131034112.
 */
package com.c35.mtd.pushmail;

public final class R$xml {
    public static final int pushmailwidgetinfo = 2131034112;

    public R$xml() {
    }
}
