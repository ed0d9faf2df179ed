/*
 * Holds a language and country pair fixed at construction; the getters return both values exactly
 * as given, with no checks.
 */
package ks.cm.antivirus.language;

import android.content.Context;

/**
 * A language and country to apply to the app (CommonUtils.applyLocale) or to store as the user's.
 */
public class LanguageChangeTask {
	private final String language;
	private final String country;

	public LanguageChangeTask(Context context, String language, String country) {
		this.language = language;
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public String getCountry() {
		return country;
	}
}
