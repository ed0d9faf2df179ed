/*
 * A horizontal radio group of dots that cannot be tapped, kept in step with a banner pager. Dots
 * are only added or removed at the end. check selects by position rather than by view id, so the
 * caller passes the index of the page shown.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** One dot per banner; the dot of the banner shown is checked. */
public class BannerIndicatorView extends RadioGroup {

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addIndicator() {
        RadioButton dot = new RadioButton(getContext());
        dot.setClickable(false);
        addView(dot);
    }

    public void removeIndicator() {
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
    }

    public void hideIndicators() {
        setVisibility(View.INVISIBLE);
    }

    public void showIndicators() {
        setVisibility(View.VISIBLE);
    }

    /** Checks the dot at index; -1 (as clearCheck passes) checks none. */
    @Override
    public void check(int index) {
        // getChildAt gives null for any index outside the dots, not only -1, so an index past the
        // last dot also leaves no dot checked.
        View dot = getChildAt(index);
        super.check(dot == null ? -1 : dot.getId());
    }
}
