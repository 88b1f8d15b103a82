/*
 * Lays a CropImageView out at 400 by 400 and checks how padding fractions become crop rectangles
 * in bitmap, scaled and view coordinates, and what the cropped bitmap holds. It also checks how
 * turns add up, what an empty image gives, and how drags move one edge or the whole box. Native
 * graphics mode lets pixels written into test bitmaps be read back as set.
 */
package com.garrora.smart.kit_cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    private CropImageView view;

    @Before
    public void setUp() {
        view = new CropImageView(RuntimeEnvironment.getApplication());
        layout(400, 400);
    }

    /**
     * EXACTLY specs followed by a layout at the origin make the view exactly w by h.
     */
    private void layout(int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /** 400x200, left half red, right half blue. */
    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    private static void assertPadding(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 0.01f);
        assertEquals(expected.top, actual.top, 0.01f);
        assertEquals(expected.right, actual.right, 0.01f);
        assertEquals(expected.bottom, actual.bottom, 0.01f);
    }

    @Test
    public void cropsTheImageInsideThePaddingBox() {
        view.setImageBitmap(halves(400, 200));
        view.setCropPadding(new RectF(0.6f, 0.1f, 0.1f, 0.2f));

        assertPadding(new RectF(0.6f, 0.1f, 0.1f, 0.2f), view.getOverlayViewPadding());
        // Fractions apply to the image width and height: across, 0.6*400=240 to 400-0.1*400=360;
        // down, 0.1*200=20 to 200-0.2*200=160. Scale 0.5 halves every edge.
        assertEquals(new Rect(240, 20, 360, 160), view.getCropLayRectForBitmap(1f));
        assertEquals(new Rect(120, 10, 180, 80), view.getCropLayRectForBitmap(0.5f));
        // the 400x200 image is fitted into the 400x400 view, centred vertically (100 px above)
        assertEquals(new Rect(240, 120, 360, 260), view.getCropLayRect());
        Bitmap cropped = view.getCroppedImage();
        assertEquals(120, cropped.getWidth());
        assertEquals(140, cropped.getHeight());
        // The crop is 120 by 140, and its first column is bitmap column 240, which lies in the
        // blue right half.
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        // The uncropped image is the whole bitmap, still 400 wide.
        assertEquals(400, view.getWithoutCropImageView().getWidth());
    }

    @Test
    public void anotherBitmapIsCutAtTheSameFractions() {
        view.setImageBitmap(halves(400, 200));
        view.setCropPadding(new RectF(0.25f, 0f, 0.25f, 0.5f));

        // The same fractions on an 800 by 400 bitmap give x 200 to 600 and y 0 to 200, so column 0
        // is bitmap x 200 (red) and column 399 is x 599 (blue).
        Bitmap cropped = view.getCroppedImage(halves(800, 400));
        assertEquals(400, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(399, 0));
    }

    @Test
    public void paddingSetBeforeTheImageAppliesOnceItIsShown() {
        view.setCropPadding(new RectF(0.05f, 0.05f, 0.05f, 0.05f));
        view.setImageBitmap(halves(400, 200));

        // Padding given before any image is kept and applied to the 400 by 200 image: 0.05 on each
        // side gives 20, 10, 380, 190.
        assertEquals(new Rect(20, 10, 380, 190), view.getCropLayRectForImage());
    }

    @Test
    public void turningAddsUpWhileTurningOnceStartsFromTheImageAsSet() {
        view.setImageBitmap(halves(400, 200));

        view.rotateImage(90);
        view.rotateImage(90);
        // rotateImage adds to the current turn, so 90 + 90 = 180, and a half turn keeps the width
        // at 400.
        assertEquals(180, view.getRotatedDegrees());
        assertEquals(400, view.getWithoutCropImageView().getWidth());
        // after a half turn the blue half is on the left
        assertEquals(Color.BLUE, view.getWithoutCropImageView().getPixel(0, 0));

        view.rotateImageOnce(90);
        view.rotateImageOnce(90);
        // rotateImageOnce turns the image as first set, so two calls still leave 90 degrees and a
        // 200 by 400 image.
        assertEquals(90, view.getRotatedDegrees());
        assertEquals(200, view.getWithoutCropImageView().getWidth());
        assertEquals(400, view.getWithoutCropImageView().getHeight());
    }

    @Test
    public void clearingTheImageLeavesNothingToCrop() {
        view.setImageBitmap(halves(400, 200));
        // Resource id -1 leaves no image, so the zero padding set next has nothing to apply to.
        view.setImageResource(-1);
        view.setCropPadding(new RectF(0f, 0f, 0f, 0f));

        assertNull(view.getCroppedImage());
        assertTrue(view.getCropLayRectForBitmap(1f).isEmpty());
        assertTrue(view.cropOverlayView().getCropWindow().isEmpty());
    }

    @Test
    public void draggingAnEdgeMovesItButNotPastTheImage() {
        view.setImageBitmap(halves(400, 200));
        view.setCropPadding(new RectF(0.25f, 0.25f, 0.25f, 0.25f));
        CropOverlayView overlay = view.cropOverlayView();
        // the box spans x 100..300, y 150..250 in the overlay
        drag(overlay, 100, 200, -300, 200);

        // The image sits at y 100 to 300 in the view. The left edge, grabbed at x 100 and pulled
        // to -300, stops at the image's left side at 0, while the right edge stays where it was.
        RectF padding = view.getOverlayViewPadding();
        assertEquals(0f, padding.left, 0.001f);
        assertEquals(0.25f, padding.right, 0.001f);
        // In bitmap pixels the box now runs x 0 to 300, and y 50 to 150 because the top fraction
        // is 0.25 of 200.
        assertEquals(new Rect(0, 50, 300, 150), view.getCropLayRectForBitmap(1f));
    }

    @Test
    public void draggingInsideTheBoxMovesItWhole() {
        view.setImageBitmap(halves(400, 200));
        view.setCropPadding(new RectF(0.25f, 0.25f, 0.25f, 0.25f));
        // Grabbing the centre, away from the edges, moves the whole box. The drag asks for 60
        // right and 200 down, but the box bottom at view y 250 can only reach the image bottom at
        // 300, so the bitmap rectangle 100,50,300,150 becomes 160,100,360,200.
        drag(view.cropOverlayView(), 200, 200, 260, 400);

        // moved right by 60 and down as far as the image allows (50)
        assertEquals(new Rect(160, 100, 360, 200), view.getCropLayRectForBitmap(1f));
    }

    /**
     * Sends a down, one move straight to the end point and an up, 10 ms apart and with no meta
     * state.
     */
    private static void drag(View target, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
