/*
 * Dismisses the confirm-code guide on any click on the view it is attached to; no other state
 * changes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

/**
 * Any tap on the guide overlay dismisses it.
 */
class ConfirmCodeClickListener implements View.OnClickListener {
    private final ConfirmCodeGuide guide;

    ConfirmCodeClickListener(ConfirmCodeGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.dismiss();
    }
}
