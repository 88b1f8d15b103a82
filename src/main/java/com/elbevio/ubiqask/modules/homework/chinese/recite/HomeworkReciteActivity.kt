/*
 * Hosts the recite homework screen as one full-screen HomeworkReciteMainFragment, with no
 * page-status binding.
 */
package com.elbevio.ubiqask.modules.homework.chinese.recite

import android.os.Bundle

import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class HomeworkReciteActivity : BaseMainActivity() {
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullMainFragmentView(HomeworkReciteMainFragment::class.java)
    }

    /**
     * Empty, so a retry request from the base activity does nothing here.
     */
    override fun retryMainData() {

    }
}
