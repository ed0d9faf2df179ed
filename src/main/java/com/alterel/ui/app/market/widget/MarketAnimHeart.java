/*
 * An ImageView that, when startHeartAnimation is called, becomes visible and plays a scale
 * animation around its own centre.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/** The heart beside the guess-you-like apps; it beats three times when started. */
public class MarketAnimHeart extends ImageView {

    public MarketAnimHeart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHeartAnimation() {
        setVisibility(View.VISIBLE);
        ScaleAnimation beat = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        beat.setDuration(300);
        beat.setRepeatMode(Animation.REVERSE);
        // Five repeats after the first run make six 300 ms halves: it grows to 1.3x and shrinks
        // back three times, about 1.8 s in all.
        beat.setRepeatCount(5);
        startAnimation(beat);
    }
}
