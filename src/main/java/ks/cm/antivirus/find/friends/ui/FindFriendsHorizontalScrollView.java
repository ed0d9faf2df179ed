/*
 * Passes each horizontal scroll change of the family bar's scroller on to one listener, sending
 * only the new x offset and dropping the vertical values.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The family bar's scroller; it tells a listener its scroll position.
 */
public class FindFriendsHorizontalScrollView extends HorizontalScrollView {
    public interface OnScrollStateListener {
        void onScrollChanged(int scrollX);
    }

    private OnScrollStateListener listener;

    public FindFriendsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateListener(OnScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first. With no listener set, the change is simply ignored.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l);
        }
    }
}
