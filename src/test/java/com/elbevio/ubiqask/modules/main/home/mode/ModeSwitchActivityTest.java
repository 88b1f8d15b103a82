/*
 * Drives the mode row of the settings screen through Robolectric against the local ApiServer,
 * which counts every request it receives and keeps their bodies, so each test can read the last
 * body sent to a path. Each test logs in with its own code, opens a settings screen (the plain
 * settings activity, or the tablet home's settings tab), finds the mode row by its title and taps
 * it to reach ModeSwitchActivity, whose left card is student mode and right card parent mode. The
 * switch to student mode goes through a confirm dialog and the editConfig request; the switch to
 * parent mode goes through the name and ID form and the identity request.
 */
package com.elbevio.ubiqask.modules.main.home.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.main.home.setting.AskSettingActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The settings screen's mode row: a parent switches back to student mode after confirming, and the row follows. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ModeSwitchActivityTest {

    // Path of the config update that the switch to student mode sends; its last body must carry
    // identity 1.
    private static final String EDIT_CONFIG = "/api/mathat/user/editConfig";
    // Path of the parent-mode check; its last body carries identity 2 and a username that must not
    // hold the typed name as plain text.
    private static final String IDENTITY = "/api/mathat/user/identity";
    private static ApiServer server;

    // Runs once for the class; every test logs in against the returned server and reads its
    // recorded requests.
    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    // Pairs with the class setup's prepareStart, running endStart after each test.
    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Finds the row by its title, not by position, walking each child of the second settings
    // group. Each child is read as holding a tv_setting_title TextView. If no title matches, the
    // test fails with an AssertionError rather than tapping a wrong row.
    private static View modeRow(Activity settings) {
        ViewGroup group = settings.findViewById(R.id.ll_group_second);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            // contentEquals compares any CharSequence, so a styled title still matches the plain
            // string.
            if ("家长模式".contentEquals(((TextView) row.findViewById(R.id.tv_setting_title)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no mode row");
    }

    @Test
    public void aParentSwitchesToStudentModeAfterConfirming() throws Exception {
        MainScreens.login(server, "mode-1.n1");
        // Saving a config with identity 2 makes the logged-in user a parent before the screen
        // opens, so the row starts at the parent mode.
        UserBll.getInstance().saveUserConfig("{\"identity\":2,\"autoRecord\":0}");
        // setup() runs create, start and resume; the controller is kept so the screen can later be
        // paused and resumed.
        ActivityController<AskSettingActivity> opened = Robolectric.buildActivity(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle())).setup();
        AskSettingActivity settings = opened.get();
        ShadowLooper.idleMainLooper();
        TextView mode = modeRow(settings).findViewById(R.id.tv_setting_name);
        // The row's value is mode_as followed by the mode name; with identity 2 that is mode_as +
        // mode_name_parents.
        assertEquals(settings.getString(R.string.mode_as) + settings.getString(R.string.mode_name_parents), mode.getText().toString());

        MainScreens.tap(modeRow(settings));
        // nextStarted(settings) takes the intent the settings screen started on the tap and opens
        // that activity.
        ModeSwitchActivity switcher = MainScreens.open(ModeSwitchActivity.class, MainScreens.nextStarted(settings));
        View student = switcher.findViewById(R.id.cl_left);
        // The card of the current mode is the selected one: parent (right) is selected, student
        // (left) is not.
        assertFalse(student.isSelected());
        assertTrue(switcher.findViewById(R.id.cl_right).isSelected());

        MainScreens.tap(student);
        // Advancing the looper by 150 ms also runs work posted with a delay up to that long,
        // before the latest dialog is read.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Counted before confirming, so the check below sees exactly one new config request.
        int before = server.count(EDIT_CONFIG);
        MainScreens.tap(confirm.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        // The student card turns selected only after the confirm has been handled, so the request
        // checks below wait on it.
        MainScreens.await("student chosen", student::isSelected);

        assertEquals(before + 1, server.count(EDIT_CONFIG));
        // reduce((a, b) -> b) keeps the last matching request; get() fails the test if none was
        // sent.
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT_CONFIG)).reduce((a, b) -> b).get().body);
        assertEquals(1, sent.getInt("identity"));
        assertEquals(1, UserBll.getInstance().getMyUserInfoEntity().getUserConfig().getIdentity());
        assertFalse(switcher.findViewById(R.id.cl_right).isSelected());

        // Pausing and resuming the settings screen is what brings its row to the new mode; the
        // TextView read earlier is the same view, now showing the student mode.
        opened.pause().resume();
        assertEquals(settings.getString(R.string.mode_as) + settings.getString(R.string.mode_name_student), mode.getText().toString());
    }

    /**
     * The tablet home's settings tab: the mode row opens the mode screen on the student mode the user's config
     * holds; the parent mode asks for a name and an ID number, which are sent encrypted and checked, and the
     * screen then shows the parent mode. An ID number of a minor is refused with the check's notice.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aStudentSwitchesToParentModeWithAnAdultsNameAndIdNumber() throws Exception {
        MainScreens.login(server, "mode-2.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        // Waits until the user config is in place before opening settings, so the row shows the
        // mode that config holds.
        MainScreens.await("user config kept", () -> UserBll.getInstance().getMyUserInfoEntity().getUserConfig() != null);
        MainScreens.tap(main.findViewById(R.id.navigation_settings));
        ShadowLooper.idleMainLooper();
        TextView mode = modeRow(main).findViewById(R.id.tv_setting_name);
        assertEquals(main.getString(R.string.mode_as) + main.getString(R.string.mode_name_student), mode.getText().toString());
        MainScreens.tap(modeRow(main));
        // started(main, ModeSwitchActivity.class) gives the intent the home started for that
        // activity.
        ModeSwitchActivity switcher = MainScreens.open(ModeSwitchActivity.class,
                AccountContentDetailFragmentTest.started(main, ModeSwitchActivity.class));
        assertTrue(switcher.findViewById(R.id.cl_left).isSelected());

        // Tapping the parent card opens the name and ID form instead of switching at once; the
        // idle lets the form appear before its fields are read.
        MainScreens.tap(switcher.findViewById(R.id.cl_right));
        ShadowLooper.idleMainLooper();
        EditText name = switcher.findViewById(R.id.et_name);
        EditText id = switcher.findViewById(R.id.et_id_number);
        View submit = switcher.findViewById(R.id.tv_submit);
        name.setText("王小明");
        id.setText("110108201506010031");
        // With both fields filled and the number well formed, submit is enabled.
        assertTrue(submit.isEnabled());
        int sent = server.count(IDENTITY);
        MainScreens.tap(submit);
        // Waiting for the count to pass its earlier value means the check request itself has gone
        // out.
        MainScreens.await("checked", () -> server.count(IDENTITY) > sent);
        MainScreens.await("refused", () -> switcher.getString(R.string.error_check_id_and_name).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the parent card stays unselected.
        assertFalse(switcher.findViewById(R.id.cl_right).isSelected());

        // Same field, new number; submit is tapped again with the name kept.
        id.setText("11010519491231002X");
        MainScreens.tap(submit);
        MainScreens.await("parent chosen", () -> switcher.findViewById(R.id.cl_right).isSelected());
        JSONObject body = new JSONObject(server.received().stream().filter(r -> r.path.equals(IDENTITY)).reduce((a, b) -> b).get().body);
        // The username must not contain the typed characters, so a plain-text name in the body
        // fails here.
        assertFalse(body.getString("username").contains("王小明"));
        assertEquals(2, body.getInt("identity"));
        assertEquals(switcher.getString(R.string.notice_switch_to_parent_mode_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, UserBll.getInstance().getMyUserInfoEntity().getUserConfig().getIdentity());
    }

    /** On the tablet's parent mode form, an ID number mistyped after a valid one (its check digit wrong) cannot be submitted. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void anIdNumberThatFailsTheCheckCannotBeSubmitted() throws Exception {
        // Same path to the form as the test above, on its own login code.
        MainScreens.login(server, "mode-3.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        MainScreens.await("user config kept", () -> UserBll.getInstance().getMyUserInfoEntity().getUserConfig() != null);
        MainScreens.tap(main.findViewById(R.id.navigation_settings));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(modeRow(main));
        ModeSwitchActivity switcher = MainScreens.open(ModeSwitchActivity.class,
                AccountContentDetailFragmentTest.started(main, ModeSwitchActivity.class));
        MainScreens.tap(switcher.findViewById(R.id.cl_right));
        ShadowLooper.idleMainLooper();
        EditText id = switcher.findViewById(R.id.et_id_number);
        View submit = switcher.findViewById(R.id.tv_submit);
        ((EditText) switcher.findViewById(R.id.et_name)).setText("王小明");
        id.setText("11010519491231002X");
        // A well-formed number enables submit.
        assertTrue(submit.isEnabled());

        // Only the last character changes. Setting the text runs the field's check at once: the
        // format error toast shows and submit turns disabled, with no tap.
        id.setText("110105194912310021");
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isEnabled());
    }
}
