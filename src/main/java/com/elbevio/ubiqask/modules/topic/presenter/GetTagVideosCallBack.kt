/*
 * Parses a video list reply and turns it into labels on askMessage through
 * AskChatDataHelper.parseLabel and msgId. When labels result, the view refreshes the message and
 * scrolls to the header, and the labels are stored under askMessage.mid. A false status, an empty
 * list or a parse error leaves the message unchanged. Exceptions are only printed.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.AskVideoBean
import com.elbevio.ubiqask.modules.topic.viewmodel.AskChatDataHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

/**
 * 获取视频列表
 */
class GetTagVideosCallBack(
    /**
     * 自动获取添加的留言的mid
     */
    private val msgId: String?,
    private val askMessage: AskMessage,
    private val presenter: AskChatPresenter
) : HttpCallBack(false) {

    /**
     * 1 需要转换 2 如果含有 知识点推荐，显示
     *
     * @param responseEntity
     */
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
        if (null == responseEntity || !responseEntity.isStatus) {
            return
        }
        //json 解析视频列表
        val tagVideos = TagVideosTypeToken().type
        try {
            val videos = GsonUtils.fromJson<List<AskVideoBean>>(
                responseEntity.jsonObject.toString(), tagVideos
            )
            if (videos.isNullOrEmpty()) {
                return
            }
            val values = AskChatDataHelper.parseLabel(videos, msgId)
            // tags is assigned before the check, so an empty result overwrites older tags without
            // a refresh or a save.
            askMessage.tags = values
            if (null != askMessage.tags && !askMessage.tags!!.isEmpty()) {
                if (null != presenter.iChatView) {
                    presenter.iChatView!!.onRefreshMessage(askMessage, true)
                    presenter.iChatView!!.scrollToHeader()
                }
                //保存标签视频记录
                presenter.addOrReplaceRemoteMessageRecord(askMessage.mid, values)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
