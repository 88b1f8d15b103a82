/*
 * Contract for a presenter that binds a content detail view, controls playback, holds a session id
 * and a tracking model, and sends streamed questions.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import com.elbevio.ubiqask.base.Presenter
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.TopicSensorTrackViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionContentDetailView
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

interface IQuestionContentDetailPresenter : Presenter {

    fun setView(view: IQuestionContentDetailView?)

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
        msgUUID: AudioOssInfo?, message: String?, quoteText: String?,
        messageType: Int = 1,
        questionIndex: Int?, stepIndex: Int?, sourceId: String?,
    )

    /**
     * Takes a non-null shared view model and must return a listener, unlike the nullable version
     * in the question detail contract.
     */
    fun createChatAdapterItemClickListener(sharedViewModel: NewTopicSharedViewModel): IAskChatAdapterItemClickListener<AskMessage>
}
