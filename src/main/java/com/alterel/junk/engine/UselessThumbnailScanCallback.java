/*
 * Reports progress of the useless thumbnail scan to the engine's observer and keeps the scan's
 * items in the engine's mUselessThumbnailList. Text goes out as message 0, sizes as 35 and
 * completion as 32. Each message is skipped while the observer is null.
 */
package com.alterel.junk.engine;

class UselessThumbnailScanCallback extends ScanRequestCallback {
	UselessThumbnailScanCallback(JunkEngineWrapper engine) {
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
		engine.mUselessThumbnailList = result.getDataList();

		if (engine.mObserver != null) {
			// useless thumbnail scan finished
			engine.mObserver.callbackMessage(32, 0, 0, null);
		}
	}

	@Override
	public void onScanStop(IJunkResult result) {
		// A stop also overwrites the list, but the observer is not sent message 32.
		engine.mUselessThumbnailList = result.getDataList();
	}


	final JunkEngineWrapper engine;
}
