/*
 * One-time pre-draw hook that removes itself, then sets mScrollLayout's normal height from
 * getScrollViewInitHeight at a point where layout has already run.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

/**
 * Before the first drawing, gives the list panel its normal height for this screen size.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final ChooseFriendGuideActivity activity;

    PreDrawListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so later frames do not set the height again.
        activity.mScrollLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.mScrollLayout.setNormalHeight(activity.getScrollViewInitHeight());
        return true;
    }
}
