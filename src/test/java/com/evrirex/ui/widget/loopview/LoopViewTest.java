/*
 * Sets four items on a LoopView and checks the selection after setInitPosition and after
 * setCurrentPosition. It then turns looping off, lays the view out at 300 by 600 and drags upward
 * to see where the wheel stops.
 */
package com.evrirex.ui.widget.loopview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Wheel picker: the item on the centre line is the selection; without looping it stops at the ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewTest {

    @Test
    public void selectionFollowsThePositionAndStopsAtTheEndsWhenNotLooping() {
        LoopView wheel = new LoopView(RuntimeEnvironment.getApplication());
        wheel.setItems(List.of("1月", "2月", "3月", "4月"));
        wheel.setInitPosition(2);
        // The initial position 2 selects the third item.
        assertEquals("3月", wheel.getSelectText());

        wheel.setCurrentPosition(3);
        assertEquals(3, wheel.getSelectedItem());
        wheel.setCurrentPosition(9);
        // Position 9 lies past the last index, 3, and the selection stays at 3.
        assertEquals(3, wheel.getSelectedItem());

        // Looping is turned off before layout and before the drag.
        wheel.setNotLoop();
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 600);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 500, 0));
        // The moves drag 480 pixels upward in total, from y 500 to 20. With looping off, the
        // selection ends on the last item rather than wrapping back to the first.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, 150, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_MOVE, 150, 20, 0));
        assertEquals("4月", wheel.getSelectText());
    }
}
