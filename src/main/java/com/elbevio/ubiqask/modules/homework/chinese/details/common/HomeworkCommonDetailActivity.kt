/*
 * Screen that shows HomeworkCommonDetailFragment as its full main fragment view and supplies no
 * page-status binding of its own.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class HomeworkCommonDetailActivity : BaseMainActivity() {

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullMainFragmentView(HomeworkCommonDetailFragment::class.java)
    }

    /**
     * Left empty, so a retry request from the base class does nothing on this screen.
     */
    override fun retryMainData() {

    }
}
