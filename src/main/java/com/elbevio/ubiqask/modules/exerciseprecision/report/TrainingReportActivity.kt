/*
 * Hosts the training report screen: onCreate lays the content out edge to edge, keeps its root
 * above the navigation bar, registers with EventBus and attaches a BannerDialogHelper. The
 * fragment inside drives it, calling getBannerData once report data arrives and writing mHWid into
 * the activity-scoped TrainingReportShareViewModel. onClosePageEvent reads that id to decide
 * whether a close request finishes the page. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.main.BannerLocation
import com.elbevio.ubiqask.modules.main.BannerViewModel
import com.elbevio.ubiqask.modules.main.utils.BannerDialogHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.evrirex.common.util.StatusBarConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 训练报告页面
 *
 */
class TrainingReportActivity : BaseMainActivity() {

    companion object {
        const val HW_ID = "hwId"
        const val ID = "id"
        const val IS_FINISHED = "isFinished"
        const val PRACTICE_MODE = "PracticeMode"
        const val SKIP_COUNT = "skipCount"
        const val SUBJECT_ID = "subjectId"
        const val SUBMIT_COUNT = "submitCount"
        /**
         * TAG is compared with ClosePageEvent.pageName, so only events naming this class's simple
         * name reach the finish check.
         */
        val TAG: String = TrainingReportActivity::class.java.simpleName
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
    }

    private val bannerViewmodel by viewModels<BannerViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls let the window draw behind the system bars; adjustWindowInsets then moves
        // only the bottom of the root back above the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        enableEdgeToEdge()
        setContentView(R.layout.activity_training_one_summary)
        adjustWindowInsets(findViewById(R.id.main))
        EventBus.getDefault().register(this)
        BannerDialogHelper(this, bannerViewmodel, this)
    }

    /**
     * This is the same activity-scoped instance the fragment gets through activityViewModels, so
     * the mHWid it stores is visible here.
     */
    private val shareViewModel by viewModels<TrainingReportShareViewModel>()

    override fun onStart() {
        super.onStart()

    }

    fun getBannerData() {
        bannerViewmodel.getBanner(
            BannerLocation.TrainingEnd
        )
    }

    /**
     * 调整window insets，完成小白条区域处理
     */
    private fun adjustWindowInsets(root: View) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // For example, a 48 px navigation bar inset gives bottomMargin 48 and topMargin 0, so
            // content sits under the status bar but above the bottom bar; returning the insets
            // unconsumed lets children still see them.
            layoutParams.topMargin = 0
            layoutParams.bottomMargin =
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            view.layoutParams = layoutParams
            return@setOnApplyWindowInsetsListener insets
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePageEvent(event: ClosePageEvent) {
        if (TAG != event.pageName) return
        // The page finishes only when no homework id has been set; with a non-empty mHWid the
        // close event is ignored.
        if (TextUtils.isEmpty(shareViewModel.mHWid)) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {

    }


}
