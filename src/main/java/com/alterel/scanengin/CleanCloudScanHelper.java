/*
 * Builds a lower-case language tag from the current locale config, joining language and country
 * with a hyphen, and falls back to "en" when the result is empty.
 */
package com.alterel.scanengin;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudManager;

import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.language.LanguageChangeTask;

import java.util.Locale;

public class CleanCloudScanHelper {
	public static String getCurrentLanguage() {
		return CleanCloudScanHelper.getCurrentLanguage(KCleanCloudManager.getApplicationContext());
	}
	public static String getCurrentLanguage(Context ctx) {
		LanguageChangeTask changeConfig = CommonUtils.getCurrentLocaleConfig(ctx);
		String language = changeConfig.getLanguage();
		String country = changeConfig.getCountry();
		if (language != null)
			language = language.toLowerCase(Locale.ENGLISH);
		// For example, "EN" with "US" gives "en-us", an empty language with "US" gives "-us", an
		// empty country leaves only the language, and a null language with a null country ends up
		// as "en".
		if (country != null) {
			language = (TextUtils.isEmpty(language) ? "" : language)
					+ (TextUtils.isEmpty(country) ? ""
							: "-" + country.toLowerCase(Locale.ENGLISH));
		}
		if (TextUtils.isEmpty(language))
			language = "en";
		return language;
	}
}
