/*
 * Full-screen privacy agreement page that renders markdown passed in its arguments and lets the
 * user confirm only after the content reports that it reached the bottom. The markdown goes first
 * to CyclopediaScenePrivacyBinder.attach, and to PrivacyAgreementMarkdownFallback.attach if that
 * returns false. Both receive the same onReachBottom callback, which sets isScrolledToBottom,
 * restyles the agree button and notifies onScrollToBottom. Pressing agree before that shows a
 * toast; after it, onConfirmClick runs and the page pops the parent back stack.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogPrivacyAgreementBinding
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

/**
 * 全屏隐私协议页面：需滚动到底部后才能确认授权。
 */
class ClawPrivacyAgreementFragment : BaseMainFragment() {

    private var _binding: ClawDialogPrivacyAgreementBinding? = null
    private val binding get() = _binding!!

    /**
     * Set only by onReachBottom and never reset; with empty markdown no content is attached, so it
     * stays false and agree only ever shows the toast.
     */
    private var isScrolledToBottom = false

    /** 用户确认授权 */
    var onConfirmClick: (() -> Unit)? = null

    /** 用户已拉至底部 */
    var onScrollToBottom: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ClawDialogPrivacyAgreementBinding.inflate(inflater, container, false)
        setSystemWindowsFitView(binding.topView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val markdown = arguments?.getString(ARG_MARKDOWN).orEmpty()
        binding.btnAgree.setOnClickListener {
            if (isScrolledToBottom) {
                onConfirmClick?.invoke()
                // popBackStack is asynchronous, so onConfirmClick runs while this page is still
                // showing.
                parentFragmentManager.popBackStack()
            } else {
                XesToastUtils.showToast(ResUtils.getString(R.string.claw_i_title))
            }
        }
        if (markdown.isNotEmpty()) {
            val onReachBottom: () -> Unit = {
                if (!isScrolledToBottom) {
                    isScrolledToBottom = true
                    binding.btnAgree.setBackgroundResource(R.drawable.claw_shape_round_24_8a4908)
                    onScrollToBottom?.invoke()
                }
            }
            if (!CyclopediaScenePrivacyBinder.attach(
                    requireContext(), binding.flPrivacyContent, markdown, onReachBottom,
                )) {
                PrivacyAgreementMarkdownFallback.attach(
                    requireContext(), binding.flPrivacyContent, markdown, onReachBottom,
                )
            }
        }
    }

    override fun onDestroyView() {
        // 解绑 content
        _binding?.flPrivacyContent?.removeAllViews()
        _binding = null
        super.onDestroyView()
    }

    override fun retryMainData() {}

    override fun getBasePageStatusViewBinding(): com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding? = null

    companion object {
        private const val ARG_MARKDOWN = "arg_markdown"

        /**
         * Markdown travels in the arguments bundle, so it is still available when the fragment is
         * recreated from saved state.
         */
        fun newInstance(markdown: String): ClawPrivacyAgreementFragment {
            return ClawPrivacyAgreementFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MARKDOWN, markdown)
                }
            }
        }
    }
}
