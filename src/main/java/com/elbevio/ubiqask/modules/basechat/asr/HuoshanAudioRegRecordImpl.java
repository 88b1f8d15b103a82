/*
 * Adapts SpeechEngineManager to AsrInterface in the same way as the Ali adapter. Each start
 * creates a fresh engine, prepares its environment and initialises it. A listener then forwards
 * engine events to the caller's callback. Unlike the Ali adapter, start reads params without a
 * null check, so callers must pass params. Sentence ends are dropped, and preStop does nothing.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

import com.elbevio.ubiqask.modules.basechat.speechengine.SpeechEngineListener;
import com.elbevio.ubiqask.modules.basechat.speechengine.SpeechEngineManager;
import com.evrirex.lib.log.Loger;

import java.util.concurrent.atomic.AtomicInteger;

public class HuoshanAudioRegRecordImpl implements AsrInterface,
        VisualizeViewInterface {
    private static final String TAG = "HuoshanAudioRegRecordImpl";

    private SpeechEngineManager mSpeechEngineManager;

    /**
     * The counter is static, so ids rise across instances; stop and cancel ignore the id.
     */
    private static AtomicInteger mTaskId = new AtomicInteger();

    @Override
    public int getSessionId() {
        return mSpeechEngineManager != null
                ? mSpeechEngineManager.getSessionId() : -1;
    }

    @Override
    public int start(AsrRequestParams params,
                     MetaAudioRegRecordCallback metaAudioRegRecordCallback) {
        Loger.d(TAG, "call start");
        mSpeechEngineManager = new SpeechEngineManager();

        mSpeechEngineManager.setUseExternalAudio(true);
        mSpeechEngineManager.setUseArabicNumber(params.isUseArabicNumber);
        // The environment is set up before internal init, and the VAD duration is applied after
        // it.
        mSpeechEngineManager.initEngineEnvironment();
        mSpeechEngineManager.initEngineInternal();
        mSpeechEngineManager.setMaxVadDuration(params.vadDuration);

        mSpeechEngineManager.setSpeechEngineListener(new SpeechEngineListener() {
            @Override
            public void onEngineInit() {
                Loger.d(TAG, "onEngineInit");
            }

            @Override
            public void onEngineInitSuccess() {
                Loger.d(TAG, "onEngineInitSuccess");
            }

            @Override
            public void onEngineInitFail(int errorCode) {
                Loger.d(TAG, "onEngineInitFail" + errorCode);
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onRegFailure(errorCode,
                            "EngineInitFail");
                }
            }

            @Override
            public void onEngineStartFail(int errorCode) {
                Loger.d(TAG, "onEngineStartFail" + errorCode);
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onRegFailure(errorCode,
                            "EngineStartFail");
                }
            }

            @Override
            public void onEngineConnected() {
                Loger.d(TAG, "onEngineConnected");
            }

            @Override
            public void onSpeechStart() {
                Loger.d(TAG, "onSpeechStart");
            }

            @Override
            public void onSpeechError(int errorCode, String errorMsg) {
                Loger.d(TAG, "onSpeechError");
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onRegFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSpeechFinish(String result) {
                Loger.d(TAG, "onSpeechFinish text:" + result + " "
                        + metaAudioRegRecordCallback);
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onRegSuccess(result, true);
                }
            }

            @Override
            public void onSpeechResult(String taskId, String result) {
                Loger.d(TAG, "onSpeechResult, " + taskId + " ---- " + result);
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onPartRegingSuccess(taskId,
                            result);
                }
            }

            // Sentence-end events are dropped, so callers get only partial and final results from
            // this engine.
            @Override
            public void onSentenceEnd(String result) {

            }

            // Volume becomes 10·√(volume·100). For example, 0.25 gives 50 and 1.0 gives 100.
            // Inputs above 1 exceed 100 because nothing clamps them, and negative inputs give NaN,
            // which the cast turns into 0.
            @Override
            public void onSpeechVolume(float volume) {
                Loger.d(TAG, " onSpeechVolume " + volume);
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onAudioVolumeChange(
                            (int) (10 * Math.sqrt(volume * 100)), 100);
                }
            }

            @Override
            public void onNuiNeedAudioData(byte[] buffer, int len) {
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onRevAudioData(buffer, len);
                }
            }
        });
        if (mSpeechEngineManager != null) {
            // Only the upload info is passed; unlike the Ali adapter, micFrom is not used.
            mSpeechEngineManager.startEngine(params.audioOssInfo);
        }
        // Returned right after the engine is started; results arrive later through the listener.
        return mTaskId.getAndIncrement();
    }

    /**
     * Empty here, so only stop or cancel ends a recognition.
     */
    @Override
    public void preStop(int taskId) {

    }

    @Override
    public void stop(int taskId) {
        Loger.d(TAG, "call stop");
        if (mSpeechEngineManager != null) {
            mSpeechEngineManager.stopEngine();
        }
    }

    /**
     * Cancel calls the same stopEngine as stop.
     */
    @Override
    public void cancel(int taskId) {
        Loger.d(TAG, "call cancel");
        if (mSpeechEngineManager != null) {
            mSpeechEngineManager.stopEngine();
        }
    }

    /**
     * After release, stop and cancel become no-ops and getSessionId returns -1 until start runs
     * again.
     */
    @Override
    public void release() {
        Loger.d(TAG, "call release");
        if (mSpeechEngineManager != null) {
            mSpeechEngineManager.onDestroy();
            mSpeechEngineManager = null;
        }
    }
}
