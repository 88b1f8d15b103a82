/*
 * Runs the launcher against the real application with MMKV storage shadowed and reset before each
 * test, so every test begins as a fresh install. Helpers launch the screen, tap views and idle the
 * looper so posted clicks run, and read the latest dialog; consent() reads the stored agreement
 * value, which is 0 until both dialogs are accepted and 2 after. The tests walk the agreement, its
 * reminder and the under-fourteen dialog through accept and decline, then cover the privacy update
 * page and the phone check that comes before all of them.
 */
package com.evrirex.parentsmeeting.modules.launch.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.MetaApplication;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.parentsmeeting.module.metalogin.activity.LoginSplashActivity;
import com.evrirex.parentsmeeting.modules.launch.activity.PrivacyActivity;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;


/**
 * The launcher screen on the real application: tablet check, privacy agreement and children's
 * privacy dialogs, and the route a logged-out user takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class,
        instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class LaunchActivityTest {

    @BeforeClass
    public static void pointServersHere() throws Exception {
        // Prepares the application start for the class; endStart runs after each test.
        MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Before
    public void freshInstall() throws Exception {
        // Empties the shadowed MMKV store so no consent or first-start flag survives from an
        // earlier test.
        ShadowMMKV.reset();
        // The router is set up once per class loader; each test has its own application.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    private static LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs the work the launch posted to the main looper before the test reads views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        MainScreens.tap(v);
        // 150 ms of looper time lets a click handler posted or delayed within that window run.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the newest dialog has been dismissed.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The router checks its interceptors on a worker thread, then starts the screen on the main thread. */
    private static void assertRoutedToLogin(LaunchActivity activity, Class<?> target) throws InterruptedException {
        ShadowActivity app = shadowOf(activity);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s: sleep so the worker thread can run its interceptors, then idle so
        // the posted start reaches the activity; peek leaves the intent in place.
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // get removes the intent that peek saw.
        Intent next = app.getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static int consent() {
        // Read with default 0, so a fresh install reads 0.
        return ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2);
    }

    @Test
    public void startShowsThePrivacyAgreement() {
        // With no application in @Config, Robolectric uses the manifest's application, here
        // MetaApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MetaApplication);
        LaunchActivity activity = launch();
        View root = activity.getWindow().getDecorView();

        assertEquals(View.VISIBLE, root.findViewById(com.evrirex.parentsmeeting.modules.launch.R.id.stub_launch_privacy_layout).getVisibility());
        assertEquals("用户隐私协议", text(root, com.evrirex.parentsmeeting.base.R.id.tv_xes_common_privacy_title));
        assertEquals("不同意", text(root, com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_cancel));
        TextView message = root.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_spash_privacy_message);
        Spanned content = (Spanned) message.getText();
        String agreement = "《" + AppBaseInfo.getAppName() + "用户协议》";
        // Two links in the message; the first starts at the user agreement title that carries the
        // app's name.
        PrivacyCustomSpan[] links = content.getSpans(0, content.length(), PrivacyCustomSpan.class);
        assertEquals(2, links.length);
        assertEquals(content.toString().indexOf(agreement), content.getSpanStart(links[0]));
        assertFalse(activity.isFinishing());
        assertEquals(0, consent());
    }

    @Test
    public void acceptingBothDialogsStoresConsentAndRoutesToLogin() throws Exception {
        LaunchActivity activity = launch();

        // Accepting the agreement sets the in-memory flag but stores nothing: consent stays 0
        // until the children's dialog is also accepted.
        click(activity.getWindow().getDecorView(), com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify);
        assertTrue(AppConfig.privacyOk);
        assertEquals(0, consent());
        View young = latestDialog();
        assertEquals("是", text(young, com.evrirex.parentsmeeting.base.R.id.rl_splash_seconde_privacy_verify));
        click(young, com.evrirex.parentsmeeting.base.R.id.rl_splash_seconde_privacy_verify);

        // Both accepted: consent 2 is stored and the logged-out user is routed to login.
        assertEquals(2, consent());
        assertRoutedToLogin(activity, LoginSplashActivity.class);
    }

    @Test
    public void decliningTheAgreementAndTheReminderExits() {
        LaunchActivity activity = launch();

        // Declining opens a reminder whose cancel button exits the app.
        click(activity.getWindow().getDecorView(), com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_cancel);
        View reminder = latestDialog();
        assertEquals("退出APP", text(reminder, com.evrirex.ui.component.R.id.tv_vcdialog_cancel));
        MainScreens.tap(reminder.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_cancel));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);

        assertTrue(activity.isFinishing());
        assertEquals(0, consent());
        // Nothing was started, not even through the application.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeingInTheReminderLeadsToTheChildrensDialog() {
        LaunchActivity activity = launch();

        click(activity.getWindow().getDecorView(), com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_cancel);
        // The reminder's verify button takes back the refusal.
        MainScreens.tap(latestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);

        // It records the look-up flag as 2 and goes on to the children's dialog, whose accept
        // button reads 是.
        assertEquals(2, ShareDataManager.getInstance().getInt("xes_app_privacy_look_up", 0, 2, true));
        assertEquals("是", text(latestDialog(), com.evrirex.parentsmeeting.base.R.id.rl_splash_seconde_privacy_verify));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void underFourteenWithoutParentalConsentExits() {
        LaunchActivity activity = launch();
        click(activity.getWindow().getDecorView(), com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify);
        // Declining the under-fourteen dialog asks again, now for parental consent; declining that
        // too exits without storing consent.
        click(latestDialog(), com.evrirex.parentsmeeting.base.R.id.rl_splash_second_privacy_cancel);

        View second = latestDialog();
        assertEquals("家长同意", text(second, com.evrirex.parentsmeeting.base.R.id.rl_splash_seconde_privacy_verify));
        assertFalse(activity.isFinishing());
        click(second, com.evrirex.parentsmeeting.base.R.id.rl_splash_second_privacy_cancel);

        assertTrue(activity.isFinishing());
        assertEquals(0, consent());
    }

    @Test
    public void givenConsentSkipsThePrivacyDialogsAndRoutesALoggedOutUserToLogin() throws Exception {
        // A first start with consent already given; the screen it starts is consumed and its
        // children's dialog noted.
        MainScreens.nextStarted(MainScreens.agreedFirstStart());
        Dialog young = ShadowDialog.getLatestDialog();

        LaunchActivity activity = launch();

        // The same latest dialog means this launch opened none of its own.
        assertSame(young, ShadowDialog.getLatestDialog());
        assertRoutedToLogin(activity, LoginSplashActivity.class);
        // The first-start flag is stored as "1".
        assertEquals("1", ShareDataManager.getInstance().getString("xes_app_common_privacy_is_first", "", 2));
    }

    /** The privacy update page, by the route XesPrivacyUtils starts when the agreement changed: 同意 and 是 store consent and close it. */
    @Test
    public void thePrivacyUpdatePageOpensByItsRouteAndAgreeingStoresConsent() throws Exception {
        // Opened by the privacy route with no extras, as for an updated agreement.
        PrivacyActivity page = MainScreens.open(PrivacyActivity.class, MainScreens.route(XesPrivacyConfig.XES_PRIVACY_PATH, null));
        View root = page.getWindow().getDecorView();
        assertEquals("用户隐私协议更新", text(root, com.evrirex.parentsmeeting.base.R.id.tv_xes_common_privacy_title));

        click(root, com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify);
        click(latestDialog(), com.evrirex.parentsmeeting.base.R.id.rl_splash_seconde_privacy_verify);
        // Agreeing, then answering 是, stores consent 2 and closes the page.
        assertEquals(2, consent());
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw360dp-w360dp-h640dp-port")
    public void aPhoneIsTurnedAwayBeforeThePrivacyDialogs() {
        // The phone qualifiers in this method's @Config replace the class's tablet ones.
        LaunchActivity activity = launch();
        View root = activity.getWindow().getDecorView();

        // On a phone the privacy layout stays gone and its title empty, and the phone tip's
        // confirm closes the screen.
        assertEquals(View.GONE, root.findViewById(com.evrirex.parentsmeeting.modules.launch.R.id.stub_launch_privacy_layout).getVisibility());
        assertEquals("", text(root, com.evrirex.parentsmeeting.base.R.id.tv_xes_common_privacy_title));
        click(root, com.evrirex.parentsmeeting.base.R.id.tv_phone_tip_confirm);
        assertTrue(activity.isFinishing());
    }
}
