/*
 * Recounts the invitation badge on the choose-friend screen whenever this broadcast arrives. The
 * intent's contents are not read, so any broadcast that reaches it triggers a refresh.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new invitation arrived: the care-for-me badge is counted again.
 */
class InvitationReceiver extends BroadcastReceiver {
    private final ChooseFriendGuideActivity activity;

    InvitationReceiver(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshBadge();
    }
}
