/*
 * Sends POST requests on a background pool and retries them synchronously through a Retryer before
 * handing the outcome to the caller's HttpCallBack. baseSendPost moves the work off the calling
 * thread. doPost builds a fresh Retryer for each request and runs every attempt as a blocking
 * OkHttp call. The Response that the retryer accepts is passed to onResponse and then closed.
 * Failures that leave doPost are reported to onFailure and to the crash reporter.
 */
package com.evrirex.common.http.retry;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.BaseHttp;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * 请求client执行过程中异常重试
 * 主要在网络环境稳定性不足的情况下可以做到无感知重试。
 */
public class BaseRetryHttp extends BaseHttp {
    private static final String TAG = "BaseRetryHttp";

    public BaseRetryHttp(Context context) {
        super(context);
    }

    @Override
    public void baseSendPost(final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) {
        // Retries block and sleep between attempts, so the whole send runs on the pool thread and
        // not on the caller's thread.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned Response is handed to the callback, then closed. Only a failure
                    // that escapes all retries reaches the handler below.
                    Response response = doPost(url, httpRequestParams, httpCallBack, onRefresh);
                    if (response != null) {
                        if (httpCallBack != null) {
                            // A new Call is built from the response's request only to fit the
                            // callback signature; it is not executed here.
                            httpCallBack.onResponse(getOkHttpClient(httpRequestParams).newCall(response.request()), response);
                        }
                        response.close();
                    }
                } catch (Exception e) {
                    System.out.println("call failure. " + e.getMessage());
                    e.printStackTrace();
                    if (httpCallBack != null) {
                        // Both an ExecutionException from a final failed attempt and the
                        // RetryException rethrown by doPost after stopping arrive here.
                        httpCallBack.onFailure(url, e, "请求异常 BaseRetryHttp.baseSendPost");
                    }
                    XrsCrashReport.postCatchedException(e);
                }
            }
        });
    }

    private Response doPost(final String url, final HttpRequestParams httpRequestParams, final HttpCallBack httpCallBack, final OnRefresh onRefresh) throws Exception {
        // 每次间隔 1 秒，最多尝试 6 次
        Retryer<Response> retryer = RetryerBuilder.<Response>newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(1, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(6))
                .withRetryListener(new RetryListener() {
                    @Override
                    public <V> void onRetry(Attempt<V> attempt) {
                    }
                })
                .build();
        // One BaseHttpBusiness is shared by all attempts of this request, and here it is used only
        // to build the Request objects.
        final BaseHttpBusiness baseHttp = new BaseHttpBusiness(BaseApplication.getContext());
        // This is a single-element array so the anonymous Callable can replace the last response.
        // It holds the newest response, which is closed before the next attempt opens another.
        final Response[] previous = new Response[1];
        try {
        return retryer.call(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                // A null caller callback is replaced with a no-op one, so createBasePostRequest
                // always receives a non-null callback.
                HttpCallBack httpCallBackClone = httpCallBack == null ? new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {

                    }
                } : httpCallBack;
                // The request is rebuilt on every attempt instead of being reused, so each retry
                // goes through createBasePostRequest again.
                Request request = baseHttp.createBasePostRequest(url, httpRequestParams, httpCallBackClone, null);
                if (previous[0] != null) {
                    previous[0].close();
                    previous[0] = null;
                }
                previous[0] = getOkHttpClient(httpRequestParams).newCall(request).execute();
                return previous[0];
            }
        });
        } catch (RetryException e) {
            // The last rejected response is not returned, so it is closed here.
            if (previous[0] != null) {
                previous[0].close();
            }
            throw e;
        }
    }
}
