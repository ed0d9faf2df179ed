/*
 * Runs on the looper of the thread that creates it and works directly on the activity's package
 * fields. Message 1 shows the dialog only while mLastState is still STATE_ACTIVE. Message 2 sets
 * STATE_IDLE, so a message 1 that arrives after the results shows nothing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.adapter.ChooseFriendItem;

/**
 * The choose-friend screen's UI thread work: 1 shows the loading dialog while a contact search
 * runs, 2 takes a search's results, 3 redraws the rows once their photos are loaded.
 */
class ActivityHandler extends Handler {
    static final int MSG_CHECK_PENDING = 1;
    static final int MSG_SEARCH_RESULT = 2;
    static final int MSG_PHOTOS_LOADED = 3;

    private final ChooseFriendGuideActivity activity;

    ActivityHandler(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_CHECK_PENDING:
            if (activity.mLastState == ChooseFriendGuideActivity.STATE_ACTIVE) {
                activity.showLoadingDialog();
            }
            break;
        case MSG_SEARCH_RESULT:
            // msg.obj must be a non-null ArrayList of ChooseFriendItem.
            ArrayList<ChooseFriendItem> items = (ArrayList<ChooseFriendItem>) msg.obj;
            activity.mLastState = ChooseFriendGuideActivity.STATE_IDLE;
            activity.dismissLoadingDialog();
            activity.mAdapter.setData(items);
            if (activity.mEmptyView != null) {
                // An empty result shows the empty view; INVISIBLE keeps the view's space in the
                // layout.
                activity.mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            }
            // Calls the activity's scroll handler as if scrolling had just stopped, so its
            // idle-state work runs for the new rows without any scrolling.
            activity.onScrollStateChanged(activity.mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            break;
        case MSG_PHOTOS_LOADED:
            activity.mAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}
