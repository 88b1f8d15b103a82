/*
 * Robolectric tests that reach the account security page from the settings screen, with the app
 * pointed at a local ApiServer or a SignInServer. Each test logs in, opens settings by its route
 * and goes through securityPage. It then checks the views and, for destroy, how many requests the
 * server received. The server is shared by the whole class and set once in pointServersHere;
 * endStart runs after every test.
 */
package com.elbevio.ubiqask.modules.main.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.module.metalogin.activity.BindAccountActivity;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/**
 * Account security as the settings screen opens it (its first row): a phone-login user deletes the account after
 * confirming, or binds a student number.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AccountSecurityActivityTest {

    // Counted on the shared server to show the delete request goes out exactly once, and only
    // after confirming.
    private static final String DESTROY = "/api/mathat/user/destroy";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Runs once per class, so every test's requests land on this same server and its counts
        // carry over between tests.
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Runs after every test, pairing each run with the class-wide prepareStart.
        MetaApplicationTest.endStart();
    }

    /** The account security page the settings screen opens by its first row, 账号安全. */
    public static AccountSecurityActivity securityPage(AskSettingActivity settings) throws Exception {
        // Lets pending main-thread work fill the settings rows before they are read.
        ShadowLooper.idleMainLooper();
        ViewGroup first = settings.findViewById(R.id.ll_group_first);
        // Fails here if the first row is not account security, rather than tapping a different
        // row.
        assertEquals("账号安全", ((TextView) first.getChildAt(0).findViewById(R.id.tv_setting_title)).getText().toString());
        MainScreens.tap(first.getChildAt(0));
        // Builds the page from what the tap started, as returned by nextStarted.
        AccountSecurityActivity security = MainScreens.open(AccountSecurityActivity.class, MainScreens.nextStarted(settings));
        // The bind test calls this method again after binding, so each call yields a new page that
        // reflects the current account state.
        ShadowLooper.idleMainLooper();
        return security;
    }

    @Test
    public void deletingThePhoneAccountAsksFirstThenSignsOutAndCloses() throws Exception {
        MainScreens.login(server, "secure-1.n1");
        AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle()));
        AccountSecurityActivity security = securityPage(settings);
        assertEquals("注销手机账号", ((TextView) security.findViewById(R.id.tvBindPhoneNumDesc)).getText().toString());
        // A baseline rather than zero, because the shared server may have counted destroy calls
        // from other tests.
        int before = server.count(DESTROY);

        MainScreens.tap(security.findViewById(R.id.tvUnbindPhoneNum));
        // Advances the main looper 150 ms so the confirmation dialog can appear.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // No destroy request has been sent while the dialog is only showing.
        assertEquals(before, server.count(DESTROY));
        MainScreens.tap(confirm.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        // Polls because sign-out completes after the request returns, not within the tap.
        MainScreens.await("signed out", () -> !AppBll.getInstance().isAlreadyLogin());

        assertEquals(before + 1, server.count(DESTROY));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        MainScreens.await("closed", security::isFinishing);
        // Only the security page closes; the settings screen under it stays alive.
        assertFalse(settings.isDestroyed());
    }

    /** The settings' 账号安全 shows the phone the student signed in with, masked as the account server has it. */
    @Test
    public void accountSecurityShowsThePhoneSignedInWith() throws Exception {
        // Try-with-resources closes the sign-in server when the test ends, even on failure.
        try (SignInServer signIn = new SignInServer("client-main")) {
            MainScreens.login(signIn, "13800138000");
            AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                    MainScreens.route("/live/setting/xesmodule", new Bundle()));
            TextView row = ((ViewGroup) settings.findViewById(R.id.ll_group_first)).getChildAt(0).findViewById(R.id.tv_setting_name);
            // The row text arrives after the screen opens, so the test waits for it. 13800138000
            // is masked to its first three and last four digits.
            MainScreens.await("phone on the row", () -> "138****8000".contentEquals(row.getText()));
            AccountSecurityActivity security = securityPage(settings);
            assertEquals("138****8000", ((TextView) security.findViewById(R.id.tvUnbindPhoneNum)).getText().toString());
        }
    }

    /**
     * 绑定学号 opens the binding of a student number with its password; once it is bound, the page shows the number
     * and no longer offers to bind one.
     */
    @Test
    public void aStudentNumberBoundIsShownInPlaceOfItsBindButton() throws Exception {
        // A fresh random account on the shared server, so no student number is already bound and
        // the bind button shows.
        MainScreens.login(server, "secure-" + UUID.randomUUID() + ".n1");
        AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle()));
        AccountSecurityActivity security = securityPage(settings);
        assertTrue(security.findViewById(R.id.tvBindStudentIdNum).isShown());
        MainScreens.tap(security.findViewById(R.id.tvBindStudentIdNum));
        BindAccountActivity bind = MainScreens.open(BindAccountActivity.class, MainScreens.nextStarted(security));
        // An eight-digit number from 20000000 to 29999999, random so repeated runs do not bind the
        // same number.
        String number = String.valueOf(20_000_000 + new Random().nextInt(10_000_000));
        ((EditText) bind.findViewById(R.id.et_login_name)).setText(number);
        ((EditText) bind.findViewById(R.id.spw_user_pwd).findViewById(R.id.et_login_type_pwd_number)).setText("abcd1234");
        MainScreens.tap(bind.findViewById(R.id.fast_login_btn));
        // The bind screen finishing is taken as the sign that binding succeeded.
        MainScreens.await("bound", bind::isFinishing);

        // Opens a new security page from the same settings screen to read the state after binding.
        AccountSecurityActivity again = securityPage(settings);
        assertFalse(again.findViewById(R.id.tvBindStudentIdNum).isShown());
        assertEquals(number, ((TextView) again.findViewById(R.id.tvUnbindStudentNum)).getText().toString());
    }
}
