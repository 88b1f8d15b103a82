package com.elbevio.ubiqask.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraMainPageFragment;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * The tablet home as its callers open it (the app runs on tablets only): its start tab, a tab switch, the user it
 * loads; the photo tab before camera permission; a homework's correction sent back to the running home.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskMainPadActivityTest {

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
    public void homeOpensOnTheStudyTabAndSwitchesToSettings() throws Exception {
        MainScreens.login(server, "main-1.n1");
        int asked = server.count("/api/mathat/user/info");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));

        assertEquals(R.id.navigation_study_home, main.navController.getCurrentDestination().getId());
        MainScreens.await("user info asked", () -> server.count("/api/mathat/user/info") > asked);
        MainScreens.await("study tab greetings asked", () -> server.count("/api/mathat/voiceChat/greeting/recommend") > 0);

        main.findViewById(R.id.navigation_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_ask_setting, main.navController.getCurrentDestination().getId());
        assertFalse(main.isFinishing());
    }

    private static Fragment shownTab(AskMainPadActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.navfragment).getChildFragmentManager()
                .getPrimaryNavigationFragment();
    }

    @Test
    public void thePhotoTabWithoutCameraPermissionAsksForIt() throws Exception {
        MainScreens.login(server, "main-cam.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));

        main.findViewById(R.id.navigation_live_home).performClick();
        MainScreens.await("photo tab shown", () -> shownTab(main) instanceof AskCameraMainPageFragment && shownTab(main).isResumed());
        TextView open = shownTab(main).requireView().findViewById(R.id.textView);
        assertEquals(main.getString(R.string.camera_permission_open), open.getText().toString());

        open.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.CAMERA, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    /** The homework list sends a to-do homework back to the home, which (single-task) takes it in onNewIntent. */
    @Test
    public void aToDoHomeworkFromTheStudyTabOpensTheCameraOfTheRunningHome() throws Exception {
        MainScreens.login(server, "main-hw.n1");
        ActivityController<AskMainPadActivity> home = Robolectric.buildActivity(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())).setup();
        AskMainPadActivity main = home.get();
        MainScreens.await("study tab shown", () -> main.findViewById(R.id.homeWork) != null);
        main.findViewById(R.id.homeWork).performClick();
        HomeWorkActivity homework = MainScreens.open(HomeWorkActivity.class, MainScreens.nextStarted(main));
        RecyclerView rows = homework.findViewById(R.id.rlHomeWork);
        MainScreens.await("homework listed", () -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > 0);
        List<?> listed = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int toDo = 0;
        while (((HomeWorkBean) listed.get(toDo)).getHwStatus() != 1) {
            toDo++;
        }
        int row = toDo;
        MainScreens.await("to-do row laid out", () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvSubmit).performClick();
        Intent back = MainScreens.nextStarted(homework);

        ActivityInfo declared = main.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(AskMainPadActivity.class.getName(), declared.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, declared.launchMode);
        home.newIntent(back);
        MainScreens.await("camera tab", () -> main.navController.getCurrentDestination().getId() == R.id.navigation_live_home);
        assertEquals(((HomeWorkBean) listed.get(toDo)).getHwId(), main.getHomeViewModel().getCameraTypeBean().getMHwId());
        assertEquals(3, main.getHomeViewModel().getCameraTypeBean().getLevelType());
    }
}
