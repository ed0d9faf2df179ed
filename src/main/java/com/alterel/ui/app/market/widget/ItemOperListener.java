/*
 * One-method callback passing both the category and the tapped app's Ad.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.Ad;

/** Told when an app of MarketRecommendGamesHeaderLayout is tapped. */
public interface ItemOperListener {
    void onItemClick(String category, Ad ad);
}
