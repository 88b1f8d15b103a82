/*
 * Robolectric tests that open AiVideoChatActivity through NormalJumpUtils.jumpToVideoChat and wait
 * on AiVideoChatViewModel's load state. They then act as the AI by creating a second RTCVideo in
 * the room whose id is read from the view model's mRoomInfo field. The requests the call makes are
 * checked through the shared ApiServer's request counts and bodies, and aiSays sends the AI's
 * messages as SEI data on its published video. startedCallWithTheAi keeps the controller and the
 * peer in fields, so leave can destroy both after each test. await polls a condition while
 * advancing the main looper, because joins, messages and server replies arrive asynchronously.
 */
package com.elbevio.ubiqask.modules.aichat.buss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean;
import com.elbevio.ubiqask.modules.aichat.buss.scenses.SceneManager;
import com.elbevio.ubiqask.modules.aichat.buss.ui.main.AiVideoChatViewModel;
import com.elbevio.ubiqask.modules.base.MainDataState;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;
import com.midatec.omni.EngineConfig;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The AI video call screen as the jump helper opens it: it makes its room with the greeting handed over,
 * joins the call on the RTC stand-in (seen by a peer in the room), and its hang-up button ends the call; the
 * screen-share notification's tap brings back the running call. With the camera on, the header switches the camera
 * and opens a scene, which shrinks, comes back and is closed; the AI (a peer in the room, its messages riding on its
 * video) opens scenes too: a story whose pages turn, a blackboard, a dictation's answer; and the subtitles' arrow
 * brings back the newest line.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class AiVideoChatActivityTest {

    // Paths of the three requests the screen sends; a count taken before an action and lastBody
    // after it show which request that action produced.
    private static final String CREATE = "/precision/mathat/videoChat/createRoom";
    private static final String STOP = "/precision/mathat/videoChat/stopVideoChat";
    private static final String SCENE = "/precision/mathat/videoChat/submitScene";
    // Shared by all tests; its request log is never cleared here, so every check compares against
    // a count taken earlier or reads the newest matching body.
    private static ApiServer api;
    // The AI's engine, set only by tests that create one; leave destroys it after each test.
    private RTCVideo peer;
    // Set only by startedCallWithTheAi; the first two tests keep their activity or controller in
    // locals, so leave does not touch those.
    private ActivityController<AiVideoChatActivity> callController;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void leave() {
        // The story test destroys its own call, so isDestroyed makes this step skip it then.
        if (callController != null && !callController.get().isDestroyed()) {
            // the call left as the system ends it, scene and all (the scene manager outlives it)
            callController.pause().stop().destroy();
        }
        if (peer != null) {
            RTCVideo.destroyRTCVideoMulti(peer);
        }
        MetaApplicationTest.endStart();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Allows 25 seconds of wall-clock time; once time is up the loop ends and the final
        // assertTrue fails with the given description.
        long end = System.currentTimeMillis() + 25000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances 50 ms of main-looper time, so delayed posts in the activity come
            // due, and then sleeps 10 ms of real time so work on other threads can progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that became true right at the
        // deadline still passes.
        assertTrue(what, done.getAsBoolean());
    }

    private static String lastBody(String path) {
        List<ApiServer.Received> all = api.received();
        // Walks backwards so the newest request with that path is returned; if none matched it
        // returns null, and the JSONObject built from it in the callers then fails.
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
        // A bare Activity plays the caller, so the intent the jump helper starts can be read from
        // its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NormalJumpUtils.jumpToVideoChat(home, "讲讲分数");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AiVideoChatActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so the call begins
        // loading at once.
        AiVideoChatActivity call = Robolectric.buildActivity(AiVideoChatActivity.class, intent).setup().get();

        AiVideoChatViewModel vm = new ViewModelProvider(call).get(AiVideoChatViewModel.class);
        await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
        // The greeting given to jumpToVideoChat must reach the createRoom body unchanged.
        assertEquals("讲讲分数", new JSONObject(lastBody(CREATE)).getString("greeting"));
        // The room id, user id and task id are read by reflection from the view model's private
        // mRoomInfo, so the peer can join the same room the call joined.
        RoomInfoBean room = ReflectionHelpers.getField(vm, "mRoomInfo");

        List<String> seen = new CopyOnWriteArrayList<>();
        // A second engine in the same process acts as the AI; its empty handler ignores
        // engine-level events.
        peer = RTCVideo.createRTCVideoMulti(call.getApplicationContext(), "standin-rtc", new IRTCVideoEventHandler() {
        }, null, null);
        RTCRoom peerRoom = peer.createRTCRoom(room.getRoomId());
        peerRoom.setRTCRoomEventHandler(new IRTCRoomEventHandler() {
            @Override
            public void onUserJoined(UserInfo userInfo, int elapsed) {
                // seen is a CopyOnWriteArrayList, so callbacks can add to it while await's lambda
                // reads it, even if they arrive on another thread.
                seen.add("joined:" + userInfo.getUid());
            }

            @Override
            public void onUserLeave(String uid, int reason) {
                seen.add("left:" + uid);
            }
        });
        peerRoom.joinRoom("ai-token", new UserInfo("2002", ""),
                new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, false, true, true));
        // Seeing the caller's own uid from mRoomInfo proves that the call joined this room.
        await("caller in the room", () -> seen.contains("joined:" + room.getUserId()));

        // Taken before the tap, so the later await can tell a new stop request from earlier ones
        // in the shared log.
        int stops = api.count(STOP);
        // The layout has two end buttons; the visible flbEnd2 is used if shown, otherwise flbEnd.
        View end = call.findViewById(R.id.flbEnd2).getVisibility() == View.VISIBLE
                ? call.findViewById(R.id.flbEnd2) : call.findViewById(R.id.flbEnd);
        MainScreens.tap(end);
        await("server told the call ended", () -> api.count(STOP) > stops);
        // The stop request must carry the taskId held in mRoomInfo.
        assertEquals(room.getTaskId(), new JSONObject(lastBody(STOP)).getString("taskId"));
        // Leaving the room is checked from the peer's side, separately from the server request.
        await("left the room", () -> seen.contains("left:" + room.getUserId()));
        assertTrue(call.isFinishing());
    }

    @Test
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
            // Exactly one notification must be posted after consent, so a duplicate would also
            // fail this check.
            await("sharing notice shown", () -> shadowOf(notices).getAllNotifications().size() == 1);
            Notification notice = shadowOf(notices).getAllNotifications().get(0);
            assertEquals("正在录制/投射您的屏幕...", notice.extras.getString(Notification.EXTRA_TITLE));

            // Sending the PendingIntent records the started activity on the application's shadow,
            // not on the call's shadow.
            notice.contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AiVideoChatActivity.class.getName(), tap.getComponent().getClassName());
            // single-top: Android hands the tap (NEW_TASK|CLEAR_TOP) to the call on top instead of ending it for a new one
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, call.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
            // newIntent hands the tap to the existing controller, as a single-top launch would,
            // instead of building a second call.
            controller.newIntent(tap);
            // One second of looper time lets any reaction to the new intent run before the checks.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(call.isFinishing());
            assertEquals(MainDataState.SUCCESS, vm.getLoadState().getValue());
            // Unchanged CREATE and STOP counts show that the tap neither made a new room nor ended
            // the call.
            assertEquals(rooms, api.count(CREATE));
            assertEquals(stops, api.count(STOP));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    /** The call opened on the tablet as the jump helper opens it, started, with the AI in its room publishing video. */
    private AiVideoChatActivity startedCallWithTheAi() throws Exception {
        AppConfig.isPulish = false;
        // Camera and microphone are granted first, so turning the camera on needs no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty greeting is passed; these tests do not check it.
        NormalJumpUtils.jumpToVideoChat(home, "");
        // Kept in the field so leave can destroy the call after the test.
        callController = Robolectric.buildActivity(AiVideoChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AiVideoChatActivity call = callController.get();
        AiVideoChatViewModel vm = new ViewModelProvider(call).get(AiVideoChatViewModel.class);
        await("call started", () -> vm.getLoadState().getValue() == MainDataState.SUCCESS);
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
        });
        peerRoom.joinRoom("ai-token", new UserInfo("2002", ""),
                new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, false, true, true));
        await("caller in the room", () -> seen.contains("joined:" + room.getUserId()));
        // The published main video stream is what aiSays sends its SEI messages on.
        peerRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        // Gives the publish 100 ms of looper time to reach the call before the first message.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return call;
    }

    /** The AI's message, as its video carries it (SEI: the message header, a timestamp, the JSON). */
    private void aiSays(String json) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        // The array is 24 header bytes plus the UTF-8 JSON. Bytes 0 to 15 copy the first 16 bytes
        // of EngineConfig.SEI_IRC_UUID, bytes 16 to 23 are never written and keep Java's default
        // of zero, and the text starts at byte 24. For example, 10 bytes of JSON make a 34-byte
        // array.
        byte[] sei = new byte[24 + text.length];
        System.arraycopy(EngineConfig.SEI_IRC_UUID, 0, sei, 0, 16);
        System.arraycopy(text, 0, sei, 24, text.length);
        // sendSEIMessage must return 0, so a message that was not sent fails at the call that sent
        // it.
        assertEquals(0, peer.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, sei, 0, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE));
        // Each message gets 100 ms of looper time before the next, so messages sent in a row are
        // handled in turn.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A picture of the AI's, as a file the image loader reads. */
    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each picture is a solid-color 300x400 PNG in the cache directory, and the returned file
        // URI is what the AI's JSON carries.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /** Whether the story's page at position shows its picture. */
    private static boolean pictureIn(RecyclerView pageList, int position) {
        RecyclerView.ViewHolder page = pageList.findViewHolderForAdapterPosition(position);
        // Stays false while the page's holder is not laid out or its image is not loaded yet, so
        // await keeps polling.
        return page != null && ((ImageView) page.itemView.findViewById(R.id.iv)).getDrawable() != null;
    }

    private static String sceneNow() {
        // Returns null when no scene is current, otherwise the current scene's id, such as STORY.
        return SceneManager.Companion.getInstance().getCurrentScene() == null ? null
                : SceneManager.Companion.getInstance().getCurrentScene().getSceneId();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view counts as shown only if it exists, it and its ancestors are visible, and its
        // alpha is above 0, so a view faded to alpha 0 counts as hidden.
        return view != null && view.isShown() && view.getAlpha() > 0;
    }

    /** A finger swiping down the list (to read earlier lines). */
    private static void swipeDown(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float top = at[1] + 10;
        long start = SystemClock.uptimeMillis();
        View root = list.getRootView();
        // Events go to the root view in window coordinates, so the list handles the gesture as it
        // would a real touch.
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, top, 0));
        // The finger starts 10 px below the list's top at its horizontal center, then moves 40 px
        // down every 20 ms for ten steps and lifts 400 px lower at 400 ms.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, top + i * 40, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x, top + 400, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void withTheCameraOnTheHeaderSwitchesItAndOpensAShrinkingSceneThatItCloses() throws Exception {
        AiVideoChatActivity call = startedCallWithTheAi();
        // mRtcManager and its isFrontCamera field are read by reflection to see the camera switch
        // take effect.
        Object rtc = ReflectionHelpers.getField(new ViewModelProvider(call).get(AiVideoChatViewModel.class), "mRtcManager");

        MainScreens.tap(call.findViewById(R.id.flbCamera));
        // cameraButton is awaited because it only counts as shown once the camera is on.
        await("camera on", () -> shown(call, R.id.cameraButton));
        boolean front = ReflectionHelpers.getField(rtc, "isFrontCamera");
        MainScreens.tap(call.findViewById(R.id.cameraButton));
        // One tap must flip the facing: if the camera was front it is now back, and the reverse.
        assertEquals(!front, ReflectionHelpers.getField(rtc, "isFrontCamera"));

        TextView chip = call.findViewById(R.id.sceneText);
        assertEquals("选择场景", chip.getText().toString());
        MainScreens.tap(chip);
        RecyclerView scenes = call.findViewById(R.id.recycler_view);
        // The list must show exactly 4 rows; scenes is null-checked in case the list was not found
        // when it was looked up.
        await("scenes offered", () -> scenes != null && scenes.getChildCount() == 4);
        View encyclopedia = null;
        for (int i = 0; i < scenes.getChildCount(); i++) {
            View row = scenes.getChildAt(i);
            // Picks the row whose tv_scene_name reads 百科; if none matches, encyclopedia stays null
            // and the tap cannot succeed.
            if ("百科".contentEquals(((TextView) row.findViewById(R.id.tv_scene_name)).getText())) {
                encyclopedia = row;
            }
        }
        int chosen = api.count(SCENE);
        MainScreens.tap(encyclopedia);
        // Waits for both the scene manager's id and the collapse button, so the view as well as
        // the state must be ready.
        await("encyclopedia opened", () -> "ENCYCLOPEDIA".equals(sceneNow()) && shown(call, R.id.ivCollapse));
        assertTrue(api.count(SCENE) > chosen);
        assertEquals("ENCYCLOPEDIA", new JSONObject(lastBody(SCENE)).getString("sceneType"));
        assertEquals("百科", chip.getText().toString());

        aiSays("{\"msg_type\":\"model_text\",\"msg_id\":\"c1\",\"scene_type\":\"ENCYCLOPEDIA\","
                + "\"data\":{\"content\":\"大熊猫最爱吃竹子。\"}}");
        RecyclerView cards = call.findViewById(R.id.recyclerViewCyclopedia);
        // The adapter's count must reach exactly 2 after this one model_text message in the
        // ENCYCLOPEDIA scene.
        await("card shown", () -> cards.getAdapter().getItemCount() == 2);

        MainScreens.tap(call.findViewById(R.id.ivCollapse));
        // Awaited rather than asserted at once, because shown also reads alpha, which a fade
        // changes over time.
        await("cards shrunk", () -> shown(call, R.id.ivExpand) && !shown(call, R.id.recyclerViewCyclopedia));
        MainScreens.tap(call.findViewById(R.id.ivExpand));
        await("cards back", () -> shown(call, R.id.recyclerViewCyclopedia) && shown(call, R.id.ivCollapse));

        int closed = api.count(SCENE);
        MainScreens.tap(call.findViewById(R.id.closeBtn));
        // Closing must clear the current scene and send one more SCENE request, whose sceneType
        // the next line checks.
        await("scene closed", () -> sceneNow() == null && api.count(SCENE) > closed);
        assertEquals("BASE", new JSONObject(lastBody(SCENE)).getString("sceneType"));
        assertEquals("选择场景", chip.getText().toString());
    }

    @Test
    public void theAisStoryTurnsItsPagesAndShrinksItsBlackboardShrinksAndItsDictationsAnswerCloses() throws Exception {
        AiVideoChatActivity call = startedCallWithTheAi();

        // An action message switches scenes; the target scene is named inside data.
        aiSays("{\"msg_type\":\"action\",\"action\":\"swtichScene\",\"data\":{\"target_scene_type\":\"STORY\"}}");
        await("story opened", () -> "STORY".equals(sceneNow()) && call.findViewById(R.id.vpStory) != null);
        aiSays("{\"msg_type\":\"image\",\"scene_type\":\"STORY\",\"data\":{\"image\":\"" + picture("page1.png", Color.RED) + "\"}}");
        aiSays("{\"msg_type\":\"image\",\"scene_type\":\"STORY\",\"data\":{\"image\":\"" + picture("page2.png", Color.BLUE) + "\"}}");
        // With two pages loaded, page_rolling must leave the pager on index 1.
        aiSays("{\"msg_type\":\"action\",\"action\":\"page_rolling\",\"scene_type\":\"STORY\"}");
        ViewPager2 pages = call.findViewById(R.id.vpStory);
        // ViewPager2's first child is its internal RecyclerView, which pictureIn uses to reach
        // each page's holder.
        RecyclerView pageList = (RecyclerView) pages.getChildAt(0);
        await("second page shown, both pictures in", () -> shown(call, R.id.vpStory) && pages.getCurrentItem() == 1
                && pictureIn(pageList, 0) && pictureIn(pageList, 1));

        View back = call.findViewById(R.id.ivBack);
        View next = call.findViewById(R.id.ivNext);
        // On the second of two pages, back is selected and next is not; after going back to page
        // 0, next becomes selected.
        assertTrue(back.isSelected());
        assertFalse(next.isSelected());
        MainScreens.tap(back);
        await("first page again", () -> pages.getCurrentItem() == 0);
        assertTrue(next.isSelected());
        MainScreens.tap(next);
        await("second page again", () -> pages.getCurrentItem() == 1);

        MainScreens.tap(call.findViewById(R.id.ivCollapse));
        await("book shrunk", () -> shown(call, R.id.ivExpand) && !shown(call, R.id.clStory));
        MainScreens.tap(call.findViewById(R.id.ivExpand));
        await("book back", () -> shown(call, R.id.clStory) && shown(call, R.id.ivCollapse));

        aiSays("{\"msg_type\":\"action\",\"action\":\"swtichScene\",\"data\":{\"target_scene_type\":\"TEACHING\"}}");
        await("blackboard scene opened", () -> "TEACHING".equals(sceneNow()) && call.findViewById(R.id.llStepTeaching) != null);
        // loading must show llStepLoading before the model_text with location_type blackboard
        // fills tvTeachingContent.
        aiSays("{\"msg_type\":\"action\",\"action\":\"loading\",\"scene_type\":\"TEACHING\"}");
        await("explanation loading", () -> shown(call, R.id.llStepLoading));
        aiSays("{\"msg_type\":\"model_text\",\"msg_id\":\"t1\",\"scene_type\":\"TEACHING\","
                + "\"data\":{\"content\":\"分母相同，分子相加。\",\"location_type\":\"blackboard\"}}");
        await("blackboard shown", () -> shown(call, R.id.llStepTeaching)
                && ((TextView) call.findViewById(R.id.tvTeachingContent)).getText().toString().contains("分子相加"));
        // ivExpandTeaching swaps the full blackboard for llStepSmallTeaching, and tapping the
        // small one brings the full one back.
        MainScreens.tap(call.findViewById(R.id.ivExpandTeaching));
        await("blackboard shrunk", () -> shown(call, R.id.llStepSmallTeaching) && !shown(call, R.id.llStepTeaching));
        MainScreens.tap(call.findViewById(R.id.llStepSmallTeaching));
        await("blackboard back", () -> shown(call, R.id.llStepTeaching));

        aiSays("{\"msg_type\":\"action\",\"action\":\"swtichScene\",\"data\":{\"target_scene_type\":\"DICTATION\"}}");
        await("dictation opened", () -> "DICTATION".equals(sceneNow()) && call.findViewById(R.id.ivAnswer) != null);
        // An image message in the DICTATION scene must show as ivAnswer with ivClose beside it;
        // closing must hide the answer.
        aiSays("{\"msg_type\":\"image\",\"scene_type\":\"DICTATION\",\"data\":{\"image\":\"" + picture("answer.png", Color.GREEN) + "\"}}");
        await("answer shown", () -> shown(call, R.id.ivAnswer) && shown(call, R.id.ivClose));
        MainScreens.tap(call.findViewById(R.id.ivClose));
        await("answer closed", () -> !shown(call, R.id.ivAnswer));

        // hung up in the scene: the ended call (which the system then destroys) takes its scene with it
        MainScreens.tap(call.findViewById(R.id.flbEnd2).isShown() ? call.findViewById(R.id.flbEnd2) : call.findViewById(R.id.flbEnd));
        assertTrue(call.isFinishing());
        // The destroy is driven by hand after finish, and then no scene may be current; leave
        // skips this controller because it is already destroyed.
        callController.pause().stop().destroy();
        assertEquals(null, sceneNow());
    }

    @Test
    public void theSubtitlesArrowBringsBackTheNewestLineOnceEarlierOnesAreRead() throws Exception {
        AiVideoChatActivity call = startedCallWithTheAi();
        MainScreens.tap(call.findViewById(R.id.subtitleButton));
        await("subtitles on", () -> call.findViewById(R.id.subtitleView).isShown());
        // Sends 30 BASE lines with ids s1 to s30 and texts 第1句 to 第30句, so the newest line sits at
        // adapter position 29.
        for (int i = 1; i <= 30; i++) {
            aiSays("{\"msg_type\":\"model_text\",\"msg_id\":\"s" + i + "\",\"scene_type\":\"BASE\","
                    + "\"data\":{\"content\":\"第" + i + "句\"}}");
        }
        RecyclerView lines = call.findViewById(R.id.subtitleRv);
        RecyclerView.LayoutManager rows = lines.getLayoutManager();
        int[] newest = new int[1];
        // newest is a one-element array so the lambda can store the last position for the later
        // awaits.
        await("newest line in view", () -> {
            newest[0] = lines.getAdapter().getItemCount() - 1;
            View row = rows.findViewByPosition(newest[0]);
            return newest[0] == 29 && row != null
                    && ((XesRichTextView) row.findViewById(R.id.tv_subtitle_text)).getText().toString().contains("第30句");
        });
        View arrow = call.findViewById(R.id.subtitleArrowIv);
        // The arrow must stay hidden while the newest line is in view.
        assertFalse(arrow.isShown());

        swipeDown(lines);
        // After the swipe the arrow shows and the newest row is off screen; findViewByPosition
        // returns null for rows that are not laid out.
        await("earlier lines read", () -> arrow.isShown() && rows.findViewByPosition(newest[0]) == null);
        MainScreens.tap(arrow);
        // The tap must bring the newest row back into layout and hide the arrow again.
        await("newest line back", () -> rows.findViewByPosition(newest[0]) != null && !arrow.isShown());
    }
}
