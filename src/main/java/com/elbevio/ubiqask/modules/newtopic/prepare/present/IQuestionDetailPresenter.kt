/*
 * Contract for the question detail presenter. It has the same view binding, playback, session and
 * streamed request members as the content detail contract. It adds loading a conversation from
 * history or from a photo result, and an isPs flag.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import com.elbevio.ubiqask.base.Presenter
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionDetailView
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

interface IQuestionDetailPresenter : Presenter {

    fun setView(view: IQuestionDetailView?)

    fun stopPlay()

    fun pausePlay()

    fun resumePlay()

    var mSessionId: String?

    var trackViewModel: TopicSensorTrackViewModel?

    /**
     * 流式请求消息
     *
     * @param message     提问内容
     */
    fun requestMessage(
        msgUUID: AudioOssInfo?,
        message: String?,
        quoteText: String?,
        messageType: Int = 1,
        questionIndex: Int?,
        stepIndex: Int?,
        sourceId: String?,
    )

    /**
     * 根据历史会话请求消息
     */
    fun requestInfoByHistory(sessionId: String, showParent: Boolean = true)

    /**
     * 根据拍照结果请求消息
     */
    fun requestInfoByPhoto(psId: String?, questionId: String?, subject: Int?, type:Int,sourceId :String?)
    var isPs: Boolean

    /**
     * Accepts a null view model and may return null, so callers must handle a missing listener.
     */
    fun createChatAdapterItemClickListener(sharedViewModel: NewTopicSharedViewModel?): IAskChatAdapterItemClickListener<AskMessage>?
}
