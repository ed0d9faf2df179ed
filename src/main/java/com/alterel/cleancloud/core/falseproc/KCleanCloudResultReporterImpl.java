/*
 * Turns each cleaning result into one query-string line and writes it to a statistics table
 * through KCleanCloudGlue.reportData, with uuid and version appended to every line. setOthers
 * should come before report; otherwise lines carry an empty uuid and version 0.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.alterel.cleancloud.KCleanCloudGlue;

import java.util.Collection;

/**
 * Sends one statistics line per result through the glue's reportData.
 */
public class KCleanCloudResultReporterImpl implements IKCleanCloudResultReporter {
    private final KCleanCloudGlue mCleanCloudGlue;
    private final String mTable;
    private String mUuid = "";
    private int mVersion;

    public KCleanCloudResultReporterImpl(KCleanCloudGlue glue) {
        this(glue, "cm_cleancloud_result");
    }

    protected KCleanCloudResultReporterImpl(KCleanCloudGlue glue, String table) {
        mCleanCloudGlue = glue;
        mTable = table;
    }

    public boolean setOthers(String uuid, int version) {
        mUuid = uuid == null ? "" : uuid;
        mVersion = version;
        return true;
    }

    /**
     * Always the last part of a line, so a subclass can override it to append further fields.
     */
    protected String getCommonFields() {
        return "uuid=" + mUuid + "&ver=" + mVersion;
    }

    @Override
    public boolean report(Collection<ResultData> results) {
        if (mCleanCloudGlue == null || results == null || results.isEmpty()) {
            return false;
        }
        for (ResultData data : results) {
            // Example line:
            // function_id=1&sign_id=2&clean_type=0&cleaned=1&file_count=3&file_size=4096&uuid=&ver=0.
            mCleanCloudGlue.reportData(mTable, "function_id=" + data.mFunctionId + "&sign_id=" + data.mSignId
                    + "&clean_type=" + data.mCleanType + "&cleaned=" + (data.mIsCleaned ? 1 : 0)
                    + "&file_count=" + data.mFileCount + "&file_size=" + data.mFileSize + "&" + getCommonFields());
        }
        return true;
    }
}
