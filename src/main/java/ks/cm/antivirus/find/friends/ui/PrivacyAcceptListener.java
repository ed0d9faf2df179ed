/*
 * Chooses the step after the privacy notice is accepted, based on the activity's restoreOperation.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * After the privacy notice: offers the pending restore, or goes on to choose a friend.
 */
class PrivacyAcceptListener implements PrivacyDialogHelper.OnAcceptListener {
    private final FindFriendsActivity activity;

    PrivacyAcceptListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        // A non-null restoreOperation shows the guide dialog instead of opening the friend
        // chooser.
        if (activity.restoreOperation != null) {
            activity.showGuideDialog();
        } else {
            activity.openChooseFriendGuide();
        }
    }
}
