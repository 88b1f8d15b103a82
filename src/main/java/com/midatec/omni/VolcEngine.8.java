package com.midatec.omni;
import android.text.TextUtils;
import android.util.Pair;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.logger.Logger;
import com.ss.bytertc.engine.IMediaPlayerEventHandler;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.audio.IMediaPlayer;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.data.MediaPlayerConfig;
import com.ss.bytertc.engine.data.RemoteVideoConfig;
import com.ss.bytertc.engine.live.ByteRTCStreamMixingEvent;
import com.ss.bytertc.engine.live.ByteRTCTranscoderErrorCode;
import com.ss.bytertc.engine.live.IMixedStreamObserver;
import com.ss.bytertc.engine.live.MixedStreamConfig;
import com.ss.bytertc.engine.live.MixedStreamType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.video.VideoFrame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps the RTCVideo and RTCRoom handles for a BaseRtcEngine. The engine, room, room id, user id,
 * channel map, stream map and observer are static, so every instance shares them and the last
 * writer wins. mRtmpConfig and mMixingType belong to each instance.
 */
public class VolcEngine extends BaseRtcEngine {
    private static volatile RTCVideo                mRTCVideo = null;
    private        RTCEngine.RTCRtmpConfig          mRtmpConfig;
    private static volatile RTCRoom                 mRTCRoom  = null;
    private static          LogReport               mLogReport;
    private static          String                  mRoomid;
    private static          long                    mUserid;
    private static          Map<String, VolcChannel> mVolcChannelMap;
    private                 AudioMixingType         mMixingType;
    private static          Map<String, RTCStream>  mStreamMap;
    protected static        RTCEngine.RtcEngineEventObserver mObserver;

    @Override
    public int setAVSyncSource(long channelId, long uid) {
        // Channels are keyed by the decimal string of the id, so callers of removeChannel must use
        // the same form.
        VolcChannel volcChannel = mVolcChannelMap.get(String.valueOf(channelId));
        if (volcChannel != null) {
            // Returns the channel's own result, or -1 when no channel is registered for channelId.
            return volcChannel.setMultiDeviceAVSync(String.valueOf(uid));
        }
        return -1;
    }

    protected void clearAllChannels(){
        Logger.i("VolcEngine clearAllChannels before mVolcChannelMap:" + mVolcChannelMap);
        mVolcChannelMap.clear();
        Logger.i("VolcEngine clearAllChannels after mVolcChannelMap:" + mVolcChannelMap);
    }

    protected void removeChannel(String channelId) {
        mVolcChannelMap.remove(channelId);
        Logger.i("VolcEngine removeChannel " + " channelId:" + channelId + ", mVolcChannelMap:" + mVolcChannelMap);
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int streamType) {
        if (null == mRTCRoom) {
            Logger.e("VolcEngine applyRemoteStreamSubscribeAdvice mRTCRoom is null, failed!");
            return -1;
        }
        int result = 0;
        // streamType 0 subscribes using the size from getMaxStream, and 1 uses the size from
        // getMinStream. Both request 15 fps and subscribe to audio as well as video. Type 2 drops
        // the video but keeps the audio. Any other value changes nothing, yet the method still
        // returns 0.
        if (streamType == 0) {
            Pair<Integer, Integer> maxStream = getMaxStream(String.valueOf(uid));
            Logger.i("VolcEngine applyRemoteStreamSubscribeAdvice maxVideoSize:" + maxStream.first + ", maxVideoSize:" + maxStream.second);
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(maxStream.first, maxStream.second, 15);
            // The remote video config is set before subscribing, so the subscription starts with
            // the requested size.
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else if (streamType == 1) {
            Pair<Integer, Integer> minStream = getMinStream(String.valueOf(uid));
            Logger.i("VolcEngine applyRemoteStreamSubscribeAdvice minVideoSize:" + minStream.first + ", minVideoSize:" + minStream.second);
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(minStream.first, minStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        } else if (streamType == 2) {
            mRTCRoom.unsubscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        Logger.i("VolcEngine applyRemoteStreamSubscribeAdvice" + " streamType:" + streamType + ", uid:" + uid);
        return result;
    }

    @Override
    public int setRemoteVideoStreamType(long uid, int streamType) {
        if (null == mRTCRoom) {
            Logger.e("VolcEngine setRemoteVideoStreamType mRTCRoom is null, failed!");
            return -1;
        }
        // This method only switches the video size. Unlike applyRemoteStreamSubscribeAdvice, it
        // never touches audio and has no unsubscribe case. Values other than 0 and 1 are ignored
        // and still return 0.
        if (streamType == 0) {
            Pair<Integer, Integer> maxStream = getMaxStream(String.valueOf(uid));
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(maxStream.first, maxStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        } else if (streamType == 1) {
            Pair<Integer, Integer> minStream = getMinStream(String.valueOf(uid));
            RemoteVideoConfig remoteVideoConfig = new RemoteVideoConfig(minStream.first, minStream.second, 15);
            mRTCRoom.setRemoteVideoConfig(String.valueOf(uid), remoteVideoConfig);
            mRTCRoom.subscribeStream(String.valueOf(uid), MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        return 0;
    }

    /**
     * The stream looked up here is not used. The result is always 1920x1080 whatever the user, and
     * getMinStream always returns 1280x720.
     */
    protected Pair<Integer, Integer> getMaxStream(String userId) {
        RTCStream rtcStream = mStreamMap.get(userId);
        return new Pair<>(1920, 1080);
    }

    protected Pair<Integer, Integer> getMinStream(String userId) {
        RTCStream rtcStream = mStreamMap.get(userId);
        Logger.i("VolcEngine getMinStream rtcStream:" + rtcStream);
        return new Pair<>(1280, 720);
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode mode) {
        if (null == mRTCVideo) {
            Logger.w("VolcEngine setAudioMode warning: mRTCVideo=null!!!");
            return -1;
        }
        int result = -1;
        // Mode_Music and Mode_Default both map to the music scenario. The result stays -1 even
        // after a scenario is applied, so callers see -1 on every path.
        switch (mode) {
            case Mode_Music:
            case Mode_Default:
                mRTCVideo.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MUSIC);
                Logger.i("VolcEngine setAudioMode" + " streamType:" + AudioScenarioType.AUDIO_SCENARIO_MUSIC + ", mode:" + mode);
                break;
            case Mode_Call:
                mRTCVideo.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION);
                Logger.i("VolcEngine setAudioMode" + " streamType:" + AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION + ", mode:" + mode);
                break;
        }
        return result;
    }

    @Override
    public int addPublishStreamUrl(String rtmpUrl, boolean needTranscode) {
        if (mRtmpConfig == null) {
            Logger.e("VolcEngine addPublishStreamUrl mRtmpConfig is null");
            return -1;
        }
        if (mRTCVideo == null) {
            Logger.e("VolcEngine addPublishStreamUrl mRTCVideo is null");
            return -1;
        }
        // The width and height checks reject 0 only. Negative sizes pass through to the mixing
        // config.
        if (mRtmpConfig.width == 0 || mRtmpConfig.height == 0) {
            Logger.e("VolcEngine addPublishStreamUrl mRtmpConfig width or height cant be 0");
            return -1;
        }
        // This is the same object as mRtmpConfig, not a copy. Changes made later by the caller are
        // not picked up, because the mix config is built here once.
        RTCEngine.RTCRtmpConfig config = mRtmpConfig;
        MixedStreamConfig mixConfig = MixedStreamConfig.defaultMixedStreamConfig();
        //推流 CDN 地址
        mixConfig.setPushURL(rtmpUrl);
        //混流参与者
        mixConfig.setRoomID(mRoomid);
        mixConfig.setUserID(String.valueOf(mUserid));
        //同步设置
        mixConfig.getSyncControlConfig().setMaxCacheTimeMs(2000);
        mixConfig.getSyncControlConfig().setVideoNeedSdkMix(true);
        //音频编码设置
        mixConfig.getAudioConfig().setChannels(config.audioChannel);
        mixConfig.getAudioConfig().setSampleRate(config.audioSampleRate);
        mixConfig.getAudioConfig().setAudioCodec(MixedStreamConfig.MixedStreamAudioConfig.MixedStreamAudioCodecType.MIXED_STREAM_AUDIO_CODEC_TYPE_AAC);
        //视频编码设置
        mixConfig.getVideoConfig().setBitrate(config.videoBitrate);
        // A non-positive fps or gop leaves the value from defaultMixedStreamConfig unchanged.
        // Bitrate, channels and sample rate are copied unchecked.
        if(config.fps > 0) {
            mixConfig.getVideoConfig().setFps(config.fps);
        }
        if(config.gop > 0) {
            mixConfig.getVideoConfig().setGop(config.gop);
        }
        mixConfig.getVideoConfig().setHeight(config.height);
        mixConfig.getVideoConfig().setWidth(config.width);
        mixConfig.getVideoConfig().setVideoCodec(MixedStreamConfig.MixedStreamVideoConfig.MixedStreamVideoCodecType.MIXED_STREAM_VIDEO_CODEC_TYPE_H264);
        //图层设置
        MixedStreamConfig.MixedStreamLayoutConfig layoutConfig = new MixedStreamConfig.MixedStreamLayoutConfig();
        Logger.i("VolcEngine addPublishStreamUrl config.backgroundColor:" + config.backgroundColor);
        // A negative backgroundColor falls back to black. Zero passes this check and also gives
        // "#000000".
        if (config.backgroundColor >= 0) {
            // The mask keeps only the low 24 RGB bits and "%06X" pads them to six hex digits. For
            // example, 0x00FF8800 becomes "#FF8800" and 0x1234 becomes "#001234". Negative values
            // never reach this line.
            int colorValue = config.backgroundColor & 0x00ffffff;
            String color = String.format("#%06X", colorValue);
            Logger.i("VolcEngine addPublishStreamUrl color:" + color);
            layoutConfig.setBackgroundColor(color);
        } else {
            layoutConfig.setBackgroundColor("#000000");
        }
        List<MixedStreamConfig.MixedStreamLayoutRegionConfig> regions = new ArrayList<>();
        // An empty users list yields an empty regions array, and the push call is still made.
        for (RTCEngine.RTCRtmpUser user : config.users) {
            MixedStreamConfig.MixedStreamLayoutRegionConfig region = new MixedStreamConfig.MixedStreamLayoutRegionConfig();
            region.setUserID(String.valueOf(user.uid));
            region.setRoomID(mRoomid);
            region.setZOrder(user.zorder);
            region.setLocationX(user.x);
            region.setLocationY(user.y);
            // Every region takes the full output width and height, not the user's size. The user's
            // width and height only size the image watermark config below.
            region.setWidth(config.width);
            region.setHeight(config.height);
            // Comparing the decimal strings gives the same result as comparing uid with mUserid as
            // numbers.
            region.setIsLocalUser(TextUtils.equals(String.valueOf(user.uid), String.valueOf(mUserid)));
            region.setStreamType(MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamVideoType.MIXED_STREAM_VIDEO_TYPE_MAIN);
            region.setRegionContentType(MixedStreamConfig.MixedStreamLayoutRegionType.MIXED_STREAM_LAYOUT_REGION_TYPE_VIDEO_STREAM);
            MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamLayoutRegionImageWaterMarkConfig imgWaterMarkConfig = new MixedStreamConfig.MixedStreamLayoutRegionConfig.MixedStreamLayoutRegionImageWaterMarkConfig(user.width,user.height);
            region.setImageWaterMarkConfig(imgWaterMarkConfig);
            region.setRenderMode(MixedStreamConfig.MixedStreamRenderMode.MIXED_STREAM_RENDER_MODE_FIT);
            region.setMediaType(MixedStreamConfig.MixedStreamMediaType.MIXED_STREAM_MEDIA_TYPE_AUDIO_AND_VIDEO);
            regions.add(region);
        }
        MixedStreamConfig.MixedStreamLayoutRegionConfig[] regionsArray = new MixedStreamConfig.MixedStreamLayoutRegionConfig[regions.size()];
        regions.toArray(regionsArray);
        layoutConfig.setRegions(regionsArray);
        mixConfig.setLayout(layoutConfig);
        // The task id is the empty string, and removePublishStreamUrl stops the same "" id. A
        // second push therefore does not get a separate task that could be stopped on its own. The
        // observer captures rtmpUrl and reports every state change against that URL.
        int result = mRTCVideo.startPushMixedStreamToCDN("", mixConfig, new IMixedStreamObserver() {
            @Override
            public void onMixingEvent(ByteRTCStreamMixingEvent eventType, String taskId, ByteRTCTranscoderErrorCode error, MixedStreamType mixType) {
                Logger.i("VolcEngine addPublishStreamUrl onMixingEvent, eventType:" + eventType + ", taskId:" + taskId + ", error:" + error + ", mixType:" + mixType);
                if (mObserver != null) {
                    // Rtmp state codes: 0 off, 1 connecting, 2 running, 3 updated, 4 failed, 5 stopping
                    if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_BASE || eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_STOP_SUCCESS) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 0, error.value());
                        mObserver.onStreamUnpublished(rtmpUrl);
                        Logger.i("VolcEngine addPublishStreamUrl onMixingEvent -> mObserver.onStreamUnpublished url :" + rtmpUrl + ", error:" + error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 1, error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START_SUCCESS) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 2, error.value());
                        mObserver.onStreamPublished(rtmpUrl, error.value());
                        Logger.i("VolcEngine addPublishStreamUrl onMixingEvent -> mObserver.onStreamPublished url :" + rtmpUrl + ", error:" + error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_STOP) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 5, error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_UPDATE) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 3, error.value());
                    } else if (eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START_FAILED || eventType == ByteRTCStreamMixingEvent.STREAM_MIXING_START_TIMEOUT) {
                        mObserver.onRtmpStreamingStateChanged(rtmpUrl, 4, error.value());
                    }
                    Logger.i("VolcEngine addPublishStreamUrl onMixingEvent -> mObserver.onRtmpStreamingStateChanged:" + eventType);
                }
            }

            @Override
            public void onMixingVideoFrame(String s, VideoFrame videoFrame) {

            }

            @Override
            public void onMixingAudioFrame(String s, byte[] bytes, int i, long l) {

            }

            @Override
            public void onMixingDataFrame(String s, byte[] bytes, long l) {

            }

            @Override
            public void onCacheSyncVideoFrames(String s, String[] strings, VideoFrame[] videoFrames, byte[][] bytes, int i) {

            }

            @Override
            public boolean isSupportClientPushStream() {
                return false;
            }
        });
        Logger.i("VolcEngine addPublishStreamUrl url:" + rtmpUrl + ", needTranscode:" + needTranscode);
        if (null != mLogReport) {
            // "1000" marks a push start in the log report, and "1001" in removePublishStreamUrl
            // marks a stop. The SDK result is logged as a string.
            mLogReport.pushRtmpState(rtmpUrl, "1000", result + "");
        }
        return result;
    }

    @Override
    public int removePublishStreamUrl(String rtmpUrl) {
        if (mRTCVideo == null) {
            Logger.e("VolcEngine removePublishStreamUrl mRTCVideo is null");
            return -1;
        }
        // The rtmpUrl argument is used only for logging and reporting. The stop always targets the
        // "" task started in addPublishStreamUrl.
        int result = mRTCVideo.stopPushStreamToCDN("");
        Logger.i("VolcEngine removePublishStreamUrl -> stopPushStreamToCDN url:" + rtmpUrl);
        if (null != mLogReport) {
            mLogReport.pushRtmpState(rtmpUrl, "1001", result + "");
        }
        return result;
    }

    @Override
    public int setRtmpConfig(RTCEngine.RTCRtmpConfig config) {
        // The config is only stored here and takes effect at the next addPublishStreamUrl. Setting
        // null makes that call fail with -1.
        mRtmpConfig = config;
        Logger.i("VolcEngine setRtmpConfig config:" + config);
        return 0;
    }

    @Override
    public int startPlayMusic(String filePath) {
        // Defaults: published rather than loopback, no replace, one cycle. The replace flag is
        // logged but has no effect on the player.
        return startPlayMusic(filePath, false, false, 1);
    }

    @Override
    public int startPlayMusic(String filePath, boolean loopback, boolean replace, int cycle) {
        Logger.i("VolcEngine startPlayMusic" + filePath + ", loopback:" + loopback + ", replace:" + replace + ",cycle: "+cycle);
        if (null == mRTCVideo) {
            Logger.e("VolcEngine startPlayMusic"+ " mRTCVideo is null");
            return -1;
        }
        // Player index 0 is the only one used, so every music method here controls the same
        // player.
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine startPlayMusic" + " player is null");
            return -1;
        }

        // The handler is attached before open so that events from open and start reach it.
        // stopPlayMusic detaches it after stopping.
        player.setEventHandler(mMediaPlayerEventHandler);

        // Loopback plays the file locally only. Otherwise the music is both played and published
        // into the stream.
        mMixingType = loopback? AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT:AudioMixingType.AUDIO_MIXING_TYPE_PLAYOUT_AND_PUBLISH;

        // Only the start result is returned. A failed open is logged but does not stop start from
        // being called.
        int openResult = player.open(filePath, new MediaPlayerConfig(mMixingType, cycle, 0, true, 0L, false));
        int  startResult = player.start();
        Logger.i("VolcEngine startPlayMusic" + " openResult:" + openResult + ", startResult:" + startResult);

        return startResult;
    }

    @Override
    public int stopPlayMusic() {
        if (null == mRTCVideo) {
            Logger.e("VolcEngine stopPlayMusic"+ " mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine stopPlayMusic" + " player is null");
            return -1;
        }
        int result = player.stop();
        player.setEventHandler(null);
        Logger.i("VolcEngine stopPlayMusic" + " result:" + result);

        return result;
    }

    @Override
    public int pauseAudioMusic() {
        if (null == mRTCVideo) {
            Logger.e("VolcEngine pauseAudioMusic"+ " mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine pauseAudioMusic" + " player is null");
            return -1;
        }
        int result = player.pause();
        Logger.i("VolcEngine pauseAudioMusic" + " result:" + result);
        return result;
    }

    @Override
    public int resumeAudioMusic() {
        if (null == mRTCVideo) {
            Logger.e("VolcEngine resumeAudioMusic"+ " mRTCVideo is null");
            return -1;
        }
        IMediaPlayer player = mRTCVideo.getMediaPlayer(0);
        if (null == player) {
            Logger.e("VolcEngine resumeAudioMusic" + " player is null");
            return -1;
        }
        int result = player.resume();
        Logger.i("VolcEngine resumeAudioMusic" + " result:" + result);
        return result;
    }

    IMediaPlayerEventHandler mMediaPlayerEventHandler;
}
