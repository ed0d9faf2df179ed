package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alterel.ui.app.market.Ad;

/** Base of the banner pages; the subclass inflates its layout and binds its ad. */
public class MarketBannerItem extends FrameLayout {

    public MarketBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketBannerItem(Context context, Ad ad) {
        super(context);
    }
}
