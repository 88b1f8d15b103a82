/*
 * Gson- and Java-serializable chat message. @SerializedName maps the JSON keys, and @Transient
 * fields stay in memory only, because Gson skips them by default and Java serialization excludes
 * them. getMsgUUID resolves identity from messageUuid, then mid, then messageId. isMe treats mType
 * 0 as the user's own message.
 */
package com.elbevio.ubiqask.modules.topic.domain

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.SimilarQuestion
import com.elbevio.ubiqask.basechat.chat.domain.logic.ChatMessageUIExt
import com.elbevio.ubiqask.basechat.chat.domain.logic.MsgLogicExt
import com.elbevio.ubiqask.modules.domain.QuestionLangReference
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import java.io.Serializable

/**
 * 消息通信结构体
 * 关于mType的数据来源和含义，后台直接返回
 */
class AskMessage : Serializable {
    @JvmField
    @SerializedName(value = "messageId")
    var messageId: String? = null

    @JvmField
    @SerializedName(value = "message_uuid")
    var messageUuid: String? = null

    @JvmField
    @SerializedName(value = "mid")
    var mid: String? = null

    /**
     * Volatile, so a content update written on one thread is seen by readers on other threads.
     */
    @JvmField
    @SerializedName(value = "content")
    @Volatile
    var content: String? = null

    @JvmField
    @SerializedName(value = "similarList")
    var similarList: List<SimilarQuestion>? = null

    @SerializedName(value = "createTime")
    var createTime: Long? = null

    @SerializedName(value = "receiverId")
    var receiverId: String? = null

    @SerializedName(value = "senderId")
    var senderId: String? = null

    @SerializedName(value = "type")
    var type: Int? = null

    // type属性是给客户端用的，客户端可以定义一些数字来帮助自己做一些表示，后台是不支持的，因为每个客户端对功能的实现可能不同，这个type属性是非常个性化的
    @JvmField
    @SerializedName(value = "id")
    var id: Long? = null

    /**
     * Only the value 0 makes isMe true. Other values are kept as received.
     */
    @JvmField
    @SerializedName(value = "mType")
    var mType
            : Int? = null

    //'消息类型 1文本 2图片 3语音 4视频 6风险提示 7答案推荐 8上一卷回顾 9 下一卷预告 10问题小结',
    @JvmField
    @SerializedName(value = "uType")
    var uType: Int? = null

    @JvmField
    @SerializedName(value = "tags")
    var tags: List<AskLabel>? = null

    var psId: String? = null

    @JvmField
    var solutionId: String? = null

    @JvmField
    @SerializedName(value = "solution")
    var solution: MutableList<QuestionAnswerDTO>? = null

    /**
     * Holds any in-memory object. Transient, so it is lost on any serialization round trip.
     */
    @Transient
    @JvmField
    var allPowerfulObj: Any? = null

    @SerializedName(value = "createdAt")
    var createdAt: String? = null

    @JvmField
    @SerializedName(value = "stepIndex")
    var stepIndex: Int? = null
    @JvmField
    @SerializedName(value = "questionIndex")
    var questionIndex: Int? = null

    @JvmField
    @SerializedName(value = "status")
    var status: Int? = null

    //1 已讲解
    @JvmField
    @SerializedName(value = "quoteText")
    var quoteText: String? = null

    @JvmField
    @SerializedName(value = "answer")
    var answer: String? = null //所有回复内容

    /**
     * A set, so entries equal under SummarizeInfo's equals collapse into one.
     */
    @JvmField
    @SerializedName(value = "summarizeList")
    var summarizeList: MutableSet<SummarizeInfo>? = null

    //文字播放方式标志位
    var ttsType = 0

    // 消息是否已经完整
    @Volatile
    @Transient
    @JvmField
    var isEndEarly = false

    @Transient
    @JvmField
    var isGreeting = 0

    @Transient
    @JvmField
    var refMsgUUID: String? = null

    /**
     * 消息来源
     */
    @Transient
    @JvmField
    var subject: Int? = null

    // 用户评价。不传或空为无评价，1-有用，2-无用
    @JvmField
    @SerializedName(value = "voteType")
    var voteType: Int = AskVoteType.NONE.intValue()

    @JvmField
    @SerializedName(value = "isSummary")
    var isSummary: Int? = null

    @Transient
    @JvmField
    var questionAnswerDTOList: MutableList<QuestionSolutionDTO>? = null

    /**
     * Not transient, so it is serialized with the message. Java serialization of the message
     * therefore requires ChatMessageUIExt to be Serializable.
     */
    @JvmField
    var uiExt = ChatMessageUIExt()

    var solutionTypeList: List<SolutionTypeBean>? = null

    /**
     * Gson builds the message through its no-arg constructor, so transient fields get these
     * initial values. Java deserialization does not run field initializers, so transient fields
     * come back as null, 0 or false.
     */
    @JvmField
    @Transient
    var logicExt = MsgLogicExt()

    /**
     * Defaults to true unless something sets it to false.
     */
    @Transient
    @JvmField
    var isSolutionComplete = true

    @Transient
    @JvmField
    var lang: String = QuestionLangReference.DEFAULT.value()

    @JvmField
    @SerializedName(value = "highlight")
    var highlight: String? = null

    // mType 0 是用户自己发的消息
    val isMe: Boolean
        get() = mType == 0

    /**
     * BLUE is the only constant.
     */
    enum class HighlightType { BLUE }

    /**
     * TextUtils.isEmpty treats null and "" alike. Example: messageUuid "" and mid null return
     * messageId. messageId itself is returned unchecked, so the result may be null or empty.
     */
    fun getMsgUUID(): String? {
        return if (TextUtils.isEmpty(messageUuid)) {
            if (TextUtils.isEmpty(mid)) messageId else mid
        } else {
            messageUuid
        }
    }
}
