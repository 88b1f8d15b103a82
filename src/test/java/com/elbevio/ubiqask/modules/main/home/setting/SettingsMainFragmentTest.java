/*
 * Robolectric test of the settings switch for automatically filing practice mistakes, run against
 * the ApiServer returned by prepareStart. It seeds the user's config with the switch off and opens
 * settings by its route. It then turns the switch on and checks that the local config, the
 * server's editConfig count and the last sent body all show autoRecord 1.
 */
package com.elbevio.ubiqask.modules.main.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import standin.api.ApiServer;

/** The settings screen's switch for filing practice mistakes in the wrong-question book automatically. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class SettingsMainFragmentTest {

    // The request path the switch change is counted and read back by.
    private static final String EDIT_CONFIG = "/api/mathat/user/editConfig";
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
    public void turningAutoFilingOnIsSavedOnTheServerAndInTheUsersConfig() throws Exception {
        MainScreens.login(server, "autofile-1.n1");
        // Seeds the stored config with autoRecord 0 before the screen opens, so the switch must
        // start unchecked.
        UserBll.getInstance().saveUserConfig("{\"identity\":1,\"autoRecord\":0}");
        AskSettingActivity settings = MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle()));
        ShadowLooper.idleMainLooper();
        ViewGroup rows = settings.findViewById(R.id.ll_group_second);
        View row = rows.getChildAt(0);
        assertEquals("精准学错题自动录入错题本", ((TextView) row.findViewById(R.id.tv_setting_title)).getText().toString());
        SwitchCompat autoFile = row.findViewById(R.id.tv_setting_switch);
        assertEquals(View.VISIBLE, autoFile.getVisibility());
        assertFalse(autoFile.isChecked());
        // Only the first row of this group shows a switch; the second row's switch is hidden.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.tv_setting_switch).getVisibility());

        // A baseline, since the shared server may already hold editConfig calls from other tests.
        int before = server.count(EDIT_CONFIG);
        // Checking the switch in code, without a tap, is enough for the save to start.
        autoFile.setChecked(true);
        // Waits until the locally stored config reads autoRecord 1, which happens after the save
        // completes.
        MainScreens.await("saved", () -> UserBll.getInstance().getMyUserInfoEntity().getUserConfig().getAutoRecord() == 1);

        assertEquals(before + 1, server.count(EDIT_CONFIG));
        // Takes the body of the last editConfig request through reduce((a, b) -> b); the count
        // check above ensures there is one, so get() finds a value.
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT_CONFIG)).reduce((a, b) -> b).get().body);
        assertEquals(1, sent.getInt("autoRecord"));
    }
}
