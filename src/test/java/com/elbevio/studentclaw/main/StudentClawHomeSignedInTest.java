package com.elbevio.studentclaw.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.idst.nui.NativeNui;
import com.cloud.storage.StorageClient;
import com.cloud.storage.model.req.GetObjectReq;
import com.cloud.storage.model.req.StorageCredentials;
import com.cloud.storage.model.response.BaseResponse;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.meta.R;
import com.elbevio.studentclaw.camera.CameraToPhotoFragment;
import com.elbevio.studentclaw.camera.ShadowImageCapture;
import com.elbevio.studentclaw.common.InsufficientPointsDialog;
import com.elbevio.studentclaw.common.tts.ClawTtsTaskManager;
import com.elbevio.studentclaw.common.tts.TtsGlobalObserver;
import com.elbevio.studentclaw.main.dialog.QuickFeedbackFragment;
import com.elbevio.studentclaw.mine.adapter.FeedbackImageAdapter;
import com.elbevio.studentclaw.mine.view.MineHomeFragment;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraActivityTest;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.NewAskAppConfig;
import com.evrirex.common.entity.TextBookBean;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.garrora.smart.kit_cropper.CropImageView;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.api.ApiServer;
import standin.api.UpgradeAnswers;
import standin.signin.SignInServer;

/**
 * The student home of a user signed in through the sign-in and business-login stand-ins (consent given on an
 * earlier start), with what the servers answer it: the mine page's user card and account page, the tutor's spoken
 * answer, the coins it costs, the camera's photos uploaded with the app's own storage settings and laid on the home
 * as cards, the question it frames, and quick feedback filed with a screenshot of the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowImageCapture.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity",
                "androidx.camera.core.ImageCapture"})
public class StudentClawHomeSignedInTest {

    private static final String SAVE = "/shrimp/mathat/user/profile/save";
    private static final String USER_INFO = "/api/mathat/user/info";
    private static final String FEEDBACK = "/shrimp/feedback/home/quick-submit";
    private static ApiServer api;
    private StudentClawMainPageActivity home;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void signedInHomeOpen() throws Exception {
        StudentClawMainPageActivityTest.signInUser(api, "home-" + UUID.randomUUID() + ".n1");
        home = start();
    }

    @After
    public void tearDown() {
        NativeNui.hear(null);
        MetaApplicationTest.endStart();
    }

    /** A start of the app: the launcher routes to the home, which asks for the user. */
    private static StudentClawMainPageActivity start() throws Exception {
        int asked = api.count(USER_INFO);
        StudentClawMainPageActivity started = Robolectric.buildActivity(StudentClawMainPageActivity.class,
                StudentClawMainPageActivityTest.startToHome()).setup().windowFocusChanged(true).get();
        StudentClawMainPageActivityTest.agree(started);
        MainScreens.await("user asked", () -> api.count(USER_INFO) > asked);
        ShadowLooper.idleMainLooper();
        return started;
    }

    private Fragment top() {
        ShadowLooper.idleMainLooper();
        Fragment top = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && f.getView() != null && f.getView().getParent() == home.findViewById(R.id.fl_popup)) {
                top = f;
            }
        }
        return top;
    }

    private void ask(String words) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeNui.hear(words);
        View talk = home.findViewById(R.id.iv_asr_voice);
        MainScreens.press(talk);
        TextView heard = home.findViewById(R.id.tvAsrSubtitle);
        MainScreens.await("question heard", () -> heard.isShown() && words.contentEquals(heard.getText()));
        MainScreens.release(talk);
    }

    /**
     * A nickname saved on the mine page is the user's: on the next start the mine page's card shows it, as the
     * server's user info brings it back.
     */
    @Test
    public void theNicknameSavedOnTheMinePageIsOnItsCardAtTheNextStart() throws Exception {
        MainScreens.tap(home.findViewById(R.id.ll_top_left));
        Fragment mine = top();
        assertTrue(String.valueOf(mine), mine instanceof MineHomeFragment);
        TextView card = mine.getView().findViewById(R.id.tv_nickname);
        assertEquals("", card.getText().toString());
        MainScreens.tap(mine.getView().findViewById(R.id.iv_edit));
        ShadowLooper.idleMainLooper();
        DialogFragment edit = (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("FillInfoNickname");
        ((EditText) edit.getView().findViewById(R.id.etInput)).setText("小明");
        int saves = api.count(SAVE);
        MainScreens.tap(edit.getView().findViewById(R.id.tvConfirm));
        MainScreens.await("nickname saved", () -> api.count(SAVE) > saves);
        assertEquals("小明", new JSONObject(api.received().stream().filter(r -> r.path.equals(SAVE)).reduce((a, b) -> b).get().body)
                .getString("nickname"));
        home.finish();

        home = start();
        MainScreens.tap(home.findViewById(R.id.ll_top_left));
        TextView shown = top().getView().findViewById(R.id.tv_nickname);
        assertEquals("小明", shown.getText().toString());
    }

    /** The mine page's account item shows the phone the student signed in with by code, masked, as the account server has it. */
    @Test
    public void theAccountPageShowsThePhoneSignedInWith() throws Exception {
        try (SignInServer signIn = new SignInServer("client-main")) {
            home.finish();
            MainScreens.login(signIn, "13700137000");
            LoginProcessController.getInstance().saveProcessFinishTag();
            home = start();
            MainScreens.tap(home.findViewById(R.id.ll_top_left));
            MainScreens.tap(top().getView().findViewById(R.id.ll_account_item));
            TextView phone = top().getView().findViewById(R.id.tv_phone);
            MainScreens.await("phone shown", () -> "手机号：137****7000".contentEquals(phone.getText()));
        }
    }

    /**
     * A question of two sentences is answered sentence by sentence on the home: each answer is spoken in turn, and
     * the subtitle goes on from the first answer to the second.
     */
    @Test
    public void aSpokenQuestionIsAnsweredAndSpokenSentenceBySentence() throws Exception {
        List<String> spoken = new CopyOnWriteArrayList<>();
        TtsGlobalObserver observer = new TtsGlobalObserver() {
            @Override
            public void onSentenceStart(String taskId, String content) {
                spoken.add(content);
            }

            @Override
            public void onSentenceEnd(String taskId, String content) {
            }
        };
        ClawTtsTaskManager.INSTANCE.addGlobalObserver(observer);
        try {
            ask("3+4等于几？5+6呢？");
            XesRichTextView subtitle = home.findViewById(R.id.tvTts);
            MainScreens.await("second answer shown", () -> subtitle.getText().toString().contains("5+6=11。"));
            assertTrue(subtitle.getText().toString(), subtitle.getText().toString().contains("3+4=7。"));
            MainScreens.await("both spoken", () -> spoken.contains("5+6=11。"));
            assertEquals(List.of("3+4=7。", "5+6=11。"), spoken.subList(spoken.indexOf("3+4=7。"), spoken.size()));
        } finally {
            ClawTtsTaskManager.INSTANCE.removeGlobalObserver(observer);
        }
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A whole page taken with the home's camera (its capture button; the device's camera sees a dark grey page,
     * {@link ShadowImageCapture}) and handed to the home by "next".
     */
    private ClawMainActivityViewModel takeAPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreens.await("config kept", () -> NewAskAppConfig.getInstance().getNewConfigEntity() != null);
        MainScreens.tap(home.findViewById(R.id.iv_camera));
        Fragment camera = top();
        assertTrue(String.valueOf(camera), camera instanceof CameraToPhotoFragment);
        MainScreens.tap(withText(camera.getView(), "拍整页"));
        // the camera started: CameraX, which it asked for as it opened, is set up
        ProcessCameraProvider.getInstance(home).get(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        View view = camera.getView();
        MainScreens.tap(view.findViewById(R.id.btn_capture));
        View next = view.findViewById(R.id.cl_next);
        MainScreens.await("next offered", next::hasOnClickListeners);
        MainScreens.tap(next);

        ClawMainActivityViewModel vm = new ViewModelProvider(home).get(ClawMainActivityViewModel.class);
        MainScreens.await("page shown", () -> home.findViewById(R.id.iv_camera_photo).isShown() && vm.getMTakedImages().getValue() != null);
        return vm;
    }

    /**
     * The camera's whole-page photos are uploaded with the storage settings of the home's own config: a picture
     * from the album is stored there, and on "next" the home shows it as its photo, whose address is the storage's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCamerasPhotoIsUploadedToTheStorageOfTheHomesConfig() throws Exception {
        ClawMainActivityViewModel vm = takeAPage();
        assertEquals(1, vm.getMTakedImages().getValue().size());
        String url = vm.getMTakedImages().getValue().get(0).getNetSrcImage();
        TextBookBean.TssConfigBean storage = NewAskAppConfig.getInstance().getNewConfigEntity().getTssConfig();
        String cdn = storage.getCdn().get(0);
        assertTrue(url, url.startsWith(cdn + "/app/images/"));
        BaseResponse<?> stored = new StorageClient(new StorageCredentials(storage.getAccessKey(), storage.getAccessSecret(),
                storage.getEndpoint())).getObject(GetObjectReq.builder().bucket(storage.getBucket()).key(url.substring(cdn.length())).build());
        assertEquals("0", stored.getCode());
        // and the picture is shown by its address, as the app's image loader reads it (no signature: a public-read bucket)
        Bitmap[] shown = new Bitmap[1];
        ImageLoader.with(home).load(url).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                shown[0] = ((BitmapDrawable) drawable).getBitmap();
            }

            @Override
            public void onFail() {
            }
        });
        MainScreens.await("picture shown", () -> shown[0] != null);
        int middle = shown[0].getPixel(shown[0].getWidth() / 2, shown[0].getHeight() / 2);
        assertEquals(Color.red(Color.DKGRAY), Color.red(middle), 4);
        assertEquals(Color.blue(Color.DKGRAY), Color.blue(middle), 4);
    }

    /**
     * The mine page's about: 检查更新 tells the student the app is up to date until a release is published for them;
     * then the update dialog offers it, and its button downloads the APK from the storage and checks its MD5 (立即安装
     * once it matches). A forced release (mode 3) is offered without a close button.
     */
    @Test
    public void checkingForUpdatesOffersAPublishedReleaseWhoseApkIsDownloadedAndChecked() throws Exception {
        MainScreens.tap(home.findViewById(R.id.ll_top_left));
        MainScreens.tap(top().getView().findViewById(R.id.ll_about_item));
        View check = top().getView().findViewById(R.id.ll_check_update);
        MainScreens.tap(check);
        MainScreens.await("up to date", () -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        byte[] apk = new byte[40000];
        new Random(7).nextBytes(apk);
        String student = UserBll.getInstance().getTalToken();
        UpgradeAnswers.publish(api, "1.00.04", 10004, "修复了一些问题", 1, apk, student);
        Dialog offer = offered(check);
        assertEquals("V1.00.04", ((TextView) offer.findViewById(R.id.tv_app_version_desc)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) offer.findViewById(R.id.tv_app_update_version_content)).getText().toString());
        TextView update = offer.findViewById(R.id.tv_app_update_version);
        MainScreens.tap(update);
        MainScreens.await("downloaded and checked", () -> "立即安装".contentEquals(update.getText()));
        assertArrayEquals(apk, Files.readAllBytes(new File(AppBll.getInstance().getAppVersinFile()).toPath()));
        MainScreens.tap(offer.findViewById(R.id.btn_app_update_version_close));
        assertFalse(offer.isShowing());

        UpgradeAnswers.publish(api, "1.00.05", 10005, "请更新到新版本", 3, apk, student);
        Dialog forced = offered(check);
        assertEquals("V1.00.05", ((TextView) forced.findViewById(R.id.tv_app_version_desc)).getText().toString());
        assertFalse(forced.findViewById(R.id.btn_app_update_version_close).isShown());
        VersionEntity.isForceUpdate = false;
    }

    private static Dialog offered(View check) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        MainScreens.tap(check);
        MainScreens.await("update offered", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The page taken lies on the home as a card whose badge deletes all photos once 确定全部删除 is confirmed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTakenPageLiesAsACardWhoseBadgeDeletesAllPhotos() throws Exception {
        ClawMainActivityViewModel vm = takeAPage();
        ViewGroup stack = home.findViewById(R.id.iv_camera_photo);
        assertEquals(1, stack.getChildCount());
        View badge = ((ViewGroup) stack.getChildAt(0)).getChildAt(1);
        assertTrue(badge.isShown());
        MainScreens.tap(badge);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "确定全部删除"));
        MainScreens.tap(confirm.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        ShadowLooper.idleMainLooper();
        assertEquals(0, stack.getChildCount());
        assertFalse(stack.isShown());
        assertNull(vm.getMTakedImages().getValue());
    }

    /** Quick feedback carries a screenshot of the home: uploaded to the home's storage, shown in the dialog, filed in imageUrls. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quickFeedbackIsFiledWithAScreenshotOfTheHome() throws Exception {
        MainScreens.await("config kept", () -> NewAskAppConfig.getInstance().getNewConfigEntity() != null);
        MainScreens.tap(home.findViewById(R.id.iv_feedback));
        Fragment dialog = top();
        assertTrue(String.valueOf(dialog), dialog instanceof QuickFeedbackFragment);
        FeedbackImageAdapter images = (FeedbackImageAdapter) ((RecyclerView) dialog.getView().findViewById(R.id.rv_images)).getAdapter();
        MainScreens.await("screenshot shown", () -> images.getImages().size() == 1);
        String cdn = NewAskAppConfig.getInstance().getNewConfigEntity().getTssConfig().getCdn().get(0);
        assertTrue(images.getImages().get(0), images.getImages().get(0).startsWith(cdn + "/images/"));

        RecyclerView labels = dialog.getView().findViewById(R.id.rv_feedback_types);
        ShadowLooper.idleMainLooper();
        MainScreens.tap(labels.findViewHolderForAdapterPosition(0).itemView);
        int sent = api.count(FEEDBACK);
        MainScreens.tap(dialog.getView().findViewById(R.id.tv_confirm));
        MainScreens.await("feedback filed", () -> api.count(FEEDBACK) > sent);
        JSONObject filed = new JSONObject(api.received().stream().filter(r -> r.path.equals(FEEDBACK)).reduce((a, b) -> b).get().body);
        assertEquals(new JSONArray().put(images.getImages().get(0)).toString(), filed.getJSONArray("imageUrls").toString());
    }

    /**
     * Two pictures picked from the album fill quick feedback's three places beside the screenshot: the add button
     * goes, and comes back when one is deleted, and the list is told so (the items it is told of add up to the
     * adapter's).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoPicturesPickedFillQuickFeedbackAndItsAddButtonGoes() throws Exception {
        MainScreens.await("config kept", () -> NewAskAppConfig.getInstance().getNewConfigEntity() != null);
        MainScreens.tap(home.findViewById(R.id.iv_feedback));
        RecyclerView grid = top().getView().findViewById(R.id.rv_images);
        FeedbackImageAdapter images = (FeedbackImageAdapter) grid.getAdapter();
        MainScreens.await("screenshot shown", () -> images.getImages().size() == 1 && grid.findViewHolderForAdapterPosition(1) != null);
        int[] told = {images.getItemCount()};
        images.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });
        MainScreens.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        View choose = top().getView().findViewById(R.id.tv_select);
        MainScreens.await("album opened", choose::isShown);
        SelectorConfig album = SelectorProviders.getInstance().getSelectorConfig();
        album.addSelectResult(MainScreens.albumPicture("feedback-1.png").get(0));
        album.addSelectResult(MainScreens.albumPicture("feedback-2.png").get(0));
        MainScreens.tap(choose);

        MainScreens.await("pictures added", () -> images.getImages().size() == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, images.getItemCount());
        assertEquals(images.getItemCount(), told[0]);
        MainScreens.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_grid_del));
        assertEquals(3, images.getItemCount());
        assertEquals(images.getItemCount(), told[0]);
    }

    /**
     * The camera's single-question mode frames the question of the picture picked: the crop box the camera offers
     * holds what stands out from the page (a dark block on white), not the whole picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCameraFramesTheQuestionOfThePicturePicked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainScreens.tap(home.findViewById(R.id.iv_camera));
        Fragment camera = top();
        MainScreens.tap(withText(camera.getView(), "拍单题"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.png");
        Bitmap page = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        new Canvas(page).drawRect(240, 320, 960, 800, new Paint());
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(file.getAbsolutePath());
        picked.setMimeType("image/png");
        AskCameraActivityTest.allowCameraAndAlbum();
        View view = camera.getView();
        MainScreens.tap(view.findViewById(R.id.btn_gallery));
        PictureSelectorFragment[] album = new PictureSelectorFragment[1];
        MainScreens.await("album opened", () -> (album[0] = (PictureSelectorFragment) camera.getChildFragmentManager()
                .findFragmentById(R.id.fragment_container)) != null && album[0].getView() != null && album[0].getView().isShown());
        // the picture tapped in the album's grid: one to choose, so the album hands it back at once
        album[0].onResultEvent(new ArrayList<>(List.of(picked)));

        ViewGroup crop = view.findViewById(R.id.crop_parent);
        CropImageView[] shown = new CropImageView[1];
        // the picture shows without a box until the box comes
        MainScreens.await("question framed", () -> crop.getChildAt(crop.getChildCount() - 1) instanceof CropImageView
                && (shown[0] = (CropImageView) crop.getChildAt(crop.getChildCount() - 1)).getWithoutCropImageView() != null
                && shown[0].cropOverlayView().isShown());
        // the box as the parts of the picture left out on each side: 240/1200, 320/1600, 240/1200, 800/1600
        RectF cut = shown[0].getOverlayViewPadding();
        float[] expected = {0.2f, 0.2f, 0.2f, 0.5f};
        float[] got = {cut.left, cut.top, cut.right, cut.bottom};
        for (int i = 0; i < 4; i++) {
            assertEquals(cut.toString(), expected[i], got[i], 0.02f);
        }
    }

    /**
     * Answers cost coins: once a long answer has spent them, the coin count shows none and the next question
     * brings up the insufficient-coins dialog instead of an answer, which its close takes away.
     */
    @Test
    public void whenTheCoinsAreSpentTheNextQuestionShowsTheInsufficientCoinsDialog() throws Exception {
        TextView coins = home.findViewById(R.id.tv_coin);
        MainScreens.await("balance shown", () -> !"0".contentEquals(coins.getText()));
        StringBuilder story = new StringBuilder();
        for (int i = 0; story.length() < Integer.parseInt(coins.getText().toString()); i++) {
            story.append("我今天读了第").append(i + 1).append("页书");
        }
        ask(story.toString());
        ClawMainActivityViewModel vm = new ViewModelProvider(home).get(ClawMainActivityViewModel.class);
        MainScreens.await("coins spent", () -> vm.getMAccountBalanceLD().getValue() == 0);

        ask("再讲一个");
        MainScreens.await("insufficient coins", () -> top() instanceof InsufficientPointsDialog);
        MainScreens.tap(top().getView().findViewById(R.id.iv_close));
        assertNull(top());
    }
}
