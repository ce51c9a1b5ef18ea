/*
 * Maps 42 color resource names to IDs from 2131296256 to 2131296297; the numbers do not follow
 * this alphabetical listing. As compile-time constants, the values are copied into every reader,
 * so changing one here needs those readers rebuilt.
 */
package com.c35.mtd.pushmail;

public final class R$color {
    /**
     * accountdialog_titlebg, listed first, holds 2131296271, which shows that position in this
     * list says nothing about the ID.
     */
    public static final int accountdialog_titlebg = 2131296271;
    public static final int add_contacts_disable = 2131296258;
    public static final int address_color = 2131296274;
    public static final int address_title_color = 2131296275;
    public static final int backgroundcolor = 2131296265;
    public static final int black = 2131296266;
    public static final int black_grey = 2131296291;
    public static final int blue = 2131296267;
    public static final int bluebg = 2131296273;
    public static final int bluenew = 2131296290;
    public static final int experience_domainsucces = 2131296287;
    public static final int experience_infotextblue = 2131296286;
    public static final int experience_persiontextgrey = 2131296284;
    public static final int experience_textblue = 2131296285;
    /**
     * folder_message_list_child_background holds the lowest ID, 2131296256, and white the next
     * one, 2131296257.
     */
    public static final int folder_message_list_child_background = 2131296256;
    /**
     * Names that read alike are separate entries: gray is 2131296263, grey 2131296289 and
     * light_gray 2131296279, so using one name for another looks up a different color.
     */
    public static final int gray = 2131296263;
    public static final int green = 2131296268;
    public static final int grey = 2131296289;
    public static final int grey_white = 2131296292;
    public static final int indicate = 2131296276;
    public static final int infocolor = 2131296264;
    public static final int light_blue_bg = 2131296280;
    public static final int light_gray = 2131296279;
    public static final int lightgrey_bodybg = 2131296272;
    public static final int login_edit_focused = 2131296277;
    public static final int login_edit_unfocused = 2131296278;
    public static final int message_preview_color = 2131296281;
    public static final int message_view_header_line = 2131296262;
    public static final int msgcompose_bg = 2131296270;
    public static final int noconnection_bg = 2131296269;
    public static final int other = 2131296261;
    /**
     * black (2131296266), black_grey (2131296291), white_black (2131296297) and grey_white
     * (2131296292) are four distinct IDs despite their shared words.
     */
    public static final int red = 2131296259;
    public static final int retry_grey_white = 2131296293;
    public static final int search_gray = 2131296283;
    public static final int search_shen_lan = 2131296282;
    public static final int set_is_disable = 2131296294;
    public static final int set_selected_color = 2131296295;
    public static final int setting_select = 2131296288;
    public static final int textview_selected = 2131296296;
    public static final int transparent = 2131296260;
    public static final int white = 2131296257;
    public static final int white_black = 2131296297;

    /**
     * The public constructor adds no state; each color ID is a static field.
     */
    public R$color() {
    }
}
