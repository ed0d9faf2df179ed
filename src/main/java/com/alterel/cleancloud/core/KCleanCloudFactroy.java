/*
 * Builds the cloud query and result-reporter objects, handing each the shared glue and stamping it
 * with a uuid and current version from KCleanCloudMiscHelper. Every create method first reads the
 * application context from AppGlobalData and throws IllegalStateException when it is unset, so
 * setApplicationContext must be called before any of them. The glue starts as a default
 * KCleanCloudGlue and can be replaced through setCleanCloudGlue. Objects created after a
 * replacement receive the new glue. The two query objects also receive the context, while the
 * reporters get only the glue.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.cache.KCacheCloudQueryImp;
import com.alterel.cleancloud.core.cache.KCacheResultReporterImpl;
import com.alterel.cleancloud.core.falseproc.KCleanCloudResultReporterImpl;
import com.alterel.cleancloud.core.residual.KResidualCloudQueryImpl;

public class KCleanCloudFactroy {
    /**
     * Volatile, so a glue set on one thread is seen by getCleanCloudGlue and the create methods on
     * other threads without locking.
     */
    private static volatile  KCleanCloudGlue  sCleanCloudGlue =  new KCleanCloudGlue();
    
    private static Object sCleanCloudGlueLock =  new Object();
    
    /**
     * A null argument is ignored and leaves the current glue in place. The lock only serialises
     * concurrent setters; readers go through the volatile field.
     */
    public static void setCleanCloudGlue(final KCleanCloudGlue cleanCloudGlue) {
        if (cleanCloudGlue != null) {
            synchronized (sCleanCloudGlueLock) {
                if (cleanCloudGlue != sCleanCloudGlue) {
                    sCleanCloudGlue = cleanCloudGlue;
                }
            }
        }
    }
    
    public static KCleanCloudGlue getCleanCloudGlue() {
        return sCleanCloudGlue;
    }
    
    public static IKResidualCloudQuery createResidualCloudQuery() {
        final Context context = AppGlobalData.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException(
                    "AppGlobalData.setApplicationContext()  needs to be called"
                            + "before KCleanCloudFactroy.createResidualCloudQuery()");
        }
        KResidualCloudQueryImpl imp = new KResidualCloudQueryImpl(context, sCleanCloudGlue); 
        imp.setOthers(KCleanCloudMiscHelper.GetUuid(), KCleanCloudMiscHelper.getCurrentVersion());
        return imp;
    }
    
    public static  IKCleanCloudResultReporter createCleanCloudResultReporter() {
        final Context context = AppGlobalData.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException(
                    "AppGlobalData.setApplicationContext()  needs to be called"
                            + "before KCleanCloudFactroy.createResidualCloudQuery()");
        }    
        
        // The context is checked above but not passed on; this reporter receives only the glue.
        KCleanCloudResultReporterImpl imp = new KCleanCloudResultReporterImpl(sCleanCloudGlue);
        imp.setOthers(KCleanCloudMiscHelper.GetUuid(), KCleanCloudMiscHelper.getCurrentVersion());
        
        return imp;
    }
    
    public static void closeAllDatabase() {
    }
    
    public static IKCacheCloudQuery createCacheCloudQuery() {        
        final Context context = AppGlobalData.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException(
                    "AppGlobalData.setApplicationContext()  needs to be called"
                            + "before KCleanCloudFactroy.createResidualCloudQuery()");
        }           
        KCacheCloudQueryImp imp = new KCacheCloudQueryImp(context, sCleanCloudGlue);
        imp.setOthers(KCleanCloudMiscHelper.GetUuid(), KCleanCloudMiscHelper.getCurrentVersion());
        return imp;
    }
    
    public static IKCleanCloudResultReporter createCacheResultReporter() {
        final Context context = AppGlobalData.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException(
                    "AppGlobalData.setApplicationContext()  needs to be called"
                            + "before KCleanCloudFactroy.createResidualCloudQuery()");
        }    
        KCacheResultReporterImpl imp = new KCacheResultReporterImpl(sCleanCloudGlue);
        // The language is read from the glue once, at creation, and handed to the cache reporter
        // alongside uuid and version.
        final String language = sCleanCloudGlue.getCurrentLanguage();
        imp.setOthers(KCleanCloudMiscHelper.GetUuid(), KCleanCloudMiscHelper.getCurrentVersion());
        imp.setLanguage(language);
        return imp;
    }
    
}
