package com.elbevio.ubiqask.modules.metahome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.api.ApiServer;

/** The question sample, as the sample button of the ask camera opens it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-port-mdpi",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class QuestionSampleActivityTest {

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
    public void theCamerasSampleButtonOpensTheSampleOfTheCamerasLevel() throws Exception {
        MainScreens.login(server, "sample-8.n1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle level = new Bundle();
        level.putInt("LevelType", 2);
        AskCameraActivity camera = MainScreens.open(AskCameraActivity.class,
                MainScreens.route("/gpthome/askcamera/xrsmodule", level));
        MainScreens.await("sample button", () -> camera.findViewById(R.id.btn_sample) != null);
        camera.findViewById(R.id.btn_sample).performClick();

        Intent sample = AccountContentDetailFragmentTest.started(camera, QuestionSampleActivity.class);
        assertEquals(2, sample.getIntExtra("type", -1));
        QuestionSampleActivity page = MainScreens.open(QuestionSampleActivity.class, sample);
        assertEquals(View.VISIBLE, page.findViewById(R.id.main).getVisibility());
    }
}
