package com.alterel.cleancloud.core.falseproc;

/**
 * Values for the source field of KFalseFilterErrorReport: pull, push, other.
 */
public final class KFalseFilterErrorReport$Source {
	public static final byte SOURCE_PULL = 1;// 拉取
	public static final byte SOURCE_PUSH = 2; // 推送
	public static final byte SOURCE_OTHER = 3; // 其它途径
}
