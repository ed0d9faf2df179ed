package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alterel.locatefamily.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.main.GlobalPref;

public class LocationHistoryActivityTest extends FindFamilyTestBase {

    @Test
    public void showsEachLocationTheFriendReported() throws Exception {
        String a = register(PHONE_A, "key-a");
        String b = register(PHONE_B, "key-b");
        GlobalPref.getInstance().setFindFamilyDeviceId(a);
        String peer = call("/invite", a, "phone", PHONE_B).getString("result");
        call("/respond", b, "peer", peer, "accept", "true");
        for (int i = 0; i < 3; i++) {
            call("/report", b, "lat", "25.0" + i, "lng", "121.5", "time", String.valueOf(1000L * i), "address", "");
        }
        FriendRecord friend = new FriendRecord();
        friend.setPhoneNumber(PHONE_B);
        friend.setDirection(FriendDirection.SOURCE);
        friend.setPeerId(peer);
        friend.setStatus(FriendStatus.ACCEPTED);
        friend.save();

        LocationHistoryActivity screen = Robolectric.buildActivity(LocationHistoryActivity.class,
                new Intent().putExtra(LocationHistoryActivity.EXTRA_FRIEND_ID, friend.getId())).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            settle();
        }

        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void anUnknownFriendClosesTheScreen() {
        LocationHistoryActivity screen = Robolectric.buildActivity(LocationHistoryActivity.class,
                new Intent().putExtra(LocationHistoryActivity.EXTRA_FRIEND_ID, 999L)).setup().get();

        assertTrue(screen.isFinishing());
    }
}
