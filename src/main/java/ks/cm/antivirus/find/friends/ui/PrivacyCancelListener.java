/*
 * Sets the activity's restoreBlocked flag when the privacy notice is refused; nothing here clears
 * it.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Refusing the privacy notice stops the restore offers on this screen.
 */
class PrivacyCancelListener implements PrivacyDialogHelper.OnCancelListener {
    private final FindFriendsActivity activity;

    PrivacyCancelListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.restoreBlocked = true;
    }
}
