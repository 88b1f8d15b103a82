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
         _viewModel.getDetailBean()?.questionId?.let {
             // Jumps only when questionId is present. A missing subject is sent as 0. The !! on
             // wrongId throws if it is null.
             AskJumpUtils.jumpToCreateTopic(
                 requireActivity(),
                 it,
                 _viewModel.getDetailBean()?.subject ?: 0,
                 _viewModel.getDetailBean()?.wrongId!!,
                 _viewModel.getDetailBean()?.sessionId
                 )
        }
    }
}
