/*
 * Drives the verify-identity screen from its router path against a local sign-in server, with the
 * account SDK set up afresh for each test. Each test taps a button, waits for the matching request
 * to be logged by the server, and then checks the next screen or the request body. The
 * forgotten-password tests go on to ResetPwdActivity, and the change-phone test goes on to
 * BindingPhoneNumActivity. Request counts are taken before each action, so earlier requests in the
 * same test cannot satisfy a wait. Expected encrypted fields are built with the same shadow
 * encoding the SDK uses.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import standin.api.ApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.XrsARouter;
import com.evrirex.parentsmeeting.module.metalogin.R;

import org.json.JSONObject;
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
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.signin.SignInServer;

/**
 * Verifying the phone by SMS code on the verify-identity screen (opened by its router path), which
 * leads to setting a new password (forgotten password) or to binding a new phone (change phone),
 * against the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", application = BaseApplication.class, shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "com.garrora.user.fusion.util.JNISecurity"})
public class VerifyIdentityActivityTest {

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }
    // The same client id is given to the sign-in server and to the account SDK's init.
    private static final String CLIENT = "client-verify";
    private static final String PHONE = "13800138000";
    private SignInServer signIn;

    @Before
    public void setUp() throws Exception {
        // The build is marked as not published before anything reads the flag.
        AppConfig.isPulish = false;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        // Stored data and the account SDK are cleared before init, so each test starts with no
        // saved account and init can run again.
        ShadowMMKV.reset();
        MainScreens.freshAccountSdk();
        signIn = new SignInServer(CLIENT);
        // Init returns 0 on success here, and its host is the server started for this test.
        assertEquals(0, TalAccSdk.getInstance().init(CLIENT, app,
                new TalAccSdkConfig().setHost(signIn.host()), new TalAccTouristConfig(0, 0)));
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so each one is closed after its test.
        signIn.close();
    }

    // The loop polls for up to 20 seconds. Each round moves the main looper on by 10 ms and sleeps
    // 10 ms of real time, so responses from network threads can post back. A timeout fails with
    // the given label.
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    // Asks the activity's shadow first and then the application's, since a screen may be started
    // from either context. Each call removes the intent it returns. A null from skips straight to
    // the application.
    private static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("screen started", () -> (from != null && (next[0] = shadowOf(from).getNextStartedActivity()) != null)
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    // Fails early if the intent targets a different screen, then runs the activity through create,
    // start and resume.
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The verify screen as its router path (sub-module/module, registered without suffix) with JSON parameters opens it. */
    private static VerifyIdentityActivity openVerify(JSONObject param) throws Exception {
        // The router needs an activity to start from, so a plain FragmentActivity is built for it.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartPath.start(from, "fusionlogin/verifyIdentity", param.toString());
        return build(VerifyIdentityActivity.class, nextStarted(from));
    }

    /** A field as the account SDK sends it (encrypted by its security library, here the shadow's test key). */
    private static String sealed(String plain) {
        // Encodes plain text the way the shadow does for the SDK, so a request field can be
        // compared as a string.
        return new String(ReflectionHelpers.<byte[]>callStaticMethod(ShadowJNISecurity.class, "aesEncode",
                ReflectionHelpers.ClassParameter.from(String.class, plain), ReflectionHelpers.ClassParameter.from(String.class, null)));
    }

    // Scans every logged request and keeps the latest match. It returns null if the path was never
    // hit.
    private SignInServer.Request last(String path) {
        SignInServer.Request found = null;
        for (SignInServer.Request r : signIn.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    private int count(String path) {
        int n = 0;
        for (SignInServer.Request r : signIn.requests()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** Asks for a code, waits for it and types it. */
    private void typeSentCode(Activity screen, int codeLayout) throws InterruptedException {
        // The count taken before the tap means only a new SMS request ends the wait.
        int sent = count("/v1/app/security/sms");
        MainScreens.tap(screen.findViewById(codeLayout).findViewById(R.id.tv_get_authcode));
        waitFor("code sent", () -> count("/v1/app/security/sms") > sent && signIn.lastSmsCode() != null);
        String code = signIn.lastSmsCode();
        ((EditText) screen.findViewById(codeLayout).findViewById(R.id.et_authcode)).setText(code);
    }

    @Test
    public void aForgottenPasswordIsResetAfterThePhoneIsVerified() throws Exception {
        VerifyIdentityActivity verify = openVerify(new JSONObject().put("from", 6).put("phoneNum", PHONE));
        MainScreens.tap(verify.findViewById(R.id.fast_login_agreement_btn));
        typeSentCode(verify, R.id.acl_verify_phone_code);
        // The SMS request's use field is checked for each flow: "4" here, "5" for change phone and
        // "7" for the new phone.
        assertEquals("4", last("/v1/app/security/sms").body.get("use"));
        assertTrue(verify.findViewById(R.id.tv_verify_btn).isEnabled());

        MainScreens.tap(verify.findViewById(R.id.tv_verify_btn));
        Intent reset = nextStarted(verify);
        // The phone number and from are passed on to the reset screen, together with the keyTag
        // that is later sent as the request's tag.
        assertEquals(PHONE, reset.getStringExtra("phoneNumber"));
        assertEquals(6, reset.getIntExtra("from", 0));
        assertNotNull(reset.getStringExtra("keyTag"));

        ResetPwdActivity resetScreen = build(ResetPwdActivity.class, reset);
        EditText pwd = resetScreen.findViewById(R.id.spv_reset_pwd).findViewById(R.id.et_login_type_pwd_number);
        // Seven characters keep the reset button disabled, and eight characters enable it.
        pwd.setText("abcd123");
        assertFalse(resetScreen.findViewById(R.id.tv_reset_pwd_btn).isEnabled());
        pwd.setText("abcd1234");
        MainScreens.tap(resetScreen.findViewById(R.id.tv_reset_pwd_btn));
        waitFor("password set", resetScreen::isFinishing);

        SignInServer.Request set = last("/v1/app/security/password/set");
        assertEquals(sealed("abcd1234"), set.body.get("password"));
        assertEquals(sealed(PHONE), set.body.get("phone"));
        assertEquals(reset.getStringExtra("keyTag"), set.body.get("tag"));
        assertEquals("1", set.body.get("type"));
        // The result is passed back to the verify screen by hand, because the two screens were
        // built separately. The verify screen finishes when it gets result code 9.
        assertEquals(9, shadowOf(resetScreen).getResultCode());
        shadowOf(verify).receiveResult(reset, 9, shadowOf(resetScreen).getResultIntent());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aChangedPhoneIsBoundAfterTheOldOneIsVerified() throws Exception {
        VerifyIdentityActivity verify = openVerify(new JSONObject().put("from", 2)
                .put("phoneNum", PHONE).put("hidePhone", "138****8000"));
        // When hidePhone is given, the phone input is hidden and only the code row is shown.
        assertEquals(android.view.View.GONE, verify.findViewById(R.id.pie_verify_phone_num).getVisibility());
        typeSentCode(verify, R.id.acl_verify_phone_code);
        assertEquals("5", last("/v1/app/security/sms").body.get("use"));
        MainScreens.tap(verify.findViewById(R.id.tv_verify_btn));
        Intent binding = nextStarted(verify);

        BindingPhoneNumActivity bind = build(BindingPhoneNumActivity.class, binding);
        ((EditText) bind.findViewById(R.id.pie_binding_phone_num).findViewById(R.id.phone_input_edit_text)).setText("13900139000");
        typeSentCode(bind, R.id.acl_binding_phone_code);
        assertEquals("7", last("/v1/app/security/sms").body.get("use"));
        MainScreens.tap(bind.findViewById(R.id.tv_binding_phone_num_btn));
        waitFor("phone changed", bind::isFinishing);

        // The update request carries the new phone encoded and the tag from the binding intent.
        SignInServer.Request update = last("/v1/app/security/cellphone/update");
        assertEquals(sealed("13900139000"), update.body.get("phone"));
        assertEquals(binding.getStringExtra("keyTag"), update.body.get("tag"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void withoutTheAgreementOrWithAWrongCodeNoNewPasswordScreenOpens() throws Exception {
        VerifyIdentityActivity verify = openVerify(new JSONObject().put("from", 6).put("phoneNum", PHONE));
        // The agreement has not been ticked yet, so the verify tap below must not send a check
        // request.
        typeSentCode(verify, R.id.acl_verify_phone_code);
        String code = signIn.lastSmsCode();
        MainScreens.tap(verify.findViewById(R.id.tv_verify_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("/v1/app/security/cellphone/check"));

        MainScreens.tap(verify.findViewById(R.id.fast_login_agreement_btn));
        ((EditText) verify.findViewById(R.id.et_authcode)).setText("000000".equals(code) ? "111111" : "000000");
        MainScreens.tap(verify.findViewById(R.id.tv_verify_btn));
        waitFor("checked", () -> count("/v1/app/security/cellphone/check") == 1);
        // The short sleep lets the check response arrive on its thread before the looper is idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void aPasswordWithChineseOrOfOneKindOnlyIsNotSentAndAnUnverifiedOneIsRefused() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The reset screen is opened directly with a tag that no check produced, so the server has
        // no verified phone for it.
        ResetPwdActivity.openResetPwdActivity(from, "86", PHONE, "no-tag", 6);
        ResetPwdActivity reset = build(ResetPwdActivity.class, nextStarted(from));
        EditText pwd = reset.findViewById(R.id.spv_reset_pwd).findViewById(R.id.et_login_type_pwd_number);
        // A password that contains Chinese characters is stopped before any request, so no notice
        // request is sent.
        pwd.setText("abcd1234密码");
        MainScreens.tap(reset.findViewById(R.id.tv_reset_pwd_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("/v1/app/config/notice"));

        // A password of letters only leads to a notice request but never to a password-set
        // request.
        pwd.setText("abcdefgh");
        MainScreens.tap(reset.findViewById(R.id.tv_reset_pwd_btn));
        waitFor("notice asked", () -> count("/v1/app/config/notice") == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("/v1/app/security/password/set"));

        // a tag no check gave is refused by the server: the screen stays
        pwd.setText("abcd1234");
        // A valid password is sent, but the server refuses the unknown tag, so the screen does not
        // finish.
        MainScreens.tap(reset.findViewById(R.id.tv_reset_pwd_btn));
        waitFor("password sent", () -> count("/v1/app/security/password/set") == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reset.isFinishing());
    }
}
