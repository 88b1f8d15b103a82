package com.elbevio.ubiqask.modules.main.home.schoolaccount;

import static org.junit.Assert.assertEquals;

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
        MainScreens.await("join button", () -> main.findViewById(R.id.tvJoinSchool) != null
                && main.findViewById(R.id.tvJoinSchool).isShown());
        main.findViewById(R.id.tvJoinSchool).performClick();
        AccountMainInfoAndSchoolActivity bind = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                AccountContentDetailFragmentTest.started(main, AccountMainInfoAndSchoolActivity.class));
        bind.findViewById(R.id.clCode).performClick();
        bind.findViewById(R.id.tvButton).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) bind.findViewById(R.id.et_invitation_code)).setText(classCode);
        TextView school = bind.findViewById(R.id.tv_school);
        MainScreens.await("class found", () -> (classCode + "学校").contentEquals(school.getText()));
        bind.findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) bind.findViewById(R.id.et_name)).setText(name);
        bind.findViewById(R.id.tv_next).performClick();
        MainScreens.await("bound", bind::isFinishing);
        MainScreens.await("user reloaded", () -> UserBll.getInstance().getMyUserInfoEntity().getSchoolUserStatus() == 3);
        assertEquals(2, UserBll.getInstance().getMyUserInfoEntity().getSchoolRoleType());
    }

    /** The homework list of a student who joined a class: the study tab's homework tile, once the list has loaded. */
    public static HomeWorkActivity homework(AskMainPadActivity main) throws Exception {
        MainScreens.await("homework tile", () -> main.findViewById(R.id.homeWork).isShown());
        main.findViewById(R.id.homeWork).performClick();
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
