/*
 * Appends the cache language to every report line sent under the cm_cleancloud_cache_result name,
 * after the base class's common fields.
 */
package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.falseproc.KCleanCloudResultReporterImpl;

/**
 * Reports what was cleaned of the cache paths that the cloud gave, with the language.
 */
public class KCacheResultReporterImpl extends KCleanCloudResultReporterImpl {
    private String mLanguage = "";

    public KCacheResultReporterImpl(KCleanCloudGlue glue) {
        super(glue, "cm_cleancloud_cache_result");
    }

    public boolean setLanguage(String language) {
        // Null becomes the empty string, so the field is still sent, as lang= with no value.
        mLanguage = language == null ? "" : language;
        return true;
    }

    @Override
    protected String getCommonFields() {
        return super.getCommonFields() + "&lang=" + mLanguage;
    }
}
