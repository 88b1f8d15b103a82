package com.elbevio.ubiqask.modules.homework.imageselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.StorageCredentials;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity;
import com.elbevio.ubiqask.basechat.config.bean.TssConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.homework.common.HomeworkResultActivity;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain;
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils;
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;
import standin.storage.ObjectStorageServer;

/**
 * A composition's pages, taken on the homework camera whose "next" opens this page: they are shown for a last
 * look, and on the student's confirmation uploaded and handed in with the composition task.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class HomeworkImageSelectActivityTest {

    private static ApiServer api;
    private ObjectStorageServer storage;

    @BeforeClass
    public static void start() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void pagesGoToTheStorageStandIn() throws Exception {
        AppConfig.isPulish = false;
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        storage = new ObjectStorageServer("ak-cp", "sk-cp").start();
        new StorageClient(new StorageCredentials("ak-cp", "sk-cp", storage.getEndpoint())).createBucket("cp-images", "public-read");
        TssConfigBean tss = new TssConfigBean();
        tss.setBucket("cp-images");
        tss.setAccessKey("ak-cp");
        tss.setAccessSecret("sk-cp");
        tss.setEndpoint(storage.getEndpoint());
        tss.setCdn(Collections.singletonList("https://cdn.example.test/"));
        ConfigEntity config = new ConfigEntity();
        config.setTssConfig(tss);
        AskAppConfig.getInstance().setConfigEntity(config);
    }

    @After
    public void giveBack() throws Exception {
        AskAppConfig.getInstance().setConfigEntity(null);
        storage.close();
        HomeworkSessionManager.Companion.clearAll();
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The composition detail's session, holding the pages the camera took (as its "next" keeps them). */
    private static HomeworkTask pagesTaken(String hwId, int pages) throws Exception {
        HomeworkTask task = new HomeworkTask();
        task.setTaskId("t-1");
        task.setHwId(hwId);
        task.setStatus(1);
        task.setItemType(6);
        HomeworkDetailDomain homework = new HomeworkDetailDomain();
        homework.setTaskList(new ArrayList<>(Collections.singletonList(task)));
        HomeworkSessionDomain session = new HomeworkSessionDomain();
        session.setCurHomeWorkBean(homework);
        session.setSelectedTaskIndex(0);
        ArrayList<CameraOnePageParam> images = new ArrayList<>();
        for (int i = 1; i <= pages; i++) {
            Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            b.eraseColor(i % 2 == 0 ? Color.DKGRAY : Color.LTGRAY);
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), hwId + "-page" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CameraOnePageParam page = new CameraOnePageParam();
            page.setSrcImg(f.getAbsolutePath());
            page.setSelectImg(f.getAbsolutePath());
            images.add(page);
        }
        session.setMImageList(images);
        HomeworkSessionManager.Companion.putSession(hwId, session);
        return task;
    }

    private static HomeworkImageSelectActivity openFromCamera(String hwId) throws Exception {
        FragmentActivity camera = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeworkJumpUtils.jumpToHomeworkCompositionSelect(camera, 6, hwId);
        return MainScreens.open(HomeworkImageSelectActivity.class, MainScreens.nextStarted(camera));
    }

    @Test
    public void theTakenPagesAreHandedInWithTheComposition() throws Exception {
        HomeworkTask task = pagesTaken("cn-6-7", 2);
        HomeworkImageSelectActivity page = openFromCamera("cn-6-7");
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        page.findViewById(R.id.tv_export).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        await("confirmation", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify).performClick();
        await("handed in", page::isFinishing);

        JSONObject sent = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/api/mathat/homework/submit")) {
                sent = new JSONObject(r.body);
            }
        }
        assertEquals("cn-6-7", sent.getString("hwId"));
        JSONObject handed = sent.getJSONArray("tasks").getJSONObject(0);
        assertEquals("t-1", handed.getString("taskId"));
        JSONArray urls = handed.getJSONArray("images");
        assertEquals(2, urls.length());
        for (int i = 0; i < urls.length(); i++) {
            String key = urls.getString(i).substring("https://cdn.example.test/".length());
            assertTrue(key, storage.getObject("cp-images", key) != null || storage.getObject("cp-images", "/" + key) != null);
        }
        assertEquals(2, task.getStatus());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeworkResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(6, result.getIntExtra("homework_type", 0));
        assertEquals("cn-6-7", result.getStringExtra("homework_id"));
    }

    @Test
    public void takingAgainReturnsToTheCameraUntilThreePagesAreTaken() throws Exception {
        pagesTaken("cn-6-8", 3);
        HomeworkImageSelectActivity full = openFromCamera("cn-6-8");
        full.findViewById(R.id.llTakePicAgain).performClick();
        assertFalse(full.isFinishing());
        assertEquals(full.getString(R.string.notice_take_most_n, 3), ShadowToast.getTextOfLatestToast());

        pagesTaken("cn-6-9", 2);
        HomeworkImageSelectActivity some = openFromCamera("cn-6-9");
        some.findViewById(R.id.llTakePicAgain).performClick();
        assertTrue(some.isFinishing());
    }
}
