/*
 * Sets the activity's mListPanel to GONE when the animation ends; start and repeat are ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The outgoing panel is hidden once its exit animation ends.
 */
class PanelHideAnimationListener implements Animation.AnimationListener {
    private final ChooseFriendGuideActivity activity;

    PanelHideAnimationListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end keeps the panel visible for the whole animation.
        activity.mListPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
