/*
 * A Robolectric test that reaches FeedBackDialogFragment the way a user does: a classroom page
 * opened from the study record, its menu icon, then the error item shown in a popup window. Once
 * the fragment tagged feedback_dialog has a view binding, the test checks that submit is enabled
 * only while some option is selected. It then picks two options in reverse order, types padded
 * text and submits. The last request on the feedback path must carry the labels in option order,
 * the trimmed text, type 16 and the classroom's question id.
 */
package com.elbevio.ubiqask.modules.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.PadPracticeTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.ClassroomActivity;
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel;
import com.elbevio.ubiqask.modules.newtopic.main.PadClassroomTest;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/**
 * The error report of 小智老师's classroom (its menu's 报错): the reasons the server gives for it, submit offered while
 * one is chosen, and those picked sent joined in list order with the text.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class FeedBackDialogFragmentTest {

    private static final String FEEDBACK = "/api/mathat/conversation/feedback";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Option rows are the children of linearOption, and each row's tap target and selection state
    // sit on its tv_content view.
    private static View option(FeedBackDialogFragment dialog, int i) {
        return dialog.viewBinding.linearOption.getChildAt(i).findViewById(R.id.tv_content);
    }

    @Test
    public void theClassroomsErrorReportSendsTheChosenReasonsAndTheText() throws Exception {
        ClassroomActivity page = PadClassroomTest.classroomFromTheStudyRecord(server, "report-1.n1");
        PadPracticeTest.tap(page.findViewById(R.id.menuIv));
        PadPracticeTest.tap(MainScreens.shownInAWindow(R.id.errorTv));
        FeedBackDialogFragment[] shown = new FeedBackDialogFragment[1];
        // The one-slot array lets the lambda keep the fragment it found; the binding is awaited
        // too, since the fragment can exist before its view does.
        MainScreens.await("error report open", () -> (shown[0] = (FeedBackDialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("feedback_dialog")) != null && shown[0].viewBinding != null);
        FeedBackDialogFragment dialog = shown[0];
        // the reasons of a 小智 classroom's report (type 16)
        assertEquals(3, dialog.viewBinding.linearOption.getChildCount());
        View submit = dialog.viewBinding.tvSubmit;
        assertFalse(submit.isEnabled());
        MainScreens.tap(option(dialog, 0));
        assertTrue(submit.isEnabled() && option(dialog, 0).isSelected());
        // A second tap on the same option clears it, and with none selected submit is disabled
        // again.
        MainScreens.tap(option(dialog, 0));
        assertFalse(submit.isEnabled());

        // The third option is picked first, then the second; the label expected below puts the
        // second option's text first, so joining follows list position, not tap order.
        MainScreens.tap(option(dialog, 2));
        MainScreens.tap(option(dialog, 1));
        // Spaces at both ends, which the sent content is expected to lack.
        dialog.viewBinding.tvContent.setText("  步骤跳太快  ");
        int before = server.count(FEEDBACK);
        MainScreens.tap(submit);
        MainScreens.await("report sent", () -> !dialog.isAdded());
        assertEquals(before + 1, server.count(FEEDBACK));
        JSONObject body = PadPracticeTest.last(server, FEEDBACK);
        assertEquals("答案错误,解析看不懂", body.getString("label"));
        assertEquals("步骤跳太快", body.getString("content"));
        assertEquals(16, body.getInt("type"));
        // The page's ViewModelProvider returns the activity's shared model, so this is the
        // question id of the classroom the page shows.
        assertEquals(new ViewModelProvider(page).get(NewTopicSharedViewModel.class).getClassroomInfo().getValue().getQuestionId(),
                body.getString("question_id"));
        assertEquals("反馈已提交，谢谢", ShadowToast.getTextOfLatestToast());
    }
}
