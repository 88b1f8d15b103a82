/*
 * Relays speech-recognition events to one SpeechEngineListener and decides when spoken input has
 * ended. speechAsrResult parses each JSON result with Gson. Non-empty text cancels the silence
 * timer, each definite utterance is appended to mSpeechTextBuffer and reported as a sentence end,
 * and every text result reports the buffer plus the pending partial. Runs of empty results count
 * silence in mSpeechAwait and end input through stopEngine, either on a later empty result or when
 * timeoutTask fires on the main-looper handler.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEngineManager {
    private static final String TAG = "SpeechEngineManager";
    private SpeechEngineListener mSpeechEngineListener;

    private String APPID = "YOUR_APP_ID";
    private String TOKEN = "Bearer;" + "YOUR_ACCESS_TOKEN";
    private String host = "wss://openspeech.bytedance.com";
    private String uri = "/api/v2/asr";
    private String cluster = "volcengine_streaming_common";

    private int mEngineRunStatus = EngineStatus.ENGINE_STATUS_DEFAULT;

    /**
     * Concatenated definite utterances; a StringBuffer, so toString on the main thread is
     * synchronized with appends on the result thread.
     */
    private StringBuffer mSpeechTextBuffer = new StringBuffer();
    /**
     * Partial text of the current utterance, cleared to "" once that utterance becomes definite.
     */
    private String mSpeechText = "";
    /**
     * Silence counter: -1 means not armed, 0 means text was just seen, and each empty result adds
     * one.
     */
    private int mSpeechAwait = -1;
    /**
     * Static, so setMaxVadDuration on any instance changes the limit for all of them.
     */
    private static long maxVadDuration = 800;
    /**
     * Time of the first empty result after text, the start of the silence window.
     */
    private long mVADDurationTime = -1;
    /**
     * Bound to the main looper, so timeoutTask runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isUseExternalAudio = false;
    private boolean isUseArabicNumber = false;

    /**
     * The timer fallback is 200 ms longer than the elapsed check: with the default 800 it fires at
     * 1000 ms. A later empty result usually ends input first, and the timer covers the case where
     * results stop arriving.
     */
    private static long getVadTimeout() {
        return maxVadDuration + 200L;
    }

    /**
     * Volatile, so a recorder assigned on one thread is seen by getSessionId on another.
     */
    private volatile AudioRecorderAndPlayer mAudioRecorderAndPlayer = null;

    public void setUseExternalAudio(boolean useExternalAudio) {
        isUseExternalAudio = useExternalAudio;
    }

    public void setUseArabicNumber(boolean useArabicNumber) {
        isUseArabicNumber = useArabicNumber;
    }

    public long getMaxVadDuration() {
        return maxVadDuration;
    }

    public void setMaxVadDuration(long maxVadDuration) {
        SpeechEngineManager.maxVadDuration = maxVadDuration;
    }

    public void setSpeechEngineListener(SpeechEngineListener mSpeechEngineListener) {
        this.mSpeechEngineListener = mSpeechEngineListener;
    }

    /**
     * Returns -1 when no recorder exists.
     */
    public int getSessionId() {
        if (mAudioRecorderAndPlayer != null) {
            return mAudioRecorderAndPlayer.getSessionId();
        }
        return -1;
    }

    private AudioOssInfo audioOssInfo = null;

    private void configInitParams() {

    }


    private void configStartAsrParams() {

    }


    /**
     * The runnable reads audioOssInfo when it runs, so it uses the value current at that moment.
     */
    private void restartEngine() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                startEngine(audioOssInfo);
            }
        });
    }

    public void initEngineInternal() {

    }

    public void initEngineEnvironment() {
    }

    public void startEngine(AudioOssInfo audioOssInfo) {
    }

    /**
     * 引擎启动失败回调
     *
     * @param errorCode 错误码
     */
    private void onSpeechStartFail(int errorCode) {
        Loger.e(TAG, "onSpeechStartFail: 引擎启动失败");
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechEngineListener != null) {
                    mSpeechEngineListener.onEngineStartFail(errorCode);
                }
            }
        });
    }

    private void onSpeechStart() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechEngineListener != null) {
                    mSpeechEngineListener.onSpeechStart();
                }
            }
        });
    }

    private void onSpeechConnected() {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechEngineListener != null) {
                    mSpeechEngineListener.onEngineConnected();
                }
            }
        });
    }

    /**
     * Null or empty input is dropped before posting, and a volume of exactly zero is never
     * reported.
     */
    private void onSpeechVolume(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                float volume = 0f;
                try {
                    volume = Float.parseFloat(param);
                } catch (NumberFormatException e) {
                    throw new RuntimeException(e);
                }
                if (mSpeechEngineListener != null && volume != 0f) {
                    mSpeechEngineListener.onSpeechVolume(volume);
                }
            }
        });
    }

    public void onDestroy() {

    }

    public void onSpeechEnginInit() {
        Loger.d(TAG, "引擎初始化");
        if (mSpeechEngineListener != null) {
            mSpeechEngineListener.onEngineInit();
        }
    }

    public void onSpeechEnginInitSucceeded() {
        Loger.d(TAG, "引擎初始化成功!");
        if (mSpeechEngineListener != null) {
            mSpeechEngineListener.onEngineInitSuccess();
        }
    }

    public void onSpeechEngineInitFailed(int errorCode) {
        Loger.d(TAG, "引擎初始化失败: errorCode=" + errorCode);
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpeechEngineListener != null) {
                    mSpeechEngineListener.onEngineInitFail(errorCode);
                }
            }
        });
    }

    /**
     * The listener hears an error only when both err_code and err_msg are present; otherwise the
     * post does nothing.
     */
    public void onSpeechError(String param) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jo = new JSONObject(param);
                    if (jo.has("err_code") && jo.has("err_msg") && mSpeechEngineListener != null) {
                        mSpeechEngineListener.onSpeechError(jo.getInt("err_code"), jo.getString("err_msg"));
                        return;
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }


    public void speechAsrResult(final String json, boolean resultType) {
        // Results are dropped unless the engine status is START_SUCCESS.
        if (mEngineRunStatus != EngineStatus.ENGINE_STATUS_START_SUCCESS) {
            return;
        }
        AsrDataResult asrDataResult = GsonUtils.fromJson(json, AsrDataResult.class);
        if (asrDataResult != null) {
            List<AsrDataResult.ResultBean> resultBeans = asrDataResult.getResult();
            if (resultBeans != null && resultBeans.size() > 0) {
                // Only the first result entry, and below it only the first utterance, are
                // examined.
                AsrDataResult.ResultBean wordResult = resultBeans.get(0);
                final String text = wordResult.getText();
                if (!TextUtils.isEmpty(text)) {
                    // Any text ends the current silence run: pending timers are cleared and the
                    // counter arms at 0.
                    stopVADDelay();
                    mSpeechAwait = 0;
                    mSpeechText = text;
                    List<AsrDataResult.UtterancesBean> utterancesBeans = wordResult.getUtterances();
                    if (utterancesBeans != null && utterancesBeans.size() > 0) {
                        // Example: partials "hel" then "hello", then a definite "hello world". The
                        // buffer gains "hello world", the partial resets to "", and onSentenceEnd
                        // receives "hello world".
                        if (utterancesBeans.get(0).isDefinite()) {
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSpeechEngineListener != null) {
                                        mSpeechEngineListener.onSentenceEnd(text);
                                    }
                                }
                            });
                            //断句了
                            mSpeechTextBuffer.append(text);
                            mSpeechText = "";
                            Loger.d(TAG, "断句 mSpeechTextBuffer=" + mSpeechTextBuffer.toString());
                        }
                    }
                    // The runnable reads the buffer and partial when it runs on the main thread,
                    // not when it is posted.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mSpeechEngineListener != null) {
                                mSpeechEngineListener.onSpeechResult(mSpeechTextBuffer.toString(), mSpeechText);
                            }
                        }
                    });
                } else {
                    // Empty results count only while armed; before any text, or after input ended
                    // (-1), they are ignored.
                    if (mSpeechAwait >= 0) {
                        Loger.d(TAG, "等待 mSpeechAwait=" + mSpeechAwait);
                        mSpeechAwait++;
                        // The first empty result after text starts the window and schedules
                        // timeoutTask.
                        if (mSpeechAwait == 1) {
                            //静默开始
                            mVADDurationTime = System.currentTimeMillis();
                            // 开启一个延时任务，如果无结果，自动结束
                            startVADDelay();
                        } else {
                            // Example with the default 800 ms: empty results at 0 ms and then 850
                            // ms give 850 ≥ 800, so input ends; a second one at 500 ms only raises
                            // the counter.
                            if (System.currentTimeMillis() - mVADDurationTime >= maxVadDuration) {
                                stopVADDelay();
                                mSpeechAwait = -1;
                                Loger.d(TAG, "静默最大时长，完成输入");
                                stopEngine();
                            }
                        }
                    }
                }

            }
        }

    }

    private void startVADDelay() {
        mHandler.postDelayed(timeoutTask, getVadTimeout());
    }

    private void stopVADDelay() {
        // Removes every pending callback and message on mHandler, not only timeoutTask.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            //当达到静默时长后停止
            Loger.d(TAG, "超时，完成输入");
            // Setting -1 disarms silence counting until new text arrives.
            mSpeechAwait = -1;
            stopEngine();
        }
    };

    public void stopEngine() {

    }

    public void finishEngine() {

    }

}
