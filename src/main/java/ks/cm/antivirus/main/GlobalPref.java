/*
 * A singleton wrapper around one private SharedPreferences file. Each getter reads one key with a
 * fixed default, and each setter writes one key and commits at once. Besides plain settings, it
 * keeps a location fix as raw bits, the access code and lock state, and the app's version code.
 * checkVersion uses the stored version code to report installs, updates and downgrades to a single
 * listener.
 */
package ks.cm.antivirus.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import ks.cm.antivirus.antitheft.account.AccessCode;

/**
 * The app's settings, kept in its shared preferences.
 */
public class GlobalPref {
	/**
	 * Created lazily; getInstance is synchronized, so two threads cannot build two instances.
	 */
	private static GlobalPref sInstance;

	private final SharedPreferences prefs;

	private GlobalPref(Context context) {
		prefs = context.getSharedPreferences("global_pref", Context.MODE_PRIVATE);
	}

	public static synchronized GlobalPref getInstance() {
		if (sInstance == null) {
			// Built from the application object, so MobileDubaApplication.getInstance must be
			// non-null by the first call.
			sInstance = new GlobalPref(MobileDubaApplication.getInstance());
		}
		return sInstance;
	}

	/** The find-family cloud's address, e.g. http://127.0.0.1:8089; empty until set. */
	public String getFindFamilyCloudUrl() {
		return prefs.getString("find_family_cloud_url", "");
	}

	public void setFindFamilyCloudUrl(String url) {
		// commit writes to disk synchronously and blocks the caller, as every setter here does, so
		// calls on the main thread wait for the disk.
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
		// Defaults to true, so a fresh install counts as a first enter until it is set false.
		return prefs.getBoolean("find_family_first_enter", true);
	}

	public void setFindFamilyFirstEnter(boolean first) {
		prefs.edit().putBoolean("find_family_first_enter", first).commit();
	}

	public boolean isFindFamilySmsCheckNeeded() {
		// Defaults to true, so the first run checks the inbox; SmsCheckThread clears it before
		// checking.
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

	/** Keeps the phone's latest location fix (anti-theft locate). */
	public void saveLastLocation(Location location) {
		// SharedPreferences stores no doubles, so latitude and longitude go in as their raw 64-bit
		// patterns and come back exactly; putFloat would lose digits.
		prefs.edit().putLong("last_location_lat", Double.doubleToLongBits(location.getLatitude()))
				.putLong("last_location_lng", Double.doubleToLongBits(location.getLongitude()))
				.putFloat("last_location_accuracy", location.getAccuracy())
				.putLong("last_location_time", location.getTime())
				.putString("last_location_provider", location.getProvider()).commit();
	}

	/** The fix saveLastLocation kept last; null before the first. */
	public Location getLastLocation() {
		// The time key marks a saved fix; the other keys are written in the same commit, so they
		// exist alongside it.
		if (!prefs.contains("last_location_time")) {
			return null;
		}
		Location location = new Location(prefs.getString("last_location_provider", ""));
		location.setLatitude(Double.longBitsToDouble(prefs.getLong("last_location_lat", 0)));
		location.setLongitude(Double.longBitsToDouble(prefs.getLong("last_location_lng", 0)));
		location.setAccuracy(prefs.getFloat("last_location_accuracy", 0));
		location.setTime(prefs.getLong("last_location_time", 0));
		return location;
	}

	/** The partner id this app reports to the find-family cloud with its invitations; empty if none. */
	public String getCloudPartnerId() {
		return prefs.getString("cloud_partner_id", "");
	}

	/** The signed-in cloud account, as JSON; empty when the device invites by its ids. */
	public String getCloudAccountJson() {
		return prefs.getString("cloud_account_json", "");
	}

	/** Whether the user agreed to the find-family privacy notice. */
	public boolean isFindFamilyPrivacyAccepted() {
		return prefs.getBoolean("find_family_privacy_accepted", false);
	}

	public void setFindFamilyPrivacyAccepted(boolean accepted) {
		prefs.edit().putBoolean("find_family_privacy_accepted", accepted).commit();
	}

	/** Lock status 1: the phone is not locked. Any other status is the lock state to show. */
	public static final int LOCK_STATUS_UNLOCKED = 1;
	public static final String KEY_LOCK_STATUS = "lock_status";

	public int getLockStatus() {
		// The default is LOCK_STATUS_UNLOCKED, so a phone with no stored status reads as unlocked.
		return prefs.getInt(KEY_LOCK_STATUS, LOCK_STATUS_UNLOCKED);
	}

	public void setLockStatus(int status) {
		prefs.edit().putInt(KEY_LOCK_STATUS, status).commit();
	}

	public void setLockMode(int mode) {
		prefs.edit().putInt("lock_mode", mode).commit();
	}

	/** Each setter writes at once; this is kept for callers that end a run of settings with it. */
	public void commit() {
	}

	/** The code that unlocks the phone is the stored access code. */
	public String getLockPassword() {
		// Returns null, not an empty string, when no code is stored; getAccessCode relies on that.
		return prefs.getString("access_code", null);
	}

	public AccessCode getAccessCode() {
		String code = getLockPassword();
		if (code == null) {
			return null;
		}
		AccessCode accessCode = new AccessCode();
		accessCode.setCode(code);
		return accessCode;
	}

	public void setAccessCode(AccessCode accessCode) {
		// accessCode must be non-null; a null getCode makes putString remove the key, after which
		// getAccessCode returns null.
		prefs.edit().putString("access_code", accessCode.getCode()).commit();
	}

	public void setCloudLockCode(String code) {
		prefs.edit().putString("cloud_lock_code", code).commit();
	}

	/** The account the anti-theft lock is bound to; empty when none is. */
	public String getBoundEmail() {
		return prefs.getString("bound_email", "");
	}

	/** How a local lock opens: 2 on the unlock-method chooser, 3 on the account pane. */
	public int getLocalLockType() {
		// The default is 2, the unlock-method chooser.
		return prefs.getInt("local_lock_type", 2);
	}

	/** The unlock pattern as its dot numbers; empty when no pattern is set. */
	public String getLockPattern() {
		return prefs.getString("lock_pattern", "");
	}

	public void setLockPattern(String pattern) {
		prefs.edit().putString("lock_pattern", pattern).commit();
	}

	public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences holds listeners weakly, so the caller must keep its own reference or
		// the callbacks stop.
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Told by checkVersion how the installed version code differs from the stored one.
	 */
	public interface OnVersionChangedListener {
		void onInstall();

		void onUpdate(int oldVersion, int newVersion);

		void onDowngrade();
	}

	/** Tells the listener of a change in the app's version code since the last checkVersion. */
	private OnVersionChangedListener versionListener;

	public void setOnVersionChangedListener(OnVersionChangedListener listener) {
		// There is only one listener: a new call replaces the old one, and null stops the
		// callbacks.
		versionListener = listener;
	}

	/**
	 * Compares the stored version code with the installed one, stores the installed one and calls
	 * back onInstall (none stored), onUpdate(old, new) or onDowngrade.
	 */
	public void checkVersion(Context ctx) {
		int current;
		try {
			// If the package cannot be found, nothing is stored or reported.
			current = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		int stored = prefs.getInt("version_code", 0);
		if (stored == current) {
			return;
		}
		// The new code is stored before any callback, so a listener that throws does not cause a
		// repeat report; with no listener the change is recorded and never reported.
		prefs.edit().putInt("version_code", current).commit();
		if (versionListener == null) {
			return;
		}
		// 0 means nothing was stored. For example, stored 0 and current 7 gives onInstall, stored
		// 5 gives onUpdate(5, 7), and stored 9 gives onDowngrade.
		if (stored == 0) {
			versionListener.onInstall();
		} else if (stored < current) {
			versionListener.onUpdate(stored, current);
		} else {
			versionListener.onDowngrade();
		}
	}

	public void onMainProcessStart() {
		// Wall-clock milliseconds, so changing the device clock shifts this value.
		prefs.edit().putLong("main_process_start_time", System.currentTimeMillis()).commit();
	}

	public boolean isAppIdle() {
		return prefs.getBoolean("app_idle", true);
	}

	public void setAppIdle(boolean idle) {
		prefs.edit().putBoolean("app_idle", idle).commit();
	}

	public int getDataVersion() {
		return prefs.getInt("data_version", 0);
	}

	public void setDataVersion(int version) {
		prefs.edit().putInt("data_version", version).commit();
	}

	public void setUpgradePackReady(boolean ready) {
		prefs.edit().putBoolean("upgrade_pack_ready", ready).commit();
	}

	public void clearScanAntivirusTime() {
		prefs.edit().remove("scan_antivirus_time").commit();
	}

	public void setLanguageSwitchState(boolean switched) {
		prefs.edit().putBoolean("language_switch_state", switched).commit();
	}

	public void setAutoScanEnabled(boolean enabled) {
		prefs.edit().putBoolean("auto_scan_enabled", enabled).commit();
	}

	/** The user's language; "language_default" until one is chosen, which follows the system's. */
	public String getLanguage() {
		return prefs.getString("language", "language_default");
	}

	public void setLanguage(String language) {
		prefs.edit().putString("language", language).commit();
	}

	public String getCountry() {
		return prefs.getString("country", "country_default");
	}

	public void setCountry(String country) {
		prefs.edit().putString("country", country).commit();
	}

	/** True while the user has chosen no language of their own. */
	public boolean isFollowSystemLanguage() {
		// The comparison ignores case, so "LANGUAGE_DEFAULT" also counts as following the system;
		// the country is not checked.
		return "language_default".equalsIgnoreCase(getLanguage());
	}

	public boolean isFollowSystemLocale() {
		// Gives the same result as isFollowSystemLanguage.
		return isFollowSystemLanguage();
	}

	/** The account the user signed in with; empty when none is stored. */
	public String getStoredAccount() {
		return prefs.getString("stored_account", "");
	}
}
