package com.alterel.locatefamily;

/**
 * All array IDs share type byte 0x09. Fields are listed alphabetically, not by entry, so
 * sensitive_apps is entry 0 while high_priority_contact_name, listed first, is entry 0x0d (13).
 */
public final class R$array {
    public static final int high_priority_contact_name = 0x7f09000d;
    public static final int sensitive_apps = 0x7f090000;
    public static final int sensitive_apps_mcc_222 = 0x7f09000c;
    public static final int sensitive_apps_mcc_250 = 0x7f090009;
    public static final int sensitive_apps_mcc_286 = 0x7f09000b;
    public static final int sensitive_apps_mcc_310 = 0x7f090001;
    public static final int sensitive_apps_mcc_334 = 0x7f090004;
    public static final int sensitive_apps_mcc_404 = 0x7f090003;
    public static final int sensitive_apps_mcc_452 = 0x7f090006;
    public static final int sensitive_apps_mcc_460 = 0x7f090002;
    public static final int sensitive_apps_mcc_466 = 0x7f09000a;
    public static final int sensitive_apps_mcc_515 = 0x7f090007;
    public static final int sensitive_apps_mcc_724 = 0x7f090008;
    public static final int sensitive_apps_mcc_732 = 0x7f090005;
    public static final int sms_replace_null_words = 0x7f090011;
    public static final int sms_translate_words = 0x7f090010;
    public static final int sms_trim_words = 0x7f090012;
    public static final int sms_url_key_words = 0x7f09000f;
    public static final int sms_white_words = 0x7f09000e;
}
