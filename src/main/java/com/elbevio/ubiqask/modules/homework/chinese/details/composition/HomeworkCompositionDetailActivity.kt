/*
 * Hosts the homework composition detail screen as one full-screen
 * HomeworkCompositionDetailFragment, with no page-status binding and nothing to retry.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.composition

import android.os.Bundle

import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class HomeworkCompositionDetailActivity : BaseMainActivity() {
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is placed only after the base activity has finished its own setup.
        setFullMainFragmentView(HomeworkCompositionDetailFragment::class.java)
    }

    override fun retryMainData() {

    }
}
