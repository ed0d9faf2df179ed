package com.alterel.junk.engine;

import com.ijinshan.junk.model.JunkItem;
import java.util.List;
import java.util.Map;

/**
 * A clean job: the junk items grouped by data type, plus the callback that receives its progress.
 */
public interface ICleanRequest {
	public Map<IJunkRequest.EM_JUNK_DATA_TYPE, List<JunkItem>> getCleanJunkInfoList();
	public ICleanRequest$ICleanCallback getCleanCallback();
}
