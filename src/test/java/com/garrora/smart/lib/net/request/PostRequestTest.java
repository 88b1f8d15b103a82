/*
 * Passes requests through PostRequest and reads back the rebuilt request. Form bodies are
 * re-encoded with sorted, deduplicated fields, and timestamp, platform and MD5 sign headers are
 * added. JSON bodies are kept as they are, multipart bodies are rebuilt as forms, and a request
 * with no body comes back as the same object. The configured hosts decide whether signFields is
 * added or signing is skipped, and tearDown clears them.
 */
package com.garrora.smart.lib.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.garrora.smart.lib.net.HostUtils;
import com.garrora.smart.lib.utils.Md5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostRequestTest {

    @After
    public void tearDown() {
        HostUtils.setHosts(null, null);
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8 text.
     */
    private static String body(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void formFieldsAreSortedDecodedAndSigned() throws Exception {
        FormBody form = new FormBody.Builder()
                .addEncoded("b", "x%20y")
                .add("a", "1")
                .add("a", "2")
                .build();
        // A stale sign header is set up front to show it is replaced, not added to.
        Request old = new Request.Builder().url("https://kit.test/upload").header("sign", "stale").post(form).build();

        Request request = new PostRequest(old).getRequest();

        // a repeated name keeps its last value, names come out sorted, encoded values are decoded
        assertEquals("a=2&b=x%20y", body(request));
        String timestamp = request.header("timestamp");
        assertNotNull(timestamp);
        assertEquals("android", request.header("platform"));
        assertEquals(1, request.headers("sign").size());
        // The signed string is the body's fields followed by "&timestamp=" and the value of the
        // timestamp header.
        assertEquals(Md5Utils.md5("a=2&b=x%20y&timestamp=" + timestamp), request.header("sign"));
        assertNull(request.header("signFields"));
    }

    @Test
    public void formValuesKeepTheirPlusAndPercentSigns() throws Exception {
        FormBody form = new FormBody.Builder().add("q", "1+1 50%41").build();
        Request old = new Request.Builder().url("https://kit.test/upload").post(form).build();

        // The plus becomes %2B, the space %20 and the percent %25, so "%41" is sent as literal
        // text and not read as an escape.
        assertEquals("q=1%2B1%2050%2541", body(new PostRequest(old).getRequest()));
    }

    @Test
    public void photoSearchRequestsNameTheSignedFieldsAndAutoBoxOnesAreNotSigned() throws Exception {
        HostUtils.setHosts("search.kit.test", "box.kit.test");
        FormBody form = new FormBody.Builder().add("z", "1").add("k", "2").build();

        Request search = new PostRequest(new Request.Builder().url("https://search.kit.test/q").post(form).build()).getRequest();
        Request box = new PostRequest(new Request.Builder().url("https://box.kit.test/q").post(form).build()).getRequest();

        // For the search host, signFields lists the signed field names in sorted order, k before
        // z; the box host gets no sign but still gets platform.
        assertEquals("k,z", search.header("signFields"));
        assertNotNull(search.header("sign"));
        assertNull(box.header("sign"));
        assertEquals("android", box.header("platform"));
    }

    @Test
    public void jsonBodyIsKeptAndItsFieldsAreSigned() throws Exception {
        RequestBody json = RequestBody.create("{\"q\":\"cat\",\"n\":2,\"none\":null}", MediaType.get("application/json"));
        Request old = new Request.Builder().url("https://kit.test/json").post(json).build();

        Request request = new PostRequest(old).getRequest();

        assertSame(json, request.body());
        // JSON fields are signed in name order n, none, q, with a JSON null written as the text
        // null.
        assertEquals(Md5Utils.md5("n=2&none=null&q=cat&timestamp=" + request.header("timestamp")), request.header("sign"));
    }

    @Test
    public void multipartBodyIsRebuiltAsAFormWithTheSameParts() throws Exception {
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.MIXED)
                .addFormDataPart("file", "a.jpg", RequestBody.create(new byte[]{1, 2, 3}, MediaType.get("image/jpeg")))
                .build();
        // The query x=1 on the URL is left out of the signed string as well.
        Request old = new Request.Builder().url("https://kit.test/up?x=1").post(multipart).build();

        Request request = new PostRequest(old).getRequest();

        MultipartBody rebuilt = (MultipartBody) request.body();
        assertEquals(MultipartBody.FORM, rebuilt.type());
        assertEquals(1, rebuilt.size());
        // nothing of the multipart body is signed: only the timestamp
        assertEquals(Md5Utils.md5("timestamp=" + request.header("timestamp")), request.header("sign"));
    }

    @Test
    public void requestWithoutBodyComesBackUnchanged() throws Exception {
        Request old = new Request.Builder().url("https://kit.test/get").build();

        // The very same Request object comes back, so no headers are added to it.
        assertSame(old, new PostRequest(old).getRequest());
    }
}
