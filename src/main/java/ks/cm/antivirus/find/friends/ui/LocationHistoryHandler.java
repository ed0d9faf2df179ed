/*
 * Runs on the UI thread for the history screen. LocationHistoryLoadThread posts MSG_LOAD_COMPLETE
 * or MSG_ERROR with the stored List<LocationRecord> as obj, and MSG_REFRESH switches to the
 * loading view.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.LocationRecord;

/**
 * The history screen's states: loading, the loaded list (or the empty view), and an error, which
 * also says that the cloud could not be reached and shows what is stored.
 */
class LocationHistoryHandler extends Handler {
    private final LocationHistoryActivity activity;

    LocationHistoryHandler(LocationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case LocationHistoryActivity.MSG_REFRESH:
            activity.showLoading();
            break;
        case LocationHistoryActivity.MSG_ERROR:
            Toast.makeText(activity, R.string.location_history_load_failed, Toast.LENGTH_SHORT).show();
            // fall through: the stored locations are shown
        case LocationHistoryActivity.MSG_LOAD_COMPLETE:
            // obj must be a non-null List. An empty list shows emptyLayout and hides historyList;
            // any rows do the opposite.
            List<LocationRecord> list = (List<LocationRecord>) msg.obj;
            activity.hideLoading();
            activity.adapter.setData(list);
            activity.emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            activity.historyList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            break;
        // Unknown message codes are ignored.
        default:
            break;
        }
    }
}
