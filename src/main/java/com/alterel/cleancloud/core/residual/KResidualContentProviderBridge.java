/*
 * Registers two residual cache databases, one for directories and one for packages, with the
 * content-provider bridge base. Each is registered under its own base URI, built from the glue's
 * provider authorities.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.KContentProviderBridgeBase;

public class KResidualContentProviderBridge extends KContentProviderBridgeBase {

    public KResidualContentProviderBridge(Context context, KCleanCloudGlue glue) {
        // The 2 passed here matches the two registerProviderDB calls that follow.
        super.initialize(2);
        // Stays null without a glue, and that null is passed to both URI builders.
        String providerAuthorities = null;
        if (null != glue) {
            providerAuthorities = glue.getDBProviderAuthorities();
        }
        super.registerProviderDB(new KResidualCacheDb(context, glue, KResidualDef.RESIDUAL_DIR_CACHE_DBNAME),
                KResidualUriUtils.getDirCacheBaseUri(providerAuthorities), context);
        
        super.registerProviderDB(new KResidualCacheDb(context, glue, "residual_pkgcache.db"),
                KResidualUriUtils.getPkgCacheBaseUri(providerAuthorities), context);
    }
}
