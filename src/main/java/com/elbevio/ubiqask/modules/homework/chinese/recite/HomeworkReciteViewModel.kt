/*
 * Drives a recitation recording screen. It starts and stops a streaming speech recognizer,
 * collects the raw audio and the recognized text it reports, and turns them into a saved WAV file
 * and a homework submission. The inner AudioRegCallback writes the audio bytes and the recognized
 * text. getRecordSeconds, getAsrContent and saveAudioRecord read that shared state, and
 * resetAudioRecord wipes it. A take is finished in completeRecord, which checks its length and
 * text, asks the server to validate the text and shows a success fragment; summitReciteHomework
 * then uploads the saved file and submits its URL with the text.
 */
package com.elbevio.ubiqask.modules.homework.chinese.recite

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.basechat.asr.AliAudioRegRecordImpl
import com.elbevio.ubiqask.modules.basechat.asr.AsrInterface
import com.elbevio.ubiqask.modules.basechat.asr.AsrRequestParams
import com.elbevio.ubiqask.modules.basechat.asr.HuoshanAudioRegRecordImpl
import com.elbevio.ubiqask.modules.basechat.asr.MetaAudioRegRecordCallback
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPresenter
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.domain.HomeworkAudioRequestBean
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTaskRequestBean
import com.elbevio.ubiqask.modules.homework.model.HomeworkDetailHttpManager
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkNoticeUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.homework.utils.WavUtilsUtils
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.utils.FileUploadHelp
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * initParams has to run first, since completeRecord and summitReciteHomework read the task it
 * places in homeworkLiveData, and volume updates go to the view it stores.
 */
class HomeworkReciteViewModel() : BaseViewModel () {

    /**
     * Carries both the STATUS_* values and ACTION_RESTART; the callback posts
     * STATUS_RECORDING_ERROR from onRegFailure, and the success fragment's re-record button sets
     * ACTION_RESTART.
     */
    val statusLiveData = MutableLiveData<Int>()

    /**
     * 获取背诵录音的最大录制时长(秒)
     */
    fun getMaxRecordDurationSeconds(): Long {
        // Debug builds cap a take at 30 seconds, release builds at 120.
        return if (AppConfig.DEBUG) {
            DEBUG_MAX_RECORD_DURATION
        } else {
            MAX_RECORD_DURATION
        }
    }

    companion object {
        val TAG: String = HomeworkReciteViewModel::class.java.simpleName

        /**
         * 空闲状态
         */
        const val STATUS_IDLE = 0

        /**
         * 倒计时，3 2 1
         */
        const val STATUS_COUNTDOWN = 1

        /**
         * 正在录制
         */
        const val STATUS_RECORDING = 2

        /**
         * 录制完成
         */
        const val STATUS_RECORDING_COMPLETE = 4

        /**
         * 录制错误
         */
        const val STATUS_RECORDING_ERROR = 5

        /**
         * 页面错误(如页面数据错误)
         */
        const val STATUS_PAGE_ERROR = 6


        /**
         * 倒数第9秒
         */
        const val COUNTDOWN_WARNING_SECONDS = 9

        /**
         * 背诵录制的最大时长(2分钟)
         */
        const val MAX_RECORD_DURATION = 2 * 60L

        /**
         * 背诵录制的最小时长
         */
        const val MIN_RECORD_DURATION = 5L

        /**
         * debug包的录制时长，30s
         */
        const val DEBUG_MAX_RECORD_DURATION = 30L // 固定的，不可设置

        private const val SIMILARITY_THRESHOLD = 0.10// 相似阈值

        /**
         * Sent through statusLiveData like the STATUS_* values; 10 lies outside their 0 to 6
         * range, so observers can tell it apart.
         */
        const val ACTION_RESTART = 10 // 再次录制意图
    }

    /**
     * Id returned by the recognizer's start; -1 means no task was started, and stopAudioRecord,
     * resetAudioRecord and onCleared then skip stop or cancel.
     */
    private var lastTaskId = -1

    /**
     * Holds the concatenated recognized text for display; refreshUI posts to it and
     * resetAudioRecord sets it back to an empty string.
     */
    val testAsrContentLD = MutableLiveData<String>()

    /**
     * Set only by saveAudioRecord; summitReciteHomework will not proceed unless it points to an
     * existing file.
     */
    var localAudioFilePath: File?= null

    /**
     * Raw audio bytes appended by onRevAudioData; every access in this class locks on the buffer
     * itself, so size, copy and reset never interleave with a write.
     */
    val audioDataBuffer = ByteArrayOutputStream() //原始音频数据

    /**
     * Text is kept in layers: the full buffer holds results marked isFullText, the part buffer
     * holds sentence results not yet folded into it, and tempWords holds the latest interim
     * hypothesis.
     */
    private var mFullSentenceAsrStringBuffer: StringBuffer = StringBuffer()
    private var mPartSentenceAsrStringBuffer: StringBuffer = StringBuffer()
    private var partSentence: String? = null
    private var tempWords: String? = null

    private var audioRegRecord: AsrInterface? = null
    private var metaAudioRegRecordCallback: AudioRegCallback? = null

    /**
     * Mirrors the recognizer's interrupt request, except that a Huoshan recognizer always leaves
     * it false.
     */
    var isInterrupt = false

    /**
     * The task picked in initParams; null means the page has no valid task.
     */
    val homeworkLiveData = MutableLiveData<HomeworkTask>()

    /**
     * 开始录音或恢复录音
     */
    fun startOrResumeAudioRecord() {
        Loger.d(TAG, "startAudioRecord")
        startAsrInner()
    }

    private fun startAsrInner() {
        // Any previous recognizer is released before the field is replaced. The audio and text
        // buffers are not touched here, so a resumed take keeps appending to what was already
        // recorded.
        this.audioRegRecord?.apply {
            release()
        }
        audioRegRecord = AliAudioRegRecordImpl()
        val requestParams = AsrRequestParams()
        requestParams.lang = "zh-CN"
        requestParams.audioOssInfo = null
        requestParams.needSaveMp3 = true
        requestParams.needSubmitRecord = false
        requestParams.needUploadMp3 = false
        requestParams.vadDuration = 1200000  // 尽可能大
        requestParams.micFrom = 0
        // Each start gets a fresh callback with an empty preContent.
        val callback = AudioRegCallback("")
        metaAudioRegRecordCallback = callback
        if (audioRegRecord != null) {
            // The returned id is kept for later stop and cancel calls; a null result maps to -1.
            lastTaskId = audioRegRecord?.start(
                requestParams,
                callback
            ) ?: -1
        } else {
            Loger.e(TAG, "startAsrInner: audioRegRecord is null")
            lastTaskId = -1
        }
    }

    /**
     * Stopping keeps the audio and text buffers, so a later startOrResumeAudioRecord continues
     * from them.
     */
    fun stopAudioRecord() {
        Loger.d(TAG, "stopAudioRecord")
        if (lastTaskId >= 0) {
            audioRegRecord?.stop(lastTaskId)
        }
    }

    fun pauseAudioRecord() {
        Loger.d(TAG, "pauseAudioRecord")
        // Pausing is the same as stopping; resuming depends on the kept buffers, not on the
        // recognizer.
        stopAudioRecord()
    }

    /**
     * 重置录音(清除所有的已录制的音频数据和识别文本)
     */
    fun resetAudioRecord() {
        Loger.d(TAG, "resetAudioRecord 清除已录制")
        isRecording = false
        isCountdownFinished = false
        // Cancel rather than stop, so the pending task is dropped before its buffers are wiped.
        if (lastTaskId >= 0) {
            audioRegRecord?.cancel(lastTaskId)
        }
        // Any tempWords left over are cleared here as well, so no interim fragment survives a
        // reset.
        tempWords = null
        mFullSentenceAsrStringBuffer.setLength(0)
        mPartSentenceAsrStringBuffer.setLength(0)
        partSentence = null
        clearAudioDataBuffer()
        // Uses setValue, so this must run on the main thread, unlike refreshUI, which uses
        // postValue.
        testAsrContentLD.value = ""
    }

    /**
     * 获取录制的音频秒数
     */
    fun getRecordSeconds(): Long {
        synchronized(audioDataBuffer) {
            // 32,000 bytes count as one second, and integer division drops the remainder; for
            // example 100,000 buffered bytes give 3 seconds.
            val dataSize = audioDataBuffer.size() / (1000 * 2 * 16) // 计算总录音秒数
            return dataSize.toLong()
        }
    }

    /**
     * 获取ASR 识别的文本；
     */
    fun getAsrContent(): String {
        // Order is confirmed full text, then sentence results, then the pending sentence, then the
        // interim words; with full "AB", part "C" and tempWords "D" the result is "ABCD". Null
        // pieces add nothing.
        return mFullSentenceAsrStringBuffer.toString() +
                mPartSentenceAsrStringBuffer +
                (partSentence ?: "") +
                (tempWords ?: "")
    }

    /**
     * 清空音频数据
     */
    fun clearAudioDataBuffer() {
        synchronized(audioDataBuffer) {
            audioDataBuffer.reset()
        }
    }

    fun saveAudioRecord() {
        Loger.d(TAG, "saveAudioRecord")
        // Works on a copy of the buffer taken under its lock, so audio arriving during the write
        // is not included.
        val audioData = getRecordedAudioData()
        // With no audio nothing is written, and localAudioFilePath and mAudioDurationMs keep their
        // earlier values.
        if (audioData.isNotEmpty()) {
            // The millisecond timestamp in the name gives each save its own file in the app cache
            // directory.
            val audioFile = File(
                ContextManager.getApplication().cacheDir,
                "recite_record_${System.currentTimeMillis()}.wav"
            )
            // 保存录音文件
            WavUtilsUtils.saveWavFile(
                BaseApplication.getContext(),
                audioFile.absolutePath,
                audioData
            )
            // Duration is rounded down to whole seconds before scaling: 70,000 bytes give 2
            // seconds, stored as 2000 ms and later sent with the submission.
            mAudioDurationMs = (audioData.size / (1000 * 2 * 16)) * 1000L
            localAudioFilePath = audioFile
        }
    }


    /**
     * 当前是否正在录制中
     */
    var isRecording = false

    /**
     * 获取已录制的音频数据
     */
    fun getRecordedAudioData(): ByteArray {
        synchronized(audioDataBuffer) {
            return audioDataBuffer.toByteArray()
        }
    }

    var isCountdownFinished = false // 是否已经读完了3 2 1 倒计时

    var mHomeworkSessionDomain: HomeworkSessionDomain? = null

    fun initParams(arguments: Bundle?, iView: IHomeworkReciteMainView) {
        // A missing id key yields an empty string, and null arguments skip the lookup entirely;
        // the id is kept in mHwIdParams for the result page.
        arguments?.getString(HomeworkConstants.PARAM_HOMEWORK_ID,"")?.let {
            mHwIdParams = it
            mHomeworkSessionDomain = HomeworkSessionManager.getSession(it)
            var task: HomeworkTask? = null
            val taskList = mHomeworkSessionDomain?.curHomeWorkBean?.taskList
            val index = mHomeworkSessionDomain?.selectedTaskIndex ?: -1
            // The selected index must fall inside the task list; otherwise no task is set and the
            // check below reports an error.
            if (taskList != null && index >= 0 && index < taskList.size) {
                task = taskList[index]
            }
            if (task != null) {
                loadState.postValue(MainDataState.SUCCESS)
                // Set synchronously, so the null check below already sees it.
                homeworkLiveData.value = task
            }
        }
        this.iView = iView

        // Also true when the arguments were null, so a page opened without them shows the error
        // state.
        if (homeworkLiveData.value == null) {
            loadState.postValue(MainDataState.ERROR)
        }
    }

    var mHwIdParams: String? = null

    var mAudioDurationMs: Long = 0L

    /**
     * 完成录制
     */
    fun completeRecord(activity: Activity, fragment: HomeworkReciteMainFragment) {
        // Checks run before any I/O: under 5 recorded seconds gives notice 1, empty text gives
        // notice 2, and only then is the file saved and the server asked. For example, 150,000
        // bytes count as 4 seconds and stop here.
        if (getRecordSeconds() < 5) {
            showRecordErrorNotice(activity, 1) // 录制时长太短
            return
        }
        if (TextUtils.isEmpty(getAsrContent())) {
            showRecordErrorNotice(activity, 2) // 录制内容为空
            return
        }
        // The WAV is written before validation so that summitReciteHomework later finds
        // localAudioFilePath set.
        saveAudioRecord()
        extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING

        val task: HomeworkTask? = homeworkLiveData.value
        if (task != null) {

            if (homeworkHttpManager == null) {
                homeworkHttpManager = HomeworkDetailHttpManager(activity)
            }
            homeworkHttpManager?.apply {
                // The server checks the recognized text against the task. Only a response with
                // status true leads to the success fragment; any other outcome, including an
                // exception while handling it, ends in notice 3.
                validateHomework(task.hwId, task.taskId, getAsrContent(), object : HttpCallBack(false) {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        try {
                            if (responseEntity?.isStatus == true) {
                                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                                validateAsrResult(activity, fragment)
                                return
                            }
                        } catch (e:Exception) {
                            e.printStackTrace()
                        }
                        handleError()
                    }

                    // Shared by the failure paths so that loading is hidden and notice 3 is shown
                    // the same way each time.
                    private fun handleError() {
                        showRecordErrorNotice(activity, 3) // 背诵内容与课文不一致
                        extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                    }

                    override fun onPmFailure(error: Throwable?, msg: String?) {
                        super.onPmFailure(error, msg)
                        handleError()
                    }

                    override fun onPmError(responseEntity: ResponseEntity?) {
                        super.onPmError(responseEntity)
                        handleError()
                    }
                })
            } ?: run {
                Loger.e(TAG, "completeRecord: homeworkHttpManager is null")
                showRecordErrorNotice(activity, 3)
                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
            }
        } else {
            Loger.e(TAG, "completeRecord: task is null")
            showRecordErrorNotice(activity, 3) // 未找到作业
            extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
        }
    }

    private fun validateAsrResult(activity: Activity, fragment: Fragment) {
        // The re-record button reports through statusLiveData, leaving the restart to whoever
        // observes it.
        val successFragment = HomeworkReciteSuccessFragment.newInstance()
        successFragment.setOnBtnReRecordClickListener(object : HomeworkReciteSuccessFragment.OnBtnReRecordClickListener {
            override fun onBtnReRecordClick() {
                statusLiveData.value = ACTION_RESTART
            }
        })
        // 安全获取容器ID，确保不为0或-1
        val containerId = fragment.id
        if (containerId != 0 && containerId != -1) {
            fragment.parentFragmentManager.beginTransaction()
                .add(containerId, successFragment)
                .addToBackStack("success_fragment")
                .commit()
        } else {
            Loger.e(TAG, "validateAsrResult: fragment.id is invalid: $containerId")
        }
    }

    private var homeworkHttpManager: HomeworkDetailHttpManager? = null

    /**
     * 提交背诵作业
     */
    fun summitReciteHomework(activity: Activity) {
        val task = homeworkLiveData.value
        val audioFile = localAudioFilePath
        // A missing or deleted file, or no task, gives notice 4, the generic recording error.
        if (audioFile == null || !audioFile.exists() || task == null) {
            showRecordErrorNotice(activity, 4) // 录制出错
            return
        }
        if (homeworkHttpManager == null) {
            homeworkHttpManager = HomeworkDetailHttpManager(activity)
        }
        // Loading stays visible across upload and submission and is hidden by whichever callback
        // ends the chain.
        extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING
        uploadFileAndSubmitHomework(activity, audioFile, task)
    }

    private fun uploadFileAndSubmitHomework(activity: Activity, file: File, task: HomeworkTask) {
        // A random UUID plus the file's own suffix gives each upload a distinct remote name.
        val randomName = UUID.randomUUID().toString() + CameraPresenter.getFileSuffix(file.name)
        val simpleDateFormat = SimpleDateFormat("/yyyy/MM/dd/", Locale.getDefault())
        // Builds "/app/" + PATH_AUDIO + "/" followed by "/year/month/day/" and the random name,
        // using the device's current date and default locale.
        val filePath = "/app/" + FileUploadHelp.PATH_AUDIO + "/" + simpleDateFormat.format(Date()) + randomName

        fileUploadHelp.uploadFileAsync(file, filePath,
            object : FileUploadHelp.UploadCallback {
                // The text sent is read when the upload finishes, so it reflects the buffers at
                // that moment.
                override fun onUploadCompleted(url: String?) {
                    // An empty URL is treated as a failed upload: the toast is shown and loading
                    // is hidden.
                    if (TextUtils.isEmpty(url)) {
                        onUploadFailed("上传失败，请重试")
                        extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                    } else {
                        // 上传完成后提交作业
                        submitHomework(activity, task, url ?: "", getAsrContent())
                    }
                }

                override fun onUploadFailed(errorMsg: String?) {
                    XesToastUtils.showToast("上传失败，请重试")
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                }

                override fun onUploadStarted() {

                }

            }
        )
    }

    private val fileUploadHelp: FileUploadHelp by lazy {
        FileUploadHelp()
    }

    private fun submitHomework(activity: Activity, task: HomeworkTask, audioNetUrl: String, asrText: String) {
        if (homeworkHttpManager == null) {
            homeworkHttpManager = HomeworkDetailHttpManager(activity)
        }
        // The request holds one task entry with one audio entry, carrying the uploaded URL, the
        // recognized text and mAudioDurationMs from the last save.
        val requestBeanList: MutableList<HomeworkTaskRequestBean> = ArrayList()
        val homeworkTaskRequestBean = HomeworkTaskRequestBean()
        homeworkTaskRequestBean.taskId = task.taskId
        homeworkTaskRequestBean.audios = ArrayList<HomeworkAudioRequestBean>()
        val homeworkAudio = HomeworkAudioRequestBean()
        homeworkAudio.url = audioNetUrl
        homeworkAudio.asrText = asrText
        homeworkAudio.duration = mAudioDurationMs
        if (homeworkTaskRequestBean.audios != null) {
            (homeworkTaskRequestBean.audios as MutableList).add(homeworkAudio)
            requestBeanList.add(homeworkTaskRequestBean)
            if (homeworkHttpManager != null) {
                homeworkHttpManager!!.submitHomework(task.hwId, requestBeanList, object : HttpCallBack(false) {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        try {
                            // On success the task is marked complete locally, the result page
                            // opens for this homework id, and the recording activity is finished.
                            if (responseEntity != null && responseEntity.isStatus) {
                                // 提交成功
                                task.status = HomeWorkState.COMPLETE.id
                                HomeworkJumpUtils.jumpToHomeworkResult(activity, HomeworkConstants.HOMEWORK_INT_TYPE_RECITE, mHwIdParams)
                                activity.finish() // 提交完成时，关闭掉当前的页面
                                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        handleError()
                    }

                    // Hides loading in every case; the empty-content dialog is shown by default
                    // and skipped only when the caller passes false.
                    private fun handleError(needShowNoticeEmpty: Boolean = true) {
                        extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                        if (needShowNoticeEmpty) {
                            HomeworkNoticeUtils.showSubmitEmptyContentDialog(activity)
                        }
                    }

                    // 提交作业时返回空的文件或其他错误
                    override fun onPmError(responseEntity: ResponseEntity?) {
                        super.onPmError(responseEntity)
                        // Only business code 10001 brings up the dialog; other error responses
                        // just hide the loading indicator.
                        handleError(responseEntity?.getBusinessCode() == 10001)
                    }

                    override fun onPmFailure(error: Throwable?, msg: String?) {
                        super.onPmFailure(error, msg)
                        // 提交作业时发生错误
                        handleError()
                    }
                })
            } else {
                Loger.e(TAG, "submitHomework: homeworkHttpManager is null")
                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                HomeworkNoticeUtils.showSubmitEmptyContentDialog(activity)
            }
        } else {
            Loger.e(TAG, "submitHomework: audios list is null")
            extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
            HomeworkNoticeUtils.showSubmitEmptyContentDialog(activity)
        }
    }

    fun showRecordErrorNotice(
        activity: Activity,
        recordErrorType: Int
    ) {
        var noticeContent: String?
        when (recordErrorType) {
            1 -> {
                noticeContent = "录制时间过短，请重新录制～"
            }

            2 -> {
                noticeContent = "系统未识别到清晰的背诵内容，请再试一次吧～"
            }

            3 -> {
                noticeContent = "背诵内容与课文不一致，请重新背诵录制～"
            }

            else -> {
                noticeContent = "录制出错，请重新录制～"
            }
        }
        // The dialog has a single confirm button labelled "好的", which closes it.
        val alertDialog = ConfirmAlertDialog(
            activity,
            ContextManager.getApplication(),
            false,
            7
        )
        alertDialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                alertDialog.cancelDialog()
            }
        })
        alertDialog.setContentTextColor(
            activity.resources.getColor(
                com.elbevio.ubiqask.modules.metahome.R.color.COLOR_1A1A1A,
                null
            )
        )
        alertDialog.initInfo(
            null,
            noticeContent,
            7
        )
        alertDialog.setVerifyShowText("好的").showDialog()
    }

    /**
     * Receives volume updates from the callback; set in initParams and dropped in onCleared.
     */
    private var iView: IHomeworkReciteMainView? = null

    override fun onCleared() {
        super.onCleared()
        // Cancels any pending recognition and releases the recognizer before dropping references;
        // errors during this teardown are logged rather than thrown.
        try {
            if (lastTaskId >= 0) {
                audioRegRecord?.cancel(lastTaskId)
            }
            audioRegRecord?.release()
            audioRegRecord = null
            metaAudioRegRecordCallback = null
            iView = null
            homeworkHttpManager = null
        } catch (e: Exception) {
            Loger.e(TAG, "onCleared error: ${e.message}", e)
        }
    }

    /**
     * As an inner class it writes the ViewModel's audio buffer and text buffers directly;
     * preContent is replaced by each interim result.
     */
    inner class AudioRegCallback(private var preContent: String?) : MetaAudioRegRecordCallback {
        override fun setInterrupt(needInterrupt: Boolean) {
            if (audioRegRecord !is HuoshanAudioRegRecordImpl) {
                isInterrupt = needInterrupt
            } else {
                isInterrupt = false
            }
        }

        override fun onAudioVolumeChange(volumeLevel: Int, timeMs: Long) {
            iView?.onAudioVolumnChange(volumeLevel, timeMs)
        }

        // 累积原始音频数据
        override fun onRevAudioData(
            data: ByteArray?,
            length: Int
        ) {
            // Null or empty chunks are skipped; otherwise the first length bytes are appended
            // under the buffer lock.
            if (data != null && length > 0) {
                synchronized(audioDataBuffer) {
                    audioDataBuffer.write(data, 0, length)
                }
            }
        }

        override fun onPartRegingSuccess(preText: String?, content: String) {
            Loger.d(TAG, "onPartRegingSuccess 222 :$content")
            // The interim hypothesis replaces the previous one rather than being appended;
            // onRegSuccess clears it once text is confirmed.
            tempWords = content
            preContent = preText
            refreshUI()
        }

        override fun onPartRegingSuccess(msg: String) {}
        override fun onRegingSuccess(content: String?) {
            Loger.d(
                TAG,
                "onRegingSuccess:$content"
            )
        }

        override fun onSuccess(filePath: String?) {

        }

        override fun onSentenceEnd(text: String?) {
            Loger.d(
                TAG,
                "onSentenceEnd:$text"
            )
            // A finished sentence goes into the part buffer; a null text is appended as the
            // characters "null" by StringBuffer.append.
            mPartSentenceAsrStringBuffer.append(text)
            partSentence = null
            refreshUI()
        }

        override fun onRegSuccess(content: String?, isFullText: Boolean) {
            Loger.d(
                TAG,
                "onRegSuccess:  content：$content |"
            )
            // Confirmed text replaces the interim words. A full-text result is appended to the
            // full buffer and empties the part buffer, while a partial result is appended to the
            // part buffer. With part "AB", a full result "ABC" leaves full ending in "ABC" and
            // part empty.
            tempWords = null
            if (isFullText) {
                mFullSentenceAsrStringBuffer.append(content)
                mPartSentenceAsrStringBuffer.setLength(0)
            } else {
                mPartSentenceAsrStringBuffer.append(content)
            }
            refreshUI()
        }

        private fun refreshUI() {
            // postValue lets this run from any thread; posts in quick succession may reach
            // observers only as the last value.
            testAsrContentLD.postValue(getAsrContent())
        }

        override fun onRegFailure(error: Int, errorMessage: String?) {
            Loger.e(
                TAG,
                "onRegFailure: error:$error errorMessage:$errorMessage"
            )
            // Posted with postValue, so observers receive STATUS_RECORDING_ERROR on the main
            // thread.
            statusLiveData.postValue(HomeworkReciteViewModel.STATUS_RECORDING_ERROR)
        }

        override fun onError(errInfo: String?) {

        }
    }
}
