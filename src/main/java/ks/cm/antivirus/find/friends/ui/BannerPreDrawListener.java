/*
 * Registered as a pre-draw listener, it removes itself on its first call and then has the activity
 * lay out its banner.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

/**
 * Sizes the banner once, when it is first laid out.
 */
class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final FindFriendsActivity activity;
    private final ViewTreeObserver observer;

    BannerPreDrawListener(FindFriendsActivity activity, ViewTreeObserver observer) {
        this.activity = activity;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // An observer taken before the layout was attached is no longer alive; the window's is.
        (observer.isAlive() ? observer : activity.getWindow().getDecorView().getViewTreeObserver())
                .removeOnPreDrawListener(this);
        activity.layoutBanner();
        // Returning true lets this first frame draw, now with the banner laid out.
        return true;
    }
}
