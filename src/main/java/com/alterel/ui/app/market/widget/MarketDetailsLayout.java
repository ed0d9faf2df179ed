/*
 * Shows a detail panel for one Ad: a large picture, title, developer, download count, editor note
 * and a row of screenshots. These come from the ad's fields and from a JSON detail string. The
 * Ad-taking constructor inflates, finds the views, plays an entry animation and binds the ad at
 * once. The XML constructor only inflates, so callers then call setAd, optionally setViewId, and
 * bindAd in that order. One DetailsClickListener sends the play button to AdReporter and the close
 * button and blank area to the RecommendOperListener.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.ui.app.market.Ad;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDetailsLayout extends RelativeLayout
{
    private ImageView closeButton;
    private AppIconImageView bigImage;
    private AppIconImageView editorIcon;
    private TextView titleView;
    private TextView downloadCountView;
    private TextView developerView;
    private TextView descView;
    private RelativeLayout appParent;
    private Button playButton;
    private MarketShortCutView shortCutView;
    
    /**
     * Receives onClose from the close button and the blank area; may stay null.
     */
    RecommendOperListener recommendListener;
    /**
     * These four are filled by parseDetail and reset to empty on each bind.
     */
    private String developer = "";
    private String editorHeadLogo = "";
    private String editorDesc = "";
    private String snapUrl = "";
    
    /**
     * A single instance serves the play, close and blank views; it reads ad and source at click
     * time, so setAd changes what play opens.
     */
    private OnClickListener clickListener = new DetailsClickListener(this);
    Context context;
    Ad ad;
    String source;
    /**
     * Passed with each image request; it is 0 unless setViewId runs before bindAd.
     */
    private int viewId;
    
    private void startEntryAnimation()
    {
        // Only appParent animates; the blank area around it appears without animation.
        Animation anim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "market_market_menu_in"));
        anim.setInterpolator(new LinearInterpolator());
        appParent.startAnimation(anim);
    }
    
    public MarketDetailsLayout(Context context, Ad ad, String source) {
        super(context, null);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_details_layout"), this);
        
        initViews();
        // ad and source are set after initViews but before bindAd, which reads ad; source is used
        // only when play is clicked.
        this.ad = ad;
        this.source = source;
        startEntryAnimation();
        bindAd();
    }
    
    public MarketDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_details_layout"), this);
        
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(ResourceUtil.getId(context,"btn_close"));
        bigImage = (AppIconImageView)findViewById(ResourceUtil.getId(context,"image_big"));
        editorIcon = (AppIconImageView)findViewById(ResourceUtil.getId(context,"app_editor_iconimgid"));
        titleView = (TextView)findViewById(ResourceUtil.getId(context,"app_title"));
        downloadCountView = (TextView)findViewById(ResourceUtil.getId(context,"app_download_countid"));
        developerView = (TextView)findViewById(ResourceUtil.getId(context,"app_develop_authorid"));
        descView = (TextView)findViewById(ResourceUtil.getId(context,"app_desc"));
        appParent = (RelativeLayout)findViewById(ResourceUtil.getId(context,"market_app_parentid"));
        playButton = (Button)findViewById(ResourceUtil.getId(context,"market_detail_playbt_id"));
        shortCutView = (MarketShortCutView)findViewById(ResourceUtil.getId(context,"market_detail_viewpageid"));
        
        bigImage.setDefaultImageType(1);
        
        playButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        findViewById(ResourceUtil.getId(context, "blank")).setOnClickListener(clickListener);
    }
    
    public void setOnRecommendOperListener(RecommendOperListener listener) {
        recommendListener = listener;
    }
    
    public void setAd(Ad ad) {
        this.ad = ad;
    }
    
    public void bindAd() {
        // A null ad leaves every view as it was.
        if (ad != null) {
            parseDetail();
            bigImage.setDefaultImageType(1);
            // The logo is checked after the fallback in parseDetail, so the icon hides only when
            // both the JSON and the ad lack one.
            if (TextUtils.isEmpty(editorHeadLogo)) {
                AdReporter.setViewVisibility(editorIcon, View.GONE);
            } else {
                AdReporter.setViewVisibility(editorIcon, View.VISIBLE);
                editorIcon.setDefaultImageType(6);
                editorIcon.setImage(editorHeadLogo, 0, true, viewId);
            }
            bigImage.setImage(ad.getPicUrl(), 0, true, viewId);
            titleView.setText(ad.getTitle());
            
            // With no developer the text is set to the empty string itself; otherwise a localized
            // label is prefixed, giving label + " : " + name.
            if (TextUtils.isEmpty(developer)) {
                AdReporter.setText(developerView, developer);
            } else {
                AdReporter.setText(developerView, getResources().getString(ResourceUtil.getStringId("market_picks_developer")) + " : " + developer);
            }
            downloadCountView.setText(ad.getDownloadNum());
            AdReporter.setText(descView, editorDesc);
            // snap_url holds comma-separated screenshot URLs, so "a,b" adds two items in place of
            // the previous ad's.
            ((ViewGroup) shortCutView.findViewById(ResourceUtil.getId(context, "container"))).removeAllViews();
            if (!TextUtils.isEmpty(snapUrl)) {
                // split keeps empty middle entries and drops trailing ones, so "a,,b" gives three
                // items, one of them empty, while "a,b," gives two.
                shortCutView.addItems(snapUrl.split(","));
            }
        }
    }
    
    /**
     * Reads optional fields from the detail JSON, where optString yields "" for absent keys.
     * Invalid JSON is logged and the fields stay empty. Only editorDesc and
     * editorHeadLogo fall back to the ad's own fields when empty.
     */
    private void parseDetail() {
        // Reset first, so missing or invalid JSON never leaves the previous ad's values in place.
        editorDesc = editorHeadLogo = developer = snapUrl = "";
        String json = ad.getDetail_pg();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject detail = new JSONObject(json);
                editorDesc = detail.optString("editor_desc");
                editorHeadLogo = detail.optString("edit_head_logo");
                developer = detail.optString("developer");
                snapUrl = detail.optString("snap_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(editorDesc)) {
            editorDesc = ad.getEditorRecommend();
        }
        if (TextUtils.isEmpty(editorHeadLogo)) {
            editorHeadLogo = ad.getEditorHeadLogo();
        }
    }

    public void setViewId(int currViewId) {
        // Takes effect at the next bindAd; images already requested keep the old id.
        this.viewId = currViewId;
    }

    /** Play opens the ad, reported under the panel's source; close and the blank area close the panel. */
    static class DetailsClickListener implements OnClickListener {
        private final MarketDetailsLayout owner;

        DetailsClickListener(MarketDetailsLayout owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // ad is checked because the XML constructor leaves it null until setAd.
            if (v.getId() == ResourceUtil.getId(owner.context, "market_detail_playbt_id")) {
                if (owner.ad != null) {
                    AdReporter.handleAdClick(owner.context, owner.source, owner.ad, null, true);
                }
            } else if (owner.recommendListener != null) {
                owner.recommendListener.onClose();
            }
        }
    }
}
