/*
 * A cached singleton wraps the private "service_config" preferences file and offers a typed getter
 * and setter for each key. Writes use apply(), so they are visible in memory at once and reach
 * disk in the background.
 */
package ks.cm.antivirus.configmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class ServiceConfigManager {
    private static final String PREFS = "service_config";
    private static final String HAVE_CLEANED_JUNK = "have_cleaned_junk_standard";
    private static final String SYSTEM_CACHE_SIZE = "system_cache_size";

    private static ServiceConfigManager sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private ServiceConfigManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One instance per application context. */
    public static synchronized ServiceConfigManager getInstance(Context context) {
        // Keying on the application context lets any Activity or Service pass itself without the
        // singleton keeping that component.
        Context app = context.getApplicationContext();
        // The comparison is by identity, so a different application context replaces the cached
        // instance.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new ServiceConfigManager(app);
        }
        return sInstance;
    }

    /** Whether junk has been cleaned at least once. */
    public boolean getHaveCleanedJunkStandard() {
        return mPrefs.getBoolean(HAVE_CLEANED_JUNK, false);
    }

    public void setHaveCleanedJunkStandard(boolean cleaned) {
        mPrefs.edit().putBoolean(HAVE_CLEANED_JUNK, cleaned).apply();
    }

    public void setSystemCacheSize(Long size) {
        mPrefs.edit().putLong(SYSTEM_CACHE_SIZE, size).apply();
    }

    public long getSystemCacheSize() {
        // Returns 0 until a size has been stored.
        return mPrefs.getLong(SYSTEM_CACHE_SIZE, 0L);
    }
}
