/*
 * Holds the knowledge-map summary for the exercise overview, publishes it through LiveData, and
 * turns user taps into navigation: to chapter configuration, to a knowledge point's detail, to a
 * guide, or straight into a new training session. setData is the only writer of that state, and
 * every other method reads data.value, returning early or passing nulls along when parts are
 * missing. On pages that support the pad layout, navigation goes through a child NavHostFragment
 * shown inside the fl_config_main container; otherwise TrainingJumpUtil opens the pages. New
 * sessions are requested through TrainingHttpManager, and a successful response opens the training
 * page.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeMap
import com.elbevio.ubiqask.modules.exerciseprecision.bean.RecommendKnowledgeEntities
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingGradeInfo
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.exerciseprecision.config.utils.TrainingNavigation
import com.elbevio.ubiqask.modules.exerciseprecision.guide.ExerciseKnowledgeGuideViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.report.TrainingReportActivity
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ExerciseKnowledgeMapContentViewModel : BaseViewModel() {
    companion object {
        val TAG = "PadSimpleStudyHistoryViewModel"
    }

    /**
     * Single source of state for this view model: the observed summary that every jump, tracking
     * and mode check below reads from.
     */
    internal val data: MutableLiveData<KnowledgeMap?> = MutableLiveData()
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())
    var subjectId: Int? = null
    var knowledgeListJsonData: String? = null

    fun setData(subjectId: Int?, isFullRefresh: Boolean = true, summaryInfo: KnowledgeMap, jsonData: String?) {
        Loger.d(TAG, "isFullRefresh = $isFullRefresh")
        this.subjectId = subjectId
        knowledgeListJsonData = jsonData
        // When userLearnRate is missing, the summary is published as is: loadState is not changed
        // and isFullRefresh keeps whatever value the caller's object already had.
        if (summaryInfo.userLearnRate == null || summaryInfo.userLearnRate == null) {
            data.value = summaryInfo
        } else {
            loadState.value = MainDataState.SUCCESS
            val current = data.value?.userLearnRate?.chapterInfo?.chapterId
            // isChapterChanged is true only when a chapter was already shown and the incoming
            // chapterId differs from it. On the first load there is no current chapter, so only
            // isFullRefresh can trigger the refresh.
            val isChapterChanged = if (TextUtils.isEmpty(current)) {
                false
            } else {
                data.value?.userLearnRate?.chapterInfo?.chapterId != summaryInfo.userLearnRate?.chapterInfo?.chapterId
            }
            //需要用户行为触发刷新{isFullRefresh}|| 配置发生了改变{isChapterChanged}触发知识节点的刷新
            summaryInfo.isFullRefresh = isFullRefresh || isChapterChanged
            Loger.d(TAG, "isFullRefresh = ${summaryInfo.isFullRefresh}, isChapterChanged = $isChapterChanged")
            data.value = summaryInfo
        }
    }

    //进入配置初始化参数
    private fun initConfigParams(requireContext: FragmentActivity) {
        //修改配置ViewModel中的参数数据
        val configViewModel =
            ViewModelProvider(requireContext).get(TrainingConfigActivityViewModel::class.java)
        // Nothing is copied when no learn rate has been loaded. The config view model comes from
        // the activity-scoped provider, so the configuration fragments read the same instance.
        data.value?.userLearnRate?.let { it ->
            TrainingGradeInfo().apply {
                //年级
                it.grade?.let {
                    // gradeEntity is only replaced when the grade and its inner grade value are
                    // both present. gradeGroup is force-unwrapped, so a grade without a group
                    // throws here.
                    if (it.grade != null) {
                        id = it.id
                        grade = it.grade!!
                        gradeGroup = it.gradeGroup!!
                        configViewModel.gradeEntity.value = this
                    }
                }
                // Unlike the grade, textbook, semester and both chapter levels are copied even
                // when they are null.
                configViewModel.textbookEntity.value = it.textbook
                configViewModel.semesterEntity.value = it.semester
                //章节：一级知识点，二级知识点
                configViewModel.level1KnowledgeEntity.value = it.chapterParent
                configViewModel.level2KnowledgeEntity.value = it.chapterInfo
            }
        }
    }

    fun jumpToTrainingChapterConfig(requireContext: FragmentActivity, childFragmentManager: FragmentManager) {
        val practiceMode = data.value?.practiceMode
        //适配pad,使用pad的导航实现
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext)) {
            //显示配置页面的根容器
            requireContext.findViewById<ViewGroup>(R.id.fl_config_main)?.visibility = View.VISIBLE
            // Must run before navigating, so that the settings fragment opens with the current
            // selection already in the shared config view model.
            initConfigParams(requireContext)//进入配置前，先将原始数据同步到配置ViewModel中
            (childFragmentManager.findFragmentById(R.id.nav_child_host_fragment) as NavHostFragment).navController.let { navController ->
                val bundle = data.value?.recommendKnowledge?.knowledgeList?.let { knowledgeList ->
                    val listKnowledges = arrayListOf<String>()
                    knowledgeList.forEach {
                        listKnowledges.add(it.id!!)
                    }
                    val chapterId = data.value?.userLearnRate?.chapterInfo?.chapterId
                    val gtpId = data.value?.userLearnRate?.semester?.gtpId
                    subjectId?.let { subjectId ->
                        TrainingJumpUtil.packageTraninigKnowledgeBundle(subjectId!!, gtpId,
                            chapterId, practiceMode, listKnowledges, "home")
                    }
                }
                TrainingNavigation.jumpToDestination(navController, R.id.navTrainingKnowledgeSettingsFragment, bundle)
            }
        } else {
            // Outside the pad layout, nothing happens unless a learn rate, a subjectId and a
            // non-empty practice mode are all present.
            if (data.value?.userLearnRate != null && subjectId != null && !practiceMode.isNullOrEmpty()) {
                subjectId?.let { subjectId ->
                    TrainingJumpUtil.jumpToModifyTrainingChapterConfig(
                        requireContext,
                        subjectId,
                        practiceMode,
                        data.value?.userLearnRate!!
                    )
                }
            }
        }
    }

    fun jumpToTrainingDetail(requireContext: Context, knowledge: KnowledgeEntity) {
        val chapterId = data.value?.userLearnRate?.chapterInfo?.chapterId
        val knowId = knowledge.id
        val knowName = knowledge.name
        // The jump is skipped silently if the chapter, the knowledge id or its name is missing.
        if (chapterId != null && knowId != null && knowName != null) {
            TrainingJumpUtil.jumpToTrainingDetail(
                requireContext,
                chapterId, knowId, knowName,
                "home"
            )
        }
    }

    /**
     * Searches each top-level knowledge point, then its children, before moving to the next
     * top-level item. The first match is tracked and opened, and the method returns. An unknown
     * kpId does nothing.
     */
    fun jumpToTrainingDetailById(context: Context, kpId: String) {
        data.value?.knowledgeList?.forEach {
            if (it.id == kpId) {
                sensorClickKnowledge()
                jumpToTrainingDetail(context, it)
                return
            }
            it.children?.forEach { knowCell ->
                if (knowCell.id == kpId) {
                    sensorClickKnowledge()
                    jumpToTrainingDetail(context, knowCell)
                    return
                }
            }
        }
    }

    fun sensorClickKnowledge() {
        val sensorData = JSONObject()
        sensorData.put(
            "knowledge_type",
            if (data.value?.practiceMode == PracticeModeReference.PREPARATION.stringValue()) "kd" else "zsd"
        )

        sensorData.put("subject",
            TopicSensorTrackViewModel.getTrackSubject(subjectId ?: SubjectReference.OTHER.intValue()))
        SensorsDataUtils.trackByClick("jz_prac_knowledge_click", sensorData)
    }

    fun jumpToTrainingPreparedPage(requireContext: Activity, childFragmentManager: FragmentManager?) {
        // If the recommended list is absent, the safe-call chain yields null and `?: return`
        // leaves the method. An empty list still continues, with no ids.
        val recommendIds = let {
            val tempList = arrayListOf<String>()
            data.value?.recommendKnowledge?.knowledgeList?.forEach {
                tempList.add(it.id!!)
            } ?: return
            tempList
        }
        // A null practice mode is treated as PREPARATION here, whereas createSessionAndJump falls
        // back to STANDARD.
        val practiceMode = data.value?.practiceMode ?: PracticeModeReference.PREPARATION.stringValue()
        val chapterId = let {
            when (val it = practiceMode) {
                // PREPARATION uses the parent chapter's id and every other mode uses the current
                // chapter's id, matching the choice in createSessionAndJump.
                PracticeModeReference.PREPARATION.stringValue() -> data.value?.userLearnRate?.chapterParent?.chapterId
                else -> data.value?.userLearnRate?.chapterInfo?.chapterId
            }
        }
        val gtpId = data.value?.userLearnRate?.semester?.gtpId
        //需要设置一个data是当前值的判断
        if (data.value?.userLearnRate != null && data.value?.userLearnRate?.chapterInfo != null && subjectId != null) {
            val isKnowledgesNotNeedGuide = isKnowledgesNotNeedGuide()
            // When isKnowledgesNotNeedGuide is false (every recommended point has masterScore of 3
            // or more, or there are none), a session is created directly without any guide.
            if (!isKnowledgesNotNeedGuide) {
                createSessionAndJump(requireContext)
                return
            }
            // The pad guide fragment is shown only when a child fragment manager exists, the page
            // supports the pad layout, and the guide has not yet been shown for this subject. In
            // every other case, TrainingJumpUtil decides between the knowledge page and the guide.
            if (null != childFragmentManager && PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext) &&
                ExerciseKnowledgeGuideViewModel.needShowGuide(requireContext, subjectId!!) && isKnowledgesNotNeedGuide) {
                //显示配置页面的根容器
                requireContext.findViewById<ViewGroup>(R.id.fl_config_main)?.visibility = View.VISIBLE
                (childFragmentManager.findFragmentById(R.id.nav_child_host_fragment) as NavHostFragment).navController.let { navController ->
                    val bundle = TrainingJumpUtil.packageTraninigKnowledgeBundle(subjectId!!, gtpId,
                        chapterId, practiceMode, recommendIds, "home")
                    TrainingNavigation.jumpToDestination(navController,
                        R.id.navTrainingGuideFragment, bundle)
                }
            } else {
                TrainingJumpUtil.jumpToTrainingKnowledgeOrGuide(
                    requireContext,
                    subjectId!!,
                    gtpId,
                    chapterId,
                    practiceMode,
                    recommendIds,
                    "home",
                    false,
                    isKnowledgesNotNeedGuide
                )
            }
        }
    }

    fun isKnowledgesComplete(knowledge: RecommendKnowledgeEntities?): Boolean {
        // Example: a progress of 0.99 returns false, 1.0 returns true, and a null progress or
        // entity returns false.
        return knowledge?.progress != null && knowledge.progress!! >= 1F
    }

    /**
     * Unlike jumpToTrainingPreparedPage, this skips empty or null ids instead of force-unwrapping
     * them.
     */
    private fun getKnowledgeIds(): MutableList<String> {
        val knowledgeIds = mutableListOf<String>()
        data.value?.recommendKnowledge?.knowledgeList?.forEach { know ->
            if (!TextUtils.isEmpty(know.id)) {
                know.id?.apply {
                    knowledgeIds.add(this)
                }
            }
        }
        return knowledgeIds
    }

    fun createSessionAndJump(context: Activity) {
        val knowledgeIds = getKnowledgeIds()
        val chapterId =
            if (isStandardMode()) data.value?.userLearnRate?.chapterInfo?.chapterId else data.value?.userLearnRate?.chapterParent?.chapterId
        val gtpId = data.value?.userLearnRate?.semester?.gtpId
        // No request is sent without a chapter, a gtpId and at least one knowledge id, and no
        // feedback is given in that case.
        if (chapterId == null || knowledgeIds.isEmpty() || gtpId == null) {
            return
        }
        var practiceMode = data.value?.practiceMode
        if (practiceMode == null) {
            practiceMode = PracticeModeReference.STANDARD.stringValue()
        }
        mHttpManager.requestNewTrainingSession(gtpId, chapterId, knowledgeIds, practiceMode, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // The small loading indicator is hidden on any successful HTTP callback, before
                // the response status is checked.
                extLoadState.value = MainExtDataState.HIDE_SMALL_LOADING
                if (responseEntity.isStatus) {
                    val sessionId = (responseEntity.jsonObject as JSONObject).optString("sessionId")
                    val practiceNum = (responseEntity.jsonObject as JSONObject).optInt("practiceNum")
                    if (!TextUtils.isEmpty(sessionId)) {
                        // Navigation happens only when the status is true and a non-empty
                        // sessionId is returned. practiceNum defaults to 0 if the field is absent,
                        // because of optInt.
                        TrainingJumpUtil.jumpToTrainingWithCleanTop(context, sessionId, practiceNum)
                        // After the training page opens, a ClosePageEvent tagged with the report
                        // activity's TAG is posted on the default EventBus.
                        EventBus.getDefault().post(ClosePageEvent(TrainingReportActivity.TAG))
                    }
                }
            }
        })
    }

    fun isKnowledgesNotNeedGuide(): Boolean {
        data.value?.recommendKnowledge?.knowledgeList?.forEach {
            // A null masterScore counts as 0. Example: scores [3, 4, null] return true because of
            // the null, and [3, 5] returns false.
            if ((it.masterScore ?: 0) < 3) {
                return true
            }
        }
        return false
    }
    fun isStandardMode(): Boolean {
        // Any mode other than PREPARATION counts as standard, including a null mode.
        return PracticeModeReference.PREPARATION.stringValue() != data.value?.practiceMode
    }
}
