/*
 * Sends one answer to an invitation to the cloud and updates the local friend when the answer
 * succeeds. respond looks up the friend and asks the peer service to accept or refuse by its peer
 * id. On success the callback saves the new status before the listener hears of it. Errors
 * reported by the cloud reach onFailure, and anything thrown while starting the call is caught.
 * Either way the listener gets onFailed and the stored status stays as it was.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.CloudPeerFactory;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;

/**
 * Answers an invitation: the cloud accepts or refuses it, then the friend is marked ACCEPTED or
 * REJECTED here and the listener is told.
 */
public class InvitationResponse {
    public interface ResponseListener {
        void onResponded(long friendId, boolean accept);

        void onFailed(long friendId, Exception e);
    }

    private final Activity activity;
    private final ResponseListener listener;

    public InvitationResponse(Activity activity, ResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void respond(final long friendId, final boolean accept) {
        final FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        // If getFriend gives null, the NullPointerException from getPeerId is caught below and
        // reported as a failure.
        try {
            CloudPeerFactory.getPeerService(activity).respond(friend.getPeerId(), accept,
                    new IFindPeerService.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            friend.setStatus(accept ? FriendStatus.ACCEPTED : FriendStatus.REJECTED);
                            friend.save();
                            listener.onResponded(friendId, accept);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            FindLog.getInstance().logError("respond to invitation failed", e);
                            listener.onFailed(friendId, e);
                        }
                    });
        } catch (Exception e) {
            FindLog.getInstance().logError("respond to invitation failed", e);
            listener.onFailed(friendId, e);
        }
    }
}
