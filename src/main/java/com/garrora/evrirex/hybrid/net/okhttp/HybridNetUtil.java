/*
 * Holds one shared OkHttpClient, created lazily on the first getInstance call, and offers
 * asynchronous GET and POST helpers that report through a HybridNetCallBack. Both helpers enqueue
 * the call and map transport errors to code "-1" and unsuccessful HTTP replies to their status
 * code and message. Successful body text goes to dealRequestResult, which reads the callback
 * subclass's generic type argument to either hand over the raw string or parse it with Gson,
 * reporting parse problems as code "-2".
 */
package com.garrora.evrirex.hybrid.net.okhttp;

import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridNetCallBack;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HybridNetUtil {
    /**
     * Built once in the constructor; every request from the helpers goes through this client and
     * its interceptors.
     */
    private OkHttpClient mOkHttpClient;

    private HybridNetUtil() {
        initOkHttpClient();
    }

    private void initOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // HeaderInterceptor is an application interceptor, so it runs before the logging network
        // interceptor and the log shows the request as it leaves that interceptor. Network
        // interceptors run once per network attempt, so each redirect is logged separately.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HybridLoggingInterceptor())
                .addInterceptor(new HeaderInterceptor());
        mOkHttpClient = builder.build();
    }

    /**
     * Holder class: the JVM initialises it on first access to INSTANCE, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static class HybridNetUtilInstance {
        private static final HybridNetUtil INSTANCE = new HybridNetUtil();
    }

    public static HybridNetUtil getInstance() {
        return HybridNetUtilInstance.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Query parameters are appended to the parsed URL and encoded by HttpUrl, so a url ending in
     * "/x" with map {a=1} is sent as ".../x?a=1". A null or empty map leaves the URL unchanged,
     * and the map's iteration order decides parameter order.
     */
    public <T> void requestGet(String url, HashMap<String,String> map, final HybridNetCallBack<T> callBack){
        Request.Builder builder = new Request.Builder().url(url);

        Request build = builder.build();

        HttpUrl.Builder httpBuilder = build.url().newBuilder();

        if (map != null && map.size() > 0) {
            for (Map.Entry<String,String> entry : map.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        builder.url(httpBuilder.build());
        Call call = mOkHttpClient.newCall(builder.build());
        call.enqueue(new Callback() {  //invoke in sub thread
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as timeouts, connection errors or cancellation are
                // reported with the fixed code "-1".
                if (callBack != null && e != null)
                    callBack.requestFailure("-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body and closes it, so this path needs no separate
                    // close.
                    dealRequestResult(response.body().string(), callBack);
                } else {
                    // For a non-2xx reply the status becomes the code as text, for example "404",
                    // with the HTTP reason phrase as the message.
                    response.close();
                    if (callBack != null) {
                        callBack.requestFailure(response.code() + "", response.message());
                    }
                }
            }
        });
    }

    /**
     * The json string is sent as given, with content type application/json in UTF-8; it is not
     * validated here.
     */
    public <T> void requestPost(String url, String json, final HybridNetCallBack<T> callBack) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);

        Request.Builder builder = new Request.Builder().url(url).post(requestBody);

        Call call = mOkHttpClient.newCall(builder.build());

        call.enqueue(new Callback() {  //invoke in sub thread

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null && e != null)
                    callBack.requestFailure("-1", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    dealRequestResult(response.body().string(), callBack);
                } else {
                    response.close();
                    if (callBack != null) {
                        callBack.requestFailure(response.code() + "", response.message());
                    }
                }
            }
        });

    }

    /**
     * The callback must be a direct subclass with a concrete type argument, such as
     * HybridNetCallBack<HybridBaseNetReq<List<HybridReqBean>>>, and that full type is handed to
     * Gson; a String argument passes the body through unparsed. If the superclass is not
     * parameterized, the cast fails and code "-2" is reported. The delivered flag stops an
     * exception thrown inside requestSuccess from also triggering requestFailure. A null callback
     * throws inside the try, and nothing is reported.
     */
    private <T> void dealRequestResult(String s, HybridNetCallBack<T> back) {
        boolean delivered = false;
        try {
            Type manSuperclass = back.getClass().getGenericSuperclass();
            if (manSuperclass != null) {
                Type[] arguments = ((ParameterizedType) manSuperclass).getActualTypeArguments();
                if (arguments != null && arguments.length > 0) {
                    if (String.class.equals(arguments[0])) {
                        delivered = true;
                        back.requestSuccess((T) s);
                    } else {
                        T t = HybridGsonUtils.fromJson(s, arguments[0]);
                        delivered = true;
                        back.requestSuccess(t);
                    }
                }
            }
        } catch (Exception e) {
            if (back != null && !delivered) {
                back.requestFailure("-2", "request error:" + e.getMessage());
            }
        }
    }

}
