/*
 * Static lookups of how this device names itself to the cloud; the first two never return null and
 * turn a missing value into an empty string.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ks.cm.antivirus.main.GlobalPref;

/**
 * Who this device is to the find-family cloud: its phone number (the name others invite it by)
 * and a key that stays with the device.
 */
public class CloudIdentity {
    public static String getIdentityName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null when the number is not available; a missing
        // TelephonyManager is treated the same way.
        String number = tm == null ? null : tm.getLine1Number();
        return number == null ? "" : number;
    }

    public static String getIdentityKey(Context context) {
        String key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return key == null ? "" : key;
    }

    /** The channel this app came through: its package. */
    public static String getChannelId(Context context) {
        return context.getPackageName();
    }

    /** This device's user id at the cloud: the id it got at registration. */
    public static String getUserId(Context context) {
        // Read on each call, so it reflects whatever GlobalPref holds at that moment.
        return GlobalPref.getInstance().getFindFamilyDeviceId();
    }
}
