/*
 * Checks VolcEngine.StallReporter through a sink that records each start and end call as a string.
 * For each stream, a positive frame duration starts a stall once, later durations build a running
 * total, and a zero duration ends it with that total. resetUser and clearCache drop the per-stream
 * state, so a later zero frame reports nothing.
 */
package com.midatec.omni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The stall rule the engine and channels report with: one start, a running total, one end. */
public class StallReporterTest {
    private final List<String> calls = new ArrayList<>();
    private final VolcEngine.StallReporter reporter = new VolcEngine.StallReporter(new VolcEngine.ReportSink() {
        @Override
        public void stallStart(long streamId, long durationMs) {
            calls.add("start:" + streamId + ":" + durationMs);
        }

        @Override
        public void stallEnd(long streamId, long stallMs) {
            calls.add("end:" + streamId + ":" + stallMs);
        }
    });

    @Test
    public void stallStartsOnceAddsUpAndEndsWithItsTotal() {
        // A zero duration with no stall in progress reports nothing.
        reporter.onFrame(7, 0);
        reporter.onFrame(7, 200);
        reporter.onFrame(7, 5000);
        reporter.onFrame(7, -30);
        reporter.onFrame(7, 0);
        // Five frames give exactly one start and one end. The total of 1200 is not 200 + 5000, so
        // large durations are not simply added as they arrive.
        assertEquals(List.of("start:7:200", "end:7:1200"), calls);
    }

    @Test
    public void resetOrClearedUsersEndWithoutReport() {
        reporter.onFrame(7, 100);
        reporter.onFrame(8, 100);
        // Stream 7 is reset on its own and stream 8 is dropped by the full clear; neither gets an
        // end call afterwards.
        reporter.resetUser(7);
        reporter.clearCache();
        reporter.onFrame(7, 0);
        reporter.onFrame(8, 0);
        assertEquals(List.of("start:7:100", "start:8:100"), calls);
    }
}
