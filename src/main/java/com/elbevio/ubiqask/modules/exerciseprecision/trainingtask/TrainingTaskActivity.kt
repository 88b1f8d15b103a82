/*
 * Screen that hosts TrainingTaskFragment for the homework id in the launching intent. It sets a
 * transparent status bar while it is created and sets the navigation bar colour whenever the base
 * class applies its status bar settings.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask

import android.os.Bundle
import android.view.LayoutInflater

import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityTrainingTaskBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.util.StatusBarConfig

class TrainingTaskActivity : BaseActivity(){

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val viewBinding: ActivityTrainingTaskBinding by lazy {
        ActivityTrainingTaskBinding.inflate(LayoutInflater.from(this))
    }


    /**
     * The fragment is added only when a "HwId" extra is present, otherwise the container stays
     * empty. On recreation the restored fragment is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, true)
        setContentView(viewBinding.root)

        // 获取打开当前界面的数据
        val homeWorkId = intent.getStringExtra("HwId")

        if (homeWorkId != null && savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val homeWorkFragment = TrainingTaskFragment.newInstance(homeWorkId)
            transaction.add(R.id.fragment_main, homeWorkFragment).commit()
        }

    }

    /**
     * Runs after the base handling, so the colour and status bar call here override it. The colour
     * is resolved against the activity theme.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        setNavigationColor(resources.getColor(R.color.COLOR_F4F4F9, theme))
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
    }

}
