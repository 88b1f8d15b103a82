/*
 * Error-book detail variant that reports page type 0 and does no extra view or parameter setup; on
 * confirm it hands the stored detail's ids and subject to topic creation.
 */
package com.elbevio.ubiqask.modules.main.home.error

import com.elbevio.ubiqask.modules.utils.AskJumpUtils

/**
 * 错题本详情页为从练习页面跳入，确认后跳转创建新题目
 */
class ErrBookPracticeDetailFragment : BaseErrorBookDetailFragment() {
    override fun getPageType(): Int = 0

    override fun initView() {

    }

    override fun initWrongParam() {

    }

    override fun jumpQuestionConfirm() {
         // No jump happens when detailBean or questionId is null; subject falls back to 0, and
         // wrongId must be non-null because the !! operator throws otherwise.
         _viewModel.detailBean?.questionId?.let {
             AskJumpUtils.jumpToCreateTopic(
                 requireActivity(),
                 it,
                 _viewModel.detailBean?.subject ?: 0,
                 _viewModel.detailBean?.wrongId!!,
                 _viewModel.detailBean?.sessionId
                 )
        }
    }
}
