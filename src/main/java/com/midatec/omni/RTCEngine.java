/*
 * Wraps one replaceable engine behind a stable application object. initWithToken decodes the room
 * token, checks it and builds a new engine, replacing any earlier one, then hands it the observer
 * and audio-process listener stored beforehand; leaveRoom leaves, destroys and drops the engine.
 * Between those two calls the other methods forward to the engine. Outside them the int-returning
 * ones give ERROR_FUNCTION_RTC_ENGINE_EMPTY, sendCustomVideoData gives false and the void ones do
 * nothing. The nested enums, listeners and plain stats classes are the types the application and
 * engines exchange.
 */
package com.midatec.omni;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;

import com.bribetix.constants.LocalSDKConstants;
import com.midatec.omni.jwt.Claim;
import com.midatec.omni.jwt.JWT;
import com.midatec.omni.listener.RTCConnectionStateType;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.logger.AndroidLogAdapter;
import com.midatec.omni.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The application's entry to real-time audio and video. The room token (a JWT) tells which engine to run and
 * carries the app id, room, user and the engine's own token; calls made before initWithToken are kept and
 * applied to the engine once it exists, others return ERROR_FUNCTION_RTC_ENGINE_EMPTY.
 */
public class RTCEngine {
    static {
        // The SDK's log goes to logcat; further adapters may be added by the app.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /**
     * Handed to every engine that initWithToken builds.
     */
    private final Context mContext;
    private final IRtcEngineEventListener mListener;
    /**
     * Null until initWithToken succeeds and again after leaveRoom; every forwarding method tests
     * it first.
     */
    private BaseRtcEngine mEngine;
    /**
     * Stored here so an observer set before initWithToken reaches the engine built later.
     */
    private RtcEngineEventObserver mObserver;
    /**
     * Kept, like the observer, for engines created later.
     */
    private IRTCMediaAudioProcess mMediaAudioProcess;

    /**
     * No engine is created here; context and listener are only stored for initWithToken.
     */
    public RTCEngine(Context context, IRtcEngineEventListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setRtcEngineEventObserver(RtcEngineEventObserver observer) {
        mObserver = observer;
        // With an engine present the observer takes effect at once; otherwise initWithToken passes
        // it on. Null is stored and forwarded as given.
        if (mEngine != null) {
            mEngine.setObserver(observer);
        }
    }

    public void setMediaAudioProcessListener(IRTCMediaAudioProcess listener) {
        mMediaAudioProcess = listener;
        // Same pattern as the observer: applied now if an engine exists, else at the next
        // initWithToken.
        if (mEngine != null) {
            mEngine.setMediaAudioProcessListener(listener);
        }
    }

    /**
     * Claims: appId, roomStr, user, token or attachToken (the engine's room token, attachToken first),
     * optional accessGroupId and type (the engine, VOLC when absent).
     */
    public int initWithToken(String token) {
        // Declared outside the try so the claims stay in scope after decoding.
        Map<String, Claim> claims;
        try {
            // Any decoding failure, such as a null token, a token without exactly three
            // dot-separated parts, bad Base64 or bad JSON, ends here with
            // ERROR_FUNCTION_ERROR_ARGS and leaves an existing engine untouched.
            claims = new JWT(token).getClaims();
        } catch (Exception e) {
            Logger.e("RTCEngine initWithToken token can not be decoded: " + e.getMessage());
            return LocalSDKConstants.ERROR_FUNCTION_ERROR_ARGS;
        }
        // Each read tolerates a missing claim; the null checks below decide what is required.
        String appId = claimString(claims, "appId");
        String roomId = claimString(claims, "roomStr");
        Claim user = claims.get("user");
        // user must be a JSON number: a claim like "user": "42" gives null from asLong and the
        // token is rejected below.
        Long userId = user == null ? null : user.asLong();
        String rtcToken = claimString(claims, "attachToken");
        // attachToken wins when present and non-empty; an empty attachToken falls back to token.
        // rtcToken may still be null, as it is not among the required claims.
        if (TextUtils.isEmpty(rtcToken)) {
            rtcToken = claimString(claims, "token");
        }
        // Example: a payload with appId and roomStr but no user fails here; one with all three
        // passes even without token or attachToken.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(roomId) || userId == null) {
            Logger.e("RTCEngine initWithToken token lacks appId, roomStr or user");
            return LocalSDKConstants.ERROR_FUNCTION_ERROR_ARGS;
        }
        Claim type = claims.get("type");
        // An absent type means the default engine. type 2 passes; type 1, or type given as the
        // string "2" (asInt yields null, and equals(null) is false), returns ERROR_NOT_SUPPORTED.
        // All checks run before the old engine is touched, so a rejected token keeps the current
        // one.
        if (type != null && !Integer.valueOf(EngineType.VOLC.getValue()).equals(type.asInt())) {
            Logger.e("RTCEngine initWithToken engine type " + type.asInt() + " is not supported");
            return LocalSDKConstants.ERROR_NOT_SUPPORTED;
        }
        if (mEngine != null) {
            // A second successful initWithToken replaces the engine instead of adding one; the old
            // one is destroyed first.
            mEngine.destory();
        }
        // Each engine gets its own quality report, tagged with this app id and uid.
        LogReport logReport = new LogReport(appId, userId);
        // accessGroupId is optional and may reach the engine as null.
        mEngine = new VolcEngine(mContext, appId, mListener, rtcToken, roomId, userId, logReport, claimString(claims, "accessGroupId"));
        // Reapplies listeners stored earlier, so setters and initWithToken may come in either
        // order; the observer is passed even when null, the audio listener only when set.
        mEngine.setObserver(mObserver);
        if (mMediaAudioProcess != null) {
            mEngine.setMediaAudioProcessListener(mMediaAudioProcess);
        }
        Logger.i("RTCEngine initWithToken engine:" + mEngine.getEngineType() + ", room:" + roomId + ", uid:" + userId);
        return LocalSDKConstants.FUNCTION_SUCCESS;
    }

    /**
     * Null when the claim is missing or not a JSON string, e.g. a numeric roomStr.
     */
    private static String claimString(Map<String, Claim> claims, String name) {
        Claim claim = claims.get(name);
        return claim == null ? null : claim.asString();
    }

    /** Engine parameters given as a JSON object; the VOLC engine takes none of them. */
    public int setParams(String params) {
        // Without an engine the JSON is not even checked.
        if (mEngine == null) {
            return LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY;
        }
        try {
            // Only validated: "{}" reaches ERROR_NOT_SUPPORTED below, while "abc", a JSON array or
            // null gives ERROR_FUNCTION_ERROR_ARGS. The parsed object is discarded.
            new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            return LocalSDKConstants.ERROR_FUNCTION_ERROR_ARGS;
        }
        // A syntactically valid object still fails, because this engine accepts no parameters.
        Logger.w("RTCEngine setParams not supported by engine " + mEngine.getEngineType() + ": " + params);
        return LocalSDKConstants.ERROR_NOT_SUPPORTED;
    }

    public int joinRoom() {
        // The engine's own result code is returned unchanged.
        return mEngine == null ? LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY : mEngine.joinRoom();
    }

    /** Ends the call: leaves the room and destroys the engine; a new call starts with initWithToken. */
    public void leaveRoom() {
        // Order matters: leave, then destroy, then drop the reference; afterwards each forwarding
        // method behaves as before initWithToken. Calling it with no engine does nothing.
        if (mEngine != null) {
            mEngine.leaveRoom();
            mEngine.destory();
            mEngine = null;
        }
    }

    public void enableExternalVideo(boolean enable) {
        // Like the other void forwarders, a call without an engine is silently dropped and not
        // replayed later.
        if (mEngine != null) {
            mEngine.enableExternalVideo(enable);
        }
    }

    public boolean sendCustomVideoData(byte[] data, int format, int width, int height, int rotation) {
        // false both when no engine exists and when the engine refuses the frame.
        return mEngine != null && mEngine.sendCustomVideoData(data, format, width, height, rotation);
    }

    public int sendStreamMessage(long streamId, byte[] message) {
        return mEngine == null ? LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY : mEngine.sendStreamMessage(streamId, message);
    }

    public void enableLocalAudio(boolean enable) {
        if (mEngine != null) {
            mEngine.enableLocalAudio(enable);
        }
    }

    public int muteLocalAudio(boolean mute) {
        return mEngine == null ? LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY : mEngine.muteLocalAudio(mute);
    }

    public int muteLocalVideo(boolean mute) {
        return mEngine == null ? LocalSDKConstants.ERROR_FUNCTION_RTC_ENGINE_EMPTY : mEngine.muteLocalVideo(mute);
    }

    public void muteRemoteAudio(long uid, boolean mute) {
        if (mEngine != null) {
            mEngine.muteRemoteAudio(uid, mute);
        }
    }

    public void muteRemoteVideo(long uid, boolean mute) {
        if (mEngine != null) {
            mEngine.muteRemoteVideo(uid, mute);
        }
    }

    public void setupRemoteVideo(long uid, TextureView view) {
        if (mEngine != null) {
            // The engine takes the view first and the uid second, the reverse of this method's
            // parameters.
            mEngine.setupRemoteVideo(view, uid);
        }
    }

    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int maxBitrate, RTC_ORIENTATION_MODE orientationMode) {
        if (mEngine != null) {
            // Dropped when no engine exists; encoder settings must be set again after each
            // initWithToken.
            mEngine.setVideoEncoderConfiguration(width, height, frameRate, maxBitrate, orientationMode);
        }
    }

    public void stopPreview() {
        if (mEngine != null) {
            mEngine.stopPreview();
        }
    }

    public enum EngineType {
        /**
         * The value, not the ordinal, is compared with the token's type claim.
         */
        VOLC(2);

        private final int value;

        EngineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCEngineErrorCode {
        RTCEngineErrorCodeInvalidToken, RTCEngineErrorCodeTokenExpired, RTC_ERR_PUBLISH_FAILED
    }

    public enum RTC_LASTMILE_QUALITY {
        RTC_QUALITY_UNKNOWN, RTC_QUALITY_EXCELLENT, RTC_QUALITY_GOOD, RTC_QUALITY_POOR, RTC_QUALITY_BAD, RTC_QUALITY_VBAD, RTC_QUALITY_DOWN
    }

    public enum RTC_ORIENTATION_MODE {
        RTC_ORIENTATION_MODE_ADAPTIVE, RTC_ORIENTATION_MODE_FIXED_LANDSCAPE, RTC_ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public enum RTCRole {
        RTCRoleBroadcaster, RTCRoleAudience
    }

    public enum RTCVideoRenderMode {
        /**
         * Explicit values 1 and 2, not ordinals, so reordering the constants keeps the numbers.
         */
        RTCVideoRenderModeHidden(1), RTCVideoRenderModeFit(2);

        private final int value;

        RTCVideoRenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Maximum video bitrate in kbps. */
    public enum RTCEngineVideoBitrate {
        RTCEngineVideoBitrate_200(200), RTCEngineVideoBitrate_500(500), RTCEngineVideoBitrate_1000(1000);

        private final int value;

        RTCEngineVideoBitrate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RTCEngineLogLevel {
        RTCENGINE_LOG_FILTER_OFF, RTCENGINE_LOG_FILTER_DEBUG, RTCENGINE_LOG_FILTER_INFO, RTCENGINE_LOG_FILTER_WARNING, RTCENGINE_LOG_FILTER_ERROR
    }

    public enum RawAudioFrameOpMode {
        RAW_AUDIO_FRAME_OP_MODE_READ_ONLY, RAW_AUDIO_FRAME_OP_MODE_READ_WRITE
    }

    public enum RTCAudioMode {
        Mode_Default, Mode_Music, Mode_Call
    }

    /** Events for the application's own use; each one is optional. */
    public interface IRtcEngineEventListener {
        void localUserJoindWithUid(long uid);

        void remoteUserJoinWitnUid(long uid);

        void remotefirstVideoRecvWithUid(long uid);

        void remotefirstAudioRecvWithUid(long uid);

        void didOfflineOfUid(long uid);

        void didAudioMuted(long uid, boolean muted);

        void didVideoMuted(long uid, boolean muted);

        void didOccurError(RTCEngineErrorCode code);

        void connectionChangedToState(RTCConnectionStateType state, String reason);

        void reportAudioVolumeOfSpeaker(long uid, int volume);

        void onRemoteVideoStateChanged(long uid, int state);

        void onOnceLastMileQuality(RTC_LASTMILE_QUALITY lastmileQuality);

        void reportRtcStats(ReportRtcStats stats);
    }

    /** Detailed engine events; override the ones needed. */
    public abstract static class RtcEngineEventObserver {
        public void onEngineChangeNotify() {}

        public void onEngineCreateError(int engineType, String message) {}

        public void onKick(int code) {}

        public void onLeaveChannel() {}

        public void didOfflineOfUid(long uid, int reason) {}

        public void onLocalVideoStats(LocalVideoStats stats) {}

        public void onLocalAudioStats(LocalAudioStats stats) {}

        public void onRemoteVideoStats(RemoteVideoStats stats) {}

        public void onRemoteAudioStats(RemoteAudioStats stats) {}

        public void onAudioStats(RTCAudioStats stats) {}

        public void onRTCMessage(long uid, String jsonMsg, long timestamp) {}

        public void onStreamMessage(long uid, byte[] data) {}

        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {}

        public void onChannelMediaRelayStateChanged(int state, int code) {}

        public void onChannelMediaRelayEvent(int code) {}

        public void onTakeLocalViewSnapshot(Bitmap bitmap) {}

        public void onTakeRemoteViewSnapshot(long uid, Bitmap bitmap) {}

        public void onPlayMusicSateChanged(int state, int errorCode) {}

        public void onVideoBufferingStateChanged(long uid, int state, long timestamp) {}

        public void onSubscribeVideoStateChanged(int uid, int oldState, int newState) {}

        public void onSubscribeAudioStateChanged(int uid, int oldState, int newState) {}

        public void onPublishVideoStateChanged(int oldState, int newState) {}

        public void onPublishAudioStateChanged(int oldState, int newState) {}

        /**
         * Two overloads; the second also carries vad, and each must be overridden separately to be
         * received.
         */
        public void reportAudioVolumeOfSpeaker(String channelId, long uid, int volume) {}

        public void reportAudioVolumeOfSpeaker(String channelId, long uid, int volume, int vad) {}

        public void onCaptureVideoSize(int width, int height) {}

        public void onLocalVideoStateChanged(int localVideoState, int error) {}

        public void onLocalAudioStateChanged(int localAudioState, int error) {}

        public void onRtmpStreamingStateChanged(String url, int state, int errorCode) {}

        public void onStreamPublished(String url, int error) {}

        public void onStreamUnpublished(String url) {}
    }

    /**
     * Registered through setMediaAudioProcessListener and carried over to each new engine.
     */
    public interface IRTCMediaAudioProcess {
        void didCapturedAuidoData(RTCAudioData data);

        void didRenderAudioData(long uid, RTCAudioData data);
    }

    public interface IRTCMediaVideoProcess {
        void didCapturedVideoData(RTCVideoData data);
    }

    public interface IRTCAudioObserver {
        void onPlaybackAudioData(RTCPlayBackAudioFrame frame);
    }

    public interface ContentInspectListener {
        void onTakePreEncodeSnapshot(byte[] jpeg);
    }

    public static class ReportRtcStats {
        public int txAudioBytes;
        public int txVideoBytes;
        public int rxAudioBytes;
        public int rxVideoBytes;
        public double txAudioKBitRate;
        public double txVideoKBitRate;
        public double rxAudioKBitRate;
        public double rxVideoKBitRate;
        public double cpuAppUsage;
        public double cpuTotalUsage;
        public float txPacketsLostRate;
        public float rxPacketsLostRate;
        public int gateWayRtt;
    }

    public static class LocalVideoStats {
        public int captureFrameRate;
        public int sentBitrate;
        public int sentFrameRate;
        public int targetBitrate;
        public int targetFrameRate;
        public int encodedBitrate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
        public int packetLossRate;
        public int rtt;
    }

    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
        public int txPacketLossRate;
        public int audioFps;
        public int rtt;
    }

    public static class RemoteVideoStats {
        public long uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
        public int avDiff;
        public int rtt;
    }

    public static class RemoteAudioStats {
        public long uid;
        public int audioLossRate;
        public int numChannels;
        public int receivedSampleRate;
        public int receivedBitrate;
        public int audioFps;
        public int avDiff;
        public int rtt;
    }

    public static class RTCAudioStats {
        public int uid;
        public int audioLossRate;
        public int jitterBufferDelay;
    }

    /** I420 frame: data holds the Y plane, then U, then V. */
    public static class RTCVideoData {
        public byte[] data;
        public int width;
        public int height;
        /**
         * Row strides of the three planes, which may be larger than the width (Y) or half the
         * width (U, V).
         */
        public int yStride;
        public int uStride;
        public int vStride;
        public int rotation;
        public long renderTimeMs;
    }

    /** 16-bit PCM. */
    public static class RTCAudioData {
        public byte[] buffer;
        public int bufferLength;
        public int bytesPerSample;
        public int channels;
        public int samplesPerSec;
        public int samples;
        public long renderTimeMs;
    }

    public static class RTCPlayBackAudioFrame {
        public byte[] buffer;
        public int bufferLength;
        public int bytesPerSample;
        public int channels;
        public int samplesPerSec;
        public int samples;
        public long renderTimeMs;
    }

    public static class RTCRtmpUser {
        public long uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zorder;
    }

    public static class RTCRtmpConfig {
        public int width;
        public int height;
        public int fps;
        public int gop;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioChannel;
        public int backgroundColor;
        /**
         * Starts empty, so users can be added without creating the list.
         */
        public java.util.List<RTCRtmpUser> users = new java.util.ArrayList<>();
    }

    /** A destination of a media relay, given by its room token. */
    public static class RTCChannelMediaInfo {
        /**
         * A room token read by ClassConverter for roomStr, user and attachToken or token.
         */
        public String token;

        public RTCChannelMediaInfo(String token) {
            this.token = token;
        }
    }

    public static class RTCChannelMediaRelayConfiguration {
        private final RTCChannelMediaInfo[] mDestInfos;

        /**
         * The array is kept as passed, without a copy; no arguments give an empty array, while
         * passing null explicitly leaves it null, for which the converter returns null.
         */
        public RTCChannelMediaRelayConfiguration(RTCChannelMediaInfo... destInfos) {
            mDestInfos = destInfos;
        }

        public RTCChannelMediaInfo[] getDestChannelMediaInfos() {
            return mDestInfos;
        }
    }
}
