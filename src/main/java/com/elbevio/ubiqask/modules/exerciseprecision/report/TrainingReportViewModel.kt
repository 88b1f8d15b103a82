/*
 * Backs a training report screen. initData copies the launch Bundle into fields, and it must run
 * before requestData, which force-unwraps the session id and finished flag. requestData fetches
 * the report, checks it, and publishes it through data and loadState. The navigation methods and
 * startTrainingNew read that published report. The sensor methods send analytics events keyed by
 * the session id, with a knowledge type chosen from the report's practice mode.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager

import org.json.JSONObject

class TrainingReportViewModel: BaseViewModel() {
    companion object {
        val TAG = "PadSimpleStudyHistoryViewModel"
    }

    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())

    private var mSessionId: String? = null
    var mode: String? = null
    /**
     * Null until initData runs. requestData later overwrites it whenever a parsed report carries
     * isFinished, where 1 maps to true and any other value to false.
     */
    private var isFinished: Boolean? = null

    private var submitCount: Int? = null
    private var skipCount: Int? = null
    var mSubjectId: Int? = null
    var mHwId: String? = null
    var reportType: Int? = null

    /**
     * Missing keys fall back to defaults: false for the flag, 0 for the integers, and the STANDARD
     * string for mode. The session id and hw id become null when their keys are absent.
     */
    fun initData(bundle: Bundle) {
        mSessionId = bundle.getString(TrainingReportActivity.ID)
        isFinished = bundle.getBoolean(TrainingReportActivity.IS_FINISHED, false)
        submitCount = bundle.getInt(TrainingReportActivity.SUBMIT_COUNT, 0)
        skipCount = bundle.getInt(TrainingReportActivity.SKIP_COUNT, 0)
        mSubjectId = bundle.getInt(TrainingReportActivity.SUBJECT_ID, 0)
        mode = bundle.getString(TrainingReportActivity.PRACTICE_MODE, PracticeModeReference.STANDARD.stringValue())
        mHwId = bundle.getString(TrainingReportActivity.HW_ID)
    }

    /**
     * Holds only a report that passed the null checks in requestData. It stays unset until the
     * first accepted response, and a rejected refresh leaves the previous report in place.
     */
    internal val data = MutableLiveData<ReportEntities>()

    fun requestData(showLoading: Boolean = true) {
        // 需要时显示加载动画
        if (showLoading) loadState.value = MainDataState.LOADING

        // Throws if initData has not run or the Bundle had no session id.
        mHttpManager.requestTrainingReport(mSessionId!!, isFinished!!, mHwId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    val jsonObject = responseEntity.jsonObject
                    val reportEntity = GsonUtils.fromJson(jsonObject.toString(), ReportEntities::class.java)
                    // This runs before validation, so even a rejected report can change
                    // isSessionComplete. For example, isFinished 0 sets false, and a missing field
                    // keeps the old value.
                    reportEntity?.isFinished?.let { isFinished = it == 1 }
                    // A report missing knowledgeProgress or practiceList is rejected: data keeps its
                    // previous value and a visible loading state turns to error.
                    if (reportEntity == null || reportEntity.knowledgeProgress == null || reportEntity.practiceList == null) {
                        if (showLoading) loadState.value = MainDataState.ERROR
                        return
                    }
                    // SUCCESS is set even for silent refreshes (showLoading false), so a
                    // background reload can clear an earlier ERROR state.
                    loadState.value = MainDataState.SUCCESS
                    data.value = reportEntity
                } else {
                    // When a silent refresh gets a false status, neither loadState nor data
                    // changes.
                    if (showLoading) {
                        loadState.value = MainDataState.ERROR
                    }
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                if (showLoading) loadState.value = MainDataState.ERROR
            }

            // Error handlers call super first, then report ERROR only when this request showed the
            // loading state.
            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                if (showLoading) loadState.value = MainDataState.ERROR
            }
        })
    }

    fun reviewTraining(context: Context, index: Int) {
        val sessionId = data.value?.practiceList?.get(index)?.sessionId
        val recordId = data.value?.practiceList?.get(index)?.recordId
        val list = ArrayList<String>()
        val practiceList = data.value?.practiceList!!
        // Gathers every non-null recordId in list order for the review screen. For example, three
        // practices where the second has no recordId give a two-element list.
        for (i in practiceList) {
            if (i.recordId != null) {
                list.add(i.recordId!!)
            }
        }

        // Nothing happens when the chosen entry lacks either id.
        if (sessionId != null && recordId != null) {
            TrainingJumpUtil.jumpToTrainingFromReview(context, sessionId, recordId, list)
        }
    }


    fun quitTraining(activity: Activity?) {
        activity?.finish()
    }

    /**
     * A null flag, before initData or any report, counts as not finished.
     */
    fun isSessionComplete() = isFinished == true

    /**
     * Silently does nothing unless the report's chapter id and the knowledge id and name are all
     * present. practiceMode may be null and is passed through as is.
     */
    fun jumpToTrainingDetail(requireContext: Activity, knowledge: KnowledgeEntity) {
        val chapterId = data.value?.allProgress?.chapterTree?.chapterId
        val knowledgePointId = knowledge.id
        val knowledgePointName = knowledge.name
        val practiceMode = data.value?.allProgress?.practiceMode
        if (chapterId != null && knowledgePointId != null && knowledgePointName != null) {
            TrainingJumpUtil.jumpToTrainingDetailForResult(
                requireContext,
                chapterId,
                knowledgePointId,
                knowledgePointName,
                practiceMode,
                "report"
            )
        }
    }

    // 从报告页再次开始一轮
    fun startTrainingNew(context: Activity) {
        // The local copy shadows the field, so the callback sees the value captured at call time.
        val mSessionId = mSessionId
        extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING
        // The hw id comes from the loaded report here, not from the Bundle value in mHwId.
        mHttpManager.requestNewTrainingSession(mSessionId!!, data.value?.hwId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // The small loading indicator is hidden on success and in the failure handlers.
                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                if (responseEntity.isStatus) {
                    // A false status or a non-object payload ends the flow with no toast and no
                    // navigation; only the indicator is hidden.
                    if (responseEntity.jsonObject is JSONObject) {
                        // optString returns an empty string for a missing key, so the isEmpty
                        // check below catches it. optInt yields 0 when the count is missing.
                        val sessionId = (responseEntity.jsonObject as JSONObject).optString("sessionId")
                        val questionTotalNumber = (responseEntity.jsonObject as JSONObject).optInt("questionTotalNumber")
                        if (!TextUtils.isEmpty(sessionId)) {
                            TrainingJumpUtil.jumpToTrainingForResult(context, sessionId ?: "", questionTotalNumber)
                            // The report activity closes after the new session is launched.
                            context.finish()
                        } else {
                            XesToastUtils.showToast("参数错误，请退出重试")
                        }
                    }
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
            }
        })
    }
    /**
     * 神策数据
     *
     */

    fun sensorShowPage(){
        // knowledge_type is "kd" only when the report's mode equals MODE_PREPARATION. It is "zsd"
        // otherwise, including when no report is loaded yet.
        val sensorBaseJson = createSensorBaseJson()
        val practiceMode = data.value?.allProgress?.practiceMode
        if (practiceMode== ExerMainBean.MODE_PREPARATION){
            sensorBaseJson.put("knowledge_type","kd")
        }
        else{
            sensorBaseJson.put("knowledge_type","zsd")
        }
        // A null subject id is tracked as subject 0.
        sensorBaseJson.put("subject",
            TopicSensorTrackViewModel.getTrackSubject(mSubjectId ?: 0)
        )
        SensorsDataUtils.trackByShow("jz_prac_report_pageloading",sensorBaseJson)
    }


    /**
     * Uses the same knowledge_type rule as sensorShowPage but adds no subject. Only the event name
     * differs among the click trackers below.
     */
    fun sensorClickQuestionNum(){
        val sensorBaseJson = createSensorBaseJson()

        val practiceMode = data.value?.allProgress?.practiceMode
        if (practiceMode== ExerMainBean.MODE_PREPARATION){
            sensorBaseJson.put("knowledge_type","kd")
        }
        else{
            sensorBaseJson.put("knowledge_type","zsd")
        }
        SensorsDataUtils.trackByClick("jz_prac_report_review_click",sensorBaseJson)
    }


    fun sensorClickKnowledge(){
        val sensorBaseJson = createSensorBaseJson()

        val practiceMode = data.value?.allProgress?.practiceMode
        if (practiceMode== ExerMainBean.MODE_PREPARATION){
            sensorBaseJson.put("knowledge_type","kd")
        }
        else{
            sensorBaseJson.put("knowledge_type","zsd")
        }
        SensorsDataUtils.trackByClick("jz_prac_report_knowledge_click",sensorBaseJson)
    }


    fun sensorClickQuit(){
        val sensorBaseJson = createSensorBaseJson()

        val practiceMode = data.value?.allProgress?.practiceMode
        if (practiceMode== ExerMainBean.MODE_PREPARATION){
            sensorBaseJson.put("knowledge_type","kd")
        }
        else{
            sensorBaseJson.put("knowledge_type","zsd")
        }
        SensorsDataUtils.trackByClick("jz_prac_report_quit_click",sensorBaseJson)
    }

    fun sensorClickAgain(){
        val sensorBaseJson = createSensorBaseJson()
        val practiceMode = data.value?.allProgress?.practiceMode
        if (practiceMode== ExerMainBean.MODE_PREPARATION){
            sensorBaseJson.put("knowledge_type","kd")
        }
        else{
            sensorBaseJson.put("knowledge_type","zsd")
        }
        SensorsDataUtils.trackByClick("jz_prac_report_again_click",sensorBaseJson)
    }

    /**
     * 生成基础神策采集数据
     */
    private fun createSensorBaseJson(): JSONObject{
        // With org.json, putting a null value removes the key, so a missing session id yields an
        // empty payload.
        val json = JSONObject()
        json.put("practiceId", mSessionId)
        return json
    }



}
