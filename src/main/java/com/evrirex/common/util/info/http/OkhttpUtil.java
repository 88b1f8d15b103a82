/*
 * Performs a blocking HTTP GET through the shared client from OkHttpClientHelper and folds every
 * outcome into a NetResult instead of throwing. A 2xx response gives state 1 with the body text. A
 * non-2xx status or any exception gives state -1 with a fixed message.
 */
package com.evrirex.common.util.info.http;

import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.log.Loger;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtil {

    private static final String TAG = "OkhttpUtil";

    /**
     * 网络get请求
     *
     * @param url url
     * @return NetResult
     */
    public static NetResult syncGet(String url, Map<String, String> headerMap) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    // addHeader appends rather than replaces, so each map entry becomes its own
                    // header line.
                    builder.addHeader(key, headerMap.get(key));
                }
            }
            Request request = builder.build();

            // execute() blocks the calling thread until the response arrives or the call fails.
            Response response = OkHttpClientHelper.getOkHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it, so this branch needs no
                // separate close.
                String v = response.body().string();

                Loger.i(TAG, "get sync result:" + v);

                return new NetResult(v);
            } else {
                response.body().close();
                return new NetResult(-1, "Get方式请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new NetResult(-1, "发送GET请求出现异常");
        }
    }

}
