/*
 * Reports progress of the system cache scan to the engine's observer and keeps the scan's items in
 * the engine's mSysCacheList. Text goes out as message 0 and sizes as 35. Nothing is sent without
 * an observer.
 */
package com.alterel.junk.engine;

class SysCacheScanCallback extends ScanRequestCallback {
	SysCacheScanCallback(JunkEngineWrapper engine) {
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
		engine.mSysCacheList = result.getDataList();

		if (engine.mObserver != null) {
			// system cache scan finished
			engine.mObserver.callbackMessage(4, 0, 0, null);
		}
	}

	@Override
	public void onScanStop(IJunkResult result) {
		// A stop overwrites the same list as a normal end but sends no message 4.
		engine.mSysCacheList = result.getDataList();
	}


	final JunkEngineWrapper engine;
}
