/*
 * Opens ContainerActivity from the name row of the tablet school page and checks the name edit it
 * shows. The field starts with the saved student name; a blank name leaves the confirm disabled,
 * and a padded name is trimmed and sent in the student update request with the student's ids. The
 * second test recreates the activity and counts the children of its content frame, to check that
 * the edit is added once.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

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

/** The container screen as the school account page opens it (the name row of a student who joined a school): the student renames himself (a blank name cannot be confirmed). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ContainerActivityTest {

    // Path of the student update whose last body carries the new name.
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
    public void theNameRowOpensTheNameEditWhichSavesTheNewNameAndCloses() throws Exception {
        AskMainPadActivity main = AccountContentDetailFragmentTest.schoolPage(server, "school-2.n1", true);
        // Read before editing, so its studentId and id can be compared with the request.
        SchoolUserInfoEntity.StudentDetail student = UserBll.getInstance().getMyUserInfoEntity().getSchoolUserInfo().getStudentDetail();
        MainScreens.tap(main.findViewById(R.id.tv_name));
        ContainerActivity edit = MainScreens.open(ContainerActivity.class,
                AccountContentDetailFragmentTest.started(main, ContainerActivity.class));
        // Idling lets the edit be attached and its field filled before it is read.
        ShadowLooper.idleMainLooper();
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("李雷", name.getText().toString());
        // the name only, not the school stage choices
        assertFalse(edit.findViewById(R.id.rb_primary).isShown());

        // The confirm's enabled state follows the trimmed text: spaces alone disable it, spaces
        // around a name do not.
        name.setText("   ");
        assertFalse(edit.findViewById(R.id.tv_sure).isEnabled());
        name.setText("  韩梅梅 ");
        assertTrue(edit.findViewById(R.id.tv_sure).isEnabled());
        // The screen finishes once the update has been answered.
        MainScreens.tap(edit.findViewById(R.id.tv_sure));
        MainScreens.await("closed", edit::isFinishing);

        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(UPDATE)).reduce((a, b) -> b).get().body);
        // The name is sent trimmed.
        assertEquals("韩梅梅", sent.getString("studentName"));
        assertEquals(student.getStudentId(), sent.getString("studentId"));
        // Both ids go out: studentId as a string and id as a number.
        assertEquals(student.getId(), sent.getInt("id"));
        assertEquals("姓名更改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Made anew (as on turning the tablet), the name edit is shown once, not a second one over the first. */
    @Test
    public void madeAnewTheNameEditIsShownOnce() throws Exception {
        AskMainPadActivity main = AccountContentDetailFragmentTest.schoolPage(server, "school-turn.n1", true);
        MainScreens.tap(main.findViewById(R.id.tv_name));
        // Built through a controller so it can be recreated; setup() runs create, start and
        // resume.
        ActivityController<ContainerActivity> edit = Robolectric.buildActivity(ContainerActivity.class,
                AccountContentDetailFragmentTest.started(main, ContainerActivity.class)).setup();
        edit.recreate();
        ShadowLooper.idleMainLooper();
        // After the rebuild the content frame holds one child; a second would be an edit added
        // again over the restored one.
        assertEquals(1, ((ViewGroup) edit.get().findViewById(R.id.fl_main_content)).getChildCount());
    }
}
