/*
 * Touch handling runs in two stages. onInterceptTouchEvent watches moves and takes the gesture
 * from children once it passes the touch slop in an allowed direction. onTouchEvent then resizes
 * the panel through its layout params and, on release, snaps to the parent's height or back to
 * normalHeight. Both stages share status, lastY and normalHeight, and no drag starts until
 * setNormalHeight gives a positive height. Every status change goes through setStatus, which tells
 * the listener.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A panel that the user pushes up: a vertical drag grows it from its normal height to the height
 * of its parent (PUSHED), and a drag down, or resetScroll, brings it back (NORMAL). A drag down
 * starts only when the ScrollCallback says the content is at its top.
 */
public class PushScrollLayout extends LinearLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PUSHED = 1;

    public interface OnStatusChangeListener {
        void onStatusChange(int status);
    }

    public interface ScrollCallback {
        boolean isContentOnTop();
    }

    private OnStatusChangeListener statusListener;
    private ScrollCallback scrollCallback;
    /**
     * -1 means unset; any value that is not positive blocks dragging and makes resetScroll skip
     * the resize.
     */
    private int normalHeight = -1;
    private int status = STATUS_NORMAL;
    /**
     * Y of the ACTION_DOWN in this view's coordinates; moves are measured from it, and it is not
     * updated during the drag.
     */
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public PushScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    /**
     * Clears status and the drag flag without telling the listener, and leaves the current height
     * as it is.
     */
    public void initScroll() {
        status = STATUS_NORMAL;
        dragging = false;
    }

    public void setNormalHeight(int height) {
        normalHeight = height;
        // A new height also snaps the panel back to normal at that height and notifies the
        // listener.
        resetScroll(false);
    }

    /**
     * Back to the normal height. The change is immediate; animate is accepted for the callers.
     */
    public void resetScroll(boolean animate) {
        if (normalHeight > 0) setPanelHeight(normalHeight);
        setStatus(STATUS_NORMAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - lastY;
            // Example: with a slop of 8 px, a 5 px move keeps the previous decision, while a move
            // of -12 px while NORMAL starts an upward drag.
            if (Math.abs(dy) > touchSlop && normalHeight > 0) {
                // Upward drags start only from NORMAL; downward ones start when the content
                // reports it is at its top or no callback is set. A later move past the slop that
                // matches neither case clears dragging again.
                dragging = (dy < 0 && status == STATUS_NORMAL)
                        || (dy > 0 && (scrollCallback == null || scrollCallback.isContentOnTop()));
            }
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not dragging, claiming ACTION_DOWN keeps the gesture here if no child took it; all
        // other events are declined.
        if (!dragging) return ev.getAction() == MotionEvent.ACTION_DOWN;
        // The parent's height is the upper bound, so the parent must be a View.
        int maxHeight = ((View) getParent()).getHeight();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int h = (int) (getHeight() - (ev.getY() - lastY));
            // Example: normal 300, parent 1000, current height 400, and the finger 50 px above
            // lastY gives h 450, which is inside 300..1000 and is applied as is.
            setPanelHeight(Math.max(normalHeight, Math.min(maxHeight, h)));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            // Snaps at the midpoint: with normal 300 and parent 1000, a release above 650 pushes
            // fully, and anything else returns to 300.
            if (getHeight() > (normalHeight + maxHeight) / 2) {
                setPanelHeight(maxHeight);
                setStatus(STATUS_PUSHED);
            } else {
                resetScroll(false);
            }
            break;
        }
        return true;
    }

    private void setPanelHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Expects the view to have layout params already, as it does once it is attached to a
        // parent.
        lp.height = height;
        setLayoutParams(lp);
    }

    private void setStatus(int newStatus) {
        status = newStatus;
        // The listener is called on every set, even when the status does not change, as with
        // repeated resets.
        if (statusListener != null) statusListener.onStatusChange(newStatus);
    }
}
