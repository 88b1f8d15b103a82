package com.elbevio.ubiqask.basechat.chat.business;

import android.content.Context;
import android.text.TextUtils;

import com.elbevio.ubiqask.basechat.chat.domain.SenderMessageParams;
import com.elbevio.ubiqask.modules.ChatBusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.HttpStreamCallBack;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述: 对话消息相关接口
 */
public class ChatMessageHttpManager extends BaseHttpBusiness {

    public ChatMessageHttpManager(Context context) {
        super(context);
    }

    /**
     * Creates a conversation and then logs a debug event describing the request.
     */
    public void requestNew(String subject, Long type, int scene, HttpCallBack back) {
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("subject", subject);
        if (type != null) {
            // Numbers are turned into strings, e.g. type 3 is sent as "3"; type is left out when
            // null.
            com.addBodyParam("type", "" + type);
        }
        com.addBodyParam("scene", "" + scene);
        sendJsonPost(ChatBusinessConfig.CONVERSATION_NEW, com, back);

        Map<String, String> debugMsg = new HashMap<>();
        debugMsg.put("action", "创建会话");
        debugMsg.put("url", ChatBusinessConfig.CONVERSATION_NEW);
        debugMsg.put("isLogin", "" + AppBll.getInstance().isAlreadyLogin());
        // only record whether a token exists, never the token itself
        debugMsg.put("token", TextUtils.isEmpty(UserBll.getInstance().getTalToken()) ? "empty" : "***");
        Map<String, String> header = com.getHeaderParams();
        if (header != null) {
            // Only header names are logged, never header values.
            debugMsg.put("header", header.keySet().toString());
        }
        UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, debugMsg);
    }

    /**
     * include_system_message is sent as "1" only when true and left out otherwise.
     */
    public void requestConversationMessageHistory(int page, int pageSize, String conversationUuid, boolean includeSystemMessage, HttpCallBack back) {
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("page", "" + page);
        com.addBodyParam("page_size", "" + pageSize);
        com.addBodyParam("conversation_uuid", conversationUuid);
        if (includeSystemMessage) {
            com.addBodyParam("include_system_message", "1");
        }
        sendGet(ChatBusinessConfig.CONVERSATION_MESSAGE_HISTORY, com, back);
    }

    public void reportEvent(String subjectId, String contentId, String subContentId, long startTime, boolean judge, HttpCallBack back) {
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("event_type", "2");
        com.addBodyParam("subject_id", "" + subjectId);
        com.addBodyParam("content_id", contentId);
        com.addBodyParam("sub_content_id", subContentId);
        // judge is encoded as 1 for true and 2 for false, never 0.
        com.addBodyParam("judge", (judge ? 1 : 2) + "");
        com.addBodyParam("start_time", "" + startTime);
        // end_time is taken when this request is built, so the event spans startTime up to this
        // call, both in milliseconds.
        com.addBodyParam("end_time", "" + System.currentTimeMillis());
        sendPost(ChatBusinessConfig.EVENT_REPORT, com, back);
    }

    public void submitAsrRecords(String messageId, String audioUrl, HttpCallBack back) {
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("message_id", messageId);
        com.addBodyParam("audio_url", audioUrl);
        sendPost(ChatBusinessConfig.ASR_RECORD, com, back);
    }

    /**
     * 发送消息
     *
     * @param param Json体
     * @param back
     */
    public void sendMessageToConversationWithStreamRep(SenderMessageParams param, HttpStreamCallBack back) {
        HttpRequestParams com = new HttpRequestParams();
        // The whole params object is serialized as the JSON body, replacing per-field parameters.
        com.setJson(GsonUtils.toJson(param, SenderMessageParams.class));
        // The reply is streamed through HttpStreamCallBack instead of arriving as one response.
        sendJsonStreamPost(ChatBusinessConfig.CONVERSATION_CHAT, com, back);
    }

    //start========================================搜题相关接口===========================

    /**
     * 上传图片到OCR并获取解析题目结果
     *
     * @param url 请求URL
     * @param imageUrl
     * @param back
     */
    public void requestOcrImage(String url, String imageUrl, int rotate, HttpCallBack back) {
        // The caller provides the full URL, so one method can serve different OCR endpoints.
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("image_url", imageUrl);
        com.addBodyParam("rotate", rotate);
        sendJsonPost(url, com, back);
    }


    //end========================================搜题相关结束===========================
}
