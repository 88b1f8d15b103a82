/*
 * Maps an integer vote-type code to a toast.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE
import com.evrirex.lib.frameutils.toast.XesToastUtils

internal object VoteTypeToastHandler : (Int) -> Unit {
    override fun invoke(voteType: Int) {
        // Only VOTE_TYPE.HELP's code and -1 show a toast, each with its own fixed text; any other
        // value shows nothing.
        when {
            voteType == VOTE_TYPE.HELP.type -> XesToastUtils.showToast("提交成功")

            voteType == -1 -> XesToastUtils.showToast("提交失败，请重试")
        }
    }
}
