package com.midatec.omni;

import android.content.Context;
import android.os.Handler;
import com.midatec.omni.logger.Logger;
import com.midatec.omni.utils.DataUtils;
import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.audio.IMediaPlayer;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioFormat;
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.ForwardStreamInfo;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;
import com.bribetix.expansion.bean.ChannelMediaInfo;
import com.bribetix.expansion.bean.ChannelMediaRelayConfiguration;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class VolcEngine extends BaseRtcEngine {

    private static volatile VolcEngine INSTANCE;

    private static String mAppId;
    protected static RTCEngine.RtcEngineEventObserver mObserver;
    private static volatile RTCRoom mRTCRoom;
    private static volatile RTCRoom mRTCRoomEx;
    private static volatile RTCVideo mRTCVideo;
    private static volatile RTCVideo mRTCVideoEx;
    private static long mUserid;
    protected static Handler mHandler;
    protected static boolean mNeedJavaRemoteVideoData;
    public static HashMap<Integer, Long> mMetadataRecTimestampMap;
    public static HashMap<Integer, Long> mRecTimestampMap;
    private static Object mTimestampRecLock;
    private AudioFormat mAudioFormat;
    private AudioMixingType mMixingType;
    private RTCEngine.IRTCMediaVideoProcess mediaVideoProcessListener;
    protected boolean mNeedJavaLocalVideoData;
    private IVideoSink mLocalVideoSink;
    private final IRTCVideoEventHandler mRTCVideoEventHandlerEx;
    private final IRTCRoomEventHandler mRTCRoomEventHandlerEx;
    IVideoProcessor mVideoProcessor;
    final IAudioFrameObserver iAudioFrameObserver;
    private Context mContext;

    @Override
    public int getAudioMusicCurrentPosition() {
        if(mRTCVideo == null){
            Logger.e("VolcEngine getAudioMusic CurrentPosition  mRTCVideo is null");
            return -1;
        }
        // Player index 0 is the only player these music methods use. Each returns -1 when either
        // the engine or the player is missing.
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine getAudioMusic CurrentPosition  player is null");
            return -1;
        }
        int position = player.getPosition();
        Logger.i("VolcEngine getAudioMusic CurrentPosition position:" + position);
        return position;
    }

    @Override
    public int getAudioMusicDuration() {
        if(mRTCVideo == null){
            Logger.e("VolcEngine getAudioMusicDuration  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine getAudioMusicDuration  player is null");
            return -1;
        }
        int position = player.getTotalDuration();
        Logger.i("VolcEngine getAudioMusicDuration position:" + position);
        return position;
    }

    @Override
    public int setAudioMusicPosition(int pos) {
        if(mRTCVideo == null){
            Logger.e("VolcEngine setAudioMusicPosition  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine setAudioMusicPosition  player is null");
            return -1;
        }
        int result = player.setPosition(pos);
        Logger.i("VolcEngine setAudioMusicPosition result:" + result + ", pos:" + pos);
        return result;
    }

    @Override
    public int playMusicVolume(int volume) {
        if(mRTCVideo == null){
            Logger.e("VolcEngine playMusicVolume  mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if(player == null){
            Logger.e("VolcEngine playMusicVolume  player is null");
            return -1;
        }
        // The volume is applied with the current mMixingType.
        int result = player.setVolume(volume, mMixingType);
        Logger.i("VolcEngine playMusicVolume result:" + result + ", volume:" + volume);
        return result;
    }

    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config) {

        if (mRTCRoom == null) {
            Logger.e("VolcEngine startChannelMediaRelay  mRTCRoom is null");
            return -1;
        }

        if(config == null || config.getDestChannelMediaInfos() == null || config.getDestChannelMediaInfos().length == 0){
            Logger.e("VolcEngine startChannelMediaRelay param invalid");
            return -1;
        }

        // The configuration is checked again after conversion, because the converted map can be
        // null or empty even when the input array was not.
        ChannelMediaRelayConfiguration configuration = OMNIEngine.ClassConverter.getCoreChannelMediaRelayConfigurationFromRTC(config);

        if(configuration == null){
            Logger.e("VolcEngine startChannelMediaRelay  config is null");
            return -1;
        }

        Map<?, ChannelMediaInfo> cpInfos = configuration.getDestChannelMediaInfos();
        if (cpInfos == null || cpInfos.size() == 0) {
            Logger.e("VolcEngine startChannelMediaRelay  config.infos is null or empty");
            return -1;
        }
        Logger.e("VolcEngine startChannelMediaRelay infos:" + cpInfos);

        ChannelMediaInfo info = null;
        if(cpInfos.size() == 1) {
            for(ChannelMediaInfo cInfo:cpInfos.values()){
                info = cInfo;
                break;
            }
        }
        // Only one room, support cross-room
        if (cpInfos.size() == 1 && info != null && mUserid != info.mUid) {
            // cross room
            AudioFormat audioFormat = mAudioFormat;
            if(audioFormat == null){
                // 48000 / 100 = 480 samples per 10 ms; times 2 gives 960, which is used when no
                // audio format has been set.
                int numberOfSamples = AudioSampleRate.AUDIO_SAMPLE_RATE_48000.value() / 100 * 2;
                audioFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_48000, AudioChannel.AUDIO_CHANNEL_STEREO, numberOfSamples);
            }

            // Record-side audio frames are delivered to iAudioFrameObserver, which supplies the
            // external audio source of the second engine.
            mRTCVideo.registerAudioFrameObserver(iAudioFrameObserver);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, audioFormat);

            // The local processor is installed only when no mediaVideoProcessListener exists, so
            // an existing listener keeps its processor. stopChannelMediaRelay clears it under the
            // same condition.
            if(mediaVideoProcessListener == null) {
                VideoPreprocessorConfig videoProcessorConfig = new VideoPreprocessorConfig();
                videoProcessorConfig.requiredPixelFormat = VideoPixelFormat.I420;
                mRTCVideo.registerLocalVideoProcessor(mVideoProcessor, videoProcessorConfig);
            }

            if(mRTCVideoEx == null) {

                JSONObject extras = null;
                // If parsing fails, extras stays null and the engine is created without these
                // options.
                try {
                    extras = new JSONObject("{\"rtc.autoaudiocapture\":false,\"rtc.enable_play_aux\":false}");
                } catch (Exception e) {
                }

                mRTCVideoEx = RTCVideo.createRTCVideoMulti(mContext, mAppId, mRTCVideoEventHandlerEx, null, extras);

                // Audio and video for the second engine come from external sources, so it captures
                // nothing itself.
                mRTCVideoEx.setAudioSourceType(AudioSourceType.AUDIO_SOURCE_TYPE_EXTERNAL);
                mRTCVideoEx.setVideoSourceType(StreamIndex.STREAM_INDEX_MAIN, VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL);

                VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig(320, 240, 15, 160, 0);
                mRTCVideoEx.setVideoEncoderConfig(videoEncoderConfig);

                mRTCRoomEx = mRTCVideoEx.createRTCRoom(info.mChannelId);
                mRTCRoomEx.setRTCRoomEventHandler(mRTCRoomEventHandlerEx);

                UserInfo userInfo = new UserInfo(String.valueOf(info.mUid), "");
                RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_INTERACTIVE_PODCAST, true, false, false);
                Logger.i("VolcEngine " + " createRTCVideoEx " + "  joinRoom with uid:" + info.mUid + ", roomId:" + info.mChannelId);
                // The second engine joins with the destination's own uid and token, and the result
                // of joinRoom is returned directly.
                return mRTCRoomEx.joinRoom(info.mToken, userInfo, roomConfig);
            }
        }
        // Otherwise forward the stream to every destination room
        List<ForwardStreamInfo> list = new ArrayList<>();
        for(ChannelMediaInfo cpInfo:cpInfos.values()){
            ForwardStreamInfo rtcInfo = new ForwardStreamInfo(cpInfo.mChannelId, cpInfo.mToken);
            Logger.i("VolcEngine startChannelMediaRelay " + "-> startForwardStreamToRooms " + "info.mChannelId:" + cpInfo.mChannelId + ", uid:" + cpInfo.mUid);
            list.add(rtcInfo);
        }
        int result = mRTCRoom.startForwardStreamToRooms(list);
        Logger.i("VolcEngine startChannelMediaRelay " + "-> startForwardStreamToRooms " + "result:" + result + ", list:" + list);
        return result;
    }

    @Override
    public int stopChannelMediaRelay() {
        if(mRTCRoom == null){
            Logger.e("VolcEngine stopChannelMediaRelay  mRTCRoom is null");
            return -1;
        }

        if(mRTCRoomEx != null) {

            // The record callback is disabled only when mAudioFormat is null. When a format is
            // set, the callback stays enabled on the main engine.
            if(mAudioFormat == null){
                mRTCVideo.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD);
            }

            VideoPreprocessorConfig videoProcessorConfig = new VideoPreprocessorConfig();
            videoProcessorConfig.requiredPixelFormat = VideoPixelFormat.I420;

            if(mediaVideoProcessListener == null) {
                mRTCVideo.registerLocalVideoProcessor(null, videoProcessorConfig);
                Logger.i("VolcEngine  VolcEngineEx registerLocalVideoProcessor  set processor to null.");
            }

            String mRoomId = mRTCRoomEx.getRoomId();
            Logger.i("VolcEngine  VolcEngineEx stopChannelMediaRelay  mRoomId:" + mRoomId);
            // The room event handler is cleared before leaving, so events raised during leaveRoom
            // and destroy do not reach mRTCRoomEventHandlerEx.
            mRTCRoomEx.setRTCRoomEventHandler(null);
            mRTCRoomEx.leaveRoom();
            mRTCRoomEx.destroy();
            // After this, mRTCRoomEx is null, and stop takes the stopForwardStreamToRooms branch
            // on later calls.
            mRTCRoomEx = null;
            Logger.i("VolcEngine  VolcEngineEx stopChannelMediaRelay  mRTCRoomEx.leaveRoom mRoomId:" + mRoomId);
            return 0;
        } else {
            int result = mRTCRoom.stopForwardStreamToRooms();
            Logger.i("VolcEngine stopChannelMediaRelay  result:" + result);
            return result;
        }
    }

    @Override
    public int setMediaVideoProcessOptions(boolean needJavaLocalVideoData, boolean needJavaRemoteVideoData) {
        Logger.i("VolcEngine setMediaVideoProcessOptions needJavaLocalVideoData = " + needJavaLocalVideoData + " needJavaRemoteVideoData = " + needJavaRemoteVideoData);
        // Both flags are stored even when mRTCVideo is null; the sink is applied only when an
        // engine exists.
        mNeedJavaLocalVideoData = needJavaLocalVideoData;
        mNeedJavaRemoteVideoData = needJavaRemoteVideoData;

        if (mRTCVideo != null) {
            // Passing null as the sink detaches the local video sink.
            if (mNeedJavaLocalVideoData) {

                mRTCVideo.setLocalVideoSink(StreamIndex.STREAM_INDEX_MAIN, mLocalVideoSink, 1);
            } else {
                mRTCVideo.setLocalVideoSink(StreamIndex.STREAM_INDEX_MAIN, null, 1);
            }
            Logger.i("VolcEngine callback call " + " setLocalVideoSink " + "  mLocalVideoSink:" + mLocalVideoSink + ", mNeedJavaLocalVideoData:" + mNeedJavaLocalVideoData);
        }

        return 0;
    }

    @Override
    public void enableVideo() {

    }

    @Override
    public int disableVideo() {
        return 0;
    }

    @Override
    public int setRemoteMixedVolume(int volume) {
        if(mRTCRoom == null){
            Logger.e("VolcEngine setRemoteMixedVolume mRTCRoom is null");
            return -1;
        }
        // Returns the SDK result code unchanged.
        int ret = mRTCRoom.setRemoteRoomAudioPlaybackVolume(volume);
        Logger.i("VolcEngine setRemoteMixedVolume" + "-> setRemoteRoomAudioPlaybackVolume volume = " + volume + ", ret = " + ret);
        return ret;
    }

    @Override
    public void setRemoteMirror(boolean enable) {
    }

    @Override
    public int sendStreamMessage(long streamID, byte[] message) {
        if (mRTCVideo == null) {
            Logger.e("VolcEngine sendStreamMessage  mRTCVideo is null");
            return -1;
        }

        // The SEI payload is a 24-byte header followed by the message, so the 4072-byte cap keeps
        // the whole packet at 4096 bytes or less; a larger message returns -114 and nothing is
        // sent. The message must not be null.
        if(message.length > 4072){
            return -114;
        }
        // Layout: bytes 0-15 hold EngineConfig.SEI_IRC_UUID, bytes 16-23 hold streamID as
        // converted by DataUtils.LongToBytes, and the message starts at byte 24. For example, a
        // 100-byte message becomes 124 bytes.
        byte[] sendBytes = new byte[message.length + 24];
        byte[] bytesLong = DataUtils.LongToBytes(streamID);
        System.arraycopy(EngineConfig.SEI_IRC_UUID, 0, sendBytes, 0, 16);
        System.arraycopy(bytesLong, 0, sendBytes, 16, 8);
        System.arraycopy(message, 0, sendBytes, 24, message.length);

        mRTCVideo.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, sendBytes, 2, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);
        Logger.e("VolcEngine sendStreamMessage -> sendRoomBinaryMessage msg.length:" + sendBytes.length);
        return 0;
    }

    @Override
    public int setTimestamp(long time) {
        if (mRTCVideo == null) {
            Logger.e("VolcEngine setTimestamp  mRTCVideo is null");
            return -1;
        }

        // Same 24-byte layout as sendStreamMessage, but with a fixed 16-byte header instead of
        // SEI_IRC_UUID. Receivers tell the two packet kinds apart by those first 16 bytes, so the
        // header bytes must stay as they are.
        byte[] timestampData = new byte[24];
        timestampData[0] = -88;
        timestampData[1] = 95;
        timestampData[2] = -28;
        timestampData[3] = -23;
        timestampData[4] = 27;
        timestampData[5] = 105;
        timestampData[6] = 17;
        timestampData[7] = -24;
        timestampData[8] = -123;
        timestampData[9] = -126;
        timestampData[10] = 0;
        timestampData[11] = 80;
        timestampData[12] = -62;
        timestampData[13] = 73;
        timestampData[14] = 0;
        timestampData[15] = 72;

        // Bytes 16-23 carry the timestamp. It uses the same LongToBytes byte order as the stream
        // ID in sendStreamMessage.
        byte[] bytesLong = DataUtils.LongToBytes(time);
        System.arraycopy(bytesLong, 0, timestampData, 16, 8);

        Logger.e("VolcEngine setTimestamp -> sendRoomBinaryMessage sendBytes.length:" + timestampData.length + ", timestamp:" + time);
        mRTCVideo.sendSEIMessage(StreamIndex.STREAM_INDEX_MAIN, timestampData, 2, SEICountPerFrame.SEI_COUNT_PER_FRAME_SINGLE);

        return 0;
    }

    @Override
    public long getTimestamp(int userID) {
        if (mRTCRoom == null) {
            Logger.e("VolcEngine getTimestamp  mRTCRoom is null");
            return -1;
        }

        long timestamp = 0L;
        // Both maps are read under mTimestampRecLock so that a writer holding the same lock cannot
        // change one entry between the two reads.
        synchronized (mTimestampRecLock){
            // If either recorded value for this user is missing or zero, the method returns 0
            // rather than a derived time.
            if (mMetadataRecTimestampMap.get(userID) == null || mMetadataRecTimestampMap.get(userID) == 0
                    || mRecTimestampMap.get(userID) == null || mRecTimestampMap.get(userID) == 0) {
                return timestamp;
            }
            // Projects the sender's clock forward by the local time elapsed since receipt. For
            // example, with metadata 5000, received-at 1000 and now 10000, the result is 10000 +
            // 5000 - 1000 = 14000.
            timestamp = System.currentTimeMillis() + mMetadataRecTimestampMap.get(userID) - mRecTimestampMap.get(userID);
            Logger.e("VolcEngine getTimestamp timestamp:" + timestamp);
        }
        return timestamp;
    }

    public void onEngineNotify() {
        // mObserver is checked again inside the posted task, because it can be cleared before
        // mHandler runs the task.
        if (mObserver != null) {
            mHandler.post(() -> {
                if (mObserver != null) {
                    mObserver.onEngineChangeNotify();
                }
            });
        }
    }

    protected static void pushRemoteVideoRawData(byte[] videoBufferY, long texture_id, int width, int height, int len_y, int len_u, int len_v, int rotation, int option, int format, long timestamp) {
        // Frames are dropped silently when no INSTANCE exists. texture_id is passed in the uid
        // position of transRemoteVideoRawData.
        if (INSTANCE != null) {
            INSTANCE.transRemoteVideoRawData(videoBufferY, texture_id, width, height, len_y, len_u, len_v, rotation, option, format, timestamp);
        }
    }

    private native void transLocalVideoRawData(byte[] buffer, int width, int height, int len_y, int len_u, int len_v, int rotation, int option, int format, long timestamp);

    private native void transRemoteVideoRawData(byte[] buffer, long uid, int width, int height, int len_y, int len_u, int len_v, int rotation, int option, int format, long timestamp);

    private native boolean setVideoLocalRawDataBuffer(ByteBuffer buffer);

    private native boolean setVideoRemoteRawDataBuffer(ByteBuffer buffer);

    private native void releaseVideoRawDataBuffer();

    private native void nativeAbort();

    /**
     * 用于检测Stall(卡顿)状况
     */
    public static class StallReporter {
        private ReportSink mReportSink = null;
        private final Map<Long, Long> mStallDurationMap = new HashMap<>();

        public StallReporter(ReportSink sink) {
            mReportSink = sink;
        }

        /**
         * 清理缓存
         */
        public void clearCache() {
            if (!mStallDurationMap.isEmpty()) {
                Logger.i("VolcEngine " + "clear stall duration cache " + mStallDurationMap.size());
                mStallDurationMap.clear();
            }
        }

        /**
         * 清除该流累积的卡顿状态, 不回调上报
         * @param streamId 流ID
         */
        public void resetUser(long streamId) {
            // Removing the entry without calling the sink means an ongoing stall produces no
            // stallEnd.
            mStallDurationMap.remove(streamId);
        }

        public void onFrame(long streamId, long stallMs) {
            // 一般不会出现，这里做个兜底
            final long duration = Math.min(Math.max(stallMs, 0), 1000);
            long lastDuration = getLastStallDuration(streamId);
            if (duration > 0) {
                // 卡顿开始
                if (lastDuration == 0) {
                    mReportSink.stallStart(streamId, duration);
                }
                // 卡顿累加
                mStallDurationMap.put(streamId, lastDuration + duration);
            } else if (lastDuration > 0) {
                // 卡顿结束
                mReportSink.stallEnd(streamId, lastDuration);
                // 清理状态
                mStallDurationMap.remove(streamId);
            }
        }

        private long getLastStallDuration(long streamId) {
            Long duration = mStallDurationMap.get(streamId);
            // Missing or non-positive entries count as "not stalling".
            if (duration == null || duration <= 0) {
                return 0;
            } else {
                return duration;
            }
        }
    }

    /**
     * Stall信息输出接口
     */
    public interface ReportSink {
        /**
         * 开始Stall, 回调一次后, 不会再回调, 在Stall结束的时候回调{@link ReportSink#stallEnd(long, long)}
         *
         * @param streamId   流ID
         * @param durationMs 时长
         */
        void stallStart(long streamId, long durationMs);

        /**
         * 结束Stall, 一般在开始Stall后回调.
         *
         * @param streamId   流ID
         * @param stallMs stall总时长
         */
        void stallEnd(long streamId, long stallMs);
    }
}
