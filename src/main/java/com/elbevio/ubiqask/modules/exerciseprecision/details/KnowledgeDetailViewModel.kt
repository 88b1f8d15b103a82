/*
 * Loads one knowledge point's detail over the network and publishes it through LiveData, filters
 * its practice records, and starts a training session for it. initData must run first, because
 * requestData and createSessionAndJump read the ids and the practice mode it takes from the
 * Bundle. A successful load fills data, questionList and knowledgeList. filterFault and
 * clearFilter then change only questionList. Starting a session reads the loaded entity from data,
 * so it needs a finished load.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.adapter.DetailType
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.exerciseprecision.report.TrainingReportActivity
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class KnowledgeDetailViewModel : BaseViewModel() {
    /**
     * Holds either the full practice list or the wrong-answer subset that filterFault leaves in
     * it.
     */
    internal val questionList = MutableLiveData<List<TrainingRecord>>()
    internal val data = MutableLiveData<KnowledgeDetailEntities>()
    val knowledgeList = MutableLiveData<List<KnowledgeBean>>()
    private val mHttpManager: TrainingHttpManager
    var isRefreshPage = true
    var oldItem = 0
    var pageType: DetailType? = null
    var mPageFrom: String? = null
    /**
     * When the "chapterId" extra is null or empty, initData uses "chapterParentId" instead.
     */
    var chapterId: String? = null//章节ID
    private var kpId: String? = null
    private var gtpId: String? = null
    private var practiceModeParams: String? = null

    init {
        mHttpManager = TrainingHttpManager(ContextManager.getContext())
    }

    /**
     * Keys that are missing leave their fields null. A null kpId later stops requestData from
     * sending anything.
     */
    open fun initData(it: Bundle) {
        mPageFrom = it.getString("source")
        kpId = it.getString("kpId")
        practiceModeParams = it.getString("practiceMode")
        val recommendationChapterId = it.getString("chapterParentId")
        chapterId = it.getString("chapterId")
        gtpId = it.getString("gtpId")
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = recommendationChapterId
        }
    }

    /**
     * LOADING is set even when showLoading is false and even when kpId is null; in the null case
     * no request is made.
     */
    open fun requestData(showLoading: Boolean = true) {
        loadState.value = MainDataState.LOADING
        kpId?.let {
            mHttpManager.requestKnowledgeDetail(
                it, chapterId,
                practiceModeParams ?: PracticeModeReference.STANDARD.stringValue(),
                object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        // A false status always sets ERROR, while the failure and error callbacks
                        // below set it only when showLoading is true.
                        if (responseEntity.isStatus) {

                            val knowledgeDetailEntities = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                KnowledgeDetailEntities::class.java
                            )
                            //判断一下数据是否正常
                            if (knowledgeDetailEntities != null) {
                                // SUCCESS is posted before data, so observers of loadState run
                                // before the new entity is set.
                                loadState.value = MainDataState.SUCCESS

                                data.value = knowledgeDetailEntities
                                // A reload replaces questionList with the full list, which drops
                                // any active filter. knowledgeList changes only when the response
                                // has an examKnowledgeList, so otherwise it keeps its old value.
                                questionList.value = knowledgeDetailEntities.practiceList
                                knowledgeDetailEntities.examKnowledgeList?.let {knowledge->
                                    knowledgeList.value = knowledge


                                }
                            } else {
                                loadState.value = MainDataState.ERROR
                            }
                        } else {
                            loadState.value = MainDataState.ERROR
                        }
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        if (showLoading)
                            loadState.value = MainDataState.ERROR
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        if (showLoading)
                            loadState.value = MainDataState.ERROR
                    }
                })
        }
    }

    open fun startTrainingPrepared(context: Activity) {
        createSessionAndJump(context)
    }

    /**
     * When the loaded practice list is null, questionList keeps whatever it holds.
     */
    open fun clearFilter() {
        if (data.value?.practiceList != null) {
            questionList.value = data.value?.practiceList!!
        }
    }

    /**
     * Filters the current questionList rather than the loaded list, so calling it twice gives the
     * same result. Records with isCorrect 1, 2, 2 leave two records, and a null questionList
     * becomes an empty list.
     */
    open fun filterFault() {
        val filterList: MutableList<TrainingRecord> = mutableListOf()
        questionList.value?.forEach {
            if (it.isCorrect == 2) {
                filterList.add(it)
            }
        }

        questionList.value = filterList
    }

    /**
     * The gtpId sent comes from the loaded entity, not from the Bundle. Only an empty knowledgeId
     * stops the call; a null one is sent as "".
     */
    private fun createSessionAndJump(context: Activity) {
        val knowledgeId = data.value?.knowledgeId
        val gtpId = data.value?.gtpId ?: ""
        if (knowledgeId?.isEmpty() == true) return
        mHttpManager.requestNewTrainingSession(
            gtpId,
            chapterId ?: "",
            mutableListOf(knowledgeId ?: ""),
            practiceModeParams,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    // The small loading indicator is hidden before the status check, so it is
                    // hidden whatever the status is.
                    extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                    if (responseEntity.isStatus) {
                        // optString gives "" and optInt gives 0 when the key is missing, so a
                        // response without sessionId leads to no jump.
                        val sessionId = (responseEntity.jsonObject as JSONObject).optString("sessionId")
                        val practiceNum = (responseEntity.jsonObject as JSONObject).optInt("practiceNum")
                        if (!TextUtils.isEmpty(sessionId)) {
                            // After the jump, a ClosePageEvent tagged with
                            // TrainingReportActivity.TAG is posted.
                            TrainingJumpUtil.jumpToTrainingWithCleanTop(context, sessionId, practiceNum)
                            EventBus.getDefault().post(ClosePageEvent(TrainingReportActivity.TAG))
                        }
                    }
                }
            })
    }

    companion object {
        val TAG: String = "PadSimpleStudyHistoryViewModel"
    }
}
