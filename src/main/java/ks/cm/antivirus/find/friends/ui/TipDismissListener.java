/*
 * Closes the activity's tip dialog on click; tipDialog must already exist when the click arrives.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class TipDismissListener implements View.OnClickListener {
    private final FindFriendsActivity activity;

    TipDismissListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
    }
}
