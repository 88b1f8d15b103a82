/*
 * Runs the same session model as the home chat presenter for the keyboard input view, but always
 * with the Ali engine and a configurable microphone source. Each public entry returns early when
 * setView has not created the Handler. There are three ways to end a session: stopAsr and
 * stopAsrDelay call preStop and finish the task after a delay (2000 ms, or the caller's value),
 * stopAsrImmediately finishes at once, and cancelAsr discards the result. The stop methods clear
 * the running flag right away, before any delayed finish runs.
 */
package com.elbevio.ubiqask.basechat.chat.presenter.ask;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elbevio.ubiqask.modules.basechat.asr.AliAudioRegRecordImpl;
import com.elbevio.ubiqask.modules.basechat.asr.AsrInterface;
import com.elbevio.ubiqask.modules.basechat.asr.AsrRequestParams;
import com.elbevio.ubiqask.modules.basechat.asr.HuoshanAudioRegRecordImpl;
import com.elbevio.ubiqask.modules.basechat.asr.MetaAudioRegRecordCallback;
import com.elbevio.ubiqask.modules.basechat.models.PcmRepository;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;
import com.elbevio.ubiqask.modules.topic.view.IKeyboardInputView;
import com.evrirex.lib.log.Loger;

import java.util.UUID;

public class KeyboardInputPresenter implements IKeyboardInputPresenter {
    private static final String TAG = KeyboardInputPresenter.class.getSimpleName();
    private IKeyboardInputView iHomeView;
    private AsrInterface audioRegRecord = null;
    private int lastTaskId = -1;
    private volatile boolean isAsrRunning = false;

    private Handler uiHandler = null;
    private AudioRegCallback metaAudioRegRecordCallback = null;
    private AudioOssInfo audioOssInfo = null;
    private int mLastClearTaskId = -1;

    /**
     * Passed to each engine start as micFrom. It is 0 when the no-argument constructor is used.
     */
    private int mAudioFromType = 0;

    public KeyboardInputPresenter(int audioFromType) {
        this.mAudioFromType = audioFromType;
    }

    public KeyboardInputPresenter() {}

    @Override
    public void destroy() {
        iHomeView = null;
        // setView may never have run, in which case there is no Handler to clear.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setView(IKeyboardInputView iHomeView) {
        this.iHomeView = iHomeView;
        uiHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void startAsr(String content) {
        isAsrRunning = true;
        // Without a Handler, no auto stop is posted and no engine is started.
        if (uiHandler == null) {
            return;
        }
        uiHandler.removeCallbacksAndMessages(null);
        // The auto stop calls stopAsr, which then adds its own 2000 ms delayed finish.
        uiHandler.postDelayed(this::stopAsr, 60000L);
        mLastClearTaskId = -1;
        metaAudioRegRecordCallback = new AudioRegCallback(content);
        startAsrInner();
    }

    private void startAsrInner() {
        // This is the only assignment of audioRegRecord, so the engine here is always Ali.
        audioRegRecord = new AliAudioRegRecordImpl();
        AsrRequestParams requestParams = new AsrRequestParams();
        requestParams.lang = "zh-CN";
        audioOssInfo = new AudioOssInfo(UUID.randomUUID().toString(), PcmRepository.INSTANCE.getKeyPath());

        requestParams.audioOssInfo = audioOssInfo;
        requestParams.needSaveMp3 = true;
        requestParams.needSubmitRecord = true;
        requestParams.needUploadMp3 = true;
        // Set to the same 60000 figure as the auto-stop delay.
        requestParams.vadDuration = 60000;
        requestParams.micFrom = mAudioFromType;
        lastTaskId = audioRegRecord.start(requestParams, metaAudioRegRecordCallback);
    }

    @Override
    public void cancelAsr(){
        if (uiHandler == null) {
            return;
        }
        // Also removes any delayed finish posted by stopAsr or stopAsrDelay. lastTaskId is still
        // set in that window, so a cancel right after a stop discards the text.
        uiHandler.removeCallbacksAndMessages(null);
        if (lastTaskId != -1) {
            if (audioRegRecord != null){
                // Uses cancel rather than stop and never calls pushSuccess, so no text reaches the
                // view.
                audioRegRecord.cancel(lastTaskId);
            }
            if (metaAudioRegRecordCallback != null){
                // The interrupt flag blocks later engine callbacks from updating the view. The
                // running flag is cleared only when a callback exists.
                metaAudioRegRecordCallback.setInterrupt(true);
                if (iHomeView != null) {
                    iHomeView.onStartAsrInterrupt();
                }
                setAsrRunning(false);
            }
            lastTaskId = -1;
        } else {
            if (iHomeView != null) {
                // With no task, the view is told the start was interrupted, but the running flag
                // is left as it is.
                iHomeView.onStartAsrInterrupt();
            }
        }
    }

    @Override
    public void stopAsrDelay(long delay) {
        if (uiHandler == null) {
            return;
        }
        Loger.d(TAG, "do stopAsrDelay " + lastTaskId);
        // Removing earlier posts means repeated stop calls leave only the last delayed finish
        // pending.
        uiHandler.removeCallbacksAndMessages(null);
        // Called without checking lastTaskId; skipped when no engine has been created yet.
        if (audioRegRecord != null) {
            audioRegRecord.preStop(lastTaskId);
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // lastTaskId is read when the finish runs, not when the stop was requested. If a
                // final onRegSuccess has already reset it to -1, the view gets an interrupt notice
                // instead of text.
                if (lastTaskId != -1) {
                    if (audioRegRecord != null){
                        audioRegRecord.stop(lastTaskId);
                    }
                    if (metaAudioRegRecordCallback != null){
                        metaAudioRegRecordCallback.setInterrupt(true);
                        metaAudioRegRecordCallback.pushSuccess();
                    }
                    lastTaskId = -1;
                } else {
                    if (iHomeView != null) {
                        iHomeView.onStartAsrInterrupt();
                    }
                }
            }
        }, delay);
        // Cleared before the delayed finish runs, so a segment that ends during the delay is not
        // restarted. onPartRegingSuccess calls onRegSuccess instead.
        setAsrRunning(false);
    }

    @Override
    public void stopAsr() {
        if (uiHandler == null) {
            return;
        }
        Loger.d(TAG, "do stopAsr " + lastTaskId);
        uiHandler.removeCallbacksAndMessages(null);
        // preStop is called only for a live task. The finish always follows after a fixed 2000 ms.
        if (lastTaskId != -1) {
            if (audioRegRecord != null){
                audioRegRecord.preStop(lastTaskId);
            }
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastTaskId != -1) {
                    if (audioRegRecord != null){
                        audioRegRecord.stop(lastTaskId);
                    }
                    if (metaAudioRegRecordCallback != null) {
                        metaAudioRegRecordCallback.setInterrupt(true);
                        metaAudioRegRecordCallback.pushSuccess();
                    }
                    lastTaskId = -1;
                } else {
                    if (iHomeView != null) {
                        iHomeView.onStartAsrInterrupt();
                    }
                }
            }
        }, 2000L);
        setAsrRunning(false);
    }

    @Override
    public void stopAsrImmediately() {
        if (uiHandler == null) {
            return;
        }
        Loger.d(TAG, "do stopAsrImmediately " + lastTaskId);
        uiHandler.removeCallbacksAndMessages(null);

        // preStop and stop run back to back, and pushSuccess delivers the text before this method
        // returns.
        if (lastTaskId != -1 && audioRegRecord != null) {
            audioRegRecord.preStop(lastTaskId);
            if(audioRegRecord != null){
                audioRegRecord.stop(lastTaskId);
            }
            if(metaAudioRegRecordCallback != null){
                metaAudioRegRecordCallback.setInterrupt(true);
                metaAudioRegRecordCallback.pushSuccess();
            }
            lastTaskId = -1;
        } else {
            if (iHomeView != null) {
                iHomeView.onStartAsrInterrupt();
            }
        }
        setAsrRunning(false);
    }

    @Override
    public boolean isAsrRunning() {
        return isAsrRunning;
    }

    public void setAsrRunning(boolean asrRunning) {
        // Each change is logged and forwarded to the view, even when the value does not change.
        Loger.d(TAG,"setAsrRunning:" +asrRunning);
        isAsrRunning = asrRunning;
        if (iHomeView != null) {
            iHomeView.onAsrStatusChanged(isAsrRunning);
        }
    }

    @Override
    public void removeLastTaskCallback() {
        // Mutes the current task's interim and final text in onRegingSuccess and onRegSuccess.
        mLastClearTaskId = lastTaskId;
        Loger.d(TAG, "lastTaskId:" + lastTaskId + " removeLastTaskCallback");
    }

    /**
     * Holds a session's text in the same way as the home chat callback: a fixed prefix, the latest
     * interim text, and a segment's text only while it is being handled.
     */
    class AudioRegCallback implements MetaAudioRegRecordCallback {
        boolean isInterrupt = false;
        private String preContent;
        String inContent = "";
        String partContent = "";

        public AudioRegCallback(String content) {
            preContent = content;
        }

        @Override
        public void setInterrupt(boolean interrupt) {
            // The engine is always Ali here, so the flag takes the requested value.
            if (audioRegRecord instanceof HuoshanAudioRegRecordImpl) {
                isInterrupt = false;
            } else {
                isInterrupt = interrupt;
            }
        }

        @Override
        public void onError(String error) {
            if (iHomeView != null) {
                iHomeView.onStartAsrFailure();
            }
            setAsrRunning(false);

        }

        @Override
        public void onRegingSuccess(String content) {
            inContent = content;
            Loger.d(TAG, "onRegingSuccess:" + content);
            // Matches even when both ids are -1, which drops interim text in that state.
            if (mLastClearTaskId == lastTaskId) {
                Loger.d(TAG, "onRegingSuccess: lastTaskId is clear");
                return;
            }
            if (!isInterrupt) {
                if (iHomeView != null) {
                    iHomeView.onStartAsring(preContent + content);
                }
            }
        }

        @Override
        public void onSentenceEnd(String contents) {
            Loger.d(TAG, "onSentenceEnd:" + contents);
            // Forwards the sentence text to the view without checking the interrupt flag or the
            // mute id.
            if (iHomeView != null) {
                iHomeView.onPartRegingSuccess(contents);
            }
        }

        @Override
        public void onPartRegingSuccess(String content) {
            inContent = "";
            partContent = content;
            Loger.d(TAG, "onPartRegingSuccess:" + content);
            if (!TextUtils.isEmpty(content)) {
                preContent += content;
            }
            // While running, the engine restarts to continue dictation. After a stop, the text so
            // far is delivered through onRegSuccess("", false).
            if (!isInterrupt) {
                if (isAsrRunning) {
                    startAsrInner();
                } else {
                    onRegSuccess("", false);
                }
            }
            // Emptied so pushSuccess does not repeat a segment already merged into preContent.
            partContent = "";
        }

        @Override
        public void onPartRegingSuccess(String orgContent, String pushContent) {
            inContent = "";
            Loger.d(TAG, "onPartRegingSuccess 222 :" + pushContent);
            //用传入的原始结果替换之前拼接的结果
            preContent = orgContent;
            if (iHomeView != null) {
                // The view shows the replaced prefix followed by the pushed text.
                iHomeView.onStartAsring(preContent + pushContent);
            }
        }

        @Override
        public void onRegSuccess(String content, boolean isFinish) {
            Loger.d(TAG, "onRegSuccess: " + isInterrupt + " content：" + content + " |");
            if (mLastClearTaskId == lastTaskId && mLastClearTaskId != -1) {
                Loger.d(TAG, "onRegingSuccess: lastTaskId is clear");
                return;
            }
            if (!isInterrupt) {
                if (iHomeView != null) {
                    // A final result is passed as-is. Otherwise the prefix is prepended, e.g. "Hi
                    // " plus "there" gives "Hi there".
                    iHomeView.onStartAsrSuccess(audioOssInfo, isFinish ? content : (preContent + content));
                }
                if (isFinish){
                    audioOssInfo = null;
                    // Resetting the id means a pending delayed finish, or a later
                    // stopAsrImmediately, sees no task and sends an interrupt notice instead of
                    // pushing text again.
                    lastTaskId = -1;
                }
                setAsrRunning(false);
            }
        }

        public void pushSuccess() {
            if (iHomeView != null) {
                // Builds the final text from prefix + interim + segment. It ignores the interrupt
                // flag and the mute id, and is skipped only when there is no view.
                iHomeView.onStartAsrSuccess(audioOssInfo, preContent + inContent + partContent);
            }
            setAsrRunning(false);
        }

        @Override
        public void onRegFailure(int error, String msg) {
            if (iHomeView != null) {
                iHomeView.onStartAsrFailure();
            }
            setAsrRunning(false);
        }

        @Override
        public void onAudioVolumeChange(int level, long time) {
            // Forwards input volume level changes to the view.
            if (iHomeView != null) {
                iHomeView.onAudioVolumnChange(level, time);
            }
        }

        @Override
        public void onRevAudioData(byte[] data, int size) {

        }

        @Override
        public void onSuccess(String content) {

        }

    }
}
