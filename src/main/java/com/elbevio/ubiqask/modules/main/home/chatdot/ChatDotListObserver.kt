package com.elbevio.ubiqask.modules.main.home.chatdot

import androidx.lifecycle.Observer
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotChatMessage

/**
 * Shows each new message list and keeps the newest message in view.
 */
class ChatDotListObserver(
    private val adapter: ChatDotAdapter,
    private val fragment: ChatDotFragment
) : Observer<List<DotChatMessage>> {
    override fun onChanged(value: List<DotChatMessage>) {
        adapter.setData(value)
        if (adapter.itemCount > 0) {
            fragment.binding.rvChatdot.scrollToPosition(adapter.itemCount - 1)
        }
    }
}
