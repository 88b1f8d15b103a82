/*
 * Shows MessageListFragment as its full-screen content. Because that fragment handles its own page
 * states, this activity has no status page and nothing to retry.
 */
package com.elbevio.ubiqask.modules.main.home.message

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

/**
 * Hosts MessageListFragment full screen (/gpthome/messagelist/xrsmodule); the fragment shows its own
 * page states.
 */
class MessageListActivity : BaseMainActivity() {

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullMainFragmentView(MessageListFragment::class.java)
    }
}
