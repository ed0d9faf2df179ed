/*
 * Binds one market ad to a list row with a large icon, a name, an optional size and genre line, a
 * description, a new or hot badge and a download button. initView inflates the layout into this
 * view and then caches the child views in a holder. load must run before setTopNum, because load
 * hides the rank label and resets the badge, which would undo an earlier setTopNum. Taps on the
 * row and on the button go through two AdClickListener subclasses that differ only in the final
 * flag.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

public class MarketPicksBigIconLayout extends MarketBaseCardLayout {
    
    private BigIconHolder holder;
    
    public MarketPicksBigIconLayout(Context context) {
        this(context, null);
    }
    
    public MarketPicksBigIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void initView(Context context) {
        inflateLayout(context, this);
    }

    public void initViews() {
        holder = new BigIconHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "imageview_icon"));
        holder.name = (TextView) findViewById(ResourceUtil.getId(mContext, "app_name"));
        holder.tag = (ImageView) findViewById(ResourceUtil.getId(mContext, "app_tag"));
        holder.useNum = (TextView) findViewById(ResourceUtil.getId(mContext, "app_use_num"));
        holder.topNum = (TextView) findViewById(ResourceUtil.getId(mContext, "top_num"));
        holder.desc = (TextView) findViewById(ResourceUtil.getId(mContext, "app_desc"));
        holder.button = (Button) findViewById(ResourceUtil.getId(mContext, "btn_download"));
        holder.guessLayout = (MarketItemGuessYouLikeLayout) findViewById(ResourceUtil.getId(mContext, "guess_layout"));
    }

    /**
     * The views are looked up on this view, so the group passed in must be this view or inside it;
     * initView passes this.
     */
    public void inflateLayout(Context context, ViewGroup viewgroup) {
        LayoutInflater.from(context)
            .inflate(ResourceUtil.getLayoutId(mContext, "market_picks_item_big_icon_layout"), viewgroup);
        initViews();
    }

    @Override public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        String label = ad.getTitle();
        // An empty title sets empty text, so a reused row never keeps the previous ad's name.
        if(!TextUtils.isEmpty(label)) {
            holder.name.setText(label);
        } else {
            holder.name.setText("");
        }
        
        // With statistics on, the genre is appended after a single space; for example "12MB" and
        // "Tools" give "12MB Tools", and a blank size gives just the genre with no space added.
        // The line is hidden only when the trimmed result is empty.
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
        // The description is shown only for operation or collection ads that have non-empty text,
        // but the text is set in every case.
        if(ad.isOperationOrCollectionAd() && !TextUtils.isEmpty(desc)) {
            AdReporter.setViewVisibility(holder.desc, View.VISIBLE);
        } else {
            AdReporter.setViewVisibility(holder.desc, View.GONE);
        }
        
        holder.desc.setText(desc);
        // The rank label is hidden on every load; setTopNum shows it again for the top three.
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

        // New listeners on each load keep taps tied to the ad now shown.
        setOnClickListener(new BigIconClickListener(this, ad));
        AdReporter.bindDownloadButton(holder.button, ad);
        holder.button.setOnClickListener(new BigIconButtonListener(this, ad));
        if(ad.isShowGuess()) holder.guessLayout.refresh();
        else holder.guessLayout.hide();
    }

    /**
     * topNum is a zero-based position: 0 shows "1" and 2 shows "3", while 3 or more leaves the
     * label hidden. In the top three the rank replaces the badge.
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

    static class BigIconHolder {
        AppIconImageView icon;
        TextView name;
        TextView useNum;
        TextView topNum;
        TextView desc;
        ImageView tag;
        Button button;
        MarketItemGuessYouLikeLayout guessLayout;
    }

    /**
     * Row tap, final flag false.
     */
    static class BigIconClickListener extends AdClickListener {
        BigIconClickListener(MarketPicksBigIconLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, false);
        }
    }

    /**
     * Button tap, final flag true.
     */
    static class BigIconButtonListener extends AdClickListener {
        BigIconButtonListener(MarketPicksBigIconLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, true);
        }
    }
}
