/*
 * Shows a toast for a vote submission result: the help vote type means success, -1 means failure,
 * and any other value shows nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE
import com.evrirex.lib.frameutils.toast.XesToastUtils

/**
 * 投票提交结果观察器
 *
 */
internal object MultiQuestionsDetailFragmentVoteObserver :
    Function1<Int, Unit> {
    override fun invoke(voteResult: Int) {
        if (voteResult == VOTE_TYPE.HELP.type) ubiqVoteSuccess() else if (voteResult == -1) ubiqVoteFailed()
    }

    private fun ubiqVoteSuccess() {
        XesToastUtils.showToast("提交成功")
    }

    /**
     * The failure toast asks the user to retry.
     */
    private fun ubiqVoteFailed() {
        XesToastUtils.showToast("提交失败，请重试")
    }

}
