/*
 * Tests the startup task dispatcher. The tests check that tasks run in dependency order no matter
 * what order they are added in, that a task on the main thread can read a value set by an earlier
 * task, that a dependency left out of the batch does not hold back its dependents, and that a
 * dependency cycle makes start() throw. A separate test checks that delayed tasks run one at a
 * time, one each time the main looper goes idle. The tasks record what they did in a shared static
 * list, and the last task releases a latch that the test waits on.
 */
package com.evrirex.lib.framework.launchTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.framework.launchTask.task.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDispatcherTest {

    /**
     * This is static because the Task subclasses are static nested classes with no link to the
     * test instance. It is synchronized because tasks that don't ask for the main thread may run
     * on other threads.
     */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The last task in the chain counts this latch down. setUp replaces it before every test, so
     * an old count can't release a later test early.
     */
    static CountDownLatch last;

    public static class InitStorage extends Task {
        @Override
        public void run() {
            // Stores a value for later tasks to read with getParams; it also records whether the
            // dispatcher flagged this as the main process.
            setParams("appUID", "uid-" + mIsMainProcess);
            ran.add("storage");
        }
    }

    public static class InitLog extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(InitStorage.class);
        }

        @Override
        public boolean runOnMainThread() {
            return true;
        }

        @Override
        public void run() {
            // Records whether the task ran on the main looper and the value that InitStorage
            // stored. The test expects "log:true:uid-true", which proves both that the task ran on
            // the main thread and that InitStorage ran before it.
            ran.add("log:" + (Looper.myLooper() == Looper.getMainLooper()) + ":" + getParams("appUID"));
        }
    }

    public static class InitReport extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(InitLog.class);
        }

        @Override
        public void run() {
            ran.add("report");
            last.countDown();
        }
    }

    public static class Cyclic1 extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(Cyclic2.class);
        }

        @Override
        public void run() {
        }
    }

    public static class Cyclic2 extends Task {
        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.<Class<? extends Task>>singletonList(Cyclic1.class);
        }

        @Override
        public void run() {
        }
    }

    @Before
    public void setUp() {
        // The list is static, so it must be emptied here or entries from earlier tests would still
        // be in it.
        ran.clear();
        last = new CountDownLatch(1);
        TaskDispatcher.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startRunsEachTaskAfterItsDependencies() throws Exception {
        // The tasks are added in the reverse of their dependency order (report, then log, then
        // storage), so the order they run in must come from dependsOn and not from the order they
        // were added.
        TaskDispatcher.createInstance().addTask(new InitReport()).addTask(new InitLog()).addTask(new InitStorage()).start();

        // Tasks may finish on other threads, so the test waits on the latch for up to 5 seconds
        // and only then reads the list.
        assertTrue(last.await(5, TimeUnit.SECONDS));
        assertEquals(3, ran.size());
        assertEquals("storage", ran.get(0));
        assertEquals("log:true:uid-true", ran.get(1));
        assertEquals("report", ran.get(2));
    }

    @Test
    public void dependencyLeftOutOfTheBatchDoesNotBlock() throws Exception {
        // InitLog is not in this batch, so InitReport's dependency on it is ignored and InitReport
        // runs by itself.
        TaskDispatcher.createInstance().addTask(new InitReport()).start();

        assertTrue(last.await(5, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("report"), ran);
    }

    @Test(expected = IllegalStateException.class)
    public void circularDependencyIsRejected() {
        // Cyclic1 and Cyclic2 each depend on the other. The test expects start() itself to throw
        // IllegalStateException, not a later task run.
        TaskDispatcher.createInstance().addTask(new Cyclic1()).addTask(new Cyclic2()).start();
    }

    @Test
    public void delayedTasksRunOnePerMainThreadIdle() {
        // Delayed tasks must not run straight from start(), so the list is still empty right after
        // it.
        DelayInitDispatcher.create().addTask(new InitStorage()).addTask(new InitLog()).start();
        assertTrue(ran.isEmpty());

        Handler main = new Handler(Looper.getMainLooper());
        // Posting an empty message and then idling makes the main looper go idle. That idle moment
        // is the trigger the delayed dispatcher waits for, and each one runs exactly one queued
        // task.
        main.post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("storage"), ran);

        main.post(() -> { });
        // The second idle runs InitLog on the main thread. InitStorage ran on the previous idle,
        // so only one task ran per idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ran.size());
        assertTrue(ran.get(1).startsWith("log:true"));
    }
}
