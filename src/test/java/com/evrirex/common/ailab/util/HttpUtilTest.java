/*
 * Checks the static put and post helpers of HttpUtil against a local ApiServer that records each
 * request it receives. Each test opens the server with try-with-resources so that it closes even
 * when an assertion fails. It waits up to 15 s on a latch that either callback counts down, then
 * inspects the first recorded request. Because onFailure also releases the latch, the timeout
 * alone proves only that an answer came; the recorded method and body prove what was sent.
 */
package com.evrirex.common.ailab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import standin.api.ApiServer;

/** The plain OkHttp helper against the local API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class HttpUtilTest {

    @Test
    public void putSendsItsBodyWithThePutMethod() throws Exception {
        try (ApiServer server = new ApiServer()) {
            CountDownLatch answered = new CountDownLatch(1);
            // With APPLICATION_JSON, the one-entry map is expected to arrive as the body
            // {"name":"seven"}.
            HttpUtil.put(server.url("/items/7"), Collections.singletonMap("name", "seven"), HttpUtil.APPLICATION_JSON,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            answered.countDown();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // The OkHttp response must be closed to release its connection; only
                            // the recorded request is checked, not this response.
                            response.close();
                            answered.countDown();
                        }
                    });
            assertTrue(answered.await(15, TimeUnit.SECONDS));
            ApiServer.Received put = server.received().get(0);
            assertEquals("PUT", put.method);
            assertEquals("{\"name\":\"seven\"}", put.body);
        }
    }

    @Test
    public void postSendsFormParamsWhenTheTypeIsFormUrlencoded() throws Exception {
        try (ApiServer server = new ApiServer()) {
            CountDownLatch answered = new CountDownLatch(1);
            // With the form-urlencoded type, the same map is expected to arrive as form fields
            // that the server parses into params.
            HttpUtil.post(server.url("/items"), Collections.singletonMap("name", "seven"),
                    HttpUtil.APPLICATION_X_WWW_FORM_URLENCODED, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            answered.countDown();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            response.close();
                            answered.countDown();
                        }
                    });
            assertTrue(answered.await(15, TimeUnit.SECONDS));
            ApiServer.Received post = server.received().get(0);
            assertEquals("POST", post.method);
            assertEquals("seven", post.params.get("name"));
        }
    }
}
