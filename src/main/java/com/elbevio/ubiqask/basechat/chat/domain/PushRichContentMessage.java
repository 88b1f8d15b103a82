/*
 * Holds the parsed body of a rich message: text, content, quick replies, claims, translation,
 * input suggestions, attachments, voice and duration.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.AttachmentsDTO;
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.ClaimDTO;
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.QuickDTO;
import com.elbevio.ubiqask.basechat.chat.domain.wss.rich.VoiceDTO;

import java.util.List;

/**
 * 富文本消息结构
 */
public class PushRichContentMessage {
    /**
     * Defaults to "", so ChatMessage.getTextContext returns an empty string, not null, while this
     * object has not been replaced.
     */
    @SerializedName("text")
    public String text = "";
    @SerializedName("content")
    public String content = "";
    @SerializedName("quicks")
    public List<QuickDTO> quicks;
    @SerializedName("claims")
    public List<ClaimDTO> claims;

    @SerializedName("translate")
    public String translate;
    @SerializedName("input_suggestions")
    public List<String> suggestions;
    @SerializedName("attachments")
    public List<AttachmentsDTO> attachments;

    /**
     * No annotation, so Gson keys these as "title" and "preText".
     */
    public String title = "";
    public String preText = "";

    @SerializedName("voice")
    public VoiceDTO voiceDTO = new VoiceDTO();

    @SerializedName("duration")
    public Long duration = 0L;
}
