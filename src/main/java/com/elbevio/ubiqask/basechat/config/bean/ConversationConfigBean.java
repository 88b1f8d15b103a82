/*
 * Holds Serializable settings for one conversation: public flags for the menu, speech, voice input
 * and group chat, status and reporting values, a subject, and two Boolean switches mapped from
 * JSON. All defaults come from field initializers. The subject constructor changes only subject
 * and leaves every other default as it is.
 */
package com.elbevio.ubiqask.basechat.config.bean;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.domain.AskQuestionFromType;

import java.io.Serializable;

public class ConversationConfigBean implements Serializable {


    public int menuType = 0; // 0 菜单含举报 1 菜单不含举报

    public boolean supportTTS = true; // 本地帖子支持语音播放

    public boolean supportWS = true; // 是否支持暂停，stop

    public boolean supportContentTheme = false; // 是否要在顶部显示消息

    @Deprecated
    public boolean supportKeyboardExt = true; // 是否支持键盘的前互动类型入口

    public boolean isGroupChat = false; // 班群会话模式（标识来自班群消息跳转）

    public boolean supportVoiceInput = false; // 是否支持语音输入（默认不支持）

    public boolean supportGroupChat = false; // 是否以群组方式聊天（默认不支持）

    /**
     * 当前会话的状态
     */
    public int convStatus = 0;

    /**
     * 最终上报 服务端值，问题来源类型
     * 普通提问、样题提问
     */
    public int questionSource = AskQuestionFromType.DEFAULT.intValue();


    /**
     * 最终上报 服务端值，页面类型
     */
    public int pageFrom = AskPageReference.DEFAULT.intValue();


    /**
     * Stays null unless it is set by the one-argument constructor or assigned directly.
     */
    public String subject;


    /**
     * This boxed Boolean defaults to true, so voice stays enabled when the enable_voice key is
     * absent.
     */
    @SerializedName("enable_voice")
    private Boolean enableVoice = true;

    @SerializedName("enable_text2image")
    private Boolean enableTextToImage = true;

    /**
     * True only when questionSource holds 2. The raw number is compared directly, not through
     * AskQuestionFromType.
     */
    public boolean isSample() {
        return  questionSource == 2;
    }


    public ConversationConfigBean() {
    }

    public ConversationConfigBean(String subject) {
        this.subject = subject;
    }


    public Boolean getEnableVoice() {
        return enableVoice;
    }

    public void setEnableVoice(Boolean enableVoice) {
        this.enableVoice = enableVoice;
    }

    public Boolean getEnableTextToImage() {
        return enableTextToImage;
    }

    public void setEnableTextToImage(Boolean enableTextToImage) {
        this.enableTextToImage = enableTextToImage;
    }
}
