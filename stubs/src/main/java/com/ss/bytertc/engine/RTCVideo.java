// Stand-in for the VolcEngine RTC SDK engine (not served by any registry). It keeps the engine's settings, runs
// rooms through the in-process room service of RTCRoom and reports events on the main looper; it has no camera,
// microphone or network: pushed frames are processed and kept, captured media is only reported as started.
package com.ss.bytertc.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import com.ss.bytertc.base.utils.ContextManager;
import com.ss.bytertc.engine.audio.IMediaPlayer;
import com.ss.bytertc.engine.data.AudioFormat;
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod;
import com.ss.bytertc.engine.data.AudioProcessorMethod;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.LocalAudioStreamError;
import com.ss.bytertc.engine.data.LocalAudioStreamState;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.RTCLogConfig;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.SEICountPerFrame;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.live.ByteRTCStreamMixingEvent;
import com.ss.bytertc.engine.live.ByteRTCTranscoderErrorCode;
import com.ss.bytertc.engine.live.IMixedStreamObserver;
import com.ss.bytertc.engine.live.MixedStreamConfig;
import com.ss.bytertc.engine.live.MixedStreamType;
import com.ss.bytertc.engine.type.AnsMode;
import com.ss.bytertc.engine.type.AudioProfileType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.ConnectionState;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.NetworkDetectionStopReason;
import com.ss.bytertc.engine.type.VideoDeviceType;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.video.ISnapshotResultCallback;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoCaptureConfig;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * Holds one engine's settings in plain fields and maps, hands room work to RTCRoom, and queues
 * each handler event through emit and post. Those queued events are dropped once the engine is
 * destroyed or its handler is cleared. Pushed external frames run synchronously through the
 * registered processor and observer on the caller's thread. The last pushed video frame is kept so
 * that snapshots can draw it.
 */
public class RTCVideo {
    private static RTCVideo sDefault;
    private static RTCLogConfig sLogConfig;

    final String appId;
    private final JSONObject parameters;
    volatile IRTCVideoEventHandler handler;
    boolean destroyed;
    final List<RTCRoom> rooms = new ArrayList<>();
    private boolean connected;
    boolean videoCapturing;
    boolean audioCapturing;
    VideoSourceType videoSource = VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL;
    AudioSourceType audioSource = AudioSourceType.AUDIO_SOURCE_TYPE_INTERNAL;
    IAudioFrameObserver audioFrameObserver;
    final Map<AudioFrameCallbackMethod, AudioFormat> audioCallbacks = new EnumMap<>(AudioFrameCallbackMethod.class);
    IAudioFrameProcessor audioProcessor;
    final Map<AudioProcessorMethod, AudioFormat> audioProcessors = new EnumMap<>(AudioProcessorMethod.class);
    IVideoProcessor videoProcessor;
    VideoPreprocessorConfig videoProcessorConfig;
    IVideoSink localSink;
    final Map<RemoteStreamKey, IVideoSink> remoteSinks = new HashMap<>();
    VideoCanvas localCanvas;
    final Map<RemoteStreamKey, VideoCanvas> remoteCanvases = new HashMap<>();
    VideoEncoderConfig encoderConfig = new VideoEncoderConfig(640, 360, 15, -1, 0);
    VideoCaptureConfig captureConfig;
    AudioPropertiesConfig audioPropertiesConfig;
    AudioProfileType audioProfile = AudioProfileType.AUDIO_PROFILE_DEFAULT;
    AudioScenarioType audioScenario = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
    AnsMode ansMode = AnsMode.ANS_MODE_DISABLE;
    CameraId camera = CameraId.CAMERA_ID_FRONT;
    MirrorType mirrorType = MirrorType.MIRROR_TYPE_NONE;
    int captureVolume = 100;
    final Map<String, Integer> playbackVolumes = new HashMap<>();
    private final Map<Integer, StandInMediaPlayer> players = new HashMap<>();
    private final Set<String> cdnTasks = new HashSet<>();
    private boolean detectingNetwork;
    private long lastTaskId;
    VideoFrame lastVideoFrame;
    int sentVideoFrames;
    int sentAudioFrames;

    private RTCVideo(Context context, String appId, IRTCVideoEventHandler handler, JSONObject parameters) {
        this.appId = appId;
        this.handler = handler;
        this.parameters = parameters == null ? new JSONObject() : parameters;
        if (context != null) ContextManager.instance().setContext(context);
    }

    /**
     * The eglContext argument is ignored in this stub, whereas the SDK uses it for its OpenGL
     * video work.
     */
    public static synchronized RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler, Object eglContext, JSONObject parameters) {
        if (appId == null || appId.isEmpty()) return null;
        if (sDefault == null) sDefault = new RTCVideo(context, appId, handler, parameters);
        return sDefault;
    }

    public static RTCVideo createRTCVideoMulti(Context context, String appId, IRTCVideoEventHandler handler, Object eglContext, JSONObject parameters) {
        if (appId == null || appId.isEmpty()) return null;
        return new RTCVideo(context, appId, handler, parameters);
    }

    public static synchronized void destroyRTCVideo() {
        if (sDefault != null) sDefault.destroy();
        sDefault = null;
    }

    public static void destroyRTCVideoMulti(RTCVideo video) {
        if (video != null) video.destroy();
    }

    /**
     * This stub returns a fixed string, whereas the SDK reports the version of the library that is
     * actually loaded.
     */
    public static String getSDKVersion() {
        return "3.58.1.standin";
    }

    public static int setLogConfig(RTCLogConfig config) {
        if (config == null || config.logLevel == null) return -1;
        sLogConfig = config;
        return 0;
    }

    private void destroy() {
        for (RTCRoom room : new ArrayList<>(rooms)) room.destroy();
        for (StandInMediaPlayer player : players.values()) player.stop();
        destroyed = true;
        handler = null;
    }

    interface Event {
        void on(IRTCVideoEventHandler h);
    }

    /** Events reach the handler asynchronously, on the main looper, as the SDK's own thread would deliver them. */
    void emit(Event event) {
        post(() -> {
            IRTCVideoEventHandler h = handler;
            if (h != null && !destroyed) event.on(h);
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setRtcVideoEventHandler(IRTCVideoEventHandler handler) {
        this.handler = handler;
    }

    public String getRuntimeParameters(String key) {
        return parameters.optString(key, "");
    }

    public RTCRoom createRTCRoom(String roomId) {
        if (destroyed || roomId == null || roomId.isEmpty() || roomId.length() > 128) return null;
        for (RTCRoom room : rooms) {
            if (room.getRoomId().equals(roomId)) return null;
        }
        RTCRoom room = new RTCRoom(this, roomId);
        rooms.add(room);
        return room;
    }

    /** Called by a room when it has joined or left; the first join connects the engine. */
    void roomJoinStateChanged() {
        boolean anyJoined = false;
        for (RTCRoom room : rooms) anyJoined |= room.joined;
        if (anyJoined && !connected) {
            connected = true;
            emit(h -> h.onConnectionStateChanged(ConnectionState.CONNECTION_STATE_CONNECTING.value(), 0));
            emit(h -> h.onConnectionStateChanged(ConnectionState.CONNECTION_STATE_CONNECTED.value(), 0));
        } else if (!anyJoined && connected) {
            connected = false;
        }
    }

    public void startVideoCapture() {
        if (destroyed || videoCapturing) return;
        videoCapturing = true;
        emit(h -> h.onVideoDeviceStateChanged(camera.name(), VideoDeviceType.VIDEO_DEVICE_TYPE_CAPTURE_DEVICE, 1, 0));
        emit(h -> h.onLocalVideoStateChanged(StreamIndex.STREAM_INDEX_MAIN, LocalVideoStreamState.LOCAL_VIDEO_STREAM_STATE_RECORDING, LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_OK));
    }

    public void stopVideoCapture() {
        if (destroyed || !videoCapturing) return;
        videoCapturing = false;
        emit(h -> h.onVideoDeviceStateChanged(camera.name(), VideoDeviceType.VIDEO_DEVICE_TYPE_CAPTURE_DEVICE, 2, 0));
        emit(h -> h.onLocalVideoStateChanged(StreamIndex.STREAM_INDEX_MAIN, LocalVideoStreamState.LOCAL_VIDEO_STREAM_STATE_STOPPED, LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_OK));
    }

    public void startAudioCapture() {
        if (destroyed || audioCapturing) return;
        audioCapturing = true;
        emit(h -> h.onLocalAudioStateChanged(LocalAudioStreamState.LOCAL_AUDIO_STREAM_STATE_RECORDING, LocalAudioStreamError.LOCAL_AUDIO_STREAM_ERROR_OK));
    }

    public void stopAudioCapture() {
        if (destroyed || !audioCapturing) return;
        audioCapturing = false;
        emit(h -> h.onLocalAudioStateChanged(LocalAudioStreamState.LOCAL_AUDIO_STREAM_STATE_STOPPED, LocalAudioStreamError.LOCAL_AUDIO_STREAM_ERROR_OK));
    }

    public int stopAudioRecording() {
        return destroyed ? -1 : 0;
    }

    public void setVideoSourceType(StreamIndex index, VideoSourceType type) {
        if (index == StreamIndex.STREAM_INDEX_MAIN && type != null) videoSource = type;
    }

    public int setAudioSourceType(AudioSourceType type) {
        if (type == null) return -1;
        audioSource = type;
        return 0;
    }

    /** External frames go through the registered local processor; the last one is kept for snapshots. */
    public int pushExternalVideoFrame(VideoFrame frame) {
        if (destroyed || frame == null || videoSource != VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL) return -1;
        IVideoProcessor processor = videoProcessor;
        if (processor != null) {
            VideoFrame processed = processor.processVideoFrame(frame);
            if (processed != null) frame = processed;
        }
        lastVideoFrame = frame;
        sentVideoFrames++;
        return 0;
    }

    /** External PCM goes through the record processor, then to the record observer when that callback is on. */
    public int pushExternalAudioFrame(AudioFrame frame) {
        if (destroyed || frame == null || frame.buffer == null || audioSource != AudioSourceType.AUDIO_SOURCE_TYPE_EXTERNAL) return -1;
        if (audioProcessor != null && audioProcessors.containsKey(AudioProcessorMethod.AUDIO_FRAME_PROCESSOR_RECORD)) {
            audioProcessor.onProcessRecordAudioFrame(frame);
        }
        if (audioFrameObserver != null && audioCallbacks.containsKey(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD)) {
            audioFrameObserver.onRecordAudioFrame(frame);
        }
        sentAudioFrames++;
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        audioFrameObserver = observer;
        return 0;
    }

    public int enableAudioFrameCallback(AudioFrameCallbackMethod method, AudioFormat format) {
        if (method == null || format == null) return -1;
        audioCallbacks.put(method, format);
        return 0;
    }

    public int disableAudioFrameCallback(AudioFrameCallbackMethod method) {
        return audioCallbacks.remove(method) != null ? 0 : -1;
    }

    public int registerAudioProcessor(IAudioFrameProcessor processor) {
        audioProcessor = processor;
        return 0;
    }

    public int enableAudioProcessor(AudioProcessorMethod method, AudioFormat format) {
        if (method == null || format == null) return -1;
        audioProcessors.put(method, format);
        return 0;
    }

    public int registerLocalVideoProcessor(IVideoProcessor processor, VideoPreprocessorConfig config) {
        videoProcessor = processor;
        videoProcessorConfig = config;
        return 0;
    }

    public void setLocalVideoSink(StreamIndex index, IVideoSink sink, int requiredFormat) {
        // The stream index and requiredFormat are ignored in this stub, whereas the SDK hands the
        // sink the chosen stream's frames in the requested format.
        localSink = sink;
    }

    public void setRemoteVideoSink(RemoteStreamKey key, IVideoSink sink, int requiredFormat) {
        // requiredFormat is ignored in this stub, whereas the SDK delivers the remote frames in
        // that format.
        if (sink == null) remoteSinks.remove(key);
        else remoteSinks.put(key, sink);
    }

    public int setLocalVideoCanvas(StreamIndex index, VideoCanvas canvas) {
        if (canvas == null) return -1;
        localCanvas = canvas.renderView == null ? null : canvas;
        return 0;
    }

    public int updateLocalVideoCanvas(StreamIndex index, int renderMode, int backgroundColor) {
        if (localCanvas == null) return -1;
        localCanvas.renderMode = renderMode;
        localCanvas.background_color = backgroundColor;
        return 0;
    }

    public int setRemoteVideoCanvas(RemoteStreamKey key, VideoCanvas canvas) {
        if (key == null) return -1;
        if (canvas == null || canvas.renderView == null) remoteCanvases.remove(key);
        else remoteCanvases.put(key, canvas);
        return 0;
    }

    public int updateRemoteStreamVideoCanvas(RemoteStreamKey key, int renderMode, int backgroundColor) {
        VideoCanvas canvas = remoteCanvases.get(key);
        if (canvas == null) return -1;
        canvas.renderMode = renderMode;
        canvas.background_color = backgroundColor;
        return 0;
    }

    public int setVideoEncoderConfig(VideoEncoderConfig config) {
        if (config == null || config.width < 0 || config.height < 0) return -1;
        encoderConfig = config;
        return 0;
    }

    public int setVideoCaptureConfig(VideoCaptureConfig config) {
        if (config == null) return -1;
        captureConfig = config;
        return 0;
    }

    public int setLocalVideoMirrorType(MirrorType type) {
        if (type == null) return -1;
        mirrorType = type;
        return 0;
    }

    public int switchCamera(CameraId cameraId) {
        if (cameraId == null || videoSource != VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL) return -1;
        camera = cameraId;
        return 0;
    }

    public void setAudioProfile(AudioProfileType profile) {
        if (profile != null) audioProfile = profile;
    }

    public void setAudioScenario(AudioScenarioType scenario) {
        if (scenario != null) audioScenario = scenario;
    }

    public int setAnsMode(AnsMode mode) {
        if (mode == null) return -1;
        ansMode = mode;
        return 0;
    }

    public int setCaptureVolume(StreamIndex index, int volume) {
        // The stream index is ignored here, so one volume covers every captured stream, whereas
        // the SDK keeps a separate volume for each stream.
        if (volume < 0 || volume > 400) return -1;
        captureVolume = volume;
        return 0;
    }

    public int setRemoteAudioPlaybackVolume(String roomId, String uid, int volume) {
        if (volume < 0 || volume > 400) return -1;
        playbackVolumes.put(roomId + "/" + uid, volume);
        return 0;
    }

    public void enableAudioPropertiesReport(AudioPropertiesConfig config) {
        audioPropertiesConfig = config;
    }

    public int startNetworkDetection(boolean isTestUplink, int expectedUplinkBitrate, boolean isTestDownlink, int expectedDownlinkBitrate) {
        if (destroyed || detectingNetwork || (!isTestUplink && !isTestDownlink)) return -1;
        // No probe runs in this stub and no measurement is ever reported; the only callback is the
        // stop notice. The SDK reports uplink and downlink results while detection runs.
        detectingNetwork = true;
        return 0;
    }

    public void stopNetworkDetection() {
        if (!detectingNetwork) return;
        detectingNetwork = false;
        emit(h -> h.onNetworkDetectionStopped(NetworkDetectionStopReason.USER));
    }

    /** SEI rides on the published video: members of every room where this engine publishes video receive it. */
    public int sendSEIMessage(StreamIndex index, byte[] message, int repeatCount, SEICountPerFrame mode) {
        // repeatCount and mode are ignored here: each other member receives the message once,
        // right away. The SDK instead attaches it to the given number of outgoing video frames.
        if (destroyed || message == null || message.length == 0 || message.length > 4096 || repeatCount < 0 || repeatCount > 30) return -1;
        for (RTCRoom room : rooms) {
            if (!room.joined || !room.publishedVideo) continue;
            RemoteStreamKey key = new RemoteStreamKey(room.getRoomId(), room.uid(), index);
            for (RTCRoom member : room.others()) {
                byte[] copy = message.clone();
                member.engine.emit(h -> h.onSEIMessageReceived(key, ByteBuffer.wrap(copy)));
            }
        }
        return 0;
    }

    public long takeLocalSnapshot(StreamIndex index, ISnapshotResultCallback callback) {
        // This stub has no camera, so the picture is the last frame accepted by
        // pushExternalVideoFrame, or null with result -1 when there is none. The index is ignored.
        // The SDK instead snaps the stream it is capturing.
        long taskId = ++lastTaskId;
        VideoFrame frame = lastVideoFrame;
        post(() -> {
            Bitmap bitmap = Snapshots.toBitmap(frame);
            callback.onTakeLocalSnapshotResult(taskId, index, bitmap, bitmap == null ? -1 : 0);
        });
        return taskId;
    }

    /** The remote picture is the last frame the remote user's engine sent, if it still publishes video. */
    public long takeRemoteSnapshot(RemoteStreamKey key, ISnapshotResultCallback callback) {
        long taskId = ++lastTaskId;
        RTCRoom member = RTCRoom.member(key.getRoomId(), key.getUserId());
        VideoFrame frame = member != null && member.publishedVideo ? member.engine.lastVideoFrame : null;
        post(() -> {
            Bitmap bitmap = Snapshots.toBitmap(frame);
            callback.onTakeRemoteSnapshotResult(taskId, key, bitmap, bitmap == null ? -1 : 0);
        });
        return taskId;
    }

    public int startPushMixedStreamToCDN(String taskId, MixedStreamConfig config, IMixedStreamObserver observer) {
        if (destroyed || taskId == null || observer == null) return -1;
        // Nothing is mixed or pushed here: only the URL prefix and the ids are checked and the
        // start events are reported. The SDK mixes the room's streams on its server and pushes the
        // result to that address.
        boolean valid = config != null && config.getPushURL() != null && config.getPushURL().startsWith("rtmp://")
                && config.getRoomID() != null && config.getUserID() != null;
        post(() -> {
            observer.onMixingEvent(ByteRTCStreamMixingEvent.STREAM_MIXING_START, taskId, ByteRTCTranscoderErrorCode.TRANSCODER_ERROR_OK, MixedStreamType.MIXED_STREAM_TYPE_BY_SERVER);
            if (valid) {
                observer.onMixingEvent(ByteRTCStreamMixingEvent.STREAM_MIXING_START_SUCCESS, taskId, ByteRTCTranscoderErrorCode.TRANSCODER_ERROR_OK, MixedStreamType.MIXED_STREAM_TYPE_BY_SERVER);
            } else {
                observer.onMixingEvent(ByteRTCStreamMixingEvent.STREAM_MIXING_START_FAILED, taskId, ByteRTCTranscoderErrorCode.TRANSCODER_ERROR_INVALID_PARAM, MixedStreamType.MIXED_STREAM_TYPE_BY_SERVER);
            }
        });
        if (valid) cdnTasks.add(taskId);
        return 0;
    }

    public int stopPushStreamToCDN(String taskId) {
        return cdnTasks.remove(taskId) ? 0 : -1;
    }

    public IMediaPlayer getMediaPlayer(int playerId) {
        if (destroyed || playerId < 0 || playerId > 3) return null;
        StandInMediaPlayer player = players.get(playerId);
        if (player == null) {
            player = new StandInMediaPlayer(this, playerId);
            players.put(playerId, player);
        }
        return player;
    }

    /** Turns the kept I420, NV21 or RGBA frame into a picture. */
    static final class Snapshots {
        static Bitmap toBitmap(VideoFrame frame) {
            if (frame == null) return null;
            int w = frame.getWidth(), h = frame.getHeight();
            int[] argb = new int[w * h];
            VideoPixelFormat format = frame.getPixelFormat();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (format == VideoPixelFormat.RGBA) {
                        ByteBuffer p = frame.getPlaneData(0);
                        int o = y * frame.getPlaneStride(0) + x * 4;
                        argb[y * w + x] = 0xff000000 | (p.get(o) & 0xff) << 16 | (p.get(o + 1) & 0xff) << 8 | (p.get(o + 2) & 0xff);
                        continue;
                    }
                    int lum = frame.getPlaneData(0).get(y * frame.getPlaneStride(0) + x) & 0xff;
                    int u, v;
                    if (format == VideoPixelFormat.NV21) {
                        int o = (y / 2) * frame.getPlaneStride(1) + (x / 2) * 2;
                        v = frame.getPlaneData(1).get(o) & 0xff;
                        u = frame.getPlaneData(1).get(o + 1) & 0xff;
                    } else {
                        u = frame.getPlaneData(1).get((y / 2) * frame.getPlaneStride(1) + x / 2) & 0xff;
                        v = frame.getPlaneData(2).get((y / 2) * frame.getPlaneStride(2) + x / 2) & 0xff;
                    }
                    int r = clamp(lum + 1.402 * (v - 128)), g = clamp(lum - 0.344 * (u - 128) - 0.714 * (v - 128)), b = clamp(lum + 1.772 * (u - 128));
                    argb[y * w + x] = 0xff000000 | r << 16 | g << 8 | b;
                }
            }
            return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        }

        private static int clamp(double value) {
            return (int) Math.max(0, Math.min(255, value));
        }
    }
}
