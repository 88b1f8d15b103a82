/*
 * Puts a SmartRefreshLayout with a TwoLevelTipsHeader around a FrameLayout, measured and laid out
 * at 480 by 800, and drags it with synthetic touch events. pull sends a down, ten evenly spaced
 * moves and an up. settle runs 500 ms of main-looper time so that animations can finish. refreshes
 * counts calls to the refresh listener, and setUp builds a fresh fixture for each test.
 */
package com.evrirex.ui.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.dataload.MidLoading;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.header.TwoLevelTipsHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Pull-down refresh: pulling past the header starts a refresh that lasts until it is finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    private Activity activity;
    private SmartRefreshLayout layout;
    private FrameLayout content;
    private int refreshes;

    @Before
    public void setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        content = new FrameLayout(activity);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setRefreshHeader(new TwoLevelTipsHeader(activity));
        layout.setOnRefreshListener(() -> refreshes++);
        activity.setContentView(layout);
        // Measuring and laying out by hand gives the layout and its header real sizes before any
        // touch arrives.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    private void pull(float distance) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i of 10 moves i tenths of the distance, 10 ms apart. For a distance of 400 the
            // moves go to y 50, 90 and so on up to 410.
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + distance * i / 10, 0));
        }
        // The up lands at the final point, 120 ms after the down.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilFinished() {
        pull(400);
        // A 400-pixel drag reaches Refreshing as soon as the finger lifts, before any animation
        // runs, and the listener has fired once.
        assertEquals(RefreshState.Refreshing, layout.getState());
        assertEquals(1, refreshes);
        settle();
        // While refreshing, the content stays pushed down to leave room for the header.
        assertTrue(content.getTranslationY() > 0);

        layout.finishRefresh(true);
        settle();
        assertEquals(RefreshState.None, layout.getState());
        // After finishRefresh and the settle, the state is None and the content is back at zero
        // offset.
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    @Test
    public void shortPullSpringsBackWithoutRefreshing() {
        // A 20-pixel drag stays short of the refresh, so the state returns to None without any
        // listener call.
        pull(20);
        settle();
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, refreshes);
    }

    @Test
    public void loadingOverlayWrapsTheContentAndTheLayoutPullsTheWrapper() {
        MidLoading loading = new MidLoading(activity);
        loading.setRootView(content);
        loading.showLoading();
        // showLoading put a wrapper between the content and the layout, so the content's parent is
        // now that wrapper.
        View wrapper = (View) content.getParent();
        assertSame(layout, wrapper.getParent());

        pull(400);
        settle();
        assertTrue(wrapper.getTranslationY() > 0);
        // The layout moves the wrapper it holds, so the content inside keeps zero translation.
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
