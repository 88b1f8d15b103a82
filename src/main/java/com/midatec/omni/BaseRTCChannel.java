/*
 * Declares, as an abstract contract, everything a concrete engine must implement for the channels
 * it returns from BaseRtcEngine.createChannel. Protected members can be called only from this
 * package or from subclasses, and public ones from any caller. setLogReport is the only method
 * with a body.
 */
package com.midatec.omni;

import android.view.TextureView;

import com.midatec.omni.log.LogReport;

/**
 * A second room joined by the same engine. The base keeps the channel's log report.
 */
public abstract class BaseRTCChannel {
    /**
     * Read directly by subclasses; it stays null until setLogReport runs.
     */
    protected LogReport mBaseLogReport;

    /**
     * Stores the reference as given and replaces any earlier one.
     */
    protected void setLogReport(LogReport logReport) {
        mBaseLogReport = logReport;
    }

    protected abstract void setEventListener(RTCChannel.IRTCChannelEventListener eventListener);

    protected abstract String getChannelId();

    protected abstract void joinChannel(String token, long uid);

    protected abstract void leaveChannel();

    protected abstract void destroy();

    public abstract int setRole(RTCEngine.RTCRole role);

    protected abstract int muteLocalAudio(boolean mute);

    protected abstract int muteLocalVideo(boolean mute);

    protected abstract void muteRemoteVideo(long uid, boolean mute);

    protected abstract void muteRemoteAudio(long uid, boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    public abstract int applyRemoteStreamSubscribeAdvice(long uid, int streamType);

    public abstract int setupRemoteVideo(long uid, TextureView remoteRender);

    protected abstract void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode);

    public abstract int takeRemoteViewSnapshot(long uid);

    public abstract int setRemoteVolumeAll(int volume);

    public abstract int sendStreamMessage(long uid, byte[] data);

    protected abstract long getTimestamp(int uid);

    public abstract int setRtmpConfig(RTCEngine.RTCRtmpConfig config);

    public abstract int addPublishStreamUrl(String url, boolean transcodingEnabled);

    public abstract int removePublishStreamUrl(String url);

    protected abstract int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config);

    protected abstract int stopChannelMediaRelay();
}
