/*
 * Collects query counters that callers fill in and sends them as one field string under the
 * cm_cleancloud_query name. For example, type 2 with 10 queries, 4 found and time 350 gives
 * mytype=2&query_count=10&found_count=4&use_time=350.
 */
package com.alterel.cleancloud.core.commondata;

import com.alterel.cleancloud.KCleanCloudGlue;

/**
 * Counters of one kind of cloud query, sent as one statistics line.
 */
public class KQueryStatusStatistics {
    protected int mMyType;
    public int mQueryCount;
    public int mFoundCount;
    public long mUseTime;

    public void reportStatisticsToServer(KCleanCloudGlue glue) {
        glue.reportData("cm_cleancloud_query", "mytype=" + mMyType + "&query_count=" + mQueryCount
                + "&found_count=" + mFoundCount + "&use_time=" + mUseTime);
    }
}
