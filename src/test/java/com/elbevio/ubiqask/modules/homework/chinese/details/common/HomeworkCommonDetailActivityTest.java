/*
 * Walks a student's home to the dictation homework's detail page, then checks three things in
 * turn: the info request the page sent, the tasks and title it rendered from the reply, and what
 * tapping the first task's submit starts. The ApiServer from prepareStart is shared for the class,
 * and giveBack resets the sessions and the application start after the test.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.homework.chinese.dictate.DictateActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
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

import standin.api.ApiServer;

/**
 * A Chinese dictation homework opened from the homework list of a student's tablet home (the student joined a
 * class): its tasks load from the server, and a task's submit button starts the dictation of that task's words.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class HomeworkCommonDetailActivityTest {

    // Its recorded requests are searched by path to read what the detail page asked the server
    // for.
    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        // Clears the session the detail page stored for cn-3-2, which the dictation assertions
        // read.
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    @Test
    public void aDictationTaskOfTheLoadedHomeworkStartsItsDictation() throws Exception {
        AskMainPadActivity main = SchoolScreens.home(api, "dict-list-1.n1");
        SchoolScreens.joinClass(main, "DICTATE2026", "李雷");
        HomeWorkActivity list = SchoolScreens.homework(main);
        // Row 3 of the list is tapped; the hwId and title checked below confirm it is the
        // dictation homework cn-3-2.
        MainScreens.tap(SchoolScreens.row(list, 3).findViewById(R.id.tvSubmit));
        HomeworkCommonDetailActivity detail = MainScreens.open(HomeworkCommonDetailActivity.class,
                MainScreens.nextStarted(list));

        RecyclerView rows = detail.findViewById(R.id.rv);
        // Waits both for the adapter to hold the two tasks and for at least one row to be laid
        // out, since the tap below needs a real child view.
        MainScreens.await("tasks shown", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        JSONObject asked = null;
        // Each matching request overwrites asked, so the hwId checked is the one most recently
        // asked for.
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/api/mathat/homework/info")) {
                asked = new JSONObject(r.body);
            }
        }
        assertEquals("cn-3-2", asked.getString("hwId"));
        assertEquals("homework cn-3-2", ((TextView) detail.findViewById(R.id.tvTitleDesc)).getText().toString());

        TextView submit = rows.getChildAt(0).findViewById(R.id.tvSubmit);
        assertEquals("提交", submit.getText().toString());
        assertTrue(QuestionSampleActivityTest.within(submit, R.id.rv));
        MainScreens.tap(submit);
        Intent dictation = MainScreens.nextStarted(detail);
        assertEquals(DictateActivity.class.getName(), dictation.getComponent().getClassName());
        assertEquals("cn-3-2", dictation.getStringExtra("homework_id"));
        // After the tap, the session records the tapped row's index 0 as selected, and its first
        // task's words come from the server's reply, starting with w1-1.
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession("cn-3-2");
        assertEquals(0, session.getSelectedTaskIndex());
        assertEquals("w1-1", session.getCurHomeWorkBean().getTaskList().get(0).getExtra().getWords().get(0).getWord());
    }
}
