/*
 * In debug builds, counts how often each full URL passes through OkHttp and warns about URLs
 * requested too often; requests always proceed unchanged. intercept increments the count while
 * holding this interceptor's lock. At most once every ten seconds it calls checkCount, which
 * reports every URL seen at least countFlag times since the last check and then empties the map.
 */
package com.evrirex.common.http;

import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description:监测同一个请求，是否被重复请求
 */
public class CheckTimeCountInterceptor implements Interceptor {
    public Logger logger = LoggerFactory.getLogger("CheckTimeCountInterceptor");
    /**
     * Created lazily on the first debug request. Keys are complete URLs including the query, so
     * the same path with different parameters is counted separately.
     */
    ConcurrentHashMap<String, Integer> urlCount = null;
    //告警的次数
    int countFlag = 6;
    /**
     * Starts at 0, so the first counted request runs a check at once and clears the map.
     */
    long lastTime;
    String whost = "cov-api.study-host.example";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (AppConfig.DEBUG) {
            synchronized (this) {
            if (urlCount == null) {
                urlCount = new ConcurrentHashMap<>();
            }
            long currentTimeMillis = System.currentTimeMillis();
            String url = request.url().toString();
            if(!TextUtils.isEmpty(url)&&!url.contains(whost)){
                Integer integer = urlCount.get(url);
                if (integer == null) {
                    integer = 0;
                }
                integer = integer + 1;
                urlCount.put(url, integer);
                logger.d(urlCount.get(url) + ":==" + url);
                // For example, a URL requested 6 times after a check is reported by the next
                // counted request that arrives more than 10,000 ms after that check.
                if (currentTimeMillis - lastTime > 1000 * 10) {
                    lastTime = currentTimeMillis;
                    checkCount();
                }

            }
            }
        }
        return chain.proceed(request);
    }

    private void checkCount() {
        for (Map.Entry<String, Integer> entry : urlCount.entrySet()) {
            if (entry.getValue() >= countFlag) {
                XesToastUtils.showToast("请求次数过多告警:"+entry.getKey()+"count:"+entry.getValue());
                XrsCrashReport.postCatchedException(new Exception("请求次数过多告警:"+entry.getKey()+"count:"+entry.getValue()));
                UmsAgentManager.warningLog("net_many_count_w",entry.getKey(),entry.getValue()+"");
            }

        }
        urlCount.clear();
    }


}
