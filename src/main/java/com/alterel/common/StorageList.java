/*
 * Lists the directories of mounted storage volumes through StorageManager, filtered by whether
 * each volume is removable. All three public getters share one walk that differs only in the kind
 * filter.
 */
package com.alterel.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;

/**
 * The mounted storage volumes, split into removable cards and the phone's own volumes. Each list
 * is null when the volumes cannot be read.
 */
class StorageList {
    /**
     * Filter kinds for getVolumePaths: ALL keeps every mounted volume, REMOVABLE keeps only
     * removable ones, and PHONE keeps only non-removable ones.
     */
    private static final int ALL = 0;
    private static final int REMOVABLE = 1;
    private static final int PHONE = 2;

    public ArrayList<String> getMountedSdCardVolumePaths() {
        return getVolumePaths(REMOVABLE);
    }

    public ArrayList<String> getMountedPhoneVolumePaths() {
        return getVolumePaths(PHONE);
    }

    public ArrayList<String> getMountedVolumePaths() {
        return getVolumePaths(ALL);
    }

    private ArrayList<String> getVolumePaths(int kind) {
        Context ctx = Commons.getContext();
        // StorageVolume.getDirectory exists only from Android R, so older releases get null rather
        // than an empty list.
        if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<String>();
        for (StorageVolume v : sm.getStorageVolumes()) {
            File dir = v.getDirectory();
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(v.getState())) {
                continue;
            }
            // With kind PHONE, (kind == REMOVABLE) is false, so the test keeps volumes whose
            // isRemovable() is false; with REMOVABLE it keeps those where it is true.
            if (kind == ALL || (kind == REMOVABLE) == v.isRemovable()) {
                paths.add(dir.getPath());
            }
        }
        return paths;
    }
}
