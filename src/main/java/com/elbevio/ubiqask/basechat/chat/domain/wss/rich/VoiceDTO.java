/*
 * Gson model for a voice payload: an enable flag and its audio chunks, held in voiceMsg.
 */
package com.elbevio.ubiqask.basechat.chat.domain.wss.rich;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoiceDTO {
    @SerializedName("enable")
    public boolean enable = false;
    @SerializedName("chunks")
    public List<ChunksDTO> voiceMsg;
}
