/*
 * Static helpers for moving and deleting files, measuring storage, formatting sizes, and answering
 * package, network and device questions. The public move and delete entry points log to OpLog
 * unless the notify object sets flag 0x40. They then hand off to private recursive walkers, which
 * list each folder through PathOperFunc and release the lists afterwards. Deleting a single file
 * goes through directDeleteFile, which falls back from a plain delete to a MediaFile delete on
 * KitKat and later, and then optionally to root. Bit flags on IdeleteFileNotify decide which
 * callbacks fire. The shared static state is mLastFile, which is set during walks, plus the lazily
 * filled caches mCtx and mCpuNum.
 */
package com.alterel.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alterel.cleanhelper.Inotify.IdeleteFileNotify;
import com.alterel.util.IDelCallback;
import com.alterel.util.MediaFile;
import com.alterel.util.OpLog;
import com.alterel.util.PathOperFunc;
import com.ijinshan.storage.model.StorageInfo;
import com.keniu.security.AppContextHolder;
import com.keniu.security.root.RootCheckHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ks.cm.antivirus.utils.PathUtils;

public final class Commons {
	private static SimpleDateFormat sDATE_FMT_DEFAULT = null;
	private static SimpleDateFormat sDATE_FMT_EN = null;
	/**
	 * Application context, filled on the first getContext call and reused after that.
	 */
	private static Context mCtx = null;

	/**
	 * Moves a file, or a whole folder in a single rename, to target; returns false for null
	 * arguments or when the folder callback vetoes the move.
	 */
	public static boolean moveFileOrFolder(File f, File target, IdeleteFileNotify notify) {
		boolean result = false;
		if(f != null && target != null) {
			// Flag 0x40 on the notify object turns off the operation log; with no notify object
			// the move is always logged.
			if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
				OpLog.logWithDTag("MFo", f.getPath() + " to " + target.getPath());
			}
			if(f.isFile()) {
				result = directMoveFile(f, target, notify);
			} else {
				if(null != notify) {
					// With flag 0x80 set, beforeFolderDel can veto the move; returning false
					// leaves the folder in place and skips afterFolderDel.
					if((notify.getEnableFlags() & 0x80) == 0x80) {
						if(!notify.beforeFolderDel(f.getPath())) {
							return result;
						}
					}
					if((notify.getEnableFlags() & 1) == 1) {
						notify.notifyFolderDel(f.getPath());
					}
				}
				// A folder is renamed as one unit, so no per-file callbacks fire. If the rename
				// fails and root is available, the root helper is tried with its last argument
				// false; the file path passes true.
				result = f.renameTo(target);
				if(!result && RootCheckHelper.getInstance().hasRoot()) {
					result = RootCheckHelper.getInstance().moveFile(f.getPath(), target.getPath(), false);
				}
				// afterFolderDel is called here without checking any flag, and whether or not the
				// move succeeded.
				if(null != notify) {
					notify.afterFolderDel(f.getPath());
				}
			}
		}
		return result;
	}

	/**
	 * Unlike moveFileOrFolder, a folder is moved entry by entry, so the notify object sees each
	 * file separately.
	 */
	public static boolean moveFile(File f, File target, IdeleteFileNotify notify) {
		boolean result = false;
		if(f != null && target != null) {
			if(f.isFile()) {
				result = directMoveFile(f, target, notify);
			} else {
				result = moveFilesinFolder(f, target, notify);
			}
		}
		return result;
	}

	/**
	 * Moves one file with the per-file callbacks. The result is false when a vetoing beforeFileDel
	 * (flag 8) skips it, and afterFileDel then does not run.
	 */
	private static boolean directMoveFile(File f, File target, IdeleteFileNotify notify) {
		boolean result = false;

		if(f != null && target != null) {
			if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
				OpLog.logWithDTag("MFi", f.getPath() + " to " + target.getPath());
			}
			boolean skip = false;
			if(null != notify) {
				if((notify.getEnableFlags() & 8) == 8) {
					if(!notify.beforeFileDel(f.getPath())) {
						skip = true;
					}
				}
				if(!skip) {
					if((notify.getEnableFlags() & 2) == 2) {
						notify.notifyFileDel(f.getPath());
					}
				}
			}

			if(!skip) {
				// Rename first, and only on failure the root helper, which is tried only when the
				// device has root.
				result = f.renameTo(target);
				if(!result && RootCheckHelper.getInstance().hasRoot()) {
					result = RootCheckHelper.getInstance().moveFile(f.getPath(), target.getPath(), true);
				}

				if(null != notify) {
					notify.afterFileDel(f.getPath());
				}
			}
		}

		return result;
	}

	/**
	 * Recreates the folder tree under target and moves files one at a time. The result is true
	 * only if the target folder exists and every file and subfolder move succeeded.
	 */
	private static boolean moveFilesinFolder(File f, File target, IdeleteFileNotify notify) {
		boolean result = false;
		mLastFile = f;
		PathOperFunc.IFilesAndFoldersStringList flist = PathOperFunc.listDir(f.getPath());

		if(flist != null) {
			result = true;
			PathOperFunc.IKStringList ilist = null;
			try {
				ilist = flist.getFileNameList();
				if(null != ilist) {
					int size = ilist.size();
					// A target folder that already exists counts as made.
					result = target.mkdirs() || target.isDirectory();
					String fname = null;
					for(int i = 0; i < size; i++) {
						fname = ilist.get(i);
						// The non-short-circuit & makes every remaining file still get its move
						// attempt after an earlier failure, while the failure stays in result.
						result = directMoveFile(new File(PathUtils.addSlash(f.getPath()) + fname),
								new File(PathUtils.addSlash(target.getPath()) + fname), notify) & result;
					}
					// The list is set to null after release so that the finally block does not
					// release it a second time; finally then releases the folder-name list, or
					// whatever list was held when an error struck.
					ilist.release();
					ilist = null;
				}
				ilist = flist.getFolderNameList();
				if(null != ilist) {
					int size = ilist.size();
					String fname = null;
					for(int i = 0; i < size; i++) {
						// Subfolders are handled after the files, one recursion per subfolder. The
						// emptied source folders are never removed here, and this walk has no
						// depth cap, unlike the delete walkers.
						fname = ilist.get(i);
						result = moveFilesinFolder(new File(PathUtils.addSlash(f.getPath()) + fname),
								new File(PathUtils.addSlash(target.getPath()) + fname), notify) & result;
					}
				}
			}catch(StackOverflowError e) {
			}finally {
				if(null != ilist) {
					ilist.release();
				}
				// StackOverflowError from very deep trees is swallowed above, so result keeps
				// whatever it held at that point.
				flist.release();
				mLastFile = null;
			}
		}
		return result;
	}

	public static boolean isEmptyFolder(File folder) {
		// Delegates to PathOperFunc with the same depth cap used by the delete walkers.
		return PathOperFunc.isEmptyFolder(folder.getPath(), MAX_RECURSION_LEVEL, null, null, null);
	}

	/**
	 * Returns 0 for an empty list without calling PathOperFunc; otherwise returns the second slot
	 * of the counters that PathOperFunc fills.
	 */
	public static int countFileInFolder(List<String> paths) {
		if(!paths.isEmpty()) {
			int results[] = new int[2];
			Arrays.fill(results, 0);
			PathOperFunc.countFileInFolder(results, paths);
			return results[1];
		}
		return 0;
	}

	/**
	 * Bulk delete through PathOperFunc. Without a callback, the flags, time limit and white lists
	 * are all zero or null. With one, those settings are taken from it and progress is routed
	 * through DelCallbackAdapter.
	 */
	public static boolean DeleteFileOrFolder(List<String> paths, IDelCallback delcb) {
		// Only the first path is logged, and only when the callback is absent or leaves flag 1
		// clear.
		if((null == delcb || (delcb.getEnableFlags() & 1) == 0)
				&& paths != null && !paths.isEmpty()) {
			OpLog.logWithDTag("NDFo", paths.get(0));
		}
		int[] delCount = new int[3];
		Arrays.fill(delCount, 0);
		boolean result = null == delcb ? PathOperFunc.deleteFileOrFolder(delCount, paths, 0, 0, null, null, null)
				: PathOperFunc.deleteFileOrFolder(delCount, paths, delcb.getDelFlags(), 
				delcb.getDelFileTimeLimit(), delcb.getFileWhiteList(), delcb.getFolderWhiteList(),
				new DelCallbackAdapter(delcb));
		// afterDel receives the second and third counter slots, and only when the callback sets
		// flag 2.
		if(null != delcb && (delcb.getEnableFlags() & 2) == 2) {
			delcb.afterDel(delCount[1], delCount[2]);
		}
		return result;
	}

	/**
	 * Full delete: every file, every subfolder and f itself.
	 */
	public static void DeleteFolder(File f, IdeleteFileNotify notify) {
		if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
			OpLog.logWithDTag("DFo", f.getPath());
		}
		DeleteFolder(f, notify, true, false, true);
	}

	/**
	 * Empties f of both files and subfolders, but keeps f.
	 */
	public static void DeleteSubFoldersAndFiles(File f, IdeleteFileNotify notify) {
		if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
			OpLog.logWithDTag("DSFoAFi", f.getPath());
		}
		DeleteFolder(f, notify, true, true, true);
	}

	/**
	 * Removes only folders left empty once their subfolders are handled; files stay, and any
	 * folder still holding a file survives because its delete fails.
	 */
	public static void DeleteEmptyFolder(File f, IdeleteFileNotify notify) {
		if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
			OpLog.logWithDTag("DEFo", f.getPath());
		}
		DeleteFolder(f, notify, true, false, false);
	}

	/**
	 * Like DeleteEmptyFolder, but f itself is always kept.
	 */
	public static void DeleteSubFolders(File f, IdeleteFileNotify notify) {
		if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
			OpLog.logWithDTag("DSFo", f.getPath());
		}
		DeleteFolder(f, notify, true, true, false);
	}

	/**
	 * Deletes one file with the full fallback chain, root included, after logging under the tag
	 * passed to writeOpLog.
	 */
	public static boolean directDeleteFile(File f, IdeleteFileNotify notify) {
		writeOpLog(f.getPath(), notify, "dDFi");

		return directDeleteFile(f, notify, true);
	}

	/**
	 * Returns true on success. delFromParentList decides whether the root helper may be used as
	 * the last fallback.
	 */
	private static boolean directDeleteFile(File f, IdeleteFileNotify notify, boolean delFromParentList) {
		// result 为 true 表示删除失败
		boolean result = true;
		boolean skip = false;

		if(null != notify) {
			if((notify.getEnableFlags() & 8) == 8) {
				if(!notify.beforeFileDel(f.getPath())) {
					skip = true;
				}
			}
			if(!skip) {
				if((notify.getEnableFlags() & 2) == 2) {
					notify.notifyFileDel(f.getPath());
				}
				if((notify.getEnableFlags() & 4)
						== 4) {
					// The size is reported before the delete is attempted, so it is counted even
					// if every fallback later fails.
					notify.notifyDeletedFileSize(f.length());
				}
			}
		}
		if(!skip) {
			result = !f.delete();
			// On KitKat and later, a failed plain delete is retried through a MediaFile built on
			// the content resolver. Any exception there leaves the failure flag set.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				if(result) {
					try {
						ContentResolver mContentResolver = Commons.getContext().getContentResolver();
						MediaFile file = new MediaFile(mContentResolver, f);
						result = !file.delete();

					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			if(delFromParentList) {
				if(result && RootCheckHelper.getInstance().hasRoot()){
					result = !RootCheckHelper.getInstance().deleteFile(f.getPath());
				}
			}

			// afterFileDel here requires flag 0x20, while the move paths call it without any flag.
			if(null != notify && (notify.getEnableFlags() & 0x20) == 0x20) {
				notify.afterFileDel(f.getPath());
			}
		}
		return !result;
	}

	/**
	 * Deletes f with all its contents, without the plain-delete shortcut that DeleteFolder takes.
	 */
	public static void directDeleteFolder(File f, IdeleteFileNotify notify) {
		writeOpLog(f.getPath(), notify, "dDFo");
		internalDirectDeleteFolder(f, true, notify, true);
	}

	/**
	 * Deletes everything inside f and keeps f.
	 */
	public static void directDeleteSubFoldersAndFiles(File f, IdeleteFileNotify notify) {
		writeOpLog(f.getPath(), notify, "dDSFoAFi");
		internalDirectDeleteFolder(f, false, notify, true);
	}

	/**
	 * Keeps files and removes folders that end up empty, f included.
	 */
	public static void directDeleteEmptyFolder(File f, IdeleteFileNotify notify) {
		writeOpLog(f.getPath(), notify, "dDEFo");
		internalDirectDeleteFolder(f, true, notify, false);
	}

	/**
	 * Keeps files and f, and removes empty subfolders.
	 */
	public static void directDeleteSubFolders(File f, IdeleteFileNotify notify) {
		writeOpLog(f.getPath(), notify, "dDSFo");
		internalDirectDeleteFolder(f, false, notify, false);
	}

	/**
	 * Runs the capped walk, absorbs StackOverflowError, clears mLastFile, and then reports
	 * completion only if flag 0x10 is set.
	 */
	private static void internalDirectDeleteFolder(File f, boolean deleteRoot, IdeleteFileNotify notify, boolean delSubFile) {
		try {
			directDeleteFolder(f, deleteRoot, notify, delSubFile, MAX_RECURSION_LEVEL);
		}catch(StackOverflowError e){
		}finally{
			mLastFile = null;
		}

		if(null != notify && (notify.getEnableFlags() & 0x10) == 0x10) {
			notify.afterFolderDel(f.getPath());
		}
	}

	/**
	 * Folder currently being walked. The walkers set it on entry and the top-level callers set it
	 * to null once the walk ends.
	 */
	private static volatile File mLastFile = null;

	/**
	 * Post-order walk: files first when delFiles is true, then subfolders, and finally the folder
	 * itself when deleteRoot is true.
	 */
	private static void directDeleteFolder(File f, boolean deleteRoot, IdeleteFileNotify notify, boolean delFiles, int recursionLevel) {

		// The level is passed by value and drops by one per depth. The top call gets 128, so a
		// folder at depth 127 is handled and a folder at depth 128 arrives with 0 and is skipped.
		if(recursionLevel-- <= 0) {
			return;
		}

		mLastFile = f;
		if(null != notify && (notify.getEnableFlags() & 1) == 1) {
			// Flag 1 announces each folder before its contents are touched.
			notify.notifyFolderDel(f.getPath());
		}

		PathOperFunc.IFilesAndFoldersStringList flist = PathOperFunc.listDir(f.getPath());

		if(flist != null) {
			PathOperFunc.IKStringList ilist = null;
			try {
				if(delFiles) {
					ilist = flist.getFileNameList();
					if(null != ilist) {
						int size = ilist.size();
						String fname = null;
						for(int i = 0; i < size; i++) {
							fname = ilist.get(i);
							// Files go through the full fallback chain, root included.
							directDeleteFile(new File(PathUtils.addSlash(f.getPath()) + fname), notify, true);
						}
						ilist.release();
						ilist = null;
					}
				}
				ilist = flist.getFolderNameList();
				if(null != ilist) {
					int size = 0;
					String fname = null;
					size = ilist.size();
					for(int i = 0; i < size; i++) {
						fname = ilist.get(i);
						// Subfolders are always deleted themselves; deleteRoot only decides the
						// fate of the folder this walk started on.
						directDeleteFolder(new File(PathUtils.addSlash(f.getPath()) + fname), true, notify, delFiles, recursionLevel);
					}
				}
			}finally {
				if(null != ilist) {
					ilist.release();
					ilist = null;
				}
				flist.release();
				flist = null;
			}
		}
		// The delete runs after the children are gone, so it succeeds only once the folder is
		// empty. When files were kept, it simply fails and the folder stays.
		if(deleteRoot) {
			f.delete();
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				if(f.exists()) {
					try {
						ContentResolver mContentResolver = Commons.getContext().getContentResolver();
						MediaFile file = new MediaFile(mContentResolver, f);
						file.delete();
					}catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Lazily caches the application context from AppContextHolder, and is used by the MediaFile
	 * fallbacks.
	 */
	public static Context getContext() {
		if(null == mCtx) mCtx = AppContextHolder.getInstance().getAppContext();
		return mCtx;
	}
	/**
	 * The notify callbacks fire only on the full walk, after the optional plain-delete shortcut
	 * described below.
	 */
	private static void DeleteFolder(File f, IdeleteFileNotify notify, boolean firstCall, boolean deleteSubFolderOnly, boolean delFiles) {
		if(f != null) {
			// When notify is null, a plain delete is tried first; it removes a file or an empty
			// folder in one step. That shortcut is skipped in both "subfolders only" modes, because
			// it could delete f itself. With a notify, the full walk always runs, so every
			// callback fires.
			if((deleteSubFolderOnly && firstCall) || null != notify || !directDeleteFile(f, null, true)) {
				if(f.isFile()) {
					if(delFiles) {
						// A plain file passed in is deleted only in the modes that delete files,
						// and with root allowed.
						directDeleteFile(f, notify, true);
					}
				}else {
					try{
						// The top folder is walked with deleteRoot false; whether to delete it is
						// decided below.
						directDeleteFolder(f, false, notify, delFiles, MAX_RECURSION_LEVEL);
					}catch(StackOverflowError e) {
					}finally{
						mLastFile = null;
					}

					// In the subfolders-only modes f is kept; otherwise it is deleted now, with
					// the same MediaFile retry used for folders elsewhere.
					if(!(deleteSubFolderOnly && firstCall)) {
						f.delete();
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
							if(f.exists()) {
								try {
									ContentResolver mContentResolver = Commons.getContext().getContentResolver();
									MediaFile file = new MediaFile(mContentResolver, f);
									file.delete();
								}catch(IOException e) {
									e.printStackTrace();
								}
							}
						}
					}

					// Unlike internalDirectDeleteFolder, afterFolderDel fires whenever a notify
					// object is present, with no flag check.
					if(null != notify) {
						notify.afterFolderDel(f.getPath());
					}
				}
			}
		}
	}

	/**
	 * Deletes only files, at any depth below f up to the cap, and leaves every folder in place.
	 */
	public static void DeleteFile(File f, IdeleteFileNotify notify) {
		if((null == notify || (notify.getEnableFlags() & 0x40) == 0) && f != null) {
			OpLog.logWithDTag("DFi", f.getPath());
		}
		DeleteFile(f, notify, true);
	}

	private static void DeleteFile(File f, IdeleteFileNotify notify, boolean firstCall) {
		if(f != null) {
			if(f.isFile()) {
				// Passing false keeps this path from using the root fallback, both here and in
				// directDeleteFilesInFolder.
				directDeleteFile(f, notify, false);
			}else {
				try{
					directDeleteFilesInFolder(f, notify, MAX_RECURSION_LEVEL);
				}catch(StackOverflowError e) {
				}finally{
					mLastFile = null;
				}
			}
		}
	}

	/**
	 * Same walk as DeleteFile on a folder, but logged under its own tag.
	 */
	public static void directOnlyDeleteFilesInFolder(File f, IdeleteFileNotify notify) {
		writeOpLog(f.getPath(), notify, "dDFiIFo");

		try{
			directDeleteFilesInFolder(f, notify, MAX_RECURSION_LEVEL);
		}catch(StackOverflowError e) {
		}finally{
			mLastFile = null;
		}
	}

	/**
	 * Skips logging for an empty path or when flag 0x40 is set.
	 */
	private static void writeOpLog(String filePath, IdeleteFileNotify notify, String opTag) {
		if(!TextUtils.isEmpty(filePath) && (null == notify ||
				(notify.getEnableFlags() & 0x40) == 0)) {
			OpLog.logWithDTag(opTag, filePath);
		}
	}

	/**
	 * Capped recursive walk that deletes files and never deletes folders; the level works as in
	 * directDeleteFolder.
	 */
	private static void directDeleteFilesInFolder(File f, IdeleteFileNotify notify, int recursionLevel) {
		if(recursionLevel-- <= 0) {
			return;
		}
		mLastFile = f;
		PathOperFunc.IFilesAndFoldersStringList flist = PathOperFunc.listDir(f.getPath());

		if(flist != null) {
			PathOperFunc.IKStringList ilist = null;
			try {
				ilist = flist.getFileNameList();
				if(null != ilist) {
					int size = ilist.size();
					String fname = null;
					for(int i = 0; i < size; i++) {
						fname = ilist.get(i);
						directDeleteFile(new File(PathUtils.addSlash(f.getPath()) + fname), notify, false);
					}
					ilist.release();
					ilist = null;
				}
				ilist = flist.getFolderNameList();
				if(null != ilist) {
					int size = 0;
					String fname = null;
					size = ilist.size();
					for(int i = 0; i < size; i++) {
						fname = ilist.get(i);
						directDeleteFilesInFolder(new File(PathUtils.addSlash(f.getPath()) + fname), notify, recursionLevel);
					}
				}
			}finally {
				if(null != ilist) {
					ilist.release();
					ilist = null;
				}
				flist.release();
				flist = null;
			}
		}
	}

	/**
	 * Recursive delete that uses no notify, no log, no MediaFile or root fallback and no depth
	 * cap; a file passed in is deleted directly.
	 */
	public static void deleteAllFile(File dir) {
		if(dir != null && dir.exists()) {
			if(dir.isFile()) {
				dir.delete();
			}else {
				PathOperFunc.IFilesAndFoldersStringList flist = PathOperFunc.listDir(dir.getPath());

				if(flist != null) {
					PathOperFunc.IKStringList ilist = null;
					try {
						ilist = flist.getFileNameList();
						if(null != ilist) {
							int size = ilist.size();
							String fname = null;
							for(int i = 0; i < size; i++) {
								fname = ilist.get(i);
								(new File(PathUtils.addSlash(dir.getPath()) + fname)).delete();
							}
							ilist.release();
							ilist = null;
						}
						ilist = flist.getFolderNameList();
						if(null != ilist) {
							int size = 0;
							String fname = null;
							size = ilist.size();
							for(int i = 0; i < size; i++) {
								fname = ilist.get(i);
								deleteAllFile(new File(PathUtils.addSlash(dir.getPath()) + fname));
							}
							ilist.release();
							ilist = null;
						}

						// The folder is listed again after the deletes, and is removed only when
						// that listing fails or shows no entries left.
						PathOperFunc.IFilesAndFoldersStringList left = PathOperFunc.listDir(dir.getPath());
						if(left == null || left.getFileNameList().size() + left.getFolderNameList().size() == 0) {
							dir.delete();
						}
					}finally {
						if(null != ilist) {
							ilist.release();
							ilist = null;
						}
						flist.release();
						flist = null;
					}
				}
			}
		}
	}

	/**
	 * Bytes to a short label with up to three significant figures. Units step at 1000, so
	 * 1,024,000 bytes is 1000 KB and prints as "0.98MB", and 1536 bytes prints as "1.50KB".
	 */
	public static String formatSizeForJunkHeader(long size) {
		String unit = "KB";
		float originalFileSize = 0.0f;

		if(size >= 1000) {
			originalFileSize = (float)(size / 1024.0d);
			if(originalFileSize >= 1000) {
				originalFileSize /= 1024;
				unit = "MB";
			}

			if(originalFileSize >= 1000) {
				originalFileSize /= 1024;
				unit = "GB";
			}
		}else {
			originalFileSize = (float)(size / 1024.0d);
		}

		String pattern = "#0";
		// Below 10 two decimals, below 100 one decimal, otherwise none. An exact zero prints as
		// "0KB".
		if(originalFileSize >= 100.0f) {
			pattern = "#0";
		} else if(originalFileSize == 0.0f) {
			pattern = "#0";
		} else if(originalFileSize >= 10.0f) {
			pattern = "#0.0";
		} else {
			pattern = "#0.00";
		}
		DecimalFormat df = new DecimalFormat(pattern);
		// The decimal separator is forced to '.' whatever the device locale would use.
		DecimalFormatSymbols sym = df.getDecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(sym);
		StringBuilder str = new StringBuilder(df.format(originalFileSize));
		str.append(unit);

		return str.toString().replaceAll("-", ".");
	}

	/**
	 * Same unit steps as formatSizeForJunkHeader, but only GB values get decimals. For example,
	 * 1536 bytes gives "1KB" and 1.5 GB gives "1.50GB".
	 */
	public static String formatSizeForJunkScaning(long size) {
		String unit = "KB";
		float originalFileSize = 0.0f;

		if(size >= 1000) {
			originalFileSize = (float)(size / 1024.0d);
			if(originalFileSize >= 1000) {
				originalFileSize /= 1024;
				unit = "MB";
			}

			if(originalFileSize >= 1000) {
				originalFileSize /= 1024;
				unit = "GB";
			}
		}else {
			originalFileSize = (float)(size / 1024.0d);
		}

		String pattern = "#0";
		if("GB".equals(unit)) {
			if(originalFileSize >= 100.0f) {
				pattern = "#0";
			} else if(originalFileSize == 0.0f) {
				pattern = "#0";
			} else if(originalFileSize >= 10.0f) {
				pattern = "#0.0";
			} else {
				pattern = "#0.00";
			}
		} else {
			pattern = "#0";
		}

		DecimalFormat df = new DecimalFormat(pattern);
		float floorSize = originalFileSize;

		// KB and MB values under 100 are floored rather than rounded, so 1.9 KB shows as "1KB".
		// Values of 100 and up are rounded by the "#0" pattern.
		if(!"GB".equals(unit) && originalFileSize < 100.0f) {
			floorSize = (float) Math.floor(originalFileSize);
		}

		DecimalFormatSymbols sym = df.getDecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(sym);
		StringBuilder str = new StringBuilder(df.format(floorSize));
		str.append(unit);

		return str.toString().replaceAll("-", ".");
	}

	/**
	 * Plain count up to 9999. From 10000 it is divided by 1000 with one decimal and a "K", capped
	 * at 99.9, so 12345 gives "12.3K" and 250000 gives "99.9K".
	 */
	public static String formatSizeForPrivacy(long size) {
		String unit = "";
		String pattern = "#0";
		float originalFileSize = 0.0f;

		if(size >= 10000) {
			originalFileSize = size/(float)1000;
			if(originalFileSize >= 100.0f) {
				originalFileSize = 99.9f;
			}
			unit = "K";
			pattern = "#0.0";
		}else {
			originalFileSize = size;
		}

		DecimalFormat df = new DecimalFormat(pattern);

		DecimalFormatSymbols sym = df.getDecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(sym);
		StringBuilder str = new StringBuilder(df.format(originalFileSize));
		str.append(unit);

		return str.toString().replaceAll("-", ".");
	}

	/**
	 * Sums the mounted SD volumes, adjusting for the primary external storage when it is mounted.
	 */
	public static StorageInfo getSdCardsStorageInfo() {
		ArrayList<String> l =  new StorageList().getMountedSdCardVolumePaths();

		if(null == l) l = new ArrayList<String>();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// With no listed volumes, the primary external directory is used on its own.
			if(l.isEmpty()) {
				l.add(Environment.getExternalStorageDirectory().getPath());
			}else if(isExtStorageEmulated()) {
				// When the primary is emulated and other volumes are listed, the primary path is
				// dropped from the sum, but only if it appears in the list.
				if(l.size() > 1) {
					int idx = l.indexOf(Environment.getExternalStorageDirectory().getPath());
					if(idx >= 0) {
						l.remove(idx);
					}
				}
			}else{
				// A non-emulated primary is added when the list lacks it, so it is counted once.
				String prim = Environment.getExternalStorageDirectory().getPath();
				if(!l.contains(prim)) {
					l.add(prim);
				}
			}
		}
		return getStorageInfo(l);
	}

	/*
	 * 获取SD卡使用情况的空闲百分比
	 * @return 0~100
	 */
	public static int getSDCardFreePercent() {
		// Free space never exceeds total per volume, so the sums keep the percentage within 0 to
		// 100; missing info or a zero total gives 0.
		StorageInfo stoinfo = getSdCardsStorageInfo();
		if(null != stoinfo) {
			if(stoinfo.total>0) {
				try{
					return calcPercentage(stoinfo.free, stoinfo.total);
				}catch(IllegalArgumentException e) {
					return 0;
				}
			}
		}
		return 0;
	}

	public static StorageInfo getExternalStorageInfo() {
		// Returns null unless external storage is mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return getStorageInfo(Environment.getExternalStorageDirectory());
		}
		return null;
	}
	
	public static StorageInfo getRemovableSdCardsStorageInfo() {
		StorageList st = new StorageList();
		// Returns null when the volume list is null; otherwise the sum over the listed paths.
		ArrayList<String> list = st.getMountedSdCardVolumePaths(); 
		if(null == list){
			return null;
		}
		return getStorageInfo(list);
	}

	public static StorageInfo getInternalSdCardsStorageInfo() {
		StorageList st = new StorageList();
		// Returns null when the phone-volume list is null.
		ArrayList<String> list = st.getMountedPhoneVolumePaths(); 
		if(null == list){
			return null;
		}
		return getStorageInfo(list);
	}

	public static StorageInfo getAllSdCardsStorageInfo() {
		StorageList st = new StorageList();
		// Returns null when the volume list is null.
		ArrayList<String> list = st.getMountedVolumePaths(); 
		if(null == list){
			return null;
		}
		return getStorageInfo(list);
	}
	
	/**
	 * Data partition plus any phone volumes. If one side is missing the other is returned alone,
	 * and if both are missing the result is null.
	 */
	public static StorageInfo getPhoneStorageInfo() {
		StorageInfo stor = getStorageInfo(Environment.getDataDirectory());
		StorageInfo sto = null;
		StorageList st = new StorageList();
		ArrayList<String> list = st.getMountedPhoneVolumePaths();
		if(null != list) {
			sto = getStorageInfo(list);
		}
		if(null != sto) {
			if(null != stor) {
				stor.total += sto.total;
				stor.free += sto.free;
			}else {
				stor = sto;
			}
		}
		return stor;
	}
	
	public static StorageInfo getDeviceStorageInfo() {
		return getStorageInfo(Environment.getDataDirectory());
	}

	/**
	 * Lowers free space by the low-memory threshold property, which defaults to 0, and never goes
	 * below 0. With 500 free and a threshold of 200 this leaves 300; with 100 free it leaves 0.
	 */
	public static StorageInfo getDeviceStorageInfoEx() {
		StorageInfo sto = getDeviceStorageInfo();
		if(null != sto && 0 != sto.total) {
			long availMemThreshold = android.os.SystemProperties.getLong("sys.memory.threshold.low", 0);
			long delVal = Math.min(sto.free, availMemThreshold);
			sto.free = java.lang.Math.max(0, sto.free - delVal);
		}
		return sto;
	}
	
	/*
	 * 获取设备内存使用情况的空闲百分比
	 * @return 0~100
	 */
	public static int getDeviceFreePercent() {
		// Works like getSDCardFreePercent, but uses the threshold-adjusted device storage.
		StorageInfo stoinfo = getDeviceStorageInfoEx();
		if(null != stoinfo) {
			if(stoinfo.total > 0) {
				try{
					return calcPercentage(stoinfo.free, stoinfo.total);
				}catch(IllegalArgumentException e) {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Sums every path that StatFs can read; unreadable paths are skipped. The first readable
	 * entry's object is reused to hold the running totals, and an empty or fully unreadable list
	 * gives null.
	 */
	private static StorageInfo getStorageInfo(ArrayList<String> list) {
		StorageInfo s = null;

		if(null != list) {
			StorageInfo st = null;
			for(int i = 0; i < list.size(); i++) {
				st = getStorageInfo(new File(list.get(i)));
				if(null == st) {
					st = s;
				}else if(null != s) {
					s.total += st.total;
					s.free += st.free;
					st = s;
				}
				s = st;
			}
		}
		return s;
	}

	/**
	 * Returns null for a null file or when StatFs cannot be built for the path. Sizes are block
	 * counts times the block size.
	 */
	public static StorageInfo getStorageInfo(File f) {
		StorageInfo dsi = null;
		if(f != null) {
			StatFs sf = null;
			try {
				sf = new StatFs(f.getPath());
			} catch (Exception e) {
				return dsi;
			}
			long availableBlocks = getAvailableBlocks(sf);
			long blockCount = getBlockCount(sf);
			long blockSize = getBlockSize(sf);
			dsi = new StorageInfo();
			dsi.total = blockCount * blockSize;
			dsi.free = availableBlocks * blockSize;
			// 空闲空间不超过总空间
			if(dsi.total < dsi.free) {
				dsi.free = dsi.total;
			}
		}
		return dsi;
	}

	/**
	 * From Jelly Bean MR2 on, the long variant is called by reflection; any reflection failure
	 * falls back to the int variant, which older releases always use.
	 */
	private static long getAvailableBlocks(StatFs s){
		assert(s != null);
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return s.getAvailableBlocks();
		}
		Method m = null;
		try {
			m = s.getClass().getMethod("getAvailableBlocksLong");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if(null == m) {
			return s.getAvailableBlocks();
		}
		try {
			return ((Long)m.invoke(s)).longValue();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return s.getAvailableBlocks();
	}

	/**
	 * Same reflection fallback pattern as getAvailableBlocks.
	 */
	private static long getBlockCount(StatFs s){
		assert(s != null);
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return s.getBlockCount();
		}
		Method m = null;
		try {
			m = s.getClass().getMethod("getBlockCountLong");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if(null == m) {
			return s.getBlockCount();
		}
		try {
			return ((Long)m.invoke(s)).longValue();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return s.getBlockCount();
	}

	/**
	 * Same reflection fallback pattern as getAvailableBlocks.
	 */
	private static long getBlockSize(StatFs s){
		assert(s != null);
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return s.getBlockSize();
		}
		Method m = null;
		try {
			m = s.getClass().getMethod("getBlockSizeLong");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		if(null == m) {
			return s.getBlockSize();
		}
		try {
			return ((Long)m.invoke(s)).longValue();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return s.getBlockSize();
	}

	public static int GetSDKLevel(){
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Before Honeycomb this always reports false.
	 */
	public static boolean isExtStorageEmulated() {
		boolean rc = false;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			rc = Environment.isExternalStorageEmulated();
		}
		return rc;
	}

	/**
	 * Depth cap for the recursive delete walkers and isEmptyFolder; folders below it are not
	 * visited.
	 */
	private static final int MAX_RECURSION_LEVEL = 128;

	/**
	 * Returns null for a null context, and the package name itself when the package cannot be
	 * found.
	 */
	public static String getAppName(Context ctx,
			String pkg) {
		if(null == ctx) {
			return null;
		}
		String appName = pkg;
		PackageManager pm = ctx.getPackageManager(); 
		try { 
			appName = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 
					PackageManager.GET_META_DATA)).toString(); 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace(); 
		}
		return appName;
	}

	/**
	 * Returns null for a null context or an unknown package.
	 */
	public static Drawable getAppIcon(Context ctx,
	        String pkgName) {
	    Drawable icon = null;
	    if(null != ctx) {
	        PackageManager pm = ctx.getPackageManager();
	        try {
	            icon = pm.getApplicationIcon(pkgName);
	        } catch(PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	    }
	    return icon;
	}
	
  /**
   * False when the system flag or the updated-system flag is set; an updated system app therefore
   * does not count as a user app.
   */
  public static boolean isUserApp(ApplicationInfo appInfo) {
      boolean rc = true;         
	  if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || 
       	(appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
    		rc = false;
     }
     return rc;
  }
  
  /** 
   * 是否为系统程序 
   */  
  public static boolean isSystemApp(ApplicationInfo appInfo) {
	     // Returns false for null; otherwise the exact opposite of isUserApp.
	     if (appInfo == null) {
	          return false;
     }
      if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
              || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
              return true;
      }
      return false;
  }
	     
  /**
   * Same test as the ApplicationInfo overload, applied to a raw flags value.
   */
  public static boolean isUserApp(int appFlags) {
     boolean rc = true;         
	  if((appFlags & ApplicationInfo.FLAG_SYSTEM) > 0 ||         		
	          (( appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0)) {
    		rc = false;
     }
     return rc;
  }
	 
    /**
     * Keeps the trailing separator, so "/a/b/c" gives "/a/b/". A path with no separator, or with
     * only the leading one such as "/a", gives null.
     */
    public static String getParentFolderPath(String path) {
        if(path == null) {
            return null;
        }

        int lastSeparatorPos = path.lastIndexOf(File.separatorChar);

        if((-1 == lastSeparatorPos) || (0 == lastSeparatorPos)) {
            return null;
        }
        return path.substring(0, lastSeparatorPos + 1);
    }

    /**
     * Result codes for starting an intent; the start helpers below return booleans instead.
     */
    public static final int START_INTENT_SUCCESS = 0;
    public static final int START_INTENT_FAILED_NO_ACTIVITY_FOUND = -1;
    public static final int START_INTENT_FAILED_NOT_EXPORTED = -2;
    public static final int START_INTENT_FAILED_NULL_POINTER = -3;
    
    /**
     * Returns false instead of throwing when no activity matches, permission is denied, or an
     * argument is null.
     */
    public static boolean startActivityForResult(Activity act, Intent it, int requestCode) {
		boolean result = true;
        try {
            act.startActivityForResult(it, requestCode);
        } catch (ActivityNotFoundException e) {
        	result = false;
        } catch (SecurityException e) {
        	result = false;
        } catch (NullPointerException e) {
        	result = false;
        }
        return result;
    }
    
    /*
     * 启动成功返回 true，失败返回 false
     */
    public static boolean startActivity(Context ctx, Intent it) {
		boolean result = true;
        try {
            ctx.startActivity(it);
        } catch (ActivityNotFoundException e) {
        	result = false;
        } catch (SecurityException e) {
        	result = false;
        } catch (NullPointerException e) {
        	result = false;
        } catch (IllegalStateException e) {
        	result = false;
        }
        return result;
    }

    /**
     * Returns an empty string when the manager is null, when no live wallpaper is set, or on
     * SecurityException.
     */
    public final static String getPackageNameOfCurrentLiveWallpaper(final Context context) {
        try {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
               
            if (null == wallpaperManager) {
                return "";
            }
           
            if (null == wallpaperManager.getWallpaperInfo()) {
                return "";
            }
           
            final String name = wallpaperManager.getWallpaperInfo().getPackageName();
           
            return (null == name) ? "" : name;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
       
        return "";
    }
   
    /**
     * True when any WIFI or MOBILE network is connected; other network types are ignored.
     */
    public static boolean isNetworkUp(Context ctx) {
		boolean result = false;
		
		ConnectivityManager connectivityManager = 
			(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nets[] = connectivityManager.getAllNetworkInfo();
		
		for(NetworkInfo net : nets)
		{
			if(net.getTypeName().equalsIgnoreCase("WIFI"))
			{
				if(net.isConnected())
				{
					result = true;
					break;
				}
			}
			else if(net.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				if(net.isConnected())
				{
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
   
    /**
     * True only when a WIFI network is connected.
     */
    public static boolean isWifiNetworkUp(Context ctx) {
		boolean result = false;
		
		ConnectivityManager connectivityManager =
			(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nets[] = connectivityManager.getAllNetworkInfo();
		
		for(NetworkInfo net : nets)
		{
			if(net.getTypeName().equalsIgnoreCase("WIFI") && net.isConnected())
			{
				result = true;
				break;
			}
		}
		
		return result;
    }
    
    /**
     * True only when a MOBILE network is connected.
     */
    public static boolean isMobileNetworkUp(Context ctx) {
    	boolean result = false;
    	ConnectivityManager connectivityManager =
    			(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo nets[] = connectivityManager.getAllNetworkInfo();
    	
    	for(NetworkInfo net : nets)
    	{
    		if(net.getTypeName().equalsIgnoreCase("MOBILE") && net.isConnected())
    		{
    			result = true;
    			break;
    		}
    	}
    	return result;
    }

    /**
     * Cached CPU count, where 0 means not yet computed.
     */
    private static int mCpuNum = 0;
    
    /**
     * Counts the entries in the CPU sysfs folder that CpuDirFilter accepts, and falls back to 1
     * when the folder is absent or nothing matches. The first answer is cached.
     */
    public static int getCpuNum() {
    	if(mCpuNum > 0) {
    		return mCpuNum;
    	}else {
    		File dir = new File("/sys/devices/system/cpu/");
    		if(dir.exists() && dir.isDirectory()) {
    			String[] cpus = dir.list(new CpuDirFilter());
    			if(null ==cpus || cpus.length == 0){
    				mCpuNum = 1;
    			}else {
    				mCpuNum = cpus.length;
    			}
    		}else {
    			mCpuNum = 1;
    		}
    		return mCpuNum;
    	}
    }
    public static int getDataVersionInt() {

        return 0;
    }

    public static int getScreenWidth(Context ctx) {
    	return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
    	return ctx.getResources().getDisplayMetrics().heightPixels;
    }
    
    /**
     * Parses the first line of /proc/version into release, builder, build tag and trailing text,
     * dropping an optional PREEMPT. For example, "Linux version 3.4.0 (builder) (gcc version 4.8
     * (GCC) ) #1 PREEMPT rest" gives "3.4.0 builder #1 rest", and a line that does not match gives
     * "Unavailable".
     */
    public static String getFormattedKernelVersion() {
        String procVersionStr = "Unavailable";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"),
                    256);
            try {
                String PROC_VERSION_REGEX =
                    "\\w+\\s+\\w+\\s+([^\\s]+)\\s+\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+\\((?:[^(]*\\([^)]*\\))?[^)]*\\)\\s+([^\\s]+)\\s+(?:PREEMPT\\s+)?(.+)";
                Pattern p = Pattern.compile(PROC_VERSION_REGEX);
                String fullVersion = reader.readLine();

                Matcher m = p.matcher(fullVersion);
                if (!m.matches()) {
                    procVersionStr = "Unavailable";
                } else if (m.groupCount() < 4) {
                    procVersionStr = "Unavailable";
                } else {
                    procVersionStr = (new StringBuilder(m.group(1))).append(" ")
                            .append(m.group(2)).append(" ").append(m.group(3)).append(" ")
                            .append(m.group(4)).toString();
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
                     procVersionStr = "Unavailable";
        }

        return procVersionStr;
    }    
    
	/**
	 * Falls back to defaultStr when the installer is empty, null, or the lookup throws.
	 */
	public static String getInstallSource(PackageManager pManager, String pkg, String defaultStr) {
		String result = null;
		try {
			result = pManager.getInstallerPackageName(pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(result)) {
			result = defaultStr;
		}
		return result;
	}

	public static float getScreenDensity(Context ctx) {
		return ctx.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rounds to the nearest whole percent, so 1 of 3 gives 33 and 2 of 3 gives 67. A negative n or
	 * a non-positive total throws IllegalArgumentException.
	 */
	public static int calcPercentage(long n, long all) {
		if((n >= 0) && (all > 0)) {
			return (0 == n) ? 0 : (int) Math.round((100 * n) / (double)all);
		}
		
		throw new IllegalArgumentException("n:" + n + " all:" + all);
	}

	public static long getLastUpdateTime(PackageInfo packageInfo) {
		return packageInfo.lastUpdateTime;
	}
	
	/**
	 * Resumes the WebView for true and pauses it for false; on releases up to Gingerbread MR1 the
	 * call is skipped.
	 */
	public static void activateWebview(WebView wv, boolean b) {
		if(wv != null) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				if(b) {
					wv.onResume();
				}else {
					wv.onPause();
				}
			}
		}
	}
	
	public static final String FACEBOOK_CM_PAGE_JA = "http://www.facebook.com/sampleappjapan";
    public static final String FACEBOOK_CM_PAGE_TW = "http://www.facebook.com/sampleapptw";
}
