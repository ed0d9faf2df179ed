/*
 * Carries one loaded location list for a fixed friend id to FindFriendsActivity2.addPlaceAtNewest
 * on the handler's thread. Every message is handled the same way; msg.what is not checked.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import ks.cm.antivirus.find.friends.db.LocationRecord;

/**
 * Takes a member's locations loaded from the cloud to the family page, which opens the add-place
 * dialog at the newest unless it has closed meanwhile.
 */
class NewestPlaceHandler extends Handler {
    private final FindFriendsActivity2 activity;
    private final long friendId;

    NewestPlaceHandler(FindFriendsActivity2 activity, long friendId) {
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Skips the call once the activity is finishing, so no dialog opens on a page that is
        // closing.
        if (!activity.isFinishing()) {
            activity.addPlaceAtNewest(friendId, (List<LocationRecord>) msg.obj);
        }
    }
}
