/*
 * Checks that a ThreadInfo snapshot of the running test thread records its name, the state
 * RUNNABLE and a non-empty stack, and that the given classifier sets threadRunningProcess: APP
 * here because the stack holds this test class, and UNKNOWN when no classifier is given.
 */
package cn.fennelia.godeye.monitor.modules.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreadInfoTest {

    @Test
    public void snapshotIsClassifiedFromItsStack() {
        Thread current = Thread.currentThread();
        ThreadInfo info = new ThreadInfo(current, t -> t.stackTraceElements.toString().contains("ThreadInfoTest")
                ? ThreadRunningProcess.APP : ThreadRunningProcess.SYSTEM);
        assertEquals(current.getName(), info.name);
        // The thread is running this very line, so its state is RUNNABLE.
        assertEquals("RUNNABLE", info.state);
        assertFalse(info.stackTraceElements.isEmpty());
        assertEquals(ThreadRunningProcess.APP, info.threadRunningProcess);
        assertEquals(ThreadRunningProcess.UNKNOWN, new ThreadInfo(current, null).threadRunningProcess);
        assertTrue(info.toString().contains("threadRunningProcess=APP"));
    }
}
