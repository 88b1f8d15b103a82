package com.midatec.omni;

import android.content.Context;
import android.content.SharedPreferences;
import com.midatec.omni.logger.Logger;
import com.ss.bytertc.engine.IAudioFrameObserver;
import com.ss.bytertc.engine.IAudioFrameProcessor;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioFormat;
import com.ss.bytertc.engine.data.AudioFrameCallbackMethod;
import com.ss.bytertc.engine.data.AudioProcessorMethod;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.LocalLogLevel;
import com.ss.bytertc.engine.data.RTCLogConfig;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.video.IVideoProcessor;
import com.ss.bytertc.engine.video.VideoPreprocessorConfig;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class VolcEngine extends BaseRtcEngine {
    /**
     * This field is static, so all instances share one engine. It is volatile so other threads see
     * a newly assigned engine.
     */
    private static volatile RTCVideo mRTCVideo;
    private static String mAppId;
    private static String mRoomid;
    private static String mToken;

    private AudioFormat mAudioFormat;
    private AudioFormat mPlaybackFormat;
    private boolean ismEnableDumpAudio;
    private boolean mEnableDumpVideo;
    private RTCEngine.IRTCMediaVideoProcess mediaVideoProcessListener;
    private RTCEngine.IRTCMediaAudioProcess mediaAudioProcessListener;
    private RTCEngine.IRTCAudioObserver mMediaAudioObserver;
    private volatile boolean mOpenCameraSync;
    private final Object mCameraOpenLock;
    private final Object mCameraCloseLock;
    IVideoProcessor mVideoProcessor;
    final IAudioFrameProcessor iAudioFrameProcessor;
    final IAudioFrameObserver iAudioFrameObserver;

    private void awaitCameraOpen() {
        synchronized (mCameraOpenLock) {
            final long start = System.currentTimeMillis();
            try {
                // Waits at most 1000 ms. A signal sent before the wait starts is lost, and the
                // caller then sits out the full second. An interrupt or spurious wakeup also ends
                // the wait early, and there is no loop to re-check.
                mCameraOpenLock.wait(1000);
            } catch (InterruptedException e) {
                Logger.i("VolcEngine awaitCameraOpen await corrupt " + e.toString());
            }
            final long cost = System.currentTimeMillis() - start;
            Logger.i("VolcEngine awaitCameraOpen await cost " + cost);
        }
    }

    private void signalCameraOpen() {
        synchronized (mCameraOpenLock) {
            // notify() wakes only one waiting thread. Any other waiter runs until its own timeout.
            mCameraOpenLock.notify();
        }
        Logger.i("VolcEngine signalCameraOpen notify");
    }

    private void awaitCameraClose() {
        synchronized (mCameraCloseLock) {
            final long start = System.currentTimeMillis();
            try {
                mCameraCloseLock.wait(1000);
            } catch (InterruptedException e) {
                Logger.i("VolcEngine awaitCameraClose await corrupt " + e.toString());
            }
            final long cost = System.currentTimeMillis() - start;
            Logger.i("VolcEngine awaitCameraClose await cost " + cost);
        }
    }

    private void signalCameraClose() {
        synchronized (mCameraCloseLock) {
            // notify() wakes only one waiter, as on the open side. The close wait has the same
            // 1000 ms limit.
            mCameraCloseLock.notify();
        }
        Logger.i("VolcEngine signalCameraClose notify");
    }

    private void parseVPassConfig() {
        // The "tob_wrapper" runtime parameter carries a JSON config. An empty string leaves all
        // current settings unchanged.
        final String config = mRTCVideo.getRuntimeParameters("tob_wrapper");
        if (config.isEmpty()) {
            Logger.w("VolcEngine parseVPassConfig config empty");
            return;
        }
        Logger.w("VolcEngine parseVPassConfig config " + config);
        try {
            JSONObject configJson = new JSONObject(config);
            if (configJson.has("video")) {
                JSONObject videoJson = configJson.getJSONObject("video");
                if (videoJson.has("cameraOpenSync")) {
                    // Set only when the key is present. A missing key keeps the previous value.
                    mOpenCameraSync = videoJson.optBoolean("cameraOpenSync", false);
                    Logger.i("VolcEngine parseVPassConfig cameraOpenSync: " + mOpenCameraSync);
                }
            }
            if (configJson.has("engine")) {  //dynamic control rtc engine abort
                JSONObject engineJson = configJson.getJSONObject("engine");
                if (engineJson.has("abortPerDay")) {
                    // Stored as given. The range check happens later, in engineAbort.
                    int abort = engineJson.optInt("abortPerDay", 0);
                    updateAbortCount(abort);
                    Logger.i("VolcEngine parseVPassConfig abortPerDay: " + abort);
                }
            }
        } catch (JSONException e) {
            Logger.w("VolcEngine parseVPassConfig failed " + e.toString());
        }
    }


    private FileOutputStream createNewFile(Context context, String fileName) {
        String keyDumpLShortPathPCMfiles = context.getExternalCacheDir() + "/" + fileName;
        File fLongPath = new File(keyDumpLShortPathPCMfiles);
        FileOutputStream fileoutputstream = null;
        try {
            // Any old file is removed so that each dump starts empty. On IOException this returns
            // null.
            if (fLongPath.exists()) {
                fLongPath.delete();
            }
            fLongPath.createNewFile();
            fileoutputstream = new FileOutputStream(fLongPath, true);
        } catch (IOException e) {
            Logger.i("VolcEngine createNewFile error, e:" + e.toString());
        }
        return fileoutputstream;
    }

    private void closeFile(Closeable file) {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (IOException e) {
            Logger.i("VolcEngine closeFile error, e:" + e.toString());
        }
    }

    private void dumpAudio(FileOutputStream pcmout, ByteBuffer originAudioFrame) {
        if (!ismEnableDumpAudio) {
            return;
        }
        try {
            int size = originAudioFrame.remaining();
            byte[] data = new byte[size];
            originAudioFrame.get(data, 0, size);
            pcmout.write(data, 0, size);
            // rewind() sets the position back to 0, so the engine's buffer reads as before. This
            // holds only if its position was 0 on entry.
            originAudioFrame.rewind();
        } catch (IOException e) {
            Logger.i("VolcEngine dump pcm file error, detail:" + e.toString());
        }
    }

    private void dumpYUV420(FileOutputStream yuvout, ByteBuffer y, ByteBuffer u, ByteBuffer v, int w, int h) {
        if (!mEnableDumpVideo) {
            return;
        }
        try {
            int sizeY = y.remaining();
            byte[] data = new byte[sizeY];
            y.get(data, 0, sizeY);
            yuvout.write(data, 0, sizeY);
            y.rewind();

            int sizeU = u.remaining();
            data = new byte[sizeU];
            u.get(data, 0, sizeU);
            yuvout.write(data, 0, sizeU);
            u.rewind();

            int sizeV = v.remaining();
            data = new byte[sizeV];
            v.get(data, 0, sizeV);
            yuvout.write(data, 0, w * h / 4);
            v.rewind();
        } catch (IOException e) {
            Logger.i("VolcEngine dump yuv file error, detail:" + e.toString());
        }
    }

    /**
     * This overload writes one contiguous image buffer in full, with no per-plane sizes.
     */
    private void dumpYUV420(FileOutputStream yuvout, ByteBuffer image, int w, int h) {
        if (!mEnableDumpVideo) {
            return;
        }
        try {
            int size = image.remaining();
            byte[] data = new byte[size];
            image.get(data, 0, size);
            yuvout.write(data, 0, size);
            image.rewind();
        } catch (IOException e) {
            Logger.i("VolcEngine dump yuv file error, detail:" + e.toString());
        }
    }

    private Context mContext;
    private void updateAbortCount(final int abort) {
        try {
            // The preferences file is named by the app id, so limits and counts are kept
            // separately for each app id.
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(mAppId, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("abortPerDay", abort);
            editor.apply();
            Logger.i("VolcEngine updateAbortCount " + abort);
        } catch (Exception e) {
            Logger.e("VolcEngine updateAbortCount " + e.toString());
        }
    }

    private void engineAbort() {
        try {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(mAppId, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final int abortPerDay = sharedPreferences.getInt("abortPerDay", 3);
            // A limit outside 1..9 turns aborting off entirely. A device that has never received a
            // config uses the default of 3.
            if (abortPerDay <= 0 || abortPerDay >= 10) {
                Logger.w("VolcEngine engineAbort abortPerDay invalid return " + abortPerDay);
                return;
            }
            int abortCount = sharedPreferences.getInt("abortCount", 0);
            long firstAbortTime = sharedPreferences.getLong("firstAbortTime", 0);
            final long now = System.currentTimeMillis();
            final long cost = now - firstAbortTime;
            // Restart the daily window when more than 24 hours have passed since the first abort,
            // or when cost is negative because the clock went backwards. On a first run
            // firstAbortTime is 0, so cost is the current time and a new window starts now.
            if (cost > 24 * 3600 * 1000L || cost < 0) {
                Logger.i("VolcEngine engineAbort more then one day " + cost);
                abortCount = 0;
                editor.putLong("firstAbortTime", now);
            }
            // At most abortPerDay aborts happen per 24-hour window. With the default of 3, a
            // fourth request in the same window is only logged.
            if (abortCount < abortPerDay) {
                abortCount += 1;
                editor.putInt("abortCount", abortCount);
                // commit() is synchronous, so the raised count is stored before nativeAbort runs.
                // If the write fails, the abort is skipped rather than going uncounted.
                boolean comit = editor.commit();
                Logger.i("VolcEngine engineAbort abortCount " + abortCount + " commit " + comit);
                if (comit) {
                    nativeAbort();
                }
            } else {
                Logger.e("VolcEngine engineAbort return abortPerDay " + abortPerDay + " abortCount " + abortCount);
            }
        } catch (Exception e) {
            Logger.e("VolcEngine engineAbort " + e.toString());
        }
    }

    @Override
    public int getEngineType() {
        Logger.i("VolcEngine getEngineType  -> RTCEngine.EngineType.VOLC:" + RTCEngine.EngineType.VOLC.getValue());
        return RTCEngine.EngineType.VOLC.getValue();
    }


    @Override
    public void setMediaVideoProcessListener(final RTCEngine.IRTCMediaVideoProcess listener) {
        mediaVideoProcessListener = listener;
        Logger.i("VolcEngine setMediaVideoProcessListener listener:" + listener);
        if (listener != null) {
            VideoPreprocessorConfig localPreProcessorConfig = new VideoPreprocessorConfig();
            // The processor is asked for I420 frames, which matches the Y/U/V dump layout.
            localPreProcessorConfig.requiredPixelFormat = VideoPixelFormat.I420;
            mRTCVideo.registerLocalVideoProcessor(mVideoProcessor, localPreProcessorConfig);
            Logger.i("VolcEngine setMediaVideoProcessListener registerLocalVideoProcessor new processor");
        } else {
            // Passing null unregisters the local processor when the listener is cleared.
            mRTCVideo.registerLocalVideoProcessor(null, null);
            Logger.i("VolcEngine setMediaVideoProcessListener registerLocalVideoProcessor null");
        }
    }

    @Override
    public void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener) {
        Logger.i("VolcEngine setMediaAudioProcessListener listener:" + listener);
        mediaAudioProcessListener = listener;
        // Clearing the listener stops the record and remote-user callbacks. The observer stays
        // registered if a playback observer still needs it.
        if (null == mediaAudioProcessListener) {
            mRTCVideo.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD);
            mRTCVideo.disableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER);
        }
        if (null == mediaAudioProcessListener && null == mMediaAudioObserver) {
            mRTCVideo.registerAudioFrameObserver(null);
            return;
        }


        AudioFormat playbackAudioFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO,
                AudioChannel.AUDIO_CHANNEL_AUTO);
        mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                playbackAudioFormat);
        // If setRecordingAudioParameters has not run, recording defaults to 16 kHz mono.
        if (null == mAudioFormat) {
            AudioFormat audioFrameFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_16000,
                    AudioChannel.AUDIO_CHANNEL_MONO);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, audioFrameFormat);
            AudioFormat playbackAudioFormat1 = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO,
                    AudioChannel.AUDIO_CHANNEL_AUTO);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                    playbackAudioFormat1);
        }
        // The observer is registered last, after the callback formats are set.
        mRTCVideo.registerAudioFrameObserver(iAudioFrameObserver);
    }

    @Override
    public void setPlayBackAudioObserver(RTCEngine.IRTCAudioObserver audioObserver) {
        Logger.i("VolcEngine setPlayBackAudioObserver");
        // The processor is registered only if the engine already exists. The observer reference is
        // stored either way.
        if (mRTCVideo != null) {
            mRTCVideo.registerAudioProcessor(iAudioFrameProcessor);
        }
        mMediaAudioObserver = audioObserver;
        Logger.i("VolcEngine setPlayBackAudioObserver  iAudioFrameObserver:" + iAudioFrameObserver);
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode,
                                               int samplesPerCall) {
        mPlaybackFormat = new AudioFormat(AudioSampleRate.fromId(sampleRate), AudioChannel.fromId(
                channel), samplesPerCall);
        // Without an engine, the format is only stored in mPlaybackFormat.
        if (mRTCVideo != null) {
            mRTCVideo.enableAudioProcessor(AudioProcessorMethod.AUDIO_FRAME_PROCESSOR_PLAYBACK, mPlaybackFormat);
        }
        Logger.i("VolcEngine setPlaybackAudioFrameParameters sampleRate:" + sampleRate + ", channel:" + channel
                + ", samplesPerCall:" + samplesPerCall + ", mode:" + mode);
        return 0;
    }

    @Override
    public int setRtcEngineLog(final String logFilePath, RTCEngine.RTCEngineLogLevel logFilter) {
        LocalLogLevel logLevel = LocalLogLevel.WARNING;
        // The default is WARNING for any filter not listed below, including null.
        if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_INFO) {
            logLevel = LocalLogLevel.INFO;
        } else if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_DEBUG) {
            logLevel = LocalLogLevel.INFO;
        } else if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_ERROR) {
            logLevel = LocalLogLevel.ERROR;
        } else if (logFilter == RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_OFF) {
            logLevel = LocalLogLevel.NONE;
        }
        int result = RTCVideo.setLogConfig(new RTCLogConfig(logLevel, logFilePath, 10, ""));
        Logger.i("VolcEngine setRtcEngineLog -> byteLogLevel:" + logLevel + ", fileFullPath:" + logFilePath);
        return result;
    }

    @Override
    public int setRecordingAudioParameters(int samplerate, int channel) {
        // Example: 48000 Hz stereo gives 48000 * 0.01 * 2 = 960 samples per call, and 16000 Hz
        // mono gives 160.
        Logger.i("VolcEngine setRecordingAudioParameters -> sample:" + samplerate + ", channel:" + channel);
        // samples per 10 ms frame across all channels
        mAudioFormat = new AudioFormat(AudioSampleRate.fromId(samplerate), AudioChannel.fromId(channel),
                (int) (samplerate * 0.01 * channel));
        // Without an engine, only mAudioFormat is stored, and the callbacks are not enabled here.
        if (mRTCVideo != null) {
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_RECORD, mAudioFormat);
            AudioFormat playbackAudioFormat = new AudioFormat(AudioSampleRate.AUDIO_SAMPLE_RATE_AUTO,
                    AudioChannel.AUDIO_CHANNEL_AUTO);
            mRTCVideo.enableAudioFrameCallback(AudioFrameCallbackMethod.AUDIO_FRAME_CALLBACK_REMOTE_USER,
                    playbackAudioFormat);
        }
        return 0;
    }

    @Override
    public void enableLastmileProbeTest() {
        mRTCVideo.startNetworkDetection(true, 0, true, 0);
    }

    @Override
    public void disableLastmileProbeTest() {
        mRTCVideo.stopNetworkDetection();
    }

    @Override
    protected void setRoomId(String roomId) {
        super.setRoomId(roomId);
        mRoomid = roomId;
        Logger.i("VolcEngine setRoomId roomId:" + roomId);
    }

    @Override
    protected void setToken(String token) {
        super.setToken(token);
        mToken = token;
        // The token is masked in the log, which only shows whether it is null.
        Logger.i("VolcEngine setToken token:" + (token == null ? "null" : "***"));
    }

}
