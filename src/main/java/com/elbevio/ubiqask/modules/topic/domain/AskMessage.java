package com.elbevio.ubiqask.modules.topic.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.domain.SimilarQuestion;
import com.elbevio.ubiqask.basechat.chat.domain.logic.ChatMessageUIExt;
import com.elbevio.ubiqask.basechat.chat.domain.logic.MsgLogicExt;
import com.elbevio.ubiqask.modules.domain.QuestionLangReference;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 消息通信结构体
 * 关于mType的数据来源和含义，后台直接返回
 */
public class AskMessage implements Serializable {

    /**
     * 消息高亮样式
     */
    public enum HighlightType {
        BLUE
    }

    /**
     * The message can be identified by messageId, message_uuid or mid; getMsgUUID picks among
     * them.
     */
    @SerializedName(value = "messageId")
    public String messageId = null;

    @SerializedName(value = "message_uuid")
    public String messageUuid = null;

    @SerializedName(value = "mid")
    public String mid = null;

    /**
     * Volatile so a write from one thread is visible to a reader on another, such as while a
     * streamed reply is being appended.
     */
    @SerializedName(value = "content")
    public volatile String content = null;

    @SerializedName(value = "similarList")
    public List<SimilarQuestion> similarList = null;

    @SerializedName(value = "createTime")
    private Long createTime = null;

    @SerializedName(value = "receiverId")
    private String receiverId = null;

    @SerializedName(value = "senderId")
    private String senderId = null;

    @SerializedName(value = "type")
    private Integer type = null;

    // type属性是给客户端用的，客户端可以定义一些数字来帮助自己做一些表示，后台是不支持的，因为每个客户端对功能的实现可能不同，这个type属性是非常个性化的
    @SerializedName(value = "id")
    public Long id = null;

    @SerializedName(value = "mType")
    public Integer mType = null;

    //'消息类型 1文本 2图片 3语音 4视频 6风险提示 7答案推荐 8上一卷回顾 9 下一卷预告 10问题小结',
    @SerializedName(value = "uType")
    public Integer uType = null;

    @SerializedName(value = "tags")
    public List<AskLabel> tags = null;

    private String psId = null;

    public String solutionId = null;

    @SerializedName(value = "solution")
    public List<QuestionAnswerDTO> solution = null;

    /**
     * Transient, so Java serialization and Gson both skip this field; it holds runtime-only data.
     */
    public transient Object allPowerfulObj = null;

    @SerializedName(value = "createdAt")
    private String createdAt = null;

    @SerializedName(value = "stepIndex")
    public Integer stepIndex = null;
    @SerializedName(value = "questionIndex")
    public Integer questionIndex = null;

    @SerializedName(value = "status")
    public Integer status = null;

    //1 已讲解
    @SerializedName(value = "quoteText")
    public String quoteText = null;

    @SerializedName(value = "answer")
    public String answer = null; //所有回复内容

    @SerializedName(value = "summarizeList")
    public Set<SummarizeInfo> summarizeList = null;

    /**
     * 高亮样式，取值见 [HighlightType]
     */
    @SerializedName(value = "highlight")
    public String highlight = null;

    /**
     * 发送状态：发送失败的消息为 SEND_STATUS_FAIL，加载历史时丢弃
     */
    public ChatMessageType sendStatus = null;

    //文字播放方式标志位
    private int ttsType = 0;

    // 消息是否已经完整
    public transient volatile boolean isEndEarly = false;

    public transient int isGreeting = 0;

    public transient String refMsgUUID = null;

    /**
     * 消息来源
     */
    public transient Integer subject = null;

    // 用户评价。不传或空为无评价，1-有用，2-无用
    @SerializedName(value = "voteType")
    public int voteType = AskVoteType.NONE.intValue();

    @SerializedName(value = "isSummary")
    public Integer isSummary = null;

    public transient List<QuestionSolutionDTO> questionAnswerDTOList = null;

    public ChatMessageUIExt uiExt = new ChatMessageUIExt();

    private List<SolutionTypeBean> solutionTypeList = null;

    public transient MsgLogicExt logicExt = new MsgLogicExt();

    public transient boolean isSolutionComplete = true;

    public transient String lang = QuestionLangReference.DEFAULT.value();

    /**
     * Prefers messageUuid, then mid, then messageId; empty strings count as missing, and the
     * result can still be null.
     */
    public String getMsgUUID() {
        if (TextUtils.isEmpty(messageUuid)) {
            return TextUtils.isEmpty(mid) ? messageId : mid;
        } else {
            return messageUuid;
        }
    }

    /**
     * 用户自己发出的消息（mType 0）
     */
    public boolean isMe() {
        return mType != null && mType == 0;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getTtsType() {
        return ttsType;
    }

    public void setTtsType(int ttsType) {
        this.ttsType = ttsType;
    }

    public List<SolutionTypeBean> getSolutionTypeList() {
        return solutionTypeList;
    }

    public void setSolutionTypeList(List<SolutionTypeBean> solutionTypeList) {
        this.solutionTypeList = solutionTypeList;
    }
}
