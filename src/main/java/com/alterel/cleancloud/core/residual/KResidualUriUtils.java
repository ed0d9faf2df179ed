/*
 * Both builders put a fixed cm_cleancloud path after the content scheme and the given authority,
 * differing only in the last segment.
 */
package com.alterel.cleancloud.core.residual;

/**
 * Provider base URIs of the residual cache databases; null without authorities.
 */
public class KResidualUriUtils {
    public static String getDirCacheBaseUri(String authorities) {
        return authorities == null ? null : "content://" + authorities + "/cm_cleancloud/residual_dircache";
    }

    public static String getPkgCacheBaseUri(String authorities) {
        return authorities == null ? null : "content://" + authorities + "/cm_cleancloud/residual_pkgcache";
    }
}
