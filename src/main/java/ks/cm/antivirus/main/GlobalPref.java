package ks.cm.antivirus.main;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its shared preferences.
 */
public class GlobalPref {
	private static GlobalPref sInstance;

	private final Context context;
	private final SharedPreferences prefs;

	private GlobalPref(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("global_pref", Context.MODE_PRIVATE);
	}

	public static synchronized GlobalPref getInstance() {
		Context app = ActivityThread.currentApplication();
		if (sInstance == null || sInstance.context != app) {
			sInstance = new GlobalPref(app);
		}
		return sInstance;
	}

	/** The find-family cloud's address, e.g. http://127.0.0.1:8089; empty until set. */
	public String getFindFamilyCloudUrl() {
		return prefs.getString("find_family_cloud_url", "");
	}

	public void setFindFamilyCloudUrl(String url) {
		prefs.edit().putString("find_family_cloud_url", url).commit();
	}

	/** The id the find-family cloud gave this device; empty before registration. */
	public String getFindFamilyDeviceId() {
		return prefs.getString("find_family_device_id", "");
	}

	public void setFindFamilyDeviceId(String id) {
		prefs.edit().putString("find_family_device_id", id).commit();
	}

	public String getFindFamilyRegisterInfo() {
		return prefs.getString("find_family_register_info", "");
	}

	public boolean isFindFamilyFirstEnter() {
		return prefs.getBoolean("find_family_first_enter", true);
	}

	public void setFindFamilyFirstEnter(boolean first) {
		prefs.edit().putBoolean("find_family_first_enter", first).commit();
	}

	public boolean isFindFamilySmsCheckNeeded() {
		return prefs.getBoolean("find_family_sms_check_needed", true);
	}

	public void setFindFamilySmsCheckNeeded(boolean needed) {
		prefs.edit().putBoolean("find_family_sms_check_needed", needed).commit();
	}

	public boolean isFindFamilyTipShown() {
		return prefs.getBoolean("find_family_tip_shown", false);
	}

	public void setFindFamilyTipShown(boolean shown) {
		prefs.edit().putBoolean("find_family_tip_shown", shown).commit();
	}

	/** Whether the user agreed to the find-family privacy notice. */
	public boolean isFindFamilyPrivacyAccepted() {
		return prefs.getBoolean("find_family_privacy_accepted", false);
	}

	public void setFindFamilyPrivacyAccepted(boolean accepted) {
		prefs.edit().putBoolean("find_family_privacy_accepted", accepted).commit();
	}
}
