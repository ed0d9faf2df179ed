/*
 * Gives read-only access to a server-supplied setting kept in the application's private
 * "server_config" preferences file.
 */
package ks.cm.antivirus.main;

import android.content.Context;

/**
 * Settings the cloud config hands the app, as kept in the "server_config" preferences.
 */
public class ServerConfig {

	/** Comma-separated country codes (MCCs) a feature is allowed in; empty when none is set. */
	public static String getAllowedCountryCodes() {
		// The empty default means a missing key and a stored empty value look the same to callers.
		return MobileDubaApplication.getInstance().getSharedPreferences("server_config", Context.MODE_PRIVATE)
				.getString("allowed_country_codes", "");
	}
}
