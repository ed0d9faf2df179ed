/*
 * Names the residual folder-cache database and picks the high-frequency database file by server
 * region.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.KCleanCloudGlue;

public class KResidualDef {
    public static final String RESIDUAL_DIR_CACHE_DBNAME = "residual_dircache.db";

    private static final String RESIDUAL_HIGH_FREQ_DBNAME = "residual2_hf_cn.db";
    private static final String RESIDUAL_HIGH_FREQ_DBNAME_ABROAD = "residual2_hf_en.db";

    public static String getHighFregDbName(KCleanCloudGlue glue) {
        // A null glue gives the domestic name.
        boolean isAbroad = (glue != null) && glue.isUseAbroadServer();
        return isAbroad ? RESIDUAL_HIGH_FREQ_DBNAME_ABROAD : RESIDUAL_HIGH_FREQ_DBNAME;
    }
}
