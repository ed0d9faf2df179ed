package com.alterel.locatefamily;

/**
 * Attribute IDs use type byte 0x01. The 49 fields cover entries 0x00 (text_font) through 0x30
 * (icon), one each. Lookups match the exact value, so field order and letter case here carry no
 * meaning. For example, TopColor is entry 9 and BottomColor entry 10, although they are listed the
 * other way round.
 */
public final class R$attr {
    public static final int BottomColor = 0x7f01000a;
    public static final int TopColor = 0x7f010009;
    public static final int behindOffset = 0x7f01000e;
    public static final int behindScrollScale = 0x7f010010;
    public static final int behindWidth = 0x7f01000f;
    public static final int btn_background = 0x7f010021;
    public static final int button_font = 0x7f010001;
    public static final int dividerColor = 0x7f010025;
    public static final int dividerPadding = 0x7f010028;
    public static final int fadeDegree = 0x7f010016;
    public static final int fadeEnabled = 0x7f010015;
    public static final int hand = 0x7f010004;
    public static final int hide = 0x7f010002;
    public static final int icon = 0x7f010030;
    public static final int indicatorColor = 0x7f010023;
    public static final int indicatorHeight = 0x7f010026;
    public static final int intl_lockpattern_color_pattern_path = 0x7f010019;
    public static final int intl_lockpattern_drawable_btn_code_lock_default_holo = 0x7f01001a;
    public static final int intl_lockpattern_drawable_btn_code_lock_error_holo = 0x7f01001c;
    public static final int intl_lockpattern_drawable_btn_code_lock_touched_holo = 0x7f01001b;
    public static final int intl_lockpattern_drawable_indicator_code_lock_point_area_default_holo = 0x7f01001d;
    public static final int intl_lockpattern_drawable_indicator_code_lock_point_area_normal = 0x7f01001e;
    public static final int landscape_mode = 0x7f01001f;
    public static final int minTextSize = 0x7f010020;
    public static final int mode = 0x7f01000b;
    public static final int scrollOffset = 0x7f01002a;
    public static final int selectorDrawable = 0x7f010018;
    public static final int selectorEnabled = 0x7f010017;
    public static final int shadowDrawable = 0x7f010013;
    public static final int shadowWidth = 0x7f010014;
    public static final int shouldExpand = 0x7f01002c;
    public static final int show = 0x7f010003;
    public static final int state_chart = 0x7f010005;
    public static final int state_pop = 0x7f010006;
    public static final int state_pop_layout = 0x7f010008;
    public static final int state_tip = 0x7f010007;
    public static final int tabBackground = 0x7f01002b;
    public static final int tabPaddingLeftRight = 0x7f010029;
    public static final int text = 0x7f010022;
    public static final int textAllCaps = 0x7f01002d;
    public static final int text_font = 0x7f010000;
    public static final int titleText = 0x7f01002f;
    public static final int touchModeAbove = 0x7f010011;
    public static final int touchModeBehind = 0x7f010012;
    public static final int underlineColor = 0x7f010024;
    public static final int underlineHeight = 0x7f010027;
    public static final int underlineLongPercentage = 0x7f01002e;
    public static final int viewAbove = 0x7f01000c;
    public static final int viewBehind = 0x7f01000d;
}
