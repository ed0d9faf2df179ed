package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ConfirmCodeGuideTest {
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

        views.get(0).performClick();
        assertFalse(guide.isShowing());
        assertEquals(0, wm.getViews().size());
        assertEquals(1, dismissed);
    }
}
