package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import java.util.ArrayList

/**
 * Builds feedback reasons from the server reply and opens the feedback view, falling back to the
 * dialog without reasons.
 */
class AskXiaolaiFeedbackCallBack(val evaluateParams: EvaluateParams<AskMessage>, val presenter: AskXiaolaiChatPresenter) : HttpCallBack(false) {

    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            try {
                val type = AskXiaolaiFeedbackReasonsTypeToken().type
                val reasons: List<String>? = GsonUtils.fromJson<List<String>>(responseEntity.jsonObject.toString(), type)
                // Reasons get indexes in reply order, e.g. ["a","b"] becomes (a,0),(b,1).
                if (reasons != null && reasons.isNotEmpty()) {
                    val arrayList = ArrayList<Reasons>()
                    var index = 0
                    for (item in reasons) {
                        arrayList.add(Reasons(item, index++))
                    }
                    evaluateParams.reasons = arrayList
                    evaluateParams.psId = presenter.mSharedViewModel!!.psId
                    // A server-given object id is kept only for object type "2"; any other type
                    // takes the conversation's csId.
                    if (evaluateParams.objectId == null || !TextUtils.equals(evaluateParams.objectType, "2")) {
                        evaluateParams.objectId = presenter.mSharedViewModel!!.csId
                    }
                    if (presenter.iChatView != null) {
                        presenter.iChatView!!.onFeedBack(evaluateParams)
                    }
                } else {
                    showDefault()
                }
            } catch (ex: Exception) {
                showDefault()
            }

        }
    }

    private fun showDefault() {
        if (presenter.iChatView != null) {
            evaluateParams.psId = presenter.mSharedViewModel!!.psId
            presenter.iChatView!!.onFeedBack(evaluateParams)
        }
    }

    /**
     * Server errors show the default dialog; a false status on success shows nothing.
     */
    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        showDefault()
    }


}
