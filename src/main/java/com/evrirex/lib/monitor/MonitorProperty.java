/*
 * Fetches the monitor configuration over HTTP on a background thread and caches it in shared
 * preferences. getMonitorProperty starts a new thread that calls send to POST a form, hands a
 * non-empty body to parseResult, and stores the parsed entity as JSON under "property_sp_key"
 * through MonitorSpUtils. Every request shares one lazily built OkHttpClient guarded by the class
 * lock, which setHttpClient can replace. Failures along the way are logged and end the run without
 * saving, so a previously cached configuration stays in place.
 */
package com.evrirex.lib.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.monitor.entity.MonitorPropertyEntity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取并缓存监控配置
 */

public class MonitorProperty {
    public interface CallBack {
        /**
         * ip解析成功
         *
         * @param ipInfo bean
         */
        void onIpSuccess(IpInfo ipInfo);
    }

    /**
     * Shared by all requests; it is package-visible, but this class reads and writes it only
     * through the synchronized getHttpClient and setHttpClient.
     */
    static OkHttpClient okHttpClient;
    public static final String TAG = "monitor.MonitorProperty";

    /**
     * OkHttp requestClient
     */
    private static synchronized OkHttpClient getHttpClient() {
        // Built once with a 10 second connect and a 30 second read timeout; later calls reuse the
        // same client.
        if (null == okHttpClient) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Takes the same class lock as getHttpClient; passing null makes the next request build a
     * default client again.
     */
    protected synchronized static void setHttpClient(OkHttpClient okHttpClient) {
        MonitorProperty.okHttpClient = okHttpClient;
    }

    public static void getMonitorProperty(final Context context, final String vn) {

        // Runs on a fresh thread for each call because send blocks on the network; nothing is
        // returned, and the result only reaches shared preferences.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.monitor-config.example/appbaseapi/v1/app/config";
                Log.e("AppMonitor","getMonitorProperty");
                String result = send(url, vn);
                // send returns "" on any failure, so this check skips parsing for failed or
                // non-2xx requests; a null context also skips it.
                if (context != null && !TextUtils.isEmpty(result)) {
                    MonitorPropertyEntity propertyEntity = parseResult(result);
                    Log.e("AppMonitor", "MonitorProperty:" + result);
                    // parseResult yields null on malformed data, so a bad response never
                    // overwrites the stored value.
                    if (propertyEntity != null) {
                        MonitorSpUtils.getInstance().saveString("property_sp_key", MonitorUtils.toJson(propertyEntity));
                    }
                }
            }
        }).start();
    }

    /**
     * 解析监控配置返回值
     */
    private static MonitorPropertyEntity parseResult(String s) {
        // Null if anything below throws; the caller
        // then skips saving.
        MonitorPropertyEntity propertyEntity = null;
        try {
            Log.e("AppMonitor", "parseResult :" + s);
            // The config sits at data.data.nextMonitor.configdata.data, and that last field is a
            // string that holds JSON of its own.
            JSONObject jsonObject = new JSONObject(s);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // optJSONObject gives null for a missing level, so the next call throws a
            // NullPointerException, which the catch below turns into a null result.
            JSONObject data2Obj = dataObj.optJSONObject("data");
            JSONObject monitorObj = data2Obj.optJSONObject("nextMonitor");
            JSONObject configdataObj = monitorObj.optJSONObject("configdata");
            String data = configdataObj.optString("data");

            // The config is first mapped through JsonUtil, then the fields below are read by hand
            // and set over the mapped values.
            propertyEntity = JsonUtil.jsonToObject(data, MonitorPropertyEntity.class);


            JSONObject object = new JSONObject(data);
            // channellv, disablelv and channels use get methods, so a missing key throws and the
            // whole result becomes null; the other keys use opt methods and fall back to false or
            // "".
            int channellv = object.getInt("channellv");
            int disablelv = object.getInt("disablelv");
            boolean isOpenKoom = object.optBoolean("isOpenKoom");
            boolean isOpenDumpHprof = object.optBoolean("isOpenDumpHprof");
            String heapRatio = object.optString("heapRatio");
            JSONArray array = object.getJSONArray("channels");
            String filter = object.optString("filter");
            String nWork = object.optString("nWork");
            String sVer = object.optString("sVer");
            String aVer = object.optString("aVer");
            String usd = object.optString("usd");
            String per = object.optString("per");
            String pFact = object.optString("pFact");

            ArrayList<String> lists = new ArrayList<>();

            int length = array.length();
            for (int i = 0; i < length; i++) {
                String channel = array.getString(i);
                lists.add(channel);
            }
            // Covers JsonUtil returning null, so the hand-read fields still produce an entity.
            if (propertyEntity == null) {
                propertyEntity = new MonitorPropertyEntity();
            }
            propertyEntity.setChannels(lists);
            propertyEntity.setOpenkoom(isOpenKoom);
            propertyEntity.setChannellv(channellv);
            propertyEntity.setHeapRatio(heapRatio);
            propertyEntity.setDisablelv(disablelv);
            propertyEntity.setOpenDumpHprof(isOpenDumpHprof);
            propertyEntity.setFilter(filter);
            propertyEntity.setsVer(sVer);
            propertyEntity.setnWork(nWork);
            propertyEntity.setaVer(aVer);
            propertyEntity.setUsd(usd);
            propertyEntity.setPer(per);
            propertyEntity.setpFact(pFact);

            // A missing monitorLoopTime becomes 0.
            int monitorLoopTime = object.optInt("monitorLoopTime");
            propertyEntity.setMonitorLoopTime(monitorLoopTime);
        } catch (Exception e) {
            Log.e("AppMonitor", "parseResult Exception" , e);
            propertyEntity = null;
        }
        return propertyEntity;
    }


    /**
     * POST表单请求监控配置，失败时返回空字符串
     */
    private static String send(String url, String vn) {
        // Stays "" when the call throws or the status is not 2xx, which the caller treats as no
        // result.
        String result = "";
        try {
            String appId = "YOUR_APP_ID";
            // Every request reports lastDataVersion as 0.
            String dataVn = "0";
            String appVn = vn;
            String sysName = "android";


            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId)
                    .add("lastDataVersion", dataVn)
                    .add("appVersionNumber", appVn)
                    .add("systemName", sysName)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)")
                    .post(formBody)
                    .build();

            // execute blocks the calling thread until a response arrives or a timeout fires.
            Response response = getHttpClient().newCall(request).execute();
            if (response.isSuccessful()) {
                Log.i(TAG, "请求成功，返回数据如下：");
                result = response.body().string();
                Log.i(TAG, result);
                Log.d(TAG, "Protocol: " + response.protocol());
            } else {
                Log.i(TAG, "Get方式请求失败:" + response);
                response.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        return result;
    }
}
