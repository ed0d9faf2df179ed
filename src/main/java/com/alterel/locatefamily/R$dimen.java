package com.alterel.locatefamily;

/**
 * Each field is the ID of a dimension resource, not a size. Resources.getDimension returns the
 * size in pixels for the current density. getDimensionPixelOffset truncates that to an int.
 * getDimensionPixelSize rounds, and never returns 0 for a nonzero size. The fields are
 * compile-time constants, so javac copies each number into every class that reads it. Changing a
 * value here without rebuilding those classes leaves them holding the old ID. The numbers must
 * also match the IDs in the packaged resource table, or lookups fail or return another resource.
 */
public final class R$dimen {
    /**
     * IDs use the 0xPPTTEEEE layout: a package byte, a type byte and an entry index. 2131427346 is
     * 0x7F0B0012: package 0x7F, type 0x0B, entry 18. Fields are sorted by name, not by ID. That is
     * why this one, entry 18, comes before arrow_button_width, entry 17.
     */
    public static final int arrow_button_height = 2131427346;
    public static final int arrow_button_width = 2131427345;
    public static final int custom_list_item_height = 2131427334;
    public static final int input_field_vmargins = 2131427344;
    public static final int intl_antiharass_custom_title_height = 2131427329;
    public static final int intl_antiharass_custom_title_text = 2131427332;
    public static final int intl_antiharass_listview_padding = 2131427333;
    public static final int intl_antiharass_tab_height = 2131427330;
    public static final int intl_antitheft_callbtn_height = 2131427335;
    public static final int intl_antitheft_edit_size = 2131427340;
    public static final int intl_antitheft_google_login_title_height = 2131427343;
    public static final int intl_antitheft_instruction_size = 2131427341;
    public static final int intl_antitheft_item_height = 2131427336;
    public static final int intl_antitheft_lock_btn_size = 2131427337;
    public static final int intl_antitheft_lock_tip1 = 2131427338;
    public static final int intl_antitheft_scream_btn_size = 2131427339;
    public static final int intl_app_lock_screen_blur_icon = 2131427351;
    public static final int intl_applock_check_passcode_subtitle_height = 2131427414;
    public static final int intl_applock_keypad_button = 2131427408;
    public static final int intl_applock_keypad_button_margin = 2131427409;
    public static final int intl_applock_keypad_button_margin_h = 2131427410;
    public static final int intl_applock_keypad_display_margin = 2131427411;
    public static final int intl_applock_lockscreen_bottom_padding_bottom = 2131427413;
    public static final int intl_applock_lockscreen_bottom_padding_top = 2131427412;
    public static final int intl_applock_lockscreen_password_bottom_padding = 2131427354;
    public static final int intl_applock_passcode_button_text_size = 2131427352;
    public static final int intl_applock_passcode_reset_button_text_size = 2131427353;
    public static final int intl_applock_pattern_applock_app_icon_layout_height = 2131427360;
    public static final int intl_applock_save_image_padding = 2131427420;
    public static final int intl_applock_save_title_bar_height = 2131427419;
    public static final int intl_applock_statebar_height = 2131427436;
    public static final int intl_applock_theme_grid_view_padding = 2131427437;
    public static final int intl_applock_theme_grid_view_select_view = 2131427438;
    public static final int intl_applock_time_line_botton_close_margin = 2131427425;
    public static final int intl_applock_time_line_btn_bar = 2131427416;
    public static final int intl_applock_time_line_btn_height = 2131427415;
    public static final int intl_applock_time_line_hint_icon_height = 2131427428;
    public static final int intl_applock_time_line_hint_icon_width = 2131427427;
    public static final int intl_applock_time_line_hint_line_height = 2131427430;
    public static final int intl_applock_time_line_hint_margin_right = 2131427429;
    public static final int intl_applock_time_line_hint_padding = 2131427426;
    public static final int intl_applock_time_line_hint_text_size = 2131427431;
    public static final int intl_applock_time_line_hint_width = 2131427432;
    public static final int intl_applock_time_line_photo_desc = 2131427424;
    public static final int intl_applock_time_line_photo_image_margin = 2131427422;
    public static final int intl_applock_time_line_photo_item_height = 2131427423;
    public static final int intl_applock_time_line_photo_margin = 2131427421;
    public static final int intl_applock_time_line_show_photo_bottom_height = 2131427435;
    public static final int intl_applock_time_line_title_bar = 2131427417;
    public static final int intl_applock_time_line_title_bar_center = 2131427418;
    public static final int intl_applock_time_save_photo_mark_height = 2131427434;
    public static final int intl_applock_time_save_photo_mark_margin_bottom = 2131427433;
    public static final int intl_clip_circle_storke = 2131427349;
    public static final int intl_cmb_dialog_height = 2131427361;
    public static final int intl_dialog_height = 2131427331;
    public static final int intl_find_family_scroll_layout_height = 2131427406;
    public static final int intl_find_friend_item_height = 2131427342;
    public static final int intl_findmyfamily_all_history_photo = 2131427363;
    public static final int intl_findmyfamily_center_font_size = 2131427407;
    public static final int intl_findmyfamily_footer_margin = 2131427362;
    public static final int intl_findmyfamily_notification_little_icon_size = 2131427365;
    public static final int intl_findmyfamily_share_list_icon_size = 2131427364;
    /**
     * Pass a text size read from here to TextView.setTextSize with COMPLEX_UNIT_PX. getDimension
     * already returns pixels, and the one-argument setTextSize treats its number as sp and scales
     * it again.
     */
    public static final int intl_findmyfamily_text_body = 2131427368;
    public static final int intl_findmyfamily_text_body_small = 2131427369;
    public static final int intl_findmyfamily_text_caption = 2131427370;
    public static final int intl_findmyfamily_text_heading_h4 = 2131427366;
    public static final int intl_findmyfamily_text_heading_h6 = 2131427367;
    public static final int intl_horizontal_divider_height_v3 = 2131427405;
    public static final int intl_inviation_point_space = 2131427350;
    public static final int intl_lockpattern_layout_set_marginTop = 2131427355;
    public static final int intl_lockpattern_subtitle_marginTop = 2131427359;
    public static final int intl_lockpattern_subtitle_text_size = 2131427358;
    public static final int intl_lockpattern_title_text_size = 2131427356;
    /**
     * This is the lowest ID of the type. 2131427328 is 0x7F0B0000, entry 0. The 115 fields use
     * each entry from 0 to 0x72 (2131427442) exactly once. A new dimension must take an unused
     * entry, and two fields must never share one.
     */
    public static final int intl_main_scan_text_size = 2131427328;
    public static final int intl_passcode_title_text_size = 2131427357;
    public static final int intl_safe_page_center_view_margin_bottom = 2131427394;
    public static final int intl_safe_page_center_view_margin_top = 2131427393;
    public static final int intl_safe_page_margin_center_state = 2131427392;
    public static final int intl_scan_info_text_size = 2131427379;
    public static final int intl_scan_page_stage_layout_height = 2131427380;
    public static final int intl_scan_progress_circle_size = 2131427374;
    public static final int intl_scan_progress_circle_stroke_margin_outside = 2131427376;
    public static final int intl_scan_progress_circle_stroke_width = 2131427375;
    public static final int intl_scan_progress_text_padding_left = 2131427378;
    public static final int intl_scan_progress_text_size = 2131427377;
    public static final int intl_scanresult_app_hole_banner_size = 2131427391;
    public static final int intl_scanresult_item_icon_size = 2131427381;
    public static final int intl_scanresult_item_icon_title_margin = 2131427382;
    public static final int intl_scanresult_item_width_margin = 2131427383;
    public static final int intl_scanresult_safe_item_height = 2131427386;
    public static final int intl_scanresult_safe_item_top_margin = 2131427385;
    public static final int intl_scanresult_timeline_fb_pager_card_height = 2131427402;
    public static final int intl_scanresult_timeline_fb_pager_card_height_b_style = 2131427403;
    public static final int intl_scanresult_timeline_fb_pager_card_photo_height = 2131427404;
    public static final int intl_scanresult_timeline_item_corner_radius = 2131427400;
    public static final int intl_scanresult_timeline_item_corner_radius_zero = 2131427401;
    public static final int intl_scanresult_timeline_item_icon_size = 2131427395;
    public static final int intl_scanresult_timeline_item_large_btn_text_size = 2131427398;
    public static final int intl_scanresult_timeline_item_small_btn_text_size = 2131427399;
    public static final int intl_scanresult_timeline_item_subtitle_size = 2131427397;
    public static final int intl_scanresult_timeline_item_title_size = 2131427396;
    public static final int intl_scanresult_view_pager_item_width_margin = 2131427384;
    public static final int intl_scanresult_virus_banner_height = 2131427388;
    public static final int intl_scanresult_virus_banner_margin_bottom = 2131427389;
    public static final int intl_scanresult_virus_banner_margin_right = 2131427390;
    public static final int intl_scanresult_virus_banner_width = 2131427387;
    public static final int intl_url_clean_chrome_history_botton_height = 2131427372;
    public static final int intl_url_clean_url_scan_activity_header_height = 2131427373;
    public static final int intl_url_clean_url_tip_margin_top = 2131427439;
    public static final int junk_progress_container_height = 2131427371;
    public static final int login_screen_margin_bottom = 2131427348;
    public static final int login_screen_margin_top = 2131427347;
    public static final int market_mygame_boxmargin = 2131427442;
    public static final int market_mygame_boxpadding = 2131427441;
    public static final int uninstall_photogrid_padding = 2131427440;
}
