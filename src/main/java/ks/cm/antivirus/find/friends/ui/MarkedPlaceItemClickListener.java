/*
 * Connects the adapter's row-menu callback to the activity's MenuMarkItem. It passes the place id
 * as the key and the reminder flag, so the menu shows only the reminder action that applies.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.adapter.MarkedPlacesAdapter;
import ks.cm.antivirus.find.friends.db.MarkedPlaceRecord;

/**
 * A row's menu button opens the place menu for that place.
 */
class MarkedPlaceItemClickListener implements MarkedPlacesAdapter.OnItemMenuListener {
    private final MarkPlaceShowActivity activity;

    MarkedPlaceItemClickListener(MarkPlaceShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMenu(View anchor, MarkedPlaceRecord place) {
        activity.markMenu.show(anchor, place.getId(), place.isReminder());
    }
}
