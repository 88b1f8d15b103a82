package com.elbevio.ubiqask.modules.main.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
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

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** Account security as the settings screen opens it (its first row): a phone-login user deletes the account after confirming. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AccountSecurityActivityTest {

    private static final String DESTROY = "/api/mathat/user/destroy";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void deletingThePhoneAccountAsksFirstThenSignsOutAndCloses() throws Exception {
        MainScreens.login(server, "secure-1.n1");
        AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle()));
        ShadowLooper.idleMainLooper();
        ViewGroup first = settings.findViewById(R.id.ll_group_first);
        assertEquals("账号安全", ((TextView) first.getChildAt(0).findViewById(R.id.tv_setting_title)).getText().toString());
        first.getChildAt(0).performClick();
        AccountSecurityActivity security = MainScreens.open(AccountSecurityActivity.class, MainScreens.nextStarted(settings));
        ShadowLooper.idleMainLooper();
        assertEquals("注销手机账号", ((TextView) security.findViewById(R.id.tvBindPhoneNumDesc)).getText().toString());
        int before = server.count(DESTROY);

        security.findViewById(R.id.tvUnbindPhoneNum).performClick();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(before, server.count(DESTROY));
        confirm.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify).performClick();
        MainScreens.await("signed out", () -> !AppBll.getInstance().isAlreadyLogin());

        assertEquals(before + 1, server.count(DESTROY));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        MainScreens.await("closed", security::isFinishing);
        assertFalse(settings.isDestroyed());
    }
}
