/*
 * Receives scene messages and shows a loading animation for a loading action; other messages hide
 * that animation and, when they are model text, become list cards. A message whose id matches the
 * previous one overwrites the card just above the trailing placeholder. A new id inserts a card at
 * the placeholder's position. A refresh action resets the list to the placeholder alone and
 * forgets the last id, and both refresh and interaction end re-enable the mic. The binding exists
 * only between onCreateView and onDestroyView, and messages arriving outside that span are logged
 * and dropped.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.cyclopedia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotActionType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.scenses.BaseScene
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSceneCyclopediaBinding
import com.evrirex.lib.log.Loger

/**
 * Encyclopedia scene: every model text message is one markdown card (a later message with the same
 * id replaces that card's text); the list ends with an empty item whose text the adapter hides.
 */
class CyclopediaScene : BaseScene() {
    private var _binding: FragmentSceneCyclopediaBinding? = null
    /**
     * Throws if read after onDestroyView, so code that can run later, such as scrollToBottom and
     * onRevMessage, checks _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * The single empty string is the footer. showContent relies on it staying last, because it
     * derives positions from size - 1.
     */
    private val adapter = CyclopediaAdapter(mutableListOf(""))
    private var lastMsgId: String? = null

    override fun getSceneId(): String {
        return DotSceneType.ENCYCLOPEDIA.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSceneCyclopediaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewCyclopedia.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewCyclopedia.adapter = adapter
        adapter.setOnImageLoadListener(object : CyclopediaAdapter.OnImageLoadListener {
            override fun onImageLoaded() {
                // A loaded image changes a card's height after the first scroll, so the list
                // scrolls to the bottom again.
                scrollToBottom()
            }
        })
        binding.ivCollapse.setOnClickListener {
            // Collapse hides its own button at once, while expand shows it again only from the
            // lambda passed to maximizeView.
            minimizeView(binding.mainSceneLayout, binding.ivExpand)
            binding.ivCollapse.isVisible = false
        }
        binding.ivExpand.setOnClickListener {
            maximizeView(binding.mainSceneLayout, binding.ivExpand) {
                binding.ivCollapse.isVisible = true
            }
        }
    }

    override fun onRevMessage(dotMsg: DotMsg) {
        if (!isAdded || _binding == null) {
            Loger.d(TAG, "Cyclopedia_onRevMessage: not attached, ignore $dotMsg")
            return
        }
        // A loading action returns early. It never reaches the dispatch below and leaves lastMsgId
        // and the list untouched.
        val isLoading = dotMsg.msg_type == DotMsgType.ACTION.value && dotMsg.action == DotActionType.LOADING.value
        if (isLoading) {
            binding.clLoading.isVisible = true
            loading(binding.pgLoading, "ai_chat_dictation_progress")
            return
        }
        // Every non-loading message hides the loading panel and stops the animation if it is
        // playing, even one that the when below ignores.
        binding.clLoading.isVisible = false
        if (binding.pgLoading.isPlaying) {
            hidePagView(binding.pgLoading)
        }
        when (dotMsg.msg_type) {
            DotMsgType.MODEL_TEXT.value -> showContent(dotMsg.msg_id, dotMsg.data?.content ?: "")
            DotMsgType.ACTION.value -> when (dotMsg.action) {
                DotActionType.REFRESH_SCREEN.value -> {
                    lastMsgId = null
                    adapter.setList(mutableListOf(""))
                    setMicState(true, "")
                }
                DotActionType.INTERACTION_END.value -> setMicState(true, "")
            }
        }
    }

    private fun showContent(msgId: String?, content: String) {
        // footer is the placeholder's index. Example: with ["a", ""], footer is 1. A repeat of
        // lastMsgId rewrites index 0, while a new id inserts at 1 and pushes the placeholder to 2.
        val footer = adapter.data.size - 1
        // With only the placeholder present footer is 0, so nothing can be overwritten and content
        // is inserted at 0. A null id never matches, so each null-id message adds its own card.
        if (msgId != null && msgId == lastMsgId && footer > 0) {
            adapter.setData(footer - 1, content)
        } else {
            lastMsgId = msgId
            adapter.addData(footer, content)
        }
        scrollToBottom()
    }

    private fun scrollToBottom() {
        val view = _binding?.recyclerViewCyclopedia ?: return
        // The scroll is posted so it runs after the pending adapter change. itemCount - 1 targets
        // the placeholder, which keeps the newest card just above it in view.
        view.post { view.scrollToPosition(adapter.itemCount - 1) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what makes onRevMessage and scrollToBottom skip work once the
        // fragment has no view.
        _binding = null
    }
}
