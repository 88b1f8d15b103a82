/*
 * Opens StudentClawMainPageActivity under Robolectric on a wide landscape screen, signed in
 * through StudentClawMainPageActivityTest's helpers and with consent given, then taps its controls
 * as a user would. Pages the home opens are attached inside the fl_popup container, so top finds
 * the one showing and tests assert on it; pages the mine page opens are its child fragments and
 * are found with dialog. Requests are read back from the ApiServer by path: a count is taken
 * before an action, the test waits for it to grow, and lastSent parses the newest body. Each await
 * round advances the main looper by 100 ms, so delayed UI work runs during the waits.
 */
package com.elbevio.studentclaw.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraActivityTest;
import com.alibaba.idst.nui.NativeNui;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.meta.R;
import com.elbevio.studentclaw.camera.CameraToPhotoFragment;
import com.elbevio.studentclaw.common.WebConstants;
import com.elbevio.studentclaw.homework.ClawHomeworkFragment;
import com.elbevio.studentclaw.common.page.CommonBaseClawH5ChildFragment;
import com.elbevio.studentclaw.main.dialog.QuickFeedbackFragment;
import com.elbevio.studentclaw.mine.view.FeedbackFragment;
import com.elbevio.studentclaw.mine.view.MineHomeFragment;
import com.elbevio.studentclaw.photo.ClawGalleryFragment;
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.config.NewAskAppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The student home's controls, tapped on the home a logged-in start opens (consent given on an earlier start):
 * the coin, recharge and skill entries, quick feedback, the camera and its photos, the mine page and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class StudentClawHomeEntriesTest {

    private static final String FEEDBACK = "/shrimp/feedback/home/quick-submit";
    private static final String CHAT = "/shrimp/chat/stream";
    private static final String SAVE = "/shrimp/mathat/user/profile/save";
    private static final String MINE_FEEDBACK = "/shrimp/feedback/submit";
    private static final String TEXTBOOK_SAVE = "/shrimp/precise/editChapter";
    // Set once per class; the path constants above name the requests whose counts and last bodies
    // the tests check.
    private static ApiServer api;
    private StudentClawMainPageActivity home;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void homeOpen() throws Exception {
        // Signing in comes before building the activity, which is started with the intent
        // startToHome returns.
        StudentClawMainPageActivityTest.signInUser(api, "claw-user.n1");
        // setup takes the activity through create and resume; windowFocusChanged(true) then gives
        // its window focus as a real start would.
        home = Robolectric.buildActivity(StudentClawMainPageActivity.class, StudentClawMainPageActivityTest.startToHome())
                .setup().windowFocusChanged(true).get();
        StudentClawMainPageActivityTest.agree(home);
        // After consent nothing may be open over the home, so every test starts from an empty
        // popup area.
        assertNull(top());
    }

    @After
    public void tearDown() {
        // Clears the phrase NativeNui was given with hear, so a phrase set by one test is not
        // heard in the next.
        NativeNui.hear(null);
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 20 s of wall time; each round sleeps 10 ms and advances the looper clock by 100
        // ms.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The page on top of the home's popup area, or null. */
    private Fragment top() {
        // Idled first so pending fragment transactions are committed before the fragment list is
        // read.
        ShadowLooper.idleMainLooper();
        Fragment top = null;
        // Only fragments whose view is a direct child of fl_popup count, and the loop keeps the
        // last match, so the one listed last is taken as the page on top; child fragments of a
        // page are not in this list.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && f.getView() != null && f.getView().getParent() == home.findViewById(R.id.fl_popup)) {
                top = f;
            }
        }
        return top;
    }

    private void tap(int id) {
        // The idle afterwards runs the work the tap posted, so callers can assert right after tap.
        MainScreens.tap(home.findViewById(id));
        ShadowLooper.idleMainLooper();
    }

    private JSONObject lastSent(String path) throws Exception {
        // Keeps the last recorded request on path, so the newest send is parsed; fails with the
        // path as message if there was none.
        ApiServer.Received last = null;
        for (ApiServer.Received r : api.received()) {
            if (path.equals(r.path)) {
                last = r;
            }
        }
        assertNotNull(path, last);
        return new JSONObject(last.body);
    }

    /** The web page the tap opened on the home, at the address it loaded. */
    private String webPageOpenedBy(int id) throws Exception {
        tap(id);
        Fragment page = top();
        assertTrue(String.valueOf(page), page instanceof CommonBaseClawH5ChildFragment);
        WebView web = page.getView().findViewById(R.id.webview);
        // The web view's last loaded address stays null until a load starts, so this waits for the
        // page's first load.
        await("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        // A page opened without its own close button is left with back.
        assertFalse(page.getView().findViewById(R.id.ivBack).isShown());
        // Back must close the page and leave nothing on top; the address is read afterwards from
        // the web view still held here.
        home.onBackPressed();
        assertNull(top());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theBlackboardAndCoinsShowAndTheWalletRechargeAndSkillEntriesOpenTheirPages() throws Exception {
        WebView board = home.findViewById(R.id.webviewBlackboard);
        await("blackboard loaded", () -> shadowOf(board).getLastLoadedUrl() != null);
        // Only the prefix is compared, because the jzTime value at the end differs from load to
        // load and is not checked.
        assertTrue(shadowOf(board).getLastLoadedUrl(), shadowOf(board).getLastLoadedUrl()
                .startsWith(WebConstants.INSTANCE.getH5_BLACKBOARD_URL() + "?withClose=false&bg=hide&jzTime="));
        TextView coins = home.findViewById(R.id.tv_coin);
        // The coin text starts as 0, so any other text shows the balance has arrived; it must also
        // parse as a positive number.
        await("balance shown", () -> !"0".contentEquals(coins.getText()));
        assertTrue(coins.getText().toString(), Long.parseLong(coins.getText().toString()) > 0);

        // Each entry opens its own page: wallet and skill are loaded with bg=wood, payment with
        // bg=hide, all with withClose=false.
        assertTrue(webPageOpenedBy(R.id.tv_coin).startsWith(WebConstants.INSTANCE.getH5_WALLET() + "?withClose=false&bg=wood&jzTime="));
        assertTrue(webPageOpenedBy(R.id.iv_coin_add).startsWith(WebConstants.INSTANCE.getH5_PAYMENT() + "?withClose=false&bg=hide&jzTime="));
        assertTrue(webPageOpenedBy(R.id.iv_skill).startsWith(WebConstants.INSTANCE.getH5_SKILL() + "?withClose=false&bg=wood&jzTime="));
    }

    /** A blackboard whose page renderer is gone is replaced, in its place, by a new page that loads the blackboard again. */
    @Test
    public void aBlackboardWhoseRendererIsGoneIsReplacedAndLoadedAgain() throws Exception {
        WebView board = home.findViewById(R.id.webviewBlackboard);
        await("blackboard loaded", () -> shadowOf(board).getLastLoadedUrl() != null);
        // The web view client's render-gone handler is called directly with a report of a crash at
        // bound priority.
        shadowOf(board).getWebViewClient().onRenderProcessGone(board, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return WebView.RENDERER_PRIORITY_BOUND;
            }
        });
        ShadowLooper.idleMainLooper();
        // Looked up by the same id, so the new web view has taken the old one's id and place in
        // the layout.
        WebView fresh = home.findViewById(R.id.webviewBlackboard);
        assertNotSame(board, fresh);
        // The old web view must be destroyed, not only taken out, and the new one must load the
        // blackboard address again.
        assertTrue(shadowOf(board).wasDestroyCalled());
        await("blackboard loaded again", () -> shadowOf(fresh).getLastLoadedUrl() != null);
        assertTrue(shadowOf(fresh).getLastLoadedUrl(), shadowOf(fresh).getLastLoadedUrl()
                .startsWith(WebConstants.INSTANCE.getH5_BLACKBOARD_URL() + "?withClose=false&bg=hide&jzTime="));
    }

    private RecyclerView feedbackLabels(Fragment dialog) {
        RecyclerView labels = dialog.getView().findViewById(R.id.rv_feedback_types);
        // Idled after the lookup so the list's rows are laid out before callers ask for view
        // holders by position.
        ShadowLooper.idleMainLooper();
        return labels;
    }

    /**
     * Quick feedback: the label the user picks is sent and the dialog closes; sending without a label is refused
     * on the dialog; the next feedback starts with no label picked.
     */
    @Test
    public void quickFeedbackSendsThePickedLabelAndTheNextStartsUnpicked() throws Exception {
        tap(R.id.iv_feedback);
        Fragment dialog = top();
        assertTrue(String.valueOf(dialog), dialog instanceof QuickFeedbackFragment);
        // Counted before confirming; an unchanged count afterwards shows nothing was sent.
        int sent = api.count(FEEDBACK);
        MainScreens.tap(dialog.getView().findViewById(R.id.tv_confirm));
        ShadowLooper.idleMainLooper();
        // Confirming with no label picked shows the select tip toast and sends nothing; the dialog
        // stays open for the next step.
        assertEquals(home.getString(R.string.claw_feedback_select_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, api.count(FEEDBACK));

        RecyclerView labels = feedbackLabels(dialog);
        // Six labels are listed; the one at position 1 is picked, and its text must later be the
        // only entry of issueTags.
        assertEquals(6, labels.getAdapter().getItemCount());
        View second = labels.findViewHolderForAdapterPosition(1).itemView;
        String label = ((TextView) second.findViewById(R.id.tv_label)).getText().toString();
        MainScreens.tap(second);
        MainScreens.tap(dialog.getView().findViewById(R.id.tv_confirm));
        await("feedback sent", () -> api.count(FEEDBACK) > sent);
        // The sent body's issueTags must be a one-element array holding exactly the picked label's
        // text.
        assertEquals(new JSONArray().put(label).toString(), lastSent(FEEDBACK).getJSONArray("issueTags").toString());
        await("dialog closed", () -> top() == null);
        assertEquals(home.getString(R.string.claw_feedback_submit_success), ShadowToast.getTextOfLatestToast());

        // A second of looper time passes before the dialog is opened again; no row of the new
        // dialog may be selected, so the earlier pick did not carry over.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(R.id.iv_feedback);
        RecyclerView again = feedbackLabels(top());
        for (int i = 0; i < again.getAdapter().getItemCount(); i++) {
            assertFalse(again.findViewHolderForAdapterPosition(i).itemView.isSelected());
        }
    }

    private ArrayList<ClawCameraOnePageParam> photos(int n) {
        // Each param gets a network address ending in its index, so calling photos(2) twice yields
        // equal addresses, which the imgUrls check in the chat test relies on.
        ArrayList<ClawCameraOnePageParam> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ClawCameraOnePageParam p = new ClawCameraOnePageParam();
            p.setNetSrcImage("https://oss.standin/claw/photo-" + i + ".jpg");
            list.add(p);
        }
        return list;
    }

    /**
     * The camera button opens the camera over the home, and its close closes it; two whole pages picked from the
     * album and handed over by "next" show as one icon counting the pages, which opens them in the gallery; with ten
     * photos the camera is refused.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCameraOpensAndItsPhotosShowCountedUpToTen() throws Exception {
        // Grants what the camera and album need before the camera button is tapped.
        AskCameraActivityTest.allowCameraAndAlbum();
        tap(R.id.iv_camera);
        assertTrue(String.valueOf(top()), top() instanceof CameraToPhotoFragment);
        MainScreens.tap(top().getView().findViewById(R.id.btn_close));
        await("camera closed", () -> top() == null);

        TextView pages = home.findViewById(R.id.tvPhotoNumber);
        assertFalse(home.findViewById(R.id.iv_camera_photo).isShown());
        await("config kept", () -> NewAskAppConfig.getInstance().getNewConfigEntity() != null);
        tap(R.id.iv_camera);
        View camera = top().getView();
        // Switches the camera to the whole-page mode labelled 拍整页 before the album is opened.
        MainScreens.tap(StudentClawHomeSignedInTest.withText(camera, "拍整页"));
        MainScreens.tap(camera.findViewById(R.id.btn_gallery));
        View choose = camera.findViewById(R.id.tv_select);
        await("album opened", choose::isShown);
        // the two pictures tapped in the album's grid
        SelectorConfig album = SelectorProviders.getInstance().getSelectorConfig();
        album.addSelectResult(MainScreens.albumPicture("page-1.png").get(0));
        album.addSelectResult(MainScreens.albumPicture("page-2.png").get(0));
        // Confirming the album choice hands both pictures back to the camera.
        MainScreens.tap(choose);
        View next = camera.findViewById(R.id.cl_next);
        // next is tapped only once it shows and has a click listener, otherwise the tap could do
        // nothing.
        await("next offered", () -> next.isShown() && next.hasOnClickListeners());
        MainScreens.tap(next);
        // The activity's own view model instance, from a ViewModelProvider on the activity.
        ClawMainActivityViewModel vm = new ViewModelProvider(home).get(ClawMainActivityViewModel.class);
        await("photos shown", () -> home.findViewById(R.id.iv_camera_photo).isShown() && pages.isShown());
        // Two pages picked give the count text 共2页 next to the photo icon.
        assertEquals("共2页", pages.getText().toString());
        tap(R.id.iv_camera_photo);
        assertTrue(String.valueOf(top()), top() instanceof ClawGalleryFragment);
        MainScreens.tap(top().getView().findViewById(R.id.ivClosePage));
        await("gallery closed", () -> top() == null);

        // Ten photos set straight on the view model reach the limit: the camera then does not open
        // and the toast names 10.
        vm.getMTakedImages().setValue(photos(10));
        tap(R.id.iv_camera);
        assertNull(top());
        assertEquals(home.getString(R.string.notice_take_most_n, 10), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Photos taken go with the question spoken next: the chat is sent the photos with the words, the photo icon
     * empties, the tutor's answer shows on the home and the photos' correction opens over it.
     */
    @Test
    public void photosTakenAreSentWithTheNextSpokenQuestion() throws Exception {
        // Recording needs RECORD_AUDIO, so it is granted before the talk button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ClawMainActivityViewModel vm = new ViewModelProvider(home).get(ClawMainActivityViewModel.class);
        // postValue delivers on the main looper, so the photos reach the home only once the wait
        // below runs it.
        vm.getMTakedImages().postValue(photos(2));
        await("photos shown", () -> home.findViewById(R.id.iv_camera_photo).isShown());

        // NativeNui will report this phrase as the next speech heard; the chat count is taken
        // before talking so the wait below sees this question's send.
        NativeNui.hear("帮我批改");
        int chats = api.count(CHAT);
        View talk = home.findViewById(R.id.iv_asr_voice);
        // The button is held until the heard text shows in the subtitle, then released, which
        // sends the question.
        MainScreens.press(talk);
        TextView heard = home.findViewById(R.id.tvAsrSubtitle);
        await("question heard", () -> heard.isShown() && "帮我批改".contentEquals(heard.getText()));
        MainScreens.release(talk);

        await("question sent", () -> api.count(CHAT) > chats);
        JSONObject sent = lastSent(CHAT);
        assertEquals("帮我批改", sent.getString("message"));
        // imgUrls must list both photo addresses in the order the photos were given.
        assertEquals(new JSONArray().put(photos(2).get(0).getNetSrcImage()).put(photos(2).get(1).getNetSrcImage()).toString(),
                sent.getJSONArray("imgUrls").toString());
        // Sending takes the photos away: the view model's list is null once the send is seen, and
        // the photo icon then hides.
        assertNull(vm.getMTakedImages().getValue());
        await("photo icon gone", () -> !home.findViewById(R.id.iv_camera_photo).isShown());
        XesRichTextView answer = home.findViewById(R.id.tvTts);
        await("answer shown", () -> answer.isShown() && answer.getText().toString().contains("帮我批改"));
        // The correction page must open over the home after the answer shows.
        await("correction opened", () -> top() instanceof ClawHomeworkFragment);
    }

    /** The row of list whose view textId shows text, once it is listed. */
    private static View row(RecyclerView list, int textId, String text) throws InterruptedException {
        // Only rows currently laid out are searched, and the scan repeats each await round because
        // rows arrive after their data loads; found keeps the last matching row.
        View[] found = new View[1];
        await(text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(textId);
                found[0] = shown != null && text.contentEquals(shown.getText()) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The dialog the mine page opened under tag, once it shows. */
    private static Fragment dialog(Fragment page, String tag) throws InterruptedException {
        await(tag, () -> {
            // Pending child transactions are run each round, since the mine page shows its dialogs
            // through its child fragment manager, which top does not look into.
            page.getChildFragmentManager().executePendingTransactions();
            Fragment f = page.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return page.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Picks the grade named in the mine page's grade list and confirms it, once it is saved and shown; the list. */
    private Fragment pickGrade(Fragment mine, String grade) throws Exception {
        View gradeItem = mine.getView().findViewById(R.id.ll_grade_item);
        // Taps again on each round until the SelectGrade dialog is found, so the wait does not
        // depend on a single tap being taken.
        await("grade list opened", () -> {
            MainScreens.tap(gradeItem);
            mine.getChildFragmentManager().executePendingTransactions();
            return mine.getChildFragmentManager().findFragmentByTag("SelectGrade") != null;
        });
        Fragment list = dialog(mine, "SelectGrade");
        View grades = list.getView();
        MainScreens.tap(row(grades.findViewById(R.id.rv_grades), R.id.tv_grade, grade));
        // Counted after the grade is picked and before confirm, so the wait below sees the save
        // this confirm sends.
        int saves = api.count(SAVE);
        MainScreens.tap(grades.findViewById(R.id.tv_confirm));
        await("grade saved", () -> api.count(SAVE) > saves);
        TextView shown = mine.getView().findViewById(R.id.tv_grade_value);
        await("grade shown", () -> grade.contentEquals(shown.getText()));
        return list;
    }

    /** The mine page's grade: the grades the server lists (初一 to 初三 for the junior ones); the one picked is saved and shown. */
    @Test
    public void aGradePickedOnTheMinePageIsSavedAndShown() throws Exception {
        tap(R.id.ll_top_left);
        Fragment mine = top();
        Fragment list = pickGrade(mine, "初二");
        // 初二 is sent as gradeId 8.
        assertEquals(8, lastSent(SAVE).getInt("gradeId"));
        mine.getChildFragmentManager().executePendingTransactions();
        // The grade list is no longer added once the grade is confirmed.
        assertFalse(list.isAdded());
    }

    /**
     * 学校 → 手动添加: in the district picked, the school typed in becomes the user's school on the mine page, and the
     * district's school list lists it when 学校 is opened again.
     */
    @Test
    public void aSchoolAddedByHandIsTheUsersAndListedInItsDistrict() throws Exception {
        tap(R.id.ll_top_left);
        Fragment mine = top();
        MainScreens.tap(mine.getView().findViewById(R.id.ll_school_item));
        View schools = dialog(mine, "SelectSchool").getView();
        // llRecommend opens the region picker, SelectCity, which is a dialog of the mine page
        // rather than of SelectSchool.
        MainScreens.tap(schools.findViewById(R.id.llRecommend));
        View region = dialog(mine, "SelectCity").getView();
        MainScreens.tap(row(region.findViewById(R.id.rv_province), R.id.tv_name, "广东省"));
        MainScreens.tap(row(region.findViewById(R.id.rv_city), R.id.tv_name, "广州市"));
        MainScreens.tap(row(region.findViewById(R.id.rv_district), R.id.tv_name, "天河区"));
        TextView school = mine.getView().findViewById(R.id.tv_school_value);
        // The district alone is saved and shown as province·city·district, before any school is
        // chosen.
        await("district saved", () -> "广东省·广州市·天河区".contentEquals(school.getText()));

        MainScreens.tap(schools.findViewById(R.id.tvManualAdd));
        // ManualAddSchool is a dialog of SelectSchool, so it is looked up in SelectSchool's child
        // fragment manager.
        View input = dialog(mine.getChildFragmentManager().findFragmentByTag("SelectSchool"), "ManualAddSchool").getView();
        ((EditText) input.findViewById(R.id.etInput)).setText("阳光小学");
        int saves = api.count(SAVE);
        MainScreens.tap(input.findViewById(R.id.tvConfirm));
        await("school saved", () -> api.count(SAVE) > saves);
        assertEquals("阳光小学", lastSent(SAVE).getString("schoolName"));
        await("school shown", () -> "广东省·广州市·天河区·阳光小学".contentEquals(school.getText()));
        // The added school is appended to the district text, and the toast confirms it.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        MainScreens.tap(mine.getView().findViewById(R.id.ll_school_item));
        // row fails the test unless the new school appears in the reopened district list.
        row(dialog(mine, "SelectSchool").getView().findViewById(R.id.rvSchoolList), R.id.tvSchoolName, "阳光小学");
    }

    /**
     * 学校 of a user with no district yet: once the district is picked from the school list, a name typed in lists
     * the district's schools holding it.
     */
    @Test
    public void aNameTypedAfterTheDistrictIsPickedListsItsSchools() throws Exception {
        // The home from homeOpen is finished and a user with a random name is signed in, so this
        // user starts without a district.
        home.finish();
        StudentClawMainPageActivityTest.signInUser(api, "school-" + UUID.randomUUID() + ".n1");
        home = Robolectric.buildActivity(StudentClawMainPageActivity.class, StudentClawMainPageActivityTest.startToHome())
                .setup().windowFocusChanged(true).get();
        StudentClawMainPageActivityTest.agree(home);
        tap(R.id.ll_top_left);
        Fragment mine = top();
        MainScreens.tap(mine.getView().findViewById(R.id.ll_school_item));
        View schools = dialog(mine, "SelectSchool").getView();
        MainScreens.tap(schools.findViewById(R.id.llRecommend));
        View region = dialog(mine, "SelectCity").getView();
        MainScreens.tap(row(region.findViewById(R.id.rv_province), R.id.tv_name, "广东省"));
        MainScreens.tap(row(region.findViewById(R.id.rv_city), R.id.tv_name, "广州市"));
        MainScreens.tap(row(region.findViewById(R.id.rv_district), R.id.tv_name, "天河区"));
        RecyclerView list = schools.findViewById(R.id.rvSchoolList);
        // Waits until the district's school list shows a known school before searching.
        row(list, R.id.tvSchoolName, "天河区实验学校");

        ((EditText) schools.findViewById(R.id.etSearch)).setText("第一");
        // Typing 第一 must narrow the list to exactly one row, naming that school.
        await("school found", () -> list.isShown() && list.getChildCount() == 1
                && "天河区第一中学".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tvSchoolName)).getText()));
    }

    /**
     * 教材版本: math's row opens the math editions of the user's grade; the one picked is saved, and on the next visit
     * the mine page and the picker's math row show it.
     */
    @Test
    public void aTextbookVersionPickedIsSavedAndShownOnTheNextVisit() throws Exception {
        tap(R.id.ll_top_left);
        Fragment mine = top();
        // The grade is picked first, since the math editions offered belong to the user's grade.
        pickGrade(mine, "初二");
        MainScreens.tap(mine.getView().findViewById(R.id.ll_textbook_item));
        View textbooks = dialog(mine, "SelectTextbook").getView();
        TextView math = textbooks.findViewById(R.id.tv_math_version);
        await("versions shown", () -> "人教版".contentEquals(math.getText()));
        MainScreens.tap(textbooks.findViewById(R.id.ll_subject_math));
        // Math's edition dialog is tagged SelectTextbookVersion_2 and is a child of
        // SelectTextbook.
        View versions = dialog(mine.getChildFragmentManager().findFragmentByTag("SelectTextbook"), "SelectTextbookVersion_2").getView();
        MainScreens.tap(row(versions.findViewById(R.id.rv_versions), R.id.tv_version, "北师大版"));
        int saves = api.count(TEXTBOOK_SAVE);
        MainScreens.tap(versions.findViewById(R.id.tv_confirm));
        await("version saved", () -> api.count(TEXTBOOK_SAVE) > saves);
        // Only the gtpId's prefix is checked; the rest of the value is not compared.
        assertTrue(lastSent(TEXTBOOK_SAVE).getString("gtpId"), lastSent(TEXTBOOK_SAVE).getString("gtpId").startsWith("gtp-2-8-2-"));
        assertEquals("北师大版", math.getText().toString());

        // The picker is closed and back closes the mine page; it is then opened again to check the
        // saved edition is loaded on the next visit, in the summary and in the picker's math row.
        MainScreens.tap(textbooks.findViewById(R.id.iv_close));
        home.onBackPressed();
        await("mine page closed", () -> top() == null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(R.id.ll_top_left);
        TextView summary = top().getView().findViewById(R.id.tv_textbook_value);
        await("saved version shown", () -> summary.getText().toString().startsWith("数学：北师大版，"));
        MainScreens.tap(top().getView().findViewById(R.id.ll_textbook_item));
        TextView again = dialog(top(), "SelectTextbook").getView().findViewById(R.id.tv_math_version);
        await("saved version in the picker", () -> "北师大版".contentEquals(again.getText()));
    }

    /**
     * The mine page's feedback: a rating, text and phone are sent and the page closes back to the mine page; a
     * phone that is no mobile number is refused on the page.
     */
    @Test
    public void feedbackFromTheMinePageIsSentWithItsRatingAndAWrongPhoneIsRefused() throws Exception {
        tap(R.id.ll_top_left);
        Fragment mine = top();
        assertTrue(String.valueOf(mine), mine instanceof MineHomeFragment);
        MainScreens.tap(mine.getView().findViewById(R.id.ll_feedback_item));
        ShadowLooper.idleMainLooper();
        Fragment page = top();
        assertTrue(String.valueOf(page), page instanceof FeedbackFragment);
        View submit = page.getView().findViewById(R.id.btn_submit);
        // Submit starts disabled on the empty form.
        assertFalse(submit.isEnabled());
        // Rating 4 is picked and the content typed next is padded with spaces, which the sent body
        // must have trimmed.
        MainScreens.tap(page.getView().findViewById(R.id.ll_rating_4));
        ((EditText) page.getView().findViewById(R.id.et_feedback_content)).setText("  讲题太快了  ");
        EditText phone = page.getView().findViewById(R.id.et_contact_phone);
        // Seven digits fail the phone check: the toast asks for a correct number and nothing is
        // sent.
        phone.setText("1234567");
        int sent = api.count(MINE_FEEDBACK);
        MainScreens.tap(submit);
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, api.count(MINE_FEEDBACK));

        phone.setText("13912345678");
        MainScreens.tap(submit);
        await("feedback sent", () -> api.count(MINE_FEEDBACK) > sent);
        JSONObject body = lastSent(MINE_FEEDBACK);
        // ll_rating_4 is sent as satisfactionLevel 4.
        assertEquals(4, body.getInt("satisfactionLevel"));
        assertEquals("讲题太快了", body.getString("content"));
        assertEquals("13912345678", body.getString("contactPhone"));
        // Closing returns to the mine page, which is on top again.
        await("page closed", () -> top() == mine);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheOpenPageThenWarnsOnceAndLeavesOnTheSecond() throws Exception {
        tap(R.id.ll_top_left);
        assertTrue(String.valueOf(top()), top() instanceof MineHomeFragment);
        home.onBackPressed();
        assertNull(top());

        // With nothing open, the first back only shows the press-again toast; the second, with no
        // looper time passing in between, finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.claw_press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
