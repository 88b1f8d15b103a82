/*
 * Drives BaseHttpBusiness and BaseRetryHttp against one ApiServer, shared by all tests and started
 * once per class. Before each test, the publish flag is cleared and the storage init task runs.
 * send then builds a fresh business object, posts to a path and returns a Result whose callbacks
 * fill volatile fields, and await pumps the main looper until one of them is set. The tests rely
 * on server paths: status/N is expected to reply with that status, flaky/N to fail N times before
 * succeeding, and count reports how many requests reached a path.
 */
package com.evrirex.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.BaseRetryHttp;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * Requests through the app's HTTP business layer against the local API stand-in: form posts and
 * their envelope, business and HTTP failures, and the asynchronous retry path. The client speaks
 * TLS only, so the stand-in serves HTTPS; the JDK's TLS (not Robolectric's Conscrypt) carries it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BaseHttpBusinessTest {

    /**
     * Shared across tests, and counts accumulate per path, so each test posts to a path no other
     * test uses.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void initStorage() {
        // A debug build: hosts outside the release white list (here 127.0.0.1) pass hostname checks.
        AppConfig.isPulish = false;
        // As at app start: the storage init task runs before any request is built.
        TaskDispatcher.init(RuntimeEnvironment.getApplication());
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
    }

    /** Records which callback the layer delivered. */
    static class Result extends HttpCallBack {
        /**
         * Volatile, because the callbacks may arrive on a thread other than the polling test
         * thread.
         */
        volatile ResponseEntity success;
        volatile ResponseEntity error;
        volatile Throwable failure;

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

        @Override
        public void onPmFailure(Throwable e, String msg) {
            failure = e;
        }

        /**
         * Passed as the assertion message, so a failed check shows which callback did arrive and
         * what it carried.
         */
        @Override
        public String toString() {
            return "success=" + (success == null ? null : success.getResult()) + " error=" + (error == null ? null : error.getErrorMsg())
                    + " failure=" + failure;
        }

        /**
         * True once any of the three callbacks has fired; the tests then check which one.
         */
        boolean done() {
            return success != null || error != null || failure != null;
        }
    }

    /**
     * Waits at most 15 s, checking the deadline in the loop condition, and asserts done at the end
     * so that a timeout fails with a clear message.
     */
    private static Result await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!result.done() && System.currentTimeMillis() < end) {
            // Results and delayed retries are posted to the main looper; let its clock move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("no callback within 15 s", result.done());
        return result;
    }

    private static BaseHttpBusiness http() {
        return new BaseHttpBusiness(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses the xesOpRetry strategy with a fixed 50 ms wait between attempts and at most the given
     * number of attempts in total. For example, retry(3) allows three requests, and flaky/2 needs
     * all three.
     */
    private static RetryerParams retry(int attempts) {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(50, TimeUnit.MILLISECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(attempts))
                .build();
    }

    @Test
    public void postSendsFormParamsAndDeliversEnvelopeData() throws Exception {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("gradeId", "7");
        Result result = await(send("/v1/user/grade", params, null));

        assertNotNull(result.toString(), result.success);
        assertTrue(result.success.isStatus());
        JSONObject data = (JSONObject) result.success.getJsonObject();
        assertEquals("POST", data.getString("method"));
        assertEquals("7", data.getJSONObject("params").getString("gradeId"));
        assertEquals(1, server.count("/v1/user/grade"));
    }

    @Test
    public void businessFailureGoesToOnPmErrorWithServerMessage() throws Exception {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("bizCode", "3001");
        params.addBodyParam("msg", "grade not found");
        Result result = await(send("/v1/user/grade/missing", params, null));

        assertNotNull(result.toString(), result.error);
        assertFalse(result.error.isStatus());
        assertEquals(3001, result.error.getBusinessCode());
        assertEquals("grade not found", result.error.getErrorMsg());
    }

    @Test
    public void httpErrorStatusGoesToOnPmFailureWithoutRetry() throws Exception {
        Result result = await(send("/status/404/v1/none", new HttpRequestParams(), null));

        assertNotNull(result.toString(), result.failure);
        assertTrue(result.failure.getMessage().contains("404"));
        assertEquals(1, server.count("/status/404/v1/none"));
    }

    @Test
    public void retryRepeatsServerErrorsUntilSuccess() throws Exception {
        Result result = await(send("/flaky/2/v1/config", new HttpRequestParams(), retry(3)));

        assertNotNull(result.toString(), result.success);
        assertEquals(3, server.count("/flaky/2/v1/config"));
    }

    @Test
    public void retryDeliversAFirstSuccessWithoutRepeatingIt() throws Exception {
        Result result = await(send("/v1/user/grade/once", new HttpRequestParams(), retry(3)));

        assertNotNull(result.toString(), result.success);
        assertEquals(1, server.count("/v1/user/grade/once"));
    }

    @Test
    public void retryStopsAfterLastAttemptAndReportsItsStatus() throws Exception {
        Result result = await(send("/status/503/v1/config", new HttpRequestParams(), retry(2)));

        assertNotNull(result.toString(), result.failure);
        assertTrue(result.failure.getMessage().contains("503"));
        assertEquals(2, server.count("/status/503/v1/config"));
    }

    @Test
    public void blockingRetryRunsOffTheCallerAndRepeatsServerErrors() throws Exception {
        Result result = new Result();
        // The call returns at once; the loop then polls the server count rather than the callback,
        // expecting one failure followed by a successful repeat, and no failure reported.
        new BaseRetryHttp(RuntimeEnvironment.getApplication())
                .baseSendPost(server.url("/flaky/1/v1/report"), new HttpRequestParams(), result, null);
        long end = System.currentTimeMillis() + 15000;
        while (server.count("/flaky/1/v1/report") < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, server.count("/flaky/1/v1/report"));
        assertEquals(null, result.failure);
    }

    @Test
    public void blockingRetryDeliversASuccessToItsCallback() throws Exception {
        Result result = new Result();
        new BaseRetryHttp(RuntimeEnvironment.getApplication())
                .baseSendPost(server.url("/v1/user/grade/retried"), new HttpRequestParams(), result, null);
        await(result);

        assertNotNull(result.toString(), result.success);
        assertEquals("POST", ((JSONObject) result.success.getJsonObject()).getString("method"));
    }

    @Test
    public void theStoredXesIdIsReadBackAfterTheInstanceForgetsIt() {
        com.evrirex.common.sharedata.ShareDataManager.getInstance().initUserSP("u-xid");
        com.evrirex.common.business.AppBll.getInstance().saveXesId("xid-7");
        org.robolectric.util.ReflectionHelpers.setField(com.evrirex.common.business.AppBll.getInstance(), "xesId", null);
        assertEquals("xid-7", com.evrirex.common.business.AppBll.getInstance().getXesId());
    }

    /**
     * A null retryParams selects the plain sendPost overload; otherwise the retrying overload is
     * used. Each call builds a fresh BaseHttpBusiness.
     */
    private static Result send(String path, HttpRequestParams params, RetryerParams retryParams) {
        Result result = new Result();
        if (retryParams == null) {
            http().sendPost(server.url(path), params, result);
        } else {
            http().sendPost(server.url(path), params, retryParams, result);
        }
        return result;
    }
}
