package com.elbevio.ubiqask.modules.homework.chinese.details.composition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;

/**
 * A composition homework opened from the homework list: its topic loads from the server, and submit opens the
 * take-pictures page in composition mode with the homework kept for it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class HomeworkCompositionDetailActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void routerReady() throws Exception {
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void giveBack() {
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    private static HomeworkCompositionDetailActivity openFromList(String hwId) throws Exception {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkJumpUtils.jumpToHomeworDetail(list, 6, hwId);
        return MainScreens.open(HomeworkCompositionDetailActivity.class, MainScreens.nextStarted(list));
    }

    private static String lastAskedHwId() throws Exception {
        String hwId = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/api/mathat/homework/info")) {
                hwId = new JSONObject(r.body).getString("hwId");
            }
        }
        return hwId;
    }

    @Test
    public void theLoadedCompositionIsTakenOnTheCamera() throws Exception {
        HomeworkCompositionDetailActivity detail = openFromList("cn-6-1");
        TextView topic = detail.findViewById(R.id.tvCompositionTitle);
        MainScreens.await("topic shown", () -> "topic 1 of cn-6-1".contentEquals(topic.getText()));
        assertEquals("cn-6-1", lastAskedHwId());
        assertEquals(View.GONE, detail.findViewById(R.id.llResult).getVisibility());

        detail.findViewById(R.id.btnSubmit).performClick();
        Intent take = MainScreens.nextStarted(detail);
        assertEquals(HomeworkCameraActivity.class.getName(), take.getComponent().getClassName());
        assertEquals(6, take.getIntExtra("homework_type", 0));
        assertEquals("cn-6-1", take.getStringExtra("homework_id"));
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession("cn-6-1");
        assertEquals("t-1", session.getCurHomeWorkBean().getTaskList().get(0).getTaskId());
    }

    @Test
    public void aRefusedCompositionShowsRetryWithoutSubmitAndRetryAsksAgain() throws Exception {
        HomeworkCompositionDetailActivity detail = openFromList("cn-6-0");
        View retry = detail.findViewById(R.id.layout_page_error_retry);
        View submit = detail.findViewById(R.id.btnSubmit);
        MainScreens.await("retry view without submit",
                () -> retry.getVisibility() == View.VISIBLE && submit.getVisibility() == View.GONE);
        int asked = api.count("/api/mathat/homework/info");

        detail.findViewById(R.id.tv_load_retry).performClick();
        MainScreens.await("asked again", () -> api.count("/api/mathat/homework/info") == asked + 1);
        assertEquals("cn-6-0", lastAskedHwId());
    }
}
