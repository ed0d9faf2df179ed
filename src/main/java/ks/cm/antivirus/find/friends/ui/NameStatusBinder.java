/*
 * Fills a name view and a status view from a FriendRecord.
 */
package ks.cm.antivirus.find.friends.ui;

import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;

/**
 * Shows a friend's name and where the invitation between you stands.
 */
public class NameStatusBinder {
    public static void bind(TextView name, TextView status, FriendRecord friend) {
        name.setText(friend.getName());
        if (friend.getStatus() == FriendStatus.ACCEPTED) {
            status.setText(R.string.ff_status_accepted);
        } else if (friend.getStatus() == FriendStatus.REJECTED) {
            status.setText(R.string.ff_status_rejected);
        } else {
            // Every status other than ACCEPTED and REJECTED shows the invites-you text.
            status.setText(R.string.ff_status_invites_you);
        }
    }
}
