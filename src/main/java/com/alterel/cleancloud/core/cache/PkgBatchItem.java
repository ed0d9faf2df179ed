/*
 * Pairs a package query result with its inner data; it has no behaviour.
 */
package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.IKCacheCloudQuery;

class PkgBatchItem {
    IKCacheCloudQuery.PkgQueryResult result;
    PkgQueryInnerData innerData;
}
