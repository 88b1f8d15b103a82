/*
 * Exercises AskMainPadActivity, the tablet home, end to end under Robolectric. Each test signs in
 * a different user on the class's shared ApiServer, opens the home through its route, and drives
 * it with taps and looper idles while MainScreens.await waits for asynchronous results. Assertions
 * read the navigation controller's destination, views in the shown tab's fragment, and the request
 * counts and bodies the server recorded. Counts are taken before an action and compared after it,
 * because the server's record spans every test. shownTab and next find the current tab fragment
 * and the next started-for-result screen of a given type.
 */
package com.elbevio.ubiqask.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.AiAskCameraEditActivity;
import com.elbevio.ubiqask.modules.camera.AiAskCameraFragment;
import com.elbevio.ubiqask.modules.camera.PictureSelectorActivity;
import com.elbevio.ubiqask.modules.grade.AskGradeDialogFragment;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraMainPageFragment;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity;
import com.elbevio.ubiqask.modules.main.home.homework.HomeWorkFragment;
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.main.home.study.StudyViewModel;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoQuestionDetailActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import standin.api.ApiServer;
import standin.api.SchoolBindAnswers;

/**
 * The tablet home as its callers open it (the app runs on tablets only): its start tab, a tab switch, the user it
 * loads; the photo tab before camera permission; a homework's correction sent back to the running home; the study
 * tab's grade picker and the photo tab's camera, with the config the home fetches.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AskMainPadActivityTest {

    // Request path of the user edit; the grade test counts these requests and reads gradeId from
    // the last one.
    private static final String EDIT = "/api/mathat/user/edit";
    // Request path of the photo confirmation; its last body carries the uploaded image URL.
    private static final String CONFIRM = "/api/mathat/multimodal/explainConfirm";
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
    public void homeOpensOnTheStudyTabAndSwitchesToSettings() throws Exception {
        MainScreens.login(server, "main-1.n1");
        // The count is taken after login, so the wait below can only pass on a user-info request
        // the home itself makes.
        int asked = server.count("/api/mathat/user/info");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));

        // The route opens the home on the study tab.
        assertEquals(R.id.navigation_study_home, main.navController.getCurrentDestination().getId());
        MainScreens.await("user info asked", () -> server.count("/api/mathat/user/info") > asked);
        MainScreens.await("study tab greetings asked", () -> server.count("/api/mathat/voiceChat/greeting/recommend") > 0);

        MainScreens.tap(main.findViewById(R.id.navigation_settings));
        // Idling runs the navigation work the tap posted, before the destination is read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_ask_setting, main.navController.getCurrentDestination().getId());
        assertFalse(main.isFinishing());
    }

    /** The home made again from its saved state (as the system does) lights the tab it shows. */
    @Test
    public void aRecreatedHomeLightsTheTabItShows() throws Exception {
        MainScreens.login(server, "main-re.n1");
        ActivityController<AskMainPadActivity> home = Robolectric.buildActivity(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())).setup();
        // Switching away from the start tab first means the restored destination can only come
        // from the saved state.
        MainScreens.tap(home.get().findViewById(R.id.navigation_settings));
        ShadowLooper.idleMainLooper();

        // recreate destroys the activity and builds a new one from its saved state, and home.get()
        // then returns the new instance.
        home.recreate();
        ShadowLooper.idleMainLooper();
        AskMainPadActivity again = home.get();
        assertEquals(R.id.navigation_ask_setting, again.navController.getCurrentDestination().getId());
        // A background on the settings item is what marks the tab as lit.
        assertTrue(again.findViewById(R.id.navigation_settings).getBackground() != null);
    }

    // The current tab's fragment is the primary navigation fragment of the nav host's child
    // manager. It is only meaningful once navigation has run, so callers idle or await first.
    private static Fragment shownTab(AskMainPadActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.navfragment).getChildFragmentManager()
                .getPrimaryNavigationFragment();
    }

    @Test
    public void thePhotoTabWithoutCameraPermissionAsksForIt() throws Exception {
        MainScreens.login(server, "main-cam.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));

        MainScreens.tap(main.findViewById(R.id.navigation_live_home));
        MainScreens.await("photo tab shown", () -> shownTab(main) instanceof AskCameraMainPageFragment && shownTab(main).isResumed());
        TextView open = shownTab(main).requireView().findViewById(R.id.textView);
        // Without camera permission, the photo tab shows a button asking to open it.
        assertEquals(main.getString(R.string.camera_permission_open), open.getText().toString());

        MainScreens.tap(open);
        // 200 ms of looper time lets the confirmation dialog appear before its verify button is
        // looked up.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The system permission request appears as an activity started for a result, whose
        // REQUEST_PERMISSIONS_NAMES extra must list the camera first.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.CAMERA, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
    }

    /** The homework list sends a to-do homework back to the home, which (single-task) takes it in onNewIntent. */
    @Test
    public void aToDoHomeworkFromTheStudyTabOpensTheCameraOfTheRunningHome() throws Exception {
        MainScreens.login(server, "main-hw.n1");
        ActivityController<AskMainPadActivity> home = Robolectric.buildActivity(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle())).setup();
        AskMainPadActivity main = home.get();
        // a student of no school sees the study tab's homework pop-up, not its homework card
        MainScreens.await("homework pop-up shown", () -> main.findViewById(R.id.toast) != null && main.findViewById(R.id.toast).isShown());
        MainScreens.tap(main.findViewById(R.id.toast).findViewById(R.id.tvHomeWork));
        HomeWorkActivity homework = MainScreens.open(HomeWorkActivity.class, MainScreens.nextStarted(main));
        RecyclerView rows = homework.findViewById(R.id.rlHomeWork);
        // The list's adapter loads asynchronously, so the test waits until it exists and holds
        // data.
        MainScreens.await("homework listed", () -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() > 0);
        List<?> listed = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int toDo = 0;
        // Finds the first listed homework whose status is 1, the one the test treats as to-do.
        while (((HomeWorkBean) listed.get(toDo)).getHwStatus() != 1) {
            toDo++;
        }
        // Copied into an effectively final variable so the lambdas below can use it.
        int row = toDo;
        // RecyclerView binds rows lazily, so the row must be laid out before its submit button can
        // be tapped.
        MainScreens.await("to-do row laid out", () -> rows.findViewHolderForAdapterPosition(row) != null);
        MainScreens.tap(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvSubmit));
        Intent back = MainScreens.nextStarted(homework);

        // The manifest declares the home singleTask, so the intent goes to the running instance;
        // home.newIntent delivers it the way the system would.
        ActivityInfo declared = main.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(AskMainPadActivity.class.getName(), declared.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, declared.launchMode);
        home.newIntent(back);
        MainScreens.await("camera tab", () -> main.navController.getCurrentDestination().getId() == R.id.navigation_live_home);
        // The camera setup the home derives from the intent carries the to-do homework's id and
        // level type 3.
        assertEquals(((HomeWorkBean) listed.get(toDo)).getHwId(), main.getHomeViewModel().getCameraTypeBean().getMHwId());
        assertEquals(3, main.getHomeViewModel().getCameraTypeBean().getLevelType());
    }

    /**
     * The study tab's grade, once the home has its config: the picker lists the config's grades by stage, and the
     * grade picked is saved for the user and shown on the tab; opened again, the picker marks it (a stage header
     * taps to nothing), and its close closes it.
     */
    @Test
    public void theStudyTabsGradePickerListsTheConfigsGradesAndShowsAndMarksThePickedOne() throws Exception {
        MainScreens.login(server, "main-2.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        // The picker lists grades from the fetched config, so the test waits until config data is
        // stored.
        MainScreens.await("config kept", () -> !TextUtils.isEmpty(AppBll.getInstance().getConfigData()));
        TextView grade = main.findViewById(R.id.tvGrade);
        MainScreens.tap(grade);
        ShadowLooper.idleMainLooper();
        // The picker is a dialog fragment added to the tab fragment's child manager under its
        // class name as tag.
        AskGradeDialogFragment picker = (AskGradeDialogFragment) shownTab(main).getChildFragmentManager().findFragmentByTag("AskGradeDialogFragment");
        RecyclerView grades = picker.getView().findViewById(R.id.rv_grade);
        // Waiting for position 14 to bind means the rows up to it, including 7 and 9, are laid
        // out.
        MainScreens.await("grades listed", () -> grades.findViewHolderForAdapterPosition(14) != null);
        // Position 7 holds a stage header; its name is checked here.
        assertEquals("初中", ((TextView) grades.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_item_name)).getText());

        int edits = server.count(EDIT);
        // Picking position 9 and confirming must send exactly one edit request and update the
        // grade label.
        MainScreens.tap(grades.findViewHolderForAdapterPosition(9).itemView);
        MainScreens.tap(picker.getView().findViewById(R.id.tv_grade_confirm));
        MainScreens.await("grade shown", () -> "当前年级：初二".contentEquals(grade.getText()));
        assertEquals(edits + 1, server.count(EDIT));
        // reduce((a, b) -> b) takes the last edit request recorded, whose gradeId must be "8".
        assertEquals("8", new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT)).reduce((a, b) -> b).get().body)
                .getString("gradeId"));

        // Gives work the first picker posted 500 ms of looper time before the grade is tapped
        // again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        MainScreens.tap(grade);
        ShadowLooper.idleMainLooper();
        AskGradeDialogFragment again = (AskGradeDialogFragment) shownTab(main).getChildFragmentManager().findFragmentByTag("AskGradeDialogFragment");
        RecyclerView listed = again.getView().findViewById(R.id.rv_grade);
        MainScreens.await("grades listed again", () -> listed.findViewHolderForAdapterPosition(14) != null);
        // Tapping the header at position 7 must leave the earlier pick marked: position 9 keeps
        // the marked text colour.
        MainScreens.tap(listed.findViewHolderForAdapterPosition(7).itemView);
        ShadowLooper.idleMainLooper();
        int marked = main.getResources().getColor(R.color.UBIQ_COLOR_4949FC, null);
        assertEquals(marked, ((TextView) listed.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_item_grade)).getCurrentTextColor());

        // its close (at the title's end) closes it, and the grade stays
        MainScreens.tap(again.getView().findViewById(R.id.iv_title_close));
        // The wait ends once the picker is removed from its fragment manager; the tab's dialog
        // container must then be gone and the grade unchanged.
        MainScreens.await("picker closed", () -> !again.isAdded());
        assertEquals(View.GONE, shownTab(main).requireView().findViewById(R.id.fl_main_dialog).getVisibility());
        assertEquals("当前年级：初二", grade.getText().toString());
    }

    /** A grade the server refuses to save ends the update with 0, not a wait with no end. */
    @Test
    public void aRefusedGradeUpdateEndsWithZero() throws Exception {
        MainScreens.login(server, "main-g0.n1");
        // A one-slot array lets the anonymous continuation store the result where the test can
        // read it.
        Object[] got = new Object[1];
        // The suspend function is called from Java with a hand-made continuation on an empty
        // context, with the empty grade "" as the value to save. The outcome arrives through
        // resumeWith.
        new StudyViewModel().updateGrade("", new Continuation<Integer>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                got[0] = result;
            }
        });
        MainScreens.await("update ended", () -> got[0] != null);
        // The outcome must equal boxed 0.
        assertEquals(0, got[0]);
    }

    /** A student who joins, by its class code, a class the teacher app made a homework class lands on the homework tab. */
    @Test
    public void aStudentWhoJoinsAHomeworkClassLandsOnTheHomeworkTab() throws Exception {
        // Registers the class code as a homework class before the student joins with it.
        SchoolBindAnswers.homeworkClassMade("HWCLASS2026");
        AskMainPadActivity main = SchoolScreens.home(server, "main-hwclass.n1");
        SchoolScreens.joinClass(main, "HWCLASS2026", "韩梅梅", 4);

        // Waits for the homework destination, and for its fragment to be shown and to have a view,
        // before reading its list.
        MainScreens.await("homework tab", () -> main.navController.getCurrentDestination().getId() == R.id.navigation_homework
                && shownTab(main) instanceof HomeWorkFragment && shownTab(main).getView() != null);
        // The title view must show the homework navigator title.
        assertEquals(main.getString(R.string.navigator_title_homework), ((TextView) main.findViewById(R.id.tvChatdot)).getText().toString());
        RecyclerView rows = shownTab(main).requireView().findViewById(R.id.rlHomeWork);
        MainScreens.await("homework listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
    }

    /** The study tab's pop-up tells how many of the student's homework are still to do. */
    @Test
    public void theStudyTabsPopUpCountsTheHomeworkStillToDo() throws Exception {
        MainScreens.login(server, "main-pop.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        // The study tab's views are inflated asynchronously, so the pop-up is first awaited to
        // exist, then to be visible.
        MainScreens.await("study tab shown", () -> main.findViewById(R.id.toast) != null);
        View toast = main.findViewById(R.id.toast);
        MainScreens.await("pop-up shown", () -> toast.getVisibility() == View.VISIBLE);
        // The hint must show the count 6.
        assertEquals("作业：6", ((TextView) toast.findViewById(R.id.tvHintContent)).getText().toString());
    }

    /** The next screen of this type the activity started for a result. */
    private static Intent next(Activity from, Class<?> type) {
        // Pops started-for-result entries off the shadow's queue, skipping those of other types,
        // until one targets type. The skipped entries are consumed, so later calls do not see
        // them.
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && !type.getName().equals(started.intent.getComponent().getClassName()));
        // The assertion fails when the queue runs out before a matching screen is found.
        assertTrue(type.getSimpleName() + " started", started != null);
        return started.intent;
    }

    /**
     * The photo tab's camera: a picture from the album, framed and confirmed, is uploaded with the storage settings
     * of the home's config, recognised, and its question page opens with the recognised photo.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromThePhotoTabIsRecognisedAndItsQuestionPageOpens() throws Exception {
        MainScreens.login(server, "main-3.n1");
        // Permissions are granted before the home opens, so the camera fragment sets up without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        // The upload needs the config's storage settings, so the tab is opened only once the
        // config is stored.
        MainScreens.await("config kept", () -> !TextUtils.isEmpty(AppBll.getInstance().getConfigData()));
        MainScreens.tap(main.findViewById(R.id.navigation_live_home));
        ShadowLooper.idleMainLooper();
        View camera = shownTab(main).getChildFragmentManager().findFragmentByTag(AiAskCameraFragment.TAG).getView();
        MainScreens.await("camera set up", () -> camera.findViewById(R.id.btn_gallery).isShown());
        MainScreens.tap(camera.findViewById(R.id.btn_gallery));
        Intent album = next(main, PictureSelectorActivity.class);
        ArrayList<LocalMedia> picked = MainScreens.albumPicture("question.png");
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, album).setup().get();
        // The album picker is built from the home's intent and finishes as if the picture had been
        // chosen. Its result is then handed back to the home as the answer to that intent.
        picker.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked)));
        shadowOf(main).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The picked picture must next open the framing screen.
        Intent framing = next(main, AiAskCameraEditActivity.class);
        AiAskCameraEditActivity edit = Robolectric.buildActivity(AiAskCameraEditActivity.class, framing).setup().get();
        View crop = edit.findViewById(R.id.crop_layout).findViewById(R.id.btn_crop);
        // The crop button becomes enabled once framing is ready; its tap uploads the photo and
        // sends the confirmation.
        MainScreens.await("framed", crop::isEnabled);
        int confirms = server.count(CONFIRM);
        MainScreens.tap(crop);

        // Waits for the framing screen to start the question page, then takes the image URL from
        // the last confirmation body.
        Intent question = AccountContentDetailFragmentTest.started(edit, PadPhotoQuestionDetailActivity.class);
        String url = new JSONObject(server.received().stream().filter(r -> r.path.equals(CONFIRM)).reduce((a, b) -> b).get().body)
                .getString("imgUrl");
        assertEquals(confirms + 1, server.count(CONFIRM));
        String cdn = AskAppConfig.getInstance().getConfigEntity().getTssConfig().getCdn().get(0);
        // The URL lies under the config's first CDN, in /app/images/.
        assertTrue(url, url.startsWith(cdn + "/app/images/"));
        // The psId is "ps-" plus the hex of the hash of the URL's path after the CDN and its
        // slash. For cdn + "/app/images/q.png", the hashed string is "app/images/q.png".
        assertEquals("ps-" + Integer.toHexString(url.substring(cdn.length() + 1).hashCode()), question.getStringExtra("psId"));
        assertTrue(edit.isFinishing());
    }
}
