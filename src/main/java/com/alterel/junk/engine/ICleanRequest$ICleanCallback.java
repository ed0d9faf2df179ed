package com.alterel.junk.engine;

public interface ICleanRequest$ICleanCallback {
	public void onCleanBegin(ICleanRequest request);
	/**
	 * Reports the outcome of each cleaned item as an error code plus a detail object.
	 */
	public void onCleanItem(int errCode, Object errObj);
	public void onCleaningPath(String path);
}
