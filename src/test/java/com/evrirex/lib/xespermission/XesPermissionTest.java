/*
 * Tests XesPermission's request flow through numeric types: 201 requests CAMERA, 202 RECORD_AUDIO,
 * 207 is the notice type and 999 is unknown. With a page, a prompt dialog appears, and tapping its
 * verify view starts the system request. The tests then hand the result straight to the
 * PermissionFragment tagged "xes_permission", and the shared callback logs each outcome into
 * events in order. Given only the Application, the request runs inside PermissionFragmentActivity
 * instead. idle advances the main looper so delayed dialogs appear before they are looked up.
 */
package com.evrirex.lib.xespermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.lib.framework.are.ContextManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: an explaining prompt, the system request, then the results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class XesPermissionTest {

    /**
     * A new list for each test instance, so every test reads only its own callback events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback appends a tagged string, so tests can check both which outcomes came and their
     * order; the position argument is not recorded.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onDeny(String permission, int position) {
            events.add("deny " + permission);
        }

        @Override
        public void onGuarantee(String permission, int position) {
            events.add("grant " + permission);
        }

        @Override
        public void onClose() {
            events.add("close");
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        // as the app's start-up task for xUtils does
        org.xutils.xutils.x.Ext.init(app);
    }

    /**
     * The tests use a set-up FragmentActivity as the page; the flow taken depends on whether
     * checkPermission receives such an Activity or the Application.
     */
    private FragmentActivity pageWithContent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    /** Dialogs show 100 ms after they are asked to. */
    private static void idle() {
        // 200 ms is twice the stated 100 ms delay, so a dialog queued by the step before is
        // showing by the time the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void clickPromptButton() {
        // The latest dialog must already be showing; tapping its verify view and idling lets the
        // next step of the flow run.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView verify = prompt.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify);
        MainScreens.tap(verify);
        idle();
    }

    @Test
    public void pageRequestShowsThePromptAsksTheSystemAndReportsTheGrant() {
        FragmentActivity activity = pageWithContent();

        // False means the permission is not held and a request has begun.
        assertFalse(XesPermission.checkPermission(activity, callback, 201));
        idle();
        clickPromptButton();
        // The system request goes out as an activity-for-result intent, and the permission names
        // sit in the platform's REQUEST_PERMISSIONS_NAMES extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.CAMERA, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("xes_permission");
        // The grant is delivered by calling the fragment directly with request code 10002.
        fragment.onRequestPermissionsResult(10002, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        // The grant must be reported before anything else, then finish and close both come, and
        // the fragment is removed from the page.
        assertEquals("grant " + Manifest.permission.CAMERA, events.get(0));
        assertTrue(events.contains("finish"));
        assertTrue(events.contains("close"));
        assertNull(activity.getFragmentManager().findFragmentByTag("xes_permission"));
    }

    @Test
    public void denialWithoutAskingAgainOffersTheSettingsAndClosesOnCancel() {
        FragmentActivity activity = pageWithContent();
        XesPermission.checkPermission(activity, callback, 202);
        idle();
        clickPromptButton();

        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("xes_permission");
        // After a denial, deny is reported first and finish is held back while a settings dialog
        // shows; cancelling it reports close and then lets finish through.
        fragment.onRequestPermissionsResult(10002, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("deny " + Manifest.permission.RECORD_AUDIO, events.get(0));
        assertFalse(events.contains("finish"));

        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        MainScreens.tap(settings.findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_cancel));
        idle();
        assertTrue(events.contains("close"));
        assertTrue(events.contains("finish"));
    }

    @Test
    public void requestWithoutAPageRunsInThePermissionScreenAndReportsByBroadcast() {
        // Without a page, checkPermission returns false and starts PermissionFragmentActivity to
        // host the request.
        assertFalse(XesPermission.checkPermission(app, callback, 202));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionFragmentActivity.class.getName(), started.getComponent().getClassName());

        // The screen is built from the very intent that was started, so it receives whatever
        // request data that intent carries.
        ActivityController<PermissionFragmentActivity> controller = Robolectric.buildActivity(PermissionFragmentActivity.class, started).setup();
        idle();
        PermissionFragment fragment = (PermissionFragment) controller.get().getFragmentManager().findFragmentByTag("xes_permission");
        fragment.onRequestPermissionsResult(10002, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        assertEquals("grant " + Manifest.permission.RECORD_AUDIO, events.get(0));
        assertTrue(events.contains("finish"));
        // The permission screen finishes itself once it has reported.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void thePermissionScreenTurnedWithTheDeviceStillReportsTheGrant() {
        assertFalse(XesPermission.checkPermission(app, callback, 202));
        ActivityController<PermissionFragmentActivity> controller = Robolectric.buildActivity(PermissionFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // The configuration is copied and turned to portrait. The fragment is then fetched again
        // from controller.get(), so the grant must still reach the callback from whatever fragment
        // the screen holds after the change.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        idle();

        PermissionFragment fragment = (PermissionFragment) controller.get().getFragmentManager().findFragmentByTag("xes_permission");
        fragment.onRequestPermissionsResult(10002, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("grant " + Manifest.permission.RECORD_AUDIO, events.get(0));
        assertTrue(events.contains("finish"));
    }

    @Test
    public void grantedPermissionNeedsNoRequest() {
        // With CAMERA already granted, both checks return true, no callback fires and no fragment
        // is added.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = pageWithContent();

        assertTrue(XesPermission.checkPermission(activity, callback, 201));
        assertTrue(XesPermission.checkPermissionHave(activity, 201));
        idle();
        assertTrue(events.isEmpty());
        assertNull(activity.getFragmentManager().findFragmentByTag("xes_permission"));
    }

    @Test
    public void noticePermissionIsCheckedAgainstNotificationSettings() {
        // The notice type is judged by notification settings and needs no prompt. Note the order:
        // finish comes before "grant xes_type_notice", unlike the camera grant, which comes first.
        assertTrue(XesPermission.checkPermission(pageWithContent(), callback, 207));
        assertEquals(List.of("finish", "grant xes_type_notice"), events);
    }

    @Test
    public void enabledNotificationsDoNotHideAMissingCamera() {
        // Asking for several types needs every one of them, so enabled notifications cannot make
        // up for the missing camera.
        assertFalse(XesPermission.checkPermissionHave(app, 201, 207));
    }

    @Test
    public void unknownTypesAreNeverGranted() {
        // An unknown type is denied by both methods and fires no callback at all.
        assertFalse(XesPermission.checkPermissionHave(app, 999));
        assertFalse(XesPermission.checkPermission(app, callback, 999));
        assertTrue(events.isEmpty());
    }
}
