/*
 * Drives TTsVisualizeView under Robolectric by feeding FFT frames to onFftDataCapture and reading
 * its mRawAudioBytes field directly, which the test can reach because it shares the view's
 * package. One test checks that two frames settle to their per-bin average, then draws once. The
 * other checks that a disabled view keeps nothing.
 */
package com.seltavex.audiovisualize.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTsVisualizeViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void barsSettleOnTheMovingAverageOfTheFrames() {
        TTsVisualizeView view = new TTsVisualizeView(app);
        // Gives the view a 500x100 size, the same as the bitmap it draws into at the end.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 100);

        // Each frame starts a tween from the shown values; stopping it (here by detaching) snaps the
        // bars to the smoothed target.
        view.onFftDataCapture(new float[]{0, 10, 20, 30, 40, 50});
        view.onFftDataCapture(new float[]{0, 30, 40, 50, 60, 70});
        view.onDetachedFromWindow();

        // The expected bars are the per-bin mean of the two frames, for example (10+30)/2=20 and
        // (50+70)/2=60. Bin 0 is left out of the comparison.
        assertArrayEquals(new float[]{20, 30, 40, 50, 60}, Arrays.copyOfRange(view.mRawAudioBytes, 1, 6), 0.001f);
        // No pixels are checked, so this only proves that drawing the settled bars does not throw.
        view.draw(new Canvas(Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void disabledViewIgnoresFrames() {
        TTsVisualizeView view = new TTsVisualizeView(app);
        view.setVisualizationEnabled(false);
        view.onFftDataCapture(new float[]{0, 10, 20, 30, 40, 50});
        // Null here means the frame was never stored.
        assertNull(view.mRawAudioBytes);
    }
}
