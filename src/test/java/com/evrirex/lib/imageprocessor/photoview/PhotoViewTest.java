/*
 * Taps a PhotoView that shows a 200 x 100 bitmap inside a 400 x 400 view. A tap on the picture
 * must reach the photo-tap listener as fractions of the picture, and a tap beside it must reach
 * the view-tap listener in view pixels.
 */
package com.evrirex.lib.imageprocessor.photoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Taps on a zoomable photo are told apart from taps beside it, in the photo's own coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTest {

    /**
     * Each listener call appends a line here, so the test can compare both the order and the
     * coordinates of the taps.
     */
    private final List<String> taps = new ArrayList<>();

    /**
     * Sends a down event and, 50 ms later, an up event at the same point, so the gesture counts as
     * a tap and not a drag.
     */
    private static void tap(PhotoView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is confirmed once no second tap follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void tapsOnThePhotoAreInPhotoFractionsAndOthersInViewPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView photo = new PhotoView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(photo, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        photo.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The view needs a measured and laid-out size before the picture can be fitted and taps
        // mapped onto it.
        root.measure(400, 400);
        root.layout(0, 0, 400, 400);
        photo.setOnPhotoTapListener((view, x, y) -> taps.add("photo " + x + "," + y));
        photo.setOnViewTapListener((view, x, y) -> taps.add("view " + x + "," + y));

        // fitted to 400 x 200, from y = 100 to 300
        tap(photo, 100, 150);
        // 350 is below the bottom edge of the fitted picture at 300, so this tap misses the photo
        // and is reported in view pixels.
        tap(photo, 100, 350);

        // Worked example: the picture is scaled by 2 to 400 x 200. For the first tap, x = 100 /
        // 400 = 0.25 and y = (150 - 100) / 200 = 0.25.
        assertEquals(List.of("photo 0.25,0.25", "view 100.0,350.0"), taps);
    }
}
