package com.elbevio.ubiqask.modules.main.home.teacherexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;
import standin.api.Banner8Answers;

/** The school-transfer notice the home opens when the user's school info says the account was moved. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class TeacherExitActivityTest {

    private static final String SEEN = "/api/mathat/sch/teacher/updateTeacherTransferFlag";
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
    public void aMovedAccountGetsTheNoticeOnTheHomeWhichWithoutWeChatStaysAndOnCloseIsReportedSeen() throws Exception {
        // home screens of earlier tests stay subscribed to the app's event bus and would take the notice's event
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        MainScreens.login(server, "transfer-1.n1");
        Banner8Answers.transferSchool(UserBll.getInstance().getTalToken());
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        TeacherExitActivity notice = MainScreens.open(TeacherExitActivity.class,
                AccountContentDetailFragmentTest.started(main, TeacherExitActivity.class));
        assertTrue(((TextView) notice.findViewById(R.id.tvContent)).getText().toString().startsWith("老师您好～"));
        int seen = server.count(SEEN);

        notice.findViewById(R.id.tvJumpTeacherApp).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请安装微信后尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());

        notice.findViewById(R.id.tvClose).performClick();
        assertTrue(notice.isFinishing());
        MainScreens.await("notice reported seen", () -> server.count(SEEN) == seen + 1);
    }
}
