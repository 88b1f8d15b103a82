/*
 * Hosts a navigation-graph settings flow. onCreate lays out the screen, pads the root by the
 * system-bar insets, and calls initParams to copy intent extras into an activity-scoped view
 * model. It then picks a start destination from the "from" ordinal and hands it, with all extras,
 * to TrainingNavigation. initParams runs before the jump, so the view model is filled before any
 * destination opens.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate
import com.elbevio.ubiqask.modules.exerciseprecision.config.utils.TrainingNavigation
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils

class TrainingConfigActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_config)
        UbiqStatusBarUtils.setTransparentStatusBar(window,true)
        // The root view is padded by the system-bar insets to keep content clear of the
        // transparent status bar, and the insets are returned so they pass on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initParams()

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        // 根据Intent中的from参数来确定跳转目标
        val fromIndex = intent.getIntExtra("from", TrainingConfigFrom.FROM_NEW.ordinal)
        // The extra is compared to enum ordinals, so senders must put the ordinal as an Int. An
        // unknown value, or a missing extra that defaults to FROM_NEW, opens the grade page.
        val startDestination = when (fromIndex) {
            TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal -> R.id.navTrainingKnowledgeSettingsFragment  // 从修改知识点跳过来，直接跳到知识点页面
            TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal -> R.id.navTrainingTestPointsSettingsFragment  // 从修改考点跳过来，直接跳到考点页面
            else -> R.id.nav_training_config_grade  // 默认跳到年级页面
        }
        TrainingNavigation.jumpToDestination(navHostFragment.navController, startDestination,intent.extras)
    }

    /**
     * 接收传入的参数，保存到viewModel中
     */
    private fun initParams() {
        // ViewModelProvider(this) scopes the view model to this activity, so any fragment asking
        // with the activity as owner gets this same instance.
        val viewModel = ViewModelProvider(this)[TrainingConfigActivityViewModel::class.java]
        // 从Intent中获取UserLearnRate对象
        val userLearnRate = intent.getSerializableExtra("data") as UserLearnRate?

        // 获取from参数
        val fromIndex = intent.getIntExtra("from", TrainingConfigFrom.FROM_NEW.ordinal)
        viewModel.mPageFrom = fromIndex

        // When the extra is absent, the subject defaults to the math reference's int value.
        val sid = intent.getIntExtra("subjectId", SubjectReference.MATH.intValue())
        viewModel.subjectId = sid
        val practiceMode = intent.getStringExtra("practiceMode")
        // A missing or empty mode leaves the view model's existing practiceMode untouched.
        if (practiceMode.isNullOrEmpty() == false) {
            viewModel.practiceMode = practiceMode
        }
        if (userLearnRate != null) {
            val gradeEntity = TrainingGradeInfo()
            // The grade is copied only when grade, its id and its grade value are all present.
            // Otherwise gradeEntity keeps its previous value.
            if (userLearnRate.grade!= null && userLearnRate.grade?.id != null && userLearnRate.grade?.grade != null) {
                gradeEntity.id = userLearnRate.grade?.id!!
                gradeEntity.grade = userLearnRate.grade?.grade!!
                gradeEntity.gradeGroup = userLearnRate.grade?.gradeGroup!!
                viewModel.gradeEntity.value = gradeEntity
            }
            // These four are assigned even when null, overwriting any earlier value.
            viewModel.textbookEntity.value = userLearnRate.textbook
            viewModel.semesterEntity.value = userLearnRate.semester
            viewModel.level1KnowledgeEntity.value = userLearnRate.chapterParent
            viewModel.level2KnowledgeEntity.value = userLearnRate.chapterInfo
        }
    }
}
