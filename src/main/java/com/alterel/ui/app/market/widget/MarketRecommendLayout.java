/*
 * A banner page showing a big image, an editor avatar, an editor line and, when conditions allow,
 * a pair of suggested apps. bindAd keeps only the suggested apps that are not installed and shows
 * the pair only for show type 1001 with at least two left. It then caches those two by package and
 * reports the cache under posId. Taps open the left app, the right app or the banner's own ad
 * through AdReporter.handleAdClick. A tap on the editor icon asks the RecommendOperListener for a
 * detail view.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ViewID;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.util.ContextCodeTask;
import com.alterel.resource.ResourceUtil;
import com.picksinit.PicksMob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketRecommendLayout extends MarketBannerItem{
	private LinearLayout appsLayout = null;	//存放推荐应用的layout
	private LinearLayout appLayout1 = null; //左边一个推荐应用layout
	private LinearLayout appLayout2 = null;	//右边一个推荐应用layout
	
	private AppIconImageView app1Icon = null; //左边图标
	private AppIconImageView app2Icon = null; //右边图标
	
	private TextView app1Name = null; //左边应用的名字
	private TextView app2Name = null; //右边应用的名字
	
 	private TextView adviceText = null;
	private AppIconImageView editorIcon = null;
	private AppIconImageView bigImage = null;
	
	/**
	 * Defaults to "41" until setPosId; used both for the report in bindAd and for click handling.
	 */
	String posId = "41";
	
	Context context;
	
	Ad ad; //每一个bannerItem绑定的ad
	
	/**
	 * Drawn once per instance from the picks sequence; setViewId can replace it before binding.
	 */
	private int viewId;
	
	{
		viewId = ViewID.getSequestForPicks();
	}
	
	/**
	 * Never cleared here, so it accumulates across bindAd calls; a package cached once is not
	 * cached again, and its context-code task does not run again.
	 */
	private Map adsByPackage = new HashMap();
	
	public MarketRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_recommand_layout"), this);
		
		initViews();
	}
	
	public void setPosId(String posId){
		this.posId = posId;
	}
	
	public RecommendOperListener recommendOperListener;
	
	public void setOnRecommandOperListener(RecommendOperListener listener){
		recommendOperListener = listener;
	}
	
	private void initViews(){
		bigImage = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "image_big"));
		editorIcon = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "editor_icon"));
		adviceText = (TextView)findViewById(ResourceUtil.getId(this.context, "tv_advice"));
		appsLayout = (LinearLayout)findViewById(ResourceUtil.getId(this.context, "app_layout"));
		appLayout1 = (LinearLayout)findViewById(ResourceUtil.getId(this.context, "app_layout_1"));
		app1Icon = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "app_1"));
		app1Name = (TextView)findViewById(ResourceUtil.getId(this.context, "app_tv_1"));
		appLayout2 = (LinearLayout)findViewById(ResourceUtil.getId(this.context, "app_layout_2"));
		app2Icon = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "app_2"));
		app2Name = (TextView)findViewById(ResourceUtil.getId(this.context, "app_tv_2"));
		
		bigImage.setDefaultImageType(1);
		appLayout1.setOnClickListener(new RecommendClickListener(this));
		appLayout2.setOnClickListener(new RecommendClickListener2(this));
		
		// A tap anywhere on the banner body opens the banner's own ad, index -1.
		this.findViewById(ResourceUtil.getId(this.context, "recommand_layout")).setOnClickListener(new RecommendClickListener3(this));
		
		editorIcon.setOnClickListener(new EditorClickListener(this));
	}
	
	/**
	 * Rebuilt on every bindAd; the click listeners read it by index, so they always act on the
	 * latest binding.
	 */
	List suggestedApps = new ArrayList();  //记录未安装的应用
	
	public void bindAd(Ad appAd, boolean isLastItemImage) {
		if(appAd == null) return;
		
		ad = appAd;
		bigImage.setDefaultImageType(1);
		bigImage.setImage(ad.getBackground(), 0, isLastItemImage, viewId);
		
		editorIcon.setDefaultImageType(4);
		editorIcon.setImage(ad.getEditorHeadLogo(), 0, isLastItemImage, viewId);
		adviceText.setText(ad.getEditorName() + ": " + ad.getEditorRecommend());
		
		
		List appList = ad.getSugApps(); //得到推荐应用列表
		// Cleared before filtering, e.g. three suggested apps with one installed leave two, enough
		// for the pair.
		suggestedApps.clear();
		if (null != appList) {
			for (Ad app : (List<Ad>) appList) {
				if (app.isNotInstalled()) {
					suggestedApps.add(app);
				}
			}
		}
		// The early return hides the pair and skips caching and reporting, so a report happens
		// only when the pair is shown.
		if (ad.getAppShowType() != 1001 || suggestedApps.size() < 2){
			appsLayout.setVisibility(View.GONE);
			return;
		}
		appsLayout.setVisibility(View.VISIBLE);
		Ad app = (Ad)suggestedApps.get(0);	//左边应用
		app1Icon.setImage(app.getPicUrl(), 0, isLastItemImage, viewId);
		app1Name.setText(app.getTitle());
		
		Ad app2 = (Ad)suggestedApps.get(1);	//右边应用
		app2Icon.setImage(app2.getPicUrl(), 0, isLastItemImage, viewId);
		app2Name.setText(app2.getTitle());
		
		// Both shown apps take the banner ad's position before being cached, so the cached entries
		// carry that position.
		app.setPosision(ad.getPosision());
		app2.setPosision(ad.getPosision());
		this.cacheAd(app);
		this.cacheAd(app2);
		
		
		// Reports the package cache with posId as the second argument and null as the third.
		AdReporter.report(adsByPackage, String.valueOf(posId), null);
	}
	
	public void setAd(Ad appAd){
		// Only swaps the ad used by clicks and the editor listener; the views keep showing the
		// last bound ad until bindAd runs again.
		ad = appAd;
	}
	
	public void setViewId(int id){
		viewId = id;
	}

	/**
	 * Caches the first ad per non-empty package. On that first caching only, an ad of res type
	 * 1001 with non-empty context code and namespace also runs a ContextCodeTask with PicksMob's
	 * context.
	 */
	protected void cacheAd(Ad appAd) {
		if (appAd != null && !TextUtils.isEmpty(appAd.getPkg()) && !adsByPackage.containsKey(appAd.getPkg())) {
			adsByPackage.put(appAd.getPkg(), appAd);
			if ((appAd.getResType() == 1001) && !TextUtils.isEmpty(appAd.getContextCode()) && !TextUtils.isEmpty(appAd.getNameSpace())) {
				new ContextCodeTask(PicksMob.getInstance().getContext(), appAd.getContextCode(), appAd.getNameSpace()).perform();
			}
		}
	}

	/** Opens an ad of the banner. */
	static class RecommendClickListener implements OnClickListener {
		private final MarketRecommendLayout owner;
		private final int app;

		RecommendClickListener(MarketRecommendLayout owner) {
			this(owner, 0);
		}

		/** app: index in the suggested apps, or -1 for the banner's own ad. */
		RecommendClickListener(MarketRecommendLayout owner, int app) {
			this.owner = owner;
			this.app = app;
		}

		@Override
		public void onClick(View v) {
			// An index with no ad behind it yields null, and the tap is ignored.
			Ad ad = adAt(owner.ad, owner.suggestedApps, app);
			if (ad != null) {
				AdReporter.handleAdClick(owner.getContext(), owner.posId, ad, null, false);
			}
		}
	}

	static class RecommendClickListener2 extends RecommendClickListener {
		RecommendClickListener2(MarketRecommendLayout owner) {
			super(owner, 1);
		}
	}

	static class RecommendClickListener3 extends RecommendClickListener {
		RecommendClickListener3(MarketRecommendLayout owner) {
			super(owner, -1);
		}
	}

	/** Asks the listener for the detail panel of the banner's ad. */
	static class EditorClickListener implements OnClickListener {
		private final MarketRecommendLayout owner;

		EditorClickListener(MarketRecommendLayout owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			// Needs both a bound ad and a listener; otherwise the tap does nothing.
			if (owner.ad != null && owner.recommendOperListener != null) {
				owner.recommendOperListener.onShowDetail(owner.ad);
			}
		}
	}
}
