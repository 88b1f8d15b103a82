/*
 * Drives one whole AI video call through AiVideoChatViewModel. initData starts the call against
 * the API server that MetaApplicationTest.prepareStart returns. A second RTC engine then joins the
 * same room as the AI peer, and the stream messages it sends come back to the test through the
 * IChatControlView callbacks. Subtitles collect in the shown list and room joins and leaves in a
 * per-test list, and every wait goes through await, which pumps the main looper. The call must
 * start before the AI joins, because the room id comes from the view model's room info.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean;
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg;
import com.elbevio.ubiqask.modules.aichat.buss.scenses.IChatControlView;
import com.elbevio.ubiqask.modules.aichat.buss.uibean.ChatSubtitleDomain;
import com.elbevio.ubiqask.modules.base.MainDataState;
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.midatec.omni.EngineConfig;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;

import org.json.JSONObject;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The AI video call: the room made at the API stand-in, joined on the RTC stand-in, where the AI (a peer
 * played by the test) speaks; its words and the user's reach the call's subtitles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class AiVideoChatViewModelTest {

    // Set once for the class by prepareStart; the test reads it to count the requests made to each
    // endpoint path.
    private static ApiServer api;
    private FragmentActivity activity;
    private AiVideoChatViewModel vm;
    // Subtitles in the order they arrive, each prefixed "ai:" or "user:" by the control view's
    // onRevStreamSubtitle.
    private final List<String> shown = new ArrayList<>();
    // The AI peer's engine. It stays null until aiJoins runs, which is why hangUp checks it before
    // destroying it.
    private RTCVideo ai;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void callScreen() {
        // Reset before each activity and view model are built, so no earlier setting carries over.
        AppConfig.isPulish = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        vm = new AiVideoChatViewModel();
    }

    @After
    public void hangUp() {
        // Tears down the peer engine first, then the view model, then the start setup; endStart
        // pairs with the prepareStart call in the class setup.
        if (ai != null) {
            RTCVideo.destroyRTCVideoMulti(ai);
        }
        vm.release();
        MetaApplicationTest.endStart();
    }

    // Polls done every 10 ms for up to 15 s of wall-clock time. Idling the main looper on each
    // pass lets work posted to the main thread run. The last check is asserted, so a timeout fails
    // with the given message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.getAsBoolean());
    }

    private IChatControlView controls() {
        DotAudioVisualizeView wave = new DotAudioVisualizeView(activity);
        wave.setId(com.elbevio.ubiqask.modules.metahome.R.id.chat_dot_visualize_view);
        FrameLayout big = new FrameLayout(activity);
        FrameLayout small = new FrameLayout(activity);
        // Only the views and the subtitle callback matter to this test; the other callbacks do
        // nothing, and getSceneId reports the "base" scene.
        return new IChatControlView() {
            @Override public DotAudioVisualizeView getWaveView() { return wave; }
            @Override public Context getContext() { return activity; }
            @Override public ViewGroup getVideoContainer() { return big; }
            @Override public ViewGroup getSmallVideoContainer() { return small; }
            @Override public void onRevStreamSubtitle(ChatSubtitleDomain msg) { shown.add((msg.isFromUser() ? "user:" : "ai:") + msg.getSubtitleText()); }
            @Override public void onRevNewSubtitle() { }
            @Override public void switchBgMode(int type) { }
            @Override public String getSceneId() { return "base"; }
            @Override public void onRevMessage(DotMsg msg) { }
            @Override public void setMicState(boolean isOpen, String text) { }
            @Override public void onSceneAttach() { }
            @Override public void onSceneDetach() { }
            @Override public void setSquare(List<? extends List<Integer>> data, List<Integer> rectSize) { }
        };
    }

    /** The AI's side of the room: joins, sends video, and says its lines as stream messages. */
    private void aiJoins(String roomId, List<String> seen) {
        // A second engine instance, separate from the view model's, so the test can act as the
        // other party in the same room.
        ai = RTCVideo.createRTCVideoMulti(activity.getApplicationContext(), "standin-rtc", new IRTCVideoEventHandler() {
        }, null, null);
        RTCRoom room = ai.createRTCRoom(roomId);
        // Records peers as "joined:uid" and "left:uid" so the test can wait for the user's uid to
        // arrive and later to leave.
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
        // Joins as uid 2002 and publishes video, so the main stream that say attaches its messages
        // to is live.
        room.joinRoom("ai-token", new UserInfo("2002", ""),
                new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, false, true, true));
        room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
    }

    private void say(String type, String msgId, String content) throws Exception {
        // Each line is JSON with msg_type, msg_id, an empty action and data.content, encoded as
        // UTF-8.
        byte[] json = new JSONObject().put("msg_type", type).put("msg_id", msgId).put("action", "")
                .put("data", new JSONObject().put("content", content)).toString().getBytes(StandardCharsets.UTF_8);
        // The buffer starts with the engine config's 16-byte UUID, bytes 16 to 23 keep the array's
        // zero default, and the JSON starts at byte 24; a 40-byte JSON gives a 64-byte buffer.
        byte[] sei = new byte[24 + json.length];
        System.arraycopy(EngineConfig.SEI_IRC_UUID, 0, sei, 0, 16);
        System.arraycopy(json, 0, sei, 24, json.length);
        ai.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, sei, 2, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);
    }

    @Test
    public void aCallJoinsTheRoomAndShowsWhatTheAiAndTheUserSay() throws Exception {
        // Starting the call fills mRoomInfo, so the room and user ids are read only after the load
        // state reaches SUCCESS.
        vm.initData(activity, controls());
        await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
        RoomInfoBean room = ReflectionHelpers.getField(vm, "mRoomInfo");
        // At least one start request shows that the room came from the API server.
        assertTrue(api.count("/precision/mathat/videoChat/startVideoChat") > 0);

        List<String> seen = new ArrayList<>();
        aiJoins(room.getRoomId(), seen);
        // The AI peer must see the view model's user join under the uid from the room info, which
        // shows the call joined that same room.
        await("user in the room", () -> seen.contains("joined:" + room.getUserId()));
        // A model_text message is expected as an AI subtitle and an asr message as a user one;
        // they are sent in this order and asserted in the same order.
        say("model_text", "m1", "你好，我们开始吧");
        say("asr", "u1", "我想学分数");
        await("subtitles", () -> shown.size() >= 2);
        assertEquals("ai:你好，我们开始吧", shown.get(0));
        assertEquals("user:我想学分数", shown.get(1));

        // The stop count is taken before stopping, so the later wait looks for a new request
        // rather than any earlier one.
        int stops = api.count("/precision/mathat/videoChat/stopVideoChat");
        // Stopping must both leave the room, which the peer sees as the user's leave, and send the
        // stop request to the server.
        vm.stopDot(true);
        await("left the room", () -> seen.contains("left:" + room.getUserId()));
        await("server told", () -> api.count("/precision/mathat/videoChat/stopVideoChat") > stops);
    }
}
