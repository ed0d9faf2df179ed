/*
 * Declares the events a scan for extra Android files reports, beyond IProgressCtrl: names of
 * scanned entries, matched file lists, media store progress, root directories and files the user
 * ignores.
 */
package com.alterel.scanengin;

import com.alterel.util.IProgressCtrl;

import java.io.File;
import java.util.List;

public interface IExtraAndroidFileCallback extends IProgressCtrl {

	void onScanName(int FISComType, File dir, File entry);
	
    void findExtraAndroidFile(List<File> files, int matched);
    void findExtraAndroidFileFilterByUser(List<File> files, int matched);
    
	void mediastore_notifyScanFileAllCount(int count);
	void mediastore_notifyScanFile(String filePath, int type);
	
	void onRootDir(String rootDir, int type);
	
	void onUserIgnoreFile(String file);
	
	void notifyRootDirNum(int num);
}
