/*
 * Shows the name and phone number of one stored friend, read from the friend database by the long
 * extra "savedFriendId". A missing extra becomes -1 before the lookup.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;

/**
 * The saved friend (long extra "savedFriendId") who is to be invited: name and number. It closes
 * when no such friend is stored.
 */
public class InviteFriendActivity extends KsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FriendRecord friend = FriendDatabase.getInstance().getFriend(getIntent().getLongExtra("savedFriendId", -1));
        // With no stored friend there is nothing to show, so the activity finishes before setting
        // a layout and returns to skip the view lookups.
        if (friend == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_invite_friend);
        ((TextView) findViewById(R.id.friend_name)).setText(friend.getName());
        ((TextView) findViewById(R.id.friend_detail)).setText(getString(R.string.invite_friend_number, friend.getPhoneNumber()));
    }
}
