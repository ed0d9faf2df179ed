/*
 * Sets the activity's mGuidePanel to GONE when the animation ends; start and repeat do nothing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The outgoing panel is hidden once its exit animation ends.
 */
class PanelShowAnimationListener implements Animation.AnimationListener {
    private final ChooseFriendGuideActivity activity;

    PanelShowAnimationListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Done at the end rather than the start, so the panel stays drawn until the animation
        // finishes.
        activity.mGuidePanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
