package com.alterel.locatefamily;

/**
 * Color IDs carry type byte 0x0a. The 167 fields cover entries 0x00 (intl_backgroud_color_blue)
 * through 0xa6 (toggle_btn_text_color_selector), one each. These are static final constants
 * compiled into callers. A value edited here without rebuilding them leaves those callers pointing
 * at the previous entry.
 */
public final class R$color {
    /**
     * This field is part of a block of eleven colors at entries 0x9c through 0xa6, which all come
     * after the last of the others (0x9b). They run from this one to
     * toggle_btn_text_color_selector. Their alphabetical spots in this list do not reflect that
     * placement.
     */
    public static final int applock_change_password_mode_text_color = 0x7f0a009c;
    public static final int applock_lock_recommended_app_btn_text_color = 0x7f0a009d;
    /**
     * black (0x27), black2 (0x30) and picksmob_black (0x81) are three separate entries. Looking up
     * one ID never yields another's value, whatever the names suggest.
     */
    public static final int black = 0x7f0a0027;
    public static final int black2 = 0x7f0a0030;
    public static final int check_pattern_error_forget_text_color = 0x7f0a009e;
    public static final int check_pattern_forget_text_color = 0x7f0a009f;
    public static final int dialog_listcolor_selector = 0x7f0a00a0;
    public static final int intl_2a7ee9_blue = 0x7f0a002c;
    public static final int intl_2b4d75 = 0x7f0a002e;
    public static final int intl_345a8d = 0x7f0a002f;
    public static final int intl_antiharass_edit_edit_gray = 0x7f0a001a;
    public static final int intl_antiharass_edit_text_gray = 0x7f0a0019;
    public static final int intl_antiharass_item_color_gray = 0x7f0a0018;
    public static final int intl_antiharass_none_text = 0x7f0a001b;
    public static final int intl_antiharass_title_color = 0x7f0a001c;
    public static final int intl_antitheft_google_login_divider_color = 0x7f0a0060;
    public static final int intl_antitheft_google_login_title_color = 0x7f0a0061;
    public static final int intl_app_lock_recommended_instruction = 0x7f0a0058;
    public static final int intl_applock_5star_bf_normal = 0x7f0a005e;
    public static final int intl_applock_5star_bf_pressed = 0x7f0a005f;
    public static final int intl_applock_dislabed_gray = 0x7f0a005b;
    public static final int intl_applock_listview_divider = 0x7f0a0057;
    public static final int intl_applock_passcode_setting_button_text_color = 0x7f0a0059;
    public static final int intl_applock_passcode_warning_text_color = 0x7f0a005a;
    public static final int intl_applock_theme_gray = 0x7f0a005c;
    public static final int intl_applock_tip_badge_bg_color = 0x7f0a005d;
    /**
     * Entry 0, the lowest color index in this type.
     */
    public static final int intl_backgroud_color_blue = 0x7f0a0000;
    public static final int intl_backgroud_color_danger = 0x7f0a0003;
    public static final int intl_backgroud_color_danger_grad_center = 0x7f0a000f;
    public static final int intl_backgroud_color_danger_grad_center_samsung = 0x7f0a0010;
    public static final int intl_backgroud_color_danger_grad_edge = 0x7f0a0011;
    public static final int intl_backgroud_color_danger_grad_edge_samsung = 0x7f0a0012;
    public static final int intl_backgroud_color_risk = 0x7f0a0002;
    public static final int intl_backgroud_color_risk_grad_center = 0x7f0a000b;
    public static final int intl_backgroud_color_risk_grad_center_samsung = 0x7f0a000c;
    public static final int intl_backgroud_color_risk_grad_edge = 0x7f0a000d;
    public static final int intl_backgroud_color_risk_grad_edge_samsung = 0x7f0a000e;
    public static final int intl_backgroud_color_safe = 0x7f0a0001;
    public static final int intl_backgroud_color_safe_grad_center = 0x7f0a0007;
    public static final int intl_backgroud_color_safe_grad_center_samsung = 0x7f0a0008;
    public static final int intl_backgroud_color_safe_grad_edge = 0x7f0a0009;
    public static final int intl_backgroud_color_safe_grad_edge_samsung = 0x7f0a000a;
    public static final int intl_backgroud_color_samsung_danger = 0x7f0a0006;
    public static final int intl_backgroud_color_samsung_risk = 0x7f0a0005;
    public static final int intl_backgroud_color_samsung_safe = 0x7f0a0004;
    public static final int intl_black_585858 = 0x7f0a0024;
    /**
     * The digits in this name are part of the name only and do not relate to the ID. This field is
     * entry 0x2a.
     */
    public static final int intl_black_60000000 = 0x7f0a002a;
    public static final int intl_cmbpromote_banner_background = 0x7f0a0062;
    public static final int intl_cmbpromote_product_text_color = 0x7f0a0063;
    public static final int intl_cmbpromote_promote_text_color = 0x7f0a0064;
    public static final int intl_common_btn_text_color_selector = 0x7f0a00a1;
    public static final int intl_d67e00_yellow = 0x7f0a002d;
    public static final int intl_dialog_text_gray = 0x7f0a001f;
    public static final int intl_findfriend_choose_flag_text_color = 0x7f0a00a2;
    public static final int intl_findfriend_comfirmcode_expired = 0x7f0a003c;
    public static final int intl_findfriend_contact_empty = 0x7f0a003b;
    public static final int intl_findfriend_contact_name = 0x7f0a003a;
    public static final int intl_findfriend_description_text_blue = 0x7f0a003d;
    public static final int intl_findfriend_error_text = 0x7f0a0047;
    public static final int intl_findfriend_guide_text_color = 0x7f0a004f;
    public static final int intl_findfriend_hint_notify_disable = 0x7f0a0052;
    public static final int intl_findfriend_hint_text_color = 0x7f0a0050;
    public static final int intl_findfriend_invitation_code = 0x7f0a004a;
    public static final int intl_findfriend_invitation_code_background = 0x7f0a0049;
    public static final int intl_findfriend_invitation_notifier_text_color_black = 0x7f0a0044;
    public static final int intl_findfriend_invitation_notifier_text_color_btn_gray = 0x7f0a0045;
    public static final int intl_findfriend_invitation_notifier_text_color_gray = 0x7f0a0043;
    public static final int intl_findfriend_locate_background = 0x7f0a0046;
    public static final int intl_findfriend_location_transparent_bg = 0x7f0a004d;
    public static final int intl_findfriend_mark_notify_enable = 0x7f0a0051;
    public static final int intl_findfriend_notification_time_color = 0x7f0a0053;
    public static final int intl_findfriend_remind_text = 0x7f0a0048;
    public static final int intl_findfriend_share_app_name = 0x7f0a004c;
    public static final int intl_findfriend_share_app_text = 0x7f0a004b;
    public static final int intl_findfriend_sms_content_color = 0x7f0a003e;
    public static final int intl_findfriend_sms_failed_text = 0x7f0a004e;
    public static final int intl_findfriend_timeline_bg_color = 0x7f0a0040;
    public static final int intl_findfriend_timeline_box_color = 0x7f0a003f;
    public static final int intl_findfriend_timeline_text_color_blue = 0x7f0a0041;
    public static final int intl_findfriend_timeline_text_color_gray = 0x7f0a0042;
    public static final int intl_frame_divide_color = 0x7f0a0016;
    public static final int intl_gray_d5d5d5 = 0x7f0a0023;
    public static final int intl_horizontal_divider_color_v3 = 0x7f0a007c;
    public static final int intl_item_color = 0x7f0a0021;
    public static final int intl_junk_scan_text_disable = 0x7f0a0069;
    public static final int intl_list_backgroud_color_pressed = 0x7f0a0015;
    public static final int intl_list_card_backgroud_color = 0x7f0a0014;
    public static final int intl_lockpattern_applock_pattern_path_light = 0x7f0a0056;
    public static final int intl_lockpattern_pattern_path_light = 0x7f0a0054;
    public static final int intl_lockpattern_pattern_path_red_light = 0x7f0a0055;
    public static final int intl_menu_item_color_black = 0x7f0a0020;
    public static final int intl_menu_text_bg = 0x7f0a001e;
    public static final int intl_private_details_green = 0x7f0a0025;
    public static final int intl_private_details_yellow = 0x7f0a0026;
    public static final int intl_rate_dialog_title = 0x7f0a0022;
    public static final int intl_safe_page_shadow_color = 0x7f0a007b;
    public static final int intl_safe_time_header_font_color = 0x7f0a007a;
    public static final int intl_scan_result_card_circle_bg_internal_function = 0x7f0a0066;
    public static final int intl_scan_result_card_circle_bg_more_function = 0x7f0a0067;
    public static final int intl_scan_result_card_circle_bg_privacy_advisor = 0x7f0a0068;
    public static final int intl_scan_result_card_circle_bg_specific_kill = 0x7f0a0065;
    public static final int intl_scanresult_item_app_hole_type_text_color = 0x7f0a0070;
    public static final int intl_scanresult_item_btn_pressed_color = 0x7f0a0071;
    public static final int intl_scanresult_item_circle_bg = 0x7f0a0078;
    public static final int intl_scanresult_item_circle_fb_bg = 0x7f0a0076;
    public static final int intl_scanresult_item_circle_gp_bg = 0x7f0a0077;
    public static final int intl_scanresult_item_circle_junk_bg = 0x7f0a0073;
    public static final int intl_scanresult_item_circle_privacy_bg = 0x7f0a0075;
    public static final int intl_scanresult_item_circle_virus_bg = 0x7f0a0074;
    public static final int intl_scanresult_item_junk = 0x7f0a006a;
    public static final int intl_scanresult_item_list_item_pressed = 0x7f0a0072;
    public static final int intl_scanresult_item_subtitle = 0x7f0a006c;
    public static final int intl_scanresult_item_title = 0x7f0a006b;
    public static final int intl_scanresult_item_virus_troj_apk_text_color = 0x7f0a006d;
    public static final int intl_scanresult_item_virus_troj_date_text_color = 0x7f0a006f;
    public static final int intl_scanresult_item_virus_troj_type_text_color = 0x7f0a006e;
    public static final int intl_setting_small_bg = 0x7f0a001d;
    public static final int intl_tab_backgroud_color = 0x7f0a0017;
    public static final int intl_timeline_list_backgroud_color = 0x7f0a0079;
    public static final int intl_title_backgroud_color = 0x7f0a0013;
    /**
     * As with the other digit-bearing names, the number in the name is unrelated to the ID, which
     * is entry 0x29.
     */
    public static final int intl_white_60ffffff = 0x7f0a0029;
    public static final int intl_white_80ffffff = 0x7f0a002b;
    public static final int link_text_color = 0x7f0a0035;
    public static final int main_text_color_pressed = 0x7f0a0038;
    public static final int market_primary_text_dark = 0x7f0a00a3;
    public static final int market_pst_tab_text_selector = 0x7f0a00a4;
    public static final int market_secondary_text_dark = 0x7f0a00a5;
    public static final int picksmob_app_button_text_uninstall = 0x7f0a0095;
    public static final int picksmob_app_item_background = 0x7f0a0094;
    public static final int picksmob_app_size = 0x7f0a0093;
    public static final int picksmob_app_title = 0x7f0a0091;
    public static final int picksmob_app_title_black = 0x7f0a0090;
    public static final int picksmob_app_title_hint = 0x7f0a0092;
    public static final int picksmob_black = 0x7f0a0081;
    public static final int picksmob_blue = 0x7f0a0083;
    public static final int picksmob_category_item_normal = 0x7f0a0099;
    public static final int picksmob_category_item_press = 0x7f0a009a;
    public static final int picksmob_colorBackground = 0x7f0a0080;
    public static final int picksmob_dark_text_color = 0x7f0a0088;
    public static final int picksmob_dialog_button_normal = 0x7f0a008d;
    public static final int picksmob_dialog_button_pressed = 0x7f0a008c;
    public static final int picksmob_dialog_text_normal = 0x7f0a008e;
    public static final int picksmob_hot_key_gray = 0x7f0a0097;
    public static final int picksmob_light_drak = 0x7f0a007f;
    public static final int picksmob_main_text = 0x7f0a008f;
    public static final int picksmob_read_bgcolor = 0x7f0a0086;
    public static final int picksmob_recommend_item_desc = 0x7f0a009b;
    public static final int picksmob_red = 0x7f0a0084;
    public static final int picksmob_suggest_list_bkg_color = 0x7f0a0098;
    public static final int picksmob_tab_button_text_color = 0x7f0a008b;
    public static final int picksmob_textColorPrimary = 0x7f0a007e;
    public static final int picksmob_text_gray = 0x7f0a0089;
    public static final int picksmob_text_gray4 = 0x7f0a008a;
    public static final int picksmob_traffic_background = 0x7f0a0085;
    public static final int picksmob_transparent = 0x7f0a0087;
    public static final int picksmob_white = 0x7f0a0082;
    public static final int picksmob_white_bg = 0x7f0a007d;
    public static final int picksmob_yongchao_blue = 0x7f0a0096;
    public static final int primary_text_black_color = 0x7f0a0031;
    public static final int primary_text_dark_gray_color = 0x7f0a0032;
    public static final int primary_text_gray_color = 0x7f0a0033;
    public static final int primary_text_red_color = 0x7f0a0034;
    public static final int tab_pressed_font_color = 0x7f0a0039;
    public static final int text_instruction = 0x7f0a0036;
    public static final int toggle_btn_text_color_selector = 0x7f0a00a6;
    /**
     * This is a separate entry from picksmob_transparent (0x7f0a0087), and the two IDs resolve
     * independently.
     */
    public static final int transparent_color = 0x7f0a0037;
    public static final int white = 0x7f0a0028;
}
