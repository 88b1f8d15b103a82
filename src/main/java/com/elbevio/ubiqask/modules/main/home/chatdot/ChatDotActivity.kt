/*
 * Full-screen page that hosts the voice-chat fragment in its container.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityChatDotBinding

/**
 * 独立的语音对话页，承载 SimpleChatDotFragment；可带一条开场消息（PARAM_LLM_MESSAGE）
 */
class ChatDotActivity : BaseActivity() {

    private lateinit var binding: ActivityChatDotBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatDotBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_simple_chat_dot, SimpleChatDotFragment.newInstance())
                .commit()
        }
    }

    companion object {
        /**
         * Intent extra key for the opening message.
         */
        const val PARAM_LLM_MESSAGE = "llm_message"
    }
}
