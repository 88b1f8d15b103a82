/*
 * Tests of the full-screen ask camera and of the tablet home's photo tab camera, both fed with
 * pictures through the album picker. A picker activity is built from the intent the camera started
 * for a result. Its selection is finished with RESULT_OK, and its result is then handed back to
 * the activity that asked, which starts the edit page. startedForResult drains the started intents
 * to find each of these screens. picture and pickFromAlbum are public and static, so other tests
 * can build a picture and feed it to a camera in the same way. assertFramed checks that the edit
 * page's crop overlay leaves out the same fractions that were drawn into the picture.
 */
package com.elbevio.ubiqask.modules.main.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.AiAskCameraEditActivity;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.smart.kit_cropper.CropImageView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The full-screen ask camera (/gpthome/askcamera/xrsmodule): a picture picked from the album opens its edit page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskCameraActivityTest {

    // Set once per class and shared; assertFramed counts the requests it received on each path.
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
        // A one-slot holder the lambda can write to; it keeps its value across polls, so once a
        // match has been seen the wait ends.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        MainScreens.await(type.getSimpleName() + " started", () -> {
            ShadowActivity.IntentForResult next;
            // Each poll takes every started-for-result intent off the queue. Intents of other
            // types are dropped, and if two match, the later one wins.
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // An intent without a component, such as an implicit one, is skipped, because only
                // the class name can identify the screen.
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Camera and album (storage) allowed. */
    public static void allowCameraAndAlbum() {
        // Grants the camera permission and the media-read permissions on the application, so the
        // album button proceeds without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @Test
    public void anAlbumPictureOpensItsEditPage() throws Exception {
        MainScreens.login(server, "askcam-30.n1");
        allowCameraAndAlbum();
        AskCameraActivity camera = MainScreens.open(AskCameraActivity.class,
                MainScreens.route("/gpthome/askcamera/xrsmodule", new Bundle()));
        // The album button may be added after the activity starts, so the test waits until it can
        // be found.
        MainScreens.await("album button", () -> camera.findViewById(R.id.btn_gallery) != null);
        MainScreens.tap(camera.findViewById(R.id.btn_gallery));

        ShadowActivity.IntentForResult asked = startedForResult(camera, PictureSelectorActivity.class);
        // The picker is built from the very intent the camera started, so its result matches the
        // request.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-30.jpg");
        // A one-byte file, so that the picked path points at a file that exists.
        Files.write(file.toPath(), new byte[]{1});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // Ends the picker's selection with RESULT_OK and the one picked media, which sets the
        // picker's result code and result intent.
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(list)));
        // Delivers the picker's result to the camera as the answer to the intent the camera
        // started, which is how the camera learns the path.
        shadowOf(camera).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult edit = startedForResult(camera, AiAskCameraEditActivity.class);
        // The edit page receives the same absolute path that the media carried.
        assertEquals(file.getAbsolutePath(), edit.intent.getStringExtra("path"));
        AiAskCameraEditActivity page = Robolectric.buildActivity(AiAskCameraEditActivity.class, edit.intent).setup().get();
        // The built page has not finished itself, and its fragment is in place in cl_fragment.
        assertFalse(page.isFinishing());
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.cl_fragment));
    }

    /**
     * The tablet home's photo tab frames what an album picture holds off its centre: its first type, 单题, boxes the
     * question (a dark block on white), 试卷擦除 the page (white on a dark desk), each as the parts of the picture left
     * out on its sides.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditPageFramesTheQuestionOrThePageOfThePicture() throws Exception {
        // Opens the home for this login through SchoolScreens.
        AskMainPadActivity main = SchoolScreens.home(server, "askcam-31.n1");
        allowCameraAndAlbum();
        // The camera view of the photo tab; this test runs with native graphics, so the picture's
        // pixels are actually drawn.
        View camera = QuestionSampleActivityTest.photoTabCamera(main);
        // the capture button in the panel at the camera's foot, below the close button at its top
        Rect close = new Rect(), panel = new Rect();
        // The capture button has to sit inside the panel, and the close button's bottom must not
        // go below the panel's top; only then is the camera laid out for picking.
        MainScreens.await("the panel laid out", () -> QuestionSampleActivityTest.within(camera.findViewById(R.id.btn_capture), R.id.capture_panel)
                && camera.findViewById(R.id.btn_close).getGlobalVisibleRect(close)
                && camera.findViewById(R.id.capture_panel).getGlobalVisibleRect(panel) && close.bottom <= panel.top);
        // 800x500: the question at 500-700 x 100-300, the page at 100-500 x 50-450
        assertFramed(main, camera, null, "/api/mathat/ocr/box", Color.WHITE, Color.DKGRAY, new float[]{0.625f, 0.2f, 0.125f, 0.4f});
        // For the second type the colours are swapped: a white block drawn on dark ground.
        assertFramed(main, camera, "试卷擦除", "/api/mathat/wrong/question/mainObjectDetectCorner", Color.DKGRAY, Color.WHITE,
                new float[]{0.125f, 0.1f, 0.375f, 0.1f});
    }

    /**
     * An 800x500 album picture of colour ground with a block of colour thing drawn at each cut (the parts of the
     * picture left out on its sides, left, top, right, bottom).
     */
    public static ArrayList<LocalMedia> picture(String name, int ground, int thing, float[]... cuts) throws Exception {
        // The fixed size of 800x500 is what lets each cut fraction be turned into pixels below.
        Bitmap picture = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        picture.eraseColor(ground);
        Paint paint = new Paint();
        paint.setColor(thing);
        // Each cut draws its own block; no cuts leaves the picture as plain ground.
        for (float[] cut : cuts) {
            // A cut lists the fractions left out on the left, top, right and bottom. For example
            // {0.625, 0.2, 0.125, 0.4} gives left 0.625*800 = 500, top 0.2*500 = 100, right 800 -
            // 0.125*800 = 700 and bottom 500 - 0.4*500 = 300.
            new Canvas(picture).drawRect(cut[0] * 800, cut[1] * 500, 800 - cut[2] * 800, 500 - cut[3] * 500, paint);
        }
        // The picture is written to the real path of the first media that albumPicture returns,
        // and that same list is what gets picked.
        ArrayList<LocalMedia> picked = MainScreens.albumPicture(name);
        try (FileOutputStream out = new FileOutputStream(picked.get(0).getRealPath())) {
            // PNG is lossless, so the block's edges keep exactly the colours that were drawn.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    /** The camera's album button, and the album's picker handing back the picture picked, to the home (main) that holds the camera. */
    public static void pickFromAlbum(Activity main, View camera, ArrayList<LocalMedia> picked) throws Exception {
        // past the album button's double-tap guard (500 ms)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The album button belongs to the camera view, but the home activity is the one that
        // starts the picker, so the search below runs on main.
        MainScreens.tap(camera.findViewById(R.id.btn_gallery));
        ShadowActivity.IntentForResult asked = startedForResult(main, PictureSelectorActivity.class);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        // The caller's list is handed back as the picker's result, so the picture that picture()
        // wrote is the one delivered.
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked)));
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The picture (ground, with thing drawn at cut) picked from the album in the type chosen (null: the first) is framed at cut. */
    private static void assertFramed(AskMainPadActivity main, View camera, String type, String path, int ground, int thing,
            float[] cut) throws Exception {
        // The count is taken before the pick, so the check after framing credits exactly one
        // request on this path to this picture.
        int asks = server.count(path);
        ArrayList<LocalMedia> picked = picture("framed.png", ground, thing, cut);
        // Null leaves the wheel on the type it already shows, which is its first.
        if (type != null) {
            // The type wheel is looked up inside the landscape type root, because the id alone may
            // not be unique within the camera.
            RecyclerView wheel = camera.findViewById(R.id.landCameraTypeRootView).findViewById(R.id.galleryRecyclerView);
            QuestionSampleActivityTest.chooseType(wheel, type);
        }
        pickFromAlbum(main, camera, picked);
        // The edit page is built from the intent that main started once it received the picker's
        // result.
        AiAskCameraEditActivity edit = Robolectric.buildActivity(AiAskCameraEditActivity.class,
                startedForResult(main, AiAskCameraEditActivity.class).intent).setup().get();
        View crop = edit.findViewById(R.id.crop_layout).findViewById(R.id.btn_crop);
        ViewGroup frame = edit.findViewById(R.id.crop_parent);
        // Framing has finished once the crop button is enabled and the last child of the crop
        // parent is a CropImageView.
        MainScreens.await("framed", () -> crop.isEnabled() && frame.getChildAt(frame.getChildCount() - 1) instanceof CropImageView);
        assertEquals(asks + 1, server.count(path));
        // The overlay padding is read as fractions of the picture's sides and compared with the
        // cut, left, top, right and bottom in turn.
        RectF shown = ((CropImageView) frame.getChildAt(frame.getChildCount() - 1)).getOverlayViewPadding();
        float[] got = {shown.left, shown.top, shown.right, shown.bottom};
        for (int i = 0; i < 4; i++) {
            // A tolerance of 0.02 allows 16 px across the 800 px width and 10 px down the 500 px
            // height. The message shows the path and the rectangle.
            assertEquals(path + " " + shown, cut[i], got[i], 0.02f);
        }
    }
}
