/*
 * Keeps both kinds of memory-clean state in the private "memory_last_clean" preferences.
 * Per-package check flags are stored under "check_" plus the package name, the last result's
 * checked packages under "disappeared", and their time under "disappeared_time". Writes use apply,
 * so they are saved in the background.
 */
package com.alterel.func.process;

import android.content.Context;
import android.content.SharedPreferences;

import com.keniu.security.AppContextHolder;

import java.util.List;

/**
 * Remembers the check state the user gave each scanned process, and the checked processes of the
 * last result, which a clean is about to end.
 */
public class MemoryLastCleanHelper {
    private static MemoryLastCleanHelper sInst;
    private final SharedPreferences mPrefs;

    private MemoryLastCleanHelper() {
        mPrefs = AppContextHolder.getInstance().getAppContext()
                .getSharedPreferences("memory_last_clean", Context.MODE_PRIVATE);
    }

    /**
     * Created lazily under the class lock, so all callers share one preferences handle.
     */
    public static synchronized MemoryLastCleanHelper getInst() {
        if (sInst == null) {
            sInst = new MemoryLastCleanHelper();
        }
        return sInst;
    }

    public void setJunkProcessCheckState(String pkg, boolean checked) {
        mPrefs.edit().putBoolean("check_" + pkg, checked).apply();
    }

    /** Checked when never set. */
    public boolean getJunkProcessCheckState(String pkg) {
        return mPrefs.getBoolean("check_" + pkg, true);
    }

    /** Stores the checked processes of the result, with the time. */
    public void storeNeedDisappearedPkgFromScanResult(List<ProcessModel> list) {
        StringBuilder sb = new StringBuilder();
        for (ProcessModel p : list) {
            if (p.isChecked()) {
                sb.append(p.getPkgName()).append(',');
            }
        }
        // The list is joined with commas and keeps a trailing comma, e.g. "a,b,"; with nothing
        // checked it stores an empty string. The time is in milliseconds.
        mPrefs.edit().putString("disappeared", sb.toString()).putLong("disappeared_time", System.currentTimeMillis()).apply();
    }
}
