/*
 * Checks filing marked questions into the error book end to end against the test ApiServer, whose
 * count of add requests shows whether a save reached it. One test runs from the tablet home's
 * camera through the sample page and the mark screen to the success page and the error history
 * list. Two tests build the mark screen directly from a jump intent with an unselected box and
 * check what follows the server's answer. The last test checks the success screen's two buttons.
 * saveUnderFirstSubject is shared by the save paths and expects the server's subject list to begin
 * with 语文.
 */
package com.elbevio.ubiqask.modules.errorcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation;
import com.elbevio.ubiqask.modules.main.AskMainActivity;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.error.ErrorHistoryActivity;
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivity;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * Filing a marked question in the error book: the mark screen opened by 错题收集's capture, a subject
 * chosen from the server's list, the success screen with the count filed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class QuestionMarkActivityTest {

    // Path of the add request; tests compare server.count on it before and after a save, so they
    // know exactly one request was answered.
    private static final String ADD = "/api/mathat/wrong/question/add";
    private static ApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        // The server returned by prepareStart serves images and answers for the whole class.
        server = MetaApplicationTest.prepareStart();
    }

    @Before
    public void debugBuild() {
        AppConfig.isPulish = false;
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // Builds one mark page whose only box is selected or not, as asked, with both images served by
    // the server. It returns the mark screen built from the intent the jump helper recorded, and
    // the assert fails early if the helper started anything else.
    private static QuestionMarkActivity openMark(boolean boxSelected) {
        ErrorMarkLocation box = new ErrorMarkLocation(120, 80, 10, 20);
        box.setSelected(boxSelected);
        ArrayList<ErrorMarkLocation> boxes = new ArrayList<>();
        boxes.add(box);
        ArrayList<ErrorMarkBean> marks = new ArrayList<>();
        marks.add(new ErrorMarkBean(server.url("/img/page.png"), server.url("/img/clean.png"), boxes));
        Activity answer = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToCollectErrorQuestionPage(answer, marks, false);
        Intent intent = shadowOf(answer).getNextStartedActivity();
        assertEquals(QuestionMarkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuestionMarkActivity.class, intent).setup().get();
    }

    /** Saves under the first subject of the list the server sends. */
    private static void saveUnderFirstSubject(QuestionMarkActivity mark) throws InterruptedException {
        View save = mark.findViewById(R.id.tvTakeQuestion);
        if (save.isEnabled()) {
            MainScreens.tap(save);
        } else {
            // with no box marked the save is disabled and no finger can press it: the server's refusal is what is asked
            save.performClick();
        }
        // The subject dialog is found by its tag and is polled for, since it may not be present
        // right after the tap.
        await("subjects", () -> mark.getSupportFragmentManager().findFragmentByTag("subject_choose_dialog") != null);
        DialogFragment dialog = (DialogFragment) mark.getSupportFragmentManager().findFragmentByTag("subject_choose_dialog");
        // Runs the dialog's pending main-looper work so its view and list exist before the
        // RecyclerView is read.
        ShadowLooper.idleMainLooper();
        RecyclerView subjects = dialog.requireView().findViewById(R.id.subjectRv);
        // Waits for at least one row. The first row's text must be the expected first subject, or
        // the wrong list came back.
        await("subjects listed", () -> subjects.getChildCount() > 0);
        TextView first = subjects.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("语文", first.getText().toString());
        MainScreens.tap(first);
        // Picking a subject and then submitting is the step the add-request count in the tests
        // below is checked after.
        MainScreens.tap(dialog.requireView().findViewById(R.id.tv_submit));
    }

    /**
     * 错题收集 on the tablet home's photo tab, its picture captured: the mark page boxes its questions under its top
     * bar; the first marked and saved under 语文 lands in the error book, and the success page counts it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuestionMarkedOnTheCapturedPageLandsInTheErrorBookAndTheSuccessPageCountsIt() throws Exception {
        MainScreens.login(server, "mark-8.n1");
        // The camera permission is granted before the home opens, since the photo tab's camera is
        // used below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        View camera = QuestionSampleActivityTest.photoTabCamera(main);
        RecyclerView wheel = camera.findViewById(R.id.landCameraTypeRootView).findViewById(R.id.galleryRecyclerView);
        // Chooses the capture type by its label on the camera type wheel before the sample button
        // is tapped.
        QuestionSampleActivityTest.chooseType(wheel, "错题收集");
        MainScreens.tap(camera.findViewById(R.id.btn_sample));
        QuestionSampleActivity page = MainScreens.open(QuestionSampleActivity.class,
                AccountContentDetailFragmentTest.started(main, QuestionSampleActivity.class));
        // Capture is pressed only once the sample picture is shown as a bitmap drawable.
        MainScreens.await("the picture shown", () -> ((ImageView) page.findViewById(R.id.iv_content)).getDrawable() instanceof BitmapDrawable);
        MainScreens.tap(page.findViewById(R.id.btn_capture));

        QuestionMarkActivity mark = MainScreens.open(QuestionMarkActivity.class,
                AccountContentDetailFragmentTest.started(page, QuestionMarkActivity.class));
        ViewGroup marks = mark.findViewById(R.id.errorMarkView);
        TextView save = mark.findViewById(R.id.tvTakeQuestion);
        // Waits for three children in the mark view, with child 1 laid out at a non-zero width so
        // it can be tapped; child 1 is the box marked below.
        MainScreens.await("the questions boxed", () -> marks.getChildCount() == 3 && marks.getChildAt(1).getWidth() > 0);
        assertTrue(QuestionSampleActivityTest.within(save, R.id.cl_header) && QuestionSampleActivityTest.within(marks, R.id.cl_content));
        // The save text carries the number of selected boxes: 0 before any tap, 1 after it.
        assertEquals("保存0道标记的错题", save.getText().toString());
        MainScreens.tap(marks.getChildAt(1));
        // Save becomes enabled only once a box is marked.
        MainScreens.await("one marked", () -> save.isEnabled() && "保存1道标记的错题".contentEquals(save.getText()));
        saveUnderFirstSubject(mark);

        QuestionMarkSuccessActivity done = MainScreens.open(QuestionMarkSuccessActivity.class,
                AccountContentDetailFragmentTest.started(mark, QuestionMarkSuccessActivity.class));
        TextView count = done.findViewById(R.id.tv_success_desc);
        assertEquals("已将1道题加入错题本", count.getText().toString());
        // Layout check: the count text must sit inside the nested success containers and the
        // error-book button inside the content include.
        assertTrue(QuestionSampleActivityTest.within(count, R.id.constraintLayout8, R.id.includeContent, R.id.cl_content)
                && QuestionSampleActivityTest.within(done.findViewById(R.id.tvGotoErrorMark), R.id.includeContent));
        MainScreens.tap(done.findViewById(R.id.tvGotoErrorMark));
        RecyclerView list = MainScreens.open(ErrorHistoryActivity.class, MainScreens.nextStarted(done)).findViewById(R.id.rv);
        MainScreens.await("errors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ErrorListItem filed = (ErrorListItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // The first error listed must carry the image URL of the first page handed to the mark
        // screen in its data extra, which ties the filed question to this capture.
        assertEquals(((ErrorMarkBean) ((ArrayList<?>) mark.getIntent().getSerializableExtra("data")).get(0)).getImgUrl(), filed.getImgUrl());
        assertEquals(3, filed.getWrongQuestionSource());
    }

    @Test
    public void withNoBoxSelectedTheServerRefusesAndThePageStays() throws Exception {
        QuestionMarkActivity mark = openMark(false);
        // Reads the count first, so only this save's request is counted, whatever earlier tests
        // sent.
        int adds = server.count(ADD);
        saveUnderFirstSubject(mark);

        await("answered", () -> server.count(ADD) == adds + 1);
        // After exactly one more add request, the 500 ms idle gives the page time to react to the
        // answer before checking that it stayed open and started nothing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(mark.isFinishing());
        assertNull(shadowOf(mark).getNextStartedActivity());
    }

    @Test
    public void aRefusedSaveTakesItsLoadingDialogAway() throws Exception {
        QuestionMarkActivity mark = openMark(false);
        int adds = server.count(ADD);
        saveUnderFirstSubject(mark);
        await("answered", () -> server.count(ADD) == adds + 1);
        // The loading dialog, found by its tag, must be gone once the refused save is answered.
        await("loading gone", () -> mark.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
    }

    @Test
    public void theSuccessScreenOpensTheErrorBookWithItsBackButtonOrGoesBackHome() throws Exception {
        Activity mark = Robolectric.buildActivity(Activity.class).setup().get();
        NormalJumpUtils.jumpToErrorMarkSuccess(mark, 2, 3);
        Intent success = MainScreens.nextStarted(mark);
        QuestionMarkSuccessActivity done = MainScreens.open(QuestionMarkSuccessActivity.class, success);
        // The description must contain the last argument, 3; the second argument, 2, is not
        // checked here.
        assertTrue(((TextView) done.findViewById(R.id.tv_success_desc)).getText().toString().contains("3"));

        MainScreens.tap(done.findViewById(R.id.tvGotoErrorMark));
        Intent book = MainScreens.nextStarted(done);
        assertEquals(ErrorHistoryActivity.class.getName(), book.getComponent().getClassName());
        // The error book is opened with its back button shown.
        assertTrue(book.getBooleanExtra("showBackImg", false));
        assertTrue(done.isFinishing());

        // The same success intent builds a fresh screen, because the first one finished after
        // opening the error book.
        QuestionMarkSuccessActivity again = MainScreens.open(QuestionMarkSuccessActivity.class, success);
        MainScreens.tap(again.findViewById(R.id.tvTakeQuestion));
        String home = MainScreens.nextStarted(again).getComponent().getClassName();
        // Either home activity is accepted, and the class name is the failure message.
        assertTrue(home, home.equals(AskMainActivity.class.getName()) || home.equals(AskMainPadActivity.class.getName()));
        assertTrue(again.isFinishing());
    }
}
