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
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        layout.scrollView.smoothScrollTo(layout.selectedIndex, 0);
        return true;
    }
}
