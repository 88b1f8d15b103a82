/*
 * Backs the wrong-question book screen. onCreate inflates the binding, reads the showBackImg
 * extra, and hands the activity and its BannerViewModel to a BannerDialogHelper. Each onResume
 * then requests the banner for BannerLocation.WrongBookK. Status bar styling depends on whether
 * the pad adaptation rules accept this page. Back presses and destruction log timestamps.
 */
package com.elbevio.ubiqask.modules.main.home.error

import android.os.Bundle
import androidx.activity.viewModels
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.main.BannerLocation
import com.elbevio.ubiqask.modules.main.BannerViewModel
import com.elbevio.ubiqask.modules.main.utils.BannerDialogHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityErrorBookBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.log.Loger

//错题仓库
class ErrorHistoryActivity : BaseMainActivity() {

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws, since it is lateinit.
     */
    private lateinit var binding: ActivityErrorBookBinding

    var showBackImg: Boolean = false
    /**
     * The viewModels() delegate scopes the model to this activity and creates it lazily on first
     * access.
     */
    private val bannerViewmodel: BannerViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityErrorBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Defaults to false when the launching intent has no such extra.
        showBackImg = intent.getBooleanExtra("showBackImg", false)
        initView()
        initViewModel()
        initData()
    }

    private fun initViewModel() {
        // Built in onCreate, so it exists before onResume makes the first getBanner call; the
        // instance is not stored.
        BannerDialogHelper(this, bannerViewmodel, this)
    }


    private fun initView() {

    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Pad pages get a transparent status bar; all others get white status and navigation bars.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        } else {
            XesBarUtils.setStatusBarColor(this, resources.getColor(R.color.white, null))
            statusBarConfig.setEnableStatusBar(true)
            statusBarConfig.setStatusBarColor(R.color.white)
            setNavigationColor(resources.getColor(R.color.white, theme))
        }
    }

    private fun initData() {

    }

    override fun retryMainData() {
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Paired with the "time-->2" log in onDestroy; the difference between the two is the
        // back-to-destroy time.
        Loger.i("time-->1:" + System.currentTimeMillis().toString())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this screen asks again.
        bannerViewmodel.getBanner(BannerLocation.WrongBookK)
    }

    override fun onDestroy() {
        super.onDestroy()
        Loger.i("time-->2:" + System.currentTimeMillis().toString())
    }
}
