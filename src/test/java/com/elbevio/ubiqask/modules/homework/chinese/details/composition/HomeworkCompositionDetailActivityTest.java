/*
 * Opens the composition detail page in two ways: openFromList goes through the class join and the
 * homework list, while the refusal test calls HomeworkJumpUtils.jumpToHomeworDetail from the
 * signed-in home with a homework id directly. Both read the server side through lastAskedHwId and
 * api.count on the info path. The first test then checks the camera intent and the stored session;
 * the second checks the retry view and that retrying asks the server once more. Camera permission
 * is granted before each test, and sessions are cleared after it.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.composition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.api.ApiServer;

/**
 * A composition homework opened from the homework list of a student's tablet home (the student joined a class):
 * its topic loads from the server, and submit opens the take-pictures page in composition mode with the homework
 * kept for it. A composition the server refuses shows the retry view.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class HomeworkCompositionDetailActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void cameraAllowed() {
        // Granted up front, because the first test's submit opens the camera page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void giveBack() {
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    /** The composition homework's detail, opened from the homework list of the student signed in with code. */
    private static HomeworkCompositionDetailActivity openFromList(String code) throws Exception {
        AskMainPadActivity main = SchoolScreens.home(api, code);
        SchoolScreens.joinClass(main, "COMPOSE2026", "李雷");
        HomeWorkActivity list = SchoolScreens.homework(main);
        // Row 6 is tapped; the type 6 and id cn-6-1 on the camera intent below confirm it is the
        // composition homework.
        MainScreens.tap(SchoolScreens.row(list, 6).findViewById(R.id.tvSubmit));
        return MainScreens.open(HomeworkCompositionDetailActivity.class, MainScreens.nextStarted(list));
    }

    // Returns the hwId of the last info request recorded, or null if none was made; callers use it
    // only after a wait, so the request has already arrived.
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
        HomeworkCompositionDetailActivity detail = openFromList("compose-1.n1");
        TextView topic = detail.findViewById(R.id.tvCompositionTitle);
        // contentEquals compares the CharSequence itself, because getText need not return a
        // String.
        MainScreens.await("topic shown", () -> "topic 1 of cn-6-1".contentEquals(topic.getText()));
        assertEquals("cn-6-1", lastAskedHwId());
        assertEquals(View.GONE, detail.findViewById(R.id.llResult).getVisibility());
        TextView submit = detail.findViewById(R.id.btnSubmit);
        assertEquals("拍照提交", submit.getText().toString());
        // Layout may settle after the text is set, so the placement of the topic and the button is
        // awaited rather than asserted once.
        MainScreens.await("topic and button laid out", () -> QuestionSampleActivityTest.within(topic, R.id.scrollView)
                && QuestionSampleActivityTest.within(submit));

        MainScreens.tap(detail.findViewById(R.id.btnSubmit));
        // Submit starts the camera with type 6 and the homework id; the camera's homework is the
        // one in the session kept under that id, checked below.
        Intent take = MainScreens.nextStarted(detail);
        assertEquals(HomeworkCameraActivity.class.getName(), take.getComponent().getClassName());
        assertEquals(6, take.getIntExtra("homework_type", 0));
        assertEquals("cn-6-1", take.getStringExtra("homework_id"));
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession("cn-6-1");
        assertEquals("t-1", session.getCurHomeWorkBean().getTaskList().get(0).getTaskId());
    }

    @Test
    public void aRefusedCompositionShowsRetryWithoutSubmitAndRetryAsksAgain() throws Exception {
        // a composition with no topic, which the server refuses, opened by the list's jump from the signed-in home
        AskMainPadActivity main = SchoolScreens.home(api, "compose-2.n1");
        // Starting from main skips the list, so no class join happens before the jump.
        HomeworkJumpUtils.jumpToHomeworDetail(main, 6, "cn-6-0");
        HomeworkCompositionDetailActivity detail = MainScreens.open(HomeworkCompositionDetailActivity.class,
                AccountContentDetailFragmentTest.started(main, HomeworkCompositionDetailActivity.class));
        View retry = detail.findViewById(R.id.layout_page_error_retry);
        View submit = detail.findViewById(R.id.btnSubmit);
        MainScreens.await("retry view without submit",
                () -> retry.getVisibility() == View.VISIBLE && submit.getVisibility() == View.GONE);
        // The count after the refusal is the baseline; the retry must add exactly one info
        // request.
        int asked = api.count("/api/mathat/homework/info");

        MainScreens.tap(detail.findViewById(R.id.tv_load_retry));
        MainScreens.await("asked again", () -> api.count("/api/mathat/homework/info") == asked + 1);
        // The retry asks for the same cn-6-0 again, not for another homework.
        assertEquals("cn-6-0", lastAskedHwId());
    }
}
