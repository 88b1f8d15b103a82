/*
 * Drives the NativeNui speech recognizer through one recording session at a time.
 * initEngineInternal must succeed before startEngine, which opens a push-to-talk dialog and
 * creates the audio recorder. The engine then pulls microphone bytes through onNuiNeedAudioData
 * and pushes result JSON into speechAsrResult. Finished sentences collect in mSpeechTextBuffer
 * while the live partial sits in mSpeechText, and stopEngine reports their concatenation. A
 * silence timer, re-armed by every result, calls stopEngine once results stop, and a session the
 * engine ends on its own (not stopped, not failed) is started again.
 */
package com.elbevio.ubiqask.modules.basechat.speechengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.elbevio.ubiqask.modules.basechat.Auth;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;
import com.elbevio.ubiqask.modules.utils.FileCacheUtils;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class AliAsrEngineManager {
    private static final String TAG = "AliAsrEngineManager";

    /**
     * Created once in initEngineInternal and reused on later inits; onDestroy releases it and sets
     * it to null, after which startEngine and stopEngine return early.
     */
    private NativeNui mSpeechEngine = null;
    /**
     * Used only for the silence timer, because stopVADDelay clears every callback queued on this
     * handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SpeechEngineListener mSpeechEngineListener;
    /**
     * Static, so it is shared by all instances: setMaxVadDuration on any one instance changes the
     * timeout for all of them.
     */
    private static long maxVadDuration = 800;
    //引擎状态：-1未启动 1运行中 2启动失败 3已停止 4已完成 5识别出错
    private int mEngineRunStatus = EngineStatus.ENGINE_STATUS_DEFAULT;
    /**
     * volatile so that a null written by stopEngine, preStop or onDestroy is seen by
     * onNuiNeedAudioData, which then stops reading from the recorder.
     */
    private volatile IAudioRecorderAndPlayer mAudioRecorderAndPlayer;
    private boolean isUseExternalAudio = false;
    private boolean isUseArabicNumber = false;
    /**
     * mSpeechText is the latest partial text of the sentence in progress, and mSpeechTextBuffer
     * holds every finished sentence of the current session.
     */
    private String mSpeechText = "";
    private StringBuffer mSpeechTextBuffer = new StringBuffer();
    /**
     * Kept only so restartEngine can start the next session with the same arguments.
     */
    private AudioOssInfo audioOssInfo = null;
    //录音类型：1为RTC，其他为普通录音
    private int mRecordType = 0;


    public void setUseExternalAudio(boolean useExternalAudio) {
        isUseExternalAudio = useExternalAudio;
    }

    /**
     * Read only by getRegParams during initEngineInternal, so it must be set before init to take
     * effect.
     */
    public void setUseArabicNumber(boolean useArabicNumber) {
        isUseArabicNumber = useArabicNumber;
    }

    public long getMaxVadDuration() {
        return maxVadDuration;
    }

    public void setMaxVadDuration(long maxVadDuration) {
        AliAsrEngineManager.maxVadDuration = maxVadDuration;
    }

    public void setSpeechEngineListener(SpeechEngineListener speechEngineListener) {
        this.mSpeechEngineListener = speechEngineListener;
    }

    //初始化引擎
    public int initEngineInternal(){
        onSpeechEnginInit();
        if (mSpeechEngine == null) {
            mSpeechEngine = new NativeNui();
        }
        //设置一些额外属性
        ALiAsrListener aLiAsrListener = new ALiAsrListener();
        // Building the init params fetches credentials and copies the SDK assets again on every
        // call.
        int ret_code = mSpeechEngine.initialize(aLiAsrListener, getInitParams(BaseApplication.getContext()), Constants.LogLevel.LOG_LEVEL_DEBUG, true);
        if(ret_code != 0) {
            onSpeechEngineInitFailed(ret_code);
        }else{
            Log.e("AliAsrEngine","init success");
            mSpeechEngine.setParams(getRegParams());
            onSpeechEnginInitSucceeded();
        }
        return ret_code;
    }

    //开始录音
    public void startEngine(int recordType, AudioOssInfo audioOssInfo) {
        this.mRecordType = recordType;
        this.audioOssInfo = audioOssInfo;
        mSpeechTextBuffer = new StringBuffer();//开始录音前需重置语音识别文本
        mSpeechText = "";
        if (mSpeechEngine == null) {
            return;
        }

        // genDialogParams always yields an empty JSON object, so only the push-to-talk mode is
        // passed here. The status is START_FAIL or START_SUCCESS depending on the return code.
        int ret = mSpeechEngine.startDialog(Constants.VadMode.TYPE_P2T, genDialogParams());
        Loger.d(TAG, "startEngine: " + ret);
        if (ret != 0) {
            Loger.e(TAG, "AliEngine start failed, " + ret);
            mEngineRunStatus = EngineStatus.ENGINE_STATUS_START_FAIL;
            onSpeechStartFail(ret);
        } else {
            onSpeechStart();
            mEngineRunStatus = EngineStatus.ENGINE_STATUS_START_SUCCESS;
        }

        // The recorder is created only when none exists, whether or not startDialog succeeded. Its
        // listener ignores every event because audio is pulled through read in onNuiNeedAudioData
        // instead.
        if (mAudioRecorderAndPlayer == null) {
            mAudioRecorderAndPlayer = AudioRecordAndPlayerFactory.createAudioRecorderAndPlayer(mRecordType);
            mAudioRecorderAndPlayer.init("external_drive", true, new IAudioRecordListener() {
                @Override
                public void onStart() {}
                @Override
                public int feedAudio(byte[] buffer, int len) {
                    return 0;
                }
                @Override
                public void onStop(String message) {}
            });
        }
    }

    //结束录音
    public void stopEngine() {
        Loger.d(TAG, "stopEngine");
        if (mSpeechEngine == null) {
            return;
        }
        if (mEngineRunStatus == EngineStatus.ENGINE_STATUS_STOPPING || mEngineRunStatus == EngineStatus.ENGINE_STATUS_STOPPED) {
            return;
        }
        Loger.d(TAG, "stopEngine real" + mEngineRunStatus);
        // STOPPING must be set before stopDialog so that the engine's TRANSCRIBER_COMPLETE event
        // treats the end as manual and does not restart.
        mEngineRunStatus = EngineStatus.ENGINE_STATUS_STOPPING;

        // The recorder is cleared first, so any further audio request returns len without reading.
        if (mAudioRecorderAndPlayer != null) {
            mAudioRecorderAndPlayer.stopAll();
            mAudioRecorderAndPlayer = null;
        }
        mSpeechEngine.stopDialog();
        // The final text is the finished sentences followed by the pending partial, read when the
        // runnable runs. For example, buffer "Hello." with partial "how are" gives "Hello.how
        // are".
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                String speechFinalText = mSpeechTextBuffer.toString() + mSpeechText;
                Loger.d(TAG, "本次语音结果=" + speechFinalText);
                mSpeechEngineListener.onSpeechFinish(speechFinalText);
            }
        });
        Loger.d(TAG, "stopEngine end");
    }

    /**
     * Drops the recorder reference without calling stopAll, so a later stopEngine skips stopping
     * it.
     */
    public void preStop() {
        mAudioRecorderAndPlayer = null;
    }

    /**
     * Reuses the record type and OSS info from the last startEngine. Going through AppMainHandler
     * runs the start outside the engine callback that triggered it.
     */
    private void restartEngine() {
        AppMainHandler.post(() -> startEngine(mRecordType, audioOssInfo));
    }

    //语音识别结果处理
    public void speechAsrResult(String asrResult) {
        stopVADDelay();
        startVADDelay();
        //判断当前引擎是否正在录音中
        if (mEngineRunStatus != EngineStatus.ENGINE_STATUS_START_SUCCESS) {
            return;
        }
        //数据转换
        AliAsrDataResult result = GsonUtils.fromJson(asrResult, AliAsrDataResult.class);
        if (result != null) {
            AliAsrDataResult.Header header = result.getHeader();
            AliAsrDataResult.Payload payload = result.getPayload();
            mSpeechText = payload.getResult();

            if ("TranscriptionResultChanged".equals(header.getName())) {
            }
            if ("SentenceEnd".equals(header.getName())) {
                // A copy is needed because mSpeechText is cleared below before the posted runnable
                // runs.
                String tempSpeechText = mSpeechText;
                AppMainHandler.post(() -> {
                    if (mSpeechEngineListener != null) {
                        mSpeechEngineListener.onSentenceEnd(tempSpeechText);
                    }
                });

                mSpeechText = "";
                mSpeechTextBuffer.append(payload.getResult());
            }

            // The lambda reads both fields when it runs, not when it is posted.
            AppMainHandler.post(() -> {
                if (mSpeechEngineListener != null) {
                    mSpeechEngineListener.onSpeechResult(mSpeechTextBuffer.toString(), mSpeechText);
                }
            });
        }
    }

    //引擎初始化
    public void onSpeechEnginInit(){
        Loger.d(TAG,"引擎初始化");
        if (mSpeechEngineListener != null) {
            mSpeechEngineListener.onEngineInit();
        }
    }

    //引擎初始化成功
    public void onSpeechEnginInitSucceeded(){
        Loger.d(TAG,"引擎初始化成功!");
        if (mSpeechEngineListener != null) {
            mSpeechEngineListener.onEngineInitSuccess();
        }
    }

    //引擎初始化失败
    public void onSpeechEngineInitFailed(int errorId){
        Loger.d(TAG,"引擎初始化失败: errorCode=" + errorId);
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                mSpeechEngineListener.onEngineInitFail(errorId);
            }
        });
    }

    //引擎开启失败
    private void onSpeechStartFail(int errorId) {
        Loger.e(TAG,"onSpeechStartFail: " + "引擎启动失败"+errorId);
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                mSpeechEngineListener.onEngineStartFail(errorId);
            }
        });
    }

    /**
     * 录音开始
     */
    private void onSpeechStart() {
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                mSpeechEngineListener.onSpeechStart();
            }
        });
    }

    /**
     * 引擎连接
     */
    private void onSpeechConnected() {
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                mSpeechEngineListener.onEngineConnected();
            }
        });
    }

    /**
     * 音量回调
     */
    private void onSpeechVolume(float rms) {
        // Volume values of exactly 0 are dropped.
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                if (rms != 0)
                    mSpeechEngineListener.onSpeechVolume(rms);
            }
        });
    }

    /**
     * Posts the error to the listener. The engine status is set by the caller (ALiAsrListener sets
     * ERROR first).
     */
    public void onSpeechError(int errorCode,String message){
        AppMainHandler.post(() -> {
            if (mSpeechEngineListener != null) {
                mSpeechEngineListener.onSpeechError(errorCode, message);
            }
        });
    }

    /**
     * An inner class so the native callbacks can read and change the manager's status, recorder
     * and text fields directly.
     */
    private class ALiAsrListener implements INativeNuiCallback {
        @Override
        public void onNuiEventCallback(Constants.NuiEvent nuiEvent, final int resultCode,
                                       final int arg2, KwsResult kwsResult, AsrResult asrResult) {
            Loger.i(TAG, "onNuiEventCallback: " + nuiEvent + " " + resultCode + " " + arg2 + " " + kwsResult + " " + asrResult);
            if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_START) {

            } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
                Loger.i(TAG,"Callback: 当前中间识别结果回调: "+asrResult.asrResult);
                speechAsrResult(asrResult.asrResult);
            } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {
                Loger.i(TAG,"Callback: 一句话识别结果回调: " + asrResult.asrResult);
                speechAsrResult(asrResult.asrResult);
            }else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR) {
                Log.e(TAG, "EVENT_ASR_ERROR: " + asrResult.asrResult);
                mEngineRunStatus = EngineStatus.ENGINE_STATUS_ERROR;
                Loger.e(TAG,"Callback: 错误信息: "+asrResult.asrResult);
                onSpeechError(resultCode, asrResult.asrResult);
            } else if (nuiEvent == Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE) {
                if (mEngineRunStatus != EngineStatus.ENGINE_STATUS_STOPPING && mEngineRunStatus != EngineStatus.ENGINE_STATUS_ERROR) {
                    //非手动结束，应该是超过倒计时或者本地vad触发
                    Loger.d(TAG, "Callback: 引擎关闭: 自动关闭");
                    restartEngine();
                }
                mEngineRunStatus = EngineStatus.ENGINE_STATUS_STOPPED;
            }
        }

        @Override
        public int onNuiNeedAudioData(byte[] buffer, int len) {
            if (mAudioRecorderAndPlayer == null) {
                return len;
            }
            int recorderSize = 0;
            try {
                // The listener receives only the bytes filled by this read.
                recorderSize = mAudioRecorderAndPlayer.read(buffer, 0, len);
                if (mSpeechEngineListener != null && recorderSize > 0) {
                    mSpeechEngineListener.onNuiNeedAudioData(buffer, recorderSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return len;
            }
            return  recorderSize;
        }


        @Override
        public void onNuiAudioStateChanged(Constants.AudioState state) {
            Loger.d(TAG,"onNuiAudioStateChanged: " + state);
        }

        @Override
        public void onNuiAudioRMSChanged(float vol) {
            if (mEngineRunStatus == EngineStatus.ENGINE_STATUS_START_SUCCESS) {
                onSpeechVolume(vol);
            }
        }

        @Override
        public void onNuiVprEventCallback(Constants.NuiVprEvent event) {

        }


    }

    /**
     * 初始化参数JSON
     */
    private String getInitParams(Context context) {
        String akId ="";
        String akSecret="";
        JSONObject object = null;
        try {
            object =  Auth.getAliYunTicket();
            akId = object.optString("token");
            akSecret=object.optString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = "";
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("app_key", akSecret);
            nls_config.put("token", akId);
            nls_config.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
            // 工作目录路径，SDK会读取workspace路径下的配置文件
            String asset_path = CommonUtils.getModelPath(context);
            // Copied on every init so the workspace the SDK reads from holds its configuration
            // files.
            CommonUtils.copyAssetsData(context);
            nls_config.put("workspace", asset_path);
            nls_config.put("device_id", !TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getStuId())? UserBll.getInstance().getMyUserInfoEntity().getStuId(): UserBll.getInstance().getMyUserInfoEntity().getTalStuNo());
            nls_config.put("save_wav", "true");
            nls_config.put("debug_path", FileCacheUtils.getASRVoiceFilePath());
            nls_config.put("service_mode", "1");
            str = nls_config.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取相关配置参数
     */
    private String getRegParams() {
        String str = "";
        try {
            JSONObject nls_config = new JSONObject();
            nls_config.put("enable_intermediate_result", true);
            nls_config.put("enable_punctuation_prediction", true);
            nls_config.put("enable_inverse_text_normalization", isUseArabicNumber);
            nls_config.put("enable_words", true);

            JSONObject parameters = new JSONObject();
            parameters.put("nls_config", nls_config);
            parameters.put("service_type", 4);

            str = parameters.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 生成dialog配置
     */
    private String genDialogParams() {
        String str = "";
        try {
            JSONObject dialog_param = new JSONObject();
            str = dialog_param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    // 销毁引擎
    public void onDestroy() {
        mSpeechEngineListener = null;
        if (mAudioRecorderAndPlayer != null) {
            mAudioRecorderAndPlayer.stopAll();
            mAudioRecorderAndPlayer = null;
        }
        if (mSpeechEngine != null) {
            mSpeechEngine.release();
            mSpeechEngine = null;
        }
    }


    /**
     * maxVadDuration plus 200 ms, for example 800 gives a 1000 ms silence timeout.
     */
    private static long getVadTimeout() {
        return maxVadDuration + 200L;
    }

    private void startVADDelay() {
        mHandler.postDelayed(timeoutTask, getVadTimeout());
    }
    /**
     * Fires only when no recognition result has arrived for the whole timeout, and it ends the
     * session as a manual stop would.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Loger.d(TAG, "超时，完成输入");
            stopEngine();
        }
    };

    /**
     * Passing null removes every callback and message on mHandler, which here is only timeoutTask.
     */
    private void stopVADDelay() {
        if (mHandler != null) {
            //关闭倒计时
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns -1 when no recorder exists, for example before startEngine or after stopEngine.
     */
    public int getSessionId() {
        int sessionId = -1;
        if (mAudioRecorderAndPlayer != null) {
            sessionId = mAudioRecorderAndPlayer.getSessionId();
        }
        return sessionId;
    }
}
