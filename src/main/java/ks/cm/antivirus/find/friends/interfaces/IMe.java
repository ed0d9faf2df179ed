/*
 * MeUser returns id 0, a null name and Uri.EMPTY for the photo.
 */
package ks.cm.antivirus.find.friends.interfaces;

import android.net.Uri;

/**
 * The user of this device, the first item of the family bar.
 */
public interface IMe {
    int getId();

    /** The own name, or null when none is set. */
    String getName();

    Uri getPhotoUri();
}
