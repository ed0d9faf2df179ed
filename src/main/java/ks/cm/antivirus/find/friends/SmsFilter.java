package ks.cm.antivirus.find.friends;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;

/**
 * Finds the app's invitation SMS (the text FindFamilyUtils.getDisplayInfo gives for the
 * invitation's cloud id) among received messages.
 */
public class SmsFilter {
    public static final String ACTION_NEW_INVITATION = "ks.cm.antivirus.find.friends.SmsFilter.ACTION_NEW_INVITATION";

    /** Saves each invitation in the inbox that is not known yet as a pending TARGET friend, and returns those. */
    public static List<FriendRecord> checkInbox(Context context) {
        String[] parts = context.getString(R.string.find_display_info_text, "\u0000").split("\u0000", -1);
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] { "address", "body" }, null, null, null);
        List<FriendRecord> found = new ArrayList<FriendRecord>();
        if (c == null) {
            return found;
        }
        try {
            while (c.moveToNext()) {
                String body = c.getString(1);
                if (body == null || body.length() <= parts[0].length() + parts[1].length()
                        || !body.startsWith(parts[0]) || !body.endsWith(parts[1])) {
                    continue;
                }
                String peerId = body.substring(parts[0].length(), body.length() - parts[1].length());
                // The family page's load may store the same invitation at the same time.
                synchronized (FriendDatabase.getInstance()) {
                    if (FriendDatabase.getInstance().getFriendByPeerId(peerId) == null) {
                        FriendRecord f = new FriendRecord();
                        f.setPhoneNumber(c.getString(0));
                        f.setDirection(FriendDirection.TARGET);
                        f.setPeerId(peerId);
                        f.setStatus(FriendStatus.PENDING);
                        f.save();
                        found.add(f);
                    }
                }
            }
        } finally {
            c.close();
        }
        return found;
    }
}
