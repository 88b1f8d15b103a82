/*
 * Logs in through LoginProcessBll.realLogin with an auto-code, then checks what that login leaves
 * behind. getUserInfo must answer with the same user id and token, and a token the server never
 * issued must be refused by the server. The token backup file must land in the app's internal
 * cache. The ApiServer is started once per class by MetaApplicationTest.prepareStart and endStart
 * runs after each test, while every async result is awaited by polling as the main looper is
 * advanced.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbevio.meta.MetaApplicationTest;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/** After the business login, the user's info is fetched with the login's token. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class LoginProcessBllUserInfoTest {

    private static ApiServer server;
    private LoginProcessBll bll;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Before
    public void setUp() {
        // A debug build: hosts outside the release white list (here 127.0.0.1) pass hostname checks.
        AppConfig.isPulish = false;
        // Each test gets its own LoginProcessBll, so the login under test runs through a fresh
        // instance.
        bll = new LoginProcessBll(new LoginHttpManager(ContextManager.getContext()));
    }

    // Polls done for up to 15 seconds of wall time. Each round advances the main looper by 10 ms
    // so posted callbacks run, then sleeps 10 ms so background threads can progress. If done is
    // still false at the deadline, the assertion fails with what as its message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private void login(String code) throws InterruptedException {
        // A one-slot array serves as a writable holder, because the anonymous callback can only
        // capture effectively final locals; it stays null until either callback fires.
        String[] result = new String[1];
        bll.realLogin(code, "", new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String s) {
                result[0] = "failed " + s;
            }
        }, LoginProcessBll.ILoginType.AUTO_CODE_LOGIN);
        // Waiting for either outcome first means a failed login fails the next assertion, showing
        // its failure text instead of timing out.
        await("login", () -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    static class Result extends HttpCallBack {
        /**
         * Volatile because it is written in the HTTP callback and read by the polling loop, which
         * need not run on the same thread.
         */
        volatile String outcome;

        Result() {
            super(false);
        }

        @Override
        public void onPmSuccess(ResponseEntity responseEntity) {
            outcome = "success";
        }

        @Override
        public void onPmFailure(Throwable error, String msg) {
            outcome = "failure";
        }
    }

    @Test
    public void userInfoIsThatOfTheLoginsToken() throws Exception {
        login("acct-5.n1");
        // The token and user id are taken before getUserInfo, so the refreshed entity can be
        // compared with what the login stored.
        String token = UserBll.getInstance().getMyUserInfoEntity().getTalToken();
        String number = UserBll.getInstance().getMyUserInfoEntity().getUserId();
        assertNotNull(token);

        Result result = new Result();
        bll.getUserInfo(result);
        await("user info", () -> result.outcome != null);
        assertEquals("success", result.outcome);
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        assertEquals(number, user.getUserId());
        assertEquals(token, user.getTalToken());
    }

    @Test
    public void aTokenTheServerNeverIssuedIsRefused() throws Exception {
        login("acct-6.n1");
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        // Only the token is replaced, and the entity is saved so that getUserInfo sends a token
        // the server has no record of.
        user.setTalToken("never-issued");
        UserBll.getInstance().saveMyUserInfo(user);

        Result result = new Result();
        bll.getUserInfo(result);
        await("user info", () -> result.outcome != null);
        assertEquals("failure", result.outcome);
        // A nonzero count shows the failure came back from the server for a request that was
        // actually sent.
        assertTrue(server.count("/shrimp/mathat/user/info") > 0);
    }

    @Test
    public void theLoginsTokenIsBackedUpInTheAppsPrivateCache() throws Exception {
        // Nulls the static backup path before login, so a path kept from an earlier test in the
        // same JVM can't decide where this backup is written.
        ReflectionHelpers.setStaticField(BackUpTokenUtil.class, "filePath", null);
        login("acct-7.n1");
        File backup = new File(ContextManager.getApplication().getCacheDir(), "sqlExceptionBackup/backup");
        await("token backed up", backup::exists);
        // The backup must exist only in the internal cache; the same relative path under the
        // external cache must be absent.
        assertFalse(new File(ContextManager.getApplication().getExternalCacheDir(), "sqlExceptionBackup/backup").exists());
    }
}
