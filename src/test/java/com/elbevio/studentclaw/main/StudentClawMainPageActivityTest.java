package com.elbevio.studentclaw.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.elbevio.meta.MetaApplicationTest;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.modules.launch.login.LaunchActivity;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.device.utils.TalDeviceStoreUtil;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.manager.TalAccSessionApiImp;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.garrora.user.fusion.util.TalAccStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.signin.SignInServer;

/**
 * A logged-in user's start: the launcher routes to the student home, a screen of the manifest. The
 * home itself is not built here: its layouts hold PAG views, whose player needs PAG's native library,
 * and PAG's classes cannot be instrumented by Robolectric (their bytecode defeats its frame rewriting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class StudentClawMainPageActivityTest {

    private static final String CLIENT = "client-claw";
    private SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        MetaApplicationTest.prepareStart();
    }

    @After
    public void tearDown() {
        signIn.close();
        MetaApplicationTest.endStart();
    }

    /**
     * Consent and the session are stored before the start on a real device, so the start's account
     * task finds consent and sets the account SDK up; here they are stored after this test's app was
     * built, so the SDK is set up as that task does, at the sign-in stand-in.
     */
    @Before
    public void loggedInUser() throws Exception {
        ShadowMMKV.reset();
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(TalAccStoreUtil.class, "talAccStoreUtil", null);
        ReflectionHelpers.setStaticField(TalDeviceStoreUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(TalDeviceSdk.class, "instance", ReflectionHelpers.callConstructor(TalDeviceSdk.class));
        ReflectionHelpers.setStaticField(TalAccSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(TalAccSessionApiImp.class, "instance", null);
        ReflectionHelpers.setStaticField(TalHttpManager.class, "instance", null);
        for (String f : new String[]{"talAccRequestApi", "mTalAccQuickLogInApi", "talAccAfterLoginApi"}) {
            ReflectionHelpers.setStaticField(TalAccApiFactory.class, f, null);
        }
        signIn = new SignInServer(CLIENT);
        assertEquals(0, TalAccSdk.getInstance().init(CLIENT, RuntimeEnvironment.getApplication(),
                new TalAccSdkConfig().setHost(signIn.host()), new TalAccTouristConfig(0, 0)));
        ShareDataManager.getInstance().put("sp_has_privacy_show_click_2", 2, 2);
        ShareDataManager.getInstance().put("process_finish_tag_key", true, 2);
        ((TalAccSessionApiImp) TalAccApiFactory.getTalAccSession()).login("claw-session");
        assertTrue(AppBll.getInstance().isAlreadyLogin());
    }

    @Test
    public void aLoggedInStartOpensTheStudentHome() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launch);
        long end = System.currentTimeMillis() + 5000;
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(StudentClawMainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        ActivityInfo row = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        assertEquals(StudentClawMainPageActivity.class.getName(), row.name);
    }
}
