package com.elbevio.studentclaw.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.alibaba.idst.nui.NativeNui;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.meta.R;
import com.elbevio.studentclaw.mine.view.MineHomeFragment;
import com.elbevio.ubiqask.modules.basechat.config.AliAsrConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.metalogin.activity.LoginSplashActivity;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.ShadowJNISecurity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The student home of a user who logged in on an earlier start: the account session and the business login's
 * jwt are kept, consent was given. The speech engine gets the recognition token the server issued for the
 * session; logging out from the mine page goes back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class StudentClawSessionTest {

    private static final String TOKEN = "/shrimp/aliyun/getToken";
    private static ApiServer api;
    private StudentClawMainPageActivity home;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    /** Signed in, then the business login (code "account.nonce") that gives the user its jwt, as the start after a login has it. */
    @Before
    public void homeOfALoggedInUser() throws Exception {
        StudentClawMainPageActivityTest.signInUser(api, "claw-user.n1");
        String[] result = new String[1];
        new LoginProcessBll(new LoginHttpManager(ContextManager.getContext())).realLogin("claw-s7.n1", "",
                new LoginProcessCallback<String, String>() {
                    @Override
                    public void onSuccess(String s) {
                        result[0] = "ok";
                    }

                    @Override
                    public void onFailure(String s) {
                        result[0] = "failed " + s;
                    }
                }, LoginProcessBll.ILoginType.AUTO_CODE_LOGIN);
        await("business login", () -> result[0] != null);
        assertEquals("ok", result[0]);
        assertFalse(UserBll.getInstance().getTalToken().isEmpty());
        AskAppConfig.getInstance().setAliAsrConfigBean(null);
        home = Robolectric.buildActivity(StudentClawMainPageActivity.class, StudentClawMainPageActivityTest.startToHome())
                .setup().windowFocusChanged(true).get();
        StudentClawMainPageActivityTest.agree(home);
    }

    @After
    public void tearDown() {
        NativeNui.hear(null);
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The home fetches the recognition token when it shows; a question spoken afterwards starts the speech
     * engine with that token and app key, still valid, so no second fetch is made.
     */
    @Test
    public void theSpeechEngineStartsWithTheTokenTheServerIssuedForTheSession() throws Exception {
        await("token fetched", () -> AskAppConfig.getInstance().getAliAsrConfigBean() != null);
        AliAsrConfigBean issued = AskAppConfig.getInstance().getAliAsrConfigBean();
        assertEquals(32, issued.getToken().length());
        assertTrue(issued.getExpireTime() > System.currentTimeMillis() / 1000 + 3600);
        int fetches = api.count(TOKEN);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeNui.hear("5+6等于几？");
        View talk = home.findViewById(R.id.iv_asr_voice);
        MainScreens.press(talk);
        TextView heard = home.findViewById(R.id.tvAsrSubtitle);
        await("question heard", () -> heard.isShown() && "5+6等于几？".contentEquals(heard.getText()));

        JSONObject engine = new JSONObject(NativeNui.initParams());
        assertEquals(issued.getToken(), engine.getString("token"));
        assertEquals(issued.getAppKey(), engine.getString("app_key"));
        assertEquals(fetches, api.count(TOKEN));
    }

    /** Logout from the mine page, once confirmed, ends the session, opens the login screen and closes the home. */
    @Test
    public void logoutFromTheMinePageClearsTheUserAndOpensTheLoginScreen() throws Exception {
        // registered by the start's account task once consent is given, as the session above was set up
        TalAccSdk.getInstance().registLogoutBroadcast(new LogOutBroadcast(), Context.RECEIVER_EXPORTED);
        ShadowLooper.idleMainLooper();
        logOut(home);
        assertFalse(AppBll.getInstance().isAlreadyLogin());
        await("home closed", () -> home.isFinishing());
    }

    /** The home's mine page → 退出登录 → confirmed: the login screen the app then starts. */
    public static Intent logOut(StudentClawMainPageActivity home) throws Exception {
        MainScreens.tap(home.findViewById(R.id.ll_top_left));
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_popup) instanceof MineHomeFragment);

        MainScreens.tap(home.findViewById(R.id.ll_logout_item));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        View verify = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify) != null) {
                verify = shown.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify);
            }
        }
        assertNotNull("logout not asked", verify);
        assertTrue(AppBll.getInstance().isAlreadyLogin());
        MainScreens.tap(verify);

        Intent[] loginOpened = new Intent[1];
        await("login screen opened", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            loginOpened[0] = next != null && next.getComponent() != null
                    && LoginSplashActivity.class.getName().equals(next.getComponent().getClassName()) ? next : loginOpened[0];
            return loginOpened[0] != null;
        });
        return loginOpened[0];
    }
}
