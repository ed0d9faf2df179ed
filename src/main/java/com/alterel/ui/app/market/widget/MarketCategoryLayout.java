/*
 * Builds a bar of three buttons whose taps call AdReporter to open the top, game or category view.
 * The top button and its divider line are shown only when MarketConfig enables them, and this is
 * decided once, at construction. show and hide switch the bar's visibility and set AbsListView
 * layout params, which a list row needs.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.ui.app.market.config.MarketConfig;

public class MarketCategoryLayout extends FrameLayout implements View.OnClickListener
{
    /**
     * Kept for the resource-id lookups done on every click.
     */
    private Context context;

    public MarketCategoryLayout(Context context)
    {
        this(context, null);
    }
    
    public MarketCategoryLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Inflates into this view, so the findViewById calls below search the inflated children;
        // each id is resolved by name at runtime.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_category_view_layout"), this);
        
        View top = findViewById(ResourceUtil.getId(this.context, "btn_top"));
        View topLine = findViewById(ResourceUtil.getId(this.context, "for_top"));
        // The config is read only here, so a later change does not affect a bar that already
        // exists.
        if (MarketConfig.isTopEnabled()) {
            top.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        }
        
        // The top button gets the listener even when it is gone; a gone view receives no taps.
        findViewById(ResourceUtil.getId(this.context, "btn_top")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(this.context, "btn_game")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(this.context, "btn_category")).setOnClickListener(this);
    }
    
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            // Params change only when the visibility actually changes, so repeated calls keep any
            // params set elsewhere.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            setVisibility(View.VISIBLE);
        }
    }
    
    public void hide() {
        if (getVisibility() != View.GONE) {
            // Height 1 goes with GONE; show restores WRAP_CONTENT.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click and compared in turn; a view with any other id
        // does nothing.
        if (id == ResourceUtil.getId(context, "btn_top"))
        {
            AdReporter.openTop(context);
        }
        else if (id == ResourceUtil.getId(context, "btn_game"))
        {
            AdReporter.openGame(context);
        }
        else if (id == ResourceUtil.getId(context, "btn_category"))
        {
            AdReporter.openCategory(context);
        }
    }
}
