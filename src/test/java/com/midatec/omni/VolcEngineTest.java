/*
 * Each test runs against a VolcEngine that setUp joins to room-9 as uid 3003, with an Observer for
 * the extended callbacks. Peers created through peer() are destroyed before the engine in
 * tearDown. Tests act on the engine, idle the main looper so posted callbacks run, then check the
 * recorded events or return values. The areas covered are music player states and return codes,
 * the local snapshot of the last external frame, media relay to the rooms named in tokens, remote
 * time projected from SEI timestamp messages, and channels created from the engine.
 */
package com.midatec.omni;

import static com.midatec.omni.RtcTestSupport.idle;
import static com.midatec.omni.RtcTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.midatec.omni.log.LogReport;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.type.MediaStreamType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Engine features the wrapper offers beyond join and publish: music, snapshots, relays, timestamps, channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolcEngineTest {
    private final RtcTestSupport.Observer observer = new RtcTestSupport.Observer();
    private VolcEngine engine;
    private final List<RtcTestSupport.Peer> peers = new ArrayList<>();

    @Before
    public void setUp() {
        // The LogReport carries the same app id and uid as the engine.
        engine = new VolcEngine(RuntimeEnvironment.getApplication(), "app-1", new RtcTestSupport.Listener(), "rtc-token",
                "room-9", 3003, new LogReport("app-1", 3003), null);
        engine.setObserver(observer);
        engine.joinRoom();
        // Idling after the join delivers its callbacks before each test body runs, so later checks
        // see only the test's own effects.
        idle();
    }

    @After
    public void tearDown() {
        for (RtcTestSupport.Peer peer : peers) {
            peer.destroy();
        }
        // Peers are destroyed before the engine; destory is the engine's own method name.
        engine.destory();
        idle();
    }

    /**
     * Registers the peer so tearDown destroys it even when the test fails.
     */
    private RtcTestSupport.Peer peer(String room, String uid) {
        RtcTestSupport.Peer peer = new RtcTestSupport.Peer(room, uid);
        peers.add(peer);
        return peer;
    }

    @Test
    public void musicPlayerStatesReachTheObserver() throws Exception {
        // A missing file returns -1 and posts state 3 with code 2. Only the last event is
        // compared, since the join in setUp may already have recorded others.
        assertEquals(-1, engine.startPlayMusic("/no/such/song.mp3"));
        idle();
        assertEquals(Arrays.asList("music:3:2"), observer.events.subList(observer.events.size() - 1, observer.events.size()));

        // A 64-byte zero file is enough for the player to accept the path.
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), new byte[64]);
        observer.events.clear();
        assertEquals(0, engine.startPlayMusic(song.getPath()));
        assertEquals(0, engine.pauseAudioMusic());
        assertEquals(0, engine.resumeAudioMusic());
        assertEquals(0, engine.stopPlayMusic());
        // Pausing after a stop returns -1.
        assertEquals(-1, engine.pauseAudioMusic());
        idle();
        // The comparison is exact, so an extra or reordered state from any of these calls fails
        // it. Four successful calls produce five states, ending with 2 after the stop.
        assertEquals(Arrays.asList("music:-1:0", "music:0:0", "music:1:0", "music:0:0", "music:2:0"), observer.events);
    }

    @Test
    public void localSnapshotShowsTheLastSentFrame() {
        engine.takeLocalViewSnapshot();
        idle();
        assertTrue(observer.events.contains("localSnapshot"));
        // The snapshot callback fires even before any frame is sent, but its bitmap is null.
        assertNull(observer.localSnapshot);

        engine.enableExternalVideo(true);
        // The 4x2 frame uses the I420 size, 4*2 luma bytes plus 4*2/2 chroma bytes, for 12 in
        // total. Full luma (255) with neutral chroma (128) should convert to white.
        byte[] white = new byte[4 * 2 * 3 / 2];
        Arrays.fill(white, 0, 8, (byte) 255);
        Arrays.fill(white, 8, 12, (byte) 128);
        // The width of 4 and height of 2 match the buffer, and the snapshot is expected to keep
        // these dimensions.
        assertTrue(engine.sendCustomVideoData(white, 1, 4, 2, 0));
        engine.takeLocalViewSnapshot();
        idle();
        assertEquals(4, observer.localSnapshot.getWidth());
        assertEquals(2, observer.localSnapshot.getHeight());
        // Pixel (3,1) is the bottom-right corner, so the whole buffer has to be converted, not
        // just its first row.
        assertEquals(Color.WHITE, observer.localSnapshot.getPixel(3, 1));
    }

    /**
     * These are the claims the relay reads: roomStr for the destination room, user for the uid,
     * and token for the inner token.
     */
    private static String relayToken(String room, long uid) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("roomStr", room);
        claims.put("user", uid);
        claims.put("token", "relay-token");
        return token(claims);
    }

    @Test
    public void mediaRelayForwardsToTheRoomsOfTheTokens() {
        RTCEngine.RTCChannelMediaRelayConfiguration config = new RTCEngine.RTCChannelMediaRelayConfiguration(
                new RTCEngine.RTCChannelMediaInfo(relayToken("room-b", 3003)), new RTCEngine.RTCChannelMediaInfo("broken"));
        assertEquals(0, engine.startChannelMediaRelay(config));
        assertEquals(0, engine.stopChannelMediaRelay());
        idle();
        // containsAll is used instead of an exact list because other observer events may
        // interleave with the relay states.
        assertTrue(observer.events.toString(), observer.events.containsAll(Arrays.asList("relay:2:0", "relay:0:0")));
        // A configuration with no destinations returns -1.
        assertEquals(-1, engine.startChannelMediaRelay(new RTCEngine.RTCChannelMediaRelayConfiguration()));
    }

    @Test
    public void relayAsAnotherUserJoinsThatRoomWithASecondEngine() {
        // A peer already sitting in the target room observes who arrives through the relay.
        RtcTestSupport.Peer inTarget = peer("room-b", "5005");
        idle();
        assertEquals(0, engine.startChannelMediaRelay(new RTCEngine.RTCChannelMediaRelayConfiguration(
                new RTCEngine.RTCChannelMediaInfo(relayToken("room-b", 4004)))));
        idle();
        assertTrue(inTarget.events.contains("joined:4004"));
        engine.stopChannelMediaRelay();
        idle();
        assertTrue(inTarget.events.contains("left:4004"));
    }

    @Test
    public void relayAsAnotherUserJoinsAgainAfterAStop() {
        RtcTestSupport.Peer inTarget = peer("room-b", "5005");
        RTCEngine.RTCChannelMediaRelayConfiguration config = new RTCEngine.RTCChannelMediaRelayConfiguration(
                new RTCEngine.RTCChannelMediaInfo(relayToken("room-b", 4004)));
        engine.startChannelMediaRelay(config);
        engine.stopChannelMediaRelay();
        idle();
        // Clearing after the first stop leaves only the second start's join to be checked.
        inTarget.events.clear();
        assertEquals(0, engine.startChannelMediaRelay(config));
        idle();
        assertTrue(inTarget.events.toString(), inTarget.events.contains("joined:4004"));
    }

    @Test
    public void remoteTimeIsProjectedFromItsLastTimestampMessage() {
        RtcTestSupport.Peer sender = peer("room-9", "2002");
        sender.room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        // Returns 0 while no timestamp message has come from that user.
        assertEquals(0, engine.getTimestamp(2002));
        long remoteTime = 1_700_000_000_000L;
        // A 24-byte SEI payload: the 16-byte marker EngineConfig.SEI_TS_UUID followed by the 8
        // bytes DataUtils.LongToBytes makes from the remote time.
        byte[] ts = new byte[24];
        System.arraycopy(EngineConfig.SEI_TS_UUID, 0, ts, 0, 16);
        System.arraycopy(DataUtils.LongToBytes(remoteTime), 0, ts, 16, 8);
        sender.video.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, ts, 2, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);
        idle();
        long projected = engine.getTimestamp(2002);
        // The projected value may run ahead of the sent time but must stay within one second of
        // it.
        assertTrue(projected >= remoteTime && projected < remoteTime + 1000);
    }

    @Test
    public void channelOfTheSameEngineReportsItsOwnRoom() {
        List<String> events = new ArrayList<>();
        // The dynamic proxy records every listener method as its name plus arguments, so no full
        // implementation is needed. Each call returns null, which suits only void methods; a
        // primitive return type would fail.
        RTCChannel.IRTCChannelEventListener listener = (RTCChannel.IRTCChannelEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RTCChannel.IRTCChannelEventListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        BaseRTCChannel channel = engine.createChannel("room-c");
        channel.setEventListener(listener);
        channel.setLogReport(new LogReport("app-1", 3003));
        channel.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
        // The channel joins with the same uid 3003 as the engine.
        channel.joinChannel("channel-token", 3003);
        peer("room-c", "6006");
        idle();
        // Channel events carry the room id as their first argument, so they can be told apart from
        // events of the engine's own room.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("localUserJoinedWithUid[room-c, 3003]",
                "remoteUserJoinWithUid[room-c, 6006]")));
        channel.leaveChannel();
        idle();
        assertTrue(events.contains("onLeaveChannel[room-c]"));
    }

    /**
     * Returns a broadcaster channel in room-c that has already been joined and idled, with its
     * events recorded into the given list.
     */
    private BaseRTCChannel joinedChannel(List<String> events) {
        BaseRTCChannel channel = engine.createChannel("room-c");
        channel.setEventListener((RTCChannel.IRTCChannelEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RTCChannel.IRTCChannelEventListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        channel.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
        channel.joinChannel("channel-token", 3003);
        idle();
        return channel;
    }

    @Test
    public void channelReportsItsVideoPublishedWhenUnmutedAndUnpublishedWhenMuted() {
        List<String> events = new ArrayList<>();
        BaseRTCChannel channel = joinedChannel(events);
        events.clear();
        channel.muteLocalVideo(false);
        channel.muteLocalVideo(true);
        // The events are checked without idling, so both publish state changes are reported
        // synchronously, from 1 to 3 on unmute and from 3 to 1 on mute.
        assertEquals(Arrays.asList("onPublishVideoStateChanged[room-c, 1, 3]", "onPublishVideoStateChanged[room-c, 3, 1]"), events);
        channel.leaveChannel();
    }

    @Test
    public void channelSubscribeAdviceReportsSuccess() {
        BaseRTCChannel channel = joinedChannel(new ArrayList<>());
        RtcTestSupport.Peer sender = peer("room-c", "6006");
        sender.room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        idle();
        // With uid 6006 publishing video in the channel's room, both advice values return 0.
        assertEquals(0, channel.applyRemoteStreamSubscribeAdvice(6006, 1));
        assertEquals(0, channel.applyRemoteStreamSubscribeAdvice(6006, 2));
        channel.leaveChannel();
    }
}
