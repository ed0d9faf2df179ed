package com.alterel.locatefamily;

/**
 * Each field is the ID of an integer resource, not the integer itself, and Resources.getInteger
 * returns the value. 2131492864 is 0x7F0C0000, so these use type byte 0x0C.
 */
public final class R$integer {
    public static final int google_play_services_version = 2131492867;
    public static final int intl_applock_pattern_layout_weight = 2131492864;
    public static final int intl_scan_page_percent_shadow_dy = 2131492865;
    public static final int intl_scan_page_percent_shadow_radius = 2131492866;
}
