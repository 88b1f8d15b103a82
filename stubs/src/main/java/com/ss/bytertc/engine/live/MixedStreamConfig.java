// Stand-in for the VolcEngine RTC SDK (not served by any registry): settings of a mixed stream pushed to CDN.
package com.ss.bytertc.engine.live;

public class MixedStreamConfig {
    public enum MixedStreamRenderMode { MIXED_STREAM_RENDER_MODE_HIDDEN, MIXED_STREAM_RENDER_MODE_FIT, MIXED_STREAM_RENDER_MODE_ADAPTIVE }

    public enum MixedStreamMediaType { MIXED_STREAM_MEDIA_TYPE_AUDIO_AND_VIDEO, MIXED_STREAM_MEDIA_TYPE_AUDIO_ONLY, MIXED_STREAM_MEDIA_TYPE_VIDEO_ONLY }

    public enum MixedStreamLayoutRegionType { MIXED_STREAM_LAYOUT_REGION_TYPE_VIDEO_STREAM, MIXED_STREAM_LAYOUT_REGION_TYPE_IMAGE }

    private String pushURL;
    private String roomID;
    private String userID;
    private final MixedStreamAudioConfig audioConfig = new MixedStreamAudioConfig();
    private final MixedStreamVideoConfig videoConfig = new MixedStreamVideoConfig();
    private final MixedStreamSyncControlConfig syncControlConfig = new MixedStreamSyncControlConfig();
    private MixedStreamLayoutConfig layout = new MixedStreamLayoutConfig();

    public static MixedStreamConfig defaultMixedStreamConfig() {
        return new MixedStreamConfig();
    }

    public void setPushURL(String pushURL) { this.pushURL = pushURL; }

    public String getPushURL() { return pushURL; }

    public void setRoomID(String roomID) { this.roomID = roomID; }

    public String getRoomID() { return roomID; }

    public void setUserID(String userID) { this.userID = userID; }

    public String getUserID() { return userID; }

    public MixedStreamAudioConfig getAudioConfig() { return audioConfig; }

    public MixedStreamVideoConfig getVideoConfig() { return videoConfig; }

    public MixedStreamSyncControlConfig getSyncControlConfig() { return syncControlConfig; }

    public void setLayout(MixedStreamLayoutConfig layout) { this.layout = layout; }

    public MixedStreamLayoutConfig getLayout() { return layout; }

    public static class MixedStreamAudioConfig {
        public enum MixedStreamAudioCodecType { MIXED_STREAM_AUDIO_CODEC_TYPE_AAC }

        public int channels = 2;
        public int sampleRate = 48000;
        public MixedStreamAudioCodecType audioCodec = MixedStreamAudioCodecType.MIXED_STREAM_AUDIO_CODEC_TYPE_AAC;

        public void setChannels(int channels) { this.channels = channels; }

        public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

        public void setAudioCodec(MixedStreamAudioCodecType codec) { this.audioCodec = codec; }
    }

    public static class MixedStreamVideoConfig {
        public enum MixedStreamVideoCodecType { MIXED_STREAM_VIDEO_CODEC_TYPE_H264, MIXED_STREAM_VIDEO_CODEC_TYPE_BYTEVC1 }

        public int width = 360;
        public int height = 640;
        public int fps = 15;
        public int gop = 2;
        public int bitrate = 500;
        public MixedStreamVideoCodecType videoCodec = MixedStreamVideoCodecType.MIXED_STREAM_VIDEO_CODEC_TYPE_H264;

        public void setWidth(int width) { this.width = width; }

        public void setHeight(int height) { this.height = height; }

        public void setFps(int fps) { this.fps = fps; }

        public void setGop(int gop) { this.gop = gop; }

        public void setBitrate(int bitrate) { this.bitrate = bitrate; }

        public void setVideoCodec(MixedStreamVideoCodecType codec) { this.videoCodec = codec; }
    }

    public static class MixedStreamSyncControlConfig {
        public int maxCacheTimeMs;
        public boolean videoNeedSdkMix;

        public void setMaxCacheTimeMs(int maxCacheTimeMs) { this.maxCacheTimeMs = maxCacheTimeMs; }

        public void setVideoNeedSdkMix(boolean videoNeedSdkMix) { this.videoNeedSdkMix = videoNeedSdkMix; }
    }

    public static class MixedStreamLayoutConfig {
        public String backgroundColor = "#000000";
        public MixedStreamLayoutRegionConfig[] regions = new MixedStreamLayoutRegionConfig[0];

        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

        public void setRegions(MixedStreamLayoutRegionConfig[] regions) { this.regions = regions; }
    }

    public static class MixedStreamLayoutRegionConfig {
        public enum MixedStreamVideoType { MIXED_STREAM_VIDEO_TYPE_MAIN, MIXED_STREAM_VIDEO_TYPE_SCREEN }

        public static class MixedStreamLayoutRegionImageWaterMarkConfig {
            public int imageWidth;
            public int imageHeight;

            public MixedStreamLayoutRegionImageWaterMarkConfig(int imageWidth, int imageHeight) {
                this.imageWidth = imageWidth;
                this.imageHeight = imageHeight;
            }
        }

        public String userID;
        public String roomID;
        public int zOrder;
        public int locationX;
        public int locationY;
        public int width;
        public int height;
        public boolean isLocalUser;
        public MixedStreamVideoType streamType = MixedStreamVideoType.MIXED_STREAM_VIDEO_TYPE_MAIN;
        public MixedStreamLayoutRegionType regionContentType = MixedStreamLayoutRegionType.MIXED_STREAM_LAYOUT_REGION_TYPE_VIDEO_STREAM;
        public MixedStreamLayoutRegionImageWaterMarkConfig imageWaterMarkConfig;
        public MixedStreamRenderMode renderMode = MixedStreamRenderMode.MIXED_STREAM_RENDER_MODE_HIDDEN;
        public MixedStreamMediaType mediaType = MixedStreamMediaType.MIXED_STREAM_MEDIA_TYPE_AUDIO_AND_VIDEO;

        public void setUserID(String userID) { this.userID = userID; }

        public void setRoomID(String roomID) { this.roomID = roomID; }

        public void setZOrder(int zOrder) { this.zOrder = zOrder; }

        public void setLocationX(int locationX) { this.locationX = locationX; }

        public void setLocationY(int locationY) { this.locationY = locationY; }

        public void setWidth(int width) { this.width = width; }

        public void setHeight(int height) { this.height = height; }

        public void setIsLocalUser(boolean isLocalUser) { this.isLocalUser = isLocalUser; }

        public void setStreamType(MixedStreamVideoType streamType) { this.streamType = streamType; }

        public void setRegionContentType(MixedStreamLayoutRegionType type) { this.regionContentType = type; }

        public void setImageWaterMarkConfig(MixedStreamLayoutRegionImageWaterMarkConfig config) { this.imageWaterMarkConfig = config; }

        public void setRenderMode(MixedStreamRenderMode renderMode) { this.renderMode = renderMode; }

        public void setMediaType(MixedStreamMediaType mediaType) { this.mediaType = mediaType; }
    }
}
