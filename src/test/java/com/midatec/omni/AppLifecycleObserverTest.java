/*
 * One test runs two activities through start and stop and records each boolean the observer passes
 * to its callback.
 */
package com.midatec.omni;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The engine hears of the app going to the background and back once per change, as activities start and stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLifecycleObserverTest {
    @Test
    public void backgroundAndForegroundAreReportedOncePerChange() {
        List<Boolean> states = new ArrayList<>();
        AppLifecycleObserver observer = new AppLifecycleObserver(RuntimeEnvironment.getApplication(), states::add);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The first stop reports nothing while the second activity is still started. The second
        // stop leaves none started and gives true, and restarting the first gives false.
        first.pause().stop();
        second.pause().stop();
        first.start().resume();
        // After clean, starting the second activity adds nothing, so the list stays at two
        // entries.
        observer.clean();
        second.start();
        assertEquals(List.of(true, false), states);
    }
}
