/*
 * Builds a horizontal strip of images: addItems makes one MarketSelfWidthView per URL inside a
 * container held by a MyScrollView. Items are 125 dp wide with 10 dp gaps. When an item's image
 * reaches load state 1, the scroll view re-measures its items.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ks.cm.antivirus.common.utils.DimenUtils;
import com.alterel.bitmapcache.ImageLoadListener;
import com.alterel.bitmapcache.MarketSelfWidthView;
import com.alterel.bitmapcache.ViewID;
import com.alterel.resource.ResourceUtil;

public class MarketShortCutView extends FrameLayout{
	
	private Context context;
	
	private LinearLayout container;
	
	MyScrollView scrollView;
	
	public MarketShortCutView(Context c){
		this(c, null);
	}

	public MarketShortCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_short_cut_view_layout"), this);
		
		initViews();
	}
	
	private void initViews(){
		container = (LinearLayout) findViewById(ResourceUtil.getId(context, "container"));
		scrollView = (MyScrollView) findViewById(ResourceUtil.getId(context, "scroll"));
		// The scroll view's item margin matches the 10 dp left margin given to every item but the
		// first.
		scrollView.setItemMargin(DimenUtils.dpToPx(context, 10f));
	}
	
	private View createItem(String url, boolean isFirst) {
		MarketSelfWidthView item = new MarketSelfWidthView(context,
				DimenUtils.dpToPx(context, 180f));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DimenUtils.dpToPx(context, 125f), MarginLayoutParams.MATCH_PARENT);
		// Only items after the first get a left margin, so gaps fall between items: 3 items get 2
		// gaps of 10 dp.
		if (!isFirst) {
			lp.leftMargin = DimenUtils.dpToPx(context, 10f);
		}
		item.setLayoutParams(lp);
		item.setDefaultImageType(9);
		// All items load under the shared picks sequence id.
		item.setImageWithListener(url, 0, true,
				ViewID.getSequestForPicks(),
				new ItemLoadListener(this), 5);
		return item;
	}
	
	public void addItems(String[] itemUrls) {
		for (int i = 0; i < itemUrls.length; i++) {
			container.addView(createItem(itemUrls[i], 0 == i));
		}
		// One refresh after all items are added; later refreshes come from image-load callbacks.
		scrollView.refreshItems();
	}

	/** Lays the strip out again once an item's image, and so its width, has arrived. */
	static class ItemLoadListener implements ImageLoadListener {
		private final MarketShortCutView owner;

		ItemLoadListener(MarketShortCutView owner) {
			this.owner = owner;
		}

		@Override
		public void onLoadStateChanged(int state) {
			// Only state 1 triggers a refresh; other states are ignored.
			if (state == 1) {
				owner.scrollView.refreshItems();
			}
		}
	}
}
