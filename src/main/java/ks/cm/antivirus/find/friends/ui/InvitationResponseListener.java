/*
 * Moves the response screen on after the cloud answers: accepting opens the family main page and
 * refusing finishes the activity. On failure a long toast appears and the screen stays, so the
 * user can answer again.
 */
package ks.cm.antivirus.find.friends.ui;

import android.widget.Toast;

import com.alterel.locatefamily.R;

/**
 * After an answer: an accepted friend leads on to the family page, an ignored one closes the
 * screen; a failed answer says so and keeps the screen.
 */
class InvitationResponseListener implements InvitationResponse.ResponseListener {
    private final ResponseInvitationActivity activity;

    InvitationResponseListener(ResponseInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponded(long friendId, boolean accept) {
        if (accept) {
            activity.openFindFriendsMain();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onFailed(long friendId, Exception e) {
        Toast.makeText(activity, R.string.ff_respond_failed, Toast.LENGTH_LONG).show();
    }
}
