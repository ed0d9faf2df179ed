/*
 * Puts off a one-time scroll of FindFamilyScrollBarLayout's scrollView until the next pre-draw
 * pass, when the items have been laid out, and then removes itself.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

/**
 * Once the items are measured, scrolls the bar to the selected one.
 */
class ItemPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final FindFamilyScrollBarLayout layout;
    private final ViewTreeObserver observer;

    ItemPreDrawListener(FindFamilyScrollBarLayout layout, ViewTreeObserver observer) {
        this.layout = layout;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // An observer taken before the bar was attached is no longer alive; the bar's is.
        (observer.isAlive() ? observer : layout.getViewTreeObserver()).removeOnPreDrawListener(this);
        // This runs after removal, so the scroll happens on this one pass only; returning true
        // lets the frame draw.
        layout.scrollView.smoothScrollTo(layout.selectedIndex, 0);
        return true;
    }
}
