/*
 * Specializes MarketSpecialRecommendLayout for an icon-list card by supplying its own layout id
 * and item width. Before handing each ad to the parent's load, it shows the subject entry view and
 * turns on row taps only for subject ads.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ks.cm.antivirus.common.utils.DimenUtils;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

public class MarketPicksIconListMainLayout extends MarketSpecialRecommendLayout{
    public MarketPicksIconListMainLayout(Context context) {
        this(context, null);
    }
    
    public MarketPicksIconListMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "market_picks_item_icon_list_main_layout");
    }
    
    /**
     * Splits the screen width into four items after removing two side paddings and eleven gaps.
     * For example, 1080 px at density 3 gives padding 21 and spacing 18, so (1080 - 42 - 198) / 4
     * = 210 px, with integer division dropping any remainder.
     */
    @Override protected int getItemWidth() {
        int width = getScreenWidth();
        
        int padding = DimenUtils.dpToPx(mContext, 7);
        int horizontalSpacing = DimenUtils.dpToPx(mContext, 6);
        int itemWidth = (width - 2 * padding - horizontalSpacing * 11) / 4;
        return itemWidth;
    }

    @Override
    public void load(Ad ad, int seq, boolean isLoading,
            boolean needToShowStatistic) {
        // Both settings are made before delegating to the parent's load. Non-subject ads get
        // neither the entry view nor a row listener.
        if (!ad.isSubjectAd()){
             AdReporter.setViewVisibility(holder.subjectEntryView, View.GONE);
             setListenItemClick(false);
        } else {
            AdReporter.setViewVisibility(holder.subjectEntryView, View.VISIBLE);
            setListenItemClick(true);
        }
        super.load(ad, seq, isLoading, needToShowStatistic);
    }
}
