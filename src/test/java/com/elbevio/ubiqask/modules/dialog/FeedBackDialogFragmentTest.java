package com.elbevio.ubiqask.modules.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The answer-feedback dialog: reasons picked in it go to the feedback endpoint, joined in list order. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class FeedBackDialogFragmentTest {

    private static final String FEEDBACK = "/api/mathat/conversation/feedback";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @Before
    public void debugBuild() {
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private FeedBackDialogFragment show(List<String> names) {
        EvaluateParams<Object> params = new EvaluateParams<>();
        params.setObjectType("2");
        params.setPsId("ps-7");
        params.setObjectId("mc-3");
        params.setSolutionType("1");
        List<Reasons> reasons = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            reasons.add(new Reasons(names.get(i), i));
        }
        params.setReasons(reasons);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedBackDialogFragment dialog = FeedBackDialogFragment.newInstance(params);
        dialog.show(activity.getSupportFragmentManager(), FeedBackDialogFragment.TAG);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static View option(FeedBackDialogFragment dialog, int i) {
        return dialog.viewBinding.linearOption.getChildAt(i).findViewById(R.id.tv_content);
    }

    @Test
    public void submitSendsTheChosenReasonsAndTheText() throws Exception {
        FeedBackDialogFragment dialog = show(Arrays.asList("看不懂", "答案错误", "太慢"));
        List<MainDataStateEnum> states = new ArrayList<>();
        dialog.setCallBackListener(states::add);
        option(dialog, 2).performClick();
        option(dialog, 1).performClick();
        dialog.viewBinding.tvContent.setText("  步骤跳太快  ");
        int before = server.count(FEEDBACK);
        dialog.viewBinding.tvSubmit.performClick();

        long end = System.currentTimeMillis() + 15000;
        while (!states.contains(MainDataStateEnum.SUCCESS) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(before + 1, server.count(FEEDBACK));
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals(FEEDBACK))
                .reduce((a, b) -> b).get();
        JSONObject body = new JSONObject(sent.body);
        assertEquals("答案错误,太慢", body.getString("label"));
        assertEquals("步骤跳太快", body.getString("content"));
        assertEquals("ps-7", body.getString("ps_id"));
        assertEquals("mc-3", body.getString("mc_id"));
        assertEquals(2, body.getInt("type"));
        assertTrue(states.contains(MainDataStateEnum.SUCCESS));
        assertTrue(dialog.isDestroyed() || !dialog.isAdded());
    }

    @Test
    public void submitIsEnabledOnlyWhileAReasonIsChosen() {
        FeedBackDialogFragment dialog = show(Arrays.asList("看不懂", "答案错误"));
        View submit = dialog.viewBinding.tvSubmit;
        assertFalse(submit.isEnabled());
        option(dialog, 0).performClick();
        assertTrue(submit.isEnabled());
        assertTrue(option(dialog, 0).isSelected());
        option(dialog, 0).performClick();
        assertFalse(submit.isEnabled());

        FeedBackDialogFragment empty = show(new ArrayList<>());
        assertEquals(0, empty.viewBinding.linearOption.getChildCount());
        assertFalse(empty.viewBinding.tvSubmit.isEnabled());
    }
}
