/*
 * Wraps the conversation endpoints: creating a conversation, paging its history, reporting an
 * answer event, recording ASR audio, streaming a chat reply and OCR of a question image. Numbers
 * are mostly turned into strings with "" + before they are added. requestNew also emits a debug
 * analytics event with the URL, the login state, whether a token exists (masked) and the header
 * names only. Sending a message serializes SenderMessageParams to JSON and posts it through
 * sendJsonStreamPost, so the reply arrives through an HttpStreamCallBack.
 */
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

    public void requestNew(String subject, Long type, int scene, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("subject", subject);
        // A null type is omitted, but scene is always sent; for example, type 3L and scene 1
        // become "3" and "1".
        if (type != null) {
            requestParams.addBodyParam("type", "" + type);
        }
        requestParams.addBodyParam("scene", "" + scene);
        sendJsonPost(ChatBusinessConfig.CONVERSATION_NEW, requestParams, callBack);

        // The debug map is built after the request is sent, so it records the params as they were
        // sent.
        Map<String, String> debugMsg = new HashMap<>();
        debugMsg.put("action", "创建会话");
        debugMsg.put("url", ChatBusinessConfig.CONVERSATION_NEW);
        debugMsg.put("isLogin", "" + AppBll.getInstance().isAlreadyLogin());
        // only record whether a token exists, never the token itself
        debugMsg.put("token", TextUtils.isEmpty(UserBll.getInstance().getTalToken()) ? "empty" : "***");
        Map<String, String> header = requestParams.getHeaderParams();
        // Only the header key names are recorded, as a string such as "[a, b]"; header values
        // never enter the log.
        if (header != null) {
            debugMsg.put("header", header.keySet().toString());
        }
        UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, debugMsg);
    }

    public void requestConversationMessageHistory(int page, int pageSize, String conversationUuid, boolean includeSystemMessage, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("page", "" + page);
        requestParams.addBodyParam("page_size", "" + pageSize);
        requestParams.addBodyParam("conversation_uuid", conversationUuid);
        // When the flag is false the key is absent entirely rather than set to "0".
        if (includeSystemMessage) {
            requestParams.addBodyParam("include_system_message", "1");
        }
        sendGet(ChatBusinessConfig.CONVERSATION_MESSAGE_HISTORY, requestParams, callBack);
    }

    public void reportEvent(String subjectId, String contentId, String subContentId, long startTime, boolean judge, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // event_type is fixed to "2", and judge maps true to "1" and false to "2"; "" + subjectId
        // turns a null id into the string "null".
        requestParams.addBodyParam("event_type", "2");
        requestParams.addBodyParam("subject_id", "" + subjectId);
        requestParams.addBodyParam("content_id", contentId);
        requestParams.addBodyParam("sub_content_id", subContentId);
        requestParams.addBodyParam("judge", (judge ? 1 : 2) + "");
        requestParams.addBodyParam("start_time", "" + startTime);
        // end_time is the time of this call, while start_time is whatever the caller passed.
        requestParams.addBodyParam("end_time", "" + System.currentTimeMillis());
        sendPost(ChatBusinessConfig.EVENT_REPORT, requestParams, callBack);
    }

    public void submitAsrRecords(String messageId, String audioUrl, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("message_id", messageId);
        requestParams.addBodyParam("audio_url", audioUrl);
        sendPost(ChatBusinessConfig.ASR_RECORD, requestParams, callBack);
    }

    /**
     * 发送消息
     *
     * @param param Json体
     * @param callBack
     */
    public void sendMessageToConversationWithStreamRep(SenderMessageParams param, HttpStreamCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The whole body is replaced by the Gson JSON of param, so no separate body params are
        // sent.
        requestParams.setJson(GsonUtils.toJson(param, SenderMessageParams.class));
        sendJsonStreamPost(ChatBusinessConfig.CONVERSATION_CHAT, requestParams, callBack);
    }

    //start========================================搜题相关接口===========================

    /**
     * 上传图片到OCR并获取解析题目结果
     *
     * @param url 请求URL
     * @param imageUrl
     * @param callBack
     */
    public void requestOcrImage(String url, String imageUrl, int rotate, HttpCallBack callBack) {
        // The endpoint URL comes from the caller instead of a config constant, and rotate is sent
        // as an int in the JSON body.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("image_url", imageUrl);
        requestParams.addBodyParam("rotate", rotate);
        sendJsonPost(url, requestParams, callBack);
    }


    //end========================================搜题相关结束===========================
}
