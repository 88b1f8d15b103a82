package com.elbevio.studentclaw.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.idst.nui.NativeNui;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.meta.R;
import com.elbevio.studentclaw.mine.view.ClawPrivacyAgreementFragment;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.modules.launch.login.LaunchActivity;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGScaleMode;
import org.libpag.PAGView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * A logged-in user's start: the launcher routes to the student home, a screen of the manifest, and the
 * home comes up (its PAG views and files are the test stand-ins in org.libpag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class StudentClawMainPageActivityTest {

    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void tearDown() {
        NativeNui.hear(null);
        MetaApplicationTest.endStart();
    }

    @Before
    public void loggedInUser() throws Exception {
        signInUser(api, "claw-user.n1");
    }

    /**
     * A user who agreed to the launcher's privacy dialogs on a first start, then logged in (account and business
     * login, through the stand-ins) to the end of the login process.
     */
    static void signInUser(ApiServer api, String code) throws Exception {
        ShadowMMKV.reset();
        MainScreens.nextStarted(MainScreens.agreedFirstStart());
        MainScreens.login(api, code);
        LoginProcessController.getInstance().saveProcessFinishTag();
    }

    /** The home's privacy agreement, where a first start shows it, read to its end and agreed to. */
    public static void agree(StudentClawMainPageActivity home) {
        ShadowLooper.idleMainLooper();
        if (home.getSupportFragmentManager().findFragmentById(R.id.fl_popup) instanceof ClawPrivacyAgreementFragment) {
            NestedScrollView text = home.findViewById(R.id.nsvPrivacyMarkdown);
            text.scrollTo(0, text.getChildAt(0).getHeight());
            MainScreens.tap(home.findViewById(R.id.btnAgree));
            ShadowLooper.idleMainLooper();
        }
    }

    static Intent startToHome() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launch);
        long end = System.currentTimeMillis() + 5000;
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent next = shadow.getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(StudentClawMainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        ActivityInfo row = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        assertEquals(StudentClawMainPageActivity.class.getName(), row.name);
        return next;
    }

    @Test
    public void aLoggedInStartOpensTheStudentHome() throws Exception {
        StudentClawMainPageActivity home = Robolectric.buildActivity(StudentClawMainPageActivity.class, startToHome()).setup()
                .windowFocusChanged(true).get();
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        for (int id : new int[]{R.id.ivInputView, R.id.pagAvatar, R.id.ll_top_left, R.id.ll_bottom_right, R.id.svTts}) {
            assertTrue(home.getResources().getResourceEntryName(id), home.findViewById(id).isShown());
        }
        PAGView background = home.findViewById(R.id.pagBg);
        assertTrue(background.isShown());
        assertEquals(0, background.repeatCount());
        assertEquals(PAGScaleMode.Stretch, background.scaleMode());
        // A first start puts the privacy agreement over the home, which holds the background still.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_popup) instanceof ClawPrivacyAgreementFragment);
        assertFalse(background.isPlaying());
    }

    @Test
    public void agreeingToThePrivacyAgreementOnceReadClosesItAndStartsTheBackground() throws Exception {
        StudentClawMainPageActivity home = Robolectric.buildActivity(StudentClawMainPageActivity.class, startToHome()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_popup) instanceof ClawPrivacyAgreementFragment);
        agree(home);

        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.fl_popup));
        assertTrue(ShareDataManager.getInstance().getBoolean(StudentClawMainPageActivity.KEY_PRIVACY_AGREEMENT_AGREED, false, 2));
        assertTrue(((PAGView) home.findViewById(R.id.pagBg)).isPlaying());
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The home's main job: holding the talk button records a question, the speech engine (its stand-in hears the
     * words set for the audio) shows it as the subtitle, and on release it goes to the tutor's chat stream, whose
     * answer shows on the home.
     */
    @Test
    public void aQuestionSpokenWhileHoldingTheTalkButtonIsAnsweredOnTheHome() throws Exception {
        // the subtitle box shows once the home on screen gets the window's focus (its entrance)
        StudentClawMainPageActivity home = Robolectric.buildActivity(StudentClawMainPageActivity.class, startToHome()).setup()
                .windowFocusChanged(true).get();
        // a first start's privacy agreement lies over the home, and takes the finger, until it is agreed to
        agree(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeNui.hear("3+4等于几？");
        View talk = home.findViewById(R.id.iv_asr_voice);
        MainScreens.press(talk);
        TextView heard = home.findViewById(R.id.tvAsrSubtitle);
        await("question heard", () -> heard.isShown() && "3+4等于几？".contentEquals(heard.getText()));

        MainScreens.release(talk);
        XesRichTextView answer = home.findViewById(R.id.tvTts);
        await("answer shown", () -> answer.isShown() && answer.getText().toString().contains("3+4=7"));
        String sent = null;
        for (ApiServer.Received r : api.received()) {
            if ("/shrimp/chat/stream".equals(r.path)) {
                sent = new org.json.JSONObject(r.body).optString("message");
            }
        }
        assertEquals("3+4等于几？", sent);
    }

    /**
     * A follow-up asked right after the first question: while the button is held its words stay as the subtitle,
     * also once the time the first question's subtitle was to be hidden has passed.
     */
    @Test
    public void aFollowUpAskedRightAfterTheFirstQuestionStaysAsTheSubtitle() throws Exception {
        StudentClawMainPageActivity home = Robolectric.buildActivity(StudentClawMainPageActivity.class, startToHome()).setup()
                .windowFocusChanged(true).get();
        agree(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NativeNui.hear("3+4等于几？");
        View talk = home.findViewById(R.id.iv_asr_voice);
        TextView heard = home.findViewById(R.id.tvAsrSubtitle);
        int asked = api.count("/shrimp/chat/stream");
        MainScreens.press(talk);
        await("question heard", () -> heard.isShown() && "3+4等于几？".contentEquals(heard.getText()));
        MainScreens.release(talk);
        await("question sent", () -> api.count("/shrimp/chat/stream") > asked);

        NativeNui.hear("再加5呢？");
        MainScreens.press(talk);
        await("follow-up heard", () -> heard.isShown() && "再加5呢？".contentEquals(heard.getText()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(heard.isShown());
        assertEquals("再加5呢？", heard.getText().toString());
        MainScreens.release(talk);
    }
}
