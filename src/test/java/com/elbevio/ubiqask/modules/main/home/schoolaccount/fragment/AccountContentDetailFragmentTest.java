/*
 * Runs the tablet home's school account page under Robolectric against a local ApiServer that
 * records every request, with one test per path. The paths covered are grade editing, joining a
 * school found by name or created in a region picked, unbinding, and setting the avatar from the
 * camera or the album. The shared helpers build state in order. schoolPage signs in and optionally
 * joins a school, and only then opens the page. started waits for the screen a tap launched so
 * MainScreens.open can bring it up. shown and find search the fragment and view trees that the
 * assertions inspect. Checks compare what the page shows with the last request the server recorded
 * for the matching path.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almedex.PersonalSelectAvatarDialog;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.studentclaw.camera.AvatarPictureSelectorFragment;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.avatar.AiAskAvatarCameraEditFragment;
import com.elbevio.ubiqask.modules.camera.avatar.AvatarPictureSelectorActivity;
import com.elbevio.ubiqask.modules.camera.avatar.AiAskAvatarCameraFragment;
import com.elbevio.ubiqask.modules.grade.PadAskGradeDialogFragment;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.AccountMainInfoAndSchoolActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.widget.SelectAddressDialog;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.SchoolUserInfoEntity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/**
 * The school account page of the tablet home (its avatar): a school found by name, or created by hand in a region
 * picked, and joined through the study tab's join button shows there; the grade row opens the pad grade picker in place; a student unbinds; a photo from
 * the avatar's camera or album is saved as the avatar, and the camera or album closes.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class AccountContentDetailFragmentTest {

    // Path of the user edit request, used to check both grade saves and avatar saves.
    private static final String EDIT = "/api/mathat/user/edit";
    // Path of the student unbind request, whose count is compared before and after the confirm.
    private static final String UNBIND = "/api/mathat/sch/student/unbindStudent";
    // Set once per class by prepareStart; both the tests and the static helpers that take it read
    // its request log.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    /**
     * The tablet home of the user signed in with code, who is then a plain user, or a student who joined the school
     * "晨光第一中学" (found by the name "晨光") in grade 3 as "李雷" through the study tab's join button; the school
     * account page opened by the avatar.
     */
    public static AskMainPadActivity schoolPage(ApiServer server, String code, boolean student) throws Exception {
        // Signing in and loading the home must come first; joining needs the study tab's join
        // button that the home shows.
        AskMainPadActivity main = SchoolScreens.home(server, code);
        if (student) {
            // Joined through the screens, so the page opened next sees a user that the server has
            // already bound.
            SchoolScreens.joinSchool(main, "晨光", "李雷", 3);
        }
        MainScreens.tap(main.findViewById(R.id.iv_user_avatar));
        ShadowLooper.idleMainLooper();
        // The avatar tap is expected to switch the nav graph to the school person destination in
        // place, not to start a new activity.
        assertEquals(R.id.navigation_school_person, main.navController.getCurrentDestination().getId());
        return main;
    }

    /** The next screen of this type started (from the page or the application), skipping others. */
    public static Intent started(Activity from, Class<?> type) throws InterruptedException {
        // One-slot array so the polling lambda can keep the match.
        Intent[] sent = new Intent[1];
        MainScreens.await(type.getSimpleName() + " started", () -> {
            // Each poll takes the next pending start from both the activity and the application,
            // because the screen may be launched from either. getNextStartedActivity consumes what
            // it returns, so intents for other screens are dropped along the way.
            for (Intent i : new Intent[]{shadowOf(from).getNextStartedActivity(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()}) {
                // If both sources match in one poll, the application's intent wins because it is
                // checked second.
                if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    sent[0] = i;
                }
            }
            return sent[0] != null;
        });
        return sent[0];
    }

    // Returns the laid-out cell at that position of the picker's grade grid, or null while the
    // picker has no view or the cell is not bound yet.
    private static View grade(Fragment picker, int position) {
        if (picker.getView() == null) {
            return null;
        }
        RecyclerView grid = picker.getView().findViewById(R.id.rv_grade);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void theGradeRowOpensThePadPickerWhoseChoiceIsSavedAndShown() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-1.n1", false);
        TextView gradeRow = main.findViewById(R.id.tv_normal_grade);
        // a user of no school: his name and grade, not the school rows
        View page = shown(main.getSupportFragmentManager(), AccountContentDetailFragment.class).requireView();
        assertTrue(page.findViewById(R.id.tv_normal_grade).isShown());
        assertFalse(page.findViewById(R.id.tv_school).isShown());
        MainScreens.tap(gradeRow);
        ShadowLooper.idleMainLooper();
        // The pad grade picker is placed in the activity's fl_container_pad, not shown as a
        // separate window.
        Fragment picker = main.getSupportFragmentManager().findFragmentById(R.id.fl_container_pad);
        assertTrue(picker instanceof PadAskGradeDialogFragment);
        // A visible backdrop behind the picker is part of opening it; it must be gone again once
        // the picker closes.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_switch_pad_bg).getVisibility());
        // Waiting for position 14 to be laid out means the grid is filled before cell 9 is tapped.
        MainScreens.await("grades listed", () -> grade(picker, 14) != null);
        MainScreens.tap(grade(picker, 9));
        MainScreens.tap(picker.getView().findViewById(R.id.tv_grade_confirm));
        // Tapping cell 9 and confirming is expected to store grade code "8", which the page then
        // shows as 初二.
        MainScreens.await("saved", () -> "8".equals(UserBll.getInstance().getMyUserInfoEntity().getGradeCode()));

        // The last edit request must carry the same code under grade_id.
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT)).reduce((a, b) -> b).get().body);
        assertEquals("8", sent.getString("grade_id"));
        MainScreens.await("picker closed", () -> !picker.isAdded());
        assertEquals(View.GONE, main.findViewById(R.id.fl_switch_pad_bg).getVisibility());
        assertEquals("初二", ((TextView) main.findViewById(R.id.tv_normal_grade)).getText().toString());
    }

    @Test
    public void aSchoolFoundByNameIsJoinedAndShownOnTheSchoolPage() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-6.n1", true);
        // The last bind request body holds the name and grade number typed by joinSchool, and the
        // school id the user later stores.
        JSONObject sent = new JSONObject(server.received().stream()
                .filter(r -> r.path.equals("/api/mathat/sch/student/bindStudent")).reduce((a, b) -> b).get().body);
        assertEquals("李雷", sent.getString("studentName"));
        assertEquals(3, sent.getInt("gradeNumber"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        MainScreens.await("school shown", () -> "晨光第一中学".contentEquals(((TextView) main.findViewById(R.id.tv_school)).getText()));
        // The school id the user info keeps must equal the one sent in the bind request.
        assertEquals(sent.getString("schoolId"), UserBll.getInstance().getMyUserInfoEntity().getSchoolUserInfo().getStudentDetail().getSchoolId());
        assertEquals("李雷", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("三年级", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
        // A student without a class gets the join-a-class prompt in the class row.
        assertEquals("去加入班级", ((TextView) main.findViewById(R.id.tv_class)).getText().toString());
        // the school rows, not a plain user's; a student's rows, not a teacher's (school stage, subject); the bind
        // card offers the phone only
        View page = shown(main.getSupportFragmentManager(), AccountContentDetailFragment.class).requireView();
        assertTrue(page.findViewById(R.id.tv_school).isShown());
        assertFalse(page.findViewById(R.id.tv_normal_name).isShown());
        assertTrue(page.findViewById(R.id.tv_class).isShown());
        assertFalse(page.findViewById(R.id.tv_subject).isShown());
        assertTrue(page.findViewById(R.id.tvBindPhoneNum).isShown());
        assertFalse(page.findViewById(R.id.tvBindStudentIdNum).isShown());
        assertFalse(page.findViewById(R.id.tvUnbindPhoneNum).isShown());
    }

    /** The row of the area named so in a level's list of the region picker, laid out. */
    private static View area(RecyclerView level, String name) throws Exception {
        // Scans every adapter position on each poll and keeps the last laid-out row whose tvName
        // equals the name. Rows not yet bound are skipped, so the wait lasts until the row exists.
        View[] row = new View[1];
        MainScreens.await(name + " listed", () -> {
            for (int i = 0; level.getAdapter() != null && i < level.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder at = level.findViewHolderForAdapterPosition(i);
                row[0] = at != null && name.contentEquals(((TextView) at.itemView.findViewById(R.id.tvName)).getText()) ? at.itemView : row[0];
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void aSchoolCreatedByHandInTheRegionPickedIsJoinedAndShownOnTheSchoolPage() throws Exception {
        AskMainPadActivity main = SchoolScreens.home(server, "school-8.n1");
        MainScreens.await("join button", () -> main.findViewById(R.id.tvJoinSchool) != null
                && main.findViewById(R.id.tvJoinSchool).isShown());
        MainScreens.tap(main.findViewById(R.id.tvJoinSchool));
        AccountMainInfoAndSchoolActivity bind = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                started(main, AccountMainInfoAndSchoolActivity.class));
        MainScreens.tap(bind.findViewById(R.id.clSrarch));
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(bind.findViewById(R.id.tvToInput));
        ShadowLooper.idleMainLooper();
        // tvToInput switches the search page to manual school entry, which has this title.
        assertEquals("手动输入学校", ((TextView) bind.findViewById(R.id.tv_login_title_text)).getText().toString());
        ((EditText) bind.findViewById(R.id.etSchoolName)).setText("星河实验学校");
        // a name but no region yet: the school cannot be created
        assertFalse(bind.findViewById(R.id.tvButton).isEnabled());
        MainScreens.tap(bind.findViewById(R.id.tvLocation));
        ShadowLooper.idleMainLooper();

        // The region picker is found as a fragment of the bind screen; get() fails the test if it
        // was never added.
        SelectAddressDialog picker = (SelectAddressDialog) bind.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectAddressDialog).findFirst().get();
        View card = picker.requireView();
        View province = area(card.findViewById(R.id.recycler), "广东省");
        MainScreens.tap(province);
        // Each level picked extends the title and moves the hint on to the next level, for example
        // 广东省 and then 广东省 深圳市.
        assertEquals("广东省", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("请选择您学校所在的城市", ((TextView) card.findViewById(R.id.tvHint)).getText().toString());
        MainScreens.tap(area(card.findViewById(R.id.recyclerCity), "深圳市"));
        assertEquals("广东省 深圳市", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        MainScreens.tap(area(card.findViewById(R.id.recyclerDistrict), "南山区"));
        // Picking a district closes the picker without a separate confirm step.
        MainScreens.await("picker closed", () -> !picker.isAdded());
        assertEquals("广东省/深圳市/南山区", ((TextView) bind.findViewById(R.id.tvLocation)).getText().toString());

        assertTrue(bind.findViewById(R.id.tvButton).isEnabled());
        // The create button is enabled only once both a school name and a full region are set.
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        // the school created is the one the student names and grades himself in
        MainScreens.await("created school's page", () -> bind.findViewById(R.id.etName) != null
                && "星河实验学校".contentEquals(((TextView) bind.findViewById(R.id.tv_login_title_text)).getText()));
        JSONObject created = new JSONObject(server.received().stream()
                .filter(r -> r.path.equals("/api/mathat/sch/school/manualCreateSchool")).reduce((a, b) -> b).get().body);
        assertEquals("星河实验学校", created.getString("schoolName"));
        // The region ids in the create request come from the picker choices made above.
        assertEquals(440000, created.getInt("provinceId"));
        assertEquals(440300, created.getInt("cityId"));
        assertEquals(440305, created.getInt("areaId"));

        ((EditText) bind.findViewById(R.id.etName)).setText("李雷");
        RecyclerView grades = bind.findViewById(R.id.recyclerGrade);
        // gradeRow maps grade id 4 to its adapter position, skipping section headers; the wait
        // needs that row laid out before the tap.
        MainScreens.await("grades listed", () -> SchoolScreens.gradeRow(grades, 4) >= 0
                && grades.findViewHolderForAdapterPosition(SchoolScreens.gradeRow(grades, 4)) != null);
        MainScreens.tap(grades.findViewHolderForAdapterPosition(SchoolScreens.gradeRow(grades, 4)).itemView);
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        MainScreens.await("bound", bind::isFinishing);
        // School status 2 means a student of a school but in no class yet, as joinSchool also
        // expects.
        MainScreens.await("user reloaded", () -> UserBll.getInstance().getMyUserInfoEntity().getSchoolUserStatus() == 2);
        // The page is opened again only after the reload, so it shows the created school and grade
        // 四年级.
        MainScreens.tap(main.findViewById(R.id.iv_user_avatar));
        MainScreens.await("school shown", () -> "星河实验学校".contentEquals(((TextView) main.findViewById(R.id.tv_school)).getText()));
        assertEquals("四年级", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
    }

    @Test
    public void theRegionPickersBackTitlesTheLevelItReturnsTo() throws Exception {
        AskMainPadActivity main = SchoolScreens.home(server, "school-10.n1");
        MainScreens.await("join button", () -> main.findViewById(R.id.tvJoinSchool) != null
                && main.findViewById(R.id.tvJoinSchool).isShown());
        MainScreens.tap(main.findViewById(R.id.tvJoinSchool));
        AccountMainInfoAndSchoolActivity bind = MainScreens.open(AccountMainInfoAndSchoolActivity.class,
                started(main, AccountMainInfoAndSchoolActivity.class));
        MainScreens.tap(bind.findViewById(R.id.clSrarch));
        MainScreens.tap(bind.findViewById(R.id.tvButton));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(bind.findViewById(R.id.tvToInput));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(bind.findViewById(R.id.tvLocation));
        ShadowLooper.idleMainLooper();
        SelectAddressDialog picker = (SelectAddressDialog) bind.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectAddressDialog).findFirst().get();
        View card = picker.requireView();
        MainScreens.tap(area(card.findViewById(R.id.recycler), "广东省"));
        MainScreens.tap(area(card.findViewById(R.id.recyclerCity), "深圳市"));
        assertEquals("广东省 深圳市", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());

        // back from the districts to the cities: the city is no longer chosen
        MainScreens.tap(card.findViewById(R.id.ivBack));
        assertTrue(card.findViewById(R.id.recyclerCity).isShown());
        assertEquals("广东省", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aStudentUnbindsAfterConfirmingAndStaysOnThePage() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-3.n1", true);
        SchoolUserInfoEntity.StudentDetail student = UserBll.getInstance().getMyUserInfoEntity().getSchoolUserInfo().getStudentDetail();
        View unbind = main.findViewById(R.id.tvUnbindSchoolAccount);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        // The request count is taken before the tap, so exactly one unbind request is checked.
        int before = server.count(UNBIND);

        MainScreens.tap(unbind);
        // Advances the main looper's clock by 150 ms so that work the tap posted with up to that
        // delay has run before the latest dialog is read.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tv_txt)).getText().toString().contains("教师端"));
        // The confirm dialog's left button is the one that confirms the unbind.
        MainScreens.tap(confirm.findViewById(R.id.tv_left));
        // Role type 0 marks the user as no longer bound to any school.
        MainScreens.await("unbound", () -> UserBll.getInstance().getMyUserInfoEntity().getSchoolRoleType() == 0);

        assertEquals(before + 1, server.count(UNBIND));
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals(UNBIND)).reduce((a, b) -> b).get();
        // The unbind request sends the user id and student id as query parameters.
        assertEquals(UserBll.getInstance().getMyUserInfoEntity().getUserId(), sent.params.get("userId"));
        assertEquals(student.getStudentId(), sent.params.get("studentId"));
        assertEquals("解绑学生账号成功", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    // Same depth-first fragment search as the one used by the other test class: only fragments
    // with a view count, and only added fragments' children are searched.
    private static <T extends Fragment> T shown(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void thePagesAvatarOffersTheCameraWhichOpensOverThePageAndItsBackClosesIt() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-4.n1", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AccountContentDetailFragment page = shown(main.getSupportFragmentManager(), AccountContentDetailFragment.class);
        // Opening the avatar choices triggers exactly one more user info request.
        int asked = server.count("/api/mathat/user/info");
        MainScreens.tap(page.requireView().findViewById(R.id.iv_user_avatar));
        MainScreens.await("avatar choices", () -> shown(main.getSupportFragmentManager(), PersonalSelectAvatarDialog.class) != null);
        assertEquals(asked + 1, server.count("/api/mathat/user/info"));

        MainScreens.tap(shown(main.getSupportFragmentManager(), PersonalSelectAvatarDialog.class).requireView()
                .findViewById(R.id.tvAvatarCamera));
        MainScreens.await("camera shown", () -> shown(main.getSupportFragmentManager(), AiAskAvatarCameraFragment.class) != null);
        AiAskAvatarCameraFragment camera = shown(main.getSupportFragmentManager(), AiAskAvatarCameraFragment.class);
        View preview = main.findViewById(R.id.fl_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The camera fragment's view is placed directly inside the activity's fl_preview
        // container, over the page.
        assertEquals(preview, camera.requireView().getParent());

        MainScreens.tap(camera.requireView().findViewById(R.id.btn_back));
        MainScreens.await("camera closed", () -> !camera.isAdded());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theCameraClosedByItsBackLetsTheScreenSleepAgain() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-9.n1", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AccountContentDetailFragment page = shown(main.getSupportFragmentManager(), AccountContentDetailFragment.class);
        avatarChoice(main, page, R.id.tvAvatarCamera);
        MainScreens.await("camera shown", () -> shown(main.getSupportFragmentManager(), AiAskAvatarCameraFragment.class) != null);
        AiAskAvatarCameraFragment camera = shown(main.getSupportFragmentManager(), AiAskAvatarCameraFragment.class);

        MainScreens.tap(camera.requireView().findViewById(R.id.btn_back));
        MainScreens.await("camera closed", () -> !camera.isAdded());
        // Once the camera has closed, the activity window must no longer carry
        // FLAG_KEEP_SCREEN_ON.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** One of the avatar's choices (a second after the last tap, past the avatar's double-click guard). */
    private static void avatarChoice(AskMainPadActivity main, AccountContentDetailFragment page, int choice) throws Exception {
        avatarChoice(main, page, R.id.iv_user_avatar, choice);
    }

    /** As above, the choices opened by the avatar or by its badge (avatar). */
    private static void avatarChoice(AskMainPadActivity main, AccountContentDetailFragment page, int avatar, int choice) throws Exception {
        // Advancing the clock one second lets two avatar taps in one test both get through. The
        // album test opens the choices twice in a row and relies on this.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainScreens.tap(page.requireView().findViewById(avatar));
        MainScreens.await("avatar choices", () -> shown(main.getSupportFragmentManager(), PersonalSelectAvatarDialog.class) != null);
        MainScreens.tap(shown(main.getSupportFragmentManager(), PersonalSelectAvatarDialog.class).requireView().findViewById(choice));
    }

    private static AvatarPictureSelectorActivity album(AskMainPadActivity main, AccountContentDetailFragment page, int avatar) throws Exception {
        // The album screen is started as its own activity, so it is found by started() and then
        // opened.
        avatarChoice(main, page, avatar, R.id.tvAvatarAlbum);
        return MainScreens.open(AvatarPictureSelectorActivity.class, started(main, AvatarPictureSelectorActivity.class));
    }

    @Test
    public void theAvatarsAlbumClosesOnBackAndOnceItsPictureIsSavedAsTheAvatar() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-5.n1", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        AccountContentDetailFragment page = shown(main.getSupportFragmentManager(), AccountContentDetailFragment.class);
        AvatarPictureSelectorActivity nothingPicked = album(main, page, R.id.iv_user_avatar);
        // Going back with nothing picked finishes the album screen.
        nothingPicked.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(nothingPicked.isFinishing());

        // the avatar's badge offers the same choices
        AvatarPictureSelectorActivity album = album(main, page, R.id.iv_user_avatar_tips);
        // The album's selector fragment sits in the avatar_picture_selector_host container.
        AvatarPictureSelectorFragment selector = (AvatarPictureSelectorFragment) album.getSupportFragmentManager()
                .findFragmentById(R.id.avatar_picture_selector_host);
        // The result of a picked picture is fed straight into the selector, bypassing the picture
        // list.
        selector.onSelectFinish(new PictureCommonFragment.SelectorResult(Activity.RESULT_OK,
                PictureSelector.putIntentResult(MainScreens.albumPicture("me.png"))));
        ShadowLooper.idleMainLooper();
        View save = selector.getChildFragmentManager().findFragmentByTag(AiAskAvatarCameraEditFragment.TAG).requireView()
                .findViewById(R.id.btn_crop);
        // The save button is tapped only once the crop frame enables it.
        MainScreens.await("framed", save::isEnabled);
        int edits = server.count(EDIT);
        MainScreens.tap(save);
        MainScreens.await("avatar saved", () -> server.count(EDIT) > edits);
        String avatar = new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT)).reduce((a, b) -> b).get().body)
                .getString("avatar_url");
        // The saved avatar URL must begin with the first CDN address of the app's storage config.
        assertTrue(avatar, avatar.startsWith(AskAppConfig.getInstance().getConfigEntity().getTssConfig().getCdn().get(0)));
        MainScreens.await("album closed", album::isFinishing);
        assertFalse(main.isFinishing());
    }

    // Depth-first search of a view tree, root included, for the first view of the type; it returns
    // null when there is none.
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowYuvImage.class)
    public void theCamerasPhotoSavedAsTheAvatarClosesTheCameraOnce() throws Exception {
        AskMainPadActivity main = schoolPage(server, "school-7.n1", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera at index 0, so the app has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        AccountContentDetailFragment page = shown(main.getSupportFragmentManager(), AccountContentDetailFragment.class);
        // The back stack size is recorded before the camera opens, so the test can check that
        // saving leaves it as it was.
        int entries = page.getParentFragmentManager().getBackStackEntryCount();
        avatarChoice(main, page, R.id.tvAvatarCamera);
        MainScreens.await("camera shown", () -> shown(main.getSupportFragmentManager(), AiAskAvatarCameraFragment.class) != null);
        AiAskAvatarCameraFragment camera = shown(main.getSupportFragmentManager(), AiAskAvatarCameraFragment.class);

        // the preview's surface comes up, the camera previews, and its next frame is the photo taken
        TextureView preview = find(camera.requireView(), TextureView.class);
        // The listener is called directly with a detached SurfaceTexture, at the 1280 by 800 size
        // the test's screen qualifiers give.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 800);
        // Reads private fields by name through reflection, so this breaks if the camera view's
        // mCameraWrapper or the wrapper's cameraEngine field is renamed.
        Object sensor = ReflectionHelpers.getField(ReflectionHelpers.getField(camera.requireView(), "mCameraWrapper"), "cameraEngine");
        // Waits until the engine's takePhotoStatus field reads 1, which the test takes as
        // previewing.
        MainScreens.await("previewing", () -> (int) ReflectionHelpers.getField(sensor, "takePhotoStatus") == 1);
        MainScreens.tap(camera.requireView().findViewById(R.id.btn_capture));
        Camera.Size size = ReflectionHelpers.getField(sensor, "previewSize");
        // An NV21 preview frame holds width×height luma bytes plus half as many chroma bytes. A
        // 640×480 preview, for example, needs 460800 bytes.
        byte[] grey = new byte[size.width * size.height * 3 / 2];
        // Every byte set to 0x80 gives mid luma and neutral chroma, which is the grey image the
        // array is named for.
        Arrays.fill(grey, (byte) 0x80);
        ((Camera.PreviewCallback) sensor).onPreviewFrame(grey, null);
        Fragment[] edit = new Fragment[1];
        MainScreens.await("photo shown", () -> (edit[0] = main.getSupportFragmentManager()
                .findFragmentByTag(AiAskAvatarCameraEditFragment.TAG)) != null && edit[0].getView() != null);
        View save = edit[0].requireView().findViewById(R.id.btn_crop);
        MainScreens.await("framed", save::isEnabled);
        int edits = server.count(EDIT);
        MainScreens.tap(save);
        MainScreens.await("avatar saved", () -> server.count(EDIT) > edits);
        MainScreens.await("camera closed", () -> !camera.isAdded());
        // One more second of looper time lets delayed work after the close finish before the back
        // stack and page state are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Saving and closing the camera must leave the back stack at the size it had before the
        // camera opened.
        assertEquals(entries, page.getParentFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, main.findViewById(R.id.fl_preview).getVisibility());
        // The page must be back in the resumed state after the camera is gone.
        assertTrue(page.isResumed());
    }
}
