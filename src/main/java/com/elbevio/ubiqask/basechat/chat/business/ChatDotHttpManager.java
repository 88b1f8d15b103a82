package com.elbevio.ubiqask.basechat.chat.business;

import android.content.Context;

import com.elbevio.ubiqask.modules.AskBusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * Voice-chat and greeting endpoints; null optional arguments are left out of the request rather
 * than sent as empty values.
 */
public class ChatDotHttpManager extends BaseHttpBusiness {

    public ChatDotHttpManager(Context context) {
        super(context);
    }

    /**
     * sessionId, greeting, message and llmType are optional; roomId is always added, even when
     * null.
     */
    public void startVoiceChat(String roomId, String sessionId, String greeting, String message, Integer llmType, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("roomId", roomId);
        if (llmType != null) {
            com.addBodyParam("llmType", llmType.intValue());
        }
        if(sessionId != null) {
            com.addBodyParam("sessionId", sessionId);
        }
        if(greeting != null) {
            com.addBodyParam("greeting", greeting);
        }
        if(message != null) {
            com.addBodyParam("message", message);
        }
        // Parameters go in through addBodyParam but the request is sent with sendGet.
        sendGet(AskBusinessConfig.CHAT_DOT_START, com, back);
    }

    public void createRoom(String sessionId, String greetingId, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        if(sessionId != null) {
            com.addBodyParam("sessionId", sessionId);
        }
        if(greetingId != null) {
            com.addBodyParam("greetingId", greetingId);
        }
        sendGet(AskBusinessConfig.CHAT_CREATE_ROOM, com, back);
    }

    /**
     * Both roomId and sessionId are always added, with no null check.
     */
    public void stopVoiceChat(String roomId,String sessionId, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("roomId", roomId);
        com.addBodyParam("sessionId", sessionId);
        sendGet(AskBusinessConfig.CHAT_DOT_STOP, com, back);
    }

    public void interruptVoiceChat(String roomId,String type, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("roomId", roomId);
        // command is fixed to "interrupt"; type is sent only when not null.
        com.addBodyParam("command", "interrupt");
        if (type != null) {
            com.addBodyParam("type", type);
        }
        sendGet(AskBusinessConfig.CHAT_DOT_INTERRUPT_HUOSHAN_DOT, com, back);
    }

    /**
     * sessionId is not added to the request, so every call hits the endpoint with no parameters.
     */
    public void getGreeting(String sessionId, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        sendGet(AskBusinessConfig.CHAT_GREETING, com, back);
    }

    /**
     * 体验反馈数据查询
     * @param back
     */
    public void requestExperienceQuestionnaire(HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        sendGet(AskBusinessConfig.DIALOG_INFOMATION, com, back);
    }

    /**
     * 设置体验问卷状态
     * @param popType 弹窗类型
     * @param status 问卷状态
     * @param back
     */
    public void setExperienceQuestionnaire(int popType,int status, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        com.addBodyParam("popType", popType);
        com.addBodyParam("status", status);
        // Sent as a JSON POST, unlike the GET calls above.
        sendJsonPost(AskBusinessConfig.SET_DIALOG_INFOMATION, com, back);
    }

    public void getGreetingRecommend(int recommendNum, HttpCallBack back){
        HttpRequestParams com = new HttpRequestParams();
        // The key is spelled "recomendNum"; the request sends this exact key, so renaming it
        // changes what is sent.
        com.addBodyParam("recomendNum", recommendNum);
        sendPost(AskBusinessConfig.CHAT_GREETING_RECOMMEND, com, back);
    }
}
