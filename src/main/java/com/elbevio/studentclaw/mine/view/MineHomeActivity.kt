/*
 * Hosts MineHomeFragment as the full main view of a BaseMainActivity, with no page-status binding
 * and an empty retry.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class MineHomeActivity : BaseMainActivity() {

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullMainFragmentView(MineHomeFragment::class.java)
    }
}
