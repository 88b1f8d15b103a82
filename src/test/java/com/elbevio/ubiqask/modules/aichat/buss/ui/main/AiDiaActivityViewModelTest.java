/*
 * Robolectric tests that drive AiDiaActivityViewModel directly, without its screen. A bare
 * FragmentActivity supplies the context and lifecycle, and controls() builds an IAiDiaControlView
 * whose only effect is to record room created and destroyed into events. The tests check requests
 * through the shared ApiServer and, like the video call tests, add a second RTCVideo as the AI in
 * the room read from the view model's mRoomInfo to see the user join and leave. A fresh activity
 * and view model are built before each test; after it the AI engine is destroyed, the view model
 * is released and endStart runs.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg;
import com.elbevio.ubiqask.modules.aidia.base.IAiDiaControlView;
import com.elbevio.ubiqask.modules.aidia.domain.AidiaRoomInfoBean;
import com.elbevio.ubiqask.modules.base.MainDataState;
import com.evrirex.common.aidia.AppModeManager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/** The AI diagnosis call: room made at the API stand-in, joined on the RTC stand-in, IRC signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class AiDiaActivityViewModelTest {

    private static ApiServer api;
    private FragmentActivity activity;
    private AiDiaActivityViewModel vm;
    // Filled by the controls() callbacks in call order, so events.get(0) is the first room
    // callback.
    private final List<String> events = new ArrayList<>();
    // Set only by aiJoins and null in tests that never call it, hence the check in hangUp.
    private RTCVideo ai;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void diagnosisScreen() {
        AppConfig.isPulish = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        vm = new AiDiaActivityViewModel();
    }

    @After
    public void hangUp() {
        if (ai != null) {
            RTCVideo.destroyRTCVideoMulti(ai);
        }
        // Runs after every test, including releasingTheCallTakesTheUserOutOfTheRoom, which has
        // already called release itself, so release runs twice there.
        vm.release();
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Allows 15 seconds; each pass sleeps 10 ms and then runs only the main-looper work
        // already due, without advancing the looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }

    private IAiDiaControlView controls() {
        // Both containers are new views attached to no window, made fresh for each controls()
        // call.
        FrameLayout big = new FrameLayout(activity);
        FrameLayout small = new FrameLayout(activity);
        return new IAiDiaControlView() {
            @Override public Context getContext() { return activity; }
            @Override public LifecycleOwner getSelfLifecycleOwner() { return activity; }
            @Override public ViewGroup getSmallVideoContainer() { return small; }
            @Override public ViewGroup getVideoContainer() { return big; }
            @Override public void showAutoTakePage(boolean needCheckPermission, boolean needCallApi) { }
            @Override public void closeAutoTakePage(boolean needSwitchScene) { }
            @Override public void showLearningAnaysis(String uploadId, boolean needCallApi) { }
            @Override public void closeLearningAnaysis() { }
            @Override public void onRevMessage(DotMsg dotMsg, String srcJson) { }
            @Override public void setAudioCollectionEnable(boolean enable) { }
            // Only the room created and destroyed callbacks record anything; every other callback
            // does nothing.
            @Override public void onRtcRoomDestory() { events.add("room destroyed"); }
            @Override public void onRevTtsStart() { }
            @Override public void onRevTtsEnd() { }
            @Override public void onRtcRoomCreated() { events.add("room created"); }
            @Override public void setAudioPublishEnable(boolean enable) { }
            @Override public void onRevFirstTtsEnd() { }
            @Override public void setAvatarVisiable(int visibility) { }
            @Override public void setAvatarLocation(Rect rect, boolean isReset) { }
            @Override public void setAiEffectVisiable(boolean isVisiable) { }
            @Override public void switchBgMode(int type) { }
        };
    }

    /** The AI's side of the room, which sees who joins and leaves. */
    private void aiJoins(String roomId, List<String> seen) {
        ai = RTCVideo.createRTCVideoMulti(activity.getApplicationContext(), "standin-rtc", new IRTCVideoEventHandler() {
        }, null, null);
        RTCRoom room = ai.createRTCRoom(roomId);
        room.setRTCRoomEventHandler(new IRTCRoomEventHandler() {
            @Override
            public void onUserJoined(UserInfo userInfo, int elapsed) {
                seen.add("joined:" + userInfo.getUid());
            }

            @Override
            public void onUserLeave(String uid, int reason) {
                seen.add("left:" + uid);
            }
        });
        // The AI joins as uid 2002; its handler records each joined and left uid into seen.
        room.joinRoom("ai-token", new UserInfo("2002", ""),
                new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, false, true, true));
    }

    /** Starting makes a learning-plan room, starts the call there, joins the RTC room and signs in to IRC; stopping leaves. */
    @Test
    public void aDiagnosisCallStartsInItsRoomAndStops() throws Exception {
        int starts = api.count("/precision/mathat/videoChat/startVideoChat");
        vm.initData(activity, controls());
        await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
        // room created must be the first event recorded.
        assertEquals("room created", events.get(0));
        // initData must send exactly one startVideoChat request.
        assertEquals(starts + 1, api.count("/precision/mathat/videoChat/startVideoChat"));
        String create = lastCreate();
        // The createRoom body only has to contain learningPlan; if it does not, the body itself is
        // the failure message.
        assertTrue(create, create.contains("learningPlan"));

        AidiaRoomInfoBean room = ReflectionHelpers.getField(vm, "mRoomInfo");
        List<String> seen = new ArrayList<>();
        aiJoins(room.getRoomId(), seen);
        await("user in the room", () -> seen.contains("joined:" + room.getUserId()));

        int stops = api.count("/precision/mathat/videoChat/stopVideoChat");
        // Both outcomes are polled separately, so the room leave and the stop request may arrive
        // in either order.
        vm.stopDot(true, null);
        await("left the room", () -> seen.contains("left:" + room.getUserId()));
        await("server told", () -> api.count("/precision/mathat/videoChat/stopVideoChat") > stops);
    }

    /** Releasing the call ends its engine, which takes the user out of the room. */
    @Test
    public void releasingTheCallTakesTheUserOutOfTheRoom() throws Exception {
        vm.initData(activity, controls());
        await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
        AidiaRoomInfoBean room = ReflectionHelpers.getField(vm, "mRoomInfo");
        List<String> seen = new ArrayList<>();
        aiJoins(room.getRoomId(), seen);
        await("user in the room", () -> seen.contains("joined:" + room.getUserId()));

        vm.release();
        await("left the room", () -> seen.contains("left:" + room.getUserId()));
        vm.stopDot(true, null);
    }

    /** In lite mode the room is a lite plan without a greeting, and no call is started in it. */
    @Test
    public void liteModeMakesALitePlanRoomWithoutACall() throws Exception {
        AppModeManager.INSTANCE.setAppMode(AppModeManager.APP_MODE_LITE, null);
        int starts = api.count("/precision/mathat/videoChat/startVideoChat");
        vm.initData(activity, controls());
        await("room made", () -> events.contains("room created"));
        String create = lastCreate();
        // The body is matched as literal text, so needGreetting must appear as the number 0 with
        // no space after the colon.
        assertTrue(create, create.contains("litePlan") && create.contains("\"needGreetting\":0"));
        // Instead of await, this waits a fixed 300 ms and runs the due looper work once, then
        // checks that nothing followed: no new startVideoChat and the load state still LOADING.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(starts, api.count("/precision/mathat/videoChat/startVideoChat"));
        assertEquals(MainDataState.LOADING, vm.getLoadState().getValue());
    }

    private static String lastCreate() {
        String body = null;
        // Each match overwrites body, so the last createRoom body wins; if there was none, null is
        // returned.
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals("/precision/mathat/videoChat/createRoom")) {
                body = r.body;
            }
        }
        return body;
    }
}
