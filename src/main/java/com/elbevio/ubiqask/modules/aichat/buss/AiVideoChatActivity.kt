/*
 * Hosts AiVideoChatFragment as the full main view, supplies no page-status layout and does nothing
 * on retry.
 */
package com.elbevio.ubiqask.modules.aichat.buss

import android.os.Bundle
import com.elbevio.ubiqask.modules.aichat.buss.ui.main.AiVideoChatFragment
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class AiVideoChatActivity : BaseMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullMainFragmentView(AiVideoChatFragment::class.java)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        // No page-status view binding is supplied for this screen.
        return null
    }

    override fun retryMainData() {

    }
}
