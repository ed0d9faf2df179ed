/*
 * Binds one market ad to a general list row with an icon, a name, an optional size and genre line,
 * a description, a new or hot badge, a rank label, a download button and the guess layout.
 * initView inflates the layout into this view and caches the child views in a holder that load
 * then fills. Callers can adjust the root padding and can turn off the row-wide tap listener
 * through setListenItemClick before load. The download button always gets its own listener. load
 * must run before setTopNum, because load hides the rank label and resets the badge.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

public class MarketPicksGenralCardLayout extends MarketBaseCardLayout {
    
    private GenralCardHolder holder;
    /**
     * Read by load: when it is false, load attaches no row listener, and a listener set by an
     * earlier load stays in place.
     */
    private boolean listenItemClick = true;

    public MarketPicksGenralCardLayout(Context context) {
        super(context);
    }

    public MarketPicksGenralCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void initView(Context context) {
        inflateLayout(context, this);
    }

    public void initViews() {
        holder = new GenralCardHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "imageview_icon"));
        holder.name = (TextView) findViewById(ResourceUtil.getId(mContext, "app_name"));
        holder.tag = (ImageView) findViewById(ResourceUtil.getId(mContext, "app_tag"));
        holder.useNum = (TextView) findViewById(ResourceUtil.getId(mContext, "app_use_num"));
        holder.desc = (TextView) findViewById(ResourceUtil.getId(mContext, "app_desc"));
        holder.topNum = (TextView) findViewById(ResourceUtil.getId(mContext, "top_num"));
        
        holder.button = (MarketButton) findViewById(ResourceUtil.getId(mContext, "btn_download"));
        holder.cover = findViewById(ResourceUtil.getId(mContext, "cover"));
        holder.guessLayout = (MarketItemGuessYouLikeLayout) findViewById(ResourceUtil.getId(mContext, "guess_layout"));
    }

    /**
     * The layout id is resolved with mContext while inflation uses the context passed in. The
     * views are looked up on this view, so the group must be this view or inside it.
     */
    public void inflateLayout(Context context, ViewGroup viewgroup) {
        LayoutInflater.from(context)
            .inflate(ResourceUtil.getLayoutId(mContext, "market_adapter_pick_listadapter"), viewgroup);
        initViews();
    }
    
    /**
     * Needs the layout to be inflated first, since root_layout is looked up on each call.
     */
    public void setRootLayoutPadding(int left, int top, int right, int bottom) {
        findViewById(ResourceUtil.getId(mContext, "root_layout")).setPadding(left, top, right, bottom);
    }
    
    public void setListenItemClick(boolean listenItemClick) {
        this.listenItemClick = listenItemClick;
    }

    @Override public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        String label = ad.getTitle();
        // An empty title sets empty text, so a reused row drops the previous name.
        if(!TextUtils.isEmpty(label)) {
            holder.name.setText(label);
        } else {
            holder.name.setText("");
        }
        
        // With statistics on, the genre follows a single space: "25MB" plus "Games" gives "25MB
        // Games". A blank size gives only the genre, and the line is hidden only when the trimmed
        // text is empty.
        String sizeAndGenre = ad.getpkg_size();
        if(needToShowStatistic) {
            if(!TextUtils.isEmpty(sizeAndGenre.trim())) {
                sizeAndGenre = sizeAndGenre + " ";
            }
            sizeAndGenre = sizeAndGenre + ad.getGenre();
        }
        if(TextUtils.isEmpty(sizeAndGenre.trim())) {
            AdReporter.setViewVisibility(holder.useNum, View.GONE);
        } else {
            AdReporter.setViewVisibility(holder.useNum, View.VISIBLE);
        }
        holder.useNum.setText(sizeAndGenre);
        
        String desc = getDesc(ad.getDesc());
        
        // The description is visible only for operation or collection ads with non-empty text; the
        // text itself is always set.
        if(ad.isOperationOrCollectionAd() && !TextUtils.isEmpty(desc)) {
            AdReporter.setViewVisibility(holder.desc, View.VISIBLE);
        } else {
            AdReporter.setViewVisibility(holder.desc, View.GONE);
        }
        
        holder.desc.setText(desc);
        // Hidden on every load, so a reused row shows a rank only if setTopNum is called again.
        holder.topNum.setVisibility(View.GONE);
        holder.icon.setImage(ad.getPicUrl(), 0, isLoading, seq);
        // Tag 1 shows the new badge, tag 2 shows the hot badge, and any other value hides the
        // badge.
        switch (ad.getAppTag()) {
            default:
                AdReporter.setViewVisibility(holder.tag, View.GONE);
                break;
            case 1:
                AdReporter.setViewVisibility(holder.tag, View.VISIBLE);
                holder.tag.setImageResource(ResourceUtil.getDrawableId(mContext, "market_app_new"));
                break;
            case 2:
                AdReporter.setViewVisibility(holder.tag, View.VISIBLE);
                holder.tag.setImageResource(ResourceUtil.getDrawableId(mContext, "market_app_hot"));
                break;
        }
        
        // The row listener depends on listenItemClick; the button listener below is set on every
        // load.
        if(listenItemClick) {
            setOnClickListener(new GenralCardClickListener(this, ad));
        }
        AdReporter.bindDownloadButton(holder.button, ad);
        holder.button.setOnClickListener(new GenralCardButtonListener(this, ad));
       
        if(ad.isShowGuess()) holder.guessLayout.refresh();
        else holder.guessLayout.hide();
    }

    /**
     * topNum is zero-based: 0 shows "1" and 2 shows "3"; from 3 up nothing changes. A shown rank
     * hides the badge.
     */
    @Override public void setTopNum(int topNum) {
        topNum += 1;
        if(topNum <= 3){
            holder.topNum.setVisibility(View.VISIBLE);
            holder.topNum.setText(String.valueOf(topNum));
            AdReporter.setViewVisibility(holder.tag, View.GONE);
        }
    }

    @Override public void loadGuessData(String ads) {
        // Returns quietly if the views have not been bound yet.
        if (holder == null || holder.guessLayout == null) {
            return;
        }
        holder.guessLayout.loadAds(ads);
    }

    static class GenralCardHolder {
        AppIconImageView icon;
        TextView name;
        TextView useNum;
        TextView desc;
        TextView topNum;
        ImageView tag;
        MarketButton button;
        View cover;
        MarketItemGuessYouLikeLayout guessLayout;
    }

    /**
     * Row tap, final flag false.
     */
    static class GenralCardClickListener extends AdClickListener {
        GenralCardClickListener(MarketPicksGenralCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, false);
        }
    }

    /**
     * Button tap, final flag true.
     */
    static class GenralCardButtonListener extends AdClickListener {
        GenralCardButtonListener(MarketPicksGenralCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, true);
        }
    }
}
