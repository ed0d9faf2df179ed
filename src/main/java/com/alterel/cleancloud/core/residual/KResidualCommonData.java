package com.alterel.cleancloud.core.residual;

/**
 * 保存Java层内部使用逻辑的公共数据
 * 
 */
public class KResidualCommonData {
}
