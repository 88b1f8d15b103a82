/*
 * Holds the display state of one chat message as public mutable fields that list code reads and
 * writes directly. Each status field starts at its reference class's default, none or undefine
 * constant, and only the voice status is reached through a getter and setter. Because the class is
 * Serializable, standard Java serialization also writes tutorInfo and conversationConfigBean, so
 * their types must be serializable too.
 */
package com.elbevio.ubiqask.basechat.chat.domain.logic;

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.domain.TutorEntity;
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean;
import com.elbevio.ubiqask.basechat.domain.ref.EvaluateStatus;
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus;
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.domain.ref.VoiceStatus;

import java.io.Serializable;

/**
 * 消息在列表中的展示状态：展示类型（ChatMessageType）、发送/流式/语音/评价状态、底部工具栏等
 */
public class ChatMessageUIExt implements Serializable {

    /**
     * 为 null 表示还没有按消息类型决定展示方式
     */
    public ChatMessageType showType;
    public int messageStatus = MessageStatus.MESSAGE_STATUS_DEFAULT;
    public int streamContentStatus = StreamContentStatus.STREAM_STATUS_UNDEFINE;
    public int bottomToolbarStatus = MsgToolbarStatus.TOOLBAR_NONE;
    public int evaluateStatus = EvaluateStatus.EVALUATE_STATUS_DEFAULT;
    public int styleType;
    public boolean supportRetry;
    public boolean isNeedShowReidentification;
    public boolean isCardContentEmpty;
    /**
     * 题号标签当前选中的位置，与 selectIndex 一起随点击更新
     */
    public int mSelectedChildPostion;
    public int selectIndex;
    /**
     * Starts as an empty TutorEntity rather than null, so readers can use it without a null check
     * until it is replaced.
     */
    public TutorEntity tutorInfo = new TutorEntity();
    public ConversationConfigBean conversationConfigBean;

    /**
     * Unlike its sibling fields this one is private and is reached only through the accessor pair
     * below.
     */
    private int voiceStatus = VoiceStatus.VOICE_STATUS_DEFAULT;

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }
}
