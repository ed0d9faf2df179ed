/*
 * Result of one scan: its data type, an error code and the items found.
 */
package com.alterel.junk.engine;

import com.ijinshan.junk.model.JunkItem;
import java.util.List;

public interface IJunkResult {
	IJunkRequest.EM_JUNK_DATA_TYPE getDataType();
	int getErrorCode();
	List<JunkItem> getDataList();
}
