/*
 * Runs CameraActivity and CameraAndCropActivity end to end. openCamera starts the camera the way
 * the gallery's intercept listener does, and pickFromAlbum feeds a generated PNG back through the
 * picture selector's result. The tests then drive the crop panel, the back button and the level
 * tip. Each screen is built from the intent read off the caller's shadow, and results go back with
 * receiveResult. await advances the main looper in simulated time, so posted and delayed
 * main-thread work runs while the test waits on the wall clock.
 */
package com.elbevio.ubiqask.modules.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The question camera as the gallery's camera button opens it: a picture picked from the album is
 * framed on the crop panel and the cropped file goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class CameraActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        // The returned server is not needed here; only the start setup is.
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Runs after each test and pairs with the class-level prepareStart.
        MetaApplicationTest.endStart();
    }

    // Unlike a plain idle, each pass advances the main looper by 100 ms so delayed posts fire. The
    // wait lasts up to 20 s of wall-clock time, and the last check is asserted with the given
    // message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Writes a solid blue PNG of the given size into the cache dir. The size is part of the file
    // name, so pictures of different sizes get separate files.
    private static File picture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The camera screen opened by the gallery's camera button, from a fragment of its host. */
    private static CameraActivity openCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted up front, so permission checks for the camera pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it already has an activity when the listener
        // starts the camera from it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "gallery").commitNow();
        new CameraInterceptListener().openCamera(fragment, 1, 188);
        // The fragment's start shows up on its host activity's shadow, which is where the camera
        // intent is read.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** The album button opens the picker; what it returns comes back to the camera screen. */
    private static void pickFromAlbum(Activity camera, File file) {
        MainScreens.tap(camera.findViewById(R.id.btn_gallery));
        // Tapping the gallery button must start the picture selector for a result.
        ShadowActivity.IntentForResult asked = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // what the library's grid reports when a picture is tapped in single mode
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(list)));
        // The picker finishes itself after it reports a selection. Its result code and intent are
        // then delivered to the camera as its activity result, as the system would deliver them.
        assertTrue(picker.isFinishing());
        shadowOf(camera).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void anAlbumPictureIsCroppedAndTheCropGoesBackToTheCaller() throws Exception {
        CameraActivity camera = openCamera();
        CameraView view = (CameraView) camera.getCustomCameraView();
        pickFromAlbum(camera, picture(600, 400));

        // The picked picture goes straight to the crop panel. The crop button is enabled only once
        // the picture is framed, so that is what the test waits for.
        assertTrue(view.mCropPanelLayout.isShown());
        View crop = view.mCropPanelLayout.findViewById(R.id.btn_crop);
        await("framed", crop::isEnabled);
        MainScreens.tap(crop);
        await("handed back", camera::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The crop comes back as a file URI under EXTRA_OUTPUT and its area as a Rect under
        // "location".
        Uri output = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Rect location = result.getParcelableExtra("location");
        byte[] bytes = Files.readAllBytes(new File(output.getPath()).toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(cropped);
        assertNotNull(location);
        // The cropped file's width must match the rect's width within 2 px. The rect must also be
        // smaller than the 600 by 400 source, which shows a sub-area was cut rather than the whole
        // picture.
        assertEquals(location.width(), cropped.getWidth(), 2);
        assertTrue(location.width() < 600 && location.height() < 400);
    }

    @Test
    public void backOnTheCropPanelGoesBackToTheCameraAndLeavesNoResult() throws Exception {
        CameraActivity camera = openCamera();
        CameraView view = (CameraView) camera.getCustomCameraView();
        pickFromAlbum(camera, picture(300, 300));
        await("framed", () -> view.mCropPanelLayout.findViewById(R.id.btn_crop).isEnabled());

        // The first back only closes the crop panel and stays on the camera; the second back
        // leaves with RESULT_CANCELED.
        camera.onBackPressed();
        assertFalse(view.mCropPanelLayout.isShown());
        assertFalse(camera.isFinishing());

        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    @Test
    public void theTrainingCameraPathFramesTheAlbumPictureOnTheDeviceAndHandsItBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity training = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The router opens the crop camera by path, and the request code it uses is asserted to be
        // the activity's own REQUEST_CODE_TAKE.
        EvriRexRouter.startModuleForResult(training, "/basechat/cameraandcrop/xrsmodule", 3001, new Bundle());
        ShadowActivity.IntentForResult opened = shadowOf(training).getNextStartedActivityForResult();
        assertEquals(CameraAndCropActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(CameraAndCropActivity.REQUEST_CODE_TAKE, opened.requestCode);
        CameraAndCropActivity camera = Robolectric.buildActivity(CameraAndCropActivity.class, opened.intent).setup().get();
        SimpleCameraView view = (SimpleCameraView) camera.getCustomCameraView();
        pickFromAlbum(camera, picture(500, 500));

        View crop = view.mCropPanelLayout.findViewById(R.id.btn_crop);
        await("framed", crop::isEnabled);
        MainScreens.tap(crop);
        await("handed back", camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Uri output = shadowOf(camera).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // On this path the test checks only that the output file is not empty.
        assertTrue(new File(output.getPath()).length() > 0);
    }

    // Depth-first search from root that returns the first view of the given type, the root itself
    // included, or null if none is found.
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSlantedPhoneGetsTheLevelTipAndALevelOneLosesIt() throws Exception {
        CameraActivity camera = openCamera();
        ShadowLooper.idleMainLooper();
        // the tip holds still for 2 s (wall clock) after the screen resumes
        Thread.sleep(2100);
        View tip = find(camera.getCustomCameraView(), CameraTipsView.class);
        // A shadow accelerometer lets the test send readings straight to the activity's
        // onSensorChanged.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

        // 45 degrees between flat and upright
        camera.onSensorChanged(SensorEventBuilder.newBuilder(gravity, new float[]{0f, 6.93f, 6.93f}).build());
        // The first reading splits gravity evenly between y and z: 6.93² ≈ 48.0 on each axis and
        // √96.0 ≈ 9.8, so the full pull is there with the phone slanted, and the tip shows. With
        // all 9.8 on z the phone lies flat, and the tip goes.
        assertEquals(View.VISIBLE, tip.getVisibility());
        // flat on the desk
        camera.onSensorChanged(SensorEventBuilder.newBuilder(gravity, new float[]{0f, 0f, 9.8f}).build());
        assertEquals(View.GONE, tip.getVisibility());
    }
}
