/*
 * Parses a successful reply into a list of videos and turns them into labels for the given message
 * id. It stores those labels as the message's tags. Only when the tags are non-empty does it
 * refresh that message in the chat view, scroll to the header and record the labels against the
 * message's mid through the presenter. An empty or null video list, or a false status, leaves the
 * message untouched.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

internal class AskXiaolaiTagVideosCallBack(private val msgId: String, private val askMessage: AskMessage, private val presenter: AskXiaolaiChatPresenter) : HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            val type = AskXiaolaiTagVideosTypeToken().type
            val videos: List<AskVideoBean>? =
                    GsonUtils.fromJson<List<AskVideoBean>>(responseEntity.jsonObject.toString(), type)
            if (videos != null && !videos.isEmpty()) {
                val labelList = AskChatDataHelper.parseLabel(videos, msgId)
                askMessage.tags = labelList
                if (askMessage.tags != null && askMessage.tags!!.isNotEmpty()) {
                    presenter.iChatView?.onRefreshMessage(askMessage, true)
                    presenter.iChatView?.scrollToHeader()

                    presenter.addOrReplaceRemoteMessageRecord(askMessage.mid, labelList)
                }
            }
        }
    }
}
