package com.midatec.omni;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import com.midatec.omni.log.LogReport;
import com.midatec.omni.logger.Logger;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.type.AudioProfileType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;

import io.agora.rtc.Constants;
import java.nio.ByteBuffer;
import java.util.Map;

public class VolcEngine extends BaseRtcEngine {

    private static volatile RTCVideo mRTCVideo;
    private static volatile RTCRoom  mRTCRoom;

    private static LogReport mLogReport;

    private Context mContext;
    private static long mUserid;
    private static String mRoomid;
    private static long mScreenStreamUid;
    private View mLocalRenderView;
    static Map<Long, Integer> mRemoteRenderModeMap;
    private static Map<Long, View> mRemoteViewMap;
    int mLocalRenderMode;
    private boolean mPublishAudio;
    private boolean mPublishVideo;
    private int mFps;
    private boolean mUseFontCamera;
    private boolean mLocalMirror;
    private volatile boolean mOpenCameraSync;
    private volatile boolean mCameraOpened;
    private boolean mEnableExternalVideo;

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        // Pausing affects only streams that are already subscribed. Muting does not stop new
        // subscriptions.
        if (mRTCRoom != null) {
            if (mute)
                mRTCRoom.pauseAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
            else
                mRTCRoom.resumeAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
        }

        if (mLogReport != null) {
            if (mute) {
                // The event code pairs are fixed values that the log consumer expects: "2" for
                // pausing and "4" for resuming all remote audio.
                mLogReport.addImportantEvents("3", "2", null, -1L);
            } else {
                mLogReport.addImportantEvents("3", "4", null, -1L);
            }
        }
        Logger.i("VolcEngine muteAllRemoteAudio mute = " + mute);
    }

    @Override
    public int setActivityState(int state) {
        super.setActivityState(state);
        int ret = 0;
        // -2 means no engine exists, and in that case the state is not reported to the log. The
        // base class is notified either way.
        if (mRTCVideo == null) {
            ret = -2;
        } else {
            if (mLogReport != null) {
                mLogReport.appStateChanged(state);
            }
        }
        return ret;
    }

    @Override
    public int setupLocalVideo(View renderView) {
        int ret = -1;
        if (mRTCVideo != null) {
            VideoCanvas videoCanvas;
            // Only TextureView and SurfaceView can back a canvas. Any other view type returns -1
            // and leaves the previously stored local view unchanged.
            if (renderView instanceof TextureView) {
                videoCanvas = new VideoCanvas((TextureView)renderView, mLocalRenderMode);
            } else if (renderView instanceof SurfaceView) {
                videoCanvas = new VideoCanvas((SurfaceView)renderView, mLocalRenderMode);
            } else {
                Logger.e("VolcEngine setupLocalVideo local view is not SurfaceView!");
                return ret;
            }
            // The view is kept so that startPreview can rebuild the local canvas after stopPreview
            // has cleared it.
            mLocalRenderView = renderView;
            ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
            Logger.i("VolcEngine setupLocalVideo with view: " + renderView + ", uid: " + mUserid + ", ret = " + ret);
        }
        return ret;
    }

    @Override
    public int setupLocalVideo(TextureView renderView) {
        int ret = -1;
        if (mRTCVideo != null) {
            VideoCanvas videoCanvas = new VideoCanvas(renderView, mLocalRenderMode);
            mLocalRenderView = renderView;
            ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
            Logger.i("VolcEngine setupLocalVideo with TextureView: " + renderView + ", uid: " + mUserid + ", ret = " + ret);
        }
        return ret;
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode) {
        int targetMode;
        if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden) {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        } else if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) {
            targetMode = Constants.RENDER_MODE_FIT;
        } else {
            // Any mode other than hidden or fit falls back to hidden.
            targetMode = Constants.RENDER_MODE_HIDDEN;
        }
        if (mRTCVideo != null) {
            // The canvas is updated in place. mLocalRenderMode is then saved so that a later
            // setupLocalVideo or startPreview builds its canvas with the same mode.
            mRTCVideo.updateLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, targetMode, 0);
        }
        Logger.i("VolcEngine setLocalRenderMode "
                + " mode:" + mode.getValue()
                + " -> RTCVideo.updateLocalVideoCanvas with targetMode:" + targetMode);
        mLocalRenderMode = targetMode;
    }

    @Override
    public void setupRemoteVideo(View view, long uid) {
        Logger.i("VolcEngine setupRemoteVideo"
                + " uid = " + uid
                + " -> RTCVideo.setRemoteVideoCanvas");
        if (mRTCVideo != null) {
            VideoCanvas canvas = new VideoCanvas();
            // A render mode saved earlier by setRemoteRenderMode for this uid is reused. Otherwise
            // the canvas defaults to hidden (crop to fill). This map must be non-null before any
            // remote view is set up.
            if (mRemoteRenderModeMap.containsKey(uid)) {
                canvas.renderMode = mRemoteRenderModeMap.get(uid);
            } else {
                canvas.renderMode = Constants.RENDER_MODE_HIDDEN;
            }
            canvas.renderView = view;
            // Only the uid recorded as the screen-share stream is bound to the screen index. Every
            // other uid gets the main camera index.
            StreamIndex index = uid == mScreenStreamUid ? StreamIndex.STREAM_INDEX_SCREEN : StreamIndex.STREAM_INDEX_MAIN;
            // The key uses the current room id. The overload that takes a channelId is the one for
            // binding a view in another room.
            RemoteStreamKey key = new RemoteStreamKey(mRoomid, String.valueOf(uid), index);
            mRTCVideo.setRemoteVideoCanvas(key, canvas);
            // The view is remembered per uid only after the engine accepts the canvas. With no
            // engine, nothing is recorded.
            mRemoteViewMap.put(uid, view);
        }
    }

    @Override
    public void setupRemoteVideo(View view, long uid, String channelId) {
        Logger.i("VolcEngine setupRemoteVideo with channelId"
                + " uid = " + uid
                + ", channelId:" + channelId
                + " -> RTCVideo.setRemoteVideoCanvas");
        if (mRTCVideo != null) {
            VideoCanvas canvas = new VideoCanvas();
            if (mRemoteRenderModeMap.containsKey(uid)) {
                canvas.renderMode = mRemoteRenderModeMap.get(uid);
            } else {
                canvas.renderMode = Constants.RENDER_MODE_HIDDEN;
            }
            canvas.renderView = view;
            StreamIndex index = uid == mScreenStreamUid ? StreamIndex.STREAM_INDEX_SCREEN : StreamIndex.STREAM_INDEX_MAIN;
            RemoteStreamKey key = new RemoteStreamKey(channelId, String.valueOf(uid), index);
            mRTCVideo.setRemoteVideoCanvas(key, canvas);
            mRemoteViewMap.put(uid, view);
        }
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
        int targetMode;
        if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden) {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        } else if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) {
            targetMode = Constants.RENDER_MODE_FIT;
        } else {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        }
        if (mRTCVideo != null) {
            // Mode updates always target the main stream in the current room, so a screen-share or
            // other-channel canvas is not updated here. The mode is still stored in the map and is
            // applied the next time a view is set up for this uid.
            RemoteStreamKey key = new RemoteStreamKey(mRoomid, String.valueOf(uid), StreamIndex.STREAM_INDEX_MAIN);
            mRTCVideo.updateRemoteStreamVideoCanvas(key, targetMode, 0);
        }
        mRemoteRenderModeMap.put(uid, targetMode);
        Logger.i("VolcEngine setRemoteRenderMode "
                + " mode:" + mode.getValue()
                + ", " + "uid:" + uid
                + " -> RTCVideo.updateRemoteStreamVideoCanvas targetMode:" + targetMode);
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode, int mirrorMode) {
        int targetMode;
        if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeHidden) {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        } else if (mode == RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit) {
            targetMode = Constants.RENDER_MODE_FIT;
        } else {
            targetMode = Constants.RENDER_MODE_HIDDEN;
        }
        if (mRTCVideo != null) {
            // mirrorMode is accepted but not applied. This overload behaves the same as the
            // two-argument one.
            RemoteStreamKey key = new RemoteStreamKey(mRoomid, String.valueOf(uid), StreamIndex.STREAM_INDEX_MAIN);
            mRTCVideo.updateRemoteStreamVideoCanvas(key, targetMode, 0);
        }
        // The mode is stored even when there is no engine, so a later setupRemoteVideo picks it
        // up.
        mRemoteRenderModeMap.put(uid, targetMode);
        Logger.i("VolcEngine setRemoteRenderMode "
                + " mode:" + mode.getValue()
                + ", " + "uid:" + uid
                + " -> RTCVideo.updateRemoteStreamVideoCanvas targetMode:" + targetMode);
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        Logger.i("VolcEngine setAudioProfile profile = " + profile + " scenario = " + scenario);

        AudioProfileType audioProfileType = AudioProfileType.AUDIO_PROFILE_DEFAULT;
        // Profiles are matched by the ordinal of the other SDK's enum, so reordering that enum
        // changes this mapping. Unmatched values keep the default profile.
        if (profile == Constants.AudioProfile.SPEECH_STANDARD.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_STANDARD;
        } else if (profile == Constants.AudioProfile.MUSIC_STANDARD.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_HD_MONO;
        } else if (profile == Constants.AudioProfile.MUSIC_STANDARD_STEREO.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_STANDARD_STEREO;
        } else if (profile == Constants.AudioProfile.MUSIC_HIGH_QUALITY_STEREO.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_HD;
        } else if (profile == Constants.AudioProfile.MUSIC_HIGH_QUALITY.ordinal()) {
            audioProfileType = AudioProfileType.AUDIO_PROFILE_HD_MONO;
        }
        if (mRTCVideo != null) {
            mRTCVideo.setAudioProfile(audioProfileType);
        }

        AudioScenarioType audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        // Only the chat-room entertainment and game-streaming scenarios differ. Every other
        // scenario, including unmatched values, uses the music scenario.
        if (scenario == Constants.AudioScenario.CHATROOM_ENTERTAINMENT.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_COMMUNICATION;
        } else if (scenario == Constants.AudioScenario.EDUCATION.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.GAME_STREAMING.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_GAME_STREAMING;
        } else if (scenario == Constants.AudioScenario.SHOWROOM.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.CHATROOM_GAMING.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.IOT.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        } else if (scenario == Constants.AudioScenario.MEETING.ordinal()) {
            audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
        }
        if (mRTCVideo != null) {
            mRTCVideo.setAudioScenario(audioScenarioType);
        }
        // Always returns 0, even when there is no engine to apply the settings to.
        return 0;
    }

    @Override
    public View createRendererView() {
        Logger.i("VolcEngine createRendererView");
        SurfaceView surfaceView = new SurfaceView(mContext);
        // The view draws above a regular surface but below the window, so it can overlay another
        // video surface.
        surfaceView.setZOrderMediaOverlay(true);
        return surfaceView;
    }

    @Override
    public void startPreview() {
        if (mRTCVideo != null) {
            // With no stored view, preview still starts capture, just without binding a canvas.
            if (mLocalRenderView == null) {
                Logger.i("VolcEngine startPreview  mLocalRenderView is null");
            } else {
                VideoCanvas videoCanvas = null;
                if (mLocalRenderView instanceof TextureView) {
                    videoCanvas = new VideoCanvas((TextureView)mLocalRenderView, mLocalRenderMode);
                } else if (mLocalRenderView instanceof SurfaceView) {
                    videoCanvas = new VideoCanvas((SurfaceView)mLocalRenderView, mLocalRenderMode);
                } else {
                    Logger.e("VolcEngine startPreview is not SurfaceView!");
                }
                // If the stored view is neither type, videoCanvas is null here and is still passed
                // to the engine.
                final int ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, videoCanvas);
                Logger.i("VolcEngine startPreview setLocalVideoCanvas" + " renderView: " + mLocalRenderView + ", uid: " + mUserid + ", ret = " + ret + " -> RTCVideo.setLocalVideoCanvas");
            }

            startVideoCapture();
        }
    }

    @Override
    public void stopPreview() {
        if (mRTCVideo != null) {
            // An empty canvas unbinds the local view. The stored view itself is kept for the next
            // startPreview.
            int ret = mRTCVideo.setLocalVideoCanvas(StreamIndex.STREAM_INDEX_MAIN, new VideoCanvas());
            Logger.i("VolcEngine stopPreview " + ", uid: " + mUserid + ", ret = " + ret + " -> RTCVideo.setLocalVideoCanvas");

            stopVideoCapture();
        }
    }

    @Override
    public void switchCamera() {
        if (mRTCVideo != null) {
            // The flag is toggled before the call, so the flag and the active camera can diverge
            // if the switch fails. It does not change when there is no engine.
            mUseFontCamera = !mUseFontCamera;
            CameraId cameraId = mUseFontCamera ? CameraId.CAMERA_ID_FRONT : CameraId.CAMERA_ID_BACK;
            mRTCVideo.switchCamera(cameraId);
            Logger.i("VolcEngine switchCamera "
                    + " mUseFontCamera:" + mUseFontCamera
                    + " -> RTCVideo.switchCamera");
        }
    }

    @Override
    public void setMirror(boolean isMirror) {
        if (mRTCVideo != null) {
            // The mirror choice is stored only when an engine exists. When enabled, it applies to
            // both the local render and the encoded stream.
            mLocalMirror = isMirror;
            mRTCVideo.setLocalVideoMirrorType(isMirror ? MirrorType.MIRROR_TYPE_RENDER_AND_ENCODER : MirrorType.MIRROR_TYPE_NONE);
        }
        Logger.i("VolcEngine setMirror "
                + " isMirror:" + isMirror
                + " -> RTCVideo.setLocalVideoMirrorType");
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate videoBitrate, RTCEngine.RTC_ORIENTATION_MODE orientationMode) {
        if (mRTCVideo != null) {
            VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig();
            videoEncoderConfig.width = width;
            videoEncoderConfig.height = height;
            // Uses the frame rate saved by the other overload, or 0 if it has never been set. The
            // orientation mode is ignored.
            videoEncoderConfig.frameRate = mFps;
            // The bitrate enum's value is used as the maximum bitrate.
            videoEncoderConfig.maxBitrate = videoBitrate.getValue();
            mRTCVideo.setVideoEncoderConfig(videoEncoderConfig);
        }
        Logger.i("VolcEngine setVideoEncoderConfiguration"
                + " width = %d height = %d bitrate = %d  "
                + " -> RTCVideo.setVideoEncoderConfig, RTCVideo.setVideoOrientation",
                width, height, videoBitrate);
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int maxBitrate, RTCEngine.RTC_ORIENTATION_MODE orientationMode) {
        if (mRTCVideo != null) {
            VideoEncoderConfig videoEncoderConfig = new VideoEncoderConfig();
            videoEncoderConfig.width = width;
            videoEncoderConfig.height = height;
            videoEncoderConfig.frameRate = frameRate;
            videoEncoderConfig.maxBitrate = maxBitrate;
            mRTCVideo.setVideoEncoderConfig(videoEncoderConfig);

            // The frame rate is saved only after it has been applied, so the bitrate-enum overload
            // reuses it.
            mFps = frameRate;
        }
        Logger.i("VolcEngine setVideoEncoderConfiguration"
                + " width = %d height = %d bitrate = %d fps=%d"
                + " -> RTCVideo.setVideoEncoderConfig, RTCVideo.setVideoOrientation",
                width, height, maxBitrate, frameRate);
    }

    @Override
    public void muteVideo(boolean muting) {
        // The publish intent is recorded even without a room.
        mPublishVideo = !muting;
        if (mRTCRoom != null) {
            if (muting)
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
            else
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
        }
        Logger.i("VolcEngine muteVideo muting = " + muting + (muting ? " -> RTCRoom.unpublishStream" : " -> RTCRoom.publishStream"));
    }

    @Override
    public void muteAudio(boolean muting) {
        // The publish intent is recorded even without a room.
        mPublishAudio = !muting;
        if (mRTCRoom != null) {
            if (muting)
                mRTCRoom.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
            else
                mRTCRoom.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
        }
        Logger.i("VolcEngine muteAudio muting = " + muting + (muting ? " -> RTCRoom.unpublishStream " : " -> RTCRoom.publishStream"));
    }

    @Override
    public void enableExternalVideo(boolean enable) {
        mEnableExternalVideo = enable;
        if (mRTCVideo != null) {
            Logger.i("VolcEngine enableExternalVideo mSyncOpenCamera = " + mOpenCameraSync + " mCameraOpened = " + mCameraOpened);
            // an already opened internal capture is stopped before switching to external frames
            if (mOpenCameraSync && mEnableExternalVideo && mCameraOpened) {
                stopVideoCapture();
            }

            // The source type is always switched, whether or not capture was stopped first.
            mRTCVideo.setVideoSourceType(StreamIndex.STREAM_INDEX_MAIN,
                    enable ? VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL : VideoSourceType.VIDEO_SOURCE_TYPE_INTERNAL);
        }
        Logger.i("VolcEngine enableExternalVideo enable = " + enable + " -> mRTCVideo.setVideoSourceType");
    }

    /**
     * Converts NV21 (full Y plane, then interleaved V/U pairs) into I420 (Y plane, then a U plane,
     * then a V plane). The output has the same length as the input. For 4x2: total = 8, so Y takes
     * bytes 0..7, U takes 8..9 and V takes 10..11.
     */
    private static byte[] nv21ToI420(byte[] data, int width, int height) {
        byte[] ret = new byte[data.length];
        int total = width * height;

        // Each wrap is a window over the same output array, so the three puts fill disjoint
        // regions of ret. The positions start at offsets total and total + total/4, and each limit
        // allows at most total/4 bytes.
        ByteBuffer bufferY = ByteBuffer.wrap(ret, 0, total);
        ByteBuffer bufferU = ByteBuffer.wrap(ret, total, total / 4);
        ByteBuffer bufferV = ByteBuffer.wrap(ret, total + total / 4, total / 4);

        bufferY.put(data, 0, total);
        // NV21 chroma is interleaved V then U
        for (int i = total; i < data.length; i += 2) {
            bufferV.put(data[i]);
            bufferU.put(data[i + 1]);
        }

        return ret;
    }

}
