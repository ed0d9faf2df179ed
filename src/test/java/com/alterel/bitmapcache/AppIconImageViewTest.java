/*
 * Exercises AppIconImageView loading through a subclass that records each bitmap it is asked to
 * draw instead of painting it. Images are real PNGs in temporary files, passed as file URIs.
 * loaded() keeps drawing and idling the main looper until the view shows something other than the
 * 2-pixel-wide default, which lets the background load finish. Views are grouped by sequence ids
 * from ViewID, and the last test uses those groups to release one group's cache entries.
 */
package com.alterel.bitmapcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import com.alterel.resource.ResourceUtil;
import com.picksinit.AppType;
import com.picksinit.PicksMob;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

import ks.cm.antivirus.AppTestBase;

public class AppIconImageViewTest extends AppTestBase {
    /**
     * A small off-screen canvas is enough, since drawCustomBitmap here only records the bitmap.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

    /** Records the bitmap that each draw shows, and how many bitmaps were drawn. */
    static class DrawnView extends AppIconImageView {
        Bitmap drawn;
        int draws;

        DrawnView(Context context) {
            super(context);
        }

        @Override
        protected boolean drawCustomBitmap(Canvas canvas, Bitmap bmp) {
            drawn = bmp;
            draws++;
            return true;
        }
    }

    @Before
    public void setUp() {
        PicksMob.getInstance().init(app, AppType.PhoneSecurity, "test");
    }

    private static String pngUrl(int width, int height) throws Exception {
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        // An all-black RGB image of the requested size; the assertions check only its dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file).toString();
    }

    private DrawnView loaded(String url, int sequence) throws Exception {
        DrawnView view = new DrawnView(app);
        view.setImage(url, 0, true, sequence);
        // Up to 250 rounds of 20 ms, about 5 s; the loop stops as soon as a bitmap other than the
        // 2-pixel default is drawn. A view that never loads is still returned, and the caller's
        // size checks then fail.
        for (int i = 0; i < 250 && (view.drawn == null || view.drawn.getWidth() == 2); i++) {
            view.draw(canvas);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    @Test
    public void showsTheDefaultImageThenTheFileBitmap() throws Exception {
        String url = pngUrl(3, 5);
        DrawnView view = new DrawnView(app);
        view.setImage(url, 0, true, ViewID.getSequestViewID());
        // The first draw comes before the file has been read, so it must show the default icon.
        view.draw(canvas);
        assertEquals(2, view.drawn.getWidth()); // market_default_icon

        // A fresh view is loaded to completion, and its next draw must show the 3x5 file bitmap.
        view = loaded(url, ViewID.getSequestViewID());
        view.draw(canvas);
        assertEquals(3, view.drawn.getWidth());
        assertEquals(5, view.drawn.getHeight());

        // A second view of the same url is served from the cache at once.
        DrawnView again = new DrawnView(app);
        again.setImage(url, 0, true, ViewID.getSequestViewID());
        again.draw(canvas);
        assertEquals(3, again.drawn.getWidth());
    }

    @Test
    public void defaultTypeEightDrawsOnlyTheCategoryPlaceholder() {
        DrawnView view = new DrawnView(app);
        // With type 8 and no url, the test expects exactly one draw, taken from the
        // market_category_default drawable.
        view.setDefaultImageType(8);
        view.draw(canvas);
        assertEquals(1, view.draws);
        assertEquals(ResourceUtil.getDrawableId(app, "market_category_default"),
                shadowOf(view.drawn).getCreatedFromResId());
    }

    @Test
    public void finishingTheResultPageReleasesOnlyItsImages() throws Exception {
        String resultUrl = pngUrl(4, 4);
        String picksUrl = pngUrl(6, 6);
        // Each image is loaded under a different sequence group, so the release below can be told
        // apart.
        loaded(resultUrl, ViewID.getSequestForResultPage());
        loaded(picksUrl, ViewID.getSequestForPicks());

        // Releasing the result-page group must drop its bitmap from Cache and leave the picks
        // bitmap in place.
        ViewID.finishForResultPage();

        assertNull(Cache.loadBitmap(resultUrl));
        assertNotNull(Cache.loadBitmap(picksUrl));
    }
}
