package com.alterel.locatefamily;

/**
 * Each ID packs 0x7f (the app package), then 0x04 (the animation type), then a 16-bit entry index.
 * For example, activity_open_enter, 0x7f040003, is entry 3. The fields are static final int, so
 * callers compile the number in. Changing a value here without rebuilding them leaves callers
 * holding the old ID.
 */
public final class R$anim {
    public static final int activity_close_exit = 0x7f040000;
    public static final int activity_in = 0x7f040001;
    public static final int activity_no_move = 0x7f040002;
    public static final int activity_open_enter = 0x7f040003;
    public static final int activity_open_exit = 0x7f040004;
    public static final int activity_out = 0x7f040005;
    public static final int dialog_enter = 0x7f040006;
    public static final int dialog_exit = 0x7f040007;
    public static final int intl_alpha_in = 0x7f040008;
    public static final int intl_alpha_in_normal = 0x7f040009;
    public static final int intl_alpha_out = 0x7f04000a;
    public static final int intl_alpha_out_custom_theme_applock = 0x7f04000b;
    public static final int intl_alpha_out_lowend_applock = 0x7f04000c;
    public static final int intl_alpha_out_normal = 0x7f04000d;
    public static final int intl_alpha_out_normal_applock = 0x7f04000e;
    public static final int intl_antitheft_circle_anim = 0x7f04000f;
    public static final int intl_antitheft_splash_anim = 0x7f040010;
    public static final int intl_load_animation = 0x7f040011;
    public static final int intl_menu_in = 0x7f040012;
    public static final int intl_menu_out = 0x7f040013;
    public static final int intl_move_down_to_bottom = 0x7f040014;
    public static final int intl_move_up_from_bottom = 0x7f040015;
    public static final int intl_push_hint_in = 0x7f040016;
    public static final int intl_search_bar_move_down_to_bottom = 0x7f040017;
    public static final int intl_search_bar_move_up_from_bottom = 0x7f040018;
    public static final int intl_slide_in_applock_from_top = 0x7f040019;
    public static final int intl_slide_in_from_top = 0x7f04001a;
    public static final int intl_slide_out_applock_to_top = 0x7f04001b;
    public static final int market_float_bottom_in = 0x7f04001c;
    public static final int market_float_bottom_out = 0x7f04001d;
    public static final int market_market_menu_in = 0x7f04001e;
    public static final int market_menu_in = 0x7f04001f;
    public static final int market_menu_out = 0x7f040020;
    public static final int scale_in = 0x7f040021;
    public static final int scale_out_gone = 0x7f040022;
}
