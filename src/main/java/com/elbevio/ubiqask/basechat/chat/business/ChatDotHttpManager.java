/*
 * Builds request parameters for the voice-chat, room, greeting and questionnaire endpoints and
 * sends them through BaseHttpBusiness, with results going to the caller's HttpCallBack. Most calls
 * go through sendGet. setExperienceQuestionnaire uses a JSON post and getGreetingRecommend uses a
 * form post. Optional arguments are left out of the request when null rather than sent as empty
 * values.
 */
package com.elbevio.ubiqask.basechat.chat.business;

import android.content.Context;

import com.elbevio.ubiqask.modules.AskBusinessConfig;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class ChatDotHttpManager extends BaseHttpBusiness {

    public ChatDotHttpManager(Context context) {
        super(context);
    }

    /**
     * roomId is always added, even when null, while the other four arguments are optional; llmType
     * is a boxed Integer so that null can mean omitted.
     */
    public void startVoiceChat(String roomId, String sessionId, String greeting, String message, Integer llmType, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("roomId", roomId);
        if (llmType != null) {
            requestParams.addBodyParam("llmType", llmType.intValue());
        }
        if(sessionId != null) {
            requestParams.addBodyParam("sessionId", sessionId);
        }
        if(greeting != null) {
            requestParams.addBodyParam("greeting", greeting);
        }
        if(message != null) {
            requestParams.addBodyParam("message", message);
        }
        sendGet(AskBusinessConfig.CHAT_DOT_START, requestParams, callBack);
    }

    public void createRoom(String sessionId, String greetingId, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        // With both arguments null, the request carries no parameters at all.
        if(sessionId != null) {
            requestParams.addBodyParam("sessionId", sessionId);
        }
        if(greetingId != null) {
            requestParams.addBodyParam("greetingId", greetingId);
        }
        sendGet(AskBusinessConfig.CHAT_CREATE_ROOM, requestParams, callBack);
    }

    public void stopVoiceChat(String roomId,String sessionId, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        // Both values are always added, with no null check.
        requestParams.addBodyParam("roomId", roomId);
        requestParams.addBodyParam("sessionId", sessionId);
        sendGet(AskBusinessConfig.CHAT_DOT_STOP, requestParams, callBack);
    }

    public void interruptVoiceChat(String roomId,String type, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("roomId", roomId);
        // The command is fixed to "interrupt"; only the type is optional.
        requestParams.addBodyParam("command", "interrupt");
        if (type != null) {
            requestParams.addBodyParam("type", type);
        }
        sendGet(AskBusinessConfig.CHAT_DOT_INTERRUPT_HUOSHAN_DOT, requestParams, callBack);
    }

    public void getGreeting(String sessionId, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        sendGet(AskBusinessConfig.CHAT_GREETING, requestParams, callBack);
    }

    /**
     * 体验反馈数据查询
     * @param callBack
     */
    public void requestExperienceQuestionnaire(HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        sendGet(AskBusinessConfig.DIALOG_INFOMATION, requestParams, callBack);
    }

    /**
     * 设置体验问卷状态
     * @param popType 弹窗类型
     * @param status 问卷状态
     * @param callBack
     */
    public void setExperienceQuestionnaire(int popType,int status, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        // Both ints are added as numbers and serialized into the JSON body by sendJsonPost.
        requestParams.addBodyParam("popType", popType);
        requestParams.addBodyParam("status", status);
        sendJsonPost(AskBusinessConfig.SET_DIALOG_INFOMATION, requestParams, callBack);
    }

    public void getGreetingRecommend(int recommendNum, HttpCallBack callBack){
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("recomendNum", recommendNum);
        sendPost(AskBusinessConfig.CHAT_GREETING_RECOMMEND, requestParams, callBack);
    }
}
