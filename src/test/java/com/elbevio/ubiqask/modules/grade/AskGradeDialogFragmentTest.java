package com.elbevio.ubiqask.modules.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** The grade picker as the school account page opens it (router path, added as a dialog): the grade chosen is saved. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskGradeDialogFragmentTest {

    private static final String EDIT = "/api/mathat/user/edit";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** Signed in with grade 3, the picker opened through its path; returns it once the grades are listed. */
    private static AskGradeDialogFragment open(String code) throws Exception {
        MainScreens.login(server, code);
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setGradeCode("3");
        UserBll.getInstance().saveMyUserInfo(user);
        AppBll.getInstance().saveConfigData("");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) ARouter.getInstance().build("/gpthome/askgrade/xesmodule").navigation();
        page.getSupportFragmentManager().beginTransaction().add(dialog, "mineDialog").commitAllowingStateLoss();
        MainScreens.await("grades listed", () -> grade(dialog, 14) != null);
        return (AskGradeDialogFragment) dialog;
    }

    /** The row at position (headers 0, 7, 11; grade n at n, n + 1, n + 2 by stage). */
    private static View grade(DialogFragment dialog, int position) {
        if (dialog.getView() == null) {
            return null;
        }
        RecyclerView grid = dialog.getView().findViewById(R.id.rv_grade);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void aNewGradeIsSentSavedAndClosesThePicker() throws Exception {
        AskGradeDialogFragment dialog = open("grade-1.n1");
        grade(dialog, 9).performClick();
        int before = server.count(EDIT);
        dialog.getView().findViewById(R.id.tv_grade_confirm).performClick();
        MainScreens.await("saved", () -> "8".equals(UserBll.getInstance().getMyUserInfoEntity().getGradeCode()));

        assertEquals(before + 1, server.count(EDIT));
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT)).reduce((a, b) -> b).get().body);
        assertEquals("8", sent.getString("grade_id"));
        assertFalse(sent.has("nickname"));
        assertEquals("初二", UserBll.getInstance().getMyUserInfoEntity().getGradeName());
        MainScreens.await("closed", () -> !dialog.isAdded());
    }

    @Test
    public void theCurrentGradeIsPreselectedAndChoosingItAgainSendsNothing() throws Exception {
        AskGradeDialogFragment dialog = open("grade-2.n1");
        int chosen = dialog.getResources().getColor(R.color.UBIQ_COLOR_4949FC, null);
        assertEquals(chosen, ((TextView) grade(dialog, 3).findViewById(R.id.tv_item_grade)).getCurrentTextColor());
        grade(dialog, 0).performClick(); // a stage header is no grade
        ShadowLooper.idleMainLooper();
        assertEquals(chosen, ((TextView) grade(dialog, 3).findViewById(R.id.tv_item_grade)).getCurrentTextColor());
        int before = server.count(EDIT);
        dialog.getView().findViewById(R.id.tv_grade_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(dialog.getString(R.string.user_grade_tips_same), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.count(EDIT));
        assertEquals("3", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        assertTrue(dialog.isAdded());
    }
}
