/*
 * setActivityState stores the new state and then calls onState on each registered callback, in the
 * order they were added, on the calling thread. Callbacks join or leave through
 * addActivityStateCallback and removeActivityStateCallback. The room id, token and observer are
 * stored references with no checks, for subclasses to read. Every other method is abstract and has
 * no behaviour here.
 */
package com.midatec.omni;

import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What every engine behind RTCEngine offers. The base keeps the room, token, observer and app state, and
 * passes app state changes on to the channels that registered for them.
 */
public abstract class BaseRtcEngine {
    /**
     * Receives exactly the value passed to setActivityState, unchanged.
     */
    public interface IActivityStateCallback {
        void onState(int state);
    }

    /**
     * Read by subclasses and set only through setRoomId, setToken and setObserver; each setter
     * overwrites the previous value, and null is accepted.
     */
    protected String mBaseRoomId;
    protected String mBaseToken;
    protected RTCEngine.RtcEngineEventObserver mBaseObserver;
    /**
     * Holds the last value given to setActivityState and starts at 0.
     */
    protected int mActivityState;
    /**
     * setActivityState iterates a snapshot of this copy-on-write list. A callback may therefore
     * add or remove callbacks, itself included, during onState without a
     * ConcurrentModificationException. Such a change takes effect from the next dispatch.
     */
    private final List<IActivityStateCallback> mActivityStateCallbacks = new CopyOnWriteArrayList<>();

    protected void setRoomId(String roomId) {
        mBaseRoomId = roomId;
    }

    protected void setToken(String token) {
        mBaseToken = token;
    }

    public void setObserver(RTCEngine.RtcEngineEventObserver eventObserver) {
        mBaseObserver = eventObserver;
    }

    /**
     * Always returns 0. An exception thrown by a callback propagates and skips the remaining
     * callbacks, but the state has already been stored by then.
     */
    public int setActivityState(int state) {
        mActivityState = state;
        for (IActivityStateCallback callback : mActivityStateCallbacks) {
            callback.onState(state);
        }
        return 0;
    }

    public void addActivityStateCallback(IActivityStateCallback callback) {
        // Null and an already registered callback (compared by equals) are ignored, so each
        // callback is called at most once per state change.
        if (callback != null && !mActivityStateCallbacks.contains(callback)) {
            mActivityStateCallbacks.add(callback);
        }
    }

    /**
     * Removing a callback that is not registered, or null, changes nothing.
     */
    public void removeActivityStateCallback(IActivityStateCallback callback) {
        mActivityStateCallbacks.remove(callback);
    }

    public abstract int getEngineType();

    public abstract String getSdkVersion();

    public abstract int setRtcEngineLog(String logFilePath, RTCEngine.RTCEngineLogLevel logFilter);

    public abstract int joinRoom();

    public abstract void leaveRoom();

    public abstract int switchRoomWithToken(String token);

    public abstract void destory();

    public abstract int setRole(RTCEngine.RTCRole role);

    public abstract void enableVideo();

    public abstract int disableVideo();

    public abstract void enableLocalVideo(boolean enable);

    public abstract void enableLocalAudio(boolean enable);

    public abstract int muteLocalVideo(boolean mute);

    public abstract int muteLocalAudio(boolean mute);

    public abstract void muteVideo(boolean muting);

    public abstract void muteAudio(boolean muting);

    public abstract void muteRemoteVideo(long uid, boolean mute);

    public abstract void muteRemoteAudio(long uid, boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract int setDefaultMuteAllRemoteAudioStreams(boolean muted);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean muted);

    public abstract int setRemoteSubscribeFallbackOption(int option);

    public abstract int applyRemoteStreamSubscribeAdvice(long uid, int streamType);

    public abstract int setRemoteVideoStreamType(long uid, int streamType);

    public abstract int setupLocalVideo(View renderView);

    public abstract int setupLocalVideo(TextureView renderView);

    public abstract void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode);

    public abstract void setupRemoteVideo(View view, long uid);

    public abstract void setupRemoteVideo(View view, long uid, String channelId);

    public abstract void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode);

    public abstract void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode, int mirrorMode);

    public abstract void setRemoteMirror(boolean enable);

    public abstract View createRendererView();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract int setPreviewResolution(int width, int height);

    public abstract void switchCamera();

    public abstract int setCameraPosition(int position);

    public abstract int getCameraPosition();

    public abstract void setMirror(boolean isMirror);

    public abstract void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate videoBitrate, RTCEngine.RTC_ORIENTATION_MODE orientationMode);

    public abstract void setVideoEncoderConfiguration(int width, int height, int frameRate, int maxBitrate, RTCEngine.RTC_ORIENTATION_MODE orientationMode);

    public abstract void enableExternalVideo(boolean enable);

    public abstract boolean sendCustomVideoData(byte[] data, int format, int width, int height, int rotation);

    public abstract void enableExternalAudio(boolean enabled, int sampleRate, int channels);

    public abstract void sendCustomPCMData(byte[] pcm);

    public abstract int setMediaVideoProcessOptions(boolean needJavaLocalVideoData, boolean needJavaRemoteVideoData);

    public abstract void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener);

    public abstract void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener);

    public abstract void setPlayBackAudioObserver(RTCEngine.IRTCAudioObserver audioObserver);

    public abstract int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall);

    public abstract int setRecordingAudioParameters(int sampleRate, int channel);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setAudioMode(RTCEngine.RTCAudioMode mode);

    public abstract void setVolume(long uid, int volume);

    public abstract void setVolume(long uid, int volume, String roomId);

    public abstract int setRemoteMixedVolume(int volume);

    public abstract void enableLastmileProbeTest();

    public abstract void disableLastmileProbeTest();

    public abstract BaseRTCChannel createChannel(String channelId);

    public abstract int takeLocalViewSnapshot();

    public abstract int takePreEncodeSnapshot();

    public abstract int takeRemoteViewSnapshot(long uid);

    public abstract void setContentInspectListener(RTCEngine.ContentInspectListener listener);

    public abstract int setAVSyncSource(long uid);

    public abstract int setAVSyncSource(long channelId, long uid);

    public abstract int addPublishStreamUrl(String rtmpUrl, boolean needTranscode);

    public abstract int removePublishStreamUrl(String rtmpUrl);

    public abstract int setRtmpConfig(RTCEngine.RTCRtmpConfig config);

    public abstract int startPlayMusic(String filePath);

    public abstract int startPlayMusic(String filePath, boolean loopback, boolean replace, int cycle);

    public abstract int stopPlayMusic();

    public abstract int pauseAudioMusic();

    public abstract int resumeAudioMusic();

    public abstract int getAudioMusicCurrentPosition();

    public abstract int getAudioMusicDuration();

    public abstract int setAudioMusicPosition(int pos);

    public abstract int playMusicVolume(int volume);

    public abstract int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config);

    public abstract int stopChannelMediaRelay();

    public abstract int sendStreamMessage(long streamId, byte[] message);

    public abstract int setTimestamp(long time);

    public abstract long getTimestamp(int userId);
}
