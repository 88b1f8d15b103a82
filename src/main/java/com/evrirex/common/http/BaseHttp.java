/*
 * Builds and sends HTTP requests through OkHttp, sharing one client that the static initializer
 * configures once and deriving more clients per timeout, cached by key. The send methods turn an
 * HttpRequestParams (body map, file map, header map, JSON string, content type, timeout) into a
 * GET, form, JSON or multipart request, enqueue it, and register the wrapping HttpCall with the
 * Context when it implements HttpLifecycleImpl. Methods taking an HttpCallBack also install
 * refresh and retry runnables on the callback's loading objects, so a UI retry rebuilds and
 * resends the same request. Two download paths post progress and results to the main thread
 * through a lazily created Handler. One streams a whole file through OkHttp; the other resumes
 * with a byte range over HttpURLConnection on a pool thread.
 */
package com.evrirex.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.base.HttpLifecycleImpl;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.logerhelper.network.HttpEventListener;
import com.evrirex.common.logerhelper.network.LogMonitorInterceptor;
import com.evrirex.common.network.NetWorkConfig;
import com.evrirex.common.test.base.MockInterceptor;
import com.evrirex.common.util.ExecutorUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.ILoading;
import com.evrirex.ui.dataload.ILoadingConfig;
import com.evrirex.ui.dataload.MidLoading;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class BaseHttp {

    private static Logger logger = LoggerFactory.getLogger("BaseHttp");
    /**
     * Written only by the assignment inside getOkHttpClient each time a new client is built; it
     * holds the enableBackUpIp value that chose that client's DNS.
     */
    private static boolean isOpenHttpDNS;
    /**
     * Key of the static client in weakHashMap; getOkHttpClient uses it whenever the requested
     * timeout is zero or negative.
     */
    static final String DEFAULT_HTTP_CLIENT_KEY = "default";
    protected Context mContext;
    /**
     * Built once in the static block and never replaced. Every derived client starts from
     * okHttpClient.newBuilder(), so it inherits these interceptors, the hostname verifier and the
     * event listener. download uses it directly, whatever timeout the caller wants.
     */
    protected static OkHttpClient okHttpClient;
    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Client cache keyed by the timeout in seconds as a string, such as "30", or by
     * DEFAULT_HTTP_CLIENT_KEY. Keys are weakly held, so an entry lasts only while its key string
     * is still referenced elsewhere. After it is dropped, the next lookup misses and
     * getOkHttpClient builds and stores a fresh client.
     */
    private static WeakHashMap<String, OkHttpClient> weakHashMap = new WeakHashMap<String, OkHttpClient>();

    private static final String CERT_EVRIREX1V1 = "sha256/qwymXd0mP8uEB5RnAIrKn9JCMqHHMsYtMTZEq+odqDM=";

    /**
     * Returns a pinner built with no pins added, so any client it is attached to applies no pin
     * check to any host.
     */
    public static CertificatePinner getCertificatePinner() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        return builder.build();
    }

    /**
     * Replaces the builder's connection specs with a single MODERN_TLS spec that allows every
     * cipher suite the platform enables. Cleartext is not in that list, so OkHttp will only open
     * TLS connections through clients configured here. It is applied both to the static client and
     * to each derived client, because OkHttp keeps the connection spec list as set on the builder.
     */
    private static void configOkHttpClientBuilder(OkHttpClient.Builder builder) {
        ConnectionSpec buildTls = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).allEnabledCipherSuites().build();
        builder.connectionSpecs(Collections.singletonList(buildTls));
    }

    /**
     * Set only in non-publish builds. The built client keeps the interceptor in its interceptor
     * list, so this weak reference stays resolvable while that client is alive; getMockInterceptor
     * reads it.
     */
    private static WeakReference<MockInterceptor> mockHttpInterceptorWeakRef;

    static {

        // Start time for the debug log at the end of the block, which records how long client
        // setup took.
        long start = System.currentTimeMillis();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher(OkHttpClientHelper.getDefaultDispatcher());
        // The trust manager is created first because initSSLFactory needs it. Any exception from
        // that setup is dropped here, so class initialization still finishes and the client gets
        // built.
        X509TrustManager xtm = SSLSocketClient.initX509TrustManager();
        try {
            // 初始化安全连接
            SSLSocketClient.initSSLFactory(xtm);
        } catch (Exception e) {
        }
        // Called before the next line reads the timeouts from NetWorkConfig.configInfo; the
        // connect, read and write timeouts are all taken from that object.
        NetWorkConfig.getNetWorkConfigRemoteInfo();
        // OkHttp runs application interceptors in the order they are added. A request therefore
        // passes CheckTimeCountInterceptor and LogMonitorInterceptor first, then the mock
        // interceptor in non-publish builds, then DomainReplaceInterceptor and
        // HttpToHttpsInterceptor last. Logging sees the request before the domain and scheme are
        // rewritten. Timeouts are in seconds, and failed connections are retried.
        builder.connectTimeout(NetWorkConfig.configInfo.getConnectTime(), TimeUnit.SECONDS).readTimeout(NetWorkConfig.configInfo.getReadTimeout(), TimeUnit.SECONDS).writeTimeout(NetWorkConfig.configInfo.getWriteTimeout(), TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(new CheckTimeCountInterceptor()).hostnameVerifier(SSLSocketClient.getHostnameVerifier()).eventListenerFactory(HttpEventListener.FACTORY).addInterceptor(new LogMonitorInterceptor());
        // add mock http interceptor in debug environment.

        if (!AppConfig.isPulish) {
            // The mock interceptor sits before the domain and scheme rewriters, so it sees the
            // request URL before they change it.
            mockHttpInterceptorWeakRef = new WeakReference<MockInterceptor>(new MockInterceptor());
            builder.addInterceptor(mockHttpInterceptorWeakRef.get());
        }

        // These two are added last, so they act on the request after logging and mock handling and
        // just before OkHttp's own network chain.
        builder.addInterceptor(new DomainReplaceInterceptor());
        builder.addInterceptor(new HttpToHttpsInterceptor());
        configOkHttpClientBuilder(builder);
        // The static client resolves hosts through the AlHttpDns singleton. Derived clients choose
        // between XesHttpDns and this same instance in getOkHttpClient.
        okHttpClient = builder.dns(AlHttpDns.getInstance()).build();
        // The limits are set on the built client's dispatcher, which is the one from
        // OkHttpClientHelper.getDefaultDispatcher(). This allows 20 concurrent calls per host and
        // 96 in total; more calls wait in the dispatcher queue.
        okHttpClient.dispatcher().setMaxRequestsPerHost(20);
        okHttpClient.dispatcher().setMaxRequests(96);
        // Registered under the default key so that requests without a positive timeout reuse this
        // exact client instead of building one.
        weakHashMap.put(DEFAULT_HTTP_CLIENT_KEY, okHttpClient);
        long end = System.currentTimeMillis();
        logger.d("BaseHttp:time=" + (end - start));
    }

    /**
     * The context is kept for request lifecycle registration, for debug reporting and the user
     * agent's version code, and as an optional ILoading or ILoadingConfig source.
     */
    public BaseHttp(Context context) {
        this.mContext = context;
    }

    /**
     * Prepares the callback and returns a POST request without sending it. A null callback is
     * replaced by a no-op HttpCallBack, which gets onStart, copies of the body, headers and JSON,
     * and the refresh and retry runnables that rerun baseJsonSendPost. The body is multipart when
     * at least one file entry exists; otherwise it is the JSON string when non-empty, and
     * otherwise the body map serialized to JSON. httpRequestParams is read at once, so it must not
     * be null.
     */
    public Request createBaseJsonSendPostRequest(final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        HttpCallBack back = httpCallBack;
        if (back == null) {
            back = new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {

                }
            };
        }
        // onStart runs before any request is built, so a failure while building still follows a
        // started callback, and the caller's catch then reports it through onFailure.
        back.onStart();
        final DataLoadEntity dataLoadEntity = back.getmDataLoadEntity();
        // The callback keeps the body, headers and JSON it was sent with, taken from the same
        // params object that the retry runnables resend.
        back.bodyParams = httpRequestParams.getBodyParams();
        back.headerParams = httpRequestParams.getHeaderParams();
        back.json = httpRequestParams.getJson();
        if (null != dataLoadEntity) {
            final HttpCallBack callBack = back;
            // The refresh posts an OnDataLoadingEvent built from beginLoading(), then lets
            // onRefresh see the url and params before resending. It resends through the
            // four-argument baseJsonSendPost, so the client is picked again by timeout, even when
            // the first send used an explicit client. That call comes back here and installs fresh
            // runnables for the next refresh.
            dataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
                    if (onRefresh != null) {
                        onRefresh.onRefresh(url, httpRequestParams);
                    }

                    baseJsonSendPost(url, httpRequestParams, callBack, onRefresh);
                }
            });
        }

        // The retry on the callback's ILoading is wired in a helper; the page-level refresh below
        // is set inline.
        setLoadingRetry(url, httpRequestParams, back, onRefresh);

        final PageDataLoadEntity pageDataLoadEntity = back.getPageDataLoadEntity();
        if (null != pageDataLoadEntity) {
            final HttpCallBack callBack = back;
            // Same as the data-load refresh, except that the loading style goes to
            // PageDataLoadManager instead of being posted on EventBus.
            pageDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity.beginLoading());
                    if (onRefresh != null) {
                        onRefresh.onRefresh(url, httpRequestParams);
                    }

                    baseJsonSendPost(url, httpRequestParams, callBack, onRefresh);
                }
            });
        }
        Request.Builder builder = null;
        // Multipart is used only when the file map has at least one entry. An empty file map falls
        // through to the JSON branch, and the body map is then serialized as JSON instead of being
        // sent as form parts.
        if (httpRequestParams != null && httpRequestParams.getFileParams() != null && httpRequestParams.getFileParams().size() > 0) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (httpRequestParams.getBodyParams() != null) {
                for (Map.Entry<String, Object> entry : httpRequestParams.getBodyParams().entrySet()) {
                    // A null value, or a value that is the literal string "null", becomes an empty
                    // field. For example {"uid": null, "n": 5} gives the parts uid="" and n="5".
                    if (entry.getValue() != null && !"null".equals(entry.getValue())) {
                        multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    } else {
                        multipartBuilder.addFormDataPart(entry.getKey(), "");
                    }
                }

            }
            if (httpRequestParams.getFileParams() != null) {
                for (Map.Entry<String, File> entry : httpRequestParams.getFileParams().entrySet()) {
                    // String fieldName, String fileName, RequestBody requestBody
                    if (entry.getValue() != null) {
                        // Entries with a null File are skipped. Each file part takes the file's
                        // own name as its filename, and the content type comes from parsing
                        // httpRequestParams.getContentType() for each file.
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(MediaType.parse(httpRequestParams.getContentType()), entry.getValue()));
                    }
                }
            }
            RequestBody formBody = multipartBuilder.build();

            builder = new Request.Builder().url(url).post(formBody);
        } else {
            // A non-empty JSON string takes priority, so when both are set the body map is not
            // sent in the body; it is still copied onto the callback above.
            if (!TextUtils.isEmpty(httpRequestParams.getJson())) {
                RequestBody formBody = RequestBody.create(jsonType, httpRequestParams.getJson());
                builder = new Request.Builder().url(url).post(formBody);
            } else {
                // No JSON string was given, so the body map itself is serialized with JsonUtil and
                // sent as application/json.
                RequestBody formBody = RequestBody.create(jsonType, JsonUtil.objectToJson(httpRequestParams.getBodyParams()));
                builder = new Request.Builder().url(url).post(formBody);
            }
        }
        if (builder != null) {
            // Each header is added with addHeader. A null value or the literal "null" is sent as
            // an empty header value rather than dropped.
            if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
                for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                    if (entry.getValue() != null && !"null".equals(entry.getValue())) {
                        String key = entry.getKey();
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } else {
                        builder.addHeader(entry.getKey(), "");
                    }
                }
            }
            return builder.build();
        }
        return null;
    }


    /**
     * Picks the client for the params' timeout, then delegates. If the lookup throws, for example
     * on null params, the stack trace goes to UmsAgentManager.umsAgentDebug and the callback's
     * onFailure gets the exception with a fixed message.
     */
    protected void baseJsonSendPost(final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        try {
            OkHttpClient okHttpClient = getOkHttpClient(httpRequestParams);
            baseJsonSendPost(okHttpClient, url, httpRequestParams, httpCallBack, onRefresh);
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(e));
            httpCallBack.onFailure(url, e, "\u8bf7\u6c42\u5f02\u5e38BaseHttp.baseJsonSendPost");
        }
    }

    /**
     * The request is built first, which runs onStart and installs the refresh and retry runnables,
     * and is then enqueued on the given client. A null callback gets a no-op inside
     * createBaseJsonSendPostRequest and a second, separate no-op for enqueue. Once enqueued, the
     * call is wrapped in HttpCall and handed to the context when it implements HttpLifecycleImpl.
     * Any exception goes to UmsAgentManager and, when a callback was given, to its onFailure.
     */
    protected void baseJsonSendPost(OkHttpClient okHttpClient, final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        try {
            Request request = createBaseJsonSendPostRequest(url, httpRequestParams, httpCallBack, onRefresh);
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once; the response or failure reaches the callback later on an
            // OkHttp dispatcher thread.
            call.enqueue(httpCallBack != null ? httpCallBack : new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                }
            });
            HttpCall httpCall = new HttpCall(call);
            // Registration happens only after a successful enqueue, so a request that fails while
            // building is never registered.
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(e));
            if (httpCallBack != null) {
                httpCallBack.onFailure(url, e, "\u8bf7\u6c42\u5f02\u5e38BaseHttp.baseJsonSendPost");
            }
        }

    }

    /**
     * The form-encoded counterpart of createBaseJsonSendPostRequest, with the same onStart, param
     * copying and loading wiring. Every refresh and retry here reruns baseSendPost. Both
     * httpCallBack and httpRequestParams are read immediately, so neither may be null;
     * baseSendPost swaps a null callback for a no-op before calling this.
     */
    public Request createBasePostRequest(final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        httpCallBack.onStart();
        final DataLoadEntity dataLoadEntity = httpCallBack.getmDataLoadEntity();
        httpCallBack.bodyParams = httpRequestParams.getBodyParams();
        httpCallBack.headerParams = httpRequestParams.getHeaderParams();
        httpCallBack.json = httpRequestParams.getJson();
        if (null != dataLoadEntity) {
            dataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
                    if (onRefresh != null) {
                        onRefresh.onRefresh(url, httpRequestParams);
                    }
                    baseSendPost(url, httpRequestParams, httpCallBack, onRefresh);
                }
            });
        }

        final ILoading iLoading = httpCallBack.getLoading();
        if (iLoading != null) {
            // The retry runs onRefresh and then resends, without posting a loading event first,
            // unlike the two refresh runnables.
            iLoading.retry(new Runnable() {
                @Override
                public void run() {
                    if (onRefresh != null) {
                        onRefresh.onRefresh(url, httpRequestParams);
                    }
                    baseSendPost(url, httpRequestParams, httpCallBack, onRefresh);
                }
            });
        }

        final PageDataLoadEntity pageDataLoadEntity = httpCallBack.getPageDataLoadEntity();
        if (null != pageDataLoadEntity) {
            pageDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity.beginLoading());
                    if (onRefresh != null) {
                        onRefresh.onRefresh(url, httpRequestParams);
                    }
                    baseSendPost(url, httpRequestParams, httpCallBack, onRefresh);
                }
            });
        }
        Request.Builder builder = null;
        // Multipart is chosen only when at least one file is present, using the same empty-value
        // and file rules as the JSON builder.
        if (httpRequestParams != null && httpRequestParams.getFileParams() != null && httpRequestParams.getFileParams().size() > 0) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (httpRequestParams.getBodyParams() != null) {
                for (Map.Entry<String, Object> entry : httpRequestParams.getBodyParams().entrySet()) {
                    if (entry.getValue() != null && !"null".equals(entry.getValue())) {
                        multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    } else {
                        multipartBuilder.addFormDataPart(entry.getKey(), "");
                    }
                }

            }
            if (httpRequestParams.getFileParams() != null) {
                for (Map.Entry<String, File> entry : httpRequestParams.getFileParams().entrySet()) {
                    // String fieldName, String fileName, RequestBody requestBody
                    if (entry.getValue() != null) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(MediaType.parse(httpRequestParams.getContentType()), entry.getValue()));
                    }
                }
            }
            RequestBody formBody = multipartBuilder.build();

            builder = new Request.Builder().url(url).post(formBody);
        } else {
            // Without files the body is URL-encoded form data. A null value or the literal "null"
            // becomes an empty field; for example {"a": 1, "b": null} is sent as a=1&b=.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (httpRequestParams != null && httpRequestParams.getBodyParams() != null) {
                for (Map.Entry<String, Object> entry : httpRequestParams.getBodyParams().entrySet()) {
                    if (entry.getValue() != null && !"null".equals(entry.getValue())) {
                        formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    } else {
                        formBuilder.add(entry.getKey(), "");
                    }
                }
            }

            // An empty or missing body map still yields an empty form body, so the request is a
            // POST with no fields.
            RequestBody formBody = formBuilder.build();
            builder = new Request.Builder().url(url).post(formBody);
        }
        if (builder != null) {
            if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
                for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                    if (entry.getValue() != null && !"null".equals(entry.getValue())) {
                        String key = entry.getKey();
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } else {
                        builder.addHeader(entry.getKey(), "");
                    }
                }
            }
            return builder.build();
        }
        return null;
    }

    /**
     * Replaces a null callback with a no-op, builds the request, picks the client by timeout,
     * enqueues and registers the call. The request is built before the client lookup, so the
     * callback's onStart and retry wiring already exist if the lookup throws. Every exception is
     * reported to UmsAgentManager, to the callback's onFailure and to XrsCrashReport.
     */
    public void baseSendPost(final String url, final HttpRequestParams httpRequestParams, HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        try {
            if (httpCallBack == null) {
                httpCallBack = new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {

                    }
                };
            }
            Request request = createBasePostRequest(url, httpRequestParams, httpCallBack, onRefresh);
            OkHttpClient okHttpClient = getOkHttpClient(httpRequestParams);
            Call call = okHttpClient.newCall(request);
            call.enqueue(httpCallBack);
            HttpCall httpCall = new HttpCall(call);
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
        } catch (Exception ex) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(ex));
            if (httpCallBack != null) {
                httpCallBack.onFailure(url, ex, "\u8bf7\u6c42\u5f02\u5e38BaseHttp.baseSendPost");
            }
            XrsCrashReport.postCatchedException(ex);
        }
    }

    /**
     * Gives the callback's ILoading a retry that lets onRefresh see the url and params and then
     * resends through baseJsonSendPost. It does nothing when the callback has no loading object.
     */
    private void setLoadingRetry(final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        final ILoading iLoading = httpCallBack.getLoading();
        if (iLoading != null) {
            iLoading.retry(new Runnable() {
                @Override
                public void run() {
                    if (onRefresh != null) {
                        onRefresh.onRefresh(url, httpRequestParams);
                    }
                    baseJsonSendPost(url, httpRequestParams, httpCallBack, onRefresh);
                }
            });
        }
    }

    /**
     * Sends a POST with a raw OkHttp Callback, with no onStart call and no loading or refresh
     * wiring. The body follows the same multipart or form choice as the other senders. Only null
     * values become empty strings here; a literal "null" string is sent as it is. A null callback
     * is replaced by a no-op so the failure path can always call it.
     */
    protected void baseSendPostNoBusiness(final String url, final HttpRequestParams httpRequestParams, Callback callback) {
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }
        try {
            Request.Builder builder = null;
            if (httpRequestParams != null && httpRequestParams.getFileParams() != null && httpRequestParams.getFileParams().size() > 0) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (httpRequestParams.getBodyParams() != null) {
                    for (Map.Entry<String, Object> entry : httpRequestParams.getBodyParams().entrySet()) {
                        if (entry.getValue() != null) {
                            multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                        } else {
                            multipartBuilder.addFormDataPart(entry.getKey(), "");
                        }
                    }
                }
                if (httpRequestParams.getFileParams() != null) {
                    for (Map.Entry<String, File> entry : httpRequestParams.getFileParams().entrySet()) {
                        if (entry.getValue() != null) {
                            multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(MediaType.parse(httpRequestParams.getContentType()), entry.getValue()));
                        }
                    }
                }
                RequestBody formBody = multipartBuilder.build();
                builder = new Request.Builder().url(url).post(formBody);
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (httpRequestParams != null && httpRequestParams.getBodyParams() != null) {
                    for (Map.Entry<String, Object> entry : httpRequestParams.getBodyParams().entrySet()) {
                        if (entry.getValue() != null) {
                            formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                        } else {
                            formBuilder.add(entry.getKey(), "");
                        }
                    }
                }
                RequestBody formBody = formBuilder.build();
                builder = new Request.Builder().url(url).post(formBody);
            }

            if (builder != null) {
                if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
                    for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                        if (entry.getValue() != null) {
                            String key = entry.getKey();
                            builder.addHeader(entry.getKey(), entry.getValue());
                        } else {
                            builder.addHeader(entry.getKey(), "");
                        }
                    }
                }

                // The client is looked up only after the request is fully built, and it is picked
                // by the params' timeout like the business senders.
                Call call = getOkHttpClient(httpRequestParams).newCall(builder.build());
                call.enqueue(callback);
                HttpCall httpCall = new HttpCall(call);
                if (mContext instanceof HttpLifecycleImpl) {
                    HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                    httpLifecycle.addHttpRequest(httpCall);
                }
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPostNoBusiness:" + e.getMessage());
            // This failure happens before any Call exists, so onFailure gets a null Call, and the
            // cause is wrapped in an IOException to fit the Callback signature.
            callback.onFailure(null, new IOException(e));
            XrsCrashReport.postCatchedException(e);
        }

    }

    /**
     * Sends httpRequestParams.getJson() as an application/json POST through a raw OkHttp Callback,
     * with headers whose null values become empty strings. httpRequestParams is read on the first
     * line inside the try, so null params end up in the catch, where the callback gets onFailure
     * with a null Call.
     */
    public void baseSendPostNoBusinessJson(final String url, final HttpRequestParams httpRequestParams, Callback callback) {
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }
        try {
            String json = httpRequestParams.getJson();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request.Builder builder = new Request.Builder().url(url).post(requestBody);
            if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
                for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } else {
                        builder.addHeader(entry.getKey(), "");
                    }
                }
            }

            Call call = getOkHttpClient(httpRequestParams).newCall(builder.build());
            call.enqueue(callback);
            HttpCall httpCall = new HttpCall(call);
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPostNoBusinessJson:" + e.getMessage());
            callback.onFailure(null, new IOException(e));
            XrsCrashReport.postCatchedException(e);
        }

    }


    /**
     * Sends a GET whose query string is built from the body map, with no OnRefresh hook; refreshes
     * just resend the same url and params. A null callback becomes a no-op HttpCallBack, and
     * onStart runs before the refresh runnables are installed. Both the body map and the header
     * map may be null, but httpRequestParams itself must not be.
     */
    protected void baseSendGet(final String url, final HttpRequestParams httpRequestParams, HttpCallBack httpCallBack) {
        if (httpCallBack == null) {
            httpCallBack = new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                }
            };
        }
        httpCallBack.onStart();
        final DataLoadEntity dataLoadEntity = httpCallBack.getmDataLoadEntity();
        if (null != dataLoadEntity) {
            final HttpCallBack callBack = httpCallBack;

            dataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
                    baseSendGet(url, httpRequestParams, callBack);
                }
            });
        }
        final PageDataLoadEntity pageDataLoadEntity = httpCallBack.getPageDataLoadEntity();
        if (null != pageDataLoadEntity) {
            final HttpCallBack callBack = httpCallBack;
            pageDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity.beginLoading());
                    baseSendGet(url, httpRequestParams, callBack);
                }
            });
        }
        Call call = null;
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            if (httpRequestParams.getBodyParams() != null && httpRequestParams.getBodyParams().size() > 0) {
                // Pairs follow the map's iteration order. Values are URL-encoded as UTF-8 and keys
                // are not; for example {"q": "a b", "n": 2} gives q=a+b&n=2. A key whose value is
                // null is logged and left out.
                for (String key : httpRequestParams.getBodyParams().keySet()) {
                    if (i > 0) {
                        stringBuilder.append("&");
                    }

                    Object rawValue = httpRequestParams.getBodyParams().get(key);
                    String value = rawValue != null ? String.valueOf(rawValue) : null;

                    if (value != null) {
                        stringBuilder.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                        i++;
                    } else {
                        logger.d("baseSendGet:key=" + key);
                    }
                }
            }
            String formatUrl = url;
            // The query is added only when something was appended, so an empty body map leaves the
            // url unchanged. The url is joined with "?" without checking whether it already holds
            // a query.
            if (!TextUtils.isEmpty(stringBuilder)) {
                formatUrl = String.format("%s?%s", url, stringBuilder.toString());
            }
            Request.Builder builder = new Request.Builder().url(formatUrl).get();
            if (httpRequestParams.getHeaderParams() != null) {
                for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } else {
                        builder.addHeader(entry.getKey(), "");
                    }
                }
            }
            Request request = builder.build();
            OkHttpClient okHttpClient = getOkHttpClient(httpRequestParams);
            call = okHttpClient.newCall(request);
            call.enqueue(httpCallBack);
            HttpCall httpCall = new HttpCall(call);
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
        } catch (Exception e) {
            // Failures, including an UnsupportedEncodingException from URLEncoder, go to
            // UmsAgentManager, to onFailure with the url and a fixed message, and to
            // XrsCrashReport.
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendGet:" + e.getMessage());
            httpCallBack.onFailure(url, e, "\u8bf7\u6c42\u5f02\u5e38BaseHttp.baseSendGet");
            XrsCrashReport.postCatchedException(e);
        }
    }

    protected Call baseSendGetNoBusiness(final String url, final HttpRequestParams httpRequestParams) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (String key : httpRequestParams.getBodyParams().keySet()) {
            if (i > 0) {
                stringBuilder.append("&");
            }
            Object rawValue = httpRequestParams.getBodyParams().get(key);
            String value = rawValue != null ? String.valueOf(rawValue) : null;
            if (value != null) {
                stringBuilder.append(String.format("%s=%s", key, URLEncoder.encode(value, "utf-8")));
                i++;
            } else {
                logger.d("baseSendGet:key=" + key);
            }
        }
        String formatUrl = String.format("%s?%s", url, stringBuilder.toString());
        Request.Builder builder = new Request.Builder().url(formatUrl).get();
        if (httpRequestParams.getHeaderParams() != null) {
            for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                } else {
                    builder.addHeader(entry.getKey(), "");
                }
            }
        }
        Request request = builder.build();
        // The client is chosen by the params' timeout, so a positive getWriteAndreadTimeOut() sets
        // connect, read and write limits for this call.
        OkHttpClient okHttpClient = getOkHttpClient(httpRequestParams);
        return okHttpClient.newCall(request);
    }

    /**
     * Runs the GET either synchronously on the calling thread, calling the callback directly
     * there, or asynchronously through enqueue. In sync mode an IOException thrown by execute, or
     * by callback.onResponse itself, goes to onFailure with the call. Errors while building the
     * call give onFailure a null Call. The HttpCall is registered after the sync exchange has
     * finished, or right after enqueueing.
     */
    protected void baseSendGetNoBusiness(final String url, final HttpRequestParams httpRequestParams, boolean isSync, Callback callback) {
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }
        Call call;
        try {
            call = baseSendGetNoBusiness(url, httpRequestParams);
            if (isSync) {
                try {
                    Response response = call.execute();
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            } else {
                call.enqueue(callback);
            }
            HttpCall httpCall = new HttpCall(call);
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendGetNoBusiness:" + e.getMessage());
            callback.onFailure(null, new IOException(e));
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Executes the GET on the calling thread, so it must not run on the main thread. It returns
     * the Response, which the caller must close, or null after any exception, which is reported to
     * UmsAgentManager and XrsCrashReport. Registration with the context happens only after the
     * response has arrived.
     */
    protected Response baseSendGetNoBusinessSync(final String url, final HttpRequestParams httpRequestParams) {
        try {
            Call call = baseSendGetNoBusiness(url, httpRequestParams);
            Response response = call.execute();
            HttpCall httpCall = new HttpCall(call);
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
            return response;
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendGetNoBusiness:" + e.getMessage());
            XrsCrashReport.postCatchedException(e);
        }
        return null;
    }

    /**
     * Most senders use this overload, which asks for retry on connection failure; baseUpload alone
     * asks for false.
     */
    protected static OkHttpClient getOkHttpClient(HttpRequestParams httpRequestParams) {
        return getOkHttpClient(httpRequestParams, true);
    }

    /**
     * Looks up a cached client by timeout: a positive value, such as 30, uses the key "30", and
     * anything else uses the default key. On a miss it derives a client from the static one with
     * connect, read and write all set to that many seconds, stores it under the same string, and
     * returns it. The retry flag is not part of the key, so a cached client is returned whatever
     * flag the caller passes. The flag only takes effect for the call that builds the client.
     */
    private static OkHttpClient getOkHttpClient(HttpRequestParams httpRequestParams, boolean retryOnConnectionFailure) {
        OkHttpClient client = null;
        if (httpRequestParams.getWriteAndreadTimeOut() > 0) {
            client = weakHashMap.get(String.valueOf(httpRequestParams.getWriteAndreadTimeOut()));
        } else {
            client = weakHashMap.get(DEFAULT_HTTP_CLIENT_KEY);
        }
        if (client == null) {
            OkHttpClient.Builder builder = okHttpClient.newBuilder().
                    connectTimeout(httpRequestParams.getWriteAndreadTimeOut(), TimeUnit.SECONDS).
                    readTimeout(httpRequestParams.getWriteAndreadTimeOut(), TimeUnit.SECONDS).
                    writeTimeout(httpRequestParams.getWriteAndreadTimeOut(), TimeUnit.SECONDS).
                    retryOnConnectionFailure(retryOnConnectionFailure).eventListenerFactory(HttpEventListener.FACTORY);
            configOkHttpClientBuilder(builder);
            // Assigns enableBackUpIp to the static field and branches on it in one step. When it
            // is true, each new client gets its own XesHttpDns; when false, it shares the
            // AlHttpDns singleton.
            if (isOpenHttpDNS = NetWorkConfig.configInfo.enableBackUpIp) {
                builder = builder.dns(new XesHttpDns());
            } else {
                builder = builder.dns(AlHttpDns.getInstance());
            }
            // The dispatcher is set again from OkHttpClientHelper, and redirects are followed. The
            // per-host limit of 12 is applied to the built client's dispatcher after build.
            builder.dispatcher(OkHttpClientHelper.getDefaultDispatcher());
            builder.followRedirects(true);
            client = builder.build();
            // timeout + "" gives the same text as String.valueOf in the lookup above, so for 30
            // the entry is stored and later found under "30".
            weakHashMap.put(httpRequestParams.getWriteAndreadTimeOut() + "", client);
            client.dispatcher().setMaxRequestsPerHost(12);
        }
        return client;
    }

    /**
     * 缓存上一次的USER AGENT
     */
    private String defaultUserAgent = null;

    /**
     * 缓存上一次的应用版本信息
     */
    private int versionCode = 0;

    /**
     * Builds the upload User-Agent from the app version code and caches it per instance. A
     * versionCode of 0 marks "not computed yet", so if AppUtils returns 0 the value is rebuilt on
     * every call.
     */
    private String getDefaultUserAgent() {
        // 首次调用时生成USER AGENT，之后用缓存值
        if (versionCode == 0) {
            versionCode = AppUtils.getAppVersionCode(mContext);
            defaultUserAgent = "okhttp/4.10.0 app/" + versionCode;
        }
        return defaultUserAgent;
    }

    /**
     * Uploads a multipart POST, wrapped in ProgreesRequestBody so write progress reaches
     * progressCallBack; both callbacks are replaced by no-ops when null. The body is multipart
     * even with no files, and only null body values become empty strings. Unlike the other
     * business senders it does not call onStart, and refreshes resend the same params with the
     * same callbacks.
     */
    protected void baseUpload(final String url, final HttpRequestParams httpRequestParams,
                              HttpCallBack httpCallBack, ProgressCallBack progressCallBack) {
        if (httpCallBack == null) {
            httpCallBack = new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                }
            };
        }
        if (progressCallBack == null) {
            progressCallBack = new ProgressCallBack() {
                @Override
                public void onProgressing(long bytesWritten, long contentLength, boolean done) {
                }
            };
        }

        final DataLoadEntity dataLoadEntity = httpCallBack.getmDataLoadEntity();
        if (null != dataLoadEntity) {
            final HttpCallBack callBack = httpCallBack;
            final ProgressCallBack pCallBack = progressCallBack;
            dataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
                    baseUpload(url, httpRequestParams, callBack, pCallBack);
                }
            });
        }
        final PageDataLoadEntity pageDataLoadEntity = httpCallBack.getPageDataLoadEntity();
        if (null != pageDataLoadEntity) {
            final HttpCallBack callBack = httpCallBack;
            final ProgressCallBack pCallBack = progressCallBack;
            pageDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    PageDataLoadManager.newInstance().loadDataStyle(pageDataLoadEntity.beginLoading());
                    baseUpload(url, httpRequestParams, callBack, pCallBack);
                }
            });
        }
        try {
            // Each non-null body entry becomes a text part; with no files this still produces a
            // multipart body with only those text parts.
            MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (httpRequestParams != null && httpRequestParams.getBodyParams() != null) {
                for (Map.Entry<String, Object> entry : httpRequestParams.getBodyParams().entrySet()) {
                    if (entry.getValue() != null) {
                        formBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    } else {
                        formBuilder.addFormDataPart(entry.getKey(), "");
                    }
                }
            }
            if (httpRequestParams != null && httpRequestParams.getFileParams() != null) {
                for (Map.Entry<String, File> entry : httpRequestParams.getFileParams().entrySet()) {
                    // String fieldName, String fileName, RequestBody requestBody
                    if (entry.getValue() != null) {
                        // Null File entries are skipped, and every file part uses the params'
                        // content type and the file's own name.
                        formBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), RequestBody.create(MediaType.parse(httpRequestParams.getContentType()), entry.getValue()));
                    }
                }
            }
            RequestBody formBody = formBuilder.build();
            // The User-Agent is added before the caller's headers. Because addHeader appends, a
            // User-Agent in the header map is sent as a second value rather than replacing this
            // one.
            Request.Builder builder = new Request.Builder().addHeader("User-Agent", getDefaultUserAgent())
                    .url(url).post(new ProgreesRequestBody(formBody, progressCallBack));
            if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
                for (Map.Entry<String, String> entry : httpRequestParams.getHeaderParams().entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } else {
                        builder.addHeader(entry.getKey(), "");
                    }

                }
            }
            // Asks for a client without connection-failure retry, though a client already cached
            // for this timeout is returned as it is.
            OkHttpClient okHttpClient = getOkHttpClient(httpRequestParams, false);
            Call call = okHttpClient.newCall(builder.build());
            call.enqueue(httpCallBack);
            HttpCall httpCall = new HttpCall(call);
            if (mContext instanceof HttpLifecycleImpl) {
                HttpLifecycleImpl httpLifecycle = (HttpLifecycleImpl) mContext;
                httpLifecycle.addHttpRequest(httpCall);
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseUpload:" + e.getMessage());
            httpCallBack.onFailure(url, e, "\u8bf7\u6c42\u5f02\u5e38 BaseHttp.baseUpload");
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Created lazily by the first download or downloadRenew call and then reused. Every download
     * callback except the early catch in download is posted through it to the main looper.
     */
    private Handler mainHandler;

    /**
     * Downloads url with a plain GET on the static client, so no per-timeout client is used, and
     * streams the body into saveFileName. Progress, success and failure callbacks all run on the
     * main thread. It returns the Call so the caller can cancel it, or null when building or
     * enqueueing throws. In that case onDownloadFailed runs directly on the calling thread.
     */
    public Call download(String url, final String saveFileName, DownloadCallBack downloadCallBack) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (downloadCallBack == null) {
            downloadCallBack = new DownloadCallBack() {
                @Override
                public void onDownloadFailed() {
                }

                @Override
                public void onDownloadSuccess() {
                }
            };
        }
        final DownloadCallBack dCallBack = downloadCallBack;
        try {
            Request request = new Request.Builder().url(url).build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onFailureInner(call, e);
                }

                // Shared by the transport failure path and the non-2xx path, so both report on the
                // main thread with the exception that caused them.
                private void onFailureInner(Call call, final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dCallBack.onDownloadFailed(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String savePath = saveFileName;
                        InputStream is = null;
                        // The file is opened with FileOutputStream without append, so any existing
                        // file at savePath is overwritten from the start.
                        byte[] buf = new byte[8192];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = response.body().byteStream();
                            final long total = response.body().contentLength();
                            File file = new File(savePath);
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            int preProgress = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // Percent is computed from the bytes written so far and posted
                                // only when it rises above the previous chunk's value. For
                                // example, with 1000 bytes read as 300, 300 and 400 it posts 30,
                                // 60 and 100. When contentLength() is -1, total is negative,
                                // progress stays below zero and nothing is posted.
                                int progress = (int) ((sum * 1.0f) / total * 100);
                                if (progress > preProgress) {
                                    final int finalProgress = progress;
                                    final long finSum = sum;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both progress forms are sent together: the whole
                                            // percent, and the raw byte count against the declared
                                            // length.
                                            dCallBack.onDownloading(finalProgress);
                                            dCallBack.onDownloading(finSum, total);
                                        }
                                    });
                                }
                                preProgress = progress;
                            }
                            // Success is posted only after the whole body has been read and
                            // flushed; a read or write error is posted as a failure instead.
                            fos.flush();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dCallBack.onDownloadSuccess();
                                }
                            });
                        } catch (final Exception e) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dCallBack.onDownloadFailed(e);
                                }
                            });
                        } finally {
                            // Each stream is closed in its own try, so a failure closing the input
                            // stream still lets the file stream close.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Non-2xx responses are closed right away, and the failure message carries
                        // the HTTP status code.
                        response.close();
                        onFailureInner(call, new Exception("Http request occur error,ResponseCode: " + response.code()));
                    }
                }
            });
            return call;
        } catch (Exception e) {
            XrsCrashReport.d("BaseHttp", "download:url=" + url);
            downloadCallBack.onDownloadFailed(e);
            XrsCrashReport.postCatchedException(e);
        }
        return null;
    }

    /**
     * Resumes a download into saveFile on an ExecutorUtil pool thread. It asks for bytes from the
     * file's current length onward and posts progress and results to the main thread. It always
     * returns null, so the only way to stop it is for dCallBack.isCancle() to return true. Codes
     * of 300 or more, and any exception outside the write loop, end in one generic
     * onDownloadFailed, unless the download was cancelled.
     */
    public Call downloadRenew(final String downUrl, final File saveFile, DownloadCallBack downloadCallBack) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (downloadCallBack == null) {
            downloadCallBack = new DownloadCallBack() {
                @Override
                public void onDownloadFailed() {
                }

                @Override
                public void onDownloadSuccess() {
                }
            };
        }
        final DownloadCallBack dCallBack = downloadCallBack;
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                RandomAccessFile randomAccessFile = null;
                boolean isCancle = false;
                HttpURLConnection con = null;
                // 获取到远程文件传入本地文件
                try {
                    // 获得连接
                    URL url = new URL(downUrl);
                    con = (HttpURLConnection) url.openConnection();
                    // 获得从哪儿开始下载
                    // 获得已下载的字节
                    long start = saveFile.length();
                    // The Range start is the existing file length, so an empty or missing file
                    // asks for the whole resource from byte 0. Header names are case-insensitive,
                    // so the lowercase name still works.
                    con.setRequestProperty("range", "bytes=" + start + "-");

                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                    con.connect();
                    // 应该返回206
                    if (con.getResponseCode() < 300) {
                        // Anything below 300 other than 206 means the server sent the whole body.
                        // start drops to 0 so the file is truncated and rewritten from the
                        // beginning.
                        if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            start = 0;
                        }
                        // For a 206 this is the length of the remaining part, which is why the
                        // total is computed as start plus total below.
                        long total = con.getContentLength();
                        // 读取数据
                        is = new BufferedInputStream(con.getInputStream());
                        byte[] bs = new byte[1024 * 100];
                        // 每次读取到的数据的长度
                        int len = 0;
                        try {
                            // 可以在任意的位置写入数据到文件
                            randomAccessFile = new RandomAccessFile(saveFile, "rw");
                            // setLength(start) keeps the file as it is on a 206 and empties it on
                            // a full response, so no stale tail remains.
                            randomAccessFile.setLength(start);
                            // 定位位置
                            randomAccessFile.seek(start);
                            // 用于汇报进度的循环总量
                            long pro = start;
                            // For example, with 4000 bytes on disk and a 206 carrying 6000 more,
                            // finalTotal is 10000. After one 3000-byte read pro is 7000 and the
                            // posted percent is 7000 * 100 / 10000 = 70.
                            final long finalTotal = start + total;
                            while ((len = is.read(bs)) != -1) {
                                // Cancellation is checked after each read and before writing, so
                                // the chunk just read is discarded. A cancelled download posts
                                // neither success nor failure.
                                isCancle = dCallBack.isCancle();
                                if (isCancle) {
                                    break;
                                }
                                randomAccessFile.write(bs, 0, len);
                                // 让进度+=读取到的数据的长度
                                pro += len;
                                final long finalPro = pro;
                                // 汇报下载进度
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Long arithmetic keeps finalPro * 100 from overflowing
                                        // before the division, and the result is truncated to a
                                        // whole percent.
                                        dCallBack.onDownloading((int) (finalPro * 100 / finalTotal));
                                        dCallBack.onDownloading(finalPro, finalTotal);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            logger.e("downloadRenew1", e);
                            e.printStackTrace();
                            if (!isCancle) {
                                final IOException ioException = e;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dCallBack.onDownloadFailed(ioException);
                                    }
                                });
                            }
                            // This early return posts its own failure, so the generic failure at
                            // the end is not posted a second time. The finally blocks still close
                            // the stream and file and disconnect the connection.
                            return;
                        } finally {
                            CloseUtils.closeIO(is, randomAccessFile);
                        }
                        // Reached after the loop ends normally or through cancellation; success is
                        // posted only when not cancelled.
                        logger.d("downloadRenew:Success,isCancle=" + isCancle);
                        if (!isCancle) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dCallBack.onDownloadSuccess();
                                }
                            });
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.e("downloadRenew2", e);
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
                // Reached for codes of 300 or more and for exceptions caught by the outer catch.
                // The failure carries a bare Exception with no cause.
                logger.d("downloadRenew:Failed,isCancle=" + isCancle);
                if (!isCancle) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dCallBack.onDownloadFailed(new Exception());
                        }
                    });
                }
            }
        });
        return null;
    }


    /**
     * Turns loading on or off only when the context itself implements ILoading; otherwise it does
     * nothing.
     */
    public void setActivityProxyLoading(boolean b) {
        ILoading loading = null;
        if (mContext instanceof ILoading) {
            loading = (ILoading) mContext;
        }
        if (loading != null) {
            setCanLoading(loading, b);
        }
    }

    /**
     * Returns the context as an ILoading when it implements one, and otherwise a new MidLoading on
     * every call, so repeated calls without an ILoading context never share one object.
     */
    public ILoading getActivityProxyLoading() {
        ILoading loading = null;
        if (mContext instanceof ILoading) {
            loading = (ILoading) mContext;
        }
        if (loading == null) {
            return new MidLoading();
        }
        return loading;
    }


    /**
     * The cast to T is unchecked; if the stored config is not the type the caller expects, the
     * ClassCastException appears at the caller's assignment. A context that is not an
     * ILoadingConfig, or one that returns null, gets EMPTY_SIMPLE_CONFIG.
     */
    @SuppressWarnings("unchecked")
    public <T extends ILoadingConfig.SimpleConfig> T getLoadingConfig() {
        if (mContext instanceof ILoadingConfig) {
            ILoadingConfig loadingConfig = (ILoadingConfig) mContext;
            ILoadingConfig.SimpleConfig config = loadingConfig.getLoadingConfig();
            if (config == null) {
                config = ILoadingConfig.SimpleConfig.EMPTY_SIMPLE_CONFIG;
            }
            return (T) config;
        }
        return (T) ILoadingConfig.SimpleConfig.EMPTY_SIMPLE_CONFIG;
    }

    /**
     * A null loading is ignored, so callers can pass getLoading() results without checking them.
     */
    public void setCanLoading(ILoading loading, boolean b) {
        if (loading != null) {
            loading.setCanLoading(b);
        }
    }

    public static void setStaticCanLoading(ILoading loading, boolean b) {
        if (loading != null) {
            loading.setCanLoading(b);
        }
    }

    /**
     * Called by the refresh and retry runnables just before they resend. It receives the same
     * params object that will be sent, so changes made to it here go out with the resent request.
     */
    public interface OnRefresh {
        void onRefresh(String url, HttpRequestParams httpRequestParams);
    }

    /**
     * Returns the mock interceptor in non-publish builds while it is still reachable, and null
     * otherwise.
     */
    static MockInterceptor getMockInterceptor() {
        if(mockHttpInterceptorWeakRef != null && mockHttpInterceptorWeakRef.get() != null) {
            return mockHttpInterceptorWeakRef.get();
        }
        return null;
    }

}
