/*
 * Loads a subject's knowledge map for the practice home page and publishes it through
 * knowledgeMapMutableLiveData, with loadState from BaseViewModel tracking progress. initData must
 * run first to set the subject; requestData then fetches the map and records the returned practice
 * mode, which isNormalMode, trackShow and the chapter-change check all read. saveMode posts a new
 * practice mode and, depending on which settings the reply lacks, either opens a configuration
 * screen or reloads the map. The two jump methods open configuration either inside the activity's
 * embedded navigation host on pads or as a separate screen otherwise, seeding an activity-scoped
 * TrainingConfigActivityViewModel first.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindex

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeMap
import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingGradeInfo
import com.elbevio.ubiqask.modules.exerciseprecision.config.utils.TrainingNavigation
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.ExerciseKnowledgeMapContentViewModel
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.evrirex.common.business.AppBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import org.json.JSONObject

class ExerciseKnowledgeMapMainViewModel : BaseViewModel() {
    /**
     * Holds the latest parsed map; its previous value is also read by requestData to detect a
     * chapter change, and by the jump methods as the source of userLearnRate.
     */
    internal val knowledgeMapMutableLiveData = MutableLiveData<KnowledgeMap>()
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())

    private var subjectNameParam: String? = null
    private var subjectIdParam: Int? = null
     /**
      * Set only from a successful requestData reply; null until then, which makes isNormalMode
      * false.
      */
     private var practiceMode :String?= null
    fun isNormalMode():Boolean{
        return practiceMode == PracticeModeReference.STANDARD.stringValue()
    }

    /**
     * A partial refresh (isFullRefresh false) leaves loadState alone on start and on HTTP failure
     * or error, so the current content stays on screen.
     */
    fun requestData(isFullRefresh: Boolean = true) {
        Loger.d(TAG, "isFullRefresh = $isFullRefresh")
        // Tourist users get a null map and no request; loadState is not touched on this path.
        if (AppBll.getInstance().isTouristLogin) {
            knowledgeMapMutableLiveData.value = null

            return
        }
        if (isFullRefresh) loadState.value = MainDataState.LOADING
        // Falls back to the math subject only when initData has not run.
        val subjectIntValue: Int = subjectIdParam ?: SubjectReference.MATH.intValue()
        mHttpManager.requestKnowledgeMap(subjectIntValue, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // Only replies flagged by isStatus are parsed; other successful replies change
                // neither the map nor loadState.
                if (responseEntity.isStatus) {
                    try {
                        val stringResponse = responseEntity.jsonObject.toString()
                        val data = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            KnowledgeMap::class.java
                        )
                        // Must be assigned before trackShow, which reads it through isNormalMode
                        // to choose the knowledge_type value.
                        practiceMode = data.practiceMode
                        subjectIdParam?.let { it1 -> trackShow(it1) }
                        knowledgeListJsonData = stringResponse;
                        // True means the chapter changed. Standard mode compares
                        // chapterInfo ids and other modes compare chapterParent ids. An empty
                        // previous id gives false.
                        val isChapterChanged: Boolean =
                            if (practiceMode == PracticeModeReference.STANDARD.stringValue()) {
                                if (!TextUtils.isEmpty(knowledgeMapMutableLiveData.value?.userLearnRate?.chapterInfo?.chapterId))
                                    knowledgeMapMutableLiveData.value?.userLearnRate?.chapterInfo?.chapterId != data?.userLearnRate?.chapterInfo?.chapterId
                                else {
                                    false
                                }
                            } else {
                                if (!TextUtils.isEmpty(knowledgeMapMutableLiveData.value?.userLearnRate?.chapterParent?.chapterId))
                                    knowledgeMapMutableLiveData.value?.userLearnRate?.chapterParent?.chapterId != data?.userLearnRate?.chapterParent?.chapterId
                                else
                                    false

                            }
                        Loger.d(TAG, "isFullRefresh = ${data?.isFullRefresh}, isChapterChanged = $isChapterChanged")
                        // A changed chapter promotes a partial refresh to a full one, so observers
                        // can rebuild the page even when the caller asked only for a partial
                        // refresh.
                        data?.isFullRefresh = isFullRefresh || isChapterChanged;
                        knowledgeMapMutableLiveData.value = data
                        loadState.value = MainDataState.SUCCESS
                    } catch (e: Exception) {
                        e.printStackTrace()
                        //如果获取的数据服解析错误，页面数据不是初始状态
                        if (isFullRefresh) loadState.value = MainDataState.EMPTY
                    }
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                if (isFullRefresh)
                    loadState.value = MainDataState.ERROR

            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                if (isFullRefresh)
                    loadState.value = MainDataState.ERROR


            }
        })
    }

    /**
     * The boolean picks MODE_STANDARD or MODE_PREPARATION; failures of the save request only run
     * the base callback, so nothing on screen changes.
     */
    fun saveMode(requireContext: FragmentActivity, fragmentManager: FragmentManager, isNormalMode:Boolean) {
        val modeStatus = if (isNormalMode) {
            ExerMainBean.MODE_STANDARD
        } else {
            ExerMainBean.MODE_PREPARATION
        }
        val subjectIntValue: Int = subjectIdParam ?: SubjectReference.MATH.intValue()
        mHttpManager.savePracticeMode(subjectIntValue,
            modeStatus, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        val data = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            UserLearnRate::class.java
                        )
                        // A reply without a semester, including an unparsable one, sends the user
                        // through the full configuration flow starting at grade.
                        if (data?.semester == null) {
                            jumpToTrainingConfig(requireContext, fragmentManager, subjectIntValue, modeStatus, data)
                        } else {
                            if (isNormalMode) {
                                // Standard mode needs chapterInfo and the other mode needs
                                // chapterParent; when the needed level is missing, the matching
                                // settings screen opens and the map is not reloaded.
                                if (data != null && data.chapterInfo == null) {
                                    TrainingJumpUtil.jumpToModifyTrainingChapterConfig(
                                        requireContext, subjectIntValue,
                                        modeStatus, data
                                    )
                                    return
                                }
                            } else {
                                if (data != null && data.chapterParent == null) {
                                    TrainingJumpUtil.jumpToModifyTrainingTestPointConfig(
                                        requireContext, subjectIntValue,
                                        modeStatus, data
                                    )
                                    return
                                }
                            }
                            // Clearing the flag lets trackShow send the page event again for the
                            // reloaded map.
                            isShow = false
                            requestData()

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
     * The view model is scoped to the activity, so configuration fragments hosted by the same
     * activity see these values. With a null userLearnRate only subjectId and practiceMode are set
     * and mPageFrom keeps its previous value.
     */
    private fun initConfigParams(
        requireContext: FragmentActivity,
        subjectId: Int,
        mode: String,
        userLearnRate: UserLearnRate?,
        pageFrom: Int = TrainingConfigFrom.FROM_NEW.ordinal
    ) {
        val viewModel = ViewModelProvider(requireContext).get(TrainingConfigActivityViewModel::class.java)
        viewModel.subjectId = subjectId
        viewModel.practiceMode = mode
        userLearnRate?.let {
            val gradeEntity = TrainingGradeInfo();
            val grade = userLearnRate.grade
            // The grade LiveData is set only when both the grade object and its grade field are
            // present; otherwise any earlier value stays.
            if (grade != null && grade.grade != null) {
                gradeEntity.id = grade.id
                gradeEntity.grade = grade.grade
                gradeEntity.gradeGroup = grade.gradeGroup
                viewModel.gradeEntity.value = gradeEntity
            }
            viewModel.textbookEntity.value = userLearnRate.textbook
            viewModel.semesterEntity.value = userLearnRate.semester
            viewModel.level1KnowledgeEntity.value = userLearnRate.chapterParent
            viewModel.level2KnowledgeEntity.value = userLearnRate.chapterInfo
            viewModel.mPageFrom = pageFrom
        }
    }


    /**
     * On pads, the config view model is seeded from the current map's userLearnRate with
     * FROM_MODIFY; the userLearnRate argument is passed on only in the separate-screen branch.
     */
    fun jumpToTrainingConfig(
        requireContext: FragmentActivity,
        childFragmentManager: FragmentManager,
        subjectId: Int,
        practiceMode: String,
        userLearnRate: UserLearnRate?
    ) {
        if (AppBll.getInstance().isTouristLogin) {
            // Tourists are sent to login instead of configuration.
            LoginEnter.openLoginByTourist(requireContext, true, "确定要退出登录吗？")
            return
        }
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext)) {
            val fl_: ViewGroup?
            fl_ = requireContext.findViewById<ViewGroup>(R.id.fl_config_main)
            // The embedded configuration container is made visible before navigating into it; a
            // missing container view is skipped.
            fl_?.visibility = View.VISIBLE

            initConfigParams(requireContext, subjectId, practiceMode, knowledgeMapMutableLiveData.value?.userLearnRate
                , TrainingConfigFrom.FROM_MODIFY.ordinal)
            // Requires a NavHostFragment at nav_child_host_fragment in the given fragment manager;
            // the cast throws otherwise.
            val currentFragment = childFragmentManager?.findFragmentById(R.id.nav_child_host_fragment) as NavHostFragment
            val navController = currentFragment.navController
            Loger.d(ExerciseKnowledgeMapContentViewModel.TAG, "navController = $navController")
            try {
                // Pops everything up to and including the graph's start destination so grade
                // becomes the only config screen on the back stack; if navigate throws,
                // TrainingNavigation.jumpToDestination is used instead.
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(navController.graph.startDestinationId, true, false)/**清理返回栈,到起点*/
                    .build()
                navController.navigate(R.id.nav_training_config_grade, null, navOptions)
            } catch (e: Exception) {
                TrainingNavigation.jumpToDestination(navController, R.id.nav_training_config_grade)
            }

        } else {
            TrainingJumpUtil.jumpToTrainingConfig(requireContext, subjectId, practiceMode, userLearnRate)
        }
    }
    /**
     * Reopens chapter or test-point settings for the current subject. A null practiceMode is
     * treated as standard, so before any load this opens chapter settings.
     */
    fun jumpToTrainingChapterConfig(requireContext: FragmentActivity, childFragmentManager: FragmentManager) {

        val subjectIntValue = subjectIdParam ?: SubjectReference.MATH.intValue()
        val practiceMode_ = practiceMode ?: PracticeModeReference.STANDARD.stringValue()
        // Example: practiceMode equal to STANDARD gives FROM_MODIFY_CHAPTER and the knowledge
        // settings screen; any other value gives FROM_MODIFY_TESTPOINT and the test-points screen.
        val pageMode = if (practiceMode_ == PracticeModeReference.STANDARD.stringValue()) {
            TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal
        } else {
            TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal
        }

        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext)) {
            val fl_: ViewGroup?
            fl_ = requireContext.findViewById<ViewGroup>(R.id.fl_config_main)
            fl_?.visibility = View.VISIBLE
            // Unlike jumpToTrainingConfig, this path carries the chapter or test-point page mode
            // into the config view model.
            initConfigParams(requireContext, subjectIntValue, practiceMode_, knowledgeMapMutableLiveData.value?.userLearnRate, pageMode)
            val currentFragment = childFragmentManager?.findFragmentById(R.id.nav_child_host_fragment) as NavHostFragment
            val navController = currentFragment.navController
            if (TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal == pageMode){
                TrainingNavigation.jumpToDestination(navController, R.id.navTrainingKnowledgeSettingsFragment)
            }else{
                TrainingNavigation.jumpToDestination(navController, R.id.navTrainingTestPointsSettingsFragment)
            }
        } else {
            // Without a loaded userLearnRate the separate-screen path does nothing.
            knowledgeMapMutableLiveData.value?.userLearnRate?.let {
                if (TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal == pageMode){
                    TrainingJumpUtil.jumpToModifyTrainingChapterConfig(requireContext, subjectIntValue, practiceMode_, it)
                }else{
                    TrainingJumpUtil.jumpToModifyTrainingTestPointConfig(requireContext, subjectIntValue, practiceMode_, it)
                }
            }

        }
    }
    /**
     * 页面传参数
     * @param bundle Bundle
     */
    fun initData(bundle: Bundle) {
        // Bundle.getInt returns 0 when the key is absent, so after this call subjectIdParam is
        // never null and the math fallbacks no longer apply.
        subjectIdParam = bundle.getInt("subjectId")
        // A missing subjectName key falls back to the default given here; a key present with a
        // null value stays null.
        subjectNameParam = bundle.getString("subjectName", "数学")
    }


    /**
     * A null subject name leaves only the fixed suffix as the title.
     */
    fun getTitle() = "${subjectNameParam ?: ""}精准学"

    /**
     * Same math fallback as the request methods, so callers see the subject actually sent to the
     * server.
     */
    fun getSubjectId() = subjectIdParam ?: SubjectReference.MATH.intValue()


    /**
     * Guards trackShow so the page event is sent at most once per load cycle; saveMode resets it
     * before reloading.
     */
    private var isShow = false
    /*神策打点*/
    fun trackShow(subjectId: Int) {
        // Repeated requestData calls after the first success return here without sending another
        // event.
        if (isShow) return
        isShow = true
        val exposedView = JSONObject()
        exposedView.put("subject", TopicSensorTrackViewModel.getTrackSubject(subjectId))
        // Depends on practiceMode having been set by the current reply, as done in requestData
        // before this call.
        exposedView.put("knowledge_type", if(isNormalMode())"zsd" else  "kd")
        SensorsDataUtils.trackByShow("jz_praclearn_subhome_pageloading", exposedView)
    }

    /**
     * Raw JSON text of the last reply that parsed successfully; it is assigned before the LiveData
     * update, so observers reacting to the new map already see matching text.
     */
    var knowledgeListJsonData: String? = null

    companion object {
        val TAG = "PadSimpleStudyHistoryViewModel"
    }
}
