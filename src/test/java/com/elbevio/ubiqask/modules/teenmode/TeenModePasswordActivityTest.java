/*
 * Drives the teen-mode password screens against the local ApiServer. confirmStep starts the create
 * step from a plain activity through TeenModeJumpUtils and types a code into it. It then opens the
 * confirm step from the intent the create step started, which carries the step type and the code.
 * A matching second entry sends one request to MODE and starts the main page; a mismatch sends
 * nothing and clears the entry.
 */
package com.elbevio.ubiqask.modules.teenmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

/** The teen-mode password screens: a code typed twice turns teen mode on at the server and goes home; a mismatch stays local. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class TeenModePasswordActivityTest {

    // Request counts on this path are snapshots that prove a request was or was not sent.
    private static final String MODE = "/api/v1/user/operate_junior_mode";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static TeenModePasswordActivity typeCode(Intent intent, String code) {
        TeenModePasswordActivity screen = MainScreens.open(TeenModePasswordActivity.class, intent);
        ((EditText) screen.findViewById(R.id.edit_teen_password)).setText(code);
        // The screen reacts to the typed text through posted work, so the looper is idled before
        // the caller reads what it started.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static TeenModePasswordActivity confirmStep(String code) throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // TYPE_PASSWORD is the create step; a null last argument is passed as the jump helper
        // allows.
        TeenModeJumpUtils.jump2Password(from, TeenModePasswordActivity.TYPE_PASSWORD, null);
        TeenModePasswordActivity create = typeCode(MainScreens.nextStarted(from), code);
        Intent confirm = MainScreens.nextStarted(create);
        // The confirm step is a second launch of the same activity, told apart only by its extras.
        assertEquals(TeenModePasswordActivity.TYPE_CONFIRM_PASSWORD, confirm.getIntExtra("password_type", 0));
        // The first entry travels in the intent, so the confirm screen can compare the second
        // entry locally.
        assertEquals(code, confirm.getStringExtra("password"));
        return MainScreens.open(TeenModePasswordActivity.class, confirm);
    }

    @Test
    public void aCodeTypedTwiceTurnsTeenModeOnAndGoesHome() throws Exception {
        MainScreens.login(server, "teen-1.n1");
        int asked = server.count(MODE);
        // The snapshot is taken before either step, so the count below also proves the create step
        // sent nothing.
        TeenModePasswordActivity confirm = confirmStep("2468");

        ((EditText) confirm.findViewById(R.id.edit_teen_password)).setText("2468");

        // Matching codes start the main page, compared by class name.
        assertEquals("com.elbevio.studentclaw.main.StudentClawMainPageActivity",
                MainScreens.nextStarted(confirm).getComponent().getClassName());
        assertEquals(asked + 1, server.count(MODE));
        // The last MODE request carries the code as pwd and open set to "1".
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals(MODE)).reduce((a, b) -> b).get();
        assertEquals("2468", sent.params.get("pwd"));
        assertEquals("1", sent.params.get("open"));
    }

    @Test
    public void aMismatchedConfirmationIsClearedWithoutARequest() throws Exception {
        MainScreens.login(server, "teen-2.n1");
        int asked = server.count(MODE);
        TeenModePasswordActivity confirm = confirmStep("1357");

        ((EditText) confirm.findViewById(R.id.edit_teen_password)).setText("1358");
        ShadowLooper.idleMainLooper();

        assertEquals(asked, server.count(MODE));
        // The first code box is emptied, so the user types again on the same screen.
        assertEquals("", ((TextView) confirm.findViewById(R.id.tv_code_1)).getText().toString());
        assertTrue(!confirm.isFinishing());
    }
}
