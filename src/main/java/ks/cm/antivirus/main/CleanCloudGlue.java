/*
 * Subclass of KCleanCloudGlue that supplies app-specific values to the library: a provider
 * authority, a data directory, the language, a network permission answer and a reporting hook.
 * Most methods take the context from KCleanCloudManager, so they depend on the library holding
 * one.
 */
package ks.cm.antivirus.main;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.KCleanCloudManager;
import com.alterel.scanengin.CleanCloudScanHelper;
import com.ijinshan.common.kinfoc.KInfocClient;

/**
 * The app's answers to the clean-cloud library.
 */
public class CleanCloudGlue extends KCleanCloudGlue {

    @Override
    public String getDBProviderAuthorities() {
        return "com.alterel.locatefamily.provider.database";
    }

    @Override
    public String getDataDirectory() {
        Context ctx = KCleanCloudManager.getApplicationContext();
        // With no context, the data directory is an empty string.
        return ctx == null ? "" : ctx.getFilesDir().getAbsolutePath();
    }

    @Override
    public String getCurrentLanguage() {
        return CleanCloudScanHelper.getCurrentLanguage();
    }

    @Override
    public boolean isAllowAccessNetwork() {
        Context ctx = KCleanCloudManager.getApplicationContext();
        // Only the INTERNET permission is checked, not whether a network is connected.
        return ctx != null && ctx.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean reportData(String table, String data) {
        // The result from KInfocClient is passed through unchanged.
        return KInfocClient.getInstance(KCleanCloudManager.getApplicationContext()).reportData(table, data);
    }
}
