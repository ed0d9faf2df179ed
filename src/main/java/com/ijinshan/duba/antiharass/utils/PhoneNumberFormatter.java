/*
 * Null becomes an empty string; any other input is passed to the platform's
 * PhoneNumberUtils.normalizeNumber.
 */
package com.ijinshan.duba.antiharass.utils;

import android.telephony.PhoneNumberUtils;

/**
 * Brings a phone number to the plain form the find-family cloud keys numbers by: digits and a
 * leading '+', without spaces, dashes or brackets.
 */
public class PhoneNumberFormatter {

    public static String format(String phone) {
        if (phone == null) return "";
        return PhoneNumberUtils.normalizeNumber(phone);
    }
}
