/*
 * Holds a directory-name MD5 and local query key so returned query results can be matched.
 */
package com.alterel.cleancloud.core.residual;

/**
 * 保存Java层内部使用逻辑的公共数据
 * 
 */
public class KResidualCommonData {
	/**
	 * 
	 * 通过查询时，暂时用于保存查询结果有哪些参数，方便结果返回时对应处理
	 * 
	 */
	public static class DirQueryInnerData {
		public String mDirNameMd5;
		public String mLocalQueryKey;
	}
}
