package com.evrirex.parentsmeeting.module.metalogin.activity;

import standin.api.ApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.XrsARouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login splash, reached by the path the launch screen starts, leads to the login screen the
 * way its login button does (LoginEnter.openLogin with isTourist 0). The splash screen itself is
 * not built here: its loading dialog's ProgressBar needs a framework drawable that Robolectric
 * cannot inflate from this build's framework resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginSplashActivityTest {

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    private Intent nextStarted(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theSplashPathOpensTheSplashAndItsLoginEntryOpensTheLoginScreen() {
        EvriRexRouter.startModule("/login/LoginSplash");
        Intent splash = nextStarted(Robolectric.buildActivity(FragmentActivity.class).get());
        assertEquals(LoginSplashActivity.class.getName(), splash.getComponent().getClassName());

        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, splash).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("isTourist", 0);
        LoginEnter.openLogin(screen, true, bundle);

        Intent login = nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("openHome", false));
        assertEquals(0, login.getIntExtra("isTourist", -1));
        assertEquals(AppConfig.START_LOGIN_SPLASH, login.getIntExtra(AppConfig.START_LOGIN_FROM_SPLASH, -1));
    }
}
