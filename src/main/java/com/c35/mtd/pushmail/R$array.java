/*
 * Maps 23 array resource names to IDs from 2131165184 to 2131165206, but not in listing order:
 * account_settings_check_frequency_entries holds the lowest, 2131165184, though it is listed
 * sixth.
 */
package com.c35.mtd.pushmail;

public final class R$array {
    public static final int account_requset_limit = 2131165190;
    public static final int account_requset_limit_values = 2131165191;
    /**
     * account_requset_mode owns three IDs, 2131165192 to 2131165194, with its summary between the
     * mode names and their values, so its values list is two above the names rather than one.
     */
    public static final int account_requset_mode = 2131165192;
    public static final int account_requset_mode_summary = 2131165193;
    public static final int account_requset_mode_values = 2131165194;
    /**
     * A display list sits directly below its values list, e.g. check_frequency entries 2131165184
     * and values 2131165185; mail_preview, mail_font, picture_quality and setting_language follow
     * the same one-apart pattern.
     */
    public static final int account_settings_check_frequency_entries = 2131165184;
    public static final int account_settings_check_frequency_values = 2131165185;
    public static final int account_settings_mail_font = 2131165188;
    public static final int account_settings_mail_font_values = 2131165189;
    public static final int account_settings_mail_preview = 2131165186;
    public static final int account_settings_mail_preview_values = 2131165187;
    public static final int account_settings_picture_quality_entries = 2131165200;
    public static final int account_settings_picture_quality_values = 2131165201;
    /**
     * c35_app_name (2131165202) takes the lower ID although c35_app_desc is listed first.
     */
    public static final int c35_app_desc = 2131165203;
    public static final int c35_app_name = 2131165202;
    public static final int email_external = 2131165199;
    public static final int message_list_show_options = 2131165197;
    public static final int push_notify_range = 2131165195;
    public static final int push_notify_range_values = 2131165196;
    public static final int search_range = 2131165198;
    public static final int setting_language_entries = 2131165204;
    public static final int setting_language_values = 2131165205;
    public static final int week_str = 2131165206;

    public R$array() {
    }
}
