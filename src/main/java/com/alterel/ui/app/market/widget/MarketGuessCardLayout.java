/*
 * Displays one recommended Ad as a list card. initView inflates the card and keeps its child views
 * in a CardHolder, and load fills them from the ad. load hides the reviewers line and the
 * description when they are empty, and picks a new or hot tag from the ad's tag code. It wires
 * both the card body and the download button to AdClickListener subclasses that differ only in
 * their last flag. startEnterAnimation slides and fades the card in after a delay, and setTopNum
 * prefixes the current title.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.ui.app.market.Ad;

public class MarketGuessCardLayout extends MarketBaseCardLayout
{
    private CardHolder holder;
    /**
     * Null until load; MarketGuessYouWantLayout reads its package and description.
     */
    public Ad ad;
    
    public MarketGuessCardLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MarketGuessCardLayout(Context context) {
        super(context);
    }
    
    @Override
    protected void initView(Context context)
    {
        // The layout and view ids are resolved with mContext from the base class, not the
        // parameter.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "market_guess_list_item_layout"), this);
        
        holder = new CardHolder();
        holder.icon = (AppIconImageView)findViewById(ResourceUtil.getId(mContext, "imageview_icon"));
        holder.name = (TextView)findViewById(ResourceUtil.getId(mContext, "app_name"));
        holder.desc = (TextView)findViewById(ResourceUtil.getId(mContext, "app_desc"));
        holder.tag = (ImageView)findViewById(ResourceUtil.getId(mContext, "app_tag"));
        holder.useNum = (TextView)findViewById(ResourceUtil.getId(mContext, "app_use_num"));
        holder.download = (MarketButton)findViewById(ResourceUtil.getId(mContext, "btn_download"));
        holder.cover = findViewById(ResourceUtil.getId(mContext, "cover"));
    }

    /**
     * delay is in milliseconds and applies to both parts; the guess list passes 50 per card
     * already present, so its third card starts after 100 ms.
     */
    public void startEnterAnimation(int delay) {
        // fade in
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setStartOffset(delay);
        // Filling before and after keeps the card transparent and above its place during the delay
        // and settled once the animation ends.
        fadeInAnim.setFillBefore(true);
        fadeInAnim.setFillEnabled(true);
        fadeInAnim.setFillAfter(true);
        fadeInAnim.setDuration(200);
        
        // Y runs from -1 to 0 of the card's own height, so the card starts one height above its
        // place and slides down.
        TranslateAnimation enterAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        enterAnim.setStartOffset(delay);
        enterAnim.setFillBefore(true);
        enterAnim.setFillEnabled(true);
        enterAnim.setFillAfter(true);
        enterAnim.setDuration(200);
        
        set.addAnimation(fadeInAnim);
        set.addAnimation(enterAnim);
        // setAnimation only attaches the set, which starts when the view is next drawn.
        setAnimation(set);
        
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void load(Ad ad, int viewId, boolean firstPageLoad, boolean needToShowStatistic)
    {
        this.ad = ad;
        String title = ad.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.name.setText(title);
        } else {
            holder.name.setText("");
        }
        
        // The text is set in both cases; when reviewers is empty the view is gone, so the odd text
        // never shows.
        String useNum = ad.getReviewers() + " " + mContext.getString(ResourceUtil.getStringId("market_guess_like"));
        if (TextUtils.isEmpty(ad.getReviewers())) {
            AdReporter.setViewVisibility(holder.useNum, View.GONE);
        } else {
            AdReporter.setViewVisibility(holder.useNum, View.VISIBLE);
        }
        holder.useNum.setText(useNum);

        String desc = ad.getDesc();
        if (TextUtils.isEmpty(desc)) {
            AdReporter.setViewVisibility(holder.desc, View.GONE);
        } else {
            AdReporter.setViewVisibility(holder.desc, View.VISIBLE);
        }
        holder.desc.setText(desc);
        holder.icon.setImage(ad.getPicUrl(), 0, firstPageLoad, viewId);
        
        //apptag
        switch (ad.getAppTag()) {
        case 0:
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

        default:
            AdReporter.setViewVisibility(holder.tag, View.GONE);
            break;
        }
        
        // New listeners are made on each load, so a reused card opens its current ad.
        setOnClickListener(new GuessCardClickListener(this, ad));
        AdReporter.bindDownloadButton(holder.download, ad);
        holder.download.setOnClickListener(new GuessDownloadClickListener(this, ad));
    }

    public void setTopNum(String order) {
        // Prepends to whatever is shown, so two calls with "1." give "1.1.Title"; call it once
        // after each load.
        if (holder != null && holder.name != null)
        holder.name.setText(order + holder.name.getText());
    }

    /**
     * Child views found once in initView and reused by every load.
     */
    static class CardHolder {
        AppIconImageView icon;
        TextView name;
        TextView desc;
        TextView useNum;
        ImageView tag;
        MarketButton download;
        View cover;
    }

    static class GuessCardClickListener extends AdClickListener {
        GuessCardClickListener(MarketGuessCardLayout owner, Ad ad) {
            // Same parent id and ad as the download listener; only the last flag differs, false
            // here and true there.
            super(owner, owner.mParentId, ad, false);
        }
    }

    static class GuessDownloadClickListener extends AdClickListener {
        GuessDownloadClickListener(MarketGuessCardLayout owner, Ad ad) {
            // The true flag is the only difference from the card-body listener.
            super(owner, owner.mParentId, ad, true);
        }
    }
}
