/*
 * Builds HandWriteView pads from attribute sets and checks two things. The first is the colour of
 * the drawn character, read back from a bitmap rendered with native graphics. The second is how
 * often the write listener hears that a stroke crossed the writable bounds. SQUARE is glyph JSON
 * with one closed outline from 0 to 100 on both axes and a median running across its middle,
 * parsed by FontParser.
 */
package com.evrirex.ui.widget.chinese;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.chinese.font.FontParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The writing pad draws the character to trace under the user's strokes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HandWriteViewTest {

    /**
     * The single median goes from 0,50 to 100,50, so it crosses the square horizontally through
     * its centre.
     */
    private static final String SQUARE = "{\"strokes\":[\"M 0 0 L 100 0 L 100 100 L 0 100 Z\"],"
            + "\"medians\":[[[0,50],[100,50]]]}";

    /** A stroke colour set on the pad colours the user's strokes, not the character under them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCharacterKeepsItsOwnColourWhenTheStrokeColourIsSet() throws Exception {
        HandWriteView pad = new HandWriteView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.pathStrokeColor, "#ff0000").build());
        pad.setFontStrokes(FontParser.getFontStrokes(SQUARE));
        // At 100 by 100, the bitmap pixel at 50,50 is the pad's centre.
        pad.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // draw renders straight into the bitmap, with no window attached.
        pad.draw(new Canvas(drawn));

        // The expected centre colour is a fixed value, not the red given as pathStrokeColor.
        assertEquals(0xffd8e4ff, drawn.getPixel(50, 50));
    }

    /** A stroke drawn on out of the writable area tells the pad's listener that it crossed the bounds, once. */
    @Test
    public void aStrokeDrawnOutOfTheWritableAreaTellsTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With handWriterClip at 20px, the stroke below ends at x 195, within 20 pixels of the
        // right edge of the 200-pixel pad.
        HandWriteView pad = new HandWriteView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.handWriterClip, "20px").build());
        int[] crossed = {0};
        pad.setOnWriteListener(new HandWriteView.SimpleListener() {
            @Override
            public void onWriteCrossBound() {
                crossed[0]++;
            }
        });
        // This gives a 200 by 200 pad, and idling the looper lets it be laid out before touches
        // arrive.
        activity.setContentView(pad, new ViewGroup.LayoutParams(200, 200));
        ShadowLooper.idleMainLooper();

        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The moves go to x 120, 140, 160, 190 and 195 along y 100. The last two lie past x 180,
        // so more than one event falls in the margin, and counting per event would give more than
        // one.
        for (int x : new int[]{120, 140, 160, 190, 195}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 195, 100, 0));
        ShadowLooper.idleMainLooper();

        // Several moves out of bounds must produce a single callback.
        assertEquals(1, crossed[0]);
    }
}
