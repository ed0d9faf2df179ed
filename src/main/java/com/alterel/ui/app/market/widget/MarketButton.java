/*
 * A Button subclass with the two constructors needed to create it in code or from layout XML. It
 * adds no behaviour of its own.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A card's download button; AdReporter.bindDownloadButton sets its label. */
public class MarketButton extends Button {

    public MarketButton(Context context) {
        super(context);
    }

    public MarketButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
