/*
 * Tests the EngineMismatchInspectManager singleton against a local EnginePlanServer. The server
 * registers app-1 with the sign key "secret" and maps plan 12 to engine 1 and plan 13 to engine 2.
 * The manager polls the server for a plan and calls its listener only when the server reports an
 * engine other than the one passed to startPolling. Because the manager is shared across tests,
 * tearDown stops polling and clears the listener before stopping the server.
 */
package com.midatec.omni.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.rtc.EnginePlanServer;

/** Polling the plan server for the engine a plan should use, against a local stand-in of that server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineMismatchInspectManagerTest {
    private EnginePlanServer server;
    private final List<String> mismatches = new CopyOnWriteArrayList<>();
    /**
     * getInstance returns the same object in every test, so state left by one test would leak into
     * the next without tearDown.
     */
    private final EngineMismatchInspectManager manager = EngineMismatchInspectManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new EnginePlanServer();
        server.addApp("app-1", "secret");
        server.setPlanEngine(12, 1);
        server.setPlanEngine(13, 2);
    }

    @After
    public void tearDown() {
        manager.stopPolling();
        manager.setEngineTypeInspectListener(null);
        server.stop();
    }

    /**
     * Starts polling every 50 and waits up to 10 seconds for the server's answered count to reach
     * the target, then stops. The count is never reset, so callers pass cumulative targets: 3, 6
     * and 9.
     */
    private void pollUntilAnswered(String planId, String signKey, int answers) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        manager.startPolling(server.url(), planId, 2, "app-1", signKey, 50);
        while (server.answered() < answers && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        manager.stopPolling();
        assertTrue(server.answered() >= answers);
    }

    @Test
    public void planOnAnotherEngineIsReported() throws Exception {
        CountDownLatch reported = new CountDownLatch(1);
        manager.setEngineTypeInspectListener((type, planId, appId) -> {
            mismatches.add(type + ":" + planId + ":" + appId);
            reported.countDown();
        });
        // The interval of 60_000 is long, so only the first request can produce the report the
        // latch waits for.
        manager.startPolling(server.url(), "12", 2, "app-1", "secret", 60_000);
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        // The listener receives the server's engine type, the plan id and the app id in that
        // order, giving "1:12:app-1".
        assertEquals("1:12:app-1", mismatches.get(0));
    }

    @Test
    public void samePlanEngineOrRefusedRequestIsNotReported() throws Exception {
        manager.setEngineTypeInspectListener((type, planId, appId) -> mismatches.add(type + ":" + planId));
        // Plan 13 maps to engine 2, the same value passed to startPolling, so nothing is reported.
        pollUntilAnswered("13", "secret", 3);
        // With a sign key the server does not accept, the request is refused and no mismatch
        // follows.
        pollUntilAnswered("12", "wrong-key", 6);
        // Plan 99 was never registered, so it produces no report either.
        pollUntilAnswered("99", "secret", 9);
        assertTrue(mismatches.toString(), mismatches.isEmpty());
    }
}
