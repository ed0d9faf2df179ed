package com.alterel.locatefamily;

/**
 * Each int[] holds attribute IDs of type 0x01 (2130771968 is 0x7F010000) in ascending order.
 * obtainStyledAttributes expects that order and returns values in it. Each int named
 * Array_attribute is a position in that array, passed to the TypedArray getters. Arrays and
 * positions must change together. Reordering an array without renumbering its positions makes
 * every getter read a different attribute. Call recycle on the TypedArray after reading.
 */
public final class R$styleable {
    public static final int BatteryStateChartLayout_state_chart = 0;
    /**
     * Positions follow the array, not the order of declaration. state_pop_layout is 3 and reads
     * 2130771976, the fourth ID. state_tip is 2 and reads 2130771975.
     */
    public static final int BatteryStateChartLayout_state_pop = 1;
    public static final int BatteryStateChartLayout_state_pop_layout = 3;

    public static final int BatteryStateChartLayout_state_tip = 2;

    public static final int FitTextView_minTextSize = 0;

    public static final int[] BatteryStateChartLayout = {
            2130771973,
            2130771974,
            2130771975,
            2130771976
    };

    /**
     * A single attribute, so FitTextView_minTextSize is position 0.
     */
    public static final int[] FitTextView = {
            2130772000
    };

    public static final int MainTabButton_icon = 1;
    public static final int MainTabButton_titleText = 0;

    public static final int MarketButton_btn_background = 0;
    public static final int MarketButton_text = 1;

    public static final int MyScrollLayout_hand = 2;

    public static final int MyScrollLayout_hide = 0;

    public static final int[] MainTabButton = {2130772015, 2130772016};
    public static final int[] MarketButton = {2130772001, 2130772002};
    public static final int[] MyScrollLayout = {2130771970, 2130771971, 2130771972};
    public static final int PagerSlidingTabStrip_dividerColor = 2;
    public static final int PagerSlidingTabStrip_dividerPadding = 5;
    public static final int PagerSlidingTabStrip_indicatorColor = 0;
    public static final int PagerSlidingTabStrip_indicatorHeight = 3;
    public static final int PagerSlidingTabStrip_scrollOffset = 7;
    public static final int PagerSlidingTabStrip_shouldExpand = 9;
    public static final int PagerSlidingTabStrip_tabBackground = 8;
    public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_textAllCaps = 10;
    public static final int PagerSlidingTabStrip_underlineColor = 1;
    public static final int PagerSlidingTabStrip_underlineHeight = 4;
    public static final int PagerSlidingTabStrip_underlineLongPercentage = 11;

    public static final int MyScrollLayout_show = 1;
    /**
     * Twelve IDs, with positions 0 to 11 each used once by the constants above.
     * underlineLongPercentage is 11 and reads 2130772014.
     */
    public static final int[] PagerSlidingTabStrip = {
            2130772003,
            2130772004,
            2130772005,
            2130772006,
            2130772007,
            2130772008,
            2130772009,
            2130772010,
            2130772011,
            2130772012,
            2130772013,
            2130772014
    };

    public static final int SlidingMenu_behindOffset = 3;

    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    /**
     * Fourteen IDs. Their positions, 0 to 13, are declared partly above and partly below this
     * array, with viewAbove at 1 and viewBehind at 2.
     */
    public static final int[] SlidingMenu = {
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984,
            2130771985,
            2130771986,
            2130771987,
            2130771988,
            2130771989,
            2130771990,
            2130771991,
            2130771992
    };

    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    public static final int TypefacedButton_button_font = 0;

    public static final int TypefacedTextView_text_font = 0;
    public static final int[] TypefacedButton = {2130771969};
    public static final int[] TypefacedTextView = {2130771968};
    public static final int intro_bg_BottomColor = 1;
    public static final int intro_bg_TopColor = 0;

    public static final int invitation_anim_view_landscape_mode = 0;
    public static final int[] intro_bg = {2130771977, 2130771978};
    public static final int[] invitation_anim_view = {2130771999};
}
