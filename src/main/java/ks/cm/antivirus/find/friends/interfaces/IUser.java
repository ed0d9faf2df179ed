/*
 * FriendUser implements it over a stored friend; getId is that friend's database row id.
 */
package ks.cm.antivirus.find.friends.interfaces;

import android.net.Uri;

/**
 * A family member as the family screens show it.
 */
public interface IUser {
    long getId();

    String getName();

    /** The photo, or Uri.EMPTY when there is none. */
    Uri getPhotoUri();

    UserStatus getStatus();

    boolean isActive();

    boolean isAvailable();
}
