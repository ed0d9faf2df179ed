/*
 * Single-method interface taking a batch of ResultData rows. Each row pairs a sign id and clean
 * type with whether the item was cleaned, plus its file count and size.
 */
package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Reports what was done with the cloud's answers (for example which cache items were cleaned).
 */
public interface IKCleanCloudResultReporter {

    public static class ResultData {
        public byte mFunctionId;
        public String mSignId;
        public byte mCleanType;
        public boolean mIsCleaned;
        public int mFileCount;
        public int mFileSize;
    }

    /** Returns false when nothing could be sent. */
    boolean report(Collection<ResultData> results);
}
