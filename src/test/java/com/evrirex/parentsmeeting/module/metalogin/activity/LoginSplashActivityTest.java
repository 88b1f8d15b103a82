/*
 * Prepares the application context, MMKV storage and router the way an app start would, then opens
 * the login splash by its router path and taps its login button. The test checks only the intent
 * that tap starts: it must target the login screen and carry the extras for opening the home, a
 * non-tourist start and a start from the splash.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import standin.api.ApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.XrsARouter;
import com.evrirex.parentsmeeting.module.metalogin.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login splash, reached by the path the launch screen starts, leads to the login screen by its
 * login button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginSplashActivityTest {

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        // The context and task dispatcher get this test's application before the MMKV task runs,
        // because that task runs on what they were given.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        // The router's init flag is static, so it is set up once and later tests reuse it.
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        // The router's launcher navigates with this static context, so it is pointed at the
        // current test's application.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    @Test
    public void theSplashPathOpensTheSplashAndItsLoginButtonOpensTheLoginScreen() throws Exception {
        LoginSplashActivity splash = MainScreens.open(LoginSplashActivity.class, MainScreens.route("/login/LoginSplash", null));
        assertTrue(QuestionSampleActivityTest.within(splash.findViewById(R.id.iv_splash_login)));
        MainScreens.tap(splash.findViewById(R.id.iv_splash_login));

        Intent login = MainScreens.nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The defaults differ from the expected values, so a missing extra fails the check; for
        // example, an absent isTourist reads as -1, not 0.
        assertTrue(login.getBooleanExtra("openHome", false));
        assertEquals(0, login.getIntExtra("isTourist", -1));
        assertEquals(AppConfig.START_LOGIN_SPLASH, login.getIntExtra(AppConfig.START_LOGIN_FROM_SPLASH, -1));
    }
}
