package ks.cm.antivirus.find.friends;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Find-family helpers: contact photos and their scaling, and the permission check.
 */
public class BitmapTransformer {
    /** Scales a photo to the given width, keeping its aspect ratio; null stays null. */
    public static Bitmap transform(Bitmap src, int width) {
        if (src == null || src.getWidth() == 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, src.getHeight() * width / src.getWidth(), true);
    }

    /** The contact photo with this id, or the Uri.EMPTY constant when there is none. */
    public static Uri getPhotoUri(long photoId) {
        if (photoId <= 0) {
            return Uri.EMPTY;
        }
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
    }

    /** Whether this app may read the location that it shares with the family. */
    public static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
