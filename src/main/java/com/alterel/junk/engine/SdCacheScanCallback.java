/*
 * Reports progress of the SD cache scan to the engine's observer and keeps the scan's items in the
 * engine's mSDCacheList. Text goes out as message 0 and sizes as 35. Nothing is sent without an
 * observer.
 */
package com.alterel.junk.engine;

class SdCacheScanCallback extends ScanRequestCallback {
	SdCacheScanCallback(JunkEngineWrapper engine) {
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
		// Only the empty base method runs, so the observer hears nothing when a scan starts.
		super.onScanBegin(request);
    }

	@Override
	public void onScanEnd(IJunkRequest request, IJunkResult result) {
		engine.mSDCacheList = result.getDataList();

		if (engine.mObserver != null) {
			// SD cache scan finished
			engine.mObserver.callbackMessage(5, 0, 0, null);
		}
	}

	@Override
	public void onScanStop(IJunkResult result) {
		// A stopped scan also replaces the saved list, but the observer gets no finish message.
		engine.mSDCacheList = result.getDataList();
	}


	final JunkEngineWrapper engine;
}
