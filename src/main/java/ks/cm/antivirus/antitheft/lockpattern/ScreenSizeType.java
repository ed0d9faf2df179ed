/*
 * from() masks the size bits out of the configuration's screenLayout and maps them to a name. The
 * undefined size, and any value not listed, give UNDEFINED.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen size class of the device, as Android's configuration gives it.
 */
public enum ScreenSizeType {
    SMALL, NORMAL, LARGE, XLARGE, UNDEFINED;

    public static ScreenSizeType from(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            return SMALL;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            return NORMAL;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            return LARGE;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            return XLARGE;
        default:
            return UNDEFINED;
        }
    }
}
