/*
 * getSignature writes the access key, timestamp and a fresh nonce into the caller's urlParams,
 * drops any earlier signature and signs a sorted copy of the parameters. A JSON body, when given,
 * is added to that copy only as request_body. The resulting Base64 signature is put back into
 * urlParams, so that map is ready to send after the call.
 */
package com.evrirex.common.ailab.sign;

import android.util.Base64;

import com.evrirex.common.ailab.enums.RequestMethod;
import com.evrirex.common.ailab.util.StringUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 开放平台请求签名：在参数中写入 access_key_id、timestamp、signature_nonce，
 * 再对按名排序的 URL 参数（及 JSON 请求体参数）用 HMAC-SHA1（密钥为 appSecret + "&"）签名，结果写入 signature。
 */
public class SignatureSDK {

    public static final String ACCESS_KEY_ID = "access_key_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGNATURE_NONCE = "signature_nonce";
    public static final String SIGNATURE = "signature";
    public static final String REQUEST_BODY = "request_body";

    /**
     * @param urlParams  URL 参数，签名相关参数会写入其中
     * @param bodyParams 请求体参数，可为 null
     * @return 签名
     */
    public static String getSignature(String accessKeyId, String accessKeySecret, Date timestamp,
                                      Map<String, Object> urlParams, Map<String, Object> bodyParams,
                                      RequestMethod requestMethod, String contentType) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Wall-clock time in UTC+8 without zone suffix, e.g. an instant at 00:30 UTC becomes
        // "T08:30:00".
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        urlParams.put(ACCESS_KEY_ID, accessKeyId);
        urlParams.put(TIMESTAMP, format.format(timestamp));
        urlParams.put(SIGNATURE_NONCE, UUID.randomUUID().toString());
        // Removed so an earlier signature is never part of what gets signed.
        urlParams.remove(SIGNATURE);

        // The copy keeps request_body out of urlParams and sorts keys by natural String order.
        Map<String, Object> signParams = new TreeMap<>(urlParams);
        if (bodyParams != null && !bodyParams.isEmpty() && contentType != null && contentType.startsWith("application/json")) {
            signParams.put(REQUEST_BODY, new com.google.gson.Gson().toJson(bodyParams));
        }
        // Each key and value is encoded in urlParamsFormat, then the whole string is encoded
        // again, so "=" becomes %3D and "&" becomes %26.
        String stringToSign = requestMethod.name() + "&" + encode(urlParamsFormat(signParams));
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the secret followed by "&".
        mac.init(new SecretKeySpec((accessKeySecret + "&").getBytes("UTF-8"), "HmacSHA1"));
        // NO_WRAP keeps line breaks out of the Base64 signature.
        String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
        urlParams.put(SIGNATURE, signature);
        return signature;
    }

    /**
     * 参数按名排序，编码后拼成 k1=v1&k2=v2
     */
    public static String urlParamsFormat(Map<String, Object> params) throws Exception {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // A null value is signed as the text "null".
            pairs.add(encode(entry.getKey()) + "=" + encode(String.valueOf(entry.getValue())));
        }
        return StringUtil.join(pairs, "&");
    }

    private static String encode(String value) throws Exception {
        // Turns form encoding into percent encoding: "a b*~" becomes "a%20b%2A~".
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
