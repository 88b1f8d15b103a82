/*
 * Checks that HomeworkJumpUtils.jumpToHomeworkResult starts HomeworkResultActivity from the given
 * activity, passing the type as "homework_type" and the id as "homework_id". The tests run under
 * Robolectric with a plain Application. setUp gives ContextManager the application, initialises
 * the router only if it has not been initialised yet, and builds a fresh activity for each test.
 */
package com.elbevio.ubiqask.modules.homework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.ubiqask.modules.homework.common.HomeworkResultActivity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.XrsARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A finished homework task opens the result page through the router, carrying the homework and its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeworkJumpUtilsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        ContextManager.initContext(RuntimeEnvironment.getApplication());
        // The hasInit guard keeps init from running a second time when several tests share the
        // router's static state.
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void finishedHomeworkOpensTheResultPage() {
        HomeworkJumpUtils.jumpToHomeworkResult(activity, 4, "hw-17");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkResultActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 keeps a missing extra from reading as the expected type.
        assertEquals(4, started.getIntExtra("homework_type", -1));
        assertEquals("hw-17", started.getStringExtra("homework_id"));
    }

    @Test
    public void resultPageWithoutHomeworkIdStillOpens() {
        // A null id still opens the page, and the extra reads back as null.
        HomeworkJumpUtils.jumpToHomeworkResult(activity, 1, null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkResultActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("homework_id"));
    }
}
