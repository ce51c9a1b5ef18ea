/*
 * Maps six integer resource names to IDs 2131427328 to 2131427333, with anim_duration lowest and
 * folderlist_set_folderid highest.
 */
package com.c35.mtd.pushmail;

public final class R$integer {
    public static final int anim_duration = 2131427328;
    public static final int batch_popwindow = 2131427330;
    public static final int folderlist_set_folderid = 2131427333;
    public static final int folderlist_set_foldername = 2131427332;
    public static final int message_filter_popwindow = 2131427331;
    public static final int popupWindowSize = 2131427329;

    public R$integer() {
    }
}
