/*
 * Drives LiveRoom screens through Robolectric in a BaseApplication to check the single-instance
 * rule and the foreground notices of the application's SingleActivityManager. Each setup registers
 * the context, starts the task dispatcher and runs InitMMkvTask, so MMKV, backed by ShadowMMKV, is
 * ready before any screen is built. The first test opens three rooms in turn; the second counts
 * onAppInForeground calls across pause, resume and stop.
 */
package com.evrirex.common.singleactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.util.AppLifecycleObserver;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.api.ApiServer;

/** The application's one-screen-per-key rule, for screens that name a key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SingleActivityManagerTest {

    /** A screen kept to one instance, as a live room is. */
    public static class LiveRoom extends Activity implements ISingleActivity {
        @Override
        public String uniqueKey() {
            // Every instance returns the same key, so a new room replaces any room already open.
            return Constant.LIVE_ROOM;
        }
    }

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }

    @Before
    public void setUp() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
    }

    @Test
    public void aReplacedScreenClosingLaterLeavesItsSuccessorToBeReplacedInTurn() {
        ActivityController<LiveRoom> first = Robolectric.buildActivity(LiveRoom.class).setup();
        LiveRoom second = Robolectric.buildActivity(LiveRoom.class).setup().get();
        assertTrue(first.get().isFinishing());
        // The replaced room is destroyed only after its successor is open; the third room below
        // must still find and finish the second.
        first.pause().stop().destroy();

        Robolectric.buildActivity(LiveRoom.class).setup();
        assertTrue(second.isFinishing());
    }

    @Test
    public void aPageResumedWithoutStoppingDoesNotAnnounceTheForegroundAgain() {
        // A one-element array serves as a counter the anonymous observer can change, since
        // captured locals must be effectively final.
        int[] foreground = new int[1];
        ((BaseApplication) RuntimeEnvironment.getApplication()).getSingleActivityManager().addAppLifecycleObserver(new AppLifecycleObserver() {
            @Override
            public void onAppInBackground() {
            }

            @Override
            public void onAppInForeground() {
                foreground[0]++;
            }
        });
        // Main-thread work already queued runs before counting starts, so only the room's own
        // start is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<LiveRoom> room = Robolectric.buildActivity(LiveRoom.class).setup();
        assertEquals(1, foreground[0]);

        // A dialog pauses the only page; closing it resumes the page, which never stopped.
        room.pause().resume();
        assertEquals(1, foreground[0]);

        // Back from the background: announced again.
        room.pause().stop().restart().resume();
        // The count goes 1, 1, 2: only the resume that follows a stop announces the foreground
        // again.
        assertEquals(2, foreground[0]);
    }
}
