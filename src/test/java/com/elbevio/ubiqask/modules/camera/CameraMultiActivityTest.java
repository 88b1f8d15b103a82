/*
 * Walks the tablet home through paper-erase capture. After login, the photo tab's camera is set to
 * the 试卷擦除 type and a generated album picture is picked. The picture is framed in
 * AiAskCameraEditActivity, added as a page in CameraMultiActivity, and sent to the erase endpoint
 * when next is tapped. Each screen is built from the intent the previous one started, and the API
 * server's received requests show what was sent. The erase request's imgUrl must equal one of the
 * page's uploaded URLs and must reach the result page's first photo.
 */
package com.elbevio.ubiqask.modules.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam;
import com.elbevio.ubiqask.modules.errorcollect.PaperEraseMainActivity;
import com.elbevio.ubiqask.modules.errorcollect.domain.PaperPhotoBean;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * The multi-page camera as the tablet home's photo tab opens it on its paper page (试卷擦除): a page from the album,
 * framed, flies onto the next button and is uploaded; next has it erased and opens the result page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class CameraMultiActivityTest {

    // Endpoint path used to pick the erase request out of the server's received requests.
    private static final String ERASE = "/api/mathat/wrong/question/handwritingErase";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // Scans only the wheel's attached children for an item whose itemText equals the title. It
    // returns null while that item is not laid out, which is why callers wait for it.
    private static View type(RecyclerView wheel, String title) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (title.contentEquals(((TextView) wheel.getChildAt(i).findViewById(R.id.itemText)).getText())) {
                return wheel.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The next screen of this type the app starts, as Android hands it over: a parcelled copy of its intent (the
     * camera empties its page list once the intent is sent).
     */
    private static Intent[] delivered(Class<?> type) {
        // A one-slot array lets the anonymous monitor hand its copy back; the slot stays null
        // until a matching start happens.
        Intent[] copy = new Intent[1];
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Only the first start of the given class is copied. Writing the intent to a
                // Parcel and reading it back gives a separate Intent whose extras do not follow
                // later changes made by the sender.
                if (copy[0] == null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    Parcel parcel = Parcel.obtain();
                    intent.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    copy[0] = Intent.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                }
                // Returning null lets the start go through unchanged.
                return null;
            }
        });
        return copy;
    }

    @Test
    public void aPaperPageIsLaidOutUploadedErasedAndItsResultPageOpens() throws Exception {
        // Logs in through MainScreens against this class's server before the home screen opens.
        MainScreens.login(server, "paper-1.n1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        // The test waits until config data is stored before it switches tabs.
        MainScreens.await("config kept", () -> !TextUtils.isEmpty(AppBll.getInstance().getConfigData()));
        MainScreens.tap(main.findViewById(R.id.navigation_live_home));
        ShadowLooper.idleMainLooper();
        // The camera views are searched from the root view of the capture panel's window rather
        // than from the panel itself.
        View camera = main.findViewById(R.id.capture_panel).getRootView();
        MainScreens.await("camera set up", () -> camera.findViewById(R.id.btn_gallery).isShown());
        RecyclerView wheel = camera.findViewById(R.id.landCameraTypeRootView).findViewById(R.id.galleryRecyclerView);
        MainScreens.await("types listed", () -> type(wheel, "试卷擦除") != null);
        MainScreens.tap(type(wheel, "试卷擦除"));
        // Picking the type must set the home view model's camera type to level type 1.
        assertEquals(1, main.getHomeViewModel().getCameraTypeBean().getLevelType());

        MainScreens.tap(camera.findViewById(R.id.btn_gallery));
        // The picker is started from the home activity, so its result is handed back to that
        // activity.
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, album.intent).setup().get();
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK,
                PictureSelector.putIntentResult(MainScreens.albumPicture("paper.png"))));
        // The monitor is registered before the result is delivered, because delivering the result
        // is what starts the framing screen.
        Intent[] framing = delivered(AiAskCameraEditActivity.class);
        shadowOf(main).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        AiAskCameraEditActivity edit = MainScreens.open(AiAskCameraEditActivity.class, framing[0]);
        View crop = edit.findViewById(R.id.crop_layout).findViewById(R.id.btn_crop);
        MainScreens.await("framed", crop::isEnabled);
        MainScreens.tap(crop);

        CameraMultiActivity pages = MainScreens.open(CameraMultiActivity.class,
                AccountContentDetailFragmentTest.started(edit, CameraMultiActivity.class));
        // One simulated second lets the page settle onto the next button before the count and the
        // button are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View next = pages.findViewById(R.id.cl_next);
        assertTrue(next.isShown());
        assertEquals("1", ((TextView) pages.findViewById(R.id.imgCountTv)).getText().toString());
        CameraOnePageParam page = ((AiAskCameraView) pages.getCustomCameraView()).getCameraTypeBean().getImages().get(0);
        MainScreens.await("page uploaded", () -> page.getNetSrcImage() != null);
        // The page is uploaded on entry and again once its framing comes back; next sends whichever upload is done.
        String uploaded = page.getNetSrcImage();

        MainScreens.tap(next);
        Intent result = AccountContentDetailFragmentTest.started(pages, PaperEraseMainActivity.class);
        // The last request to the erase path is taken, because reduce keeps the later of each
        // pair; get throws if none was sent.
        JSONObject asked = new JSONObject(server.received().stream().filter(r -> r.path.equals(ERASE)).reduce((a, b) -> b).get().body);
        String sent = asked.getString("imgUrl");
        // uploaded is a snapshot, while page.getNetSrcImage is read again at the check, so either
        // value is accepted.
        assertTrue(sent + " sent, uploaded " + uploaded + ", then " + page.getNetSrcImage(),
                sent.equals(uploaded) || sent.equals(page.getNetSrcImage()));
        // Tapping next also closes the multi-page camera.
        assertTrue(pages.isFinishing());
        PaperEraseMainActivity paper = MainScreens.open(PaperEraseMainActivity.class, result);
        // The result page shows one photo out of one, and that photo's erase URL must equal the
        // imgUrl that was sent.
        assertEquals("1/1", ((TextView) paper.findViewById(R.id.tv_index)).getText().toString());
        PaperPhotoBean erased = (PaperPhotoBean) ((BaseQuickAdapter<?, ?>) ((ViewPager2) paper.findViewById(R.id.vp_photo)).getAdapter()).getData().get(0);
        assertEquals(sent, erased.getEraseUrl());
    }
}
