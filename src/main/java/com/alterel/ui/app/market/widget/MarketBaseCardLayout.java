/*
 * Abstract card base whose constructors both set vertical orientation and then call the subclass's
 * initView. Because of that, initView runs before the subclass's own constructor body and field
 * initializers. Data then arrives through load. setTopNum and loadGuessData are empty hooks for
 * subclasses to override.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alterel.ui.app.market.Ad;

/**
 * Base of the market's cards: a subclass inflates its layout in initView and binds an Ad in load.
 */
public abstract class MarketBaseCardLayout extends LinearLayout {
    /**
     * Set before initView is called, so subclasses may use it there.
     */
    protected Context mContext;
    /** Position id under which the card's ads are reported. */
    protected String mParentId;

    public MarketBaseCardLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        initView(context);
    }

    public MarketBaseCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        initView(context);
    }

    protected abstract void initView(Context context);

    /**
     * Shows ad. seq is the sequence id of the card's images, isLoading whether they load now, and
     * needToShowStatistic whether size and genre are shown.
     */
    public abstract void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic);

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    /** Shows the rank of the card's zero-based position; cards without a rank ignore it. */
    public void setTopNum(int topNum) {
    }

    /** Loads the guess-you-like row of category; cards without one ignore it. */
    public void loadGuessData(String category) {
    }

    /** The description without surrounding blanks; "" for none. */
    protected String getDesc(String desc) {
        // Surrounding blanks are removed: "  Hi " becomes "Hi".
        return desc == null ? "" : desc.trim();
    }
}
