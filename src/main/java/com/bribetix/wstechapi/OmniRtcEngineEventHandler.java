/*
 * Callbacks an application implements to learn of the engine's errors and its own channel joins
 * and leaves. Others report statistics, speaker volume, remote users and a lost connection. All
 * eight methods are abstract, so a subclass must implement each one even when it ignores the
 * event.
 */
package com.bribetix.wstechapi;

import com.bribetix.expansion.bean.AudioVolumeInfo;
import com.bribetix.expansion.bean.RtcStats;

/**
 * Engine events delivered to the application.
 */
public abstract class OmniRtcEngineEventHandler {
    public abstract void onError(int error);

    public abstract void onJoinChannelSuccess(String channel, long uid, int elapsed);

    public abstract void onLeaveChannel(RtcStats stats);

    public abstract void onRtcStats(RtcStats stats);

    public abstract void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

    public abstract void onUserJoined(long uid, int clientRole, int elapsed);

    public abstract void onUserOffline(long uid, int reason);

    public abstract void onConnectionLost();
}
