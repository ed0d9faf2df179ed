package com.alterel.locatefamily;

/**
 * Type byte 0x08; the two entries are indices 0 and 1.
 */
public final class R$bool {
    public static final int ga_autoActivityTracking = 0x7f080000;
    public static final int ga_reportUncaughtExceptions = 0x7f080001;
}
