/*
 * Robolectric tests that drive the account SDK over HTTP against a local SignInServer. setUp
 * clears every singleton the SDK caches, so each test rebuilds them against a fresh server. init()
 * then points the SDK at that server's host. Each test calls one API and waits on a Result
 * callback while pumping the main looper. It then checks both the callback and the requests the
 * server recorded. The helpers signIn and request hold the shared steps: registering and logging
 * in an account, and finding a recorded request by its path.
 */
package com.garrora.user.fusion.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.device.utils.TalDeviceStoreUtil;
import com.garrora.user.fusion.accmerge.TalAccMergeBll;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.util.TalAccStoreUtil;
import com.evrirex.lib.cache.ShadowMMKV;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.signin.SignInServer;

/**
 * The account SDK against the sign-in stand-in. JNISecurity's native library is not in this
 * build: its package is instrumented so loading it does nothing and its natives answer null,
 * which lets requests go out with an empty signature key; requests with encrypted fields (phone,
 * password) cannot run without it and are not covered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class,
        instrumentedPackages = {"com.tencent.mmkv", "com.garrora.user.fusion.util.JNISecurity"})
public class TalAccSdkTest {
    // The same client id goes to init and to the SignInServer constructor, so both sides are set
    // up for one client.
    private static final String CLIENT = "client-7";
    // A new server is made in setUp and closed in tearDown.
    private SignInServer server;
    private Application app;

    // Records whichever callback arrives and sets done after the value. Because all three fields
    // are volatile, a thread that sees done as true in waitFor also sees the data or error written
    // before it.
    static class Result<T> extends TalAccApiCallBack<T> {
        volatile T data;
        volatile TalAccErrorMsg error;
        volatile boolean done;

        @Override
        public void onSuccess(T resp) {
            data = resp;
            done = true;
        }

        @Override
        public void onError(TalAccErrorMsg resp) {
            error = resp;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resets the ShadowMMKV state before the store singletons below are rebuilt on top of it.
        ShadowMMKV.reset();
        // Each singleton is nulled by reflection so that it is built anew in this test, instead of
        // carrying an earlier test's state into this one.
        ReflectionHelpers.setStaticField(TalAccStoreUtil.class, "talAccStoreUtil", null);
        ReflectionHelpers.setStaticField(TalDeviceStoreUtil.class, "instance", null);
        // Unlike the other singletons, TalDeviceSdk gets a newly constructed instance in place of
        // null.
        ReflectionHelpers.setStaticField(TalDeviceSdk.class, "instance", ReflectionHelpers.callConstructor(TalDeviceSdk.class));
        ReflectionHelpers.setStaticField(TalAccSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(TalAccSessionApiImp.class, "instance", null);
        ReflectionHelpers.setStaticField(TalHttpManager.class, "instance", null);
        // The factory caches three APIs in static fields, listed here by name. Each is cleared so
        // that none made in an earlier test is reused.
        for (String f : new String[]{"talAccRequestApi", "mTalAccQuickLogInApi", "talAccAfterLoginApi"}) {
            ReflectionHelpers.setStaticField(TalAccApiFactory.class, f, null);
        }
        app = RuntimeEnvironment.getApplication();
        // A new server for each test. request() searches only this server's recorded requests.
        server = new SignInServer(CLIENT);
    }

    @After
    public void tearDown() {
        server.close();
    }

    // Polls the condition every 10 ms and fails with "timed out" once 15 seconds pass without it
    // turning true.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper each round runs callbacks posted to the main thread. Without
            // it, a callback posted there would not run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // Starts the SDK with debug and logging on, the server's host and a TalAccTouristConfig(0, 0).
    // A result code other than 0 fails the test.
    private void init() {
        int code = TalAccSdk.getInstance().init(CLIENT, app,
                new TalAccSdkConfig().setDebug(true).setLog(true).setHost(server.host()), new TalAccTouristConfig(0, 0));
        assertEquals(0, code);
    }

    // Returns the first recorded request whose path matches exactly, or null. Tests use the null
    // to prove that no request was sent.
    private SignInServer.Request request(String path) {
        for (SignInServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    // Registers talToken for talId on the server, logs in with that token and fails the test on an
    // error callback. The returned tal_token from the response, not talToken, is what later calls
    // use as the session.
    private String signIn(String talToken, String talId) throws InterruptedException {
        server.addAccount(talToken, talId);
        Result<TalAccResp.TokenResp> result = new Result<>();
        TalAccApiFactory.getTalAccRequestApi().loginByToken(new TalAccReq.LoginByTokenReq(talToken), result);
        waitFor(() -> result.done);
        assertNull(result.error);
        return result.data.tal_token;
    }

    @Test
    public void initNeedsAClientId() {
        // This is the three-argument init overload; with an empty client id it returns -1 and
        // leaves the SDK not inited.
        assertEquals(-1, TalAccSdk.getInstance().init("", app, new TalAccSdkConfig()));
        assertFalse(TalAccSdk.getInstance().isInited());
    }

    @Test
    public void initFetchesTheServerConfigAsThisDevice() throws Exception {
        init();
        // The config arrives asynchronously; the wait ends once the fetched init entity lists this
        // app's package name.
        waitFor(() -> TalAccSdk.getInstance().getInitEntity().getPackages().contains(app.getPackageName()));
        SignInServer.Request r = request("/v1/app/config/init");
        assertNotNull(r);
        // The d-id header must equal TalDeviceSdk's device id, showing the request went out as
        // this device.
        assertEquals(TalDeviceSdk.getInstance().getTalDeviceId(), r.headers.get("d-id"));
        assertEquals("0", r.body.get("tourist_type"));
    }

    @Test
    public void aTokenSetUpOnTheServerSignsIn() throws Exception {
        init();
        String session = signIn("share-token-1", "10086");
        assertTrue(server.isSignedIn(session));
        // The login updates both sides: the server knows the session and the local session holds
        // the talId given to the server.
        assertEquals("10086", TalAccApiFactory.getTalAccSession().getTalId());
    }

    @Test
    public void anUnknownTokenIsRefused() throws Exception {
        init();
        Result<TalAccResp.TokenResp> result = new Result<>();
        TalAccApiFactory.getTalAccRequestApi().loginByToken(new TalAccReq.LoginByTokenReq("never-issued"), result);
        waitFor(() -> result.done);
        // An unknown token comes back as the server's ERR_TOKEN code, flagged as a business error,
        // with no data.
        assertEquals(SignInServer.ERR_TOKEN, result.error.getCode());
        assertTrue(result.error.isBusinessError());
        assertNull(result.data);
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheApp() throws Exception {
        init();
        String session = signIn("share-token-2", "20001");
        // Storing the session locally makes the local session report login status 1 and return
        // this token.
        TalAccSessionApiImp.getInstance().login(session);
        assertEquals(1, TalAccApiFactory.getTalAccSession().getLoginStatus());
        assertEquals(session, TalAccApiFactory.getTalAccSession().getToken());

        // logout(3) returns true at once; the server call completes later, so the test waits until
        // the server drops the session.
        assertTrue(TalAccApiFactory.getTalAccSession().logout(3));
        waitFor(() -> !server.isSignedIn(session));
        assertEquals(0, TalAccApiFactory.getTalAccSession().getLoginStatus());
        // The logout request carries the session as a tal_token cookie.
        assertEquals("tal_token=" + session, request("/v1/app/logout").headers.get("cookie"));
        // The loop ORs over every broadcast, since others may have been sent; one must have the
        // SDK's logout action and the type 3 passed to logout as its "type" extra.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean told = false;
        for (Intent i : sent) {
            told |= TalAccSdk.getInstance().getLogoutAction().equals(i.getAction()) && i.getIntExtra("type", 0) == 3;
        }
        assertTrue(told);
    }

    @Test
    public void cancellingAMergeReturnsTheServerResult() throws Exception {
        init();
        String session = signIn("share-token-3", "30003");
        Result<TalAccMergeResult> result = new Result<>();
        // Cancelling with type 2 for user 30003 gets status 1 and the code "merge-2-30003" back
        // from the server.
        new TalAccMergeBll().cancel(session, 2, result);
        waitFor(() -> result.done);
        assertNull(result.error);
        assertEquals(1, result.data.getStatus());
        assertEquals("merge-2-30003", result.data.getCode());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsTheUserOut() throws Exception {
        init();
        // The local session holds a token the server never issued. The server's ERR_SESSION reply
        // makes the SDK set the local login status back to 0.
        TalAccSessionApiImp.getInstance().login("stale-session");
        Result<TalAccMergeResult> result = new Result<>();
        new TalAccMergeBll().cancel("stale-session", 1, result);
        waitFor(() -> result.done);
        assertEquals(SignInServer.ERR_SESSION, result.error.getCode());
        assertEquals(0, TalAccApiFactory.getTalAccSession().getLoginStatus());
    }

    @Test
    public void anAuthCodeBindSendsTheLinksCodeToTheAuthCodeRoute() throws Exception {
        init();
        Result<TalAccResp.StringResp> result = new Result<>();
        // The code is read from the link's encrypted_data query parameter and posted as auth_code
        // to the auth/code route; the unbind route gets no request.
        new TalAccAuthorizationApiImp().sendAuthCodeBind(Uri.parse("app://auth?encrypted_data=code-7"), result);
        waitFor(() -> result.done);
        assertNull(request("/v1/app/login/auth/unbind"));
        assertEquals("code-7", request("/v1/app/login/auth/code").body.get("auth_code"));
    }

    @Test
    public void aBadAccountIsRefusedBeforeAnyRequest() throws Exception {
        init();
        TalAccReq.LoginByPwdReq req = new TalAccReq.LoginByPwdReq();
        // An empty account is refused synchronously: the error is already set right after the
        // call, with no waitFor, and nothing reaches /v1/app/login/pwd.
        req.account = "";
        req.pwd = "secret123";
        Result<TalAccResp.TokenResp> result = new Result<>();
        TalAccApiFactory.getTalAccRequestApi().loginByPassWord(null, req, 0, 0, result);
        assertNotNull(result.error);
        assertNull(request("/v1/app/login/pwd"));
    }

    @Test
    public void aCodeLoginWithoutACodeIsRefusedThroughTheCallback() throws Exception {
        init();
        Result<TalAccResp.TokenResp> result = new Result<>();
        // A null code is refused with 11007, also before the call returns, and no SMS login
        // request is made.
        TalAccApiFactory.getTalAccRequestApi().loginByCode(null, new TalAccReq.LoginByCodeReq("86", "13812345678", null), 0, 0, result);
        assertEquals(11007, result.error.getCode());
        assertNull(request("/v1/app/login/sms"));
    }

    @Test
    public void valuesOnlyInTheOldStoreAreMovedToTheNewOne() throws Exception {
        // the store is a process-wide singleton: an earlier test class's app may have made it
        java.lang.reflect.Field single = TalAccStoreUtil.class.getDeclaredField("talAccStoreUtil");
        single.setAccessible(true);
        single.set(null, null);
        // The value is written only through AppPreferences. After getSharedPrefUtil builds the
        // store, both it and a separately built TencentMMKVTalAccStoreUtil must return the value.
        new AppPreferences(app).put("sp_old_key", "from-tray");
        TalAccStoreUtil store = TalAccStoreUtil.getSharedPrefUtil(app);
        assertEquals("from-tray", store.getValue("sp_old_key", ""));
        assertEquals("from-tray", new com.garrora.user.fusion.util.TencentMMKVTalAccStoreUtil(app).getValue("sp_old_key", ""));
    }
}
