/*
 * Two callbacks: one carries the Ad whose detail is wanted, the other carries nothing.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.Ad;

/** Told when a recommendation asks for an ad's detail panel, or the panel is closed. */
public interface RecommendOperListener {
    void onShowDetail(Ad ad);

    void onClose();
}
