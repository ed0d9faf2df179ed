/*
 * One static helper with no state.
 */
package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;

import java.io.File;

/**
 * Photo helpers of the family screens.
 */
public class ChooseUserPhotoDialogHelper {
    /**
     * The small copy of a photo file, saved beside it as "<name>.thumb", or the Uri.EMPTY
     * constant when there is none.
     */
    public static Uri getThumbUri(Uri photo) {
        if ("file".equals(photo.getScheme()) && new File(photo.getPath() + ".thumb").exists()) {
            return Uri.fromFile(new File(photo.getPath() + ".thumb"));
        }
        return Uri.EMPTY;
    }
}
