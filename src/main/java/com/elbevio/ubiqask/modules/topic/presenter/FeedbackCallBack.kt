/*
 * Handles the reply to a request for feedback reasons and opens the feedback UI through
 * iChatView.onFeedBack with evaluateParams filled in. The reasons are strings numbered by their
 * position. An empty list, a parse or fill exception, or an error reply falls back to showDefault,
 * which opens the feedback without reasons. type decides the object type: 2 gives "3", 1 gives "2"
 * with the message's mid as object id, and any other value is used as is.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

/**
 * 填写理由回调
 */
class FeedbackCallBack(
    private val evaluateParams: EvaluateParams<AskMessage>, private val presenter: AskChatPresenter
    , private val type: Int
) : HttpCallBack(false) {

    /**
     * 获取理由列表成功
     *
     * @param responseEntity
     */
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        // A reply with a false status shows nothing, whereas an error reply still shows the
        // default.
        if (null == responseEntity || !responseEntity.isStatus) {
            return
        }
        try {
            val reasonList = GsonUtils.fromJson<List<String>>(
                responseEntity.jsonObject.toString(),
                ReasonListTypeToken().type
            )
            if (null == reasonList || reasonList.isEmpty()) {
                showDefault()
                return
            }
            val showReasons: MutableList<Reasons> = ArrayList()
            var i = 0
            // For example, ["a","b"] becomes Reasons("a",0) and Reasons("b",1).
            for (reason in reasonList) {
                showReasons.add(Reasons(reason, i))
                i++
            }
            evaluateParams.setReasons(showReasons)
            evaluateParams.setPsId(presenter.mSharedViewModel!!.psId)
            // An existing object id is kept only when objectType is already "2". Otherwise csId
            // replaces it. This check runs before the type switch below.
            if (null == evaluateParams.getObjectId()
                || !TextUtils.equals(evaluateParams.getObjectType(), "2")
            ) {
                evaluateParams.setObjectId(presenter.mSharedViewModel!!.csId)
            }
            // With no view, the params have already been changed but nothing is shown.
            if (null == presenter.iChatView) {
                return
            }
            if (type == 2) {
                evaluateParams.setObjectType("3")
            } else if (type == 1) {
                evaluateParams.setObjectId(evaluateParams.getChatMessage().mid)
                evaluateParams.setObjectType("2")
            } else {
                evaluateParams.setObjectType(type.toString())
            }
            val questionAnswerDTO = presenter.mSharedViewModel?.currentSolution
            evaluateParams.setSolutionType(questionAnswerDTO?.solutionType)
            // With a null questionId, no feedback UI opens and there is no fallback.
            presenter.mSharedViewModel?.questionId?.let {
                presenter.iChatView!!.onFeedBack(evaluateParams, it)
            }
        } catch (e: Exception) {
            showDefault()
        }
    }

    private fun showDefault() {
        if (null == presenter.iChatView) {
            return
        }
        // Only type 2 is mapped on this path. Type 1 keeps the caller's object type and object id.
        if (type == 2) {
            evaluateParams.setObjectType("3")
        }
        evaluateParams.setPsId(presenter.mSharedViewModel!!.psId)
        presenter.iChatView!!.onFeedBack(evaluateParams)
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        showDefault()
    }
}
