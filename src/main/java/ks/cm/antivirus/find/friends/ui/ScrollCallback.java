/*
 * Tells PushScrollLayout whether the contact list is scrolled to its very top.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.ListView;

import ks.cm.antivirus.view.PushScrollLayout;

/**
 * The pushed-up panel may come down only when the contact list shows its first row at the top.
 */
class ScrollCallback implements PushScrollLayout.ScrollCallback {
    private final ChooseFriendGuideActivity activity;

    ScrollCallback(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isContentOnTop() {
        ListView list = activity.mListView;
        View first = list.getChildAt(0);
        // No child means an empty or not yet laid-out list, which counts as top. Otherwise row 0
        // must be first and its top must not be above the padding; for example, a top of -5 with
        // padding 0 is not top.
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }
}
