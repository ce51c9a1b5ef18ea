/*
 * Maps 27 style names to IDs from 2131558400 to 2131558426; the IDs do not follow the listing,
 * with Theme_CustomDialog lowest and navipopupwindow_style highest.
 */
package com.c35.mtd.pushmail;

public final class R$style {
    /**
     * CustomWindowTitleBackground and CustomWindowTitleText sit side by side at 2131558403 and
     * 2131558404; capitalised names are listed first because uppercase letters sort before
     * lowercase.
     */
    public static final int CustomWindowTitleBackground = 2131558403;
    public static final int CustomWindowTitleText = 2131558404;
    public static final int Default = 2131558405;
    public static final int MyDialog = 2131558401;
    public static final int Theme_CustomDialog = 2131558400;
    public static final int dialog = 2131558402;
    public static final int edittext_style = 2131558420;
    public static final int lingpopupwindow_style = 2131558424;
    public static final int login_checkbox = 2131558423;
    public static final int login_edittext_style = 2131558419;
    public static final int menu_popupwindow_style = 2131558417;
    public static final int message_list_self_folder = 2131558418;
    public static final int navipopupwindow_style = 2131558426;
    public static final int popupwindow_style_out_delay = 2131558421;
    public static final int readerspopupwindow_style = 2131558425;
    public static final int set_checkbox = 2131558415;
    public static final int set_checkbox_add_account = 2131558416;
    /**
     * The set_item styles run in their own ID order: set_item_layout 2131558406, top1 2131558407,
     * top2 2131558408, middle 2131558409, bottom 2131558410, then set_text1 2131558411 and
     * set_text2 2131558412.
     */
    public static final int set_item_bottom = 2131558410;
    public static final int set_item_icon = 2131558414;
    public static final int set_item_layout = 2131558406;
    public static final int set_item_middle = 2131558409;
    public static final int set_item_top1 = 2131558407;
    public static final int set_item_top2 = 2131558408;
    public static final int set_text1 = 2131558411;
    public static final int set_text2 = 2131558412;
    public static final int text_folder_list_item = 2131558413;
    public static final int textview_shadow = 2131558422;

    public R$style() {
    }
}
