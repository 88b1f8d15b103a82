/*
 * Runs a voice-recognition session for the home chat view. startAsr arms a 60-second auto stop on
 * the main thread, builds a callback seeded with the text already present, and starts an engine
 * task. Engine callbacks then push interim and final text to the view and clear the running flag.
 * When a segment ends while the session is still running, the callback starts a fresh engine task
 * and carries the accumulated text forward. setView must run before startAsr, stopAsr or destroy,
 * because it creates the Handler they all use.
 */
package com.elbevio.ubiqask.basechat.chat.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elbevio.ubiqask.basechat.chat.view.IHomeView;
import com.elbevio.ubiqask.modules.basechat.asr.AliAudioRegRecordImpl;
import com.elbevio.ubiqask.modules.basechat.asr.AsrInterface;
import com.elbevio.ubiqask.modules.basechat.asr.AsrRequestParams;
import com.elbevio.ubiqask.modules.basechat.asr.HuoshanAudioRegRecordImpl;
import com.elbevio.ubiqask.modules.basechat.asr.MetaAudioRegRecordCallback;
import com.elbevio.ubiqask.modules.basechat.models.PcmRepository;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;
import com.evrirex.common.business.AppInfoConfigBll;
import com.evrirex.lib.log.Loger;

import java.util.UUID;

public class InputPresenter implements IInputPresenter {
    private static final String TAG = InputPresenter.class.getSimpleName();
    private IHomeView iHomeView;
    private AsrInterface huaweiAudioRegRecord = null;
    /**
     * Id of the current engine task, with -1 meaning no task. It is set by each engine start and
     * reset by stopAsr.
     */
    private int lastTaskId = -1;
    /**
     * Volatile, so a write from one thread is visible to readers on any other without locking.
     */
    private volatile boolean isAsrRunning = false;

    private Handler uiHandler = null;
    /**
     * One callback serves the whole session, including the engine restarts chained by
     * onPartRegingSuccess. startAsr replaces it.
     */
    private AudioRegCallback metaAudioRegRecordCallback = null;
    private AudioOssInfo audioOssInfo = null;
    /**
     * When this equals lastTaskId, the callbacks drop that task's text. startAsr resets it to -1
     * so a new session is never muted.
     */
    private int mLastClearTaskId = -1;

    @Override
    public void destroy() {
        iHomeView = null;
        // Clears posted runnables, so the 60-second auto stop cannot fire after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setView(IHomeView iHomeView) {
        this.iHomeView = iHomeView;
        // All later Handler calls dereference this field, so setView must be called before any of
        // them.
        uiHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void startAsr(String content) {
        // Set before the engine starts so that onPartRegingSuccess sees a live session and
        // restarts the engine at each segment end.
        isAsrRunning = true;
        uiHandler.removeCallbacksAndMessages(null);
        // Earlier posts are removed first, so only one auto stop is pending. A second startAsr
        // restarts the full 60000 ms window.
        uiHandler.postDelayed(this::stopAsr, 60000L);
        mLastClearTaskId = -1;
        // Recognized text is appended to content. For example, content "Hi " plus a result of
        // "there" shows "Hi there".
        metaAudioRegRecordCallback = new AudioRegCallback(content);
        startAsrInner();
    }

    private void startAsrInner() {
        // A new engine for every start: Huoshan when asr_engine_type is 0, Ali otherwise.
        if (AppInfoConfigBll.getInstance().getConfigure().asr_engine_type == 0) {
            huaweiAudioRegRecord = new HuoshanAudioRegRecordImpl();
        } else {
            huaweiAudioRegRecord = new AliAudioRegRecordImpl();
        }
        AsrRequestParams requestParams = new AsrRequestParams();
        requestParams.lang = "zh-CN";
        // Each engine start, including each chained restart, gets a new random id. The descriptor
        // current when a result arrives is the one handed to the view.
        audioOssInfo = new AudioOssInfo(UUID.randomUUID().toString(), PcmRepository.INSTANCE.getKeyPath());

        requestParams.audioOssInfo = audioOssInfo;
        requestParams.needSaveMp3 = true;
        requestParams.needSubmitRecord = true;
        requestParams.needUploadMp3 = true;
        // The returned id is what stopAsr and the mute checks compare against.
        lastTaskId = huaweiAudioRegRecord.start(requestParams, metaAudioRegRecordCallback);
    }

    @Override
    public void stopAsrDelay(long delay) {

    }

    @Override
    public void stopAsr() {
        Loger.d(TAG, "do stopAsr " + lastTaskId);
        uiHandler.removeCallbacksAndMessages(null);
        // With a live task, the engine is stopped, the callback is marked interrupted (ignored for
        // Huoshan), and pushSuccess hands the view preContent + inContent + partContent as the
        // final text.
        if (lastTaskId != -1) {
            huaweiAudioRegRecord.stop(lastTaskId);
            metaAudioRegRecordCallback.setInterrupt(true);
            metaAudioRegRecordCallback.pushSuccess();
            lastTaskId = -1;
        } else {
            if (iHomeView != null) {
                // With no task, the view only learns that the start was interrupted.
                iHomeView.onStartAsrInterrupt();
            }
        }
        // Runs on both branches, so a stop always leaves the presenter idle and the view notified.
        setAsrRunning(false);
    }

    @Override
    public boolean isAsrRunning() {
        return isAsrRunning;
    }

    public void setAsrRunning(boolean asrRunning) {
        // The view is notified on every call, even when the value does not change.
        isAsrRunning = asrRunning;
        if (iHomeView != null) {
            iHomeView.onAsrStatusChanged(isAsrRunning);
        }
    }

    @Override
    public void removeLastTaskCallback() {
        // Mutes the current task. onRegingSuccess drops text whenever the ids match, even when
        // both are -1. onRegSuccess drops it only when they match and are not -1.
        mLastClearTaskId = lastTaskId;
        Loger.d(TAG, "lastTaskId:" + lastTaskId + " removeLastTaskCallback");
    }

    /**
     * Accumulates one session's text. preContent is the fixed prefix (the initial text plus
     * finished segments), inContent is the latest interim text, and partContent holds a segment's
     * text only while it is being handled.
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
            // With the Huoshan engine the flag stays false, so later callbacks still reach the
            // view. Any other engine takes the requested value.
            if (huaweiAudioRegRecord instanceof HuoshanAudioRegRecordImpl) {
                isInterrupt = false;
            } else {
                isInterrupt = interrupt;
            }
        }

        @Override
        public void onError(String error) {
            // Reports failure and clears the running flag, but neither stops the engine nor resets
            // lastTaskId.
            if (iHomeView != null) {
                iHomeView.onStartAsrFailure();
            }
            setAsrRunning(false);

        }

        @Override
        public void onRegingSuccess(String content) {
            // Stored before the mute check, so pushSuccess still includes the latest interim text
            // of a muted task.
            inContent = content;
            Loger.d(TAG, "onRegingSuccess:" + content);
            if (mLastClearTaskId == lastTaskId) {
                Loger.d(TAG, "onRegingSuccess: lastTaskId is clear");
                return;
            }
            if (!isInterrupt && iHomeView != null) {
                // The view shows the fixed prefix followed by the interim text of the current
                // segment.
                iHomeView.onStartAsring(preContent + content);
            }
        }

        @Override
        public void onPartRegingSuccess(String content) {
            // The segment is finished, so its interim text is dropped; its text now arrives in
            // content.
            inContent = "";
            partContent = content;
            Loger.d(TAG, "onPartRegingSuccess:" + content);
            // TextUtils.isEmpty is true for null or "", so those leave the prefix unchanged.
            // Otherwise "Hi " plus "there" becomes "Hi there".
            if (!TextUtils.isEmpty(content)) {
                preContent += content;
            }
            if (!isInterrupt) {
                // While running, a new engine task continues the dictation, with a new lastTaskId
                // and audioOssInfo. Once stopped, onRegSuccess("", false) delivers preContent as
                // the result.
                if (isAsrRunning) {
                    startAsrInner();
                } else {
                    onRegSuccess("", false);
                }
            }
            // Cleared so that a later pushSuccess does not add this segment a second time; it is
            // already in preContent.
            partContent = "";
        }

        @Override
        public void onPartRegingSuccess(String previewPart, String content) {
            inContent = "";
            Loger.d(TAG, "onPartRegingSuccess:" + content);
            // Replaces the accumulated prefix with the engine's own preview instead of appending
            // to it.
            preContent = previewPart;
            if (iHomeView != null) {
                iHomeView.onStartAsring(preContent + content);
            }
        }

        @Override
        public void onRegSuccess(String content, boolean isFinish) {
            Loger.d(TAG, "onRegSuccess: " + isInterrupt + " " + content);
            // Unlike onRegingSuccess, a -1 on both sides does not count as muted here.
            if (mLastClearTaskId == lastTaskId && mLastClearTaskId != -1) {
                Loger.d(TAG, "onRegingSuccess: lastTaskId is clear");
                return;
            }
            if (!isInterrupt) {
                if (iHomeView != null) {
                    // A final result (isFinish) is passed as-is. Otherwise the prefix is
                    // prepended, e.g. preContent "Hi there" with content "" delivers "Hi there".
                    iHomeView.onStartAsrSuccess(audioOssInfo, isFinish ? content : (preContent + content));
                }
                if (isFinish){
                    // After a final result, a later pushSuccess passes a null descriptor.
                    audioOssInfo = null;
                }
                // Only uninterrupted callbacks clear the running flag; interrupted ones change
                // nothing.
                setAsrRunning(false);
            }
        }

        public void pushSuccess() {
            // Builds the final text from the stored pieces without checking isInterrupt or the
            // mute id.
            iHomeView.onStartAsrSuccess(audioOssInfo, preContent + inContent + partContent);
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
        }

        @Override
        public void onRevAudioData(byte[] data, int size) {

        }

        @Override
        public void onSuccess(String content) {

        }

        @Override
        public void onSentenceEnd(String content) {

        }
    }
}
