/*
 * Holds one request's body, header and file parameters, plus a content type code, an own timeout,
 * a JSON body and a flag about default parameters. The constructor pre-fills headers from shared
 * preferences, app and user state, and the device level. The body and file maps are created lazily
 * on first add. Two copy methods snapshot an instance: one with unmodifiable maps and one with
 * separate mutable maps.
 */
package com.evrirex.common.http;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesDeviceLevelClass;
import com.evrirex.lib.framework.config.AppBaseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.Util;

/***
 * 网络请求参数
 */
@SuppressWarnings("WeakerAccess,unused")
public class HttpRequestParams {
    public static final int IMAGE_TYPE = 1;
    public static final int AUDIO_TYPE = 2;
    public static final int VIDEO_TYPE = 3;
    public static final int APPLICATION_TYPE = 4;
    private Map<String, Object> bodyParams;
    private Map<String, String> headerParams;
    private Map<String, File> fileParams;
    private int contentType;
    /**
     * 独立设置超时时间
     */
    private int writeAndreadTimeOut = -1;
    private boolean isCloseDefaultParams = false;
    private String json;


    public HttpRequestParams() {
        headerParams = new HashMap<>();
        String header = ShareDataManager.getInstance().getString(AppConfig.SP_HTTP_PRE_LOG_ID, "", 2);
        // The prelogid header is added only when a non-empty value is stored.
        if (!TextUtils.isEmpty(header)) {
            headerParams.put("prelogid", header);
        }
        StringBuffer cookieAppend = new StringBuffer();
        String xesId = AppBll.getInstance().getXesId();
        // cookieAppend gets text only in this branch, so it is non-empty exactly when xesId is.
        if (!TextUtils.isEmpty(xesId)) {
            cookieAppend.append("xes_rfh=").append(xesId).append(";");
            headerParams.put("Cookie", "xesId=" + xesId);
        }

        // The header name comes from AppBaseInfo, and the token is sent only when non-empty.
        if (!TextUtils.isEmpty(UserBll.getInstance().getTalToken())) {
            headerParams.put(AppBaseInfo.getToKenKey(), UserBll.getInstance().getTalToken());
        }

        // For a non-empty id this put replaces the Cookie set above; for id abc the final header
        // is "xes_rfh=abc;".
        if (!TextUtils.isEmpty(cookieAppend)) {
            headerParams.put("Cookie", cookieAppend.toString());
        }
        // The device level is always added, as its decimal string.
        headerParams.put("perfQuality", String.valueOf(XesDeviceLevelClass.getDeviceLevel((BaseApplication.getContext()))));
    }

    /**
     * All add* methods create their map on first use. A later put with the same key replaces the
     * earlier value.
     */
    public void addBodyParamObj(String key, Object value) {
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put(key, value);
    }

    public void addBodyParam(String key, String value) {
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put(key, value);
    }

    public void addBodyParam(String key, int value) {
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        bodyParams.put(key, value);
    }

    /**
     * After the constructor headerParams is never null, but on a read-only copy it is
     * unmodifiable, so adding throws UnsupportedOperationException.
     */
    public void addHeaderParam(String key, String value) {
        if (headerParams == null) {
            headerParams = new HashMap<>();
        }
        headerParams.put(key, value);
    }

    public void addFileParam(String key, File file) {
        if (fileParams == null) {
            fileParams = new HashMap<>();
        }
        fileParams.put(key, file);
    }

    /**
     * Unlike the header and file getters, this never returns null, because it creates an empty map
     * first. getFileParams stays null until addFileParam is called.
     */
    public Map<String, Object> getBodyParams() {
        if (bodyParams == null) {
            bodyParams = new HashMap<>();
        }
        return bodyParams;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public String getContentType() {
        String MEDIA_TYPE;
        switch (contentType) {
            case IMAGE_TYPE:
                MEDIA_TYPE = "image/*";
                break;
            case AUDIO_TYPE:
                MEDIA_TYPE = "audio/*";
                break;
            case VIDEO_TYPE:
                MEDIA_TYPE = "video/*";
                break;
            case APPLICATION_TYPE:
            default:
                MEDIA_TYPE = "application/*";
                break;
        }
        return MEDIA_TYPE;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }


    public int getWriteAndreadTimeOut() {
        return writeAndreadTimeOut;
    }

    public void setWriteAndreadTimeOut(int writeAndreadTimeOut) {
        this.writeAndreadTimeOut = writeAndreadTimeOut;
    }

    public boolean isCloseDefaultParams() {
        return isCloseDefaultParams;
    }

    public void setCloseDefaultParams(boolean closeDefaultParams) {
        isCloseDefaultParams = closeDefaultParams;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * 创建相对整体是只读的 HttpRequestParams
     */
    public HttpRequestParams createReadOnlyHttpRequestParams() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.bodyParams = bodyParams == null ? null : Util.toImmutableMap(bodyParams);
        httpRequestParams.headerParams = headerParams == null ? null : Util.toImmutableMap(headerParams);
        httpRequestParams.fileParams = fileParams == null ? null : Util.toImmutableMap(fileParams);
        httpRequestParams.contentType = contentType;
        httpRequestParams.isCloseDefaultParams = isCloseDefaultParams;
        httpRequestParams.json = json;
        httpRequestParams.writeAndreadTimeOut = writeAndreadTimeOut;

        return httpRequestParams;
    }

    /**
     * 创建私有的 HttpRequestParams
     */
    public HttpRequestParams createPrivateHttpRequestParams() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.bodyParams = bodyParams == null ? null : new HashMap<>(bodyParams);
        httpRequestParams.headerParams = headerParams == null ? null : new HashMap<>(headerParams);
        httpRequestParams.fileParams = fileParams == null ? null : new HashMap<>(fileParams);
        httpRequestParams.contentType = contentType;
        httpRequestParams.isCloseDefaultParams = isCloseDefaultParams;
        httpRequestParams.json = json;
        httpRequestParams.writeAndreadTimeOut = writeAndreadTimeOut;

        return httpRequestParams;
    }
}
