package com.alterel.cleancloud.core.residual;

/**
 * 
 * 通过查询时，暂时用于保存查询结果有哪些参数，方便结果返回时对应处理
 * 
 */
public class KResidualCommonData$DirQueryInnerData {
	/**
	 * Both fields stay null until the caller sets them.
	 */
	public String mDirNameMd5;
	public String mLocalQueryKey;
}
