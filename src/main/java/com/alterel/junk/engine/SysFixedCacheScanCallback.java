/*
 * Reports progress of the system fixed cache scan to the engine's observer and keeps the scan's
 * items in the engine's mSysFixedFileList. Text goes out as message 0, sizes as 35 and completion
 * as 21. Each message is skipped while the observer is null.
 */
package com.alterel.junk.engine;

class SysFixedCacheScanCallback extends ScanRequestCallback {
	SysFixedCacheScanCallback(JunkEngineWrapper engine) {
		this.engine = engine;
	}

	@Override
	public void onScanBegin(IJunkRequest request) {
		super.onScanBegin(request);
	}

	@Override
	public void onScanEnd(IJunkRequest request, IJunkResult result) {
		engine.mSysFixedFileList = result.getDataList();
		if (engine.mObserver != null) {
			// system fixed cache scan finished
			engine.mObserver.callbackMessage(21, 0, 0, null);
		}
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
	public void onScanStop(IJunkResult result) {
		// On a stop the list is replaced, but message 21 is not sent.
		engine.mSysFixedFileList = result.getDataList();
	}


	final JunkEngineWrapper engine;
}
