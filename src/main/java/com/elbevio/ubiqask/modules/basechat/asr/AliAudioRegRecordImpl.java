/*
 * Adapts AliAsrEngineManager to AsrInterface by building and configuring a new engine for each
 * start call. It also installs a listener that forwards engine events to the caller's
 * MetaAudioRegRecordCallback. Failures from init, start and speech all reach the caller through
 * onRegFailure. Volume is mapped into a 0–100 range. stop, cancel, preStop and getSessionId act on
 * whichever engine the latest start created, and release destroys that engine.
 */
package com.elbevio.ubiqask.modules.basechat.asr;

import com.elbevio.ubiqask.modules.basechat.speechengine.AliAsrEngineManager;
import com.elbevio.ubiqask.modules.basechat.speechengine.SpeechEngineListener;
import com.evrirex.lib.log.Loger;

import java.util.concurrent.atomic.AtomicInteger;

public class AliAudioRegRecordImpl implements AsrInterface,
        VisualizeViewInterface {
    private static final String TAG = "AliAudioRegRecordImpl";

    private AliAsrEngineManager mEngineManager;

    /**
     * The counter is static, so task ids keep rising across all instances. The ids are only handed
     * out: stop, cancel and preStop ignore them.
     */
    private static final AtomicInteger mTaskId = new AtomicInteger();

    @Override
    public int start(AsrRequestParams params,
                     MetaAudioRegRecordCallback metaAudioRegRecordCallback) {
        // Each start replaces the field with a new manager, so the other methods affect only the
        // most recent one.
        mEngineManager = new AliAsrEngineManager();

        mEngineManager.setUseExternalAudio(true);
        if (null != params) {
            mEngineManager.setUseArabicNumber(params.isUseArabicNumber);
        }
        // The external-audio and Arabic-number flags are set before initEngineInternal, and the
        // VAD duration after it; keep this order when adding options. With null params the
        // defaults inside the manager are used.
        mEngineManager.initEngineInternal();
        if (null != params) {
            mEngineManager.setMaxVadDuration(params.vadDuration);
        }

        mEngineManager.setSpeechEngineListener(new SpeechEngineListener() {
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

            @Override
            public void onSentenceEnd(String result) {
                Loger.d(TAG, "onSentenceEnd text:" + result);
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onSentenceEnd(result);
                }
            }


            // The engine volume is shifted by 120 and clamped to 0–100. For example, -80 gives 40,
            // -130 gives 0 and -10 gives 100.
            @Override
            public void onSpeechVolume(float volume) {
                if (null != metaAudioRegRecordCallback) {
                    volume = volume + 120;
                    if (volume > 100) {
                        volume = 100;
                    }
                    if (volume < 0) {
                        volume = 0;
                    }
                    metaAudioRegRecordCallback.onAudioVolumeChange((int) volume,
                            100);
                }
            }

            // The engine's audio buffer is passed to the caller through onRevAudioData, with the
            // length the engine gives.
            @Override
            public void onNuiNeedAudioData(byte[] buffer, int len) {
                if (null != metaAudioRegRecordCallback) {
                    metaAudioRegRecordCallback.onRevAudioData(buffer, len);
                }
            }
        });
        if (mEngineManager != null) {
            // Null params fall back to mic source 0 and no upload info.
            mEngineManager.startEngine(null == params ? 0 : params.micFrom,
                    null == params ? null : params.audioOssInfo);
        }
        // The id is returned as soon as the engine has been told to start; results arrive later
        // through the listener.
        return mTaskId.getAndIncrement();
    }

    @Override
    public void stop(int taskId) {
        Loger.d(TAG, "call stop");
        if (mEngineManager != null) {
            mEngineManager.stopEngine();
        }
    }

    /**
     * Cancel does the same as stop here, so a final result may still be delivered.
     */
    @Override
    public void cancel(int taskId) {
        Loger.d(TAG, "call cancel");
        if (mEngineManager != null) {
            mEngineManager.stopEngine();
        }
    }

    /**
     * Nulling the field turns later stop, cancel and preStop calls into no-ops, and makes
     * getSessionId return -1.
     */
    @Override
    public void release() {
        Loger.d(TAG, "call release");
        if (mEngineManager != null) {
            mEngineManager.onDestroy();
            mEngineManager = null;
        }
    }

    @Override
    public int getSessionId() {
        return mEngineManager != null
                ? mEngineManager.getSessionId() : -1;
    }

    @Override
    public void preStop(int taskId) {
        if (mEngineManager != null) {
            mEngineManager.preStop();
        }
    }
}
