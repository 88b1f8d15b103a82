/*
 * Drives one teacher's path through the tablet app under Robolectric against a local ApiServer
 * that records every request. The server is set up to report the signed-in user as bound by the
 * teacher app before the home opens. The test then taps through the more tab's greeting, the bind
 * screen's name, school stage, subject and class steps, and the learning analysis page. Each step
 * waits through MainScreens.await until the UI or the reloaded user reflects the last action. The
 * assertions then read the requests the server kept: the bind body, the overview query and the
 * report body must carry the values chosen on screen.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AddClassFragment;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.LearningAnalysisFragment;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.ReportExportDialog;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.SchoolUserInfoEntity;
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
import org.robolectric.shadows.ShadowDialog;

import standin.api.ApiServer;
import standin.api.SchoolBindAnswers;

/**
 * A teacher's learning analysis: a user whom the teacher app bound to a school is greeted on the tablet home's
 * "more" tab, binds as that school's teacher of a subject and a class through the screens, and the learning
 * analysis then shows that class's report.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class LearningAnalysisActivityTest {

    // One server for the whole class, created once in the @BeforeClass method; every test and
    // helper reads its received() log.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Paired with prepareStart and run after each test, so each test starts from the same
        // application setup.
        MetaApplicationTest.endStart();
    }

    // Depth-first search of a fragment tree: it returns the first fragment of the type that has a
    // view, at this level or inside any added fragment's children, and returns null when none
    // matches.
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment of the type without a view yet, or with its view already torn down, is
            // passed over, so callers can call requireView on the result.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Child managers of fragments that are not added are not searched.
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static JSONObject lastSent(String path) throws Exception {
        // reduce((a, b) -> b) keeps the last matching request, so a resent request replaces
        // earlier ones; get() throws if the path was never called.
        return new JSONObject(server.received().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get().body);
    }

    @Test
    public void aTeacherWhoBoundAClassSeesItsLearningAnalysis() throws Exception {
        MainScreens.login(server, "teacher-1.n1");
        // Set before the home opens, so the home's first user info load already sees the
        // teacher-app binding.
        SchoolBindAnswers.teacherAppBound(UserBll.getInstance().getTalToken(), "晨光第一中学", "王芳");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        // The more tab is tapped only after the reloaded user info is stored with the class label
        // set to 1.
        MainScreens.await("user info kept", () -> UserBll.getInstance().getMyUserInfoEntity().getLsbClassLabel() == 1);
        MainScreens.tap(main.findViewById(R.id.navigation_more));
        MainScreens.await("greeting", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog greeting = ShadowDialog.getLatestDialog();
        assertEquals("王芳老师，您好～", ((TextView) greeting.findViewById(R.id.tv_title)).getText().toString());
        // The greeting's right button leads to the bind screen, which started() picks up from the
        // pending start intents.
        MainScreens.tap(greeting.findViewById(R.id.tv_right));

        // the teacher's name, school stage and subject, then a class of the school
        AccountMainInfoAndSchoolActivity bind = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class));
        ((EditText) bind.findViewById(R.id.et_name)).setText("王芳");
        // The secondary stage is what the bind request later sends as gradeGroup 2.
        MainScreens.tap(bind.findViewById(R.id.rb_secondary));
        RecyclerView subjects = bind.findViewById(R.id.rv_subject);
        // Both the count of 5 subjects and a laid-out row 1 are needed before the tap; row 1 is
        // the subject sent as id "2".
        MainScreens.await("subjects listed", () -> subjects.getAdapter().getItemCount() == 5
                && subjects.findViewHolderForAdapterPosition(1) != null);
        MainScreens.tap(subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_subject));
        assertTrue(bind.findViewById(R.id.tv_next).isEnabled());
        MainScreens.tap(bind.findViewById(R.id.tv_next));
        // One-slot array so the await lambda can store the fragment it finds; a plain local could
        // not be assigned inside it.
        AddClassFragment[] classes = new AddClassFragment[1];
        MainScreens.await("classes listed", () -> (classes[0] = shown(bind.getSupportFragmentManager(), AddClassFragment.class)) != null
                && ((RecyclerView) classes[0].requireView().findViewById(R.id.rv_class)).findViewHolderForAdapterPosition(0) != null);
        MainScreens.tap(((RecyclerView) classes[0].requireView().findViewById(R.id.rv_class)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.rb_class));
        assertTrue(classes[0].requireView().findViewById(R.id.tv_bind).isEnabled());
        MainScreens.tap(classes[0].requireView().findViewById(R.id.tv_bind));
        // The bind screen finishing is the sign that the bind request went through.
        MainScreens.await("bound", bind::isFinishing);
        // The bind is checked only after the reloaded user carries school role type 1.
        MainScreens.await("user reloaded", () -> UserBll.getInstance().getMyUserInfoEntity().getSchoolRoleType() == 1);
        JSONObject sent = lastSent("/api/mathat/sch/teacher/bindTeacher");
        assertEquals("王芳", sent.getString("teacherName"));
        assertEquals(2, sent.getInt("gradeGroup"));
        assertEquals("2", sent.getJSONArray("subjectIdList").getString(0));
        SchoolUserInfoEntity.TeacherDetail teacher = UserBll.getInstance().getMyUserInfoEntity().getSchoolUserInfo().getTeacherDetail();
        assertEquals("晨光第一中学", teacher.getSchoolName());
        // The class id actually sent at bind time is the one the report request must use.
        String classId = sent.getJSONArray("classIdList").getString(0);

        // the learning analysis (by its route) reports on that class in the teacher's subject
        LearningAnalysisActivity analysis = MainScreens.open(LearningAnalysisActivity.class,
                MainScreens.route("/gpthome/learninganalysis/xrsmodule", new Bundle()));
        // The page counts as loaded once its rv_practice list holds exactly 2 rows; page stays
        // null until the fragment has a view.
        MainScreens.await("report shown", () -> {
            LearningAnalysisFragment page = shown(analysis.getSupportFragmentManager(), LearningAnalysisFragment.class);
            RecyclerView knowledge = page == null ? null : page.requireView().findViewById(R.id.rv_practice);
            return knowledge != null && knowledge.getAdapter() != null && knowledge.getAdapter().getItemCount() == 2;
        });
        // The teacher id is read from the query parameters of the last overview request, not from
        // a JSON body.
        assertEquals(teacher.getTeacherId(), server.received().stream()
                .filter(r -> r.path.equals("/api/mathat/sch/classInfo/getClassOverviewByTeacherId")).reduce((a, b) -> b).get()
                .params.get("teacherId"));
        JSONObject asked = lastSent("/api/mathat/report/index");
        assertEquals(classId, asked.getString("classId"));
        assertEquals(2, asked.getJSONArray("subjects").getInt(0));

        // 导出报告 opens the export form over the page; its close takes it away
        MainScreens.tap(analysis.findViewById(R.id.tv_export));
        ReportExportDialog[] export = new ReportExportDialog[1];
        // The export dialog is searched in the same fragment tree; the wait ends only once its
        // close icon is actually on screen.
        MainScreens.await("export form shown", () -> (export[0] = shown(analysis.getSupportFragmentManager(),
                ReportExportDialog.class)) != null && export[0].requireView().findViewById(R.id.iv_close).isShown());
        MainScreens.tap(export[0].requireView().findViewById(R.id.iv_close));
        // This is checked right after the tap, with no further waiting, so the dismissal must take
        // effect while the tap is processed.
        assertFalse(export[0].isAdded());
        assertNull(shown(analysis.getSupportFragmentManager(), ReportExportDialog.class));
    }
}
