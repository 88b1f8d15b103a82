/*
 * Base OkHttp Callback that turns a finished request into UI state and analytics. onResponse reads
 * the body on the calling thread, saves values from Set-Cookie headers, parses the body with
 * HttpResponseParser and then posts a Runnable that calls onPmSuccess or onPmError. Transport
 * errors and non-success status codes go through failureError instead, which posts to the main
 * looper, logs by exception type and then calls onPmFailure. On both paths the outcome is also
 * pushed to the DataLoadEntity (via EventBus) or the PageDataLoadEntity, or shown as a toast when
 * neither is set. The loading views react only after setActivity has supplied a live Activity.
 */
package com.evrirex.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.HttpLifecycleImpl;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.network.EvriRexNetError;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.network.httpUtil.NetworkUtil;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.ILoading;
import com.evrirex.ui.dataload.ILoadingConfig;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
  封装Activity的数据加载样式
 */
public abstract class HttpCallBack implements Callback {

    private final Logger logger = LoggerFactory.getLogger("xesnet");
    public static int HTTP_ERROR_ERROR = 1;
    public static int HTTP_ERROR_FAIL = 2;
    public static int HTTP_ERROR_NULL = 3;
    /**
     * Raw JSON request body, copied into logs by addRequest when non-null; nothing in this class
     * assigns it.
     */
    String json;
    /**
     * Epoch millis set by onStart; addRequest and the failure reports use it to measure request
     * duration.
     */
    long startTime;
    /**
     * Holds the last non-empty xesId cookie value seen by onResponse, which also persists it
     * through AppBll.
     */
    private String xesId = "";
    public String url = "";
    protected DataLoadEntity mDataLoadEntity;
    private PageDataLoadEntity mPageDataLoadEntity;
    /**
     * HTTP status of a rejected response, set in onResponse just before onFailure. failureError
     * appends it to the error text and then resets it to 0, so a later transport error shows no
     * stale code.
     */
    private int responseCode;
    /**
     * Defaults to true; when false, every toast in this class is suppressed, but the loading
     * entities still get their error state.
     */
    private boolean isShowTip = true;

    /**
     * Request parameters, serialized into analytics maps by addRequest; nothing in this class
     * fills them.
     */
    Map<String, Object> bodyParams = new HashMap<>();
    Map<String, String> headerParams = new HashMap<>();
    private OkHttpClient mOkHttpClient;
    private ILoading iLoading;
    private Activity mActivity;

    private UmsConstants.DataLogResult mDataLogResult;

    public HttpCallBack() {
        mOkHttpClient = BaseHttp.okHttpClient;
    }

    public HttpCallBack(DataLoadEntity dataLoadEntity) {
        mDataLoadEntity = dataLoadEntity;
    }

    public HttpCallBack(DataLoadEntity dataLoadEntity, boolean isShowTip) {
        this.isShowTip = isShowTip;
        mDataLoadEntity = dataLoadEntity;
    }

    public HttpCallBack(PageDataLoadEntity pageDataLoadEntity) {
        mPageDataLoadEntity = pageDataLoadEntity;
    }

    public HttpCallBack(OkHttpClient mOkHttpClient) {
        this.mOkHttpClient = mOkHttpClient;
    }

    public HttpCallBack(boolean isShowTip) {
        this.isShowTip = isShowTip;
    }

    /**
     * 开始请求数据
     */
    public void onStart() {
        // Must run before the response arrives, or addRequest reports request_time as the full
        // current epoch value because startTime is still 0.
        startTime = System.currentTimeMillis();
        logger.d("onStart:startTime=" + startTime);
        showLoading();
    }

    /**
     * 绑定loading
     */
    public HttpCallBack bindLoading(ILoading iLoading) {
        this.iLoading = iLoading;
        return this;
    }

    public ILoading getLoading() {
        return iLoading;
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Without a live Activity nothing is shown, even if a loading was bound.
        if (checkLoadingReady()) {
            ILoading iLoading1 = iLoading;
            if (iLoading1 == null) {
                // Adopts the Activity as the loading view only if it implements both
                // ILoadingConfig and ILoading and openLoading() returns true. The choice is cached
                // in iLoading, so later calls skip this check.
                if (mActivity instanceof ILoadingConfig && ((ILoadingConfig) mActivity).openLoading() && mActivity instanceof ILoading) {
                    iLoading1 = this.iLoading = (ILoading) mActivity;
                }
            }
            if (iLoading1 != null) {
                iLoading1.showLoading();
            }
        }
    }

    /**
     * 显示空数据
     */
    public void showEmpty() {
        if (checkLoadingReady()) {
            ILoading iLoading1 = iLoading;
            if (iLoading1 == null) {
                if (mActivity instanceof ILoadingConfig && ((ILoadingConfig) mActivity).openLoading() && mActivity instanceof ILoading) {
                    iLoading1 = this.iLoading = (ILoading) mActivity;
                }
            }
            if (iLoading1 != null) {
                iLoading1.showEmpty();
            }
        }
    }

    /**
     * False when setActivity was never given an Activity, or when that Activity is finishing or
     * destroyed. This keeps loading calls away from a dead window.
     */
    public boolean checkLoadingReady() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /**
     * 隐藏 hideLoading框
     */
    public void hideLoading() {
        if (checkLoadingReady()) {
            ILoading iLoading1 = iLoading;
            // Same lazy adoption as in showLoading, so whichever of these methods runs first picks
            // the Activity.
            if (iLoading1 == null && mActivity instanceof ILoadingConfig && ((ILoadingConfig) mActivity).openLoading() && mActivity instanceof ILoading) {
                iLoading1 = this.iLoading = (ILoading) mActivity;
            }
            if (iLoading1 != null) {
                iLoading1.hideLoading();
            }
        }
    }

    /**
     * 请求错误时调用 显示错误框
     */
    public void showError(String errorMsg, int errorCode) {
        if (checkLoadingReady()) {
            ILoading iLoading1 = iLoading;
            if (iLoading1 == null && mActivity instanceof ILoadingConfig && ((ILoadingConfig) mActivity).openLoading() && mActivity instanceof ILoading) {
                iLoading1 = this.iLoading = (ILoading) mActivity;
            }
            if (iLoading1 != null) {
                iLoading1.showError(errorMsg, errorCode);
            }
        }
    }

    /**
     * Default failure hook; -1 marks errors that have no server status. Subclasses overriding it
     * replace the error display.
     */
    public void onPmFailure(Throwable error, String msg) {
        showError(msg, -1);
    }

    /**
     * 响应结果为失败时调用
     *
     * @param responseEntity 响应结果基类
     */
    public void onPmError(ResponseEntity responseEntity) {
        // Default business-error hook; passes the server message and status to the loading view.
        showError(responseEntity.getErrorMsg(), responseEntity.getmStatus());
    }

    /**
     * 请求失败
     *
     * @param call
     * @param e    失败原因
     */
    @Deprecated
    @Override
    public void onFailure(Call call, IOException e) {
        // The URL is stored before anything else so failureError can log and report it.
        url = call.request().url().toString();
        removeDoneHttpCall(call);
        // Cancelled calls stop here, so they reach neither the error UI nor onPmFailure.
        if (call.isCanceled()) {
            //用户主动取消请求
            return;
        }
        logger.d("request fail requestUrl=" + url + " ,responseCode=" + responseCode);
        failureError(e, "HttpCallBack onFailure 1");
    }

    /**
     * 把已完成的请求从等待列表中移除
     *
     * @param call
     */
    protected void removeDoneHttpCall(Call call) {
        try {
            if (mActivity instanceof HttpLifecycleImpl && call != null) {
                HttpCall httpCall = new HttpCall(call);

                ((HttpLifecycleImpl) mActivity).removeHttpRequest(httpCall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求失败
     *
     * @param url
     * @param e   失败原因
     */
    public void onFailure(final String url, final Exception e, final String errorMsg) {
        this.url = url;
        logger.d("request fail requestUrl=" + url + " ,responseCode=" + responseCode);
        failureError(e, errorMsg);
    }

    private void failureError(final Exception e, final String errorMsg) {
        //返回UI主线程 显示错误页
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unknown hosts get their own report and counter and skip HttpFailReport. Every
                // other exception type is logged with a distinct code and then sent to
                // HttpFailReport.
                if (e instanceof UnknownHostException) {
                    UnknownHostReport.getInstance().unknownHost(startTime, url);
                    EvriRexNetError.upLoadLog(url, -2, Log.getStackTraceString(e));
                    EvriRexNetError.UnknownHostException_COUNT++;
                } else {
                    if (e instanceof SocketTimeoutException) {
                        EvriRexNetError.upLoadLog(url, -3, Log.getStackTraceString(e));
                        EvriRexNetError.TimeOut_COUNT++;
                    } else if (e instanceof SSLHandshakeException) {
                        EvriRexNetError.upLoadLog(url, -4, Log.getStackTraceString(e));
                    } else if (!NetworkUtil.isNetworkAvailable(EvriRexRunningEnvironment.sAppContext)) {
                        //判断网络状态为-1 没有网 请连接网络
                        EvriRexNetError.upLoadLog(url, -1, Log.getStackTraceString(e));
                    } else {
                        EvriRexNetError.upLoadLog(url, 0, Log.getStackTraceString(e));
                    }
                    HttpFailReport.getInstance().onFailure(url, startTime, e, errorMsg);
                }
                String errorCodeMsg = "";
                // For example, a 404 response gives the suffix "(404)", while a transport error,
                // where responseCode is 0, adds nothing.
                if (responseCode > 0) {
                    errorCodeMsg = "(" + responseCode + ")";
                }
                responseCode = 0;
                if (null != mDataLoadEntity) {
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError(ContextManager.getContext().getResources().getString(R.string.net_request_error) + errorCodeMsg)));
                    // A toast is added only when the entity locks loading, so its error state
                    // alone might not be visible.
                    if (mDataLoadEntity.isLockLoading() && isShowTip) {
                        XesToastUtils.showToast(ContextManager.getContext(), ContextManager.getContext().getResources().getString(R.string.net_request_error) + errorCodeMsg);
                    }
                }
                if (null != mPageDataLoadEntity) {
                    PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.webDataError(ContextManager.getContext().getResources().getString(R.string.net_request_error) + errorCodeMsg));
                }
                // A toast is the fallback when no loading entity can show the error.
                if (null == mDataLoadEntity && null == mPageDataLoadEntity && isShowTip) {
                    XesToastUtils.showToast(ContextManager.getContext(), ContextManager.getContext().getResources().getString(R.string.net_request_error) + errorCodeMsg);
                }
                // An empty message passed in falls back to the generic network error text plus any
                // status suffix.
                if (TextUtils.isEmpty(errorMsg)) {
                    onPmFailure(e, ContextManager.getContext().getResources().getString(R.string.net_request_error) + errorCodeMsg);
                } else {
                    onPmFailure(e, errorMsg);
                }
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        url = call.request().url().toString();
        removeDoneHttpCall(call);
        // Accepts 200 through 300 inclusive, plus 20000. Any other code, including 301 and 404,
        // takes the failure branch.
        if (response != null && (response.code() >= 200 && response.code() <= 300 || response.code() == 20000)) {
            // The body can be read only once, so the same string is used for logging, cookie
            // parsing and decoding.
            String resultJson = response.body().string();
            if (AppConfig.DEBUG) {
                logger.d(" [ requestUrl=" + url + " ,response= " + resultJson + " ]");
            }
            List<String> cookieList = response.headers("set-cookie");
            if (cookieList != null && cookieList.size() > 0) {
                for (String cookieStr : cookieList) {
                    if (!TextUtils.isEmpty(cookieStr)) {
                        // Each cookie header is split on ';'. A segment is matched by its prefix,
                        // and its value is everything after the first '='. For example,
                        // "xesId=abc" yields "abc"; with no '=' indexOf gives -1, so the whole
                        // segment is kept.
                        String[] cookies = cookieStr.split(";");
                        for (String cookie : cookies) {
                            if (cookie.startsWith("X-Request-Id")) {
                                String id = cookie.substring(cookie.indexOf("=") + 1);
                                if (!TextUtils.isEmpty(id)) {
                                    // The value is saved in shared data under SP_HTTP_PRE_LOG_ID;
                                    // the 2 selects the storage mode passed to ShareDataManager.
                                    ShareDataManager.getInstance().put(AppConfig.SP_HTTP_PRE_LOG_ID, id, 2);
                                }

                            } else if (cookie.startsWith("SESSIONID")) {
                                String sessionId = cookie.substring(cookie.indexOf("=") + 1);
                                if (!TextUtils.isEmpty(sessionId)) {
                                    AppBll.getInstance().saveLiveSessionId(sessionId);
                                }
                            } else if (cookie.startsWith("xesId")) {
                                String cookieXesId = cookie.substring(cookie.indexOf("=") + 1);
                                if (!TextUtils.isEmpty(cookieXesId)) {
                                    xesId = cookieXesId;
                                    AppBll.getInstance().saveXesId(xesId);
                                }
                            }
                        }
                    }
                }
            }
            // Runs after the cookies are saved, so the success handlers can already read the new
            // session values.
            decodeResponse(url, resultJson);
        } else {
            // Set before onFailure so its log line and the posted failureError can show the status
            // code.
            responseCode = response.code();
            // Runs the full failure path, including the error UI and onPmFailure, before the error
            // body is read below.
            onFailure(call, new IOException("请求状态码错误" + response.code()));
            String error = "";
            try {
                error += response.body().string();
                logger.d("failureError:error=" + error);
                // Keeps only the first 100 characters of the error body for analytics.
                if (error.length() > 100) {
                    error = error.substring(0, 100);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }

            Map<String, String> umsmap = new HashMap<>();
            umsmap.put("logtype", "responseCode");
            umsmap.put("url", url + "");
            umsmap.put("responsecode", response.code() + "");
            umsmap.put("error", error + "");
            umsmap.put("userip", IpAddressUtil.USER_IP + "");
            umsmap.put("operator", IpAddressUtil.USER_OPERATE + "");
            // The same map goes to both the debug and system log channels under the
            // business-response tag.
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),
                    LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS, umsmap);

            UmsAgentManager.systemLog(BaseApplication.getContext(),
                    LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS, umsmap);
        }


    }

    /**
     * 修改日志记录大小
     */
    private String getLogReplaceResult(String message) {
        if (message.length() > 8192) {
            try {
                JSONObject newObject = new JSONObject();
                String errorMsg = "数据过大，不打印, Size= " + message.length() + " bytes";
                newObject.put("result", errorMsg);
                return newObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Parsing happens on the caller's thread, and only the result handling is posted through
     * AppMainHandler. A null body skips both and is logged with code 1.
     */
    private void decodeResponse(final String url, final String resultJson) {
        if (resultJson != null) {
            ResponseEntity responseEntity = HttpResponseParser.baseParser(url, resultJson);

            AppMainHandler.post(new Runnable() {
                                    private String result = resultJson;

                                    @Override
                                    public void run() {
                                        // A false status covers both parse failures, where
                                        // isJsonError is true, and server-reported errors. Each is
                                        // logged with its own logtype.
                                        if (!responseEntity.isStatus()) {
                                            // Records the interface result before the error hooks
                                            // run, as the success path does after them.
                                            cacheDataLogResult();
                                            // onPmError runs before the loading entities are
                                            // updated, so an override sees the error first.
                                            onPmError(responseEntity);
                                            if (null != mDataLoadEntity) {
                                                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError(responseEntity.getErrorMsg())));
                                                if (mDataLoadEntity.isLockLoading() && isShowTip) {
                                                    XesToastUtils.showToast(ContextManager.getContext(), responseEntity.getErrorMsg());
                                                }

                                            }
                                            if (null != mPageDataLoadEntity) {
                                                PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.webDataError(responseEntity.getErrorMsg()));
                                            }
                                            if (null == mDataLoadEntity && null == mPageDataLoadEntity && isShowTip) {
                                                XesToastUtils.showToast(ContextManager.getContext(), responseEntity.getErrorMsg());
                                            }
                                            // Both branches build the same map and differ only in
                                            // logtype. The raw body is capped by
                                            // getLogReplaceResult, and the request details come
                                            // from addRequest.
                                            if (responseEntity.isJsonError()) {
                                                Map<String, String> map = new HashMap<>();
                                                map.put("logtype", "jsonerror");
                                                map.put("url", url + "");
                                                if (TextUtils.isEmpty(resultJson)) {
                                                    map.put("result", "");
                                                } else {
                                                    map.put("result", getLogReplaceResult(resultJson));
                                                }
                                                addRequest(map);
                                                UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),
                                                        LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map);
                                                UmsAgentManager.systemLog(BaseApplication.getContext(),
                                                        LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map);

                                            } else {
                                                Map<String, String> map = new HashMap<>();
                                                map.put("logtype", "businesserror");
                                                map.put("url", url + "");
                                                if (TextUtils.isEmpty(resultJson)) {
                                                    map.put("result", "");
                                                } else {
                                                    map.put("result", getLogReplaceResult(resultJson));
                                                }
                                                addRequest(map);

                                                UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),
                                                        LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map);

                                                UmsAgentManager.systemLog(BaseApplication.getContext(),
                                                        LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map);
                                            }
                                        } else {

                                            try {
                                                try {
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("logtype", "pmSuccess");
                                                    map.put("url", url + "");
                                                    // Only an empty body is blanked here, because
                                                    // resultJson is known to be non-null on this path.
                                                    if (TextUtils.isEmpty(result)) {
                                                        result = "";
                                                    }
                                                    addRequest(map);
                                                    Map<String, String> realmap = new HashMap<>();
                                                    // The body goes in a separate map from the request
                                                    // fields when passed to umsAgentDebug.
                                                    realmap.put("result", getLogReplaceResult(result));
                                                    UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), LogerTag.DEBUG_HTTPRESPONSE_LOG_V1, map, realmap);

                                                } catch (Exception e) {
                                                    // A logging failure is reported and swallowed so it
                                                    // cannot stop onPmSuccess from running.
                                                    CrashReport.postCatchedException(e);
                                                }

                                                // Loading is hidden before onPmSuccess, so a
                                                // subclass may show it again for a follow-up
                                                // request.
                                                hideLoading();
                                                //成功 解析成功
                                                onPmSuccess(responseEntity);
                                            } catch (Exception businesserror) {
                                                // Any exception from onPmSuccess is turned into a
                                                // failed ResponseEntity with the generic data-failed
                                                // message. It reaches onPmError and the
                                                // DataLoadEntity, but not the PageDataLoadEntity.
                                                ResponseEntity pmError = new ResponseEntity();
                                                businesserror.printStackTrace();

                                                Map<String, String> umsmap = new HashMap<>();
                                                umsmap.put("url", url + "");
                                                umsmap.put("exceptionMsg",
                                                        businesserror.getMessage());
                                                UmsAgentManager.umsAgentDebug(
                                                        BaseApplication.getContext(),
                                                        LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS_ERROR, umsmap);

                                                UmsAgentManager.systemLog(BaseApplication.getContext(),
                                                        LogerTag.DEBUG_HTTPRESPONSE_BUSSINESS_ERROR, umsmap);
                                                pmError.setStatus(false);
                                                pmError.setErrorMsg(ContextManager.getContext().getString(R.string.net_request_data_failed));
                                                if (null != mDataLoadEntity) {
                                                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError(pmError.getErrorMsg())));
                                                    if (mDataLoadEntity.isLockLoading() && isShowTip) {
                                                        XesToastUtils.showToast(ContextManager.getContext(), pmError.getErrorMsg());
                                                    }
                                                }
                                                onPmError(pmError);
                                                MobAgent.httpResponseParserError("HttpCallBack", url, businesserror.getMessage());
                                                // In debug builds a runtime exception is thrown
                                                // again, wrapped, so the crash shows up; the steps
                                                // below then do not run.
                                                if (AppConfig.DEBUG) {
                                                    if (businesserror instanceof RuntimeException) {
                                                        throw new RuntimeException(businesserror);
                                                    }
                                                }
                                            }

                                            // This and the success events below run whether or not
                                            // onPmSuccess threw, unless the debug rethrow fired.
                                            cacheDataLogResult();

                                            // Only loading type 2 gets an explicit success event
                                            // from this class.
                                            if (null != mDataLoadEntity && mDataLoadEntity.getLoadingType() == 2) {
                                                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataSuccess()));
                                            }

                                            if (null != mPageDataLoadEntity) {
                                                PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.webDataSuccess());
                                            }

                                            // The 1 passed to MobAgent marks this request as
                                            // successful in its statistics.
                                            MobAgent.httpRequestStatistical(1, url, null);
                                        }
                                    }
                                }

            );
        } else {
            // A null body is only logged; no hook is called and the loading state is left
            // unchanged.
            EvriRexNetError.upLoadLog(url, 1, "");
        }
    }

    /**
     * Adds the request details to an analytics map: body params and header params as JSON, the raw
     * JSON body if set, and timing. For example, a startTime of 1000 read at 1350 gives
     * request_time "350".
     */
    protected void addRequest(Map<String, String> map) {
        if (bodyParams != null) {
            map.put("rq_param", JSON.toJSONString(bodyParams));
        }
        if (json != null) {
            map.put("rq_param_json", json);
        }
        if (headerParams != null) {
            map.put("rq_hr_param", JSON.toJSONString(headerParams));
        }
        map.put("request_startTime", startTime + "");
        map.put("request_time", (System.currentTimeMillis() - startTime) + "");
    }

    /**
     * 请求成功
     *
     * @param responseEntity 响应结果基类
     */
    public abstract void onPmSuccess(ResponseEntity responseEntity) throws Exception;

    public DataLoadEntity getmDataLoadEntity() {
        return mDataLoadEntity;
    }

    public PageDataLoadEntity getPageDataLoadEntity() {
        return mPageDataLoadEntity;
    }

    /**
     * Non-Activity contexts are ignored, so the loading methods and cacheDataLogResult do nothing
     * for them.
     */
    public void setActivity(Context mActivity) {
        if (mActivity instanceof Activity) {
            this.mActivity = (Activity) mActivity;
        }
    }

    /**
     * Records the result of this URL against the Activity's simple class name, together with the
     * data-log id that UmsConstants maps to the URL. Without an Activity nothing is recorded.
     */
    private void cacheDataLogResult() {
        if (mActivity != null) {
            String tag__ = mActivity.getClass().getSimpleName();
            UmsConstants.addInterfaceResult(tag__, url, UmsConstants.getDataLogIDbyInterface(url));
        }
    }
}
