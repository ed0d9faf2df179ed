/*
 * Adds up the bytes found during one scan and, for the system-cache type, stores the total through
 * ServiceConfigManager only when the scan ends with success. Each scan uses its own instance, fed
 * by addSize and closed by endScan. The static methods read that stored total or zero it after
 * cleaning.
 */
package com.alterel.funcrecommend;

import com.keniu.security.AppContextHolder;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

public class ScanSizeRecorder {
    public static final int TYPE_SYSTEM_CACHE = 0;
    private long mSize = 0;
    private int mType = TYPE_SYSTEM_CACHE;

    public ScanSizeRecorder(int _type) {
        mType = _type;
    }

    public void addSize(long _size) {
        mSize += _size;
    }

    /**
     * A false status, or any type other than TYPE_SYSTEM_CACHE, stores nothing, so the total from
     * the last successful scan is kept.
     */
    public void endScan(boolean _status) {
        if (_status) {
            if (mType == TYPE_SYSTEM_CACHE) {
                // 保存本次扫描到的系统缓存大小
                ServiceConfigManager.getInstance(AppContextHolder.getInstance().getAppContext()).setSystemCacheSize(mSize);
            }
        }
    }

    public static void notifyCleaned(int _type) {
        switch (_type) {
            case TYPE_SYSTEM_CACHE:
                ServiceConfigManager.getInstance(AppContextHolder.getInstance().getAppContext()).setSystemCacheSize(0L);
                break;
        }
    }

    /**
     * Any type without a case returns 0.
     */
    public static long getSize(int _type) {
        long result = 0;
        switch (_type) {
            case TYPE_SYSTEM_CACHE:
                result = ServiceConfigManager.getInstance(AppContextHolder.getInstance().getAppContext()).getSystemCacheSize();
                break;
        }

        return result;
    }

}
