/*
 * One send job holding the socket seen when it was built, the content bean and a trace id. call()
 * sends a JSON message with only the text and teacher type; with a null socket nothing is sent,
 * and send exceptions are printed and rethrown.
 */
package com.elbevio.ubiqask.modules.text2audio;

import com.elbevio.ubiqask.modules.socket.WebSocketService;
import com.evrirex.common.util.GsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextSendCallable implements Callable<String> {

    private WebSocketService mWebSocket;
    private TextAudioParams.ContentBean mContentData;
    private String mTraceId;

    public TextSendCallable(WebSocketService mWebSocket, TextAudioParams.ContentBean data, String traceId) {
        this.mWebSocket = mWebSocket;
        this.mContentData = data;
        this.mTraceId = traceId;
    }

    @Override
    public String call() throws Exception {
        try {
            if (mWebSocket != null){
                mWebSocket.sendMsg(buildMsg(mContentData));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    private String buildMsg(TextAudioParams.ContentBean data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", data.getText());
            jsonObject.put("teacher_type", data.getTeacherType());
            return jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON failure, null is what call() passes to sendMsg.
            return null;
        }
    }

    /**
     * Serializes the whole content bean with Gson, not only its text.
     */
    public String getText() {
        return GsonUtils.toJson(mContentData);
    }
}
