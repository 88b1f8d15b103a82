/*
 * Holds endpoint strings for the app's chat, tutor, user, settings, correction and report APIs.
 * Each string joins a host from AppConfig with a fixed path; the two WebSocket addresses instead
 * join the wss scheme to the bare main domain. All fields are static final, so each string is
 * computed once, when the class is first initialized, and later host or domain changes do not
 * reach them.
 */
package com.elbevio.ubiqask.modules;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.DomainReplaceInterceptor;

/**
 * Marked deprecated. ChatBusinessConfig declares the new-conversation, history and chat paths with
 * the same values, but its TTS socket path differs from TTS_WSS_URL here.
 */
@Deprecated
public class BusinessConfig {
    public static final String CONVERSATION_NEW = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/new";
    public static final String CONVERSATION_CHAT = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/chat";
    public static final String CONVERSATION_GROUP_AVATARS = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/chat";
    public static final String TOPIC_LIST = AppConfig.HOST_MAIN_STANDARD + "/api/v1/tutor/topic/list";
    public static final String TOPIC_LAST = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/latest";
    public static final String TOPIC_MEMBERS = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/members";
    public static final String CONVERSATION_LIST = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/list";
    public static final String CONVERSATION_MESSAGE_HISTORY = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/message/history";
    /**
     * The scheme is written out and joined to the bare domain rather than to the HTTP host
     * constant used above, so the domain value has to come without a scheme or the URL is
     * malformed.
     */
    public static final String WSS_URL = "wss://" + DomainReplaceInterceptor.getMainDomain() + "/api/v1/conversation/connection";
    public static final String TTS_WSS_URL = "wss://" + DomainReplaceInterceptor.getMainDomain() + "/api/v1/conversation/tts";
    public static final String CONVERSATION_ONE_MESSAGE = AppConfig.HOST_MAIN_STANDARD + "/api/v1/message/info"; // 获取单个消息情况
    public static final String CONVERSATION_UPDATE = AppConfig.HOST_MAIN_STANDARD + "/api/v1/conversation/update";
    public static final String USERINFO_UPDATE = AppConfig.HOST_MAIN_STANDARD + "/api/v1/tutor/user/info";
    public static final String USERINFO_GET = AppConfig.HOST_MAIN_STANDARD + "/api/v1/user/info";
    public static final String APP_CONFIG = AppConfig.HOST_MAIN_STANDARD + "/api/v1/app/config";
    public static final String APP_INTENT_LIST = AppConfig.HOST_MAIN_STANDARD + "/api/v1/intent/list";

    public static final String APP_CONTROLS_INFO = AppConfig.HOST_MAIN_STANDARD + "/api/v1/user/controls/info";
    public static final String APP_CONTROLS_GROUP_INVITE = AppConfig.HOST_MAIN_STANDARD + "/api/v1/growth/invite/report";
    public static final String APP_TUTOR_LIST = AppConfig.HOST_MAIN_STANDARD + "/api/v1/tutor/list";
    public static final String APP_UPDATE_TUTOR = AppConfig.HOST_MAIN_STANDARD + "/api/v1/user/setting";
    public static final String APP_TUTOR_INFO = AppConfig.HOST_MAIN_STANDARD + "/api/v1/user/setting";
    public static final String COMPOSITIONS = AppConfig.HOST_MAIN_STANDARD + "/api/v1/message/text-correction/list"; // 获取作文批改列表
    public static final String COMPOSITION_CORRECT_INFO = AppConfig.HOST_MAIN_STANDARD + "/api/v1/message/text-correction/info"; // 获取作文批改详情
    /**
     * The only endpoint in this class built on AppConfig.NEXT_HOST instead of HOST_MAIN_STANDARD.
     */
    public static final String APP_BUSINESS_CONFIG = AppConfig.NEXT_HOST + "/api/v1/business/config";
    public static final String ENGLISH_TRANSLATE = AppConfig.HOST_MAIN_STANDARD + "/api/v1/english/translate"; // 获取英文翻译答案
    public static final String REPORT_COLLECT = AppConfig.HOST_MAIN_STANDARD + "/api/v1/evaluation/collect";

    public static final String TEEN_MODE_PASSWORD_CREATE = AppConfig.HOST_MAIN_STANDARD + "/api/v1/user/operate_junior_mode";

    /**
     * A compile-time int constant, so javac copies the 5 into every class that reads it; a new
     * value takes effect only in callers that are recompiled.
     */
    public static final int TOURIST_SENDED_MSG_COUNT = 5;
}
