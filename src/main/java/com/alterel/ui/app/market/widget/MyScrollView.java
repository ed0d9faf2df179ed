/*
 * A HorizontalScrollView with helpers to pad its two ends and to force a new layout pass.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Horizontal strip of screenshots; its ends keep the same margin as the gaps between items. */
public class MyScrollView extends HorizontalScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemMargin(int px) {
        // Only left and right padding change; top and bottom keep their current values.
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }

    /** Lays the items out again, for items added or resized. */
    public void refreshItems() {
        requestLayout();
        invalidate();
    }
}
