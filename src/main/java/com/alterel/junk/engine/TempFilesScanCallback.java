/*
 * Reports progress of the temp files scan to the engine's observer and keeps the scan's items in
 * the engine's mRubbishFileListForTempFiles. Text goes out as message 0, sizes as 35 and
 * completion as 12. Each message is skipped while the observer is null.
 */
package com.alterel.junk.engine;

class TempFilesScanCallback extends ScanRequestCallback {
	TempFilesScanCallback(JunkEngineWrapper engine) {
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
		// Saved before the observer check, so the list is kept even when no observer is attached.
		engine.mRubbishFileListForTempFiles = result.getDataList();

		if (engine.mObserver != null) {
			// temp files scan finished
			engine.mObserver.callbackMessage(12, 0, 0, null);
		}
	}

	@Override
	public void onScanStop(IJunkResult result) {
		// A stop replaces the list just as an end does, but no message 12 follows.
		engine.mRubbishFileListForTempFiles = result.getDataList();
	}


	final JunkEngineWrapper engine;
}
