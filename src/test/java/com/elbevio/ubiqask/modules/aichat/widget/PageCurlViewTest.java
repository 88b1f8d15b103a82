package com.elbevio.ubiqask.modules.aichat.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The page-curl view: a turn started once runs its frames to the end and lands on the next page; a page set after
 * a draw is the one drawn next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageCurlViewTest {

    @Test
    public void aTurnStartedOnceRunsToTheNextPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageCurlView view = new PageCurlView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        view.startCurlAnimation(true);

        // the screen draws the view again each time it asks for a frame
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 3000;
        while (view.isDirty() && System.currentTimeMillis() < end) {
            view.draw(screen);
            Thread.sleep(16);
        }
        assertEquals(1, (int) ReflectionHelpers.getField(view, "currentPage"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPageSetAfterADrawIsDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageCurlView view = new PageCurlView(activity);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(0xFFF5E6CC, shown.getPixel(1, 1)); // page 1's colour

        view.setCurrentPage(2);
        view.draw(new Canvas(shown));
        assertEquals(0xFFE6F5D5, shown.getPixel(1, 1)); // page 3's colour
    }
}
