/*
 * Runs PhotoScanTask against an in-memory media-store table served by a Robolectric content
 * provider. Rows go in through the provider, the scan queries them, and its callback receives
 * start, one found message per returned item and finish. The found MediaFile objects are then
 * parcelled and passed to cm_junk_item reports, and the task's own cm_task_time row is read back
 * from KInfocClient.
 */
package com.alterel.scanengin;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;

import com.alterel.functionactivity.report.cm_junk_item;
import com.alterel.photomanager.MediaFile;
import com.ijinshan.common.kinfoc.KInfocClient;

import ks.cm.antivirus.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PhotoScanTaskTest extends AppTestBase {
    /** The media store's files table, as far as the scan reads it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate; SQLiteDatabase.create(null) gives an in-memory database that lives
         * only as long as this provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table files(_id integer primary key, _data text, _size integer,"
                    + " date_modified integer, mime_type text, media_type integer, format integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
            // Ignores the uri and runs the scan's projection, selection and sort order on files
            // directly, with no grouping.
            return db.query("files", proj, sel, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ignores the uri and returns the uri it was given, which is null when called from
            // add().
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String sel, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String sel, String[] args) {
            return 0;
        }
    }

    /**
     * Inserts one row; media type 1 gets the image/jpeg mime type and any other type gets
     * video/mp4.
     */
    private static void add(MediaProvider p, String path, long size, long modified, int mediaType, int format) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_size", size);
        v.put("date_modified", modified);
        v.put("mime_type", mediaType == 1 ? "image/jpeg" : "video/mp4");
        v.put("media_type", mediaType);
        v.put("format", format);
        p.insert(null, v);
    }

    @Test
    public void scanGivesEachPhotoAndVideoNewestFirst() {
        // Registers the provider under the authority media, where the scan sends its query.
        MediaProvider p = Robolectric.setupContentProvider(MediaProvider.class, "media");
        add(p, "/sdcard/DCIM/a.jpg", 100, 1, 1, 0);
        add(p, "/sdcard/DCIM/b.jpg", 200, 2, 1, 0);
        add(p, "/sdcard/DCIM/c.jpg", 300, 3, 1, 0);
        add(p, "/sdcard/DCIM/d.mp4", 4000, 4, 3, 0);
        add(p, "/sdcard/Music/e.mp3", 500, 5, 2, 0);
        add(p, "/sdcard/DCIM/empty.jpg", 0, 6, 1, 0);
        // Seven rows: three sized images, a video, a file of media type 2, a zero-size image and a
        // row with format 12289.
        add(p, "/sdcard/DCIM", 1, 7, 1, 12289);

        final List<Integer> whats = new ArrayList<Integer>();
        final List<MediaFile> found = new ArrayList<MediaFile>();
        PhotoScanTask task = new PhotoScanTask();
        // Records every message code and keeps the MediaFile carried by each found-item message.
        task.bindCallbackObj(new IScanTaskCallback() {
            @Override
            public void callbackMessage(int what, int arg1, int arg2, Object obj) {
                whats.add(what);
                if (what == PhotoScanTask.PHOTO_SCAN_FOUND_ITEM) {
                    found.add((MediaFile) obj);
                }
            }
        });
        task.scan(new ScanTaskController());

        // Four items come back: first the video, modified at 4 and so the newest, then three of
        // media type 1.
        assertEquals(4, found.size());
        assertEquals("/sdcard/DCIM/d.mp4", found.get(0).getPath());
        assertEquals(3, found.get(0).getMediaType());
        for (int i = 1; i < 4; i++) {
            assertEquals(1, found.get(i).getMediaType());
        }
        // Writes the first item to a parcel, rewinds to position 0 and reads it back through
        // CREATOR, so path, media type and size must survive the round trip.
        Parcel parcel = Parcel.obtain();
        found.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MediaFile back = MediaFile.CREATOR.createFromParcel(parcel);
        assertEquals("/sdcard/DCIM/d.mp4 3 4000", back.getPath() + " " + back.getMediaType() + " " + back.getSize());
        assertEquals(Integer.valueOf(PhotoScanTask.PHOTO_SCAN_START), whats.get(0));
        assertEquals(Integer.valueOf(PhotoScanTask.PHOTO_SCAN_FINISH), whats.get(whats.size() - 1));

        KInfocClient infoc = KInfocClient.getInstance(RuntimeEnvironment.getApplication());
        List<String> rows = infoc.getReports("cm_task_time");
        // The timing part from ftime on changes between runs, so only the leading fields are
        // compared.
        assertEquals("first=0&user=0&stype=9&etype=0", rows.get(rows.size() - 1).replaceAll("&ftime.*", ""));

        // The media store's codes: an image is reported as an image, a video as a video.
        new cm_junk_item().setJunkInfo(found.get(1)).report();
        new cm_junk_item().setJunkInfo(found.get(0)).report();
        rows = infoc.getReports("cm_junk_item");
        // found.get(1) is c.jpg, the newest image; the size field and everything after it are cut
        // before comparing.
        assertEquals("type=16&item=/sdcard/DCIM/c.jpg", rows.get(rows.size() - 2).replaceAll("&size.*", ""));
        assertEquals("type=15&item=/sdcard/DCIM/d.mp4", rows.get(rows.size() - 1).replaceAll("&size.*", ""));
    }
}
