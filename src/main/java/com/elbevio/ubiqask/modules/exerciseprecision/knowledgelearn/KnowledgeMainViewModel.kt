/*
 * Backs a knowledge-learning screen. It reads launch arguments from a Bundle, fetches recommended
 * knowledge points and marks the preselected ones. It then turns the selection into a training
 * session before handing off to the training screen. initData must run first, because every
 * request reads the ids and practice mode it stores. requestData fills three LiveData holders
 * (selected list, full list, raw response) that share the same entity objects, so
 * updateProgressData can patch study status in place and re-post the selected list. Loading and
 * small-loading indicators are driven through loadState and extLoadState, which come from
 * BaseViewModel.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoAndQuestionVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.RecommendKnowledgeEntities
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.exerciseprecision.report.TrainingReportActivity
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.TrainingTaskFragment
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.utils.NumberFormatter
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * isShowPage is only ever assigned true, in requestData, so once a loaded response had a selected
 * entity with videos it stays true for the rest of this ViewModel's life.
 */
class KnowledgeMainViewModel : BaseViewModel() {
    /**
     * 是否展示当前页面（是否有资源）
     */
    var isShowPage = false
    //是否要跳转训练
    var jumpTraining = SingleLiveEvent<Boolean>()
    /**
     * Created once per ViewModel; both the recommendation requests and the session request go
     * through this instance.
     */
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())
    private var mPageFromParam: String? = null
    private var practiceModeParam: String? = null
    private var gtpIdParam: String? = null
    private var isTrainingSpecialParam: Boolean = false
    private var chapterIdParam: String? = null
    private var kpIdsParam: ArrayList<String>? = null
    /**
     * Read-only view of the flag stored by initData; nothing else in this class reads it.
     */
    val isTrainingSpecial : Boolean
        get() = this.isTrainingSpecialParam
    /**
     * Filled with Bundle.getInt, which yields 0 when the key is missing, so after initData this
     * holds a number, not null.
     */
    var subjectIdParam: Int?=null
    var mHwId: String?=null
    /**
     * knowledgeList holds only the preselected entities, allKnowledgeList every entity of the
     * response, and data the whole response; the first two hold the same objects, so a change made
     * through one list shows up in the other.
     */
    internal val knowledgeList: MutableLiveData<List<KnowledgeEntity>> = MutableLiveData()
    internal val allKnowledgeList : MutableLiveData<List<KnowledgeEntity>> = MutableLiveData()
    internal val data: MutableLiveData<RecommendKnowledgeEntities> = MutableLiveData()
    /**
     * True only while updateProgressData re-posts knowledgeList; LiveData.setValue notifies active
     * observers synchronously, so an observer reading this flag inside onChanged can tell a
     * status-only refresh from a new list.
     */
    var onlyUpdatePayload = false

    /**
     * Stores the launch arguments and sends a page-show tracking event whose knowledge_type
     * depends on practice mode, while the subject value is built the same way in both branches.
     */
    fun initData(bundle: Bundle) {
        mPageFromParam = bundle.getString("source")
        practiceModeParam = bundle.getString("practiceMode")
        gtpIdParam = bundle.getString("gtpId")
        isTrainingSpecialParam = bundle.getBoolean("isTrainingSpecial", false)
        subjectIdParam =bundle.getInt("subjectId")
        chapterIdParam =bundle.getString("chapterId")
        // Copied into a new ArrayList, so later changes to the list held by the Bundle do not
        // reach the stored ids.
        kpIdsParam = bundle.getStringArrayList("kpIds")?.toCollection(ArrayList())
        mHwId = bundle.getString("hwId")
        val jsonUtil = JSONObject()
        // Calling equals on the constant lets a null practice mode fall into the else branch
        // without a null check.
        if (ExerMainBean.MODE_PREPARATION.equals(practiceModeParam)) {
            jsonUtil.put("knowledge_type", "kd")
            jsonUtil.put("subject",TopicSensorTrackViewModel.getTrackSubject(subjectIdParam ?: SubjectReference.OTHER.intValue()))
        } else {
            jsonUtil.put("knowledge_type", "zsd")
            jsonUtil.put("subject",TopicSensorTrackViewModel.getTrackSubject(subjectIdParam ?: SubjectReference.OTHER.intValue()))
        }
        SensorsDataUtils.trackByShow("jz_praclearn_knowlearn_pageloading",jsonUtil)
    }

    fun isStandardMode() : Boolean {
        // Any practice mode other than MODE_PREPARATION, including null, counts as standard;
        // startTraining uses this to pick the toast text.
        return !ExerMainBean.MODE_PREPARATION.equals(practiceModeParam)
    }

    /**
     * Rebuilds data.knowledgeList from knowledgeListAll. Every entity gets the current practice
     * mode, entities whose id appears in kpIdsParam are marked selected and added in their
     * original order, and each entity's questions get numbered titles. If kpIdsParam is null,
     * nothing is selected and knowledgeList stays empty.
     */
    fun fillSelectData(data: RecommendKnowledgeEntities) {
        // Replaces whatever knowledgeList the response carried, so only preselected entities end
        // up in it.
        data.knowledgeList = mutableListOf()
        data.knowledgeListAll?.let {
            for (entity in it) {
                // Reset for each entity, so numbering restarts at 1: an entity with three
                // questions gets titles ending in formatNumber(1), (2) and (3), and the next
                // entity begins again at formatNumber(1).
                var index = 0
                entity.practiceMode = practiceModeParam
                if (kpIdsParam?.contains(entity.id) == true) {
                    entity.isSelect = true
                    entity.practiceMode = practiceModeParam
                    data.knowledgeList?.add(entity)
                }
                //设置分类题目的标题
                entity.questionList?.forEach { question ->
                    index++
                    question.questionTitle = "典型例题${NumberFormatter.formatNumber(index)}"
                }
            }
        }
    }

    //刷新数据
    fun updateProgressData() {
        // Re-requests the recommendation with a null practice mode, then copies only studyStatus
        // from the new response onto the entities already held. Entities that are new or missing
        // in the response are ignored, and on failure or a false status nothing changes.
        mHttpManager.requestKnowledgeRecommend(
                kpIdsParam,
                gtpIdParam,
                chapterIdParam,
                null,
                mHwId,
                object :HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {responseEntity.let {
                        if (it.isStatus) {
                            val newData = GsonUtils.fromJson(it.jsonObject.toString(), RecommendKnowledgeEntities::class.java)
                            // Question items are keyed by questionId and video items by
                            // resourceId; if an id repeats, the last item read wins.
                            val hashMapNewVideo : HashMap<String, KnowledgeVideoAndQuestionVideoBean> = HashMap()
                            val hashMapQuestionVideo : HashMap<String, KnowledgeVideoBean> = HashMap()
                            newData?.knowledgeListAll?.map {
                                it.questionList?.map {
                                    if (it.questionId!=null) {
                                        hashMapNewVideo[it.questionId!!] = it
                                    }
                                }
                                it.videoList?.map {
                                    if (it.resourceId!=null) {
                                        hashMapQuestionVideo[it.resourceId!!] = it
                                    }
                                }
                            }

                            // Patches the existing objects in place; since knowledgeList holds the
                            // same entities, the selected list picks up the new status too. If
                            // allKnowledgeList has no value yet, nothing is patched.
                            allKnowledgeList.value?.map {
                                it.questionList?.map {
                                    if (it.questionId!=null && hashMapNewVideo.containsKey(it.questionId)) {
                                        val old = hashMapNewVideo[it.questionId]
                                        it.studyStatus = old?.studyStatus
                                    }
                                }
                                it.videoList?.map {
                                    if (it.resourceId!=null && hashMapQuestionVideo.containsKey(it.resourceId)) {
                                        val old = hashMapQuestionVideo[it.resourceId]
                                        it.studyStatus = old?.studyStatus
                                    }
                                }
                            }

                            onlyUpdatePayload = true
                            // Setting the list to itself makes observers run again without
                            // changing its contents; the flag around it is on only during this
                            // synchronous dispatch.
                            knowledgeList.value = knowledgeList.value
                            onlyUpdatePayload = false
                        }
                    }
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                    }

                })
    }


    /**
     * With showLoading false the refresh is silent: loadState is set neither to LOADING nor to
     * ERROR, so a failed silent refresh leaves the current screen as it is.
     */
    fun requestData(showLoading: Boolean = true) {
        if (showLoading) {
            loadState.value = MainDataState.LOADING
        }
        mHttpManager.requestKnowledgeRecommend(
                kpIdsParam,
                gtpIdParam,
                chapterIdParam,
                practiceModeParam,
                mHwId,
                object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        responseEntity.let {
                            if (it.isStatus) {
                                val datas = GsonUtils.fromJson(it.jsonObject.toString(), RecommendKnowledgeEntities::class.java)
                                if (datas != null) {
                                    loadState.value = MainDataState.SUCCESS
                                    // Runs before the lists are published, so observers already
                                    // see the selection flags and question titles.
                                    fillSelectData(datas)
                                    datas.knowledgeList?.map {
                                        val videoList = it .videoList
                                        // Elvis binds tighter than >, so a null videoList counts
                                        // as size 0; one selected entity with any video is enough
                                        // to show the page.
                                        if (videoList?.size ?:0 > 0) {
                                            isShowPage = true
                                        }
                                    }
                                    // A null list in the response leaves the previous LiveData
                                    // value in place rather than clearing it.
                                    datas.knowledgeList?.let {
                                        knowledgeList.value = it
                                    }
                                    datas.knowledgeListAll?.let {
                                        allKnowledgeList.value = it
                                    }
                                    data.value = datas
                                    // Fires only if no response so far has had a selected entity
                                    // with videos, since isShowPage is never reset.
                                    if (!isShowPage) {
                                        jumpTraining.value = true
                                    }
                                } else if (showLoading) {
                                    loadState.value = MainDataState.ERROR
                                }
                            } else {
                                if (showLoading) {
                                    loadState.value = MainDataState.ERROR
                                }
                            }
                        }
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        if (showLoading) {
                            loadState.value = MainDataState.ERROR
                        }
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        if (showLoading) {
                            loadState.value = MainDataState.ERROR
                        }
                    }

                })
    }

    /**
     * Refuses to start when no entity in knowledgeList is selected, showing a toast whose text
     * depends on isStandardMode; if knowledgeList has no value at all, nothing happens, not even a
     * toast.
     */
    fun startTraining(context: Activity) {
        //未选择知识点，toast提示
        knowledgeList.value?.let {
            var haveSelect = 0
            for (i in it.indices) {
                if (it[i].isSelect) {
                    haveSelect++
                }
            }
            if (haveSelect == 0) {
                if (isStandardMode()) {
                    XesToastUtils.showToast(context,context.getString(R.string.notice_knowledge_cant_empty))
                } else {
                    XesToastUtils.showToast(context,context.getString(R.string.notice_testpoints_cant_empty))
                }
                return
            }
            // The small loading is hidden when the session request finishes, fails, or is
            // skipped by createSessionAndJump.
            extLoadState.value = MainExtDataState.SHOW_SMALL_LOADING
            createSessionAndJump(context)
        }
    }

    /**
     * Skips the selection check and does not show the small loading; createSessionAndJump still
     * posts HIDE_SMALL_LOADING when it finishes.
     */
    fun jumpTraining(context: Activity) {
        createSessionAndJump(context)
    }

    /**
     * Takes the chapter from the launch argument first, otherwise from the loaded response: the
     * parent chapter in preparation mode, the chapter info in any other mode. Before requestData
     * has succeeded data.value is null, so without a chapterId argument and a gtpId no request is
     * made.
     */
    private fun createSessionAndJump(context: Activity) {
        val kpIds = getKnowledgeIds()
        val chapterId = if (chapterIdParam != null) chapterIdParam
        else {
            if (ExerMainBean.MODE_PREPARATION.equals(practiceModeParam)) data.value?.userLearnRate?.chapterParent?.chapterId
            else data.value?.userLearnRate?.chapterInfo?.chapterId
        }
        val gtpId = data.value?.userLearnRate?.semester?.gtpId
        // Without a chapter, a selected id or a gtpId no request is made and the small loading
        // is hidden.
        if (chapterId != null && kpIds.isNotEmpty() && gtpId != null) {
            mHttpManager.requestNewTrainingSession(gtpId, chapterId, kpIds, practiceModeParam,
                object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                        responseEntity.let {
                            if (it.isStatus) {
                                // optString and optInt give an empty string and 0 when the keys
                                // are absent.
                                val sessionId = (responseEntity.jsonObject as JSONObject).optString("sessionId")
                                val practiceNum = (responseEntity.jsonObject as JSONObject).optInt("practiceNum")
                                // A false status or an empty sessionId only hides the loading, and
                                // the user stays on this screen.
                                if (!TextUtils.isEmpty(sessionId)) {
                                    TrainingJumpUtil.jumpToTrainingWithCleanTop(context, sessionId, practiceNum)
                                    // The training-task page is closed only when the screen was
                                    // opened with a homework id, the report page every time; then
                                    // this activity finishes.
                                    if (!TextUtils.isEmpty(mHwId)) {
                                        EventBus.getDefault().post(ClosePageEvent(TrainingTaskFragment.TAG))
                                    }
                                    EventBus.getDefault().post(ClosePageEvent(TrainingReportActivity.TAG))
                                    context.finish()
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
                },mHwId
            )
        } else {
            extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
        }
    }

    /**
     * Ids of selected entities in list order, skipping null or empty ids; an empty result stops
     * createSessionAndJump from making a request.
     */
    private fun getKnowledgeIds(): List<String> {
        val kpIds: MutableList<String> = mutableListOf()
        knowledgeList.value?.let {
            for (i in it.indices) {
                val id = it[i].id
                if (it[i].isSelect && !TextUtils.isEmpty(id)) {
                    kpIds.add(id!!)
                }
            }
        }
        return kpIds
    }

    //判断是否看过视频
    fun hasViewVideos(): Boolean {
        // Looks only at selected entities; a null studyStatus counts as 0, and the first question
        // or video with a status above 0 returns true.
        val knowledgeEntityList = knowledgeList.value ?: return false
        for (knowledgeEntity in knowledgeEntityList) {
            if (knowledgeEntity.isSelect) {
                knowledgeEntity.questionList?.forEach {
                    if ((it.studyStatus ?: 0) > 0) {
                        return true
                    }
                }

                knowledgeEntity.videoList?.forEach {
                    if ((it.studyStatus ?: 0) > 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    companion object {
        val TAG: String = "PadSimpleStudyHistoryViewModel"
    }
}
