/*
 * Tests for the location history screen, opened with a friend's local id: it lists the locations B
 * reported to the cloud, shows a toast when they can't be fetched, and finishes when the id
 * matches no stored friend.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alterel.locatefamily.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.db.FriendRecord;

public class LocationHistoryActivityTest extends FindFamilyTestBase {

    @Test
    public void showsEachLocationTheFriendReported() throws Exception {
        String b = register(PHONE_B, "key-b");
        FriendRecord friend = acceptedFriend(b);
        for (int i = 0; i < 3; i++) {
            // Latitudes 25.00, 25.01 and 25.02 at times 0, 1000 and 2000, so the three reports are
            // distinct.
            call("/report", b, "lat", "25.0" + i, "lng", "121.5", "time", String.valueOf(1000L * i), "address", "");
        }

        LocationHistoryActivity screen = Robolectric.buildActivity(LocationHistoryActivity.class,
                new Intent().putExtra(LocationHistoryActivity.EXTRA_FRIEND_ID, friend.getId())).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        // The adapter may be null until the fetch completes, so it is checked before its count is
        // read; at most 100 settle rounds.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            settle();
        }

        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aHistoryThatCannotLoadSaysSo() throws Exception {
        FriendRecord friend = acceptedFriend(register(PHONE_B, "key-b"));
        // Stopped after acceptedFriend, so the setup calls succeed and only the screen's fetch
        // fails.
        cloud.stop();

        LocationHistoryActivity screen = Robolectric.buildActivity(LocationHistoryActivity.class,
                new Intent().putExtra(LocationHistoryActivity.EXTRA_FRIEND_ID, friend.getId())).setup().get();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            settle();
        }

        assertEquals(screen.getString(R.string.location_history_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownFriendClosesTheScreen() {
        LocationHistoryActivity screen = Robolectric.buildActivity(LocationHistoryActivity.class,
                new Intent().putExtra(LocationHistoryActivity.EXTRA_FRIEND_ID, 999L)).setup().get();

        assertTrue(screen.isFinishing());
    }
}
