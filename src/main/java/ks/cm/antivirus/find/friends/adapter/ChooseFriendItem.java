/*
 * A plain holder for one selectable phone number of a contact; its public fields are set and read
 * directly, with no checks or copies.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.net.Uri;

/**
 * One phone number of a contact in the choose-friend list. id is the phone row's id; photoUri is
 * the Uri.EMPTY instance when the contact has no photo.
 */
public class ChooseFriendItem {
    public long id;
    public long contactId;
    public String name;
    public String phoneNumber;
    public Uri photoUri = Uri.EMPTY;
}
