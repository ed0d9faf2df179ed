package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.commondata.KFalseData$SignIdData;

/**
 * One category's ids and version, passed in a list to updateFalseCacheDataByCategory.
 */
public class KFalseDBHelper$CategoryFalseData {
	public int                mCategory;
	public KFalseData$SignIdData mFalseData;
}
