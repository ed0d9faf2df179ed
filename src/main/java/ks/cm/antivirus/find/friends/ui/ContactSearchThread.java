/*
 * Runs one contact search off the main thread and posts the matching phone rows to the activity's
 * UI handler as a search-result message. The constructor marks the activity active. run builds a
 * filter and reads the rows sorted by display name. When cancel is called it stops early and posts
 * nothing. Only a search with an empty key replaces the activity's map of starred names.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendItem;

/**
 * Reads the phone's contacts with a number whose name or number holds the key (all of them for an
 * empty key) and hands them to the screen. A full read also gives the screen the names of the
 * starred contacts, which its statistics count as known.
 */
class ContactSearchThread extends Thread {
    /**
     * Column order matters: run reads these columns by index, 0 to 5, in exactly this order.
     */
    private static final String[] PROJECTION = new String[] { Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME,
            Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI, Phone.STARRED };

    private final ChooseFriendGuideActivity activity;
    private final Context context;
    private final String key;
    /**
     * Volatile, so a cancel made from another thread is seen by the read loop.
     */
    private volatile boolean cancelled;

    ContactSearchThread(ChooseFriendGuideActivity activity, Context context, String key) {
        super("ChooseFriendGuideActivity:ContactSearch");
        this.activity = activity;
        this.context = context;
        this.key = key;
        activity.mLastState = ChooseFriendGuideActivity.STATE_ACTIVE;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        ArrayList<ChooseFriendItem> items = new ArrayList<ChooseFriendItem>();
        HashMap<String, Integer> known = new HashMap<String, Integer>();
        String where = Phone.NUMBER + " NOT NULL";
        String[] args = null;
        // Key "an" gives the argument "%an%" for both name and number, so a match may fall
        // anywhere in either. The key is bound as an argument rather than placed in the SQL text.
        if (!TextUtils.isEmpty(key)) {
            where += " AND (" + Phone.DISPLAY_NAME + " LIKE ? OR " + Phone.NUMBER + " LIKE ?)";
            args = new String[] { "%" + key + "%", "%" + key + "%" };
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, where, args, Phone.DISPLAY_NAME);
            // cancelled is checked after each row, so a cancel stops the loop without reading the
            // rest of the cursor.
            while (c != null && c.moveToNext() && !cancelled) {
                ChooseFriendItem item = new ChooseFriendItem();
                item.id = c.getLong(0);
                item.contactId = c.getLong(1);
                item.name = c.getString(2);
                item.phoneNumber = c.getString(3);
                if (!TextUtils.isEmpty(c.getString(4))) item.photoUri = Uri.parse(c.getString(4));
                // Only starred contacts with a name go into the map; a repeated name overwrites
                // the same key.
                if (c.getInt(5) != 0 && item.name != null) known.put(item.name, 1);
                items.add(item);
            }
        } catch (Exception e) {
            FindLog.getInstance().logError("ContactSearchThread", e);
        } finally {
            if (c != null) c.close();
        }
        if (cancelled) return;
        if (TextUtils.isEmpty(key)) activity.mKnownNames = known;
        activity.mUiHandler.obtainMessage(ActivityHandler.MSG_SEARCH_RESULT, items).sendToTarget();
    }
}
