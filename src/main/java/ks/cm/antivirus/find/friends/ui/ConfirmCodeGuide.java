/*
 * Shows a full-screen overlay window and places a pointer, an arrow strip and a highlight relative
 * to a given screen rectangle. show() inflates the guide layout, caches four of its child views
 * and adds the layout to the WindowManager, first removing any guide already shown.
 * positionViews() does nothing until show() has cached those views. dismiss() removes the window
 * and notifies the listener. isShowing() is true exactly while guideView is non-null, and show()
 * and dismiss() keep that field up to date.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;
import com.ijinshan.common.log.Log;

public class ConfirmCodeGuide {
  private static final String tag = "ConfirmCodeGuide";
  /**
   * Height in pixels of the arrow strip and of the highlight's top margin; positionViews also
   * subtracts it twice when placing the pointer.
   */
  private static final int spacing = 20;
  private static final int offset = 10;

  private Context context;
  private OnDismissListener dismissListener;
  private WindowManager windowManager;
  private LayoutInflater inflater;
  private View guideView;
  private ImageView arrowView;
  private TextView titleView;
  private ImageView pointerView;
  private TextView highlightView;

  public ConfirmCodeGuide(Context context, OnDismissListener dismissListener) {
    this.context = context;
    this.dismissListener = dismissListener;
    // With a null context the window manager and inflater stay null, so a later show() fails
    // inside createView and its catch leaves the guide not showing.
    if (this.context != null) {
      this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
      this.inflater = LayoutInflater.from(this.context);
    }
  }

  public void positionViews(Rect location) {
    if (this.arrowView == null || this.titleView == null || this.pointerView == null
        || this.highlightView == null) return;

    Rect titleLoc = new Rect();
    // Global visible rects are screen coordinates of the current layout, so these values only make
    // sense after the guide window has been laid out.
    titleView.getGlobalVisibleRect(titleLoc);
    Rect pointerLoc = new Rect();
    pointerView.getGlobalVisibleRect(pointerLoc);
    Rect highlightLoc = new Rect();
    highlightView.getGlobalVisibleRect(highlightLoc);

    // move the pointer image to right place: below it come the arrow site (spacing high) and the
    // highlight (spacing top margin), so the highlight's top lands on location.top
    int topMargin = location.top - titleLoc.top - titleLoc.height() - pointerLoc.height()
        - spacing - spacing;
    // topMargin example: location.top 800, title top 100 and height 60, pointer height 40
    // gives 800-100-60-40-20-20 = 580.
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) pointerView.getLayoutParams();
    params.topMargin = topMargin;
    pointerView.setLayoutParams(params);

    // align the highlight view over the source view
    params = (LinearLayout.LayoutParams) highlightView.getLayoutParams();
    params.width = location.width();
    params.height = location.height();
    params.topMargin = spacing;
    // The highlight sits offset pixels (10) right of the target's left edge and spacing pixels
    // below the arrow site.
    params.leftMargin = location.left + offset;
    highlightView.setLayoutParams(params);

    // set the layout of the arrow site
    params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
    params.width = location.width();
    params.height = spacing;
    arrowView.setLayoutParams(params);
  }

  public boolean isShowing() {
    return (this.guideView != null);
  }

  public void show() {
    try {
      // An earlier guide is removed first, so this object adds at most one guide window at a time;
      // that removal also calls the dismiss listener.
      if (isShowing()) dismiss();
      int version = Build.VERSION.SDK_INT;
      // guideView is assigned before addView; if addView throws, the catch clears it so that
      // isShowing() returns false.
      this.guideView = createView(version);
      WindowManager.LayoutParams params = createLayoutParams(version);
      this.windowManager.addView(this.guideView, params);
    } catch (Exception e) {
      this.guideView = null;
      Log.d(tag, e.getMessage());
      e.printStackTrace();
    }
  }

  public void dismiss() {
    if (!isShowing()) return;

    try {
      this.windowManager.removeView(this.guideView);
      this.guideView = null;
    } catch (Exception e) {
      Log.d(tag, e.getMessage());
      e.printStackTrace();
    }
    if (this.dismissListener != null) {
      this.dismissListener.onDismiss();
    }
  }

  private WindowManager.LayoutParams createLayoutParams(int version) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.format = PixelFormat.RGBA_8888;
    params.width = WindowManager.LayoutParams.FILL_PARENT;
    params.height = WindowManager.LayoutParams.FILL_PARENT;
    // TYPE_PHONE places the guide above application windows; FLAG_NOT_TOUCH_MODAL lets touches
    // outside the window's bounds reach the windows behind it.
    params.type = WindowManager.LayoutParams.TYPE_PHONE;
    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    // Gravity BOTTOM with y 0 anchors the full-size window to the bottom edge of the screen.
    params.gravity = Gravity.BOTTOM;
    params.y = 0;
    params.type = WindowManager.LayoutParams.TYPE_PHONE;
    params.format = PixelFormat.RGBA_8888;
    params.packageName = this.context.getApplicationContext().getPackageName();
    return params;
  }

  private View createView(int version) {
    View result = this.inflater.inflate(R.layout.s_ff_guide_2, null);
    // The view is inflated with no parent, so the WindowManager params decide its size; a click
    // anywhere on it goes to ConfirmCodeClickListener, which receives this guide.
    result.setOnClickListener(new ConfirmCodeClickListener(this));
    RelativeLayout layout = (RelativeLayout) result.findViewById(R.id.guide_layout);
    if (layout != null) {
      // Below API 14 (Ice Cream Sandwich) the other shadow drawable is used as the card
      // background.
      if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        layout.setBackgroundResource(R.drawable.ad_card_shadow);
      else
        layout.setBackgroundResource(R.drawable.def_card_shadow);
    }
    // These four references are what positionViews checks for, and every show() replaces them with
    // the new layout's views.
    this.arrowView = (ImageView) result.findViewById(R.id.arrow_site);
    this.titleView = (TextView) result.findViewById(R.id.title);
    this.pointerView = (ImageView) result.findViewById(R.id.pointer);
    this.highlightView = (TextView) result.findViewById(R.id.button_highlight);
    return result;
  }
}
