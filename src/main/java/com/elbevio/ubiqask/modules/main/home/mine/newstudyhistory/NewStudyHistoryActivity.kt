/*
 * Shows the study history screen by hosting an AskHistoryFragment in the study_history container
 * and attaching a BannerDialogHelper. onCreate inflates the binding, copies the isFromError intent
 * extra into the activity-scoped HistoryViewModel, then runs initView, initViewModel and initData
 * in that order. The view model value is therefore set before the fragment transaction is
 * committed. The status bar is configured one of two ways, depending on whether the pad adaptation
 * rules support this page. Each onResume requests the StudyRecord banner from BannerViewModel.
 */
package com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.main.BannerLocation
import com.elbevio.ubiqask.modules.main.BannerViewModel
import com.elbevio.ubiqask.modules.main.home.history.AskHistoryFragment
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.utils.BannerDialogHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityNewStudyHistoryBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.screen.XesBarUtils

class NewStudyHistoryActivity : BaseMainActivity() {
    private lateinit var binding: ActivityNewStudyHistoryBinding
    private val viewModel: HistoryViewModel by viewModels()
    private val bannerViewModel:BannerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =  ActivityNewStudyHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The value defaults to false when the extra is absent, and it is kept in the view model
        // rather than in a field.
        val isFromError = intent.getBooleanExtra("isFromError",false)
        viewModel.isFromError.value = isFromError

        initView()
        initViewModel()
        initData()
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        //平板和ab分开处理
        if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            UbiqStatusBarUtils.setTransparentStatusBar(window,true)
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.study_history)) {
                    v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Top padding is forced to 0 so content runs under the transparent status bar. For
                // example, insets of (0,48,0,24) give padding of (0,0,0,24).
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
                insets
            }

        } else {
            // On other devices, the status bar, the status bar config and the navigation bar all
            // get COLOR_F8F8FF.
            XesBarUtils.setStatusBarColor(this, resources.getColor(R.color.COLOR_F8F8FF, null))
            statusBarConfig.setEnableStatusBar(true)
            statusBarConfig.setStatusBarColor(R.color.COLOR_F8F8FF)
            setNavigationColor(resources.getColor(R.color.COLOR_F8F8FF,theme))
        }
    }

    private fun initView(){
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only one AskHistoryFragment is shown. The commit runs asynchronously.
        fragmentTransaction.replace(R.id.study_history, AskHistoryFragment.newInstance())
        fragmentTransaction.commit()
    }

    private fun initViewModel(){
        // The helper is not stored, and it receives this activity twice along with
        // bannerViewModel.
        BannerDialogHelper(this, bannerViewModel ,this)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun retryMainData() {
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the banner is requested again each time the user returns
        // to this screen.
        bannerViewModel.getBanner(BannerLocation.StudyRecord)
    }

    private fun initData(){
    }
}
