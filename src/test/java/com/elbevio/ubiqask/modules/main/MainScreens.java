package com.elbevio.ubiqask.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.BaseHttp;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.modules.launch.login.LaunchActivity;

import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.device.utils.TalDeviceStoreUtil;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.manager.TalAccSessionApiImp;
import com.garrora.user.fusion.util.TalAccStoreUtil;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import standin.api.ApiServer;
import standin.signin.SignInServer;

/** Shared steps of the main-screen tests: a logged-in user, and a screen opened through its router path. */
public final class MainScreens {

    private MainScreens() {
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(what, ok);
    }

    /**
     * Awaits shown once the app's HTTP clients have answered every call and the main looper has run the answers: a
     * page that asks for its list several times as it opens replaces its rows, and what was chosen in them, with
     * each later answer.
     */
    public static void settle(String what, BooleanSupplier shown) throws InterruptedException {
        await(what, () -> {
            if (!callsAnswered()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return callsAnswered() && shown.getAsBoolean();
        });
    }

    private static boolean callsAnswered() {
        Map<String, OkHttpClient> clients = ReflectionHelpers.getStaticField(BaseHttp.class, "weakHashMap");
        for (OkHttpClient client : new ArrayList<>(clients.values())) {
            if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Signs in at the account SDK (set up afresh with its server setting pointed at the stand-in;
     * tests need ShadowJNISecurity), then logs in with the
     * account server's login code "account.nonce", the way the login screens do.
     */
    public static void login(ApiServer api, String code) throws Exception {
        accountSdkAt(api.base());
        businessLogin("acc-" + code, code, "");
    }

    /**
     * Signs in by SMS code at the sign-in stand-in (made for the client id "client-main"; tests need
     * ShadowJNISecurity), as the login screen does: the code sent to the phone is typed, and the business login
     * follows with the login code given. The user is the account of that phone.
     */
    public static void login(SignInServer signIn, String phone) throws Exception {
        accountSdkAt(signIn.host());
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String before = signIn.lastSmsCode();
        TalAccApiFactory.getTalAccRequestApi().sendSmsCode(screen, new TalAccReq.SendSmsCodeReq("86", phone, "0"),
                new TalAccApiCallBack<TalAccResp.StringResp>() {
                    @Override
                    public void onSuccess(TalAccResp.StringResp resp) {
                    }
                });
        await("code sent", () -> signIn.lastSmsCode() != null && !signIn.lastSmsCode().equals(before));
        TalAccResp.TokenResp[] token = new TalAccResp.TokenResp[1];
        TalAccApiFactory.getTalAccRequestApi().loginByCode(screen, new TalAccReq.LoginByCodeReq("86", phone,
                signIn.lastSmsCode()), 0, 0, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                    @Override
                    public void onSuccess(TalAccResp.TokenResp resp) {
                        token[0] = resp;
                    }
                });
        await("signed in", () -> token[0] != null);
        businessLogin(token[0].tal_token, token[0].code, phone);
    }

    /** The account SDK set up afresh with its server setting pointed at host. */
    private static void accountSdkAt(String host) throws Exception {
        AppConfig.isPulish = false;
        freshAccountSdk();
        assertEquals(0, TalAccSdk.getInstance().init("client-main", RuntimeEnvironment.getApplication(),
                new TalAccSdkConfig().setHost(host), new TalAccTouristConfig(0, 0)));
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    /** The account SDK's session, then the business login with the account server's login code "account.nonce". */
    private static void businessLogin(String session, String code, String phone) throws Exception {
        TalAccApiFactory.getTalAccSession().setModifiedToken(session);
        String[] result = new String[1];
        new LoginProcessBll(new LoginHttpManager(ContextManager.getContext())).realLogin(code, phone,
                new LoginProcessCallback<String, String>() {
                    @Override
                    public void onSuccess(String s) {
                        result[0] = "ok";
                    }

                    @Override
                    public void onFailure(String s) {
                        result[0] = "failed " + s;
                    }
                }, LoginProcessBll.ILoginType.AUTO_CODE_LOGIN);
        await("login", () -> result[0] != null);
        assertEquals("ok", result[0]);
        assertTrue(AppBll.getInstance().isAlreadyLogin());
    }

    /**
     * The account SDK as a new process has it (not set up): its singletons are kept per class loader,
     * so an earlier test's set-up would stay.
     */
    public static void freshAccountSdk() {
        ReflectionHelpers.setStaticField(TalAccStoreUtil.class, "talAccStoreUtil", null);
        ReflectionHelpers.setStaticField(TalDeviceStoreUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(TalDeviceSdk.class, "instance", ReflectionHelpers.callConstructor(TalDeviceSdk.class));
        ReflectionHelpers.setStaticField(TalAccSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(TalAccSessionApiImp.class, "instance", null);
        ReflectionHelpers.setStaticField(TalHttpManager.class, "instance", null);
        for (String f : new String[]{"talAccRequestApi", "mTalAccQuickLogInApi", "talAccAfterLoginApi"}) {
            ReflectionHelpers.setStaticField(TalAccApiFactory.class, f, null);
        }
    }

    /**
     * A first start: the launcher's privacy agreement agreed to (同意), then the children's privacy dialog (是), which
     * stores the consent; returns the launcher, which then routes on.
     */
    public static LaunchActivity agreedFirstStart() throws Exception {
        // The router is set up once per class loader; each test has its own application.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        tap(launch.findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify));
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_seconde_privacy_verify));
        return launch;
    }

    /**
     * Taps view as a finger does: the view is shown, has a width and a height and lies on its window; a touch down and
     * up at its centre go through the window's root view, which hands them to whatever is on top there, and the main
     * looper runs what they start.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        touch(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The touch down and up of {@link #tap}, with the looper left to the test (the click itself is posted): for a page
     * whose recorder posts to the main looper without pause, which a test runs one task at a time.
     */
    public static void touch(View view) {
        float[] at = centreOnItsWindow(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The intent the router starts for path (with extras), from a plain activity. */
    public static Intent route(String path, Bundle extras) throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EvriRexRouter.startModule(from, path, extras);
        return nextStarted(from);
    }

    /** The next screen started from the activity or from the application (a router call without a context). */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] sent = new Intent[1];
        await("screen started", () -> (sent[0] = from != null ? shadowOf(from).getNextStartedActivity() : null) != null
                || (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return sent[0];
    }

    /** A dark picture written to the cache as the album would hand it over (one LocalMedia of that file). */
    public static ArrayList<LocalMedia> albumPicture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setRealPath(picture.getAbsolutePath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        return picked;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Puts a finger down on view and holds it there (as a hold-to-talk button is held): the view is shown, has a size
     * and lies on its window; a touch down at its centre goes through the window's root view. {@link #release} lifts it.
     */
    public static void press(View view) {
        touchAtCentre(view, MotionEvent.ACTION_DOWN);
    }

    /** Lifts the finger that {@link #press} put down on view, at its centre, through the window's root view. */
    public static void release(View view) {
        touchAtCentre(view, MotionEvent.ACTION_UP);
    }

    private static void touchAtCentre(View view, int action) {
        shadowOf(Looper.getMainLooper()).idle();
        float[] at = centreOnItsWindow(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The centre of view in its window; the view shown, sized and on it. */
    private static float[] centreOnItsWindow(View view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name + " on its window", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        return new float[]{x, y};
    }

    /**
     * Scrolls the scrolling parents of view, as a finger's swipe does, until view lies whole in them (a row further
     * down a long list), and the main looper runs what that starts.
     */
    public static void scrollTo(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown view of that id in the newest window that holds one (an activity's, a dialog's or a popup's): a popup
     * opened by a tap, though another one shows after it.
     */
    public static View shownInAWindow(int id) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }
}
