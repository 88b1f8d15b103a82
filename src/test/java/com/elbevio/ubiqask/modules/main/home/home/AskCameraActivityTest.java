package com.elbevio.ubiqask.modules.main.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.AiAskCameraEditActivity;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.api.ApiServer;

/** The full-screen ask camera (/gpthome/askcamera/xrsmodule): a picture picked from the album opens its edit page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskCameraActivityTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /** The next screen the activity started for a result that is of the given type. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        MainScreens.await(type.getSimpleName() + " started", () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anAlbumPictureOpensItsEditPage() throws Exception {
        MainScreens.login(server, "askcam-30.n1");
        // camera and album (storage) allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        AskCameraActivity camera = MainScreens.open(AskCameraActivity.class,
                MainScreens.route("/gpthome/askcamera/xrsmodule", new Bundle()));
        MainScreens.await("album button", () -> camera.findViewById(R.id.btn_gallery) != null);
        camera.findViewById(R.id.btn_gallery).performClick();

        ShadowActivity.IntentForResult asked = startedForResult(camera, PictureSelectorActivity.class);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-30.jpg");
        Files.write(file.toPath(), new byte[]{1});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(list)));
        shadowOf(camera).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult edit = startedForResult(camera, AiAskCameraEditActivity.class);
        assertEquals(file.getAbsolutePath(), edit.intent.getStringExtra("path"));
        AiAskCameraEditActivity page = Robolectric.buildActivity(AiAskCameraEditActivity.class, edit.intent).setup().get();
        assertFalse(page.isFinishing());
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.cl_fragment));
    }
}
