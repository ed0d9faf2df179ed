/*
 * Declares the junk data types and the callback a scan request carries: the start of the scan, the
 * item being scanned, the running found size, and the end or stop with its result.
 */
package com.alterel.junk.engine;

/**
 * A scan request for one junk data type, with the callback that hears its progress and result.
 */
public interface IJunkRequest {
	enum EM_JUNK_DATA_TYPE {
		UNKNOWN, SYSCACHE, SYSFIXEDCACHE, SDCACHE, APKFILE, APPLEFTOVER, ADVERTISEMENT,
		TEMPFOLDER, USELESSTHUMBNAIL, BIGFILE, PROCESS
	}

	interface IRequestCallback {
		void onScanBegin(IJunkRequest request);
		void onScanningItem(String actionDesc);
		void onFoundItemSize(long sizeCount);
		void onScanEnd(IJunkRequest request, IJunkResult result);
		void onScanStop(IJunkResult result);
	}

	EM_JUNK_DATA_TYPE getRequestType();
	IRequestCallback getScanCallback();
}
