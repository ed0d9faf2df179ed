/*
 * Fixed values for this device's own entry: id 0, no name and an empty photo Uri.
 */
package ks.cm.antivirus.find.friends.impl;

import android.net.Uri;

import ks.cm.antivirus.find.friends.interfaces.IMe;

/**
 * The user of this device in the family bar. Its id is 0, the key the bar files "me" under.
 */
public class MeUser implements IMe {
    @Override
    public int getId() {
        return 0;
    }

    public long getMeId() {
        // The same 0, widened to long.
        return getId();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Uri getPhotoUri() {
        return Uri.EMPTY;
    }
}
