/*
 * Hands out one process-wide IKFalseFilterManager, a FalseFilterManagerImpl created when this
 * class is initialized.
 */
package com.alterel.cleancloud.core.falseproc;

public class KFalseFilterFactory {
	private static final IKFalseFilterManager sManager = new FalseFilterManagerImpl ();
	public static IKFalseFilterManager getFalseFilterManagerInstance() {
		return sManager;
	}
}
