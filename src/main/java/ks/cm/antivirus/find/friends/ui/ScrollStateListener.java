/*
 * Keeps the bar's left arrow in step with the horizontal scroll offset, changing the layout's
 * arrow view on every scroll callback.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

/**
 * Shows the bar's left arrow while items are scrolled off to the left.
 */
class ScrollStateListener implements FindFriendsHorizontalScrollView.OnScrollStateListener {
    private final FindFamilyScrollBarLayout layout;

    ScrollStateListener(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollChanged(int scrollX) {
        // At scrollX 0 the arrow hides; INVISIBLE keeps its space, so the items don't shift when
        // it appears.
        layout.leftArrow.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
