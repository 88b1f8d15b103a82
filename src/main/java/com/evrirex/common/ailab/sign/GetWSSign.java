package com.evrirex.common.ailab.sign;

import com.evrirex.common.ailab.enums.RequestMethod;

import java.util.Date;
import java.util.Map;

public class GetWSSign {
    private static final String CHARSET_UTF8 = "utf8";

    /**
     * 对参数签名后拼接成带查询参数的地址
     *
     * @param urlBack   地址(业务自己拼接好)
     * @param appid     appid
     * @param appSecret 密钥
     * @param nowDate   公共日期
     * @param paramMap  请求参数，签名时写入
     */
    public static String getSign(String urlBack,String appid,String appSecret, Date nowDate, Map<String, Object> paramMap) throws Exception {
        // Always signs as GET with a JSON content type and no body; the return value is ignored
        // because the signature is written into paramMap.
        SignatureSDK.getSignature(appid, appSecret, nowDate, paramMap, null, RequestMethod.GET, "application/json");
        // Expects urlBack to have no query string yet, since "?" is always added.
        return urlBack + "?" + SignatureSDK.urlParamsFormat(paramMap);
    }

}
