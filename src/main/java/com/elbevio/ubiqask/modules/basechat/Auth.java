/*
 * Builds the JSON credentials (app key, token, device id) that speech recognition needs, from the
 * config bean cached in AskAppConfig. If no bean is cached, or its expiry time falls within the
 * next hour, it asks AiHttpManager to refresh the cache. It then blocks the calling thread for up
 * to three seconds before reading the bean again. If there is still no bean, the returned object
 * is empty.
 */
package com.elbevio.ubiqask.modules.basechat;

import com.elbevio.ubiqask.modules.basechat.config.AliAsrConfigBean;
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig;
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth {

    /**
     * Builds the ASR credentials, refreshing the cached config when it is
     * missing or expires within the next hour.
     */
    public static JSONObject getAliYunTicket() throws JSONException {
        JSONObject config = new JSONObject();
        AliAsrConfigBean aliAsrConfigBean =
                AskAppConfig.getInstance().getAliAsrConfigBean();

        // Expiry is compared in seconds. For example, with now = 1000 s, 1000 + 3600 = 4600 is
        // greater than an expiry of 4000, so a refresh starts.
        if (null == aliAsrConfigBean
                || System.currentTimeMillis() / 1000 + 3600 > aliAsrConfigBean
                .getExpireTime()) {
            AiHttpManager aiHttpManager =
                    new AiHttpManager(BaseApplication.getContext());
            if (null == aliAsrConfigBean) {
                Loger.d("TOKEN","refreshAsrConfigIfNeed aliAsrConfigBean is null" );
            } else {
                Loger.d("TOKEN","refreshAsrConfigIfNeed "
                        + aliAsrConfigBean + " "
                        + (System.currentTimeMillis() / 1000 + 3600)
                        + " " + aliAsrConfigBean.getExpireTime());
            }

            // The one-count latch is handed to cacheAsrConfig. The await returns when the latch
            // reaches zero or after 3000 ms, and the bean is read again in either case, so a slow
            // refresh leaves the old or null bean in place.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            aiHttpManager.cacheAsrConfig(countDownLatch);
            try {
                countDownLatch.await(3000, TimeUnit.MILLISECONDS);
                aliAsrConfigBean =
                        AskAppConfig.getInstance().getAliAsrConfigBean();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (null != aliAsrConfigBean) {
            String token = aliAsrConfigBean.getToken();
            aliAsrConfigBean.getExpireTime();
            config.put("app_key", aliAsrConfigBean.getAppKey());
            config.put("token", token);
            // The device id is a fixed literal and does not depend on the bean.
            config.put("device_id", "111");
            Loger.d("dev_test", "config app_key " + aliAsrConfigBean.getAppKey());
        }
        return config;

    }

}
