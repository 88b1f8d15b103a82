/*
 * Runs the page-to-native bridge in a Robolectric WebView. setUp loads a page, injects a Biz
 * object under the name "user", and fetches the agent the bridge registered as
 * "talAndroidJsBridge". Tests post JSON calls to that agent as a page would, and lastReply reads
 * the callback script the bridge hands back to the WebView. The static host list is cleared before
 * and after each test, so one test's list does not carry over.
 */
package com.garrora.evrirex.hybrid.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalJsBridgeTest {
    private WebView webView;
    private Biz biz;
    private TalJsBridgeAgent agent;

    public static class Biz {
        /**
         * Stays null unless a call actually reaches getUserName or notForPages, which is how the
         * refusal tests tell that a call was blocked.
         */
        volatile JSONObject lastData;

        @JavascriptInterface
        public void getUserName(TalJsNativeParam param) {
            lastData = param.data;
            param.callBack.complete("alice:" + param.data.optString("id"));
        }

        @JavascriptInterface
        public void failing(TalJsNativeParam param) {
            param.callBack.error(42, "no such user");
        }

        public void notForPages(TalJsNativeParam param) {
            lastData = param.data;
        }
    }

    @Before
    public void setUp() {
        // With no host list set, calls from the loaded page go through, as the first four tests
        // rely on.
        ReflectionHelpers.setStaticField(TalJsBridge.class, "whiteHost", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        webView.loadUrl("https://pages.trusted.test/index.html");
        biz = new Biz();
        TalJsBridge.createHolder(webView).inject(biz, "user");
        agent = (TalJsBridgeAgent) shadowOf(webView).getJavascriptInterface("talAndroidJsBridge");
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(TalJsBridge.class, "whiteHost", null);
    }

    private JSONObject lastReply() throws Exception {
        // Idling the main looper runs the evaluation the bridge posted, so the last evaluated
        // script is the reply to the call just made.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply is this prefix, then a JSON object, then a closing parenthesis. Cutting off
        // the prefix and the last character leaves the JSON, for example
        // {"callbackid":"cb1","result":"alice:7","continue":0}.
        String prefix = "javascrit:app_executeCallBack(";
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    @Test
    public void aPageCallReachesTheMethodAndGetsItsResult() throws Exception {
        // taljsfname names the method, callbackid is echoed in the reply, and params becomes the
        // method's data; the second argument picks the injected object by its name.
        agent.postMethod("{\"taljsfname\":\"getUserName\",\"callbackid\":\"cb1\",\"params\":{\"id\":\"7\"}}", "user");
        assertEquals("7", biz.lastData.optString("id"));
        JSONObject reply = lastReply();
        assertEquals("cb1", reply.getString("callbackid"));
        assertEquals("alice:7", reply.getString("result"));
        assertEquals(0, reply.getInt("continue"));
    }

    @Test
    public void anErrorFromTheMethodIsPassedToThePage() throws Exception {
        agent.postMethod("{\"taljsfname\":\"failing\",\"callbackid\":\"cb2\"}", "user");
        JSONObject error = lastReply().getJSONObject("error");
        assertEquals(42, error.getInt("code"));
        assertEquals("no such user", error.getString("message"));
    }

    @Test
    public void aMethodWithoutTheAnnotationIsRefused() throws Exception {
        agent.postMethod("{\"taljsfname\":\"notForPages\",\"callbackid\":\"cb3\"}", "user");
        assertNull(biz.lastData);
        JSONObject reply = lastReply();
        assertEquals("cb3", reply.getString("callbackid"));
        // The refusal still answers the page's callback, with an error message that names the
        // missing annotation.
        assertTrue(reply.getJSONObject("error").getString("message").contains("JavascriptInterface"));
    }

    @Test
    public void anUnknownObjectNameIsRefused() throws Exception {
        agent.postMethod("{\"taljsfname\":\"getUserName\",\"callbackid\":\"cb4\",\"params\":{}}", "order");
        assertNull(biz.lastData);
        assertTrue(lastReply().getJSONObject("error").getString("message").contains("no object:order"));
    }

    @Test
    public void onlyPagesOfTheAllowedHostsMayCall() {
        // The pattern "*.trusted.test" admits pages.trusted.test but not elsewhere.test. These
        // calls carry no callbackid, so only biz.lastData shows whether they ran.
        ReflectionHelpers.setStaticField(TalJsBridge.class, "whiteHost", Arrays.asList("*.trusted.test"));
        webView.loadUrl("https://elsewhere.test/page.html");
        agent.postMethod("{\"taljsfname\":\"getUserName\",\"params\":{\"id\":\"1\"}}", "user");
        assertNull(biz.lastData);
        webView.loadUrl("https://pages.trusted.test/page.html");
        agent.postMethod("{\"taljsfname\":\"getUserName\",\"params\":{\"id\":\"2\"}}", "user");
        assertEquals("2", biz.lastData.optString("id"));
    }

    @Test
    public void oneWebViewKeepsOneHolder() {
        assertSame(TalJsBridge.createHolder(webView), TalJsBridge.createHolder(webView));
    }
}
