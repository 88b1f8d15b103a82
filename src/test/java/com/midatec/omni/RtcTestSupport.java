/*
 * Helpers shared by the RTC tests. token builds a JWT-shaped string from a claims map, and idle
 * drains the Robolectric main looper so that posted callbacks run. Peer joins a second RTCVideo
 * engine to a room and records the room and SEI callbacks it sees. Listener and Observer record
 * each callback the wrapper delivers to the app. Tests compare these string lists with expected
 * sequences, so every prefix and separator here is part of some assertion. Events are only
 * appended here; tests clear the lists themselves when they need a fresh start.
 */
package com.midatec.omni;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.midatec.omni.listener.RTCConnectionStateType;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Room tokens, a remote user on the RTC stand-in, and listeners that record what reaches the app. */
final class RtcTestSupport {
    /**
     * Holds only static helpers and nested classes, so it is never instantiated.
     */
    private RtcTestSupport() {
    }

    /**
     * The header names HS256, but the third segment is a fixed string rather than a computed
     * signature, so the result is only shaped like a JWT. Claims such as
     * {"roomStr":"room-b","user":4004} go through JSONObject and are base64url-encoded without
     * padding, so no '=' appears inside the segments.
     */
    static String token(Map<String, Object> claims) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        String header = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = enc.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".c2ln";
    }

    /**
     * Callbacks posted to the main looper run only when it is idled, so tests call this after each
     * action and before checking any event list.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A remote user: its own engine and room on the stand-in's in-process room service. */
    static final class Peer {
        final RTCVideo video;
        final RTCRoom room;
        final List<String> events = new ArrayList<>();
        byte[] lastSei;

        /**
         * Each Peer gets its own engine with app id "app-1", separate from the engine under test.
         * The room handler is set before joinRoom, so callbacks triggered by the join itself are
         * recorded too.
         */
        Peer(String roomId, String uid) {
            video = RTCVideo.createRTCVideoMulti(RuntimeEnvironment.getApplication(), "app-1", new IRTCVideoEventHandler() {
                @Override
                public void onSEIMessageReceived(com.ss.bytertc.engine.data.RemoteStreamKey key, java.nio.ByteBuffer message) {
                    // Copies the remaining bytes out of the buffer, which advances its position.
                    // The event keeps only the sender and the length, while lastSei keeps the
                    // latest full payload.
                    byte[] bytes = new byte[message.remaining()];
                    message.get(bytes);
                    events.add("sei:" + key.getUserId() + ":" + bytes.length);
                    lastSei = bytes;
                }
            }, null, null);
            room = video.createRTCRoom(roomId);
            room.setRTCRoomEventHandler(new IRTCRoomEventHandler() {
                @Override
                public void onUserJoined(UserInfo userInfo, int elapsed) {
                    events.add("joined:" + userInfo.getUid());
                }

                @Override
                public void onUserPublishStream(String uid, com.ss.bytertc.engine.type.MediaStreamType type) {
                    events.add("publish:" + uid + ":" + type);
                }

                @Override
                public void onUserUnpublishStream(String uid, com.ss.bytertc.engine.type.MediaStreamType type, com.ss.bytertc.engine.type.StreamRemoveReason reason) {
                    events.add("unpublish:" + uid + ":" + type);
                }

                @Override
                public void onUserLeave(String uid, int reason) {
                    events.add("left:" + uid);
                }
            });
            // Joins with a fixed token and empty extra info; the config values are passed exactly
            // as given.
            room.joinRoom("peer-token", new UserInfo(uid, ""), new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, false, true, true));
        }

        /**
         * Only the engine is destroyed here; the room is not left or destroyed by a separate call.
         */
        void destroy() {
            RTCVideo.destroyRTCVideoMulti(video);
        }
    }

    /**
     * Records each engine callback as name and arguments. Volume and stats events drop their
     * values, so tests can check that these arrived without depending on numbers that vary.
     */
    static final class Listener implements RTCEngine.IRtcEngineEventListener {
        final List<String> events = new ArrayList<>();

        @Override public void localUserJoindWithUid(long uid) { events.add("localJoined:" + uid); }
        @Override public void remoteUserJoinWitnUid(long uid) { events.add("remoteJoined:" + uid); }
        @Override public void remotefirstVideoRecvWithUid(long uid) { events.add("firstVideo:" + uid); }
        @Override public void remotefirstAudioRecvWithUid(long uid) { events.add("firstAudio:" + uid); }
        @Override public void didOfflineOfUid(long uid) { events.add("offline:" + uid); }
        @Override public void didAudioMuted(long uid, boolean muted) { events.add("audioMuted:" + uid + ":" + muted); }
        @Override public void didVideoMuted(long uid, boolean muted) { events.add("videoMuted:" + uid + ":" + muted); }
        @Override public void didOccurError(RTCEngine.RTCEngineErrorCode code) { events.add("error:" + code); }
        @Override public void connectionChangedToState(RTCConnectionStateType state, String reason) { events.add("connection:" + state); }
        @Override public void reportAudioVolumeOfSpeaker(long uid, int volume) { events.add("volume:" + uid); }
        @Override public void onRemoteVideoStateChanged(long uid, int state) { events.add("remoteVideoState:" + uid + ":" + state); }
        @Override public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY quality) { events.add("lastMile:" + quality); }
        @Override public void reportRtcStats(RTCEngine.ReportRtcStats stats) { events.add("stats"); }
    }

    /**
     * localSnapshot holds the last bitmap delivered, which can be null: a test asserts null before
     * any frame has been sent.
     */
    static final class Observer extends RTCEngine.RtcEngineEventObserver {
        final List<String> events = new ArrayList<>();
        Bitmap localSnapshot;

        @Override public void onPublishAudioStateChanged(int oldState, int newState) { events.add("publishAudio:" + oldState + "->" + newState); }
        @Override public void onPublishVideoStateChanged(int oldState, int newState) { events.add("publishVideo:" + oldState + "->" + newState); }
        /**
         * Payload bytes are decoded as UTF-8 so tests can compare them as text.
         */
        @Override public void onStreamMessage(long uid, byte[] data) { events.add("stream:" + uid + ":" + new String(data, StandardCharsets.UTF_8)); }
        @Override public void didOfflineOfUid(long uid, int reason) { events.add("offline:" + uid + ":" + reason); }
        @Override public void onKick(int code) { events.add("kick:" + code); }
        @Override public void onPlayMusicSateChanged(int state, int errorCode) { events.add("music:" + state + ":" + errorCode); }
        @Override public void onTakeLocalViewSnapshot(Bitmap bitmap) { localSnapshot = bitmap; events.add("localSnapshot"); }
        @Override public void onChannelMediaRelayStateChanged(int state, int code) { events.add("relay:" + state + ":" + code); }
        @Override public void onLocalVideoStateChanged(int state, int error) { events.add("localVideo:" + state + ":" + error); }
    }
}
