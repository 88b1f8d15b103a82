/*
 * Drives FastLoginPersenterImpl as the login page would: getAutoCode asks the account SDK's
 * sign-in server for an SMS code, and loginByCode signs in with it. A business login at the
 * ApiServer follows, after which the router starts profile set-up or the home page. Page records
 * each view callback as a short string, and tests wait for that list to grow and then read its
 * entries. setUp resets storage, re-initialises the account SDK against a new SignInServer and
 * rebinds the router to this test's application before building the presenter; tearDown closes the
 * sign-in server.
 */
package com.evrirex.parentsmeeting.module.metalogin.persenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.elbevio.studentclaw.main.StudentClawMainPageActivity;
import com.elbevio.studentclaw.profile.view.ProfileSetupActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.XrsARouter;
import com.evrirex.parentsmeeting.module.metalogin.view.FastLoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/**
 * Phone number and SMS code login as the login page drives it: the code is sent and checked by the
 * sign-in stand-in, the account's login code then signs in at the business stand-in, and the user
 * goes on to profile set-up (a new account) or the home page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = BaseApplication.class, shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "com.garrora.user.fusion.util.JNISecurity"})
public class FastLoginPersenterImplTest {
    // The same client id is given to the SignInServer and to TalAccSdk.init.
    private static final String CLIENT = "client-login";

    /** What the login page is told. */
    static class Page implements FastLoginView {
        /**
         * An ordered log of view calls; sms failures, errors and warnings carry their state code,
         * so assertions can compare exact strings such as "sms failed 11003".
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void loginSuccess(String area) {
            events.add("success");
        }

        @Override
        public void loginFailure(String errMessage) {
            events.add("failure " + errMessage);
        }

        @Override
        public void loginErrorOrWarning(int state, String desc) {
            events.add("error " + state);
        }

        @Override
        public void loginErrorOrWarning(int state, String title, String desc, String msg, String areaKey) {
            events.add("warning " + state);
        }

        @Override
        public void sendSmsSuccess() {
            events.add("sms sent");
        }

        @Override
        public void showToast(String msg) {
        }

        @Override
        public void sendSmsFailure(int state, String desc) {
            events.add("sms failed " + state);
        }

        @Override
        public void finish() {
        }

        @Override
        public void onPageResume() {
        }
    }

    private SignInServer signIn;
    // Static because it is obtained once for the class, while signIn is recreated for every test.
    private static ApiServer api;
    private Application app;
    private Activity activity;
    private Page page;
    private FastLoginPersenterImpl presenter;

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        // the app's API host setting, read when the app's config is first loaded
        api = ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.isPulish = false;
        app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        // The MMKV init task runs before ShadowMMKV.reset, so the reset acts on storage that is
        // already initialised.
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        ShadowMMKV.reset();
        MainScreens.freshAccountSdk();
        signIn = new SignInServer(CLIENT);
        // the app's account SDK pointed at the sign-in stand-in through its host setting
        assertEquals(0, TalAccSdk.getInstance().init(CLIENT, app,
                new TalAccSdkConfig().setHost(signIn.host()), new TalAccTouristConfig(0, 0)));
        // hasInit keeps the router from being initialised a second time by later tests in the same
        // JVM.
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        // the router keeps the first application it was given; each test has its own
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // A set-up FragmentActivity hosts the presenter, and started screens are looked for on it
        // first.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new Page();
        presenter = new FastLoginPersenterImpl(activity, page);
    }

    @After
    public void tearDown() {
        signIn.close();
    }

    // Throws AssertionError once 15 seconds of wall time have passed; each round idles the main
    // looper 10 ms and sleeps 10 ms so background work can finish.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The next screen started (the router may hand it over through the main looper). */
    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // A started screen can be recorded on the activity or on the application, so both are
            // checked in every round.
            next[0] = shadowOf(activity).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(app).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Sends a code to the phone and logs in with what arrived; returns the page's last event. */
    private String login(String phone) throws InterruptedException {
        // Cleared so that the sizes waited on below count only this login's events.
        page.events.clear();
        presenter.getAutoCode("86", phone);
        waitFor(() -> page.events.contains("sms sent"));
        // lastSmsCode is the code the sign-in server issued for the request just made.
        presenter.loginByCode("CN", "86", phone, signIn.lastSmsCode(), null, false);
        // The event after "sms sent" is the login's outcome, whether success, failure, error or
        // warning.
        waitFor(() -> page.events.size() > 1);
        return page.events.get(page.events.size() - 1);
    }

    @Test
    public void smsCodeLoginSignsInAndANewAccountGoesToProfileSetUp() throws Exception {
        // The first login of this number, so the account is new and profile set-up is expected to
        // follow.
        assertEquals("success", login("13800138000"));

        String talId = TalAccApiFactory.getTalAccSession().getTalId();
        assertNotNull(talId);
        // Picks the last business login request received. Its code must begin with the SDK
        // session's talId and a dot: for a talId "abc", a code such as "abc.x".
        ApiServer.Received sent = api.received().stream().filter(r -> r.path.equals("/shrimp/mathat/user/login"))
                .reduce((a, b) -> b).get();
        assertTrue(sent.body, new org.json.JSONObject(sent.body).getString("code").startsWith(talId + "."));
        assertFalse(UserBll.getInstance().getMyUserInfoEntity().getTalToken().isEmpty());
        Intent next = nextStarted();
        assertEquals(ProfileSetupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("toMain", false));
    }

    @Test
    public void aKnownAccountGoesStraightHome() throws Exception {
        // The first login makes the account known, and its started screen is taken off so that the
        // next nextStarted sees only the second login's screen.
        assertEquals("success", login("13900139000"));
        nextStarted();
        assertEquals("success", login("13900139000"));
        assertEquals(StudentClawMainPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyOrMalformedPhoneNumbersAreRefusedBeforeAnyRequest() throws Exception {
        // Three refusals are expected in this order: an empty number, an 11-digit number starting
        // 128, and a ten-digit number.
        presenter.getAutoCode("86", "");
        // Each call waits for its own event before the next starts, so the list order matches the
        // call order.
        waitFor(() -> !page.events.isEmpty());
        presenter.getAutoCode("86", "12800138000");
        waitFor(() -> page.events.size() > 1);
        presenter.getAutoCode("86", "1380013800");
        waitFor(() -> page.events.size() > 2);
        assertEquals(List.of("sms failed 11002", "sms failed 11003", "sms failed 11003"), page.events);
        // No request to an SMS login path may have reached the sign-in server.
        for (SignInServer.Request r : signIn.requests()) {
            assertTrue(r.path, !r.path.startsWith("/v1/app/login/sms"));
        }
    }

    @Test
    public void aCodeOfTheWrongFormIsRefusedAndAWrongCodeByTheServer() throws Exception {
        // Business logins are counted beforehand, because neither refused code may add to the
        // count.
        int businessLogins = api.count("/shrimp/mathat/user/login");
        presenter.getAutoCode("86", "13700137000");
        waitFor(() -> page.events.contains("sms sent"));
        String sent = signIn.lastSmsCode();

        // A five-digit code exercises the format check, and the next step checks a six-digit code
        // against the server.
        presenter.loginByCode("CN", "86", "13700137000", "12345", null, false);
        waitFor(() -> page.events.size() > 1);
        assertEquals("error 11007", page.events.get(1));

        // Picks a six-digit code certain to differ from the one sent: "111111" if the sent code
        // happens to be "000000", otherwise "000000".
        String wrong = sent.equals("000000") ? "111111" : "000000";
        presenter.loginByCode("CN", "86", "13700137000", wrong, null, false);
        waitFor(() -> page.events.size() > 2);
        assertEquals("error " + SignInServer.ERR_SMS_CODE, page.events.get(2));
        // Neither bad code may lead to a business login.
        assertEquals(businessLogins, api.count("/shrimp/mathat/user/login"));
    }
}
