/*
 * Registers the package cache database with the content provider bridge, under a URI built from
 * the glue's provider authorities.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.KContentProviderBridgeBase;

public class KCacheContentProviderBridge extends KContentProviderBridgeBase {

    public KCacheContentProviderBridge(Context context, KCleanCloudGlue glue) {
        super.initialize(1);
        String authorities = glue == null ? null : glue.getDBProviderAuthorities();
        super.registerProviderDB(new KCacheQueryCacheDB(context, glue, KCacheDef.PKGCACHE_CACHE_DBNAME),
                getPkgCacheBaseUri(authorities), context);
    }

    /** content://<authorities>/cm_cleancloud/pkgcache_cache; null without authorities. */
    public static String getPkgCacheBaseUri(String authorities) {
        return authorities == null ? null : "content://" + authorities + "/cm_cleancloud/pkgcache_cache";
    }
}
