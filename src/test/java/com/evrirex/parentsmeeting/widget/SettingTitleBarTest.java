/*
 * Places a settings title bar as the whole content of an activity and drives its back and skip
 * controls by clicking them. setUp initialises FrameUtilsContext before the bar is built and then
 * moves the system clock forward five seconds. The back test moves the clock again between its two
 * taps, so each tap counts as a fresh one rather than a quick repeat of the one before.
 */
package com.evrirex.parentsmeeting.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.parentsmeeting.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingTitleBarTest {

    private Activity activity;
    private SettingTitleBar bar;

    @Before
    public void setUp() {
        FrameUtilsContext.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new SettingTitleBar(activity);
        activity.setContentView(bar);
        // Advancing the clock keeps the first click in each test from looking as if it came right
        // after an earlier tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    @Test
    public void backFinishesTheScreenUnlessALeftListenerTakesIt() {
        // Lambdas cannot assign to locals, so the flag lives in a one-element array.
        boolean[] left = {false};
        bar.setLeftClickListener(() -> left[0] = true);
        bar.findViewById(R.id.img_btn_login_title_back).performClick();
        assertTrue(left[0]);
        // With a left listener set, the back tap goes to that listener and the activity stays
        // open.
        assertFalse(activity.isFinishing());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Clearing the listener with null restores the default, so the next back tap finishes the
        // activity.
        bar.setLeftClickListener(null);
        bar.findViewById(R.id.img_btn_login_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipStartsHiddenAndCallsTheRightListenerOnceShown() {
        View skip = bar.findViewById(R.id.tv_login_skip);
        assertEquals(View.GONE, skip.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_btn_login_title_back).getVisibility());

        int[] clicks = {0};
        bar.setRightClickListener(() -> clicks[0]++);
        // The skip view starts GONE, and showSkipBtn makes it visible so that clicks can reach the
        // right listener.
        bar.showSkipBtn();
        bar.setRightText("跳过");
        skip.performClick();
        // a second tap right after the first is taken for a double tap and dropped
        skip.performClick();

        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(1, clicks[0]);
    }
}
