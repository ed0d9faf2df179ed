/*
 * Reports progress of the process scan to the engine's observer and keeps the scan's items in the
 * engine's mProcessInfoList. Progress text goes out as message 0 and found sizes as 35. Nothing is
 * sent while the observer is null.
 */
package com.alterel.junk.engine;

class ProcessScanCallback extends ScanRequestCallback {

	ProcessScanCallback(JunkEngineWrapper engine) {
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
		// Saved ahead of the observer check, so the list survives with no observer set.
		engine.mProcessInfoList = result.getDataList();
		if (engine.mObserver != null) {
			// process scan finished
			engine.mObserver.callbackMessage(3, 0, 0, null);
		}
	}

	@Override
	public void onScanStop(IJunkResult result) {
		engine.mProcessInfoList = result.getDataList();
	}


	final JunkEngineWrapper engine;
}
