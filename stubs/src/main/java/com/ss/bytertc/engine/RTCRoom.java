// Stand-in for the VolcEngine RTC SDK room (not served by any registry). Rooms of every engine in this process
// meet in one in-process room service: joining, leaving, publishing and subscribing are reported to the other
// members as the real service would report them, on the main looper.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.ForwardStreamInfo;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo.ForwardStreamError;
import com.ss.bytertc.engine.data.ForwardStreamStateInfo.ForwardStreamState;
import com.ss.bytertc.engine.data.RemoteVideoConfig;
import com.ss.bytertc.engine.data.SubscribeState;
import com.ss.bytertc.engine.data.SubscribeStateChangeReason;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps one user's membership in a named room and turns each change in joining, visibility,
 * publishing and subscribing into callbacks for the other members, which it finds in the shared
 * static map. All access to that map happens under its lock. A room must be joined before its
 * publishing or subscribing reaches anyone. Leaving or destroying first withdraws the room's
 * streams and then takes it out of the map.
 */
public class RTCRoom {
    private static final Map<String, List<RTCRoom>> SERVICE = new HashMap<>();

    final RTCVideo engine;
    private final String roomId;
    private volatile IRTCRoomEventHandler handler;
    private UserInfo user;
    private RTCRoomConfig config;
    private String callId;
    private long joinTime;
    private int joinCount;
    boolean joined;
    private boolean destroyed;
    private boolean visible = true;
    private boolean wantAudio;
    private boolean wantVideo;
    boolean publishedAudio;
    boolean publishedVideo;
    private final Map<String, Boolean> audioSubscriptions = new HashMap<>();
    private final Map<String, Boolean> videoSubscriptions = new HashMap<>();
    private final Map<String, RemoteVideoConfig> remoteVideoConfigs = new HashMap<>();
    private final Set<String> forwardRooms = new LinkedHashSet<>();
    private boolean audioPaused;
    private boolean videoPaused;
    private int remoteRoomVolume = 100;
    private String avSyncUid;

    RTCRoom(RTCVideo engine, String roomId) {
        this.engine = engine;
        this.roomId = roomId;
    }

    interface Event {
        void on(IRTCRoomEventHandler h);
    }

    private void emit(Event event) {
        RTCVideo.post(() -> {
            IRTCRoomEventHandler h = handler;
            if (h != null && !destroyed) event.on(h);
        });
    }

    static RTCRoom member(String roomId, String uid) {
        synchronized (SERVICE) {
            List<RTCRoom> members = SERVICE.get(roomId);
            if (members != null) {
                for (RTCRoom m : members) {
                    if (m.uid().equals(uid)) return m;
                }
            }
        }
        return null;
    }

    String uid() {
        return user == null ? "" : user.getUid();
    }

    List<RTCRoom> others() {
        synchronized (SERVICE) {
            List<RTCRoom> list = new ArrayList<>(SERVICE.getOrDefault(roomId, new ArrayList<>()));
            list.remove(this);
            return list;
        }
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCallId() {
        return callId;
    }

    /**
     * Joins the room. An empty token is refused by the service (state -1000); a second user with the same id
     * replaces the first one, which is told so with state -1004.
     */
    public int joinRoom(String token, UserInfo userInfo, RTCRoomConfig roomConfig) {
        if (destroyed || engine.destroyed || userInfo == null || userInfo.getUid() == null || userInfo.getUid().isEmpty() || roomConfig == null) return -1;
        if (joined) return -2;
        user = userInfo;
        config = roomConfig;
        if (token == null || token.isEmpty()) {
            emit(h -> h.onRoomStateChanged(roomId, userInfo.getUid(), -1000, "{}"));
            return 0;
        }
        RTCRoom previous = member(roomId, userInfo.getUid());
        if (previous != null) {
            previous.emit(h -> h.onRoomStateChanged(roomId, userInfo.getUid(), -1004, "{}"));
            previous.leave(false);
        }
        joined = true;
        joinCount++;
        joinTime = System.currentTimeMillis();
        callId = UUID.randomUUID().toString();
        List<RTCRoom> others = others();
        synchronized (SERVICE) {
            SERVICE.computeIfAbsent(roomId, k -> new ArrayList<>()).add(this);
        }
        engine.roomJoinStateChanged();
        int joinType = joinCount > 1 ? 1 : 0;
        emit(h -> h.onRoomStateChanged(roomId, userInfo.getUid(), 0, "{\"elapsed\":0,\"join_type\":" + joinType + "}"));
        for (RTCRoom other : others) {
            if (other.visible) {
                UserInfo otherUser = other.user;
                emit(h -> h.onUserJoined(otherUser, 0));
                other.streamsAnnouncedTo(this, other.publishedAudio, other.publishedVideo);
            }
            if (visible) other.emit(h -> h.onUserJoined(userInfo, 0));
        }
        if (roomConfig.isAutoPublish) {
            wantAudio = true;
            wantVideo = true;
        }
        updatePublishing();
        return 0;
    }

    public int leaveRoom() {
        leave(true);
        return 0;
    }

    private void leave(boolean report) {
        if (!joined) return;
        setPublished(false, false, StreamRemoveReason.STREAM_REMOVE_REASON_CLIENT_DISCONNECTED);
        synchronized (SERVICE) {
            List<RTCRoom> members = SERVICE.get(roomId);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) SERVICE.remove(roomId);
            }
        }
        joined = false;
        for (RTCRoom other : others()) {
            if (visible) other.emit(h -> h.onUserLeave(uid(), 0));
        }
        engine.roomJoinStateChanged();
        if (report) {
            // Only totalDuration and userCount are filled in this stub, whereas the SDK's leave
            // statistics also carry traffic and quality figures.
            RTCRoomStats stats = new RTCRoomStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
            stats.userCount = others().size() + 1;
            emit(h -> h.onLeaveRoom(stats));
        }
    }

    public void destroy() {
        leave(false);
        destroyed = true;
        engine.rooms.remove(this);
    }

    public int publishStream(MediaStreamType type) {
        if (destroyed || type == null) return -1;
        if (!visible) return -1;
        wantAudio |= type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO;
        wantVideo |= type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO;
        updatePublishing();
        return 0;
    }

    public int unpublishStream(MediaStreamType type) {
        if (destroyed || type == null) return -1;
        wantAudio &= type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO;
        wantVideo &= type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO;
        updatePublishing();
        return 0;
    }

    private void updatePublishing() {
        if (joined) setPublished(wantAudio && visible, wantVideo && visible, StreamRemoveReason.STREAM_REMOVE_REASON_UNPUBLISH);
    }

    private void setPublished(boolean audio, boolean video, StreamRemoveReason reason) {
        boolean addAudio = audio && !publishedAudio, addVideo = video && !publishedVideo;
        boolean dropAudio = !audio && publishedAudio, dropVideo = !video && publishedVideo;
        boolean had = publishedAudio || publishedVideo;
        publishedAudio = audio;
        publishedVideo = video;
        boolean has = audio || video;
        RTCStream stream = new RTCStream(uid(), audio, video);
        for (RTCRoom other : others()) {
            if (!had && has) other.emit(h -> h.onStreamAdd(stream));
            streamsAnnouncedTo(other, addAudio, addVideo);
            MediaStreamType dropped = type(dropAudio, dropVideo);
            if (dropped != null) {
                other.emit(h -> h.onUserUnpublishStream(uid(), dropped, reason));
                if (dropAudio && other.subscribes(uid(), false)) other.emitSubscribe(uid(), false, SubscribeState.UNSUBSCRIBED, SubscribeStateChangeReason.REMOTE_UNPUBLISH);
                if (dropVideo && other.subscribes(uid(), true)) other.emitSubscribe(uid(), true, SubscribeState.UNSUBSCRIBED, SubscribeStateChangeReason.REMOTE_UNPUBLISH);
            }
            if (had && !has) other.emit(h -> h.onStreamRemove(stream, reason));
        }
        if (addAudio || addVideo) emit(h -> h.onStreamPublishSuccess(uid(), false));
    }

    /** Tells one member that this user now publishes the given media, and subscribes it where it wants them. */
    private void streamsAnnouncedTo(RTCRoom other, boolean audio, boolean video) {
        MediaStreamType added = type(audio, video);
        if (added == null) return;
        String uid = uid();
        other.emit(h -> h.onUserPublishStream(uid, added));
        if (audio && other.subscribes(uid, false)) other.emitSubscribe(uid, false, SubscribeState.SUBSCRIBED, SubscribeStateChangeReason.REMOTE_PUBLISH);
        if (video && other.subscribes(uid, true)) other.emitSubscribe(uid, true, SubscribeState.SUBSCRIBED, SubscribeStateChangeReason.REMOTE_PUBLISH);
    }

    private static MediaStreamType type(boolean audio, boolean video) {
        if (audio && video) return MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
        if (audio) return MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO;
        return video ? MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO : null;
    }

    private boolean subscribes(String uid, boolean video) {
        Boolean explicit = (video ? videoSubscriptions : audioSubscriptions).get(uid);
        if (explicit != null) return explicit;
        return config != null && (video ? config.isAutoSubscribeVideo : config.isAutoSubscribeAudio);
    }

    private void emitSubscribe(String uid, boolean video, SubscribeState state, SubscribeStateChangeReason reason) {
        if (video) emit(h -> h.onVideoSubscribeStateChanged(roomId, uid, state, reason));
        else emit(h -> h.onAudioSubscribeStateChanged(roomId, uid, state, reason));
    }

    public int subscribeStream(String uid, MediaStreamType type) {
        return setSubscription(uid, type, true);
    }

    public int unsubscribeStream(String uid, MediaStreamType type) {
        return setSubscription(uid, type, false);
    }

    private int setSubscription(String uid, MediaStreamType type, boolean subscribe) {
        if (destroyed || uid == null || type == null) return -1;
        RTCRoom remote = joined ? member(roomId, uid) : null;
        SubscribeState state = subscribe ? SubscribeState.SUBSCRIBED : SubscribeState.UNSUBSCRIBED;
        SubscribeStateChangeReason reason = subscribe ? SubscribeStateChangeReason.SUBSCRIBE : SubscribeStateChangeReason.UNSUBSCRIBE;
        if (type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO) {
            boolean changed = subscribes(uid, false) != subscribe;
            audioSubscriptions.put(uid, subscribe);
            if (changed && remote != null && remote.publishedAudio) emitSubscribe(uid, false, state, reason);
        }
        if (type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
            boolean changed = subscribes(uid, true) != subscribe;
            videoSubscriptions.put(uid, subscribe);
            if (changed && remote != null && remote.publishedVideo) emitSubscribe(uid, true, state, reason);
        }
        return 0;
    }

    public int pauseAllSubscribedStream(PauseResumeControlMediaType type) {
        return setPaused(type, true);
    }

    public int resumeAllSubscribedStream(PauseResumeControlMediaType type) {
        return setPaused(type, false);
    }

    private int setPaused(PauseResumeControlMediaType type, boolean paused) {
        if (type == null) return -1;
        // This stub only sets flags and nothing stops flowing, whereas the SDK pauses the
        // subscribed media until it is resumed.
        if (type != PauseResumeControlMediaType.VIDEO) audioPaused = paused;
        if (type != PauseResumeControlMediaType.AUDIO) videoPaused = paused;
        return 0;
    }

    public int setRemoteRoomAudioPlaybackVolume(int volume) {
        if (volume < 0 || volume > 400) return -1;
        // In this stub the volume is only stored and no remote audio is played, whereas the SDK
        // scales the playback of the room's remote users.
        remoteRoomVolume = volume;
        return 0;
    }

    public int setRemoteVideoConfig(String uid, RemoteVideoConfig config) {
        if (uid == null || config == null) return -1;
        // The config is only kept here and no remote video is received, so the requested stream
        // settings change nothing, unlike in the SDK.
        remoteVideoConfigs.put(uid, config);
        return 0;
    }

    /** An invisible user stops publishing and looks, to the others, as if it had left. */
    public int setUserVisibility(boolean enable) {
        if (visible == enable) return 0;
        visible = enable;
        if (!joined) return 0;
        if (!enable) {
            setPublished(false, false, StreamRemoveReason.STREAM_REMOVE_REASON_UNPUBLISH);
            for (RTCRoom other : others()) other.emit(h -> h.onUserLeave(uid(), 1));
        } else {
            for (RTCRoom other : others()) other.emit(h -> h.onUserJoined(user, 0));
            updatePublishing();
        }
        return 0;
    }

    public int startForwardStreamToRooms(List<ForwardStreamInfo> infos) {
        if (!joined || infos == null || infos.isEmpty()) return -1;
        ForwardStreamStateInfo[] states = new ForwardStreamStateInfo[infos.size()];
        for (int i = 0; i < states.length; i++) {
            ForwardStreamInfo info = infos.get(i);
            boolean ok = info.roomId != null && !info.roomId.isEmpty() && !info.roomId.equals(roomId);
            boolean hasToken = info.token != null && !info.token.isEmpty();
            // No media is forwarded in this stub: the destination room is only recorded and
            // reported as a success, whereas the SDK relays the published streams into it.
            if (ok && hasToken) forwardRooms.add(info.roomId);
            states[i] = new ForwardStreamStateInfo(info.roomId, ok && hasToken ? ForwardStreamState.FORWARD_STREAM_STATE_SUCCESS : ForwardStreamState.FORWARD_STREAM_STATE_FAILURE,
                    !ok ? ForwardStreamError.FORWARD_STREAM_ERROR_INVALID_ARGUMENT : hasToken ? ForwardStreamError.FORWARD_STREAM_ERROR_OK : ForwardStreamError.FORWARD_STREAM_ERROR_INVALID_TOKEN);
        }
        emit(h -> h.onForwardStreamStateChanged(states));
        return 0;
    }

    public int stopForwardStreamToRooms() {
        if (forwardRooms.isEmpty()) return -1;
        List<ForwardStreamStateInfo> states = new ArrayList<>();
        for (String room : forwardRooms) {
            states.add(new ForwardStreamStateInfo(room, ForwardStreamState.FORWARD_STREAM_STATE_IDLE, ForwardStreamError.FORWARD_STREAM_ERROR_OK));
        }
        forwardRooms.clear();
        emit(h -> h.onForwardStreamStateChanged(states.toArray(new ForwardStreamStateInfo[0])));
        return 0;
    }

    public int setMultiDeviceAVSync(String audioUserId) {
        if (!joined) return -1;
        // The user id is only stored here and no audio-video synchronization takes place, unlike
        // in the SDK.
        avSyncUid = audioUserId == null || audioUserId.isEmpty() ? null : audioUserId;
        return 0;
    }
}
