/*
 * The constructor looks up the friend once and settles which contact id to use. loadAvatar then
 * reads that contact's photo stream and shows it. It shows the placeholder instead when there is
 * no contact, no photo or a read error.
 */
package ks.cm.antivirus.find.friends;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;

/**
 * Puts a friend's contact photo into an ImageView. Mode 0 finds the contact by the friend's saved
 * contact id, mode 1 by the friend's phone number.
 */
public class FriendAvatarLoader {
    private final Context context;
    private final ImageView target;
    private final long contactId;

    /** async is accepted for the callers; the photo is always read on the calling thread. */
    public FriendAvatarLoader(Context context, long friendId, View target, int mode, boolean async) {
        this.context = context;
        // The target must be an ImageView; any other view fails this cast.
        this.target = (ImageView) target;
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        if (friend == null) {
            contactId = 0;
        } else if (mode == 1) {
            contactId = lookupContact(friend.getPhoneNumber());
        } else {
            contactId = friend.getContactId();
        }
    }

    /** 1 when a contact was found for the friend, else 0. */
    public int getCount() {
        // A missing friend and a failed lookup both leave the id at 0, which counts as no contact.
        return contactId > 0 ? 1 : 0;
    }

    public void loadAvatar() {
        Bitmap photo = null;
        if (contactId > 0) {
            Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            try {
                InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contact);
                // A null stream means the contact has no photo, so the code falls through to the
                // placeholder.
                if (in != null) {
                    photo = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                // Errors are only logged; photo stays null, so the placeholder is shown.
                FindLog.getInstance().logError("loadAvatar", e);
            }
        }
        if (photo != null) {
            target.setImageBitmap(photo);
        } else {
            showPlaceholder();
        }
    }

    public void showPlaceholder() {
        target.setImageResource(R.drawable.ic_photo_default);
    }

    private long lookupContact(String phone) {
        if (TextUtils.isEmpty(phone)) return 0;
        // Uri.encode keeps characters such as + or # in the number from breaking the lookup path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
            // Only the first matching contact is used, and the finally block closes the cursor on
            // every path, including this return.
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) c.close();
        }
    }
}
