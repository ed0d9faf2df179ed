/*
 * initView, which runs from the base constructor, inflates the subclass's layout and keeps the
 * title, icon row and entry views in a holder. Each load clears the icon row and rebuilds it from
 * the ad's suggested apps, with each icon a square of getItemWidth pixels. It also sets click
 * listeners on the icons and the entry unless taps are turned off.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.Ad;

import ks.cm.antivirus.common.utils.DimenUtils;

/**
 * Card with a title, a row of up to four icons of the ad's suggested apps and an entry to the ad
 * itself. A subclass gives the layout and the icons' width.
 */
public abstract class MarketSpecialRecommendLayout extends MarketBaseCardLayout {
    private static final int MAX_ICONS = 4;

    /**
     * Declared without an initializer because initView fills it during the base constructor. An
     * initializer would run afterwards and overwrite it.
     */
    SpecialHolder holder;
    private boolean listenItemClick = true;

    public MarketSpecialRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getLayoutId();

    protected abstract int getItemWidth();

    int getScreenWidth() {
        return DimenUtils.getScreenWidth(mContext);
    }

    /** When false, the icons and the entry take no taps. Set it before load. */
    public void setListenItemClick(boolean listenItemClick) {
        this.listenItemClick = listenItemClick;
    }

    @Override
    protected void initView(Context context) {
        // getLayoutId is called while the base constructor is still running, so it must not depend
        // on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        holder = new SpecialHolder();
        holder.title = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        holder.iconContainer = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "icon_container"));
        holder.subjectEntryView = findViewById(ResourceUtil.getId(mContext, "subject_entry"));
    }

    @Override
    public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        holder.title.setText(ad.getTitle());
        holder.iconContainer.removeAllViews();
        int width = getItemWidth();
        // Stops at the fourth app or at the end of the list. With no suggested apps the row stays
        // empty.
        for (int i = 0; i < ad.getSugApps().size() && i < MAX_ICONS; i++) {
            Ad app = (Ad) ad.getSugApps().get(i);
            AppIconImageView icon = new AppIconImageView(mContext);
            icon.setImage(app.getPicUrl(), 0, isLoading, seq);
            icon.setOnClickListener(listenItemClick ? new AdClickListener(this, mParentId, app, false) : null);
            holder.iconContainer.addView(icon, new LinearLayout.LayoutParams(width, width));
        }
        // Passing null removes any listener an earlier load set on the entry.
        holder.subjectEntryView.setOnClickListener(listenItemClick ? new AdClickListener(this, mParentId, ad, false) : null);
    }

    static class SpecialHolder {
        TextView title;
        LinearLayout iconContainer;
        View subjectEntryView;
    }
}
