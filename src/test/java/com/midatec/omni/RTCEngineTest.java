/*
 * Robolectric tests of RTCEngine using RtcTestSupport. A Listener and an Observer record the
 * engine's callbacks as strings, token(...) builds a join token from a claims map, and a Peer
 * joins the same room to publish, send SEI and record what it sees. Each test inits with a token,
 * joins, and calls idle() so posted callbacks run before asserting. tearDown destroys the peer and
 * the engine's inner BaseRtcEngine, then clears Logger adapters so logs do not carry into the next
 * test.
 */
package com.midatec.omni;

import static com.midatec.omni.RtcTestSupport.idle;
import static com.midatec.omni.RtcTestSupport.token;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribetix.constants.LocalSDKConstants;
import com.midatec.omni.logger.Logger;
import com.midatec.omni.logger.MemoryLogAdapter;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.type.MediaStreamType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The engine wrapper's jobs as the app drives them: create, join, publish and mute, messages, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RTCEngineTest {
    /**
     * The listener hears joins, mutes, first frames and offline users; the observer hears publish
     * states, stream messages, kicks and offline reasons.
     */
    private final RtcTestSupport.Listener listener = new RtcTestSupport.Listener();
    private final RtcTestSupport.Observer observer = new RtcTestSupport.Observer();
    private RTCEngine engine;
    private RtcTestSupport.Peer peer;

    /**
     * A valid set of claims for user 1001 in room-7. Tests remove or change entries to build
     * tokens that must be refused, and an empty room token is refused only at join time.
     */
    static Map<String, Object> claims(String roomToken) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("appId", "app-1");
        claims.put("roomStr", "room-7");
        claims.put("user", 1001);
        claims.put("token", roomToken);
        return claims;
    }

    @Before
    public void setUp() {
        engine = new RTCEngine(RuntimeEnvironment.getApplication(), listener);
        engine.setRtcEngineEventObserver(observer);
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.destroy();
        }
        // The inner engine is reached through the private mEngine field and destroyed only if one
        // was created.
        Field field = RTCEngine.class.getDeclaredField("mEngine");
        field.setAccessible(true);
        BaseRtcEngine base = (BaseRtcEngine) field.get(engine);
        if (base != null) {
            base.destory();
        }
        idle();
        Logger.clearLogAdapters();
    }

    private void joined() {
        assertEquals(0, engine.initWithToken(token(claims("rtc-token"))));
        assertEquals(0, engine.joinRoom());
        idle();
    }

    @Test
    public void joinRoomReportsLocalJoinConnectionAndPublishing() {
        assertEquals(0, engine.initWithToken(token(claims("rtc-token"))));
        // Muting video before joining is kept: the observer later shows video's publish state
        // staying at 1 ("1->1") while audio moves from 1 to 3.
        engine.muteLocalVideo(true);
        assertEquals(0, engine.joinRoom());
        idle();
        // The observer's events are the failure message, so a failed check shows what the engine
        // reported.
        assertTrue(observer.events.toString(), listener.events.containsAll(Arrays.asList("localJoined:1001",
                "connection:RTCConnectionStateTypeConnecting", "connection:RTCConnectionStateTypeConnected")));
        assertTrue(observer.events.toString(), observer.events.containsAll(Arrays.asList("publishAudio:1->3", "publishVideo:1->1", "localVideo:1:0")));
    }

    @Test
    public void remoteUserJoinPublishAndLeaveReachTheListener() {
        joined();
        // User 2002 publishing both streams reaches the listener as a remote join, unmuted audio
        // and video, and a first video frame. In return, the peer sees 1001 join and publish both
        // streams.
        peer = new RtcTestSupport.Peer("room-7", "2002");
        peer.room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
        idle();
        assertTrue(listener.events.containsAll(Arrays.asList("remoteJoined:2002", "audioMuted:2002:false",
                "videoMuted:2002:false", "firstVideo:2002")));
        assertTrue(peer.events.containsAll(Arrays.asList("joined:1001", "publish:1001:RTC_MEDIA_STREAM_TYPE_BOTH")));

        // Unpublishing only video reads as video muted, and leaving reads as offline, with reason
        // 0 on the observer.
        peer.room.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        peer.room.leaveRoom();
        idle();
        assertTrue(listener.events.containsAll(Arrays.asList("videoMuted:2002:true", "offline:2002")));
        assertTrue(observer.events.contains("offline:2002:0"));
    }

    @Test
    public void muteLocalStreamsUnpublishesAndRepublishesForOthers() {
        joined();
        peer = new RtcTestSupport.Peer("room-7", "2002");
        idle();
        // The peer's events are cleared after the join, so only the mute effects remain, in call
        // order: video, then audio unpublished.
        peer.events.clear();
        assertEquals(0, engine.muteLocalVideo(true));
        assertEquals(0, engine.muteLocalAudio(true));
        idle();
        assertEquals(Arrays.asList("unpublish:1001:RTC_MEDIA_STREAM_TYPE_VIDEO", "unpublish:1001:RTC_MEDIA_STREAM_TYPE_AUDIO"), peer.events);
        assertTrue(observer.events.containsAll(Arrays.asList("publishVideo:3->1", "publishAudio:3->1")));

        // Unmuting audio republishes audio to the peer.
        engine.muteLocalAudio(false);
        idle();
        assertTrue(peer.events.contains("publish:1001:RTC_MEDIA_STREAM_TYPE_AUDIO"));
    }

    @Test
    public void streamMessagesTravelWithTheirHeaderBothWays() {
        joined();
        peer = new RtcTestSupport.Peer("room-7", "2002");
        idle();
        assertEquals(0, engine.sendStreamMessage(42, "hello".getBytes(StandardCharsets.UTF_8)));
        idle();
        // 29 bytes = the 16-byte SEI_IRC_UUID, an 8-byte field holding the message id 42, and the
        // 5 bytes of "hello".
        assertEquals(29, peer.lastSei.length);
        assertArrayEquals(EngineConfig.SEI_IRC_UUID, Arrays.copyOf(peer.lastSei, 16));
        assertEquals(42, DataUtils.longFrom8Bytes(peer.lastSei, 16, false));
        // A 4073-byte payload is refused with -114.
        assertEquals(-114, engine.sendStreamMessage(1, new byte[4073]));

        peer.room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        // The reply follows the same layout: UUID in bytes 0..15, bytes 16..23 left zero, and the
        // payload "ok" at 24..25. The observer reports it as stream:2002:ok.
        byte[] reply = new byte[24 + 2];
        System.arraycopy(EngineConfig.SEI_IRC_UUID, 0, reply, 0, 16);
        reply[24] = 'o';
        reply[25] = 'k';
        peer.video.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, reply, 2, com.ss.bytertc.engine.data.SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);
        idle();
        assertTrue(observer.events.contains("stream:2002:ok"));
    }

    @Test
    public void customVideoIsSentOnlyWhenExternalAndInAKnownFormat() {
        joined();
        // A 4x4 I420 frame is 4*4*3/2 = 24 bytes: a full-size Y plane plus quarter-size U and V.
        // Before enableExternalVideo(true), even this frame is refused.
        byte[] i420 = new byte[4 * 4 * 3 / 2];
        assertFalse(engine.sendCustomVideoData(i420, 1, 4, 4, 0));
        engine.enableExternalVideo(true);
        assertTrue(engine.sendCustomVideoData(i420, 1, 4, 4, 90));
        // Format 4 is accepted with a 64-byte buffer, 4 bytes per pixel; format 2 is refused even
        // with the I420 buffer.
        assertTrue(engine.sendCustomVideoData(new byte[4 * 4 * 4], 4, 4, 4, 0));
        assertFalse(engine.sendCustomVideoData(i420, 2, 4, 4, 0));
    }

    @Test
    public void tokensThatCannotStartAnEngineAreRefused() {
        Map<String, Object> noUser = claims("rtc-token");
        noUser.remove("user");
        Map<String, Object> otherEngine = claims("rtc-token");
        otherEngine.put("type", 1);
        // Before any init, joinRoom and setParams both report ERROR_FUNCTION_RTC_ENGINE_EMPTY.
        assertEquals(LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY, engine.joinRoom());
        assertEquals(LocalSDKConstants.ERROR_FUNCTION_ERROR_ARGS, engine.initWithToken("not-a-token"));
        // A token that cannot be parsed, or one without a user claim, gives
        // ERROR_FUNCTION_ERROR_ARGS; a type 1 claim gives ERROR_NOT_SUPPORTED.
        assertEquals(LocalSDKConstants.ERROR_FUNCTION_ERROR_ARGS, engine.initWithToken(token(noUser)));
        assertEquals(LocalSDKConstants.ERROR_NOT_SUPPORTED, engine.initWithToken(token(otherEngine)));
        assertEquals(LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY, engine.setParams("{}"));

        assertEquals(0, engine.initWithToken(token(claims("rtc-token"))));
        // After a good init, malformed JSON gives ERROR_FUNCTION_ERROR_ARGS and the listed key
        // gives ERROR_NOT_SUPPORTED.
        assertEquals(LocalSDKConstants.ERROR_FUNCTION_ERROR_ARGS, engine.setParams("{broken"));
        assertEquals(LocalSDKConstants.ERROR_NOT_SUPPORTED, engine.setParams("{\"che.video.mobile_1080p\":true}"));
    }

    @Test
    public void refusedRoomTokenIsReportedAsJoinFailure() {
        // The join failure is read from the collected log text, along with checking that
        // localJoined never arrived.
        MemoryLogAdapter memory = new MemoryLogAdapter();
        Logger.addLogAdapter(memory);
        // init accepts an empty room token; the refusal shows up only after joining.
        assertEquals(0, engine.initWithToken(token(claims(""))));
        engine.joinRoom();
        idle();
        assertFalse(listener.events.contains("localJoined:1001"));
        String log = memory.getData().toString();
        assertTrue(log, log.contains("\"desc\":\"token_invalid\""));
        assertTrue(log, log.contains("\"msg\":\"joined room fail\""));
    }

    @Test
    public void sameUserJoiningElsewhereKicksThisEngine() {
        joined();
        // A peer with the same user id 1001 in the same room makes the observer report a kick with
        // code -1004.
        peer = new RtcTestSupport.Peer("room-7", "1001");
        idle();
        assertTrue(observer.events.contains("kick:-1004"));
    }

    @Test
    public void leaveRoomTellsTheOthers() {
        joined();
        peer = new RtcTestSupport.Peer("room-7", "2002");
        idle();
        engine.leaveRoom();
        idle();
        assertTrue(peer.events.contains("left:1001"));
    }

    @Test
    public void aCallAfterLeavingIsHeardOnlyByItsOwnListeners() {
        // After the first engine leaves and its records are cleared, a second RTCEngine with its
        // own listener joins and leaves. Only the new listener hears localJoined, and the first
        // listener and observer stay empty.
        joined();
        engine.leaveRoom();
        idle();
        listener.events.clear();
        observer.events.clear();
        RtcTestSupport.Listener next = new RtcTestSupport.Listener();
        RTCEngine nextCall = new RTCEngine(RuntimeEnvironment.getApplication(), next);
        assertEquals(0, nextCall.initWithToken(token(claims("rtc-token"))));
        assertEquals(0, nextCall.joinRoom());
        idle();
        nextCall.leaveRoom();
        idle();
        assertTrue(next.events.toString(), next.events.contains("localJoined:1001"));
        assertEquals(Arrays.asList(), listener.events);
        assertEquals(Arrays.asList(), observer.events);
    }
}
