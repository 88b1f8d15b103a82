/*
 * Loads the exercise main page, publishes it through mainDataLiveData and the inherited loadState,
 * and sends a tapped subject to login, textbook setup, chapter setup or the training map. A
 * subject tapped as a guest is held in mSubjectSummaryBeforeLogin. The next successful load after
 * a real login replays that tap once and then forgets it. On pad-supported pages, setup is shown
 * inside the current screen: the activity-scoped TrainingConfigActivityViewModel is filled in
 * first, and then the nested NavHost found through the caller's child FragmentManager is moved to
 * the setup page. Other devices open separate pages through TrainingJumpUtil.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab

import android.content.Context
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
import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigFrom
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingGradeInfo
import com.elbevio.ubiqask.modules.exerciseprecision.config.utils.TrainingNavigation
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain.ExerciseMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain.ExerciseSubjectSummaryBean
import com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart.ExerciseKnowledgeMapContentViewModel
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.AppBll
import com.evrirex.common.dialog.grade.AskGradeEntity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class ExerciseMainIndexViewModel : BaseViewModel() {
    /**
     * Built from ContextManager's context, not from a page context, so the manager does not depend
     * on any single screen.
     */
    private val mHttpManager: TrainingHttpManager = TrainingHttpManager(ContextManager.getContext())
    internal val mainDataLiveData = MutableLiveData<ExerciseMainBean>()
    /**
     * initConfigParams has its own parameter named from, which hides this property inside that
     * method.
     */
    var from: Int? = null
    /**
     * Set only by a guest tap in jumpToTraining. It is cleared only after requestData succeeds and
     * the user is no longer a tourist, whether or not a matching subject was found.
     */
    private var mSubjectSummaryBeforeLogin: ExerciseSubjectSummaryBean? = null

    /**
     * Only a full refresh moves loadState to LOADING, ERROR or EMPTY, so a partial refresh keeps
     * the current page state when it fails. SUCCESS is set in both modes.
     */
    fun requestData(pageContext: Context, childFragmentManager: FragmentManager, isFullRefresh: Boolean = true) {
        if (isFullRefresh) {
            loadState.value = MainDataState.LOADING
        }
        mHttpManager.getPreciseNewMainPage(object : HttpCallBack(false) {
            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                if (isFullRefresh) {
                    loadState.value = MainDataState.ERROR
                }
            }

            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    try {
                        val exerciseMainBeans: ExerciseMainBean? = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                            ExerciseMainBean::class.java)
                        // postValue delivers on a later main-loop pass, while loadState is set at
                        // once, so observers can see SUCCESS before the new bean arrives.
                        mainDataLiveData.postValue(exerciseMainBeans)
                        loadState.value = MainDataState.SUCCESS
                        // 登录后处理用户点击效果
                        if (mSubjectSummaryBeforeLogin != null && !AppBll.getInstance().isTouristLogin) {
                            exerciseMainBeans?.run {
                                try {
                                    subjectConfig?.forEach {
                                        if (it?.subjectId != null && it.subjectId == mSubjectSummaryBeforeLogin?.subjectId) {
                                            jumpToTraining(pageContext, childFragmentManager, it)
                                        }
                                    }
                                } catch (e: Throwable) {
                                    // Clearing before the rethrow stops a failing jump from being
                                    // replayed on every later load. The rethrown error reaches the
                                    // outer catch, which turns a full refresh into EMPTY even
                                    // though SUCCESS was already set.
                                    mSubjectSummaryBeforeLogin = null
                                    throw e
                                }
                            }
                            mSubjectSummaryBeforeLogin = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (isFullRefresh) {
                            loadState.value = MainDataState.EMPTY
                        }
                    }
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                if (isFullRefresh) {
                    loadState.value = MainDataState.ERROR
                }
            }
        })
    }

    fun jumpToTraining(
        context: Context,
        childFragmentManager: FragmentManager,
        bean: ExerciseSubjectSummaryBean
    ) {
        // The fallback grade is used only when the bean has no userLearnRate. Its textbook,
        // semester and chapters are null, so the later steps receive a grade and nothing else.
        var localGrade: UserLearnRate? = bean.userLearnRate
        if (localGrade == null) { // 设置默认年级为初一
            val entity = AskGradeEntity().apply {
                this.id = 7
                this.grade = "7年级"
            }
            localGrade = UserLearnRate(
                textbook = null, semester = null, grade = entity,
                chapterParent = null, chapterInfo = null
            )
        }

        when {
            AppBll.getInstance().isTouristLogin -> {
                mSubjectSummaryBeforeLogin = bean
                LoginEnter.openLoginByTourist(context, false, "游客登录不退出")
            }
            // Both setup branches need context to be a FragmentActivity, or a ClassCastException
            // is thrown. They also need non-null subjectId and practiceMode, or the !! throws a
            // NullPointerException.
            bean.needChoiceTextbook == true -> {
                jumpToTrainingConfig(
                    (context as FragmentActivity), childFragmentManager,
                    bean.subjectId!!, bean.practiceMode!!, localGrade
                )
            }
            bean.needChoiceChapter == true -> {
                // In PREPARATION mode a bean that needs chapter choice triggers no navigation at
                // all.
                if (bean.practiceMode != PracticeModeReference.PREPARATION.stringValue()) {
                    jumpToTrainingChapterConfig(
                        (context as FragmentActivity), childFragmentManager,
                        bean.subjectId!!, bean.practiceMode!!, localGrade
                    )
                }
            }
            else -> {
                TrainingJumpUtil.jumpToTrainingMap(context, bean)
            }
        }
    }

    /**
     * 去选课界面进行配置
     */
    fun jumpToTrainingConfig(
        requireContext: FragmentActivity, childFragmentManager: FragmentManager,
        subjectId: Int, practiceMode: String, localGrade: UserLearnRate?
    ) {
        // On pads the config container is shown first. If the NavHost lookup or its cast then
        // throws, the error is only printed, so the container stays visible without moving to the
        // grade page.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext)) {
            requireContext.findViewById<ViewGroup>(R.id.fl_config_main)?.visibility =
                View.VISIBLE
            // Filled in before navigating, so the activity-scoped config ViewModel already holds
            // subject, mode and grade when the grade page opens.
            initConfigParams(requireContext, TrainingConfigFrom.FROM_NEW.ordinal, subjectId, practiceMode, localGrade)
            try {
                val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_child_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                Loger.d(ExerciseKnowledgeMapContentViewModel.TAG, "navController = $navController")
                try {
                    // Popping up to the graph's start destination, inclusive, clears the nested
                    // back stack, so Back from the grade page does not return to earlier nested
                    // pages. If navigate throws, TrainingNavigation.jumpToDestination is tried
                    // instead.
                    val options = NavOptions.Builder()
                        .setPopUpTo(navController.graph.startDestinationId, true) // 可选：推出目标以及之上的所有界面
                        .build()
                    navController.navigate(
                        R.id.nav_training_config_grade,
                        null,
                        options
                    )
                } catch (e: Exception) {
                    TrainingNavigation.jumpToDestination(navController, R.id.nav_training_config_grade)
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
        } else {
            TrainingJumpUtil.jumpToTrainingConfig(requireContext, subjectId, practiceMode, localGrade)
        }
    }

    /**
     * 去选课界面进行配置
     */
    fun jumpToTrainingChapterConfig(
        requireContext: FragmentActivity, childFragmentManager: FragmentManager,
        subjectId: Int, practiceMode: String, localGrade: UserLearnRate?
    ) {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireContext)) {
            requireContext.findViewById<ViewGroup>(R.id.fl_config_main)?.visibility =
                View.VISIBLE
            // Unlike the textbook path, initConfigParams here runs inside the try, so its failures
            // are printed and swallowed too. Navigation goes straight through TrainingNavigation
            // to the knowledge settings page.
            try {
                initConfigParams(
                    requireContext,
                    TrainingConfigFrom.FROM_NEW.ordinal,
                    subjectId, practiceMode, localGrade
                )
                val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_child_host_fragment) as NavHostFragment
                val navController = navHostFragment.navController
                TrainingNavigation.jumpToDestination(navController, R.id.navTrainingKnowledgeSettingsFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // jumpToTraining always passes a non-null grade, so calls from there always open the
            // page. Direct callers passing null get no navigation.
            if (localGrade != null) {
                TrainingJumpUtil.jumpToModifyTrainingChapterConfig(
                    requireContext, subjectId, practiceMode,
                    localGrade
                )
            }
        }
    }

    /**
     * Pad去跳转到配置页面时初始化相关选项
     */
    private fun initConfigParams(requireContext: FragmentActivity,
            from: Int,
            subjectId: Int,
            practiceMode: String,
            localGrade: UserLearnRate?
    ) {
        // 初始化配置页的ViewModel
        val configActivityViewModel = ViewModelProvider(requireContext)[TrainingConfigActivityViewModel::class.java]

        configActivityViewModel.mPageFrom = from

        // 设置学科和练习模式
        configActivityViewModel.subjectId = subjectId
        // An empty mode keeps whatever practiceMode the shared ViewModel already had.
        if (practiceMode.isNotEmpty()) {
            configActivityViewModel.practiceMode = practiceMode
        }
        localGrade?.run {
            val gradeEntity = TrainingGradeInfo()
            // Inside this block, grade is the grade entity's own field. gradeEntity is published
            // only when that field is non-null. A null gradeGroup then throws a
            // NullPointerException at the !!.
            grade?.run {
                if (grade != null) {
                    gradeEntity.id = id
                    gradeEntity.grade = grade!!
                    gradeEntity.gradeGroup = gradeGroup!!
                    configActivityViewModel.gradeEntity.value = gradeEntity
                }
            }
            // Written unconditionally, so a null textbook, semester or chapter clears any earlier
            // choice in the shared ViewModel.
            configActivityViewModel.textbookEntity.value = textbook
            configActivityViewModel.semesterEntity.value = semester
            configActivityViewModel.level1KnowledgeEntity.value = chapterParent
            configActivityViewModel.level2KnowledgeEntity.value = chapterInfo
        }
    }

    /**
     * 埋点页面展示
     */
    fun trackShow() {
        // Sent as a show event under one fixed key each time the method is called.
        SensorsDataUtils.trackByShow("jz_praclearn_home_pageloading")
    }

    /**
     * 埋点科目点击
     */
    fun trackSubjectClick(subjectId: Int) {
        // Each of five subjects has its own click event. Any other subjectId sends nothing.
        if (subjectId == SubjectReference.MATH.intValue()) {
            SensorsDataUtils.trackByClick("jz_praclearn_math_click", null)
        } else if (subjectId == SubjectReference.ENGLISH.intValue()) {
            SensorsDataUtils.trackByClick("jz_praclearn_eng_click", null)
        } else if (subjectId == SubjectReference.CHINESE.intValue()) {
            SensorsDataUtils.trackByClick("jz_praclearn_chi_click", null)
        } else if (subjectId == SubjectReference.PHYSICS.intValue()) {
            SensorsDataUtils.trackByClick("jz_praclearn_phy_click", null)
        } else if (subjectId == SubjectReference.CHEMISTRY.intValue()) {
            SensorsDataUtils.trackByClick("jz_praclearn_chem_click", null)
        }
    }

    companion object {
        val TAG: String = "PadSimpleStudyHistoryViewModel"
    }
}
