/*
 * Turns a raw push message string into a PushEntity. The top-level JSON fields are copied onto the
 * entity, and the action ID is taken from the nested actionData object. Missing fields fall back
 * to the org.json opt defaults.
 */
package com.evrirex.common.push.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.push.entity.PushEntity;

import org.json.JSONObject;

public class PushHttpResponseParser extends HttpResponseParser {
    private static final String TAG = "PushHttpResponseParser";
    /**
     * An empty or null input returns a blank entity, and malformed JSON returns null, so callers
     * must handle both cases. The action ID is set only when actionData is an object with a
     * non-empty actionId.
     */
    public PushEntity getuiReceiverParser(String messageStr) {
        PushEntity pushEntity;
        if (TextUtils.isEmpty(messageStr)) {
            pushEntity = new PushEntity();
            return pushEntity;
        }
        try {
            JSONObject jsonObject = new JSONObject(messageStr);
            JSONObject actionDataObject = jsonObject.optJSONObject("actionData");
            String actionId = "";
            if(actionDataObject != null) {
                actionId = actionDataObject.optString("actionId");
            }
            pushEntity = new PushEntity();
            if (!TextUtils.isEmpty(actionId)) {
                pushEntity.setActionId(actionId);
            }
            parserCommmonJson(pushEntity,jsonObject);
            return pushEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing keys give "" for strings, false for booleans and 0 for ints. For
     * {"actionData":{"actionId":"10004"},"businessType":4}, businessType becomes 4 and actionType
     * becomes 0.
     */
    private void parserCommmonJson(PushEntity pushEntity, JSONObject jsonObject) {
        pushEntity.setPushId(jsonObject.optString("pushId"));
        pushEntity.setShow(jsonObject.optBoolean("isShow"));
        pushEntity.setTitle(jsonObject.optString("title"));
        pushEntity.setContent(jsonObject.optString("content"));
        pushEntity.setContentType(jsonObject.optInt("contentType"));
        pushEntity.setImgUrl(jsonObject.optString("imgUrl"));
        pushEntity.setActionType(jsonObject.optInt("actionType"));
        // If actionData is an object, optString returns its JSON text, so actionContent keeps the
        // whole nested object as a string.
        pushEntity.setActionContent(jsonObject.optString("actionData"));
        pushEntity.setBusinessType(jsonObject.optInt("businessType"));
    }

}
