/*
 * Reports progress of the app leftover scan to the engine's observer and keeps the scan's items in
 * the engine's mRubbishFileListForAppLeftovers. Progress text goes out as message 0, found sizes
 * as 35 and completion as 27. Each message is skipped while the observer is null.
 */
package com.alterel.junk.engine;

class AppLeftoverScanCallback extends ScanRequestCallback {
	AppLeftoverScanCallback(JunkEngineWrapper engine) {
		this.engine = engine;
	}

	@Override
	public void onScanningItem(String actionDesc) {
		super.onScanningItem(actionDesc);

		if (engine.mObserver != null) {
			engine.mObserver.callbackMessage(0, 0, 0, actionDesc);
		}
	}

	@Override
	public void onFoundItemSize(long sizeCount) {
		super.onFoundItemSize(sizeCount);
		if (engine.mObserver != null) {
			engine.mObserver.callbackMessage(35, 0, 0, sizeCount );
		}
	}

	@Override
	public void onScanBegin(IJunkRequest request) {
		super.onScanBegin(request);
	}

	@Override
	public void onScanEnd(IJunkRequest request, IJunkResult result) {
		// The list is saved before the observer check, so it is kept even when no observer is
		// attached.
		engine.mRubbishFileListForAppLeftovers = result.getDataList();

		if (engine.mObserver != null) {
			// app leftover scan finished
			engine.mObserver.callbackMessage(27, 0, 0, null);
		}
	}

	@Override
	public void onScanStop(IJunkResult result) {
		engine.mRubbishFileListForAppLeftovers = result.getDataList();
	}

	final JunkEngineWrapper engine;
}
