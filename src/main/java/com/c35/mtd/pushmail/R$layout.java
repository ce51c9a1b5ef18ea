/*
 * Maps 118 layout resource names to integer IDs that run one apart, from 2130903040 for
 * accountdialog to 2130903157 for widget_one_message, in the same character-code order as the
 * listing. Each field is a compile-time constant, so code that reads one carries the number itself
 * and must be rebuilt if a value here changes. No value in the other ID classes here falls inside
 * this range, so a layout ID never equals one of theirs.
 */
package com.c35.mtd.pushmail;

public final class R$layout {
    /**
     * An ID follows position: the name at index n, counting from zero, holds 2130903040 + n, so
     * accountdialog at index 0 is 2130903040 and address_view at index 2 is 2130903042.
     */
    public static final int accountdialog = 2130903040;
    public static final int addaccount = 2130903041;
    public static final int address_view = 2130903042;
    public static final int address_view_btn = 2130903043;
    public static final int attachment_list = 2130903044;
    public static final int attachment_list_filter = 2130903045;
    public static final int attachment_list_item = 2130903046;
    public static final int attachment_list_item_footer = 2130903047;
    /**
     * attachmentpicker, 2130903048, comes after every attachment_list name because ordering is by
     * character code and an underscore sorts before any lowercase letter.
     */
    public static final int attachmentpicker = 2130903048;
    public static final int batch_popwindow = 2130903049;
    /**
     * The same rule puts c35_list (2130903050) and c35open_force_updata (2130903052) before chart
     * (2130903054), since digits and underscores sort ahead of letters.
     */
    public static final int c35_list = 2130903050;
    public static final int c35_list_item = 2130903051;
    public static final int c35open_force_updata = 2130903052;
    public static final int c35open_notify = 2130903053;
    public static final int chart = 2130903054;
    public static final int check_mail_password = 2130903055;
    public static final int compose_body = 2130903056;
    public static final int compose_header = 2130903057;
    public static final int compose_title = 2130903058;
    public static final int desktop_listview_item = 2130903059;
    public static final int directorypicker = 2130903060;
    public static final int directorypicker_listitem = 2130903061;
    /**
     * experience_reg_select, 2130903062, precedes experience_regdomain, 2130903063, for the same
     * character-code reason.
     */
    public static final int experience_reg_select = 2130903062;
    public static final int experience_regdomain = 2130903063;
    public static final int experience_regdomain_success = 2130903064;
    public static final int experience_regpersion = 2130903065;
    public static final int failfast_alert = 2130903066;
    public static final int fc_menu_layout = 2130903067;
    public static final int feedback = 2130903068;
    public static final int fetch_contact_choiced = 2130903069;
    /**
     * Names that differ only by a suffix still hold separate IDs: fetch_contacts is 2130903070 and
     * fetch_contacts2 is 2130903071, so picking the wrong one refers to a different layout.
     */
    public static final int fetch_contacts = 2130903070;
    public static final int fetch_contacts2 = 2130903071;
    public static final int fetch_contacts_listitem = 2130903072;
    public static final int fetch_contacts_listitem2 = 2130903073;
    public static final int file_preview = 2130903074;
    public static final int folder_list = 2130903075;
    public static final int folder_list_item = 2130903076;
    public static final int folder_tree_item = 2130903077;
    public static final int folder_tree_list = 2130903078;
    /**
     * folderlist_account_list_item, 2130903079, follows all the folder_ names because an
     * underscore sorts below the letter l.
     */
    public static final int folderlist_account_list_item = 2130903079;
    public static final int folderlist_top_user_list = 2130903080;
    public static final int head = 2130903081;
    public static final int imagefull = 2130903082;
    public static final int layout_menu = 2130903083;
    public static final int layout_menu_path = 2130903084;
    public static final int layout_popu_path = 2130903085;
    public static final int list_dialog = 2130903086;
    public static final int list_dialog_item = 2130903087;
    public static final int load_splash = 2130903088;
    public static final int mail_dialog = 2130903089;
    public static final int mail_edittext_dialog = 2130903090;
    public static final int mail_item = 2130903091;
    public static final int mail_signature = 2130903092;
    /**
     * mess_list_folder_item, 2130903093, sorts ahead of every message_ name, and message_compose2
     * (2130903094) ahead of message_compose_attachment (2130903095) because the digit 2 sorts
     * before an underscore.
     */
    public static final int mess_list_folder_item = 2130903093;
    public static final int message_compose2 = 2130903094;
    public static final int message_compose_attachment = 2130903095;
    public static final int message_compose_attachments = 2130903096;
    public static final int message_compose_switch_account = 2130903097;
    public static final int message_compose_switch_account_item = 2130903098;
    public static final int message_compose_title_more_popupwindow = 2130903099;
    /**
     * A mid-list check: message_list is the 61st name, index 60, and 2130903040 + 60 = 2130903100,
     * matching its value.
     */
    public static final int message_list = 2130903100;
    public static final int message_list_item_footer = 2130903101;
    public static final int message_list_item_new = 2130903102;
    public static final int message_list_show_options = 2130903103;
    public static final int message_view = 2130903104;
    public static final int message_view_attachment = 2130903105;
    public static final int message_view_compressitem = 2130903106;
    public static final int message_view_header = 2130903107;
    public static final int message_view_pager = 2130903108;
    public static final int messagelist_lingpupwindow = 2130903109;
    public static final int messagelist_navi_bottompannel = 2130903110;
    public static final int messagelist_navi_box = 2130903111;
    public static final int messagelist_navi_pushbox = 2130903112;
    public static final int messagelist_navi_slidedelete = 2130903113;
    public static final int messagelist_readerspupwindow = 2130903114;
    public static final int messagelist_top_mail_filter = 2130903115;
    public static final int messageview_navi_onscroll = 2130903116;
    /**
     * newnotify, newnotify2, newnotify_multi and notify take four separate IDs, 2130903117 to
     * 2130903120.
     */
    public static final int newnotify = 2130903117;
    public static final int newnotify2 = 2130903118;
    public static final int newnotify_multi = 2130903119;
    public static final int notify = 2130903120;
    public static final int pupopwindowitem = 2130903121;
    public static final int push_trial_expired = 2130903122;
    public static final int quick_contact = 2130903123;
    public static final int quick_contact_install_eq_dialog = 2130903124;
    public static final int quick_contact_listview_item = 2130903125;
    public static final int quick_email = 2130903126;
    public static final int quick_email_listview_item = 2130903127;
    public static final int recipient_dropdown_item = 2130903128;
    public static final int recipienter_item_view = 2130903129;
    public static final int recommend_alert = 2130903130;
    public static final int search_activity_list_item_new = 2130903131;
    public static final int search_list = 2130903132;
    /**
     * set_password (2130903133) and setpassword_activity (2130903134) are distinct resources
     * despite their close names.
     */
    public static final int set_password = 2130903133;
    public static final int setpassword_activity = 2130903134;
    /**
     * setting, at index 95, gives 2130903040 + 95 = 2130903135; the setting_ names follow from
     * 2130903136 to 2130903145.
     */
    public static final int setting = 2130903135;
    public static final int setting_about_35mail = 2130903136;
    public static final int setting_account = 2130903137;
    public static final int setting_account_accountname = 2130903138;
    public static final int setting_account_addaccount = 2130903139;
    public static final int setting_account_item = 2130903140;
    public static final int setting_data_control = 2130903141;
    public static final int setting_displys = 2130903142;
    public static final int setting_notify = 2130903143;
    public static final int setting_safe = 2130903144;
    public static final int setting_title = 2130903145;
    public static final int show_no_connection_activity = 2130903146;
    public static final int simple_list_item_for_account_autocomplete = 2130903147;
    public static final int single_choice_list_dialog = 2130903148;
    public static final int slidepage_intro = 2130903149;
    public static final int slidepage_intro_tryuser = 2130903150;
    public static final int slidepage_navi = 2130903151;
    public static final int toast_dialog = 2130903152;
    public static final int toastxml = 2130903153;
    public static final int update_action_alert = 2130903154;
    public static final int user_list = 2130903155;
    public static final int vw_update_bar = 2130903156;
    /**
     * The last name, widget_one_message at index 117, gives 2130903157, so the sequence has no
     * gaps across all 118 names.
     */
    public static final int widget_one_message = 2130903157;

    /**
     * The public no-argument constructor adds nothing; every ID is a static field read without an
     * instance.
     */
    public R$layout() {
    }
}
