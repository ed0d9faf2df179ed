/*
 * Reads ANDROID_ID through the application's content resolver, hashes its UTF-8 bytes with MD5 and
 * writes the 16 bytes as lowercase hex.
 */
package ks.cm.antivirus.common.utils;

import android.provider.Settings;

import java.security.MessageDigest;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The device's id for sampling and reports: the MD5 of its ANDROID_ID as 32 hex digits.
 */
public class DeviceIdUtils {

	/** Null when the device has no ANDROID_ID. */
	public static String getUniqueId() {
		try {
			String androidId = Settings.Secure.getString(MobileDubaApplication.getInstance().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (androidId == null || androidId.length() == 0) {
				return null;
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte positive, so byte -1 prints as ff and 10
				// prints as 0a, always two digits each.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, such as MD5 being unavailable, gives null just like a missing id.
			return null;
		}
	}
}
