package com.alterel.locatefamily;

/**
 * IDs of raw resources, type 0x06 (2131099648 is 0x7F060000). Resources.openRawResource returns
 * the file's bytes exactly as packaged.
 */
public final class R$raw {
    public static final int alarm = 2131099648;
    public static final int channel = 2131099649;
    public static final int kwatchdog = 2131099650;
    public static final int pub = 2131099651;
}
