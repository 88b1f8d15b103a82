package com.elbevio.ubiqask.modules.aichat.buss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean;
import com.elbevio.ubiqask.modules.aichat.buss.ui.main.AiVideoChatViewModel;
import com.elbevio.ubiqask.modules.base.MainDataState;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The AI video call screen as the jump helper opens it: it makes its room with the greeting handed over,
 * joins the call on the RTC stand-in (seen by a peer in the room), and its hang-up button ends the call; the
 * screen-share notification's tap brings back the running call.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class AiVideoChatActivityTest {

    private static final String CREATE = "/precision/mathat/videoChat/createRoom";
    private static final String STOP = "/precision/mathat/videoChat/stopVideoChat";
    private static ApiServer api;
    private RTCVideo peer;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void leave() {
        if (peer != null) {
            RTCVideo.destroyRTCVideoMulti(peer);
        }
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 25000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static String lastBody(String path) {
        List<ApiServer.Received> all = api.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i).body;
            }
        }
        return null;
    }

    @Test
    public void theCallOpensJoinsItsRoomAndHangsUp() throws Exception {
        AppConfig.isPulish = false;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NormalJumpUtils.jumpToVideoChat(home, "讲讲分数");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AiVideoChatActivity.class.getName(), intent.getComponent().getClassName());
        AiVideoChatActivity call = Robolectric.buildActivity(AiVideoChatActivity.class, intent).setup().get();

        AiVideoChatViewModel vm = new ViewModelProvider(call).get(AiVideoChatViewModel.class);
        await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
        assertEquals("讲讲分数", new JSONObject(lastBody(CREATE)).getString("greeting"));
        RoomInfoBean room = ReflectionHelpers.getField(vm, "mRoomInfo");

        List<String> seen = new CopyOnWriteArrayList<>();
        peer = RTCVideo.createRTCVideoMulti(call.getApplicationContext(), "standin-rtc", new IRTCVideoEventHandler() {
        }, null, null);
        RTCRoom peerRoom = peer.createRTCRoom(room.getRoomId());
        peerRoom.setRTCRoomEventHandler(new IRTCRoomEventHandler() {
            @Override
            public void onUserJoined(UserInfo userInfo, int elapsed) {
                seen.add("joined:" + userInfo.getUid());
            }

            @Override
            public void onUserLeave(String uid, int reason) {
                seen.add("left:" + uid);
            }
        });
        peerRoom.joinRoom("ai-token", new UserInfo("2002", ""),
                new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, false, true, true));
        await("caller in the room", () -> seen.contains("joined:" + room.getUserId()));

        int stops = api.count(STOP);
        View end = call.findViewById(R.id.flbEnd2).getVisibility() == View.VISIBLE
                ? call.findViewById(R.id.flbEnd2) : call.findViewById(R.id.flbEnd);
        MainScreens.tap(end);
        await("server told the call ended", () -> api.count(STOP) > stops);
        assertEquals(room.getTaskId(), new JSONObject(lastBody(STOP)).getString("taskId"));
        await("left the room", () -> seen.contains("left:" + room.getUserId()));
        assertTrue(call.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void theScreenShareNotificationsTapReturnsToTheRunningCall() throws Exception {
        AppConfig.isPulish = false;
        // bindService starts the app's own service, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            NormalJumpUtils.jumpToVideoChat(home, "讲讲分数");
            ActivityController<AiVideoChatActivity> controller =
                    Robolectric.buildActivity(AiVideoChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            AiVideoChatActivity call = controller.get();
            AiVideoChatViewModel vm = new ViewModelProvider(call).get(AiVideoChatViewModel.class);
            await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
            int rooms = api.count(CREATE);
            int stops = api.count(STOP);

            MainScreens.tap(call.findViewById(R.id.flbScreenRecord));
            // the system's screen-capture consent, granted
            Intent consent = shadowOf(call).getNextStartedActivityForResult().intent;
            shadowOf(call).receiveResult(consent, Activity.RESULT_OK, new Intent());
            NotificationManager notices = call.getSystemService(NotificationManager.class);
            await("sharing notice shown", () -> shadowOf(notices).getAllNotifications().size() == 1);
            Notification notice = shadowOf(notices).getAllNotifications().get(0);
            assertEquals("正在录制/投射您的屏幕...", notice.extras.getString(Notification.EXTRA_TITLE));

            notice.contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AiVideoChatActivity.class.getName(), tap.getComponent().getClassName());
            // single-top: Android hands the tap (NEW_TASK|CLEAR_TOP) to the call on top instead of ending it for a new one
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, call.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
            controller.newIntent(tap);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(call.isFinishing());
            assertEquals(MainDataState.SUCCESS, vm.getLoadState().getValue());
            assertEquals(rooms, api.count(CREATE));
            assertEquals(stops, api.count(STOP));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
