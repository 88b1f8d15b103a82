/*
 * Checks that a click listener built with a 1000 ms interval counts repeated taps only once within
 * that interval, using Robolectric's main-looper clock to move time forward.
 */
package com.evrirex.lib.frameutils.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnUnDoubleClickListenerTest {

    /**
     * Number of clicks the listener let through; JUnit makes a new test instance for each test, so
     * it starts at zero.
     */
    private int clicks;

    @Test
    public void repeatTapsInsideTheIntervalCountOnce() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new OnUnDoubleClickListener(1000) {
            @Override
            public void onUnDoubleClick(View v) {
                clicks++;
            }
        });

        button.performClick();
        // This second click comes at the same clock instant as the first, so it is swallowed.
        button.performClick();
        assertEquals(1, clicks);

        // At 999 ms the clock is still inside the 1000 ms window, so the click is still refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        button.performClick();
        assertEquals(1, clicks);

        // This brings the clock to 2000 ms after the first click, past the interval, so this click
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        button.performClick();
        assertEquals(2, clicks);
    }
}
