/*
 * Turns the server's list of feedback reasons into numbered Reasons and hands the filled-in
 * EvaluateParams to the explain view. A non-empty list sets reasons, psId, objectId and objectType
 * from the presenter's shared view model and the types value. An empty or unparsable list, or an
 * error reply, falls back to showing the params with only psId set. A success with a false status
 * does nothing, and nothing is shown while iExplainView is null.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

/**
 * 步骤反馈原因请求的回调，失败时直接展示默认反馈
 */
class AskXiaolaiFeedbackCallBack(
    private val evaluateParams: EvaluateParams<AskMessage>,
    private val presenter: AskXiaolaiExplainPresenter,
    private val types: Int
) :
    HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        responseEntity.apply {
            if (isStatus) {
                try {
                    val listType = object : TypeToken<List<String?>?>() {}.type
                    val list  = GsonUtils.fromJson<List<String>>(responseEntity.getJsonObject().toString(), listType)
                    if (list != null && list.isNotEmpty()) {
                        val reasons: MutableList<Reasons> = ArrayList<Reasons>()
                        // Reasons are numbered from 0 in list order, so ["a", "b"] becomes ("a",
                        // 0) and ("b", 1).
                        var i: Int = 0
                        for (str in list) {
                            reasons.add(Reasons(str, i++))
                        }
                        evaluateParams.setReasons(reasons)
                        evaluateParams.setPsId(presenter.mSharedViewModel!!.psId)

                        // An existing objectId is kept only when it is non-null and objectType is
                        // already "2"; otherwise it is replaced by csId.
                        if (!(evaluateParams.getObjectId() != null && TextUtils.equals(
                                evaluateParams.getObjectType(),
                                "2"
                            ))
                        ) {
                            evaluateParams.setObjectId(presenter.mSharedViewModel!!.csId)
                        }
                        // objectType is overwritten only after the check above, so that check sees
                        // the incoming value.
                        evaluateParams.setObjectType(types.toString())
                        if (presenter.iExplainView != null) {
                            presenter.iExplainView!!.onFeedBack(evaluateParams)
                        }
                    } else {
                        showDefault()
                    }
                } catch (e: java.lang.Exception) {
                    showDefault()
                }
            }
        }
    }

    override fun onPmError(responseEntity: ResponseEntity) {
        super.onPmError(responseEntity)
        showDefault()
    }

    private fun showDefault() {
        if (presenter.iExplainView != null) {
            evaluateParams.setPsId(presenter.mSharedViewModel!!.psId)
            presenter.iExplainView!!.onFeedBack(evaluateParams)
        }
    }
}
