/*
 * Filled by KFalseQueryTask.post with the undecoded answer bytes and System.currentTimeMillis at
 * arrival, then passed to KFalseProc.setQueryCacheData.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * A saved query answer and when it came (ms).
 */
class QueryCacheData {
    long timestamp;
    byte[] data;
}
