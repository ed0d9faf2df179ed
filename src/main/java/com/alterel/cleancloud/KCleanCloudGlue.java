/*
 * Every method here returns a fixed value: empty strings, "en" or false. Subclasses override the
 * ones they need, and the library reads them through the glue passed to
 * KCleanCloudManager.setCleanCloudGlue.
 */
package com.alterel.cleancloud;

/**
 * What the clean-cloud library asks of the app. The defaults are safe; the app's subclass
 * (ks.cm.antivirus.main.CleanCloudGlue) overrides them.
 */
public class KCleanCloudGlue {

    /** Authority of the content provider that serves the cm_cleancloud URIs. */
    public String getDBProviderAuthorities() {
        return "";
    }

    /** Chooses the "en" databases and the abroad URLs over the "cn" ones. */
    public boolean isUseAbroadServer() {
        return false;
    }

    /** Directory of the high-frequency databases; empty means the app's files directory. */
    public String getDataDirectory() {
        return "";
    }

    /** Root of the cm_cleancloud/desc backup databases; empty means no backup. */
    public String getExternalStorageDirectory() {
        return "";
    }

    public String getCurrentLanguage() {
        return "en";
    }

    public boolean isAllowAccessNetwork() {
        return false;
    }

    /** Sends one statistics line ("k=v&k=v") of the given table. */
    public boolean reportData(String table, String data) {
        // Returns false, which reports that nothing was sent.
        return false;
    }
}
