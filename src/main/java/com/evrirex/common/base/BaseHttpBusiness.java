/*
 * Sends the app's HTTP requests through the base HTTP layer after tagging them with shared
 * metadata: a trace id, a request id, device and app version headers and, when the context is an
 * Activity, page and log ids recorded with the analytics module. JSON posts are tagged by
 * setPublicParameter, which puts the page and log ids in headers. Form posts, gets and uploads are
 * tagged by setDefaultParameter, which puts those ids in the body. Each post also hands the base
 * class an OnRefresh that reruns the same tagging on the url and params it is given. Posts given
 * RetryerParams go through a Retryer that builds a new Call for each attempt and reads each
 * response body to decide whether to retry. Every header value is escaped to printable ASCII
 * before it is sent.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserSettingsManager;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.BaseHttp;
import com.evrirex.common.http.BaseHttpBodyParam;
import com.evrirex.common.http.DomainReplaceInterceptor;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.Retryer;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.RetryerRequest;
import com.evrirex.common.http.retry.RetryerRequestBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BaseHttpBusiness extends BaseHttp {
    /**
     * One static logger shared by every instance, used for the request url, body and header dumps
     * below.
     */
    private static final Logger logger = LoggerFactory.getLogger("xesnet");

    public BaseHttpBusiness(Context context) {
        super(context);
    }

    /**
     * Sent as the "api-version" header by both tagging methods. It is static and not final, so a
     * change here affects requests from every instance.
     */
    private static String API_VERSION = "1";

    /**
     * Bean-body JSON post. setPublicBodyParameter writes logid, requesttime, datalogid and pageid
     * into the bean's own fields before JsonUtil.toJson runs, so they travel inside the JSON body.
     * If that order were swapped, the fields would miss the serialized body. setPublicParameter
     * then adds the header set to the new params.
     */
    public void sendJsonPost(String requestUrl, BaseHttpBodyParam httpRequestParams, final HttpCallBack httpCallBack) {
        setPublicBodyParameter(httpRequestParams, requestUrl);
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(httpRequestParams));
        setPublicParameter(requestParams, requestUrl);
        if (httpCallBack != null) {
            // Gives the callback the context this instance was built with. A null callback skips
            // this step and is passed on unchanged.
            httpCallBack.setActivity(mContext);
        }
        if (requestParams.getBodyParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestbodyaParmas=" + requestParams.getBodyParams().toString() + " ]");
        }
        if (requestParams.getHeaderParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestHeaderParmas=" + requestParams.getHeaderParams().toString() + " ]");
        }
        // The refresh hook reruns setPublicParameter on whatever url and params the base class
        // passes back, so a rebuilt request gets new trace and request ids rather than the old
        // ones.
        baseJsonSendPost(requestUrl, requestParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    /**
     * Serializes any object as the JSON body. Unlike the bean overload, no page or log ids are
     * written into the body; they go only into headers through setPublicParameter.
     */
    public void sendJsonPost(String requestUrl, Object bodyContent, final HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(bodyContent));
        setPublicParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        if (httpRequestParams.getBodyParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestbodyaParmas=" + httpRequestParams.getBodyParams().toString() + " ]");
        }
        if (httpRequestParams.getHeaderParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestHeaderParmas=" + httpRequestParams.getHeaderParams().toString() + " ]");
        }
        baseJsonSendPost(requestUrl, httpRequestParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    /**
     * Caller-built JSON params. httpRequestParams must not be null, because its body and header
     * maps are read for logging right after tagging.
     */
    public void sendJsonPost(String requestUrl, HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack) {
        setPublicParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        if (httpRequestParams.getBodyParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestbodyaParmas=" + httpRequestParams.getBodyParams().toString() + " ]");
        }
        if (httpRequestParams.getHeaderParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestHeaderParmas=" + httpRequestParams.getHeaderParams().toString() + " ]");
        }
        baseJsonSendPost(requestUrl, httpRequestParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    /**
     * Streaming JSON post with a longer timeout floor. For example, a write/read timeout of 30
     * becomes 60, while 90 stays 90.
     */
    public void sendJsonStreamPost(String requestUrl, HttpRequestParams httpRequestParams, final HttpCallBack
            httpCallBack) {
        if (httpRequestParams.getWriteAndreadTimeOut() < 60) {
            httpRequestParams.setWriteAndreadTimeOut(60);
        }
        // Tagging runs after the timeout adjustment, and the tagging methods never touch the
        // timeout.
        setPublicParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        if (httpRequestParams.getBodyParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestbodyaParmas=" + httpRequestParams.getBodyParams().toString() + " ]");
        }
        if (httpRequestParams.getHeaderParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestHeaderParmas=" + httpRequestParams.getHeaderParams().toString() + " ]");
        }
        // Unlike the other JSON posts, this method applies host replacement itself. It then sends
        // the rewritten url through the dedicated stream client from StreamOkHttpClientHelper
        // instead of the default client.
        String newUrl = DomainReplaceInterceptor.getReplaceHostUrl(requestUrl);
        baseJsonSendPost(StreamOkHttpClientHelper.getOkHttpClient(), newUrl, httpRequestParams, httpCallBack, new
                OnRefresh() {
                    @Override
                    public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                        setPublicParameter(httpRequestParams, url);
                    }
                });
    }

    /**
     * Form post. setDefaultParameter puts the page and log ids into body params, and the refresh
     * hook below reruns it on a rebuilt request.
     */
    public void sendPost(String requestUrl, HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack) {
        long start = System.currentTimeMillis();
        setDefaultParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseSendPost(requestUrl, httpRequestParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setDefaultParameter(httpRequestParams, url);
            }
        });
    }

    /**
     * 不需要统计参数的发送post请求，业务禁止使用
     *
     * @param requestUrl
     * @param httpRequestParams
     * @param callback
     */
    public void sendPostNoBusiness(String requestUrl, HttpRequestParams httpRequestParams, final Callback callback) {
        // No tagging is applied: no trace ids, device headers or header escaping. The params and
        // their body map must be non-null, because the body map is logged directly.
        logger.d("[ requestUrl=" + requestUrl + ",requestParmas=" + httpRequestParams.getBodyParams().toString() + " ]");
        baseSendPostNoBusiness(requestUrl, httpRequestParams, callback);
    }

    /**
     * Tagged get with no refresh hook, so only the params tagged here are handed to baseSendGet.
     */
    public void sendGet(String requestUrl, HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack) {
        setDefaultParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseSendGet(requestUrl, httpRequestParams, httpCallBack);
    }

    public void sendGetNoBusiness(String requestUrl, HttpRequestParams httpRequestParams, final Callback callback) {
        // Takes a raw OkHttp Callback, so no activity is attached. It differs from
        // sendGetNoBusinessCallSync only in the false flag passed to baseSendGetNoBusiness.
        setDefaultParameter(httpRequestParams, requestUrl);
        baseSendGetNoBusiness(requestUrl, httpRequestParams, false, callback);
    }

    public void sendGetNoBusinessCallSync(String requestUrl, HttpRequestParams httpRequestParams, final Callback
            callback) {
        setDefaultParameter(httpRequestParams, requestUrl);
        // Same as sendGetNoBusiness, except it passes true as the base method's boolean flag.
        baseSendGetNoBusiness(requestUrl, httpRequestParams, true, callback);
    }

    public Response sendGetNoBusinessSync(String requestUrl, HttpRequestParams httpRequestParams, final Callback
            callback) {
        // Tags the params, then returns the Response straight from the base synchronous get
        // instead of going through a callback.
        setDefaultParameter(httpRequestParams, requestUrl);
        return baseSendGetNoBusinessSync(requestUrl, httpRequestParams);
    }

    public void upload(String requestUrl, HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack,
                       final ProgressCallBack progressCallBack) {
        // Uploads get the same body-side tagging as form posts before the progress callback is
        // forwarded to baseUpload.
        setDefaultParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseUpload(requestUrl, httpRequestParams, httpCallBack, progressCallBack);
    }

    public static String DEBUG_ENV_ID;

    /**
     * 设置公共的参数
     *
     * @param requestUrl
     */
    private void setPublicBodyParameter(BaseHttpBodyParam httpRequestParams, String requestUrl) {
        // An empty url skips every field. A non-Activity context still calls initDataLogID but
        // leaves all four bean fields unset.
        if (!TextUtils.isEmpty(requestUrl)) {
            String dataLogid = UmsConstants.initDataLogID(requestUrl);
            if (mContext instanceof Activity) {
                // The Activity's simple class name is the key for both the log-id lookup and the
                // interface-result record.
                String pageId = mContext.getClass().getSimpleName();
                UmsConstants.LogIdData logIdData = UmsConstants.getLogIdByPageName(pageId);
                //添加数据接口结果
                UmsConstants.addInterfaceResult(pageId, requestUrl, dataLogid);
                // logid and requesttime are set only when the page has a non-empty current log id.
                // datalogid and pageid are set for any Activity context.
                if (logIdData != null && !TextUtils.isEmpty(logIdData.getCurLogID())) {
                    httpRequestParams.logid = logIdData.getCurLogID();
                    httpRequestParams.requesttime = "" + System.currentTimeMillis();
                }
                httpRequestParams.datalogid = dataLogid;
                httpRequestParams.pageid = pageId;
            }
        }
    }

    /**
     * 设置公共的参数
     *
     * @param requestUrl
     */
    private void setPublicParameter(HttpRequestParams httpRequestParams, String requestUrl) {
        // A null params object skips all headers but still reaches userAgentFilter and the debug
        // event. Params with default tagging closed return at once, with no escaping and no debug
        // event.
        if (httpRequestParams != null) {
            if (httpRequestParams.isCloseDefaultParams()) {
                return;
            }
            // Without a url, no trace, request or page headers are added, but the device and app
            // headers below are still added.
            if (!TextUtils.isEmpty(requestUrl)) {
                String dataLogid = UmsConstants.initDataLogID(requestUrl);
                if (mContext instanceof Activity) {
                    String pageId = mContext.getClass().getSimpleName();
                    UmsConstants.LogIdData logIdData = UmsConstants.getLogIdByPageName(pageId);
                    //添加数据接口结果
                    UmsConstants.addInterfaceResult(pageId, requestUrl, dataLogid);
                    if (logIdData != null && !TextUtils.isEmpty(logIdData.getCurLogID())) {
                        httpRequestParams.addHeaderParam("logid", logIdData.getCurLogID());
                        httpRequestParams.addHeaderParam("requesttime", "" + System.currentTimeMillis());
                    }
                    httpRequestParams.addHeaderParam("datalogid", dataLogid);
                    httpRequestParams.addHeaderParam("pageid", pageId);
                }
                // Each getTraceId call makes a new random UUID, so traceId and requestId always
                // carry different values.
                httpRequestParams.addHeaderParam("traceId", getTraceId());
                httpRequestParams.addHeaderParam("requestId", getTraceId());
            }
            httpRequestParams.addHeaderParam("systemVersion", DeviceInfo.getOsVersion());
            httpRequestParams.addHeaderParam("systemName", "android");
            httpRequestParams.addHeaderParam("deviceModel", DeviceInfo.getDeviceProduct());
            httpRequestParams.addHeaderParam("subAppVerCode", AppConfig.APP_SUB_VERSION_CODE);
            httpRequestParams.addHeaderParam("appChannel", AppBll.getAppChannel());
            httpRequestParams.addHeaderParam("manufacturer", Build.MANUFACTURER);
            httpRequestParams.addHeaderParam("api-version", API_VERSION);
            httpRequestParams.addHeaderParam("x-channel", "tal_android");
            // Adds the version name, version number and client id headers read from this
            // instance's context.
            addNewHeader(httpRequestParams);
            logger.i("" + httpRequestParams.getHeaderParams().toString());
        }
        // Runs after every header has been added, so all values, including those from
        // addNewHeader, are escaped before sending.
        userAgentFilter(httpRequestParams);
        Map<String, String> field = new HashMap<>();
        field.put("action", "BaseHttpBusiness");
        field.put("url", requestUrl);
        if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
            field.put("requestHeaderParam", httpRequestParams.getHeaderParams().toString());
        }
        if (httpRequestParams != null && httpRequestParams.getBodyParams() != null) {
            field.put("requestBodyParam", httpRequestParams.getBodyParams().toString());
        }
        // Reports the url and the final header and body maps as a debug analytics event under the
        // HTTP log tag.
        UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_HTTP_LOG, field);
    }

    /**
     * Filled once by the static block below, when the class is first initialized.
     */
    private static HashMap<String, String> bodyParams;

    static {
        long startTime = System.currentTimeMillis();
        // Uses the process-wide context from ContextManager, not an instance context, so the
        // values reflect the app at the time the class loads.
        Context context = ContextManager.getContext();
        bodyParams = new HashMap<>();
        bodyParams.put("device", "8");
        bodyParams.put("appVersionNumber", "" + AppUtils.getAppVersionCode(context));
        bodyParams.put("appVersion", AppUtils.getAppVersionName(context));
        bodyParams.put("systemVersion", DeviceInfo.getOsVersion());
        bodyParams.put("systemName", "android");
        bodyParams.put("deviceModel", DeviceInfo.getDeviceProduct());
        bodyParams.put("appChannel", AppBll.getStaticAppChannel());
        bodyParams.put("X-Businessline-Id", SDKInfo.businessLineId);
        long spendTime = System.currentTimeMillis() - startTime;
        // Logs how many milliseconds building the static map took.
        logger.i("getDefault=" + spendTime);
    }


    private void addNewHeader(HttpRequestParams httpRequestParams) {
        // Version name and code come from mContext on each call, not from the static map.
        httpRequestParams.addHeaderParam("x-version", AppUtils.getAppVersionName(mContext));
        httpRequestParams.addHeaderParam("x-version-num", "" + AppUtils.getAppVersionCode(mContext));
        httpRequestParams.addHeaderParam("x-client-id", AppSDkInfo.getLoginClientId());
        httpRequestParams.addHeaderParam("x-channel", "tal_android");
    }

    /**
     * 设置一些默认的请求，与参数请求无关，方便统计
     *
     * @param requestUrl
     */
    private void setDefaultParameter(HttpRequestParams httpRequestParams, String requestUrl) {
        // Same flow as setPublicParameter, with the same null and closed-params exits. The
        // difference is that logid, requesttime, datalogid and pageid go into body params, and
        // only the trace ids and device fields go into headers.
        final long start = System.currentTimeMillis();
        if (httpRequestParams != null) {
            if (httpRequestParams.isCloseDefaultParams()) {
                return;
            }
            if (!TextUtils.isEmpty(requestUrl)) {
                String dataLogid = UmsConstants.initDataLogID(requestUrl);
                if (mContext instanceof Activity) {
                    String pageId = mContext.getClass().getSimpleName();
                    UmsConstants.LogIdData logIdData = UmsConstants.getLogIdByPageName(pageId);
                    //添加数据接口结果
                    UmsConstants.addInterfaceResult(pageId, requestUrl, dataLogid);
                    if (logIdData != null && !TextUtils.isEmpty(logIdData.getCurLogID())) {
                        // Added only when the page has a non-empty current log id. requesttime is
                        // the current time in milliseconds, as a decimal string.
                        httpRequestParams.addBodyParam("logid", logIdData.getCurLogID());
                        httpRequestParams.addBodyParam("requesttime", "" + System.currentTimeMillis());
                    }
                    httpRequestParams.addBodyParam("datalogid", dataLogid);
                    httpRequestParams.addBodyParam("pageid", pageId);
                }
                httpRequestParams.addHeaderParam("traceId", getTraceId());
                httpRequestParams.addHeaderParam("requestId", getTraceId());
            }
            httpRequestParams.addHeaderParam("systemVersion", DeviceInfo.getOsVersion());
            httpRequestParams.addHeaderParam("systemName", "android");
            httpRequestParams.addHeaderParam("deviceModel", DeviceInfo.getDeviceProduct());
            httpRequestParams.addHeaderParam("subAppVerCode", AppConfig.APP_SUB_VERSION_CODE);
            httpRequestParams.addHeaderParam("appChannel", AppBll.getAppChannel());
            httpRequestParams.addHeaderParam("manufacturer", Build.MANUFACTURER);
            httpRequestParams.addHeaderParam("api-version", API_VERSION);
            // addNewHeader also sets the x-channel header. That is the only place this method sets
            // it.
            addNewHeader(httpRequestParams);
            // Logs the body after the ids have been added, so the log shows what will be sent.
            if (httpRequestParams.getBodyParams() != null) {
                logger.i("requestBodyParam：" + httpRequestParams.getBodyParams().toString());
            }
        }
        userAgentFilter(httpRequestParams);
        Map<String, String> field = new HashMap<>();
        field.put("action", "BaseHttpBusiness");
        field.put("url", requestUrl);
        if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
            field.put("requestHeaderParam", httpRequestParams.getHeaderParams().toString());
        }
        if (httpRequestParams != null && httpRequestParams.getBodyParams() != null) {
            field.put("requestBodyParam", httpRequestParams.getBodyParams().toString());
        }
        UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_HTTP_LOG, field);
    }


    /**
     * 年级版本参数传递
     */
    protected void setRegionAndGrade(boolean isUserSetProvince, String requestUrl, HttpRequestParams
            httpRequestParams) {
        // Adds optional region and grade headers for subclasses. When isUserSetProvince is true,
        // the province comes from the user settings, keyed by the logged-in user's area code, or
        // by "" when there is no user info. Otherwise it is the selected province. requestUrl is
        // not read.
        long startTime = System.currentTimeMillis();
        //省版本参数
        String provinceId;
        if (isUserSetProvince) {
            String currProvinceId = "";
            if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                currProvinceId = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
            }
            provinceId = UserSettingsManager.getInstance().getUserSettingsProvince(currProvinceId);
        } else {
            provinceId = XesProvinceUtils.getSelectProvinceId();
        }
        // An empty value or "0" means no header. For example, a provinceId of "0" adds no
        // X-Region, while "11" adds X-Region: 11.
        if (!TextUtils.isEmpty(provinceId) && !"0".equals(provinceId)) {
            httpRequestParams.addHeaderParam("X-Region", provinceId);
        }
        //年级版本参数
        String gradeId = XesGradeUtils.getSelectGradeId();
        // Same rule for grade: an empty value or "0" adds no X-Grade header.
        if (!TextUtils.isEmpty(gradeId) && !"0".equals(gradeId)) {
            httpRequestParams.addHeaderParam("X-Grade", gradeId);
        }
        long takeupTime = System.currentTimeMillis() - startTime;
        logger.i("setRegionAndGrade:Time3=" + takeupTime);

    }


    /**
     * Rewrites each non-empty header value in place. Characters from 32 to 126 are kept. Any other
     * char becomes a backslash-u escape with four lowercase hex digits. Empty values and the key
     * set stay unchanged.
     */
    private void userAgentFilter(HttpRequestParams httpRequestParams) {
        if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
            Set<String> keys;
            Map<String, String> map;
            map = httpRequestParams.getHeaderParams();
            keys = map.keySet();
            if (keys != null) {
                Iterator iterator = keys.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        String value = map.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            StringBuffer sb = new StringBuffer();
                            int length = value.length();
                            for (int i = 0; i < length; i++) {
                                char charValue = value.charAt(i);
                                // Example: "a\tb" becomes a, then backslash-u0009, then b, because
                                // a tab is char 9. "é" (0xE9) becomes backslash-u00e9.
                                if (charValue > 31 && charValue < 127) {
                                    sb.append(charValue);
                                } else {
                                    // Java strings are UTF-16, so a character above 0xFFFF arrives
                                    // as two surrogate chars. Each surrogate is escaped on its
                                    // own.
                                    sb.append(String.format("\\u%04x", (int) charValue));
                                }
                            }
                            // Only values of keys that already exist are replaced. No key is added
                            // or removed while iterating.
                            httpRequestParams.getHeaderParams().put(key, sb.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Form post with optional retry. The body map must be non-null, because it is logged directly.
     * A null retryerParams falls back to the plain baseSendPost path inside the private overload.
     */
    public void sendPost(String requestUrl, HttpRequestParams httpRequestParams, RetryerParams retryerParams, final
    HttpCallBack httpCallBack) {
        long start = System.currentTimeMillis();
        setDefaultParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        logger.d("defalut param time======:" + (System.currentTimeMillis() - start) + "   Thread:" + Thread
                .currentThread().getName());
        logger.d("[ requestUrl=" + requestUrl + ",requestParmas=" + httpRequestParams.getBodyParams().toString() +
                " ]");
        baseSendPost(requestUrl, httpRequestParams, retryerParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                // The refresh hook reapplies body-side tagging, matching how this request was
                // first tagged.
                setDefaultParameter(httpRequestParams, url);
            }
        });
    }

    /**
     * Created lazily and kept per instance. Every retrying request from this instance shares the
     * same stateless detector.
     */
    private RetryerRequest.ResponseDataDetector mResponseDataDetector;

    private RetryerRequest.ResponseDataDetector getResponseDetector() {
        if (mResponseDataDetector == null) {
            mResponseDataDetector = new RetryerRequest.ResponseDataDetector() {
                @Override
                public int onResult(String jsonString) {
                    // Returns RESULT_NO_NEED_RETRY for success and RESULT_NEED_RETRY for a
                    // business failure. Three response shapes are recognised: a "data" key uses
                    // "code"; a "result" object uses its "status"; otherwise "stat" or "code" is
                    // used. If either status or code is 0, the result is RESULT_NO_NEED_RETRY.
                    try {
                        // Any parse failure, or a "data" or "result" value that is not a JSON
                        // object, throws. The catch below then returns no-retry.
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int code = -1;
                        int status = -1;
                        if (jsonObject.has("data")) {
                            // xes返回数据重构格式data字段
                            jsonObject.getJSONObject("data");
                            // In this branch status stays -1, so only code decides. For example,
                            // {"data":{},"code":1} needs a retry, while code 0 does not.
                            code = jsonObject.optInt("code", -1);
                        } else if (jsonObject.has("result")) {
                            // code stays -1 here. A missing "status" reads as 0, so {"result":{}}
                            // returns no-retry.
                            status = jsonObject.getJSONObject("result").optInt("status");
                        } else {
                            // A missing "stat" reads as 0, which means no-retry whatever the code
                            // is. For example, {"code":5} needs no retry, {"stat":2} does, and
                            // {"stat":2,"code":0} does not.
                            status = jsonObject.optInt("stat");
                            code = jsonObject.optInt("code", -1);
                        }
                        if (status == 0 || code == 0) {
                            return RetryerRequest.ResponseDataDetector.RESULT_NO_NEED_RETRY;
                        } else {
                            return RetryerRequest.ResponseDataDetector.RESULT_NEED_RETRY;
                        }
                    } catch (Exception e) {
                        return RetryerRequest.ResponseDataDetector.RESULT_NO_NEED_RETRY;
                    }
                }
            };
        }
        return mResponseDataDetector;
    }

    private void baseSendPost(final String requestUrl, final HttpRequestParams httpRequestParams, RetryerParams
            retryerParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        // Without retry parameters, the request goes through the base class's single post path
        // with the same refresh hook.
        if (retryerParams == null) {
            baseSendPost(requestUrl, httpRequestParams, httpCallBack, onRefresh);
            return;
        }
        // A read-only snapshot is taken once. The first attempt sends it as is, and later attempts
        // copy it, so retries never change the caller's params.
        final HttpRequestParams httpRequestParam = httpRequestParams.createReadOnlyHttpRequestParams();
        final Retryer retryer = new Retryer(retryerParams);
        RetryerRequestBuilder requestBuilder = RetryerRequestBuilder.newBuilder().withCallGenerator(new
                RetryerRequest.CallGenerator() {
            // State of this generator. It is reset per request, because a new generator is created
            // for each baseSendPost call.
            HttpRequestParams tempHttpRequestParams;
            boolean isFirstCall = true;

            @Override
            public Call createCall() {
                tempHttpRequestParams = httpRequestParam;
                if (!isFirstCall) {                                                       // 重试时复制参数并刷新 datalogid
                    tempHttpRequestParams = tempHttpRequestParams.createPrivateHttpRequestParams();
                    String dataLogid = UmsConstants.initDataLogID(requestUrl);
                    tempHttpRequestParams.addHeaderParam("datalogid", dataLogid);
                    // Retagging the copy produces new trace and request ids. When the context is
                    // an Activity, it also puts a new datalogid and the page ids into the body,
                    // next to the datalogid header set just above.
                    setDefaultParameter(tempHttpRequestParams, requestUrl);
                }
                HttpCallBack finalCallBack = httpCallBack;
                // A null caller callback is replaced by a no-op one, so the request builder always
                // gets a callback. enqueue below still receives the caller's original value.
                if (finalCallBack == null) {
                    finalCallBack = new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) {

                        }
                    };
                }
                Request request = createBasePostRequest(requestUrl, tempHttpRequestParams, finalCallBack, onRefresh);
                Call call = getOkHttpClient(tempHttpRequestParams).newCall(request);
                // The flag is cleared only after the first request is built, so every later
                // attempt starts from a new private copy.
                isFirstCall = false;
                return call;
            }
        }).withRetryParams(retryerParams).withResponseDataDetector(getResponseDetector());
        // The context's lifecycle is handed to the retry request only when the context implements
        // LifecycleOwner.
        if (mContext instanceof LifecycleOwner) {
            requestBuilder.withLifecycleOwner((LifecycleOwner) mContext);
        }
        RetryerRequest retryerRequest = requestBuilder.build();
        try {
            // If enqueuing throws, the stack trace is sent as a debug event, the callback gets an
            // onFailure, and the exception goes to the crash reporter.
            retryer.enqueue(retryerRequest, httpCallBack);
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(e));
            httpCallBack.onFailure(requestUrl, e, "请求异常 BaseHttpBusiness.baseSendPost");
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * JSON post with optional retry. It is tagged with header-side ids first, and both maps are
     * logged only when they are non-null.
     */
    public void sendJsonPost(String requestUrl, HttpRequestParams httpRequestParams, RetryerParams retryerParams,
                             final HttpCallBack httpCallBack) {
        setPublicParameter(httpRequestParams, requestUrl);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        if (httpRequestParams.getBodyParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestbodyaParmas=" + httpRequestParams.getBodyParams().toString() + " ]");
        }
        if (httpRequestParams.getHeaderParams() != null) {
            logger.d("[ requestUrl=" + requestUrl + ",requestHeaderParmas=" + httpRequestParams.getHeaderParams().toString() + " ]");
        }
        baseJsonSendPost(requestUrl, httpRequestParams, retryerParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                // The refresh hook reapplies header-side tagging.
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    private void baseJsonSendPost(final String requestUrl, final HttpRequestParams httpRequestParams, RetryerParams retryerParams,
                                  final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        // Without retry parameters, the request falls back to the base class's single JSON post
        // path.
        if (retryerParams == null) {
            baseJsonSendPost(requestUrl, httpRequestParams, httpCallBack, onRefresh);
            return;
        }
        // Same snapshot-per-request scheme as the form retry path. The first attempt reuses the
        // snapshot, and later attempts copy it.
        final HttpRequestParams httpRequestParam = httpRequestParams.createReadOnlyHttpRequestParams();
        final Retryer retryer = new Retryer(retryerParams);
        RetryerRequestBuilder requestBuilder = RetryerRequestBuilder.newBuilder().withCallGenerator(new
                RetryerRequest.CallGenerator() {
            HttpRequestParams tempHttpRequestParams;
            boolean isFirstCall = true;

            @Override
            public Call createCall() {
                tempHttpRequestParams = httpRequestParam;
                if (!isFirstCall) {                                                       // 重试时复制参数并刷新 datalogid
                    tempHttpRequestParams = tempHttpRequestParams.createPrivateHttpRequestParams();
                    String dataLogid = UmsConstants.initDataLogID(requestUrl);
                    tempHttpRequestParams.addHeaderParam("datalogid", dataLogid);
                    // Retried JSON attempts are retagged with setDefaultParameter, so their page
                    // and log ids go into body params, unlike the header-side tagging of the first
                    // attempt.
                    setDefaultParameter(tempHttpRequestParams, requestUrl);
                }
                // The caller's callback is passed as given. Unlike the form path, a null callback
                // is not replaced here.
                Request request = createBaseJsonSendPostRequest(requestUrl, tempHttpRequestParams, httpCallBack, onRefresh);
                Call call = getOkHttpClient(tempHttpRequestParams).newCall(request);
                isFirstCall = false;
                return call;
            }
        }).withRetryParams(retryerParams).withResponseDataDetector(getResponseDetector());
        if (mContext instanceof LifecycleOwner) {
            requestBuilder.withLifecycleOwner((LifecycleOwner) mContext);
        }
        RetryerRequest retryerRequest = requestBuilder.build();
        try {
            retryer.enqueue(retryerRequest, httpCallBack);
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(e));
            httpCallBack.onFailure(requestUrl, e, "请求异常 BaseHttpBusiness.baseJsonSendPost");
            XrsCrashReport.postCatchedException(e);
        }
    }

    /*创建一个默认的Retryer 参数，策略如下：
     * 最多3次尝试+固定间隔3秒+xesOpRetry重试策略*/
    public RetryerParams createDefaultRetryParams() {
        // Each call builds a new params object. Passing it to either RetryerParams overload turns
        // on retrying, while passing null uses the base class's post path instead.
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(3, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(3))
                .build();

    }

    /**
     * A random UUID string in the 36-character 8-4-4-4-12 form. A new value is made per call, so
     * each header gets its own id.
     */
    private String getTraceId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

}
