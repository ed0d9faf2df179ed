/*
 * Robolectric tests for ConfirmCodeGuide, an overlay added straight to the WindowManager. One test
 * checks that show adds exactly one window view, and that tapping it removes the view and calls
 * the dismiss listener once; the other places the guide over a target rectangle and checks where
 * the highlight lands on screen.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import com.alterel.locatefamily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ConfirmCodeGuideTest {
    /**
     * Counts listener calls, so a second dismiss would show as 2.
     */
    private int dismissed;

    @Test
    public void showAddsTheGuideWindowAndATapDismissesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ConfirmCodeGuide guide = new ConfirmCodeGuide(context, new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed++;
            }
        });
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        guide.show();
        List<View> views = wm.getViews();
        assertTrue(guide.isShowing());
        assertEquals(1, views.size());

        // The tap goes to the root view that was added to the window manager.
        views.get(0).performClick();
        assertFalse(guide.isShowing());
        assertEquals(0, wm.getViews().size());
        assertEquals(1, dismissed);
    }

    @Test
    public void theHighlightCoversTheTargetRect() {
        Context context = RuntimeEnvironment.getApplication();
        // Null listener: this test never dismisses the guide.
        ConfirmCodeGuide guide = new ConfirmCodeGuide(context, null);
        guide.show();
        // Lets layout and any work posted by show run before positioning.
        shadowOf(Looper.getMainLooper()).idle();
        // The target is 200 by 80 pixels with its top at 800; only top and height are compared, as
        // 800 and 80.
        Rect target = new Rect(40, 800, 240, 880);

        guide.positionViews(target);
        shadowOf(Looper.getMainLooper()).idle();
        Rect highlight = new Rect();
        View window = ((ShadowWindowManagerImpl) shadowOf(
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE))).getViews().get(0);
        window.findViewById(R.id.button_highlight).getGlobalVisibleRect(highlight);
        assertEquals(target.top, highlight.top);
        assertEquals(target.height(), highlight.height());
    }
}
