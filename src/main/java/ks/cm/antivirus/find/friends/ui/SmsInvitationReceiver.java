/*
 * Refreshes the entry screen's pending-invitation badge whenever the broadcast arrives.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new invitation (SmsFilter.ACTION_NEW_INVITATION) refreshes the pending badge.
 */
class SmsInvitationReceiver extends BroadcastReceiver {
    private final FindFriendsActivity activity;

    SmsInvitationReceiver(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver takes an activity in its constructor, so it is registered from code; such
        // receivers run on the main thread, where the activity's views may be touched.
        activity.refreshPendingCount();
    }
}
