/*
 * Drives the poem photo flow through real screens under Robolectric. poemCamera walks from the
 * signed-in home through the class join, the homework list and the detail page to the camera.
 * pickAndFrame then feeds a generated PNG through the picture selector back into the camera, and
 * each test confirms or cancels the hand-in dialog. Results are read from the requests the shared
 * ApiServer recorded, from the session HomeworkSessionManager keeps per homework id, and from the
 * activities started. The ApiServer is set up once per class, while giveBack clears sessions and
 * ends the application start after each test, so each test signs in with its own code.
 */
package com.elbevio.ubiqask.modules.homework.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.config.bean.TssConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkCommonDetailActivity;
import com.elbevio.ubiqask.modules.homework.common.HomeworkResultActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * Homework photo checking (a poem written out by hand), on the tablet home of a student who joined a class: the
 * study tab's homework list opens the poetry homework, whose task opens the homework camera; the photo (here from
 * the album) is framed, and on the student's confirmation it is uploaded with the storage settings of the config
 * the home fetched and handed in with the task, and the result page opens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class HomeworkCameraActivityTest {

    // Shared by both tests and never reset between them, so checks look up requests by path and
    // compare counts taken before an action with counts taken after it.
    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class; the returned server keeps its record of requests across tests,
        // which is why the cancel test compares submit counts instead of expecting none.
        api = MetaApplicationTest.prepareStart();
    }

    /** Camera and album (storage) allowed. */
    @Before
    public void cameraAllowed() {
        // native graphics (with their buffer classes) start on the test's thread, before the screens decode and
        // copy pictures on their own threads
        Bitmap warm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The buffer is sized by getByteCount, which is 4 bytes for the single ARGB_8888 pixel, so
        // the copy fits exactly.
        warm.copyPixelsToBuffer(ByteBuffer.allocate(warm.getByteCount()));
        // Granted on the application's shadow, so every activity started during the test sees
        // these permissions without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void giveBack() {
        // HomeworkSessionManager holds sessions through its Companion beyond any one activity, so
        // clearing them after each test keeps one test's task status and selected index out of the
        // next.
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    // Polls done for up to 20 s of wall time; each round runs the main looper over 100 ms of its
    // clock and sleeps 10 ms so work on other threads (picture decoding, uploads) can move on. The
    // final assertion checks done once more, so a condition met right at the deadline still
    // passes, and one never met fails with what as its message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static Dialog shownDialog() throws Exception {
        // The dialog present before the call is remembered so that only a newly shown one counts;
        // an earlier dialog would otherwise satisfy the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        await("dialog shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // Writes a 480×640 single-colour PNG into the app's cache dir under name and returns the file,
    // giving the picker a real image to decode; reusing a name overwrites the earlier file.
    private static File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The poetry homework's camera, opened from the student's homework list and the homework's detail page. */
    private static HomeworkCameraActivity poemCamera(String code) throws Exception {
        // Each call signs in afresh with code, then joins the class with the given class code and
        // student name before opening the homework list.
        AskMainPadActivity main = SchoolScreens.home(api, code);
        SchoolScreens.joinClass(main, "POEM2026", "李雷");
        HomeWorkActivity list = SchoolScreens.homework(main);
        // Row 5's submit opens the detail page; the homework type 5 and id cn-5-1 checked on the
        // camera intent below confirm that the right row was tapped.
        MainScreens.tap(SchoolScreens.row(list, 5).findViewById(R.id.tvSubmit));
        HomeworkCommonDetailActivity detail = MainScreens.open(HomeworkCommonDetailActivity.class, MainScreens.nextStarted(list));
        RecyclerView tasks = detail.findViewById(R.id.rv);
        // Task rows load asynchronously, so the first child must exist before its submit can be
        // tapped.
        await("tasks shown", () -> tasks.getChildCount() > 0);
        MainScreens.tap(tasks.getChildAt(0).findViewById(R.id.tvSubmit));
        Intent opened = MainScreens.nextStarted(detail);
        assertEquals(5, opened.getIntExtra("homework_type", 0));
        assertEquals("cn-5-1", opened.getStringExtra("homework_id"));
        return MainScreens.open(HomeworkCameraActivity.class, opened);
    }

    // Reads the first task of the session held for hwId; the tests use its status to tell whether
    // the hand-in changed it (2 after a confirmed hand-in, 1 after a cancel).
    private static HomeworkTask task(String hwId) {
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession(hwId);
        return session.getCurHomeWorkBean().getTaskList().get(0);
    }

    /** The album button opens the picker; the picture picked there (named name) is framed on the crop panel. */
    public static void pickAndFrame(HomeworkCameraActivity camera, String name, int color) throws Exception {
        // (the album button takes one tap a second)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The camera has two album buttons; btn_gallery2 is used when it exists and is shown,
        // otherwise btn_gallery.
        View gallery = camera.findViewById(R.id.btn_gallery2);
        MainScreens.tap(gallery != null && gallery.isShown() ? gallery : camera.findViewById(R.id.btn_gallery));
        // (the router's own start of this camera is also kept among the starts for a result)
        ShadowActivity.IntentForResult asked;
        // Started-for-result intents are drained in order until the picture selector's one is
        // found; if none was started, asked ends as null and the test fails on the lines below.
        do {
            asked = shadowOf(camera).getNextStartedActivityForResult();
        } while (asked != null && !PictureSelectorActivity.class.getName().equals(asked.intent.getComponent().getClassName()));
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker is built from the exact intent the camera sent, so it sees the same request
        // options.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        File file = picture(name, color);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // onSelectFinish is called directly with an OK result holding the one LocalMedia, skipping
        // the picker's own gallery screen; the picker's shadow then holds the result code and
        // intent read on the next line.
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(list)));
        // The picker's result goes back to the camera against the original request intent, as if
        // the picker had finished on its own.
        shadowOf(camera).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The crop button is looked up inside crop_layout and is tapped only after it turns
        // enabled, once the picked picture has been framed.
        View crop = camera.findViewById(R.id.crop_layout).findViewById(R.id.btn_crop);
        await("framed", crop::isEnabled);
        MainScreens.tap(crop);
    }

    @Test
    public void aConfirmedPhotoIsUploadedAndHandedInWithItsTask() throws Exception {
        HomeworkCameraActivity camera = poemCamera("hw-camera-1.n1");
        pickAndFrame(camera, "poem.png", Color.DKGRAY);

        // "确认提交作业": 确定
        MainScreens.tap(shownDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        // The camera finishing is the sign that the hand-in completed; the server-side checks
        // follow.
        await("handed in", camera::isFinishing);
        JSONObject sent = null;
        List<ApiServer.Received> all = api.received();
        // Each matching request overwrites sent, so the last recorded submit is the one checked.
        for (ApiServer.Received r : all) {
            if (r.path.equals("/api/mathat/homework/submit")) {
                sent = new JSONObject(r.body);
            }
        }
        assertEquals("cn-5-1", sent.getString("hwId"));
        JSONObject handed = sent.getJSONArray("tasks").getJSONObject(0);
        assertEquals("t-1", handed.getString("taskId"));
        // uploaded with the storage settings of the config the home fetched
        String url = handed.getJSONArray("images").getString(0);
        // The storage settings come from the config entity AskAppConfig holds, the same ones the
        // upload used.
        TssConfigBean storage = AskAppConfig.getInstance().getConfigEntity().getTssConfig();
        String cdn = storage.getCdn().get(0);
        // The URL must be the first CDN entry followed by '/'. The key below is the URL minus that
        // prefix, so it keeps the leading '/'.
        assertTrue(url, url.startsWith(cdn + "/"));
        // A new StorageClient built with the same credentials fetches that key from the configured
        // bucket; expecting code "0" ties the URL to an object actually stored, not just to a name
        // in the request.
        assertEquals("0", new StorageClient(new StorageCredentials(storage.getAccessKey(), storage.getAccessSecret(), storage.getEndpoint()))
                .getObject(GetObjectReq.builder().bucket(storage.getBucket()).key(url.substring(cdn.length())).build()).getCode());
        // Status 2 is what the task holds after a confirmed hand-in; the cancel test expects 1
        // instead.
        assertEquals(2, task("cn-5-1").getStatus());
        // The camera is expected to open the result page for the same homework id.
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(HomeworkResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("cn-5-1", result.getStringExtra("homework_id"));
    }

    @Test
    public void cancellingTheConfirmationHandsNothingIn() throws Exception {
        HomeworkCameraActivity camera = poemCamera("hw-camera-2.n1");
        // Counted before the pick, so submits from earlier steps or earlier tests are left out of
        // the comparison.
        int submits = api.count("/api/mathat/homework/submit");
        pickAndFrame(camera, "poem.png", Color.DKGRAY);

        MainScreens.tap(shownDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_cancel));
        // Nothing happens after a cancel, so there is no event to wait for; the test sleeps 300 ms
        // and idles the looper 100 ms to give a submit, if one were started, time to be recorded
        // before asserting.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(camera.isFinishing());
        assertEquals(submits, api.count("/api/mathat/homework/submit"));
        // Status stays 1, the value the task had before any hand-in.
        assertEquals(1, task("cn-5-1").getStatus());
    }
}
