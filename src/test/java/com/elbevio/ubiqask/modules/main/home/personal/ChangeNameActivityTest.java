/*
 * Opens the nickname screen the way the school account page's click handler does, then types a
 * name and taps the confirm view through the confirm helper. One test checks that a padded name is
 * trimmed, sent in the nickname field of the edit request, saved on the local user, and that the
 * screen closes. The other first sets a name through one screen, then on a second screen checks
 * that a blank name and the same name again send no request and leave the screen open.
 */
package com.elbevio.ubiqask.modules.main.home.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.ChangeNameClickHandler;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

/** The nickname screen as the school account page opens it: an empty name stays local, a new one is saved. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ChangeNameActivityTest {

    // Path of the profile edit whose count and last body the tests read.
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

    // The handler is invoked with a bare View on the application context; nextStarted(null) then
    // opens the activity that start produced, with no calling activity.
    private static ChangeNameActivity openScreen() throws Exception {
        ChangeNameClickHandler.INSTANCE.invoke(new View(RuntimeEnvironment.getApplication()));
        return MainScreens.open(ChangeNameActivity.class, MainScreens.nextStarted(null));
    }

    // Types the name, taps the confirm view and idles the looper so work posted by the tap runs
    // before the test checks.
    private static void confirm(ChangeNameActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_nickname)).setText(name);
        MainScreens.tap(screen.findViewById(R.id.tv_nickname));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewNameIsSentSavedAndClosesTheScreen() throws Exception {
        MainScreens.login(server, "name-1.n1");
        ChangeNameActivity screen = openScreen();

        // Spaces on both sides are expected to be trimmed, giving "Lina" both locally and in the
        // request.
        confirm(screen, "  Lina  ");
        MainScreens.await("saved", screen::isFinishing);

        assertEquals("Lina", UserBll.getInstance().getMyUserInfoEntity().getNickName());
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals(EDIT))
                .reduce((a, b) -> b).get();
        assertEquals("Lina", new JSONObject(sent.body).getString("nickname"));
    }

    @Test
    public void anEmptyOrUnchangedNameIsRefusedWithoutARequest() throws Exception {
        MainScreens.login(server, "name-2.n1");
        // Setting the name to "Mo" first makes "Mo" on the next screen an unchanged name.
        ChangeNameActivity named = openScreen();
        confirm(named, "Mo");
        MainScreens.await("named", named::isFinishing);
        ChangeNameActivity screen = openScreen();
        // Counted after the first save, so only requests from the second screen would raise it.
        int edits = server.count(EDIT);

        confirm(screen, "   ");
        // The blank name is refused with a toast.
        assertTrue(ShadowToast.shownToastCount() > 0);
        confirm(screen, "Mo");
        // The real 300 ms sleep and the idle give a request, had one been sent, time to reach the
        // server before the count is compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(edits, server.count(EDIT));
        assertFalse(screen.isFinishing());
    }
}
