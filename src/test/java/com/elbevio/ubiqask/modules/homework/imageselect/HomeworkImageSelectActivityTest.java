/*
 * Drives the composition homework flow under Robolectric with native graphics, from the tablet
 * home through the homework list, the composition detail and the homework camera to the
 * page-review screen, then checks what that screen does with its pages. pagesTaken builds each
 * screen in turn and returns the review activity. await pumps the main looper until a condition
 * holds, so network replies and image work on other threads can finish. The class-wide ApiServer
 * records requests across all tests, and the After step clears the homework session manager so one
 * test's session does not carry into the next.
 */
package com.elbevio.ubiqask.modules.homework.imageselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.config.bean.TssConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity;
import com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivityTest;
import com.elbevio.ubiqask.modules.homework.chinese.details.composition.HomeworkCompositionDetailActivity;
import com.elbevio.ubiqask.modules.homework.common.HomeworkResultActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * A composition's pages, taken on the homework camera that the composition homework of a student's tablet home
 * opens (the study tab's homework list, the homework's detail): the camera's "next" opens this page, where they are
 * shown for a last look, and on the student's confirmation uploaded and handed in with the composition task.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class HomeworkImageSelectActivityTest {

    // Shared by every test in the class; its received() list is not reset between tests, so
    // readers must pick out the request they need rather than assume it is the only one.
    private static ApiServer api;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once, before any activity of the class is built, so every screen talks to this
        // server.
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void cameraAllowed() {
        // native graphics (with their buffer classes) start on the test's thread, before the screens decode and
        // copy pictures on their own threads
        Bitmap warm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        warm.copyPixelsToBuffer(ByteBuffer.allocate(warm.getByteCount()));
        // Camera and media-read permissions are granted before each test, so the camera and album
        // open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void giveBack() {
        // Sessions are cleared before endStart, while the app state they belong to is still in
        // place.
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    // Polls done until it is true or the deadline passes. Each round idles the main looper for 100
    // ms of its clock, running tasks posted within that window, then sleeps 10 ms of real time so
    // background threads can progress.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The 30-second deadline is wall-clock time, not looper time, so a slow machine gets fewer
        // rounds rather than a longer looper clock.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more here, so one that turned true after the loop's last
        // check still passes, and the test fails with the message what otherwise.
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The composition camera of the student signed in with code (from the homework list and the composition's
     * detail), with pages taken from the album; this page once the camera hands them on (its "next", or by itself
     * at the third page).
     */
    private static HomeworkImageSelectActivity pagesTaken(String code, int pages) throws Exception {
        AskMainPadActivity main = SchoolScreens.home(api, code);
        SchoolScreens.joinClass(main, "COMPOSE2026", "李雷");
        HomeWorkActivity list = SchoolScreens.homework(main);
        // Taps the submit button of the seventh row (index 6) of the homework list, which opens
        // that homework's composition detail.
        MainScreens.tap(SchoolScreens.row(list, 6).findViewById(R.id.tvSubmit));
        HomeworkCompositionDetailActivity detail = MainScreens.open(HomeworkCompositionDetailActivity.class,
                MainScreens.nextStarted(list));
        TextView topic = detail.findViewById(R.id.tvCompositionTitle);
        // The topic must show before submit is tapped, so the detail already holds its loaded
        // homework when it opens the camera.
        await("topic shown", () -> "topic 1 of cn-6-1".contentEquals(topic.getText()));
        MainScreens.tap(detail.findViewById(R.id.btnSubmit));
        HomeworkCameraActivity camera = MainScreens.open(HomeworkCameraActivity.class, MainScreens.nextStarted(detail));
        for (int i = 1; i <= pages; i++) {
            // Each page gets its own file name and alternating colour: for pages = 3 the files end
            // in page1, page2, page3 and are light gray, dark gray, light gray, so neighbouring
            // pages differ.
            HomeworkCameraActivityTest.pickAndFrame(camera, code + "-page" + i + ".png", i % 2 == 0 ? Color.DKGRAY : Color.LTGRAY);
            // the page is kept when the crop panel closes; waiting on the clock for it lets the page's preview be laid
            // out before its picture loads, as a frame comes first on a device
            View crop = camera.findViewById(R.id.crop_layout).findViewById(R.id.btn_crop);
            await("page kept", () -> !crop.isShown());
        }
        // At three pages the camera hands them on by itself, so "next" is tapped only when fewer
        // were taken.
        if (pages < 3) {
            TextView count = camera.findViewById(R.id.imgCountTv);
            // The count label must read exactly the number of pages taken, and "next" must be
            // visible, before it is tapped.
            await("pages counted", () -> String.valueOf(pages).contentEquals(count.getText()) && camera.findViewById(R.id.cl_next).isShown());
            MainScreens.tap(camera.findViewById(R.id.cl_next));
        }
        // Opens the review page from the intent the camera started for it, once the camera has
        // started one.
        return MainScreens.open(HomeworkImageSelectActivity.class,
                AccountContentDetailFragmentTest.started(camera, HomeworkImageSelectActivity.class));
    }

    @Test
    public void theTakenPagesAreHandedInWithTheComposition() throws Exception {
        HomeworkImageSelectActivity page = pagesTaken("compose-pages-1.n1", 2);
        // With two pages the review opens on the first: the index reads 1/2 and the strip's
        // adapter holds two items.
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // The dialog showing before the tap is kept, so the wait can tell the new confirmation
        // from an earlier dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        MainScreens.tap(page.findViewById(R.id.tv_export));
        await("confirmation", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        // The review page finishing marks the end of the upload and the hand-in.
        await("handed in", page::isFinishing);

        JSONObject sent = null;
        // The loop keeps the last submit request recorded, because the server's list spans earlier
        // tests.
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/api/mathat/homework/submit")) {
                sent = new JSONObject(r.body);
            }
        }
        assertEquals("cn-6-1", sent.getString("hwId"));
        JSONObject handed = sent.getJSONArray("tasks").getJSONObject(0);
        assertEquals("t-1", handed.getString("taskId"));
        // uploaded with the storage settings of the config the home fetched
        JSONArray urls = handed.getJSONArray("images");
        assertEquals(2, urls.length());
        TssConfigBean storage = AskAppConfig.getInstance().getConfigEntity().getTssConfig();
        String cdn = storage.getCdn().get(0);
        // Each image URL must start with the config's first CDN plus a slash. Its storage key is
        // the URL with the CDN prefix removed: cdn + "/x/p.png" gives the key "/x/p.png". Reading
        // that key back with the config's credentials, endpoint and bucket must answer with code
        // "0".
        for (int i = 0; i < urls.length(); i++) {
            assertTrue(urls.getString(i), urls.getString(i).startsWith(cdn + "/"));
            assertEquals("0", new StorageClient(new StorageCredentials(storage.getAccessKey(), storage.getAccessSecret(),
                    storage.getEndpoint())).getObject(GetObjectReq.builder().bucket(storage.getBucket())
                    .key(urls.getString(i).substring(cdn.length())).build()).getCode());
        }
        HomeworkSessionDomain session = HomeworkSessionManager.Companion.getSession("cn-6-1");
        // The first task of the session kept for cn-6-1 must have status 2 once handed in.
        assertEquals(2, session.getCurHomeWorkBean().getTaskList().get(0).getStatus());
        // Robolectric records the started intent instead of launching it; it must target the
        // result page with type 6 and the homework id.
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeworkResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(6, result.getIntExtra("homework_type", 0));
        assertEquals("cn-6-1", result.getStringExtra("homework_id"));
    }

    @Test
    public void takingAgainReturnsToTheCameraUntilThreePagesAreTaken() throws Exception {
        // Three pages is the limit: "take again" keeps the page open and shows the limit toast,
        // formatted with 3.
        HomeworkImageSelectActivity full = pagesTaken("compose-pages-2.n1", 3);
        MainScreens.tap(full.findViewById(R.id.llTakePicAgain));
        assertFalse(full.isFinishing());
        assertEquals(full.getString(R.string.notice_take_most_n, 3), ShadowToast.getTextOfLatestToast());

        // With two pages, "take again" finishes the review page instead.
        HomeworkImageSelectActivity some = pagesTaken("compose-pages-3.n1", 2);
        MainScreens.tap(some.findViewById(R.id.llTakePicAgain));
        assertTrue(some.isFinishing());
    }

    @Test
    public void deletingAPageBeforeTheChosenOneKeepsTheChosenOne() throws Exception {
        HomeworkImageSelectActivity page = pagesTaken("compose-pages-4.n1", 3);
        RecyclerView strip = page.findViewById(R.id.rv_list);
        TextView index = page.findViewById(R.id.tv_index);
        // Selecting the second of three pages moves the index to 2/3.
        MainScreens.tap(strip.getChildAt(1));
        assertEquals("2/3", index.getText().toString());

        Dialog before = ShadowDialog.getLatestDialog();
        // Deleting the first page, before the chosen one, is confirmed in a dialog. The chosen
        // page then sits at position 1 of 2, so the index must read 1/2 and still point at the
        // same page.
        MainScreens.tap(strip.getChildAt(0).findViewById(R.id.iv_close));
        await("confirmation", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        assertEquals("1/2", index.getText().toString());
    }
}
