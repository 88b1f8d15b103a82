/*
 * Settings screen: it shows a title bar whose left button closes the activity and places
 * SettingsMainFragment into the setting_fragment container. onCreate inflates the binding and then
 * runs the init steps in order.
 */
package com.elbevio.ubiqask.modules.main.home.setting

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityAskSettingBinding
import com.evrirex.common.business.UserBll

/**
 * 设置界面
 */
class AskSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityAskSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAskSettingBinding.inflate(layoutInflater)
        setNavigationColor(getResources().getColor(R.color.white, theme))
        setContentView(binding.root)
        initView()
        initViewModel()
        initData()
    }

    private fun initView() {
        val stbTitle = binding.stbTitle
        stbTitle.setLeftClickListener {
            finish()
        }
        stbTitle.setCenterTitle("设置")
        stbTitle.setLoginBackgroundColor(R.color.transparent)
        // The fragment's background is cleared before it is added, so the activity's own
        // background shows through.
        val fragment = SettingsMainFragment()
        fragment.setBackgroundEmpty()
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of it possibly not being restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.setting_fragment, fragment)
            .commitAllowingStateLoss()
    }

    private fun initData() {
        val userConfig = UserBll.getInstance().myUserInfoEntity.userConfig
    }

    private fun initViewModel() {

    }

}
