/*
 * Opens the school account editor through the helper AccountContentDetailFragmentTest.schoolPage
 * and checks its grade step and its class-join steps. The editor hosts its steps in a navigation
 * host: the grade row lands on the grade-selection destination, whose choice is sent in the
 * student update request. The two other tests build the editor with an ActivityController and
 * recreate it, as a rotation would, to check that the grade list and the class confirm survive
 * being made anew.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** The school account editor as the tablet school page opens it (the grade row of a student who joined a school): the new grade is saved. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AccountMainInfoAndSchoolActivityTest {

    // Path of the student update whose last body carries the new grade.
    private static final String UPDATE = "/api/mathat/sch/student/updateStudentByStudentId";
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
    public void theGradeRowOpensTheGradeStepWhoseChoiceIsSavedAndCloses() throws Exception {
        // schoolPage returns the tablet home already on the school page for this login code.
        AskMainPadActivity main = AccountContentDetailFragmentTest.schoolPage(server, "school-5.n1", true);
        // Read before editing, so its ids can be compared with those in the request.
        SchoolUserInfoEntity.StudentDetail student = UserBll.getInstance().getMyUserInfoEntity().getSchoolUserInfo().getStudentDetail();
        MainScreens.tap(main.findViewById(R.id.tv_grade));
        AccountMainInfoAndSchoolActivity edit = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class));
        NavHostFragment host = (NavHostFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fcv_school_account);
        // The current destination being nav_selectGrade shows the row opened the editor straight
        // at the grade step.
        assertEquals(R.id.nav_selectGrade, host.getNavController().getCurrentDestination().getId());

        RecyclerView grid = edit.findViewById(R.id.recyclerGrade);
        // gradeRow gives the adapter position of grade 8, negative until it is listed; it is
        // called again each time since the position is only known once the list is filled, and the
        // row must also be bound.
        MainScreens.await("grades listed", () -> SchoolScreens.gradeRow(grid, 8) >= 0
                && grid.findViewHolderForAdapterPosition(SchoolScreens.gradeRow(grid, 8)) != null);
        View eighth = grid.findViewHolderForAdapterPosition(SchoolScreens.gradeRow(grid, 8)).itemView;
        MainScreens.tap(eighth);
        // tvButton confirms the choice; the screen finishes once the save is done.
        MainScreens.tap(edit.findViewById(R.id.tvButton));
        MainScreens.await("closed", edit::isFinishing);

        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(UPDATE)).reduce((a, b) -> b).get().body);
        assertEquals(8, sent.getInt("gradeNumber"));
        assertEquals(student.getStudentId(), sent.getString("studentId"));
        // The name sent is the one the login already holds, unchanged by the grade edit.
        assertEquals("李雷", sent.getString("studentName"));
        assertEquals(student.getSchoolId(), sent.getString("schoolId"));
        // A success toast follows the save.
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Made anew (as on turning the tablet), the grade step still shows its grades. */
    @Test
    public void madeAnewTheGradeStepStillShowsItsGrades() throws Exception {
        AskMainPadActivity main = AccountContentDetailFragmentTest.schoolPage(server, "school-5turn.n1", true);
        MainScreens.tap(main.findViewById(R.id.tv_grade));
        // Built through a controller so it can be recreated; setup() runs create, start and
        // resume.
        ActivityController<AccountMainInfoAndSchoolActivity> edit = Robolectric.buildActivity(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class)).setup();
        // recreate() destroys the activity and builds a new one from its saved state; edit.get()
        // now returns the new instance.
        edit.recreate();
        ShadowLooper.idleMainLooper();
        // The grade list must be visible in the rebuilt activity, not only in the first.
        assertTrue(edit.get().findViewById(R.id.recyclerGrade).isShown());
    }

    /** Made anew while the new class is to be confirmed (as on turning the tablet), the confirm still joins that class. */
    @Test
    public void madeAnewTheClassConfirmStillJoinsTheClass() throws Exception {
        AskMainPadActivity main = AccountContentDetailFragmentTest.schoolPage(server, "school-5conf.n1", true);
        // The class row opens the editor at the invitation code step.
        MainScreens.tap(main.findViewById(R.id.tv_class));
        ActivityController<AccountMainInfoAndSchoolActivity> edit = Robolectric.buildActivity(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class)).setup();
        AccountMainInfoAndSchoolActivity code = edit.get();
        ((EditText) code.findViewById(R.id.et_invitation_code)).setText("TURN2026");
        TextView school = code.findViewById(R.id.tv_school);
        // Waits until the school looked up for the code is shown, here the code followed by 学校.
        MainScreens.await("class found", () -> "TURN2026学校".contentEquals(school.getText()));
        // The first next leads to the name step, the second to the confirm.
        MainScreens.tap(code.findViewById(R.id.tv_next));
        ((EditText) code.findViewById(R.id.et_name)).setText("李雷");
        MainScreens.tap(code.findViewById(R.id.tv_next));
        // Recreated while the confirm is pending.
        edit.recreate();
        ShadowLooper.idleMainLooper();
        // shownInAWindow finds tvRight in a window that is showing, here the confirm shown again
        // after the rebuild; tapping it joins the class.
        MainScreens.tap(MainScreens.shownInAWindow(R.id.tvRight));
        // The lambda reads edit.get() each time, so it checks the rebuilt activity.
        MainScreens.await("joined", () -> edit.get().isFinishing());

        JSONObject sent = new JSONObject(server.received().stream()
                .filter(r -> r.path.equals("/api/mathat/sch/student/bindStudent")).reduce((a, b) -> b).get().body);
        // The class joined is the one the code found before the rebuild.
        assertEquals("cl-TURN2026", sent.getString("classId"));
    }
}
