/*
 * Checks the school-transfer notice end to end. The account is marked moved on the local ApiServer
 * before the home opens, so the home starts TeacherExitActivity, and the test then exercises the
 * notice's text, jump button and close button. Progress is measured by how many requests reached
 * the seen-flag path and the user-info path, each read before an action and compared after it. The
 * pending field links the test to its teardown: it is true from marking the account until the
 * close has been reported. While it is true, the teardown reports the notice seen itself, and
 * endStart then always hands back the start state.
 */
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
import com.evrirex.common.event.RefreshUserEvent;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    private static final String USER_INFO = "/api/mathat/user/info";
    private static ApiServer server;
    // True only between marking the account moved and seeing the close reported; the teardown
    // reads it.
    private boolean pending;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    /** A test stopped before the notice reported itself seen reports it the app's way, so no flag outlives it. */
    @After
    public void leaveNoPendingNotice() throws Exception {
        try {
            if (pending) {
                // Counted before the call, so the await waits for a new request rather than one
                // already made.
                int seen = server.count(SEEN);
                new TeacherExitViewModel().updateHintFlag();
                MainScreens.await("notice reported seen", () -> server.count(SEEN) > seen);
            }
        } finally {
            // In finally, so the start state is handed back even when the await above fails.
            MetaApplicationTest.endStart();
        }
    }

    @Test
    public void aMovedAccountGetsTheNoticeOnTheHomeWhichWithoutWeChatStaysAndOnCloseIsReportedSeen() throws Exception {
        // signed in and moved before the home starts: the user fetch the home makes on creating sees the flag
        MainScreens.login(server, "transfer-1.n1");
        // Done after login, since it needs the session token, and before the home opens, since the
        // home's user fetch on creation is what sees the flag.
        Banner8Answers.transferSchool(UserBll.getInstance().getTalToken());
        pending = true;
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        TeacherExitActivity notice = MainScreens.open(TeacherExitActivity.class,
                AccountContentDetailFragmentTest.started(main, TeacherExitActivity.class));
        assertEquals("老师您好～\n\n您的账号已迁移至星河学堂老师版，后续请通过星河学堂老师版小程序或星河学堂老师版APP登录使用。",
                ((TextView) notice.findViewById(R.id.tvContent)).getText().toString());
        // Baseline for the next steps: the jump tap must leave this count unchanged, and the close
        // must add exactly one.
        int seen = server.count(SEEN);

        MainScreens.tap(notice.findViewById(R.id.tvJumpTeacherApp));
        ShadowLooper.idleMainLooper();
        // With the target app missing, the tap only shows a toast; the notice stays open and does
        // not report itself seen.
        assertEquals("请安装微信后尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());
        assertEquals(seen, server.count(SEEN));

        MainScreens.tap(notice.findViewById(R.id.tvClose));
        assertTrue(notice.isFinishing());
        MainScreens.await("notice reported seen", () -> server.count(SEEN) == seen + 1);
        pending = false;

        // the home's next user fetch finds the account no longer marked
        int infos = server.count(USER_INFO);
        // A RefreshUserEvent on the default bus makes the home fetch the user again. The await
        // needs both a new user-info request and a cleared flag, so a stale cached entity cannot
        // pass.
        EventBus.getDefault().post(new RefreshUserEvent());
        MainScreens.await("user fetched again without the flag", () -> server.count(USER_INFO) > infos
                && UserBll.getInstance().getMyUserInfoEntity().getSchoolUserInfo().getTransferPopupFlag() == 0);
    }
}
