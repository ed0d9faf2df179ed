/*
 * Lists images and videos from the external media store, newest modified first, and reports each
 * one to the callback as a MediaFile while adding its size and count to a task-time report. scan()
 * sends a start message, runs doScan, and in a finally block sends the finish message and ends and
 * submits the report, so both happen even if doScan throws. Below Honeycomb it sends only the
 * finish message and returns true without querying.
 */
package com.alterel.scanengin;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.functionactivity.report.cm_task_time;
import com.alterel.photomanager.MediaFile;
import com.keniu.security.AppContextHolder;

public class PhotoScanTask extends IScanTask.BaseStub implements IScanFilter {

    public static final String LOG_TAG = "PhotoScanTask";

    /**
     * Message codes passed as the first argument of mCB.callbackMessage; PROGRESS_START carries
     * the row count in the second argument, STATUS the file name and FOUND_ITEM the MediaFile as
     * the object argument.
     */
    public static final int PHOTO_SCAN_FINISH = 1;
    public static final int PHOTO_SCAN_STATUS = 2;
    public static final int PHOTO_SCAN_FOUND_ITEM = 3;
    public static final int PHOTO_SCAN_PROGRESS_START = 4;
    public static final int PHOTO_SCAN_PROGRESS_STEP = 5;
    public static final int PHOTO_SCAN_START = 6; 

    public static final String CAMERA_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    public static final String CAMERA_BUCKET_ID = getBucketId(CAMERA_BUCKET_NAME);
    
    /**
     * One timing report per task; setCaller and setFirstScanFlag only affect it if called before
     * scan submits it.
     */
    private cm_task_time mTimeRpt = new cm_task_time();

    public void setCaller(byte caller) {
        mTimeRpt.user(caller);
    }

    public void setFirstScanFlag() {
        mTimeRpt.first(true);
    }

    /**
     * The path is lowercased before hashing, so paths differing only by case give the same id; a
     * null argument throws.
     */
    public static String getBucketId(String s) {
        return String.valueOf(s.toLowerCase().hashCode());
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        boolean bscan = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (null != mCB) {                
                mCB.callbackMessage(PHOTO_SCAN_FINISH, 0, 0, null);
            }            
            return true;
        }
        
        try {
            mTimeRpt.start(9, ctrl);

            if (null != mCB) {
                mCB.callbackMessage(PHOTO_SCAN_START, 0, 0, null);
            }
            bscan = doScan(ctrl);
            
        } finally {
            if (null != mCB) {
                mCB.callbackMessage(PHOTO_SCAN_FINISH, 0, 0, null);
            }
            mTimeRpt.end();
            mTimeRpt.report();
        }
        
        return bscan;
    }

    /**
     * Returns true in every case, including a failed or stopped query, because exceptions are
     * caught and printed here.
     */
    private boolean doScan(IScanTaskController ctrl) {
        final String PROJECTION[] = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE
        };
        
        final String SQL_SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE                
                + " or " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

        // 12289 is the MTP association (folder) format
        final String SQL_EXTRA_FILTERS = " and format!=12289"
                + " and " + MediaStore.Files.FileColumns.SIZE + " > 0";

        // Resulting text: "(media_type=1 or media_type=3) and format!=12289 and _size > 0"; the
        // parentheses keep the OR from absorbing the extra filters.
        String sqlSelection = "(" + SQL_SELECTION + ")" + SQL_EXTRA_FILTERS;

        String SQL_ORDER = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        Uri uri = MediaStore.Files.getContentUri("external");

        final int COLUMN_INDEX_ID = 0;
        final int COLUMN_INDEX_PATH = 1;
        final int COLUMN_INDEX_SIZE = 2;
        final int COLUMN_INDEX_LAST_MODIFIED = 3;
        final int COLUMN_INDEX_MIME_TYPE = 4;
        final int COLUMN_INDEX_MEDIA_TYPE = 5;

        Cursor cursor = null;
        ContentResolver cr = AppContextHolder.getInstance().getContentResolver();

        try {

            cursor = cr.query(uri, PROJECTION, sqlSelection, null, SQL_ORDER);
            // A null cursor or empty result skips the loop, so PROGRESS_START is never sent and
            // only START and FINISH reach the callback.
            if (null != cursor && cursor.moveToFirst()) {
                if (null != mCB) {
                    mCB.callbackMessage(PHOTO_SCAN_PROGRESS_START, cursor.getCount(), 0, null);
                }
                
                do {
                    // Checked before each row is read, so a stop reports nothing further; a null
                    // ctrl reads all rows.
                    if (null != ctrl && ctrl.checkStop()) {
                        break;
                    }
                    
                    final long id = cursor.getLong(COLUMN_INDEX_ID);
                    final String path = cursor.getString(COLUMN_INDEX_PATH);
                    final long size = cursor.getLong(COLUMN_INDEX_SIZE);
                    final long lastModified = cursor.getLong(COLUMN_INDEX_LAST_MODIFIED);
                    final String mimeType = cursor.getString(COLUMN_INDEX_MIME_TYPE);                    
                    final int mediaType = cursor.getInt(COLUMN_INDEX_MEDIA_TYPE);

                    // Rows with an empty path are skipped yet were counted in the PROGRESS_START
                    // total.
                    if (!TextUtils.isEmpty(path)) {                        
                        MediaFile mf = new MediaFile();
                        mf.setPath(path);
                        mf.setId(id);
                        mf.setLastModified(lastModified);
                        mf.setSize(size);
                        mf.setMimeType(mimeType);
                        // Images keep 1 and every other row, which the selection limits to video,
                        // becomes 3.
                        mf.setMediaType((1 == mediaType ? 1 : 3));

                        // timereoprt update
                        mTimeRpt.foundFirst();
                        mTimeRpt.addSize(size);
                        mTimeRpt.addFinum(1);

                        if (null != mCB) {                                            
                            // The file name keeps its leading slash, e.g. "/DCIM/a.jpg" gives
                            // "/a.jpg".
                            int idx = path.lastIndexOf('/');
                            String strFile = (idx >= 0 ? path.substring(idx) : path);
                            mCB.callbackMessage(PHOTO_SCAN_STATUS, 0, 0, strFile);
                            mCB.callbackMessage(PHOTO_SCAN_FOUND_ITEM, 0, 0, mf);
                            mCB.callbackMessage(PHOTO_SCAN_PROGRESS_STEP, 0, 0, null);
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return true;
    }

    
    @Override
    public String getTaskDesc() {
        return LOG_TAG;
    }
    
    //-----------------------------------------IScanFilter------------------------
    @Override
    public boolean isFilter(String path) {
        return false;
    }
}
