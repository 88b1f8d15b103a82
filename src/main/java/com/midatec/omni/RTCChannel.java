/*
 * Declares only the callback contract for per-channel events; no behaviour lives here. Every
 * method is abstract, so an implementing class has to define all of them, an empty body being the
 * way to ignore an event. Most callbacks take the channel id first and a long uid, which lets one
 * listener serve several channels.
 */
package com.midatec.omni;

import android.graphics.Bitmap;

import com.midatec.omni.listener.RTCConnectionStateType;

/**
 * A channel of the engine, as the application sees it.
 */
public class RTCChannel {
    /** Events of one channel; each carries the channel id. */
    public interface IRTCChannelEventListener {
        void localUserJoinedWithUid(String channelId, long uid);

        void remoteUserJoinWithUid(String channelId, long uid);

        void didOfflineOfUid(String channelId, long uid);

        /**
         * Overload of the previous callback that also passes a reason code; both must be
         * implemented.
         */
        void didOfflineOfUid(String channelId, long uid, int reason);

        void onLeaveChannel(String channelId);

        void onKick(String channelId, int code);

        void didAudioMuted(String channelId, long uid, boolean muted);

        void didVideoMuted(String channelId, long uid, boolean muted);

        void didOccurError(String channelId, RTCEngine.RTCEngineErrorCode code);

        void connectionChangedToState(String channelId, RTCConnectionStateType state, String reason);

        void remotefirstVideoRecvWithUid(String channelId, long uid);

        void remotefirstAudioRecvWithUid(String channelId, long uid);

        void onRemoteVideoStateChanged(String channelId, long uid, int state);

        /**
         * This overload has no channel id, unlike its neighbour below.
         */
        void onVideoBufferingStateChanged(long uid, int state, long timestamp);

        void onVideoBufferingStateChanged(String channelId, long uid, int state, long timestamp);

        /**
         * Here uid is an int, while most other callbacks of this interface take a long uid; the
         * same holds for the audio variant below.
         */
        void onSubscribeVideoStateChanged(String channelId, int uid, int oldState, int newState);

        void onSubscribeAudioStateChanged(String channelId, int uid, int oldState, int newState);

        void onPublishVideoStateChanged(String channelId, int oldState, int newState);

        void onPublishAudioStateChanged(String channelId, int oldState, int newState);

        void onVideoSizeChanged(String channelId, long uid, int width, int height, int rotation);

        void onRemoteVideoStats(String channelId, RTCEngine.RemoteVideoStats stats);

        void onRemoteAudioStats(String channelId, RTCEngine.RemoteAudioStats stats);

        void reportRtcStats(String channelId, RTCEngine.ReportRtcStats stats);

        void onNetworkQuality(String channelId, long uid, int txQuality, int rxQuality);

        /**
         * The message arrives as a String with its timestamp, whereas onStreamMessage below
         * delivers raw bytes.
         */
        void onRTCMessage(String channelId, long uid, String message, long timestamp);

        void onStreamMessage(String channelId, long uid, byte[] data);

        void onTakeRemoteViewSnapshot(String channelId, long uid, Bitmap bitmap);

        void onChannelMediaRelayStateChanged(String channelId, int state, int code);

        void onChannelMediaRelayEvent(String channelId, int code);
    }
}
