/*
 * Holds the endpoint strings for the chat flow: creating a conversation, reading its history,
 * sending messages, reporting events and updating speech-recognition audio over HTTP, plus a TTS
 * WebSocket address built from the main domain when the class is initialized.
 */
package com.elbevio.ubiqask.modules;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.DomainReplaceInterceptor;

public class ChatBusinessConfig {

    public static final String CONVERSATION_NEW = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/new"; // 新建会话
    public static final String CONVERSATION_MESSAGE_HISTORY = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/message/history"; // 获取会话信息
    public static final String CONVERSATION_CHAT = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/chat"; // 发送聊天消息
    /**
     * Points at a different path from BusinessConfig.TTS_WSS_URL, which uses
     * /api/v1/conversation/tts, so which socket a caller reaches depends on which class it reads.
     */
    public static final String TTS_WSS_URL = "wss://" + DomainReplaceInterceptor.getMainDomain() + "/api/mathat/ws/tts";

    public static final String EVENT_REPORT = AppConfig.HOST_MAIN_STANDARD + "/api/v1/learning/event/report"; // 事件上报
    public static final String ASR_RECORD = AppConfig.HOST_MAIN_STANDARD + "/api/v1/message/asr_audio/update"; // 语音识别接口
}
