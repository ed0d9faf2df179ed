/*
 * A banner page with a big image and an optional pair of not-installed suggested apps, placed in
 * the carousel pager. The ad comes from the constructor or setAd, and bindAd renders from that
 * field. The pair is shown only for show type 1001 with at least two apps left; those two are then
 * cached by package and the cache is reported under posId. Taps report through
 * AdReporter.handleAdClick and then reach the MainOperListener. releaseImages reloads the images
 * bound earlier.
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

public class MarketRecommendMainLayout extends MarketBannerItem{
	private LinearLayout appsLayout = null;	//存放推荐应用的layout
	private LinearLayout appLayout1 = null; //左边一个推荐应用layout
	private LinearLayout appLayout2 = null;	//右边一个推荐应用layout
	
	private AppIconImageView app1Icon = null; //左边图标
	private AppIconImageView app2Icon = null; //右边图标
	
	private TextView app1Name = null; //左边应用的名字
	private TextView app2Name = null; //右边应用的名字
	
	private AppIconImageView bigImage = null;
	
	String posId = "41";
	
	Ad ad; //每一个bannerItem绑定的ad
	private Context context;
	
	public MarketRecommendMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_recommand_main_layout"), this);
		
		initViews();
	}
	
	public MarketRecommendMainLayout(Context context, Ad ad) {
		super(context, ad);
		this.context = context;
		
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_recommand_main_layout"), this);
		
		initViews();
		
		// The ad is stored after the views are set up, but nothing is drawn until bindAd is
		// called.
		this.ad = ad;
	}
	
	public void setPosId(String posId){
		this.posId = posId;
	}
	
	public MainOperListener operListener;
	
	public void setOnRecommandOperListener(MainOperListener listener){
		operListener = listener;
	}
	
	/**
	 * Instance initializers run before the constructor body whatever their place in the file, so
	 * viewId and adsByPackage exist before initViews.
	 */
	private int viewId;
	
	{
		viewId = ViewID.getSequestForPicks();
	}
	
	private Map adsByPackage = new HashMap();
	
	private void initViews(){
		bigImage = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "image_big"));
		appsLayout = (LinearLayout)findViewById(ResourceUtil.getId(this.context, "app_layout"));
		appLayout1 = (LinearLayout)findViewById(ResourceUtil.getId(this.context, "app_layout_1"));
		app1Icon = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "app_1"));
		app1Name = (TextView)findViewById(ResourceUtil.getId(this.context, "app_tv_1"));
		appLayout2 = (LinearLayout)findViewById(ResourceUtil.getId(this.context, "app_layout_2"));
		app2Icon = (AppIconImageView)findViewById(ResourceUtil.getId(this.context, "app_2"));
		app2Name = (TextView)findViewById(ResourceUtil.getId(this.context, "app_tv_2"));
		
		bigImage.setDefaultImageType(14);
		appLayout1.setOnClickListener(new MainClickListener(this));
		appLayout2.setOnClickListener(new MainClickListener2(this));
		
		// A tap anywhere on the banner body opens the banner's own ad, index -1.
		this.findViewById(ResourceUtil.getId(this.context, "recommand_layout")).setOnClickListener(new MainClickListener3(this));
	}
	
	public void setAd(Ad appAd){
		ad = appAd;
	}
	
	List suggestedApps = new ArrayList();
	
	/**
	 * Does nothing without an ad; every image here loads with true as the third argument.
	 */
	public void bindAd() {
		if (null == ad) {
			return;
		}
		bigImage.setDefaultImageType(14);
		bigImage.setImage(ad.getBackground(), 0, true, viewId);
		
		List appList = ad.getSugApps(); //得到推荐应用列表
		// Cleared before filtering, so the pair and the click indexes reflect only this binding.
		suggestedApps.clear();
		if (null != appList) {
			for (Ad app : (List<Ad>) appList) {
				if (app.isNotInstalled()) {
					suggestedApps.add(app);
				}
			}
		}
		// The early return hides the pair and skips caching and reporting; a report happens only
		// when the pair is shown.
		if (ad.getAppShowType() != 1001 || suggestedApps.size() < 2){
			appsLayout.setVisibility(View.GONE);
			return;
		}
		appsLayout.setVisibility(View.VISIBLE);
		Ad app = (Ad)suggestedApps.get(0);	//左边应用
		app1Icon.setImage(app.getPicUrl(), 0, true, viewId);
		app1Name.setText(app.getTitle());
		
		Ad app2 = (Ad)suggestedApps.get(1);	//右边应用
		app2Icon.setImage(app2.getPicUrl(), 0, true, viewId);
		app2Name.setText(app2.getTitle());
		
		// Both shown apps take the banner ad's position before caching, so the cached entries
		// carry it.
		app.setPosision(ad.getPosision());
		app2.setPosision(ad.getPosision());
		this.cacheAd(app);
		this.cacheAd(app2);
		
		AdReporter.report(adsByPackage, String.valueOf(posId), null);
	}
	
	public void releaseImages() {
		// The app icons are reloaded only when the last bindAd left at least two not-installed
		// apps; the big image is always reloaded.
		if (suggestedApps.size() >= 2) {
			this.app1Icon.reloadImage();
			this.app2Icon.reloadImage();
		}
		this.bigImage.reloadImage();
	}
	
	public void setViewId(int id){
		viewId = id;
	}

	protected void cacheAd(Ad appAd) {
		// The first ad per non-empty package is cached; only then, res type 1001 with non-empty
		// context code and namespace also runs a ContextCodeTask.
		if (appAd != null && !TextUtils.isEmpty(appAd.getPkg()) && !adsByPackage.containsKey(appAd.getPkg())) {
			adsByPackage.put(appAd.getPkg(), appAd);
			if ((appAd.getResType() == 1001) && !TextUtils.isEmpty(appAd.getContextCode()) && !TextUtils.isEmpty(appAd.getNameSpace())) {
				new ContextCodeTask(PicksMob.getInstance().getContext(), appAd.getContextCode(), appAd.getNameSpace()).perform();
			}
		}
	}

	/** Opens an ad of the banner and tells the listener. */
	static class MainClickListener implements OnClickListener {
		private final MarketRecommendMainLayout owner;
		private final int app;

		MainClickListener(MarketRecommendMainLayout owner) {
			this(owner, 0);
		}

		/** app: index in the suggested apps, or -1 for the banner's own ad. */
		MainClickListener(MarketRecommendMainLayout owner, int app) {
			this.owner = owner;
			this.app = app;
		}

		@Override
		public void onClick(View v) {
			// An index with no ad behind it ends the tap before any report or listener call.
			Ad ad = adAt(owner.ad, owner.suggestedApps, app);
			if (ad == null) {
				return;
			}
			AdReporter.handleAdClick(owner.getContext(), owner.posId, ad, null, false);
			if (owner.operListener != null) {
				// Runs after the click report; the carousel's BannerClickListener is one such
				// listener.
				owner.operListener.onAdClick(ad);
			}
		}
	}

	static class MainClickListener2 extends MainClickListener {
		MainClickListener2(MarketRecommendMainLayout owner) {
			super(owner, 1);
		}
	}

	static class MainClickListener3 extends MainClickListener {
		MainClickListener3(MarketRecommendMainLayout owner) {
			super(owner, -1);
		}
	}
}
