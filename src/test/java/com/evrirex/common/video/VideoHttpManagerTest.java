/*
 * Sends knowledge-video progress reports from the started app to a local ApiServer and checks the
 * callbacks. Class setup starts the app against the server once; AppConfig.isPulish is cleared
 * before each test and endStart runs after each one. report starts a request and pumps the main
 * looper until a callback lands, and the server's request count shows whether a refused report
 * still went out.
 */
package com.evrirex.common.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbevio.meta.MetaApplicationTest;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import standin.api.ApiServer;

/** The knowledge-video progress report on the started app, against the local API stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class VideoHttpManagerTest {

    // Path of the report endpoint, used to read the server's count of report requests.
    private static final String REPORT = "/shrimp/precise/videoProgressReport";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @Before
    public void debugBuild() {
        // A debug build: hosts outside the release white list (here 127.0.0.1) pass hostname checks.
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    static class Result extends HttpCallBack {
        /**
         * Volatile because the polling loop reads these fields while the request's callback may
         * set them from another thread.
         */
        volatile ResponseEntity success;
        volatile ResponseEntity error;

        Result() {
            super(false);
        }

        @Override
        public void onPmSuccess(ResponseEntity responseEntity) {
            success = responseEntity;
        }

        @Override
        public void onPmError(ResponseEntity responseEntity) {
            error = responseEntity;
        }
    }

    private static Result report(String resourceId, float progress) throws InterruptedException {
        Result result = new Result();
        new VideoHttpManager(RuntimeEnvironment.getApplication()).videoProgressReport(resourceId, progress, result);
        // Waits up to 15000 ms of wall time; each round advances the main looper by 10 ms and
        // sleeps 10 ms, so background work can finish and posted callbacks run. On timeout both
        // fields stay null and the caller's assertNotNull fails.
        long end = System.currentTimeMillis() + 15000;
        while (result.success == null && result.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void progressOverTheEndIsReportedAsWatched() throws Exception {
        Result result = report("kp-9", 1.2f);
        assertNotNull(result.success);
        JSONObject data = (JSONObject) result.success.getJsonObject();
        assertEquals("kp-9", data.getString("resourceId"));
        // A progress of 1.2 comes back as 1.0, with finished set to 1.
        assertEquals(1.0, data.getDouble("videoProgress"), 0.0001);
        assertEquals(1, data.getInt("finished"));
    }

    @Test
    public void reportWithoutResourceIsRefused() throws Exception {
        int before = server.count(REPORT);
        Result result = report("", 0.5f);
        assertNotNull(result.error);
        assertFalse(result.error.isStatus());
        // The count rises by exactly one, so the empty-id report was still sent, and its answer
        // came back as an error with status false.
        assertEquals(before + 1, server.count(REPORT));
    }
}
