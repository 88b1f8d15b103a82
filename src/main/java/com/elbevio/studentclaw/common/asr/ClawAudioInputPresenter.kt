/*
 * Runs speech recognition for a chat input box and reports text and status to a bound view.
 * startAsr keeps the old text as a prefix, arms a 60-second auto-stop on a main-looper Handler and
 * starts a recognizer task, whose id is held in lastTaskId. When a sentence ends, the inner
 * callback appends it to the prefix. It then starts a fresh task while asrRunning is still true,
 * so one dictation can span several tasks. The stop paths preStop and then stop the task, and push
 * the gathered text if no final result was delivered, while cancelAsr and destroy mute the
 * callback and cancel. setView must come first, because the other entry points except destroy
 * return early without a handler.
 */
package com.elbevio.studentclaw.common.asr

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.elbevio.ubiqask.modules.basechat.asr.AliAudioRegRecordImpl
import com.elbevio.ubiqask.modules.basechat.asr.AsrInterface
import com.elbevio.ubiqask.modules.basechat.asr.AsrRequestParams
import com.elbevio.ubiqask.modules.basechat.asr.HuoshanAudioRegRecordImpl
import com.elbevio.ubiqask.modules.basechat.asr.MetaAudioRegRecordCallback
import com.elbevio.ubiqask.modules.basechat.models.PcmRepository
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.evrirex.lib.log.Loger
import java.util.UUID

class ClawAudioInputPresenter : IClawInputPresenter {

    private var iHomeView: IClawInputView? = null
    /**
     * Volatile, so a write here is seen by reads on other threads; onPartRegingSuccess reads it to
     * choose between starting the next task and delivering the result.
     */
    @Volatile
    private var asrRunning = false
    private var uiHandler: Handler? = null

    /**
     * A new callback is created on each startAsr, and startAsrInner hands this same instance to
     * every follow-up task, so the accumulated preContent carries across sentences.
     */
    private var metaAudioRegRecordCallback: AudioRegCallback? = null
    /**
     * Recreated with a random UUID for each task; it is passed along with the final text and set
     * to null after a full-content result.
     */
    private var audioOssInfo: AudioOssInfo? =null
    private var audioRegRecord: AsrInterface? = null
    /**
     * -1 means no task is owned; every stop and cancel path checks this before touching the
     * recognizer.
     */
    private var lastTaskId: Int = -1

    //记录已清除taskId
    private var mLastClearTaskId = -1
    /**
     * 音频上传的来源
     */
    private var mAudioFromType = 0


    constructor() {}


    constructor(audioFromType: Int) {
        mAudioFromType = audioFromType
    }


    override fun isAsrRunning(): Boolean {
        return asrRunning
    }

    fun setAsrRunning(isAsrRunning: Boolean) {
        asrRunning = isAsrRunning
    }

    /**
     * Pending delayed stops are dropped too, and a task that is still running is cancelled here
     * with its callback muted.
     */
    override fun destroy() {
        iHomeView = null
        uiHandler?.removeCallbacksAndMessages(null)
        setAsrRunning(false)
        // Muting before cancel keeps late results of the cancelled task away from the view; the
        // view is already detached at this point anyway.
        if (lastTaskId != -1) {
            metaAudioRegRecordCallback?.setInterrupt(true)
            audioRegRecord?.cancel(lastTaskId)
            lastTaskId = -1
        }
    }

    override fun setView(view: IClawInputView) {
        iHomeView = view
        // Delayed stops posted on this handler run on the main thread.
        uiHandler = Handler(Looper.getMainLooper())
    }


    override fun startAsr(oldContent: String?) {
        setAsrRunning(true)
        // asrRunning is already true here even if no view was bound and the method returns.
        uiHandler ?: return
        uiHandler?.removeCallbacksAndMessages(null);
        // Clears stops pending from an earlier session, then arms the auto-stop; 60000 ms matches
        // the vadDuration set on the request.
        uiHandler?.postDelayed({
            stopAsr()
        }, 60000L)

        // Resets any removeLastTaskCallback mark so results of the new session reach the view.
        mLastClearTaskId = -1

        metaAudioRegRecordCallback = AudioRegCallback(oldContent)
        startAsrInner()
    }

    private fun startAsrInner() {
        // A new recognizer instance for every task, including the follow-up tasks started from
        // onPartRegingSuccess.
        audioRegRecord = AliAudioRegRecordImpl()
        val asrRequestParams = AsrRequestParams()
        asrRequestParams.lang = "zh-CN" // 设置语种，中文

        audioOssInfo = AudioOssInfo(UUID.randomUUID().toString(), PcmRepository.keyPath)
        asrRequestParams.audioOssInfo = audioOssInfo
        asrRequestParams.needSaveMp3 = true
        asrRequestParams.needSubmitRecord = true
        asrRequestParams.needUploadMp3 = true
        asrRequestParams.vadDuration = 60000
        //设置语音上传的来源
        asrRequestParams.micFrom = mAudioFromType
        // The returned id becomes lastTaskId, which stop and cancel act on and the callbacks
        // compare with mLastClearTaskId.
        lastTaskId = audioRegRecord!!.start(asrRequestParams, metaAudioRegRecordCallback)
    }


    /**
     * 取消当前识别
     */
    override fun cancelAsr() {
        uiHandler ?: return
        uiHandler?.removeCallbacksAndMessages(null)
        if (lastTaskId != -1) {
            metaAudioRegRecordCallback?.setInterrupt(true)
            audioRegRecord?.cancel(lastTaskId)
            iHomeView?.onStartAsrInterrupt()

            updateAsrRunning(false)
            lastTaskId = -1
        } else {
            // With no task, the view is still told the start was interrupted.
            iHomeView?.onStartAsrInterrupt()
        }
    }


    override fun stopAsrDelay(duration: Long) {
        uiHandler ?: return

        Loger.d(TAG, "do stopAsrDelay $lastTaskId")
        uiHandler?.removeCallbacksAndMessages(null)
        // Nothing is pre-stopped if stopAsrDelay is called before any startAsr, because
        // audioRegRecord is still null at that point.
        audioRegRecord?.preStop(lastTaskId)
        // After the caller's delay, the task is stopped and the text gathered so far is pushed; if
        // a full-content result already cleared lastTaskId, the view only gets
        // onStartAsrInterrupt.
        uiHandler?.postDelayed(object : Runnable {
            override fun run() {
                if (lastTaskId != -1) {
                    audioRegRecord?.stop(lastTaskId)
                    metaAudioRegRecordCallback?.setInterrupt(true)
                    metaAudioRegRecordCallback?.pushSuccess()
                    lastTaskId = -1
                } else {
                    iHomeView?.onStartAsrInterrupt()
                }
            }
        }, duration)
        // The flag is cleared at once, before the delayed stop runs, so a sentence end arriving in
        // between delivers the result rather than starting another task.
        updateAsrRunning(false)
    }

    /**
     * 停止ASR
     */
    override fun stopAsr() {
        if (uiHandler == null) {
            return
        }
        Loger.d(TAG, "do stopAsr $lastTaskId")
        uiHandler?.removeCallbacksAndMessages(null)
        if (lastTaskId != -1) {
            // Unlike stopAsrDelay, preStop is only sent when a task exists.
            audioRegRecord?.preStop(lastTaskId)
        }
        // The 300 ms gap leaves time for final results to arrive after preStop.
        uiHandler?.postDelayed({
            if (lastTaskId != -1) {
                audioRegRecord?.stop(lastTaskId)
                metaAudioRegRecordCallback?.pushSuccess()
                metaAudioRegRecordCallback?.setInterrupt(true)
                lastTaskId = -1
            } else {
                iHomeView?.onStartAsrInterrupt()
            }
        }, 300)
        updateAsrRunning(false)
    }

    override fun stopAsrImmediately() {
        if (uiHandler == null) {
            return
        }
        Loger.d(TAG, "do stopAsrImmediately $lastTaskId")
        uiHandler?.removeCallbacksAndMessages(null)
        // The local copy allows the null check to smart-cast the mutable property.
        val audioRegRecord: AsrInterface? = audioRegRecord
        if (lastTaskId != -1 && audioRegRecord != null) {
            audioRegRecord.preStop(lastTaskId)
            // Here preStop and stop are sent back to back, with no grace period.
            audioRegRecord.stop(lastTaskId)
            metaAudioRegRecordCallback?.setInterrupt(true)
            metaAudioRegRecordCallback?.pushSuccess()
            lastTaskId = -1
        } else {
            iHomeView?.onStartAsrInterrupt()
        }
        updateAsrRunning(false)
    }

    override fun pause() {}


    override fun resume() {}


    /**
     * 语音识别回调
     */
    inner class AudioRegCallback(private var preContent: String?) : MetaAudioRegRecordCallback {

        /**
         * While true, live text and final results are not passed to the view; pushSuccess does not
         * check it.
         */
        var mIsInterrupt = false
        /**
         * Set when onRegSuccess delivers text, so the later pushSuccess from a stop path does not
         * send it a second time.
         */
        private var mResultDelivered = false
        /**
         * inContent holds the live text of the current sentence; partContent briefly holds the
         * sentence just completed.
         */
        var inContent: String? = ""
        var partContent: String? = ""
        /**
         * 设置识别是否中断
         */
        override fun setInterrupt(isInterrupt: Boolean) {

            // A HuoshanAudioRegRecordImpl recognizer keeps the flag false, so its results still
            // reach the view after stop or cancel.
            if (audioRegRecord is HuoshanAudioRegRecordImpl)
                mIsInterrupt = false
            else
                mIsInterrupt = isInterrupt
        }


        override fun onSuccess(filePath: String) {

        }


        override fun onError(errInfo: String?) {
            if (iHomeView != null) {
                iHomeView?.onStartAsrFailure()
            }
            updateAsrRunning(false)
        }


        override fun onRegingSuccess(content: String?) {
            inContent = content
            Loger.d(TAG, "onRegingSuccess:$content")
            // There is no -1 check here, unlike onRegSuccess, so live text is also dropped
            // whenever both ids are -1.
            if (mLastClearTaskId == lastTaskId) {
                Loger.d(TAG, "onRegingSuccess: lastTaskId is clear")
                return
            }
            if (!mIsInterrupt) {
                iHomeView?.onStartAsring((preContent ?: "") + (content ?: ""))
            }
        }


        override fun onRevAudioData(bytes: ByteArray, len: Int) {

        }

        override fun onAudioVolumeChange(curVolume: Int, cumulVolume: Long) {
            iHomeView?.onAudioVolumnChange(curVolume, cumulVolume)
        }

        override fun onSentenceEnd(content: String?) {
            Loger.d(TAG, "onSentenceEnd:$content")
            iHomeView?.onRevPartAsr(content)
        }


        override fun onPartRegingSuccess(content: String?) {
            // A finished sentence is folded into preContent, so the live text is reset. For
            // example, preContent "你好" plus content "世界" gives "你好世界".
            inContent = ""
            partContent = content
            Loger.d(TAG, "onPartRegingSuccess:" + content)
            if (!TextUtils.isEmpty(content)) {
                preContent = (preContent ?: "") + content
            }

            if (!mIsInterrupt) {
                // If the user is still recording, the next task is started; otherwise
                // onRegSuccess("", false) delivers preContent alone, e.g. "你好世界".
                if (isAsrRunning()) {
                    startAsrInner()
                } else {
                    onRegSuccess("", false)
                }
            }
            partContent = "" //将当前的识别句置为空
        }

        override fun onPartRegingSuccess(preText: String?, content: String?) {
            inContent = ""
            partContent = content
            Loger.d(TAG, "onPartRegingSuccess 222 :$content")
            // This overload replaces the prefix with the recognizer's own text instead of
            // appending to it.
            this.preContent = preText
            iHomeView?.onStartAsring((this.preContent ?: "") + (content ?: ""))
        }

        override fun onRegFailure(errCode: Int, ermsg: String?) {
            iHomeView?.onStartAsrFailure()
            updateAsrRunning(false)
        }


        /**
         * 语音识别结束
         *
         * @param content 需要获取的内容
         */
        override fun onRegSuccess(content: String?, isFullContent: Boolean) {
            Loger.d(TAG, "onRegSuccess: " + mIsInterrupt + " content："+content +" |  preContent:"+preContent)
            // Results of a task marked by removeLastTaskCallback are dropped; -1 never matches.
            if (mLastClearTaskId == lastTaskId && mLastClearTaskId != -1) {
                Loger.d(TAG, "onRegingSuccess: lastTaskId is clear")
                return
            }
            if (!mIsInterrupt) {
                mResultDelivered = true
                iHomeView?.let {
                    // A full-content result is shown as it is; otherwise it is appended to the
                    // accumulated prefix.
                    it.onRevFullAsr(audioOssInfo, if (isFullContent) content else (preContent ?: "") + (content ?: ""))
                }


                if (isFullContent) {
                    audioOssInfo=null
                    // A full result ends the task, so a later stop only calls onStartAsrInterrupt.
                    lastTaskId = -1
                }
                updateAsrRunning(false)
            }
        }


        fun pushSuccess() {
            if (mResultDelivered) return
            // Joins prefix, live text and pending sentence, e.g. "ab" + "c" + "" gives "abc".
            iHomeView?.onRevFullAsr(audioOssInfo, (preContent ?: "") + (inContent ?: "") + (partContent ?: ""))
            updateAsrRunning(false)
        }
    }


    /**
     * 更新此时ASR的状态
     */
    fun updateAsrRunning(asrRunning: Boolean) {
        Loger.d(TAG, "setAsrRunning:$asrRunning")
        setAsrRunning(asrRunning)
        // Every status change is forwarded to the view, with the value read back from the volatile
        // flag.
        iHomeView?.onAsrStatusChanged(isAsrRunning())
    }

    override fun removeLastTaskCallback() {
        // Marks the current task so that its later results are ignored; the next startAsr clears
        // the mark.
        mLastClearTaskId = lastTaskId
        Loger.d(TAG, "lastTaskId:$lastTaskId removeLastTaskCallback")
    }


    companion object {

        private val TAG = "ClawAudioInputPresenter"
    }
}
