package com.elbevio.ubiqask.modules.main.home.schoolaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.dialog.grade.AskGradeEntity;
import com.evrirex.common.dialog.grade.AskGradeSection;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.api.ApiServer;

/** Shared steps of the school tests: the tablet home of a signed-in user, who joins a school through its screens. */
public final class SchoolScreens {

    private SchoolScreens() {
    }

    /** The tablet home once it has loaded the user signed in with the login code. */
    public static AskMainPadActivity home(ApiServer server, String code) throws Exception {
        MainScreens.login(server, code);
        int asked = server.count("/api/mathat/user/info");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        MainScreens.await("user info asked", () -> server.count("/api/mathat/user/info") > asked);
        MainScreens.await("user info kept", () -> UserBll.getInstance().getMyUserInfoEntity().getUserBindingEntity() != null);
        return main;
    }

    /**
     * The study tab's "join a school" button, then the class code typed in and the student's name given: the
     * home reloads the user, who is then a student of that class (school status 3).
     */
    public static void joinClass(AskMainPadActivity main, String classCode, String name) throws Exception {
        joinClass(main, classCode, name, 3);
    }

    /** As above, the user then of this school status (4 in a homework class). */
    public static void joinClass(AskMainPadActivity main, String classCode, String name, int status) throws Exception {
        MainScreens.await("join button", () -> main.findViewById(R.id.tvJoinSchool) != null
                && main.findViewById(R.id.tvJoinSchool).isShown());
        MainScreens.tap(main.findViewById(R.id.tvJoinSchool));
        AccountMainInfoAndSchoolActivity bind = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class));
        MainScreens.tap(bind.findViewById(R.id.clCode));
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        ShadowLooper.idleMainLooper();
        // no school found yet: neither the school nor the class row
        assertFalse(bind.findViewById(R.id.tv_school).isShown());
        assertFalse(bind.findViewById(R.id.tv_class).isShown());
        ((EditText) bind.findViewById(R.id.et_invitation_code)).setText(classCode);
        TextView school = bind.findViewById(R.id.tv_school);
        MainScreens.await("class found", () -> (classCode + "学校").contentEquals(school.getText()));
        assertTrue(bind.findViewById(R.id.tv_school).isShown());
        assertTrue(bind.findViewById(R.id.tv_class).isShown());
        MainScreens.tap(bind.findViewById(R.id.tv_next));
        ShadowLooper.idleMainLooper();
        // a class's student gives the name only, no school stage
        assertFalse(bind.findViewById(R.id.rg_semester_term).isShown());
        ((EditText) bind.findViewById(R.id.et_name)).setText(name);
        assertTrue(bind.findViewById(R.id.tv_next).isEnabled());
        MainScreens.tap(bind.findViewById(R.id.tv_next));
        MainScreens.await("bound", bind::isFinishing);
        MainScreens.await("user reloaded", () -> UserBll.getInstance().getMyUserInfoEntity().getSchoolUserStatus() == status);
        assertEquals(2, UserBll.getInstance().getMyUserInfoEntity().getSchoolRoleType());
    }

    /**
     * The study tab's "join a school" button, the search for schools by name, the first school found and the
     * student's name and grade (grade id): the home reloads the user, who is then a student of that school in that
     * grade, in no class yet (school status 2).
     */
    public static void joinSchool(AskMainPadActivity main, String schoolName, String name, int grade) throws Exception {
        MainScreens.await("join button", () -> main.findViewById(R.id.tvJoinSchool) != null
                && main.findViewById(R.id.tvJoinSchool).isShown());
        MainScreens.tap(main.findViewById(R.id.tvJoinSchool));
        AccountMainInfoAndSchoolActivity bind = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class));
        MainScreens.tap(bind.findViewById(R.id.clSrarch));
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        ShadowLooper.idleMainLooper();
        assertFalse(bind.findViewById(R.id.rlSchoolList).isShown());
        assertFalse(bind.findViewById(R.id.tvEmpty).isShown());
        ((EditText) bind.findViewById(R.id.etInput)).setText(schoolName);
        RecyclerView schools = bind.findViewById(R.id.rlSchoolList);
        MainScreens.await("schools found", () -> schools.findViewHolderForAdapterPosition(0) != null);
        assertEquals(schoolName + "第一中学", ((TextView) schools.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvSchoolName)).getText().toString());
        // schools found: the list, not the empty state
        assertFalse(bind.findViewById(R.id.tvEmpty).isShown());
        MainScreens.tap(schools.findViewHolderForAdapterPosition(0).itemView);
        ShadowLooper.idleMainLooper();
        ((EditText) bind.findViewById(R.id.etName)).setText(name);
        RecyclerView grades = bind.findViewById(R.id.recyclerGrade);
        MainScreens.await("grades listed", () -> gradeRow(grades, grade) >= 0
                && grades.findViewHolderForAdapterPosition(gradeRow(grades, grade)) != null);
        MainScreens.tap(grades.findViewHolderForAdapterPosition(gradeRow(grades, grade)).itemView);
        assertTrue(bind.findViewById(R.id.tvButton).isEnabled());
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        MainScreens.await("bound", bind::isFinishing);
        MainScreens.await("user reloaded", () -> UserBll.getInstance().getMyUserInfoEntity().getSchoolUserStatus() == 2);
        assertEquals(2, UserBll.getInstance().getMyUserInfoEntity().getSchoolRoleType());
    }

    /** The adapter position of grade id in a grade grid of sections (-1 while the grades are not listed). */
    @SuppressWarnings("unchecked")
    public static int gradeRow(RecyclerView grid, int id) {
        if (grid.getAdapter() == null) {
            return -1;
        }
        List<AskGradeSection<AskGradeEntity>> data = ((BaseQuickAdapter<AskGradeSection<AskGradeEntity>, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isHeader() && data.get(i).getGradeEntity().getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** The homework list of a student who joined a class: the study tab's homework tile, once the list has loaded. */
    public static HomeWorkActivity homework(AskMainPadActivity main) throws Exception {
        MainScreens.await("homework tile", () -> main.findViewById(R.id.homeWork).isShown());
        MainScreens.tap(main.findViewById(R.id.homeWork));
        HomeWorkActivity list = MainScreens.open(HomeWorkActivity.class,
                AccountContentDetailFragmentTest.started(main, HomeWorkActivity.class));
        RecyclerView rows = list.findViewById(R.id.rlHomeWork);
        MainScreens.await("homework listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The list's row of the homework of this type, laid out (scrolled to). */
    public static View row(HomeWorkActivity list, int hwType) throws Exception {
        RecyclerView rows = list.findViewById(R.id.rlHomeWork);
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int at = -1;
        for (int i = 0; i < data.size(); i++) {
            at = ((HomeWorkBean) data.get(i)).getHwType() == hwType ? i : at;
        }
        int position = at;
        rows.scrollToPosition(position);
        MainScreens.await("row laid out", () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
