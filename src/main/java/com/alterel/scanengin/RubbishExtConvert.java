/*
 * Converts an IJunkExtItem into an app-leftover RubbishFile: type 1 items are sized by walking
 * their path, type 2 items by summing the lengths of their listed files, and any other type gives
 * null. Each converted result is marked checked with suggest type 1 and carries the item's name
 * and package.
 */
package com.alterel.scanengin;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.util.PathOperFunc;
import com.ijinshan.junk.model.RubbishFile;
import com.junkext.stub.IJunkExtItem;

import java.io.File;

/**
 * IJunkExtItem  -> RubbishFile
 */
public class RubbishExtConvert {
    public static RubbishFile convert(
            IScanTaskController ctrl, 
            IJunkExtItem item) {
        RubbishFile file = null;
        final RubbishFile result = new RubbishFile(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER);
        if (item.getType() == 1) {
            //only path
            long[] outSizes = new long[3];
            // The walk is bounded through the controller with a 60-second limit and 32 as the
            // third argument; outSizes[0] receives the total size and outSizes[2] the file count.
            PathOperFunc.CalcSizeCallback calcCallback = new PathOperFunc.CalcSizeCallback(
                    ctrl, 60 * 1000L, 32);
            calcCallback.start();
            PathOperFunc.computeFileSize(item.getPath(), outSizes, calcCallback, null);
            result.setFileCount(outSizes[2]);
            result.setSize(outSizes[0]);
            result.setPath(item.getPath());
            file = result;
        } else if (item.getType() == 2) {
            //file list
            result.setFileCount(item.getPathList().size());
            long sum = 0;
            for (String filepath : item.getPathList()) {
                File tmpFile = new File(filepath);
                // File.length() returns 0 for a missing file, so absent entries add no size but
                // still count toward the file count.
                sum += tmpFile.length();
                result.addPath(tmpFile.getPath());
            }
            result.setSize(sum);
            file = result;
        } else {
            file = null;
        }
        
        if (null != file) {
            // Type 2 has no single path, so the item name stands in for it; type 1 keeps its
            // measured path. The "" + prefix turns a null name into "null".
            if (null == file.getPath()) file.setPath(item.getName());
            file.setName("" + item.getName());
            file.setCheck(true);//default check
            file.setSuggestType(1);
            file.setPackageName(item.getPackageName());
            file.setApkName(item.getPackageName());
        }
        
        return file;
    }
}
