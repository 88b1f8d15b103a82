package com.midatec.omni;
import com.midatec.omni.jwt.Claim;
import com.midatec.omni.jwt.JWT;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.logger.Logger;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.video.ISnapshotResultCallback;
import com.ss.bytertc.engine.video.VideoCaptureConfig;
import com.ss.bytertc.engine.video.builder.CpuBufferVideoFrameBuilder;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class VolcEngine extends BaseRtcEngine {

    private static Map<String, VolcChannel> mVolcChannelMap;
    private static volatile RTCRoom mRTCRoom;
    private static boolean mIsConnected;
    private static volatile RTCVideo mRTCVideo;
    private static volatile RTCVideo mRTCVideoEx;
    private RTCEngine.ContentInspectListener mContentInspectListener;
    private ByteBuffer mCustomSendVideoFrameBuffer = null;
    private ByteBuffer mCustomSendVideoFrameBufferEx = null;
    private boolean mEnableExternalVideo = false;
    private int mSendCustomVideoFrameCount = 0;
    private boolean enableExternalAudio;
    private int sampleRate;
    private int channels;
    private int mFps;
    private boolean mUseFontCamera;
    private boolean mDefaultMuteAllVideoStream;
    private boolean mDefaultMuteAllAudioStream;
    private ISnapshotResultCallback mSnapshotResultCallback;
    private ConcurrentHashMap<Long, Long> mSetSnapshotViewTasks;
    private static LogReport mLogReport;

    private static String mRoomid;
    private static String mToken;

    protected static RTCEngine.RtcEngineEventObserver mObserver;

    /**
     * Wraps an I420 frame held in one contiguous buffer as three plane views. The planes share the
     * buffer's memory, so the buffer must not be refilled until the frame has been pushed.
     */
    private CpuBufferVideoFrameBuilder buildI420CpuBufferBuilder(ByteBuffer byteBuffer, int width, int height, VideoRotation videoRotation) {
        CpuBufferVideoFrameBuilder builder = new CpuBufferVideoFrameBuilder(VideoPixelFormat.I420);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setRotation(videoRotation);
        long timeStampUs = System.currentTimeMillis() * TimeUnit.NANOSECONDS.convert(1, TimeUnit.MILLISECONDS);
        builder.setTimeStampUs(timeStampUs);

        // Chroma planes are half the luma size in each direction, rounded up so odd sizes keep the
        // last column and row. For 640x480: Y is 307200 bytes, U and V are 320x240 = 76800 each.
        // For 641x481, uStride is 321 and uvHeight is 241.
        int uStride = (width + 1) / 2;
        int vStride = uStride;
        int uvHeight = (height + 1) / 2;
        int uSize = uStride * uvHeight;
        int vSize = vStride * uvHeight;
        int ySize = width * height;
        // The slices below are carved from one buffer by moving position and limit. Each slice
        // covers exactly one plane: Y, then U, then V. The buffer must hold at least ySize + uSize
        // + vSize bytes, or limit() throws.
        byteBuffer.rewind();
        int pos = 0;
        byteBuffer.limit(ySize);
        ByteBuffer tmp = byteBuffer.slice();
        builder.setPlaneData(0, tmp);
        builder.setPlaneStride(0, width);
        pos += ySize;
        byteBuffer.position(pos);
        byteBuffer.limit(pos + uSize);
        tmp = byteBuffer.slice();
        builder.setPlaneData(1, tmp);
        builder.setPlaneStride(1, uStride);
        pos += uSize;
        byteBuffer.position(pos);
        byteBuffer.limit(pos + vSize);
        tmp = byteBuffer.slice();
        builder.setPlaneData(2, tmp);
        builder.setPlaneStride(2, vStride);
        return builder;
    }

    /**
     * Wraps an NV21 frame: a full-size Y plane followed by one interleaved VU plane. For 640x480,
     * bytes 0..307199 are Y and bytes 307200..460799 are VU, 153600 bytes in all. Both planes use
     * the frame width as their stride.
     */
    private CpuBufferVideoFrameBuilder buildNV21CpuBufferBuilder(ByteBuffer byteBuffer, int width, int height, VideoRotation videoRotation) {
        CpuBufferVideoFrameBuilder builder = new CpuBufferVideoFrameBuilder(VideoPixelFormat.NV21);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setRotation(videoRotation);
        long timeStampUs = System.currentTimeMillis() * TimeUnit.NANOSECONDS.convert(1, TimeUnit.MILLISECONDS);
        builder.setTimeStampUs(timeStampUs);

        int ySize = width * height;
        byteBuffer.rewind();
        byteBuffer.limit(ySize);
        ByteBuffer tmp = byteBuffer.slice();
        builder.setPlaneData(0, tmp);
        builder.setPlaneStride(0, width);
        byteBuffer.position(ySize);
        byteBuffer.limit(ySize + ySize / 2);
        tmp = byteBuffer.slice();
        builder.setPlaneData(1, tmp);
        builder.setPlaneStride(1, width);
        return builder;
    }

    /**
     * RGBA is a single plane with 4 bytes per pixel, so the stride is width * 4, for example 2560
     * for a 640-wide frame.
     */
    private CpuBufferVideoFrameBuilder buildRGBACpuBufferBuilder(ByteBuffer srcBuffer, int width, int height, VideoRotation videoRotation) {
        CpuBufferVideoFrameBuilder builder = new CpuBufferVideoFrameBuilder(VideoPixelFormat.RGBA);
        builder.setWidth(width);
        builder.setHeight(height);
        builder.setRotation(videoRotation);
        long timeStampUs = System.currentTimeMillis() * TimeUnit.NANOSECONDS.convert(1, TimeUnit.MILLISECONDS);
        builder.setTimeStampUs(timeStampUs);
        builder.setPlaneData(0, srcBuffer);
        builder.setPlaneStride(0, width * 4);
        return builder;
    }

    /**
     * Pushes one caller frame to the main engine and, when present, to the second engine. Returns
     * false if external video is off, there is no engine, or the format code is not 1, 3 or 4.
     * Otherwise the result reflects only the main engine's push; the second engine's return value
     * is ignored.
     */
    @Override
    public boolean sendCustomVideoData(byte[] data, int format, int width, int height, int rotation) {
        if (!mEnableExternalVideo) {
            return false;
        }

        if (mRTCVideo == null) {
            return false;
        }
        // Logs once every 200 frames to keep per-frame logging out of the hot path.
        if (mSendCustomVideoFrameCount % 200 == 0) {
            Logger.i("VolcEngine sendCustomVideoData format = " + format + ", w = " + width + ", h = " + height + ", rotation = " + rotation + ", mSendCustomVideoFrameCount = " + mSendCustomVideoFrameCount);
        }
        mSendCustomVideoFrameCount++;

        // The direct buffer is reused across frames and reallocated only when the frame byte size
        // changes, such as on a resolution change.
        if (mCustomSendVideoFrameBuffer==null || mCustomSendVideoFrameBuffer.capacity()!=data.length){
            mCustomSendVideoFrameBuffer = ByteBuffer.allocateDirect(data.length);
        }
        // 拷贝 data 数据到 mCustomSendVideoFrameBuffer 中
        mCustomSendVideoFrameBuffer.clear();
        mCustomSendVideoFrameBuffer.put(data);
        mCustomSendVideoFrameBuffer.flip();
        // After flip(), rewind() only resets position to 0. The limit stays at data.length, so the
        // builders see exactly the copied bytes.
        mCustomSendVideoFrameBuffer.rewind();

        // The second engine gets its own copy. The plane slices share memory with their buffer, so
        // the two pushes must not read one buffer.
        if (mRTCVideoEx != null) {
            if (mCustomSendVideoFrameBufferEx==null || mCustomSendVideoFrameBufferEx.capacity()!=data.length){
                mCustomSendVideoFrameBufferEx = ByteBuffer.allocateDirect(data.length);
            }
            // 拷贝 data 数据到 mCustomSendVideoFrameBufferEx 中
            mCustomSendVideoFrameBufferEx.clear();
            mCustomSendVideoFrameBufferEx.put(data);
            mCustomSendVideoFrameBufferEx.flip();
            mCustomSendVideoFrameBufferEx.rewind();
        }
        int ret;
        VideoRotation rotate;

        // Only 0, 90 and 180 are matched exactly. Any other value, including negatives and 360, is
        // treated as 270.
        if (rotation == 0) rotate = VideoRotation.VIDEO_ROTATION_0;
        else if (rotation == 90) rotate = VideoRotation.VIDEO_ROTATION_90;
        else if (rotation == 180) rotate = VideoRotation.VIDEO_ROTATION_180;
        else rotate = VideoRotation.VIDEO_ROTATION_270;

        if (format == 1) //  FORMAT_I420
        {
            CpuBufferVideoFrameBuilder builder=buildI420CpuBufferBuilder(mCustomSendVideoFrameBuffer, width, height, rotate);
            ret = mRTCVideo.pushExternalVideoFrame(builder.build());

            if (mRTCVideoEx != null) {
                CpuBufferVideoFrameBuilder builderEx=buildI420CpuBufferBuilder(mCustomSendVideoFrameBufferEx, width, height, rotate);
                mRTCVideoEx.pushExternalVideoFrame(builderEx.build());
            }
        }else if (format == 3) //  FORMAT_NV21
        {
            CpuBufferVideoFrameBuilder builder=buildNV21CpuBufferBuilder(mCustomSendVideoFrameBuffer,width, height, rotate);
            ret = mRTCVideo.pushExternalVideoFrame(builder.build());

            if (mRTCVideoEx != null) {
                CpuBufferVideoFrameBuilder builderEx=buildNV21CpuBufferBuilder(mCustomSendVideoFrameBufferEx, width, height, rotate);
                mRTCVideoEx.pushExternalVideoFrame(builderEx.build());
            }
        } else if (format == 4)     // FORMAT_RGBA
        {
            CpuBufferVideoFrameBuilder builder= buildRGBACpuBufferBuilder(mCustomSendVideoFrameBuffer, width, height, rotate);
            ret = mRTCVideo.pushExternalVideoFrame(builder.build());

            if (mRTCVideoEx != null) {
                CpuBufferVideoFrameBuilder builderEx=buildRGBACpuBufferBuilder(mCustomSendVideoFrameBufferEx, width, height, rotate);
                mRTCVideoEx.pushExternalVideoFrame(builderEx.build());
            }

        }else {
            // mSendCustomVideoFrameCount was already incremented, so this throttled error logs on
            // frames 200, 400, and so on.
            if (mSendCustomVideoFrameCount % 200 == 0) {
                Logger.e("VolcEngine sendCustomVideoData format = " + format + " is not supported");
            }
            return false;
        }

        if (ret == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void enableExternalAudio(boolean enabled, int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.enableExternalAudio = enabled;
    }

    @Override
    public void sendCustomPCMData(byte[] record) {
        if (enableExternalAudio) {
            AudioSampleRate audioSampleRate = AudioSampleRate.fromId(sampleRate);
            AudioChannel audioChannel = AudioChannel.fromId(this.channels);

            // sampleRate / 100 is the sample count for a 10 ms frame, for example 480 at 48000 Hz.
            AudioFrame audioFrame = new AudioFrame(record, sampleRate / 100, audioSampleRate, audioChannel);
            mRTCVideo.pushExternalAudioFrame(audioFrame);
            if (mRTCVideoEx != null) {
                AudioFrame videoFrameEx = new AudioFrame();
                // The second engine receives its own copy of the PCM bytes rather than sharing the
                // caller's array.
                videoFrameEx.buffer = Arrays.copyOf(record,record.length);
                videoFrameEx.channel = AudioChannel.fromId(this.channels);
                videoFrameEx.sampleRate = AudioSampleRate.fromId(this.sampleRate);
                // sampleRate / 50 is the sample count for a 20 ms frame, for example 960 at 48000
                // Hz.
                videoFrameEx.samples = this.sampleRate / 50;
                mRTCVideoEx.pushExternalAudioFrame(videoFrameEx);
            }
        }
    }

    @Override
    public void setVolume(long uid, int volumeNum) {
        Logger.i("VolcEngine setVolume type1 uid = " + uid + " volumeNum = " + volumeNum + " -> RTCVideo.setRemoteAudioPlaybackVolume");
        if (mRTCVideo != null) {
            // This overload targets the room stored in mRoomid. Use the roomId overload for other
            // channels.
            mRTCVideo.setRemoteAudioPlaybackVolume(mRoomid, String.valueOf(uid), volumeNum);
        }
    }

    @Override
    public void setVolume(long uid, int volumeNum, String roomId) {
        Logger.i("VolcEngine setVolume with roomId uid = " + uid + " volumeNum = " + volumeNum + " -> RTCVideo.setRemoteAudioPlaybackVolume");
        if (mRTCVideo != null) {
            mRTCVideo.setRemoteAudioPlaybackVolume(roomId, String.valueOf(uid), volumeNum);
        }
    }

    @Override
    public BaseRTCChannel createChannel(String channelId) {
        Logger.i("VolcEngine createChannel channelId = " + channelId);
        if (mRTCVideo == null) {
            Logger.i("VolcEngine createChannel mRTCVideo is null");
            return null;
        }
        RTCRoom rtcRoom = mRTCVideo.createRTCRoom(channelId);
        if(rtcRoom == null){
            Logger.i("VolcEngine createChannel fail, rtcRoom is null");
            return null;
        }
        VolcChannel volcChannel = new VolcChannel();
        volcChannel.setEngine(mRTCVideo,this);
        volcChannel.setRTCRoom(rtcRoom, channelId);
        volcChannel.setIsConnected(mIsConnected);
        mVolcChannelMap.put(channelId, volcChannel);
        Logger.i("VolcEngine createChannel channelId = " + channelId + " -> mRTCVideo.createRTCRoom");
        return volcChannel;
    }

    @Override
    public int setRole(RTCEngine.RTCRole role) {
        if (role == null) {
            Logger.i("VolcEngine setRole role is null ");
            return -1;
        }
        // -10 means no room exists yet. In that case nothing is changed, but the role is still
        // logged.
        int ret = -10;
        if (mRTCRoom != null) {
            ret = 0;
            if (role == RTCEngine.RTCRole.RTCRoleBroadcaster) {
                mRTCRoom.setUserVisibility(true);
                if (mLogReport != null) {
                    mLogReport.setRole(1);
                }
            } else if (role == RTCEngine.RTCRole.RTCRoleAudience) {
                // Going to audience reports both streams as unpublished before the user is hidden.
                reportVideoPublished(false);
                reportAudioPublished(false);
                mRTCRoom.setUserVisibility(false);
                if (mLogReport != null) {
                    mLogReport.setRole(2);
                }
            }
        }

        Logger.i("VolcEngine setRole role = " + role + " -> RTCRoom.setUserVisibility");
        return ret;
    }

    @Override
    public int setPreviewResolution(int width, int height) {
        if(mRTCVideo == null){
            return -1;
        }
        // Capture size changes keep the frame rate stored in mFps.
        VideoCaptureConfig captureConfig = new VideoCaptureConfig(width, height, mFps);
        int ret = mRTCVideo.setVideoCaptureConfig(captureConfig);
        Logger.i("VolcEngine setPreviewResolution width = " + width + ", height:" + height + " -> RTCVideo.setVideoCaptureConfig  ret:" + ret);
        return ret;
    }

    @Override
    public int setCameraPosition(int nType) {

        if(mRTCVideo != null){

            if (nType == 0) { // 前置镜头
                mUseFontCamera = true;
            } else if (nType == 1) { // 后置镜头
                mUseFontCamera = false;
            }
            mRTCVideo.switchCamera(mUseFontCamera ? CameraId.CAMERA_ID_FRONT : CameraId.CAMERA_ID_BACK);
            Logger.i("VolcEngine setCameraPosition " + " mUseFontCamera:" + mUseFontCamera + ", -> RTCVideo.switchCamera");
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int nType) {
        if (mRTCVideo == null) {
            return -1;
        }
        // Always succeeds once an engine exists; nType is not used.
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        // These only record the default. Nothing here applies it to streams already subscribed.
        mDefaultMuteAllAudioStream = muted;
        Logger.i("VolcEngine setDefaultMuteAllRemoteAudioStreams " + " muted:" + mDefaultMuteAllAudioStream);
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        mDefaultMuteAllVideoStream = muted;
        Logger.i("VolcEngine setDefaultMuteAllRemoteVideoStreams " + " muted:" + mDefaultMuteAllVideoStream);
        return 0;
    }

    @Override
    public int takeLocalViewSnapshot() {
        // The task id returned by the engine is stored so snapshot results can be matched to this
        // request. It is truncated to int for the caller.
        long result = mRTCVideo.takeLocalSnapshot(StreamIndex.STREAM_INDEX_MAIN, mSnapshotResultCallback);
        Logger.i("VolcEngine takeLocalViewSnapshot " + " result:" + result);
        mSetSnapshotViewTasks.put(result, result);
        return (int)result;
    }

    @Override
    public void setContentInspectListener(RTCEngine.ContentInspectListener listener) {
        mContentInspectListener = listener;
    }

    @Override
    public int takePreEncodeSnapshot() {
        long result = mRTCVideo.takeLocalSnapshot(StreamIndex.STREAM_INDEX_MAIN, mSnapshotResultCallback);
        Logger.i("VolcEngine takePreEncodeSnapshot " + " result:" + result);
        return (int)result;
    }

    @Override
    public int takeRemoteViewSnapshot(long userId) {

        // Targets the room in mRoomid, the one set by switchRoomWithToken.
        RemoteStreamKey remoteStreamKey = new RemoteStreamKey(mRoomid, String.valueOf(userId),
                StreamIndex.STREAM_INDEX_MAIN);
        long result = mRTCVideo.takeRemoteSnapshot(remoteStreamKey, mSnapshotResultCallback);
        Logger.i("VolcEngine takeRemoteViewSnapshot " + " result:" + result + ", roomId:" + mRoomid + ", uid:" + userId);
        return (int)result;
    }

    @Override
    public int getCameraPosition() {

        int nType = 1;
        if (mUseFontCamera) {
            nType = 0;
        }
        return nType;
    }

    @Override
    public int switchRoomWithToken(String token) {
        // The current room is left before the token is parsed. If parsing fails, the method
        // returns -1 without rejoining.
        leaveRoom();
        try {
            Map<String, Claim> claims = new JWT(token).getClaims();
            // Missing claims keep the previous room id and token. attachToken takes precedence
            // over token.
            if(claims.get("roomStr")!= null){
                mRoomid = claims.get("roomStr").asString();
            }
            if (claims.get("attachToken") != null) {
                mToken = claims.get("attachToken").asString();
            } else if (claims.get("token") != null) {
                mToken = claims.get("token").asString();
            }
        }catch (Exception e){
            return -1;
        }
        joinRoom();
        // the token itself is not written to the log
        Logger.i("VolcEngine switchRoomWithToken " + " hasToken:" + (mToken != null) + ", mRoomid:" + mRoomid);
        return 0;
    }

    @Override
    public void setObserver(RTCEngine.RtcEngineEventObserver eventObserver) {
        super.setObserver(eventObserver);
        mObserver = eventObserver;
        Logger.i("VolcEngine setObserver");
    }

    /**
     * Returns -1 for ids that are not decimal longs, so -1 cannot be told apart from a real id of
     * -1.
     */
    private static long parseUserId(String id) {
        long ret = -1;
        try {
            ret = Long.parseLong(id);
        } catch (NumberFormatException e) {
            Logger.e("VolcEngine parse user id:" + id + " failed");
        }
        return ret;
    }


    /**
     * These static hooks forward render-delay timings to the log report and do nothing until
     * mLogReport is set.
     */
    protected static void renderDelayStart(long uid, long ts, String roomID) {
        if (mLogReport != null) {
            mLogReport.jitterRenderDelayStart(ts, uid, roomID);
        }
    }

    protected static void renderDelayEnd(long uid, long ts, String roomID, long delay) {
        if (mLogReport != null) {
            mLogReport.jitterRenderDelayEnd(ts, uid, roomID, delay);
        }
    }

    protected static void audioRenderDelayStart(long uid, long ts, String roomID) {
        if (mLogReport != null) {
            mLogReport.audioJitterRenderDelayStart(ts, uid, roomID);
        }
    }

    protected static void audioRenderDelayEnd(long uid, long ts, String roomID, long delay) {
        if (mLogReport != null) {
            mLogReport.audioJitterRenderDelayEnd(ts, uid, roomID, delay);
        }
    }

    @Override
    public int setAVSyncSource(long uid) {
        mRTCRoom.setMultiDeviceAVSync(String.valueOf(uid));
        return 0;
    }

}
