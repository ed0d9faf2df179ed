/*
 * A View that draws a remotely loaded bitmap scaled into its measured bounds, or a built-in
 * placeholder until that bitmap arrives. setImage or setImageWithListener stores the URL, overlay
 * and loading parameters, then asks ImageManager for a BitmapHolder. A holder returned at once is
 * attached through setImageById; otherwise the placeholder chosen by defaultImageType is shown.
 * Placeholder and corner-badge bitmaps come from one static cache keyed by ImageType and shared by
 * all instances under cacheLock. Entries whose references the garbage collector has queued are
 * pruned when a view is detached or hidden. Subclasses can take over drawing through
 * drawCustomBitmap and setImageById.
 */
package com.alterel.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.alterel.resource.ResourceUtil;
import com.picksinit.PicksMob;

import java.lang.ref.ReferenceQueue;

public class AppIconImageView extends View {
    private final String TAG = AppIconImageView.class.getSimpleName();
    private String url = null;
    private int overlayType = 0;
    private Bitmap bitmap = null;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Rect bounds = new Rect(0, 0, 0, 0);
    protected Paint paint = null;
    private int sequenceId;
    /**
     * Notified with state 1 whenever a holder is attached in setImageById; it is set only by
     * setImageWithListener.
     */
    ImageLoadListener loadListener = null;
    /**
     * Passed to ImageManager.loadImage; setImage resets it to 20, and setImageWithListener
     * replaces it with the caller's priorityInPage.
     */
    private int loadPriority = 20;
    ImageLoaderCallback imageListener = null;
    private Context context;
    /**
     * Shared by every instance: maps an ImageType value to a DefaultBitmapReference, so each
     * placeholder is decoded once while its reference still holds the bitmap.
     */
    private static SparseArray defaultBitmapCache = new SparseArray();
    /**
     * Receives the DefaultBitmapReference objects whose bitmaps have been collected;
     * recycleReferences drains it to drop their stale entries from defaultBitmapCache.
     */
    private static ReferenceQueue recycledQueue = new ReferenceQueue();
    /**
     * Guards defaultBitmapCache and recycledQueue together, because views on any thread may read,
     * fill or prune the cache.
     */
    private static Object cacheLock = new Object();
    /**
     * Forwarded to ImageManager.loadImage by requestImage.
     */
    private boolean needsRefresh;

    /**
     * Values for overlayType: 0 means no badge; 1 and 2 select the hot and new corner bitmaps
     * drawn in onDraw.
     */
    static class OverlayType {
        public static final int CORNER_TYPE_UNDEFINE = 0;
        public static final int CORNER_TYPE_HOT = 1;
        public static final int CORNER_TYPE_NEW = 2;
    }

    /**
     * Keys of defaultBitmapCache and cases of loadDefaultBitmap. They do not match
     * setDefaultImageType's numbering, which onDraw translates.
     */
    private static class ImageType {
        public static final int IMG_TYPE_DEFAULT_APP_ICON = 0; // default icon
        public static final int IMG_TYPE_HOT = 1;
        public static final int IMG_TYPE_NEW = 2;
        public static final int IMG_TYPE_DEFAULT_BANNER = 3; // default banner
        public static final int IMG_TYPE_BROKEN_FILE = 4; // default broken file
                                                          // icon
        public static final int IMG_TYPE_DEFAULT_CATALOG = 5; // default catalog
                                                              // icon
        public static final int IMG_TYPE_DEFAULT_EDITOR_SMALL = 6; // default
                                                                   // editor
                                                                   // icon
        public static final int IMG_TYPE_DEFAULT_SUBJECT_LEFT = 7;
        public static final int IMG_TYPE_DEFAULT_EDITOR_BIG = 8;
        public static final int IMG_TYPE_DEFAULT_PICKS_BIG = 9;
        public static final int IMG_TYPE_DEFAULT_CATEGORY_SMALL = 10; // default
                                                                      // catagory
                                                                      // bg
        public static final int IMG_TYPE_DEFAULT_DETAIL_APP = 11; // default
                                                                  // detail bg
        public static final int IMG_TYPE_RECOMMEND_VERTICAL = 12; // default
                                                                  // detail
                                                                  // recommend
                                                                  // tab bg for
                                                                  // vertical
        public static final int IMG_TYPE_RECOMMEND_HORIZONTAL = 13; // default
                                                                    // detail
                                                                    // recommend
                                                                    // tab bg
                                                                    // for
                                                                    // horizontal
        public static final int IMG_TYPE_DEFAULT_SUBJECT_RIGHT = 14;
        public static final int IMG_TYPE_DEFAULT_GAME_BIG = 15;
        public static final int IMG_TYPE_DEFAULT_MAIN_BANNER = 16; // default
                                                                   // main_banner

    }
    
    private void recycleReferences()
    {
        synchronized (cacheLock)
        {
            // Each polled reference names the type it cached, so that type's entry is deleted; the
            // loop ends when poll returns null.
            for (DefaultBitmapReference dr = (DefaultBitmapReference)recycledQueue.poll(); dr != null; dr = (DefaultBitmapReference)recycledQueue.poll())
            {           
                defaultBitmapCache.delete(dr.getType());
            }           
        }
    }

    /**
     * Returns the cached placeholder for type, or decodes and caches it. An unknown type, or a
     * decode that returns null, yields null and caches nothing, so the decode is tried again on
     * the next draw.
     */
    private Bitmap loadDefaultBitmap(int type)
    {
        synchronized (cacheLock)
        {               
            // A reference whose bitmap was collected returns null from get; its entry is deleted
            // and the bitmap is decoded again below.
            DefaultBitmapReference defaultRef = (DefaultBitmapReference)defaultBitmapCache.get(type);
            
            Bitmap bmp = null;
            if (defaultRef != null) {
                bmp = defaultRef.get();
                if (bmp != null)
                    return bmp;
                defaultBitmapCache.delete(type);
            }
            
            // The resource is looked up by name through this view's context, but decoded with the
            // PicksMob context's Resources.
            switch (type) {
            case ImageType.IMG_TYPE_DEFAULT_APP_ICON:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_default_icon"));
                break;
            case ImageType.IMG_TYPE_HOT:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_app_hot"));
                break;
            case ImageType.IMG_TYPE_NEW:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_app_new"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_BANNER:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_default_banner"));
                break;
            case ImageType.IMG_TYPE_BROKEN_FILE:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_broken_file_icon"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_CATALOG:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_default_catalog_icon"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_EDITOR_SMALL:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_editor_small_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_SUBJECT_LEFT:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_subject_grid_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_EDITOR_BIG:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_dialog_editor_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_PICKS_BIG:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_picks_big_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_CATEGORY_SMALL:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_category_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_DETAIL_APP:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_detail_default"));
                break;
            case ImageType.IMG_TYPE_RECOMMEND_VERTICAL:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_recommend_v_default"));
                break;
            case ImageType.IMG_TYPE_RECOMMEND_HORIZONTAL:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_recommend_h_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_SUBJECT_RIGHT:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_main_subject_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_GAME_BIG:
                bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_game_big_default"));
                break;
            case ImageType.IMG_TYPE_DEFAULT_MAIN_BANNER:
            	bmp = BitmapFactory.decodeResource(PicksMob.getInstance().getContext().getResources(),
                		ResourceUtil.getDrawableId(context, "market_main_banner_default"));
            	break;
            default:
                break;
            }
            
            // The new reference is registered with recycledQueue, so its entry can be pruned by
            // recycleReferences once the bitmap is collected.
            if (bmp != null)
            {    
                defaultRef = new DefaultBitmapReference(type, bmp, recycledQueue);
                defaultBitmapCache.put(type, defaultRef);
            }

            return bmp;
        }
    }

    public AppIconImageView(Context context) {
        super(context);
        this.context = context;
    }

    public AppIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AppIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Uses setDefaultImageType's numbering (0 to 14), not ImageType values.
     */
    private int defaultImageType = ImageType.IMG_TYPE_DEFAULT_APP_ICON;

    public String getUrl() {
        return url;
    }

    public void setUrl(String surl) {
        url = surl;
    }

    /**
     * Ignores a null or recycled holder and an empty URL. It also ignores a holder for a URL other
     * than the current one, so a load that finishes after the view was given a new URL is dropped.
     * attachTo is left to pass the bitmap on, and the listener then receives state 1.
     */
    public synchronized void setImageById(String url, BitmapHolder bmpHolder,int sequestViewID) {
        if (bmpHolder == null || TextUtils.isEmpty(url) || !url.equals(getUrl())
                || bmpHolder.isRecycled())
            return;
        
        bmpHolder.attachTo(this,sequestViewID);
        if (null != loadListener) {
            loadListener.onLoadStateChanged(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredSize(widthMeasureSpec);
        int height = this.getMeasuredSize(heightMeasureSpec);
        // bounds takes the spec sizes, not getMeasuredWidth/Height; for example, an EXACTLY 96 by
        // 96 spec gives bounds 0,0,96,96, and every bitmap is stretched to that rectangle.
        bounds.set(0, 0, width, height);
    }

    private int getMeasuredSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Uses the subclass hook first; only when drawCustomBitmap returns false is the placeholder
     * scaled into bounds.
     */
    private final void drawDefaultBitmap(Canvas canvas, int type) {
        Bitmap defaultBmp = loadDefaultBitmap(type);
        if (defaultBmp != null) {
            if (this.drawCustomBitmap(canvas, defaultBmp)) {
            }
            else {
                canvas.drawBitmap(defaultBmp, null, bounds, paint);
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drains the queue of collected placeholder references so the shared cache does
        // not keep dead entries.
        recycleReferences();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);    
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            // Hidden and gone windows also prune the shared cache; visible windows leave it as is.
            recycleReferences();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is created lazily on the first draw, so every drawBitmap call below uses a
        // non-null paint.
        if (paint == null)
            initPaint();

        if (bounds != null && paint != null) {
            // The filter turns on anti-aliasing and bitmap filtering for the scaled drawing.
            canvas.setDrawFilter(drawFilter);
            // A recycled bitmap is treated like a missing one, so the placeholder is drawn instead
            // of the recycled bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (this.drawCustomBitmap(canvas, bitmap)) {
                }
                else {
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                }
            } else {
                // defaultImageType has its own numbering; map it to the ImageType bitmaps
                switch (defaultImageType) {
                case 0:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_APP_ICON);
                    break;
                case 1:
                    // Type values 1 and 2 are the badge bitmaps, so every setting from 1 up maps
                    // to ImageType two higher: setting 1 gives DEFAULT_BANNER (3), 5 gives
                    // SUBJECT_LEFT (7), 14 gives MAIN_BANNER (16). Settings above 14 draw nothing.
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_BANNER);
                    break;
                case 2:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_BROKEN_FILE);
                    break;
                case 3:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_CATALOG);
                    break;
                case 4:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_EDITOR_SMALL);
                    break;
                case 5:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_SUBJECT_LEFT);
                    break;
                case 6:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_EDITOR_BIG);
                    break;
                case 7:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_PICKS_BIG);
                    break;
                case 8:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_CATEGORY_SMALL);
                    break;
                case 9:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_DETAIL_APP);
                    break;
                case 10:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_RECOMMEND_VERTICAL);
                    break;
                case 11:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_RECOMMEND_HORIZONTAL);
                    break;
                case 12:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_SUBJECT_RIGHT);
                    break;
                case 13:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_GAME_BIG);
                    break;
                case 14:
                	drawDefaultBitmap(canvas, ImageType.IMG_TYPE_DEFAULT_MAIN_BANNER);
                	break;
                default:
                    break;
                }
            }

            // Badges are drawn only over a loaded bitmap, never over a placeholder, and they are
            // stretched over the full bounds like any other bitmap.
            if (overlayType > 0 && null != bitmap) {
                switch (overlayType) {
                case OverlayType.CORNER_TYPE_HOT:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_HOT);
                    break;
                case OverlayType.CORNER_TYPE_NEW:
                    drawDefaultBitmap(canvas, ImageType.IMG_TYPE_NEW);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Subclasses return true after drawing bmp themselves; the default false makes the caller
     * scale it into bounds.
     */
    protected boolean drawCustomBitmap(Canvas canvas, Bitmap bmp) {
        return false;
    }

    /**
     * Package-private entry for setting the loaded bitmap; the view repaints at once.
     */
    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Also drops the current bitmap, so the next draw shows the chosen placeholder until a new
     * image is attached.
     */
    public void setDefaultImageType(int type) {
        defaultImageType = type;
        bitmap = null;
        invalidate();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only starts a new request when nothing is loaded and a URL is known, reusing the last URL,
     * overlay, view id and priority.
     */
    public void reloadImage() {
        if (bitmap != null || TextUtils.isEmpty(url))
            return;
        requestImage();
    }

    public void setImage(String url, int overlayType, Boolean needsRefresh , int sequestViewID) {
        this.url = url;
        this.overlayType = overlayType;
        // The caller's view or sequence id; cancelling by that id affects the views that share it.
        sequenceId = sequestViewID;
        this.needsRefresh = needsRefresh;
        // Resets any priority left over from setImageWithListener to the default.
        loadPriority = 20;
        requestImage();
    }

    /**
     * Like setImage, but also installs the load listener and uses the caller's priority.
     */
    public void setImageWithListener(String url, int overlayType,
            Boolean needsRefresh, int sequestViewID, ImageLoadListener imageListener, int priorityInPage) {
        this.url = url;
        this.overlayType = overlayType;
        sequenceId = sequestViewID;
        this.needsRefresh = needsRefresh;
        this.loadListener = imageListener;
        this.loadPriority = priorityInPage;
        requestImage();
    }

    /**
     * The callback carries this view, the URL and the view id, so a result that arrives later can
     * find its target.
     */
    private void requestImage() {
        final ImageLoadCallback loadCallback = new ImageLoadCallback(this, url, sequenceId);
        final BitmapHolder holder = ImageManager.getInstance().loadImage(sequenceId, url,
                loadCallback, needsRefresh, loadPriority);
        // A holder available immediately is attached at once; the callback then covers loads that
        // finish later.
        if (holder != null) {
            setImageById(url, holder, sequenceId);
        } else {
            // With default type 1 (banner), the current bitmap is kept until the new one arrives;
            // any other type shows its placeholder at once.
            if (this.defaultImageType != 1)
                setDefaultImageType(defaultImageType);
        }
    }
}
