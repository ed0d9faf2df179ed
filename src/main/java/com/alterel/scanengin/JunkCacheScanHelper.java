/*
 * Builds the clean-cloud reporter's ResultData from a CacheInfo, narrowing its scan type to a byte
 * and its file count and size to int; a null CacheInfo gives null, and a second static method
 * returns a fixed true.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.ijinshan.junk.model.CacheInfo;

public class JunkCacheScanHelper {
    
    public static boolean shouldScanWithNewEngine(){
        return true;        
    }

    public static IKCleanCloudResultReporter.ResultData cacheInfoToResultData(
            CacheInfo cacheInfo, byte function_id, boolean check) {
        if (null == cacheInfo) {
            return null;
        }
        IKCleanCloudResultReporter.ResultData res_data = new IKCleanCloudResultReporter.ResultData();
        res_data.mFunctionId = function_id;
        res_data.mSignId = cacheInfo.getSignId();
        res_data.mCleanType = (byte)cacheInfo.getScanType();
        res_data.mIsCleaned = check;
        res_data.mFileCount = (int)cacheInfo.getFileCount();
        // Example: a size of 2147483648 leaves remainder 1 and is stored as -1, while sizes up to
        // Integer.MAX_VALUE pass through unchanged.
        final long file_size = cacheInfo.getSize();
        // sizes above Integer.MAX_VALUE are reported as a negative remainder
        res_data.mFileSize = (int)(file_size > Integer.MAX_VALUE 
                ? (0-(file_size % Integer.MAX_VALUE)) : file_size); 
        return res_data;
    }
}
