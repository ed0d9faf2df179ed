/*
 * AppIconImageView variant with a fixed height that widens itself to match the aspect ratio of the
 * bitmap it is given.
 */
package com.alterel.bitmapcache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

public class MarketSelfWidthView extends AppIconImageView{
    private int itemHeight = 0;
    public MarketSelfWidthView(Context context ,int height) {
        super(context);
        itemHeight=height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public synchronized void setImageById(String url, BitmapHolder bmpHolder,int sequestViewID) {
        super.setImageById( url,  bmpHolder, sequestViewID);
        if(bmpHolder.getHeight()>0){
            int width = bmpHolder.getWidth()*itemHeight/bmpHolder.getHeight();
            bounds= new Rect(0, 0, width, itemHeight);
            ViewGroup.LayoutParams param = getLayoutParams();
            if(param == null){
                param = new ViewGroup.LayoutParams(width, itemHeight);
            }
            param.width=width;
            setLayoutParams(param);
            invalidate();
        }
    }
    
}
