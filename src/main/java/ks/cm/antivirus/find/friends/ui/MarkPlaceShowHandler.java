/*
 * Runs on the UI thread for the marked-places screen. MarkedPlaceLoadThread posts
 * MSG_LOAD_COMPLETE with the places as obj, and MSG_REFRESH switches to the loading view.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import ks.cm.antivirus.find.friends.db.MarkedPlaceRecord;

/**
 * The marked-places screen's states: loading, then the list or, with no place, the empty view.
 */
class MarkPlaceShowHandler extends Handler {
    private final MarkPlaceShowActivity activity;

    MarkPlaceShowHandler(MarkPlaceShowActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MarkPlaceShowActivity.MSG_REFRESH:
            activity.showLoading();
            break;
        case MarkPlaceShowActivity.MSG_LOAD_COMPLETE:
            // obj must be a non-null List. The empty view and the list are toggled so that exactly
            // one of them is visible.
            List<MarkedPlaceRecord> places = (List<MarkedPlaceRecord>) msg.obj;
            activity.hideLoading();
            activity.placesAdapter.setData(places);
            activity.emptyLayout.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
            activity.placeList.setVisibility(places.isEmpty() ? View.GONE : View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
