/*
 * Gives every scan callback an empty body, so each subclass overrides only the events it handles.
 * Calling super from an override does nothing.
 */
package com.alterel.junk.engine;

public class ScanRequestCallback implements IJunkRequest.IRequestCallback {

	@Override
	public void onScanBegin(IJunkRequest request) {
	}

	@Override
	public void onScanningItem(String actionDesc) {
	}

	@Override
	public void onFoundItemSize(long sizeCount) {
	}

	@Override
	public void onScanEnd(IJunkRequest request, IJunkResult result) {
	}

	@Override
	public void onScanStop(IJunkResult result) {
	}

}
