/*
 * Hands out one shared JunkLockedDao, created lazily on the first call with the application
 * context, so no caller's own context is kept.
 */
package com.alterel.dao;

import android.content.Context;

public class DaoFactory {
    private static JunkLockedDao sJunkLockedDao;

    public static synchronized JunkLockedDao getJunkLockedDao(Context context) {
        if (sJunkLockedDao == null) {
            sJunkLockedDao = new JunkLockedDao(context.getApplicationContext());
        }
        return sJunkLockedDao;
    }
}
