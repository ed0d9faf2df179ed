/*
 * Answers whether a signature id is in a fixed id set by binary search, so the array given to the
 * constructor must be sorted ascending. Callers bracket use with acquireReference and
 * releaseReference; the count is kept under mLock, and a release that brings it to zero or below
 * drops the array.
 */
package com.alterel.cleancloud.core.falseproc;

import java.util.Arrays;

public final class KFalseFilterDataCollection implements IKFalseFilterManager.IFalseSignFilter {
	private volatile int[] mIdSet;
	/**
	 * Guarded by mLock.
	 */
	private int mReference;
	private final byte[] mLock = new byte[0];
	
	public KFalseFilterDataCollection( int[] idSet ) {
		mIdSet = idSet;
		mReference = 0;
	}
	@Override
	public boolean filter(int sign_id) {
		return mIdSet.length > 0 && Arrays.binarySearch(mIdSet, sign_id) >= 0;
	}
	private void clear() {
		mIdSet = null;
	}
	@Override
	public void acquireReference() {
		synchronized (mLock) {
			++mReference;
		}
	}
	@Override
	public void releaseReference() {
		synchronized (mLock) {
			--mReference;
			if (mReference <=0 ) {
				mReference = 0;
				clear();
			}
		}
	}
	
	@Override
	public String toString() {
		return null == mIdSet ? super.toString() : "szie:"+mIdSet.length + ",and reference :" + mReference;
	}
}
