package com.alterel.cleancloud.core.falseproc;

/**
 * Category plus the lowest data version kept by trimByDataVersion.
 */
public class KFalseDBHelper$IdTypeVersion {
	public int category;
	public int version;
}
