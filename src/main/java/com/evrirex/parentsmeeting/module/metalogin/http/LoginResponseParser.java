/*
 * Static helpers that turn a ResponseEntity payload into login results. The first three cast
 * getJsonObject to an org.json JSONObject, so any other payload type fails with a
 * ClassCastException. displayerRuleParser works from the payload's string form instead.
 */
package com.evrirex.parentsmeeting.module.metalogin.http;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.info.UserResponseParser;
import com.evrirex.parentsmeeting.module.metalogin.entity.ProcessEntity;

import org.json.JSONObject;

public class LoginResponseParser extends HttpResponseParser {

    /**
     * 验证码登陆
     */
    public static String loginCheckParser(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        // optString returns an empty string when jwt is missing, so callers get "" rather than
        // null.
        return jsonObject.optString("jwt");
    }

    public static MyUserInfoEntity loginCodeParser(ResponseEntity responseEntity) {
        // Performs the same conversion as userInfoParser, since both delegate to
        // UserResponseParser.
        return UserResponseParser.createUbiqAskUserByJson(((JSONObject) responseEntity.getJsonObject()));
    }


    public static MyUserInfoEntity userInfoParser(ResponseEntity responseEntity) {

        return UserResponseParser.createUbiqAskUserByJson(((JSONObject) responseEntity.getJsonObject()));
    }

    public static ProcessEntity displayerRuleParser(final ResponseEntity responseEntity) {
        // Converts the payload to its string form so that fastjson can map it onto ProcessEntity.
        return JSON.parseObject(responseEntity.getJsonObject().toString(), ProcessEntity.class);
    }

}
