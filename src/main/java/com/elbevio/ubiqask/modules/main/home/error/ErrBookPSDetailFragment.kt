/*
 * Error-book detail screen variant that hides the tvToPractice view and needs no wrong-item
 * parameters; on confirm it opens the question page for the stored session, tagged with the
 * HISTORY page reference.
 */
package com.elbevio.ubiqask.modules.main.home.error

import android.view.View

import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils

class ErrBookPSDetailFragment : BaseErrorBookDetailFragment() {
    override fun getPageType(): Int = 0

    override fun initView() {
        binding.tvToPractice.visibility = View.GONE
    }

    override fun initWrongParam() {

    }

    override fun jumpQuestionConfirm() {
        // Skips the jump when detailBean or its sessionId is null; a null imgUrl is still passed
        // through.
        _viewModel.detailBean?.sessionId?.let {
            TopicJumpUtils.jumpToQuestion(requireActivity(),
                it, _viewModel.detailBean?.imgUrl, AskPageReference.HISTORY.intValue())
        }
    }

}
