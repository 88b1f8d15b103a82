package com.evrirex.parentsmeeting.module.metalogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.main.StudentClawMainPageActivity;
import com.elbevio.studentclaw.main.StudentClawMainPageActivityTest;
import com.elbevio.studentclaw.main.StudentClawSessionTest;
import com.elbevio.studentclaw.profile.view.ProfileSetupActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.dialog.UbiqOneTouchLoginDialog;
import com.evrirex.parentsmeeting.module.metalogin.fragment.StudentIdLoginFragment;
import com.evrirex.parentsmeeting.module.metalogin.utils.BroadcastUtils;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/**
 * The login screens as a user meets them from the app's first start (launcher, its two agreements,
 * the login splash and its login button): a new user's SMS code login, the profile set-up and the
 * student home; the password login with a password set through its forgotten-password entry. The
 * app's start points the account SDK at the sign-in stand-in by its server setting (meta.server.account).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class LoginActivityTest {

    private static final String ACCOUNT_SERVER = AppConfig.SERVER_PROPERTY + ".account";
    private static final String BUSINESS_LOGIN = "/shrimp/mathat/user/login";
    private static ApiServer api;
    private static SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
        signIn = new SignInServer(AppSDkInfo.getLoginClientId());
        System.setProperty(ACCOUNT_SERVER, signIn.host());
    }

    @AfterClass
    public static void stopSignIn() {
        System.clearProperty(ACCOUNT_SERVER);
        signIn.close();
    }

    /** A first start on a test build (servers checked as a test build does); the account SDK not set up yet. */
    @Before
    public void firstStart() throws Exception {
        ShadowMMKV.reset();
        MainScreens.freshAccountSdk();
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
    }

    /** Launcher → 同意 → 是 (14 or older) → the login splash → its login button → the login screen. */
    private static LoginActivity loginScreen() throws Exception {
        return loginScreen(MainScreens.nextStarted(MainScreens.agreedFirstStart()));
    }

    /** The login splash started → its login button → the login screen. */
    private static LoginActivity loginScreen(Intent splashStarted) throws InterruptedException {
        LoginSplashActivity splash = MainScreens.open(LoginSplashActivity.class, splashStarted);
        MainScreens.tap(splash.findViewById(R.id.iv_splash_login));
        return MainScreens.open(LoginActivity.class, MainScreens.nextStarted(splash));
    }

    private static int count(String path) {
        int n = 0;
        for (SignInServer.Request r : signIn.requests()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** Asks for a code by the code row's button and types the code the phone received. */
    private static void typeSentCode(View codeRow, String sendPath) throws InterruptedException {
        int sent = count(sendPath);
        String before = signIn.lastSmsCode();
        MainScreens.tap(codeRow.findViewById(R.id.tv_get_authcode));
        MainScreens.await("code sent", () -> count(sendPath) > sent && !Objects.equals(before, signIn.lastSmsCode()));
        ((EditText) codeRow.findViewById(R.id.et_authcode)).setText(signIn.lastSmsCode());
    }

    /** The phone typed, the agreement ticked, the code sent to the phone typed, then 登录. */
    private static void logInByCode(LoginActivity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.phone_input_edit_text)).setText(phone);
        MainScreens.tap(login.findViewById(R.id.fast_login_agreement_btn));
        typeSentCode(login.findViewById(R.id.fast_login_auto_code), "/v1/app/login/sms/send");
        MainScreens.tap(login.findViewById(R.id.fast_login_btn));
    }

    /**
     * The student home started, as it shows on the screen (with the window's focus, which brings its corners in),
     * its privacy agreement read and agreed to where a first start shows it over the home.
     */
    private static StudentClawMainPageActivity home(Intent started) {
        assertEquals(StudentClawMainPageActivity.class.getName(), started.getComponent().getClassName());
        StudentClawMainPageActivity home = Robolectric.buildActivity(StudentClawMainPageActivity.class, started).setup()
                .windowFocusChanged(true).get();
        StudentClawMainPageActivityTest.agree(home);
        return home;
    }

    /** The dialog page the profile form opened under tag, once it shows. */
    private static View picker(Fragment form, String tag) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        MainScreens.await(tag, () -> (found[0] = form.getChildFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null);
        return found[0].getView();
    }

    /** The row of list that shows text, once it is listed. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        MainScreens.await(text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A new user's SMS code login: the business login calls the account new, the profile set-up opens;
     * nickname, grade and region chosen there (the textbooks follow), the profile is saved and the
     * student home opens with the user still signed in. Logged out from its mine page and in again with the same
     * phone, the user goes straight to the home, which shows the nickname and grade saved.
     */
    @Test
    public void aNewUserLogsInByCodeSetsUpTheProfileAndFindsItOnLoggingInAgain() throws Exception {
        LoginActivity login = loginScreen();
        // the code row's button and 登录 read their words and show on the screen
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tv_get_authcode)).getText().toString());
        assertEquals("登录", ((TextView) login.findViewById(R.id.fast_login_btn)).getText().toString());
        assertTrue(QuestionSampleActivityTest.within(login.findViewById(R.id.tv_get_authcode)));
        assertTrue(QuestionSampleActivityTest.within(login.findViewById(R.id.fast_login_btn)));
        int businessLogins = api.count(BUSINESS_LOGIN);
        logInByCode(login, "13600136000");

        ProfileSetupActivity setup = MainScreens.open(ProfileSetupActivity.class, MainScreens.nextStarted(login));
        assertEquals(businessLogins + 1, api.count(BUSINESS_LOGIN));
        Fragment form = setup.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertFalse(setup.findViewById(R.id.tv_confirm).isEnabled());

        MainScreens.tap(setup.findViewById(R.id.cl_nickname_item));
        View nickname = picker(form, "FillNickname");
        ((EditText) nickname.findViewById(R.id.etInput)).setText("小明");
        MainScreens.tap(nickname.findViewById(R.id.tvConfirm));

        MainScreens.await("grade picker", () -> {
            MainScreens.tap(setup.findViewById(R.id.cl_grade_item));
            idle();
            return form.getChildFragmentManager().findFragmentByTag("SelectGrade") != null;
        });
        View grades = picker(form, "SelectGrade");
        MainScreens.tap(((RecyclerView) grades.findViewById(R.id.rv_grades)).findViewHolderForAdapterPosition(3).itemView);
        MainScreens.tap(grades.findViewById(R.id.tv_confirm));

        MainScreens.tap(setup.findViewById(R.id.cl_region_item));
        View region = picker(form, "SelectCity");
        MainScreens.tap(row(region.findViewById(R.id.rv_province), "广东省"));
        MainScreens.tap(row(region.findViewById(R.id.rv_city), "广州市"));
        MainScreens.tap(row(region.findViewById(R.id.rv_district), "天河区"));

        View confirm = setup.findViewById(R.id.tv_confirm);
        MainScreens.await("form complete", confirm::isEnabled);
        MainScreens.tap(confirm);
        StudentClawMainPageActivity home = home(MainScreens.nextStarted(setup));
        assertTrue(setup.isFinishing());

        JSONObject saved = null;
        for (ApiServer.Received r : api.received()) {
            saved = "/shrimp/mathat/user/profile/save".equals(r.path) ? new JSONObject(r.body) : saved;
        }
        assertNotNull(saved);
        assertEquals("小明", saved.getString("nickname"));
        assertEquals(3, saved.getInt("gradeId"));
        assertEquals("440106", saved.getString("districtCode"));
        idle();
        assertTrue(AppBll.getInstance().isAlreadyLogin());
        assertFalse(home.isFinishing());

        login = loginScreen(StudentClawSessionTest.logOut(home));
        logInByCode(login, "13600136000");
        home = home(MainScreens.nextStarted(login));
        assertEquals("小明", ((TextView) home.findViewById(R.id.tv_nickname)).getText().toString());
        MainScreens.tap(home.findViewById(R.id.ll_top_left));
        idle();
        assertEquals("三年级", ((TextView) home.findViewById(R.id.tv_grade_value)).getText().toString());
    }

    /**
     * The account login (the one-touch login dialog's entry, which shows over the login screen where the
     * carrier offers one-touch login) shows the password login; its forgotten-password entry verifies the
     * phone and sets a password; a wrong password is refused, the one set signs in and opens the home.
     */
    @Test
    public void aPasswordSetThroughForgottenPasswordSignsInAndAWrongOneIsRefused() throws Exception {
        String phone = "13500135000";
        LoginActivity login = loginScreen();
        UbiqOneTouchLoginDialog oneTouch = new UbiqOneTouchLoginDialog(login, login, null, null);
        oneTouch.show();
        MainScreens.tap(oneTouch.findViewById(R.id.login_agreement_brn));
        MainScreens.tap(oneTouch.findViewById(R.id.gotoStudentIdLogin));
        idle();
        Fragment shown = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            shown = f.isVisible() ? f : shown;
        }
        assertTrue(String.valueOf(shown), shown instanceof StudentIdLoginFragment);
        View page = shown.getView();
        assertTrue(page.findViewById(R.id.pwd_login_agreement_brn).isSelected());

        ((EditText) page.findViewById(R.id.et_login_name)).setText(phone);
        MainScreens.tap(page.findViewById(R.id.tv_forget_pwd_btn));
        VerifyIdentityActivity verify = MainScreens.open(VerifyIdentityActivity.class, MainScreens.nextStarted(login));
        MainScreens.tap(verify.findViewById(R.id.fast_login_agreement_btn));
        typeSentCode(verify.findViewById(R.id.acl_verify_phone_code), "/v1/app/security/sms");
        MainScreens.tap(verify.findViewById(R.id.tv_verify_btn));
        ResetPwdActivity reset = MainScreens.open(ResetPwdActivity.class, MainScreens.nextStarted(verify));
        ((EditText) reset.findViewById(R.id.spv_reset_pwd).findViewById(R.id.et_login_type_pwd_number)).setText("abcd1234");
        MainScreens.tap(reset.findViewById(R.id.tv_reset_pwd_btn));
        MainScreens.await("password set", reset::isFinishing);

        EditText password = page.findViewById(R.id.spw_user_pwd).findViewById(R.id.et_login_type_pwd_number);
        int businessLogins = api.count(BUSINESS_LOGIN);
        password.setText("abcd12345");
        MainScreens.tap(page.findViewById(R.id.tv_login_btn));
        MainScreens.await("refused", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(businessLogins, api.count(BUSINESS_LOGIN));
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("abcd1234");
        MainScreens.tap(page.findViewById(R.id.tv_login_btn));
        home(MainScreens.nextStarted(login));
        assertEquals(businessLogins + 1, api.count(BUSINESS_LOGIN));
        assertTrue(AppBll.getInstance().isAlreadyLogin());
    }

    /**
     * The login broadcast that a business login sends to the app's processes closes the login splash left open under
     * the login screen (where asking for a code set up the account SDK and its login receiver).
     */
    @Test
    public void theLoginBroadcastClosesTheOpenLoginSplash() throws Exception {
        LoginSplashActivity splash = MainScreens.open(LoginSplashActivity.class, MainScreens.nextStarted(MainScreens.agreedFirstStart()));
        MainScreens.tap(splash.findViewById(R.id.iv_splash_login));
        LoginActivity login = MainScreens.open(LoginActivity.class, MainScreens.nextStarted(splash));
        ((EditText) login.findViewById(R.id.phone_input_edit_text)).setText("13400134000");
        MainScreens.tap(login.findViewById(R.id.fast_login_agreement_btn));
        typeSentCode(login.findViewById(R.id.fast_login_auto_code), "/v1/app/login/sms/send");
        assertFalse(splash.isFinishing());

        BroadcastUtils.sendLoginBroadcast(RuntimeEnvironment.getApplication());
        idle();
        assertTrue(splash.isFinishing());
    }

    /** A Taiwan phone, its country picked from the list beside the number: the code is sent to its calling code, 886. */
    @Test
    public void aTaiwanPhoneGetsItsCodeSentUnderTaiwansCallingCode() throws Exception {
        LoginActivity login = loginScreen();
        MainScreens.tap(login.findViewById(R.id.ll_phone_spinner));
        MainScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_country_4));
        assertEquals("+886", ((TextView) login.findViewById(R.id.phone_input_spinner)).getText().toString());
        ((EditText) login.findViewById(R.id.phone_input_edit_text)).setText("0912345678");
        MainScreens.tap(login.findViewById(R.id.fast_login_agreement_btn));
        typeSentCode(login.findViewById(R.id.fast_login_auto_code), "/v1/app/login/sms/send");
        SignInServer.Request sent = null;
        for (SignInServer.Request r : signIn.requests()) {
            sent = r.path.equals("/v1/app/login/sms/send") ? r : sent;
        }
        assertEquals("886", sent.body.get("phone_code"));
    }
}
