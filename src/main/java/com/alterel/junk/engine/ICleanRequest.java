/*
 * Describes a clean request: the junk items to clean, grouped by scan data type, and a callback
 * for begin, per-item error and current-path events.
 */
package com.alterel.junk.engine;

import com.ijinshan.junk.model.JunkItem;
import java.util.List;
import java.util.Map;

public interface ICleanRequest {
	public interface ICleanCallback {
		public void onCleanBegin(ICleanRequest request);
		public void onCleanItem(int errCode, Object errObj);
		public void onCleaningPath(String path);
	}

	public Map<IJunkRequest.EM_JUNK_DATA_TYPE, List<JunkItem>> getCleanJunkInfoList();
	public ICleanCallback getCleanCallback();
}
