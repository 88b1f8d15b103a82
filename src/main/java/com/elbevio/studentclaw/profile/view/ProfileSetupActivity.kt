/*
 * Hosts the profile setup fragment as this activity's whole content and provides no status view
 * and no retry.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

/**
 * 个人信息完善页（/studentclaw/profile/setup）：页面内容是 ProfileSetupFragment，
 * 关闭或保存成功后由它结束本页。
 */
class ProfileSetupActivity : BaseMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullMainFragmentView(ProfileSetupFragment::class.java)
    }

    /**
     * Returning null means this page has no status view.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    /**
     * Intentionally empty, as there is no main data here to reload.
     */
    override fun retryMainData() {
    }
}
