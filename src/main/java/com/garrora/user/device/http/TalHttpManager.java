/*
 * Sends signed POST requests on a thread pool and delivers their results to a TalHttpCallBack on
 * the Android main thread. postWithDefaultParam first stamps identity, version, timestamp and
 * user-agent headers, then signs the headers and body into a "signature" header. post then runs
 * sendPost on the pool, retrying once on an exception while the network is available. After the
 * retry, or with no network, it turns the exception into a synthetic error response.
 * handleHttpResult parses a 200 body as JSON with errcode, data and errmsg fields, and routes the
 * outcome to onSuccess, onError or onFail. Logged body parameters are passed through filterParams,
 * so listed sensitive keys never appear in plain text.
 */
package com.garrora.user.device.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.device.utils.JNISecurity;
import com.garrora.user.device.utils.Sha1Utils;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;
import com.garrora.user.device.utils.TalDeviceSDKUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tal.auth.fusion.tal_device_sdk.R;

/**
 * http请求
 */

public class TalHttpManager extends TalDeviceBaseHttp {
    /**
     * Shared by every request made through the singleton.
     */
    private ExecutorService mExecutorService;//任务执行器，采用线程池
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile TalHttpManager instance;//单例对象
    /**
     * Body parameter keys whose values are encoded before logging; matching is exact and
     * case-sensitive.
     */
    private static final String[] FILTER_PARAMS = new String[]{
            "phone", "password", "symbol", "detail", "name",
            "realname", "new_pwd", "old_pwd", "number", "pwd", "bank_card",
            "credit_card", "mobile", "fax", "address",
            "id_card", "email", "pp_question", "pp_answer",
            "telephone", "fingerprint", "account", "pwd_pay", "express_number",
            "order_number", "id", "bank_no"
    };

    //单例创建，访问此类
    public static TalHttpManager getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (TalHttpManager.class) {
                if (instance == null) {
                    instance = new TalHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * post请求，附带默认参数和签名，失败时重试一次
     *
     * @param url      请求的链接
     * @param params   请求参数
     * @param callBack callBack
     */
    public void postWithDefaultParam(String url, TalHttpRequestParams params, TalHttpCallBack callBack) {
        // Must run before post, because the signature covers these headers and the body as they
        // stand at this point.
        setDefaultParam(params);
        // A retryCount of 1 gives at most two attempts in total.
        post(url, params, 1, true, callBack);
    }

    private TalHttpManager() {
        // With zero core threads and an unbounded queue, the executor starts a worker only when
        // none is running, so queued requests run one after another; an idle worker ends after 10
        // seconds.
        mExecutorService = new ThreadPoolExecutor(0, 10, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    /**
     * 在线程池中发送post请求，出错且网络可用时按剩余次数重试
     */
    private void post(final String url, final TalHttpRequestParams params, final int retryCount, boolean defaultParam, final TalHttpCallBack callBack) {
        callBack.setUrl(url);
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from sending, logging or result handling falls through to the
                    // retry logic below.
                    TalHttpResponse response = sendPost(url, params);
                    TalDeviceLoggerFactory.getLogger("TalDevice").i("url:" + url + "  param:" + filterParams(params.getBodyParam()) + "   res:" + response.getCode() + response.getResult());
                    handleHttpResult(params.getBodyParam(), url, response, callBack, "");
                } catch (Exception e) {
                    // Retries only while attempts remain and the network is up. For example, with
                    // retryCount 1 a failure calls post with 0, and a second failure is reported
                    // here.
                    if (retryCount <= 0 || !TalDeviceSdk.getInstance().getNetInfoHelper().isNetAvailable()) {
                        TalDeviceLoggerFactory.getLogger("TalDevice").i("url:" + url + "   err:" + e);
                        int errorCode = getErrorCode(e);
                        // The synthetic response carries a network error code rather than 200, so
                        // handleHttpResult sends it to onFail with the localized network error
                        // text.
                        handleHttpResult(params.getBodyParam(), url, new TalHttpResponse(errorCode, TalDeviceSdk.getInstance().getDeviceApplication().getResources().getString(R.string.tal_device_net_error)), callBack, e.toString());
                    } else {
                        // Resubmits as a new task, so the retry waits behind anything already
                        // queued.
                        post(url, params, retryCount - 1, false, callBack);
                    }
                }
            }
        });
    }

    /**
     * 处理http请求结果，回调在主线程执行
     */
    private void handleHttpResult(final Map<String, String> map, final String url, final TalHttpResponse response, final TalHttpCallBack callBack, final String errorDetail) {
        // Callbacks are posted to the main looper so they may touch the UI; callers should not
        // expect them on the pool thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Only a 200 response is parsed; any other code, including the synthetic ones from post,
        // goes to onFail with the raw result text.
        if (response.getCode() == 200) {
            try {
                JSONObject json = new JSONObject(response.getResult());
                if (json.has("errcode") && json.has("data")) {
                    json.has("errmsg");
                }
                // optInt yields 0 when errcode is missing, so a body such as {"data":{}} counts as
                // success.
                final int status = json.optInt("errcode");
                // May be a JSONObject, a JSONArray, a primitive or null, depending on the body.
                final Object data = json.opt("data");
                final String msg = json.optString("errmsg");
                if (status == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(data);
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onError(status, msg);
                            }
                        }
                    });
                }
            } catch (final JSONException e) {
                // Raised when the body is not a JSON object; it is reported through onError, not
                // onFail.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onError(TalHttpCode.ErrorCode.TOTAL_JSON_ERROR, TalDeviceSdk.getInstance().getDeviceApplication().getResources().getString(R.string.tal_device_data_parse_error));
                        }
                    }
                });
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFail(TalHttpCode.ErrorCode.OTHER_ERROR, e.getMessage());
                        }
                    }
                });
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFail(response.getCode(), response.getResult());
                    }
                }
            });
        }
    }

    /**
     * 设置默认参数
     */
    private void setDefaultParam(TalHttpRequestParams params) {
        params.addHeaderParam("device-id", TalDeviceSdk.getInstance().getTalDeviceId());
        params.addHeaderParam("client-id", TalDeviceSdk.getInstance().getTalClientId());
        params.addHeaderParam("package-name", TalDeviceSDKUtils.getPackageName(TalDeviceSdk.getInstance().getDeviceApplication()));
        params.addHeaderParam("ver-num", TalDeviceSdk.getInstance().getVersionName());
        // Milliseconds since the epoch as a string; the signature includes it.
        params.addHeaderParam("timestamp", System.currentTimeMillis() + "");
        params.addHeaderParam("User-agent", getUa());
        // Signing must follow the header setup because it reads device-id, client-id,
        // package-name, ver-num and timestamp from the headers.
        signParam(params);
    }

    /**
     * 参数签名
     */
    private void signParam(TalHttpRequestParams params) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // These five header values are joined without separators in a fixed order, and
            // User-agent is left out; a missing header adds the text "null".
            if (params.getHeaderParam() != null && !params.getHeaderParam().isEmpty()) {
                stringBuilder.append(params.getHeaderParam().get("device-id"));
                stringBuilder.append(params.getHeaderParam().get("client-id"));
                stringBuilder.append(params.getHeaderParam().get("package-name"));
                stringBuilder.append(params.getHeaderParam().get("ver-num"));
                stringBuilder.append(params.getHeaderParam().get("timestamp"));
            }
            // Body values are appended in ascending key order, without the keys, and null or empty
            // values add nothing. For example, {b:"2", a:"1"} contributes "12".
            if (params.getBodyParam() != null && !params.getBodyParam().isEmpty()) {
                List<String> list = new ArrayList<String>();
                Iterator<Map.Entry<String, String>> it = params.getBodyParam().entrySet().iterator();
                while (it.hasNext()) {
                    list.add(it.next().getKey());
                }
                Collections.sort(list);
                for (int i = 0; i < list.size(); i++) {
                    String keys = list.get(i);
                    String values = params.getBodyParam().get(keys);
                    stringBuilder.append(TextUtils.isEmpty(values) ? "" : values);
                }
            }
            stringBuilder.append(JNISecurity.getKey());
            // Newlines are removed from the input before hashing and from the digest after it.
            String res = Sha1Utils.encryptToSHA(stringBuilder.toString().replace("\n", ""));
            res = res.replace("\n", "");
            params.addHeaderParam("signature", res);
        } catch (Exception e) {
            String msg = e.getMessage();
            TalDeviceLoggerFactory.getLogger("TalDevice").i(msg);
        }
    }

    /**
     * 获取http错误码
     */
    private int getErrorCode(Exception e) {
        // No network takes priority over the exception type.
        if (!TalDeviceSdk.getInstance().getNetInfoHelper().isNetAvailable()) {
            return TalHttpCode.ErrorCode.WEB_ERROR_NO_NET;
        } else if (e instanceof UnknownHostException) {
            return TalHttpCode.ErrorCode.WEB_DNS_ERROR;
        } else if (e instanceof ConnectException) {
            return TalHttpCode.ErrorCode.WEB_CONNECT_ERROR;
        } else if (e instanceof SocketException) {
            return TalHttpCode.ErrorCode.WEB_SOCKET_ERROR;
        } else if (e instanceof SocketTimeoutException) {
            return TalHttpCode.ErrorCode.WEB_TIMEOUT;
        } else if (e instanceof IOException) {
            return TalHttpCode.ErrorCode.WEB_IO_ERROR;
        } else {
            return TalHttpCode.ErrorCode.WEB_ERROR;
        }
    }

    /**
     * 过滤日志中的请求参数
     */
    private String filterParams(Map<String, String> map) {
        // A null map is logged as "{}".
        Map<String, String> filtered = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                filtered.put(entry.getKey(), filterSpecial(entry.getKey(), entry.getValue()));
            }
        }
        return JSON.toJSONString(filtered);
    }

    /**
     * 过滤特殊参数
     */
    private String filterSpecial(String key, String value) {
        String[] filterWrongs = FILTER_PARAMS;
        for (String str : filterWrongs) {
            // Empty values are logged unchanged, and keys that are not listed keep their value.
            if (TextUtils.equals(key, str)) {
                if (!TextUtils.isEmpty(value)) {
                    // The bytes returned by the encoder are turned into a String with the platform
                    // default charset.
                    return new String(JNISecurity.aesEncodeJava(value, System.currentTimeMillis() + ""));
                }
            }
        }
        return value;
    }

    /**
     * User-Agent
     */
    private String getUa() {
        Application application = TalDeviceSdk.getInstance().getDeviceApplication();
        StringBuilder builder = new StringBuilder();
        // Produces the form AppName/version(model;android<sysVersion>;Device SDK<sdkVersion>).
        builder.append(TalDeviceSDKUtils.getAppName(application)).append("/").append(TalDeviceSDKUtils.getVersionName(application)).append("(").append(TalDeviceSdk.getInstance().getDeviceInfoHelper().getModel()).append(";android").append(TalDeviceSdk.getInstance().getSysInfoHelper().getSysVersion()).append(";Device SDK").append(TalDeviceSdk.getInstance().getVersionName()).append(")");
        return decodeChinese(builder.toString());
    }

    /**
     * 中文编码
     */
    private String decodeChinese(String str) {
        String result = "";
        // The byte count exceeds the char count only when a non-ASCII character is present. For
        // example, "应用/1.0" is 6 chars but 10 bytes in UTF-8, so the whole string is URL-encoded,
        // including "/", "(" and ";".
        if (str.length() < str.getBytes().length) {
            try {
                result = URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
                TalDeviceLoggerFactory.getLogger("TalDevice").i(e.getMessage());
            }
        } else {
            result = str;
        }
        return result;
    }
}
