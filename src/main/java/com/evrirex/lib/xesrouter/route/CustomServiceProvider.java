/*
 * Builds the customer-service chat URL and opens it, or returns it as an Intent or a string. The
 * three openCustomService overloads all end in the four-argument one. That method picks a "key"
 * from the caller's source code and the app flavour, then adds an optional channelId and
 * URL-encoded extra pairs as the query. It hands the result to StartPath on the given Activity, or
 * on the top Activity if the context is not one. pushOpenCustomService and getCustomService2Key
 * reuse the same base URL with only a key and do not open anything.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.framework.utils.ActivityUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 联系客服
 */
public class CustomServiceProvider {

    /**
     * Computed once, when the class loads, from the host returned by AppHostInfo; every method
     * appends its query to this base.
     */
    private static final String CustomServiceUrl = AppHostInfo.getHostAppComment() + "/polymerh5/app/#/chat";

    /**
     * Throwing here means the class can only be used through its static members.
     */
    private CustomServiceProvider() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    //客服来源
    public static final String CUSTOM_SERVICE_FROM_7 = "7";//首页
    public static final String CUSTOM_SERVICE_FROM_10 = "10";//课程表
    public static final String CUSTOM_SERVICE_FROM_11 = "11";//我的大厅
    public static final String CUSTOM_SERVICE_FROM_12 = "12";//新触达
    public static final String CUSTOM_SERVICE_FROM_13 = "13";//左侧点击（下拉）
    public static final String CUSTOM_SERVICE_FROM_14 = "14";//左侧点击（左滑）
    public static final String CUSTOM_SERVICE_FROM_15 = "15";//下单页
    public static final String CUSTOM_SERVICE_FROM_17 = "17";//实验班页面
    //渠道
    public static final String CHANNEL_ID_29 = "29";//渠道id 下单页
    public static final String CHANNEL_ID_1 = "1";//渠道id
    public static final String CHANNEL_ID_28 = "28";//渠道id 实验班分配老师页面-给老师，给经理

    public static void openCustomService(Context context, String from) {
        openCustomService(context, from, null, null);
    }

    public static void openCustomService(Context context, String from, String channelId) {
        openCustomService(context,from,channelId,null);
    }

    /**
     * from must not be null, since a switch on a null String throws NullPointerException. For
     * sources 10 to 15 the subject app is checked before the high-school app, and any other
     * flavour gets a third value: from "13" in a non-subject high-school app gives key "229".
     * Sources 7 and 17 set a key only in the Wx app. Any unlisted source leaves key empty, so no
     * key pair is added.
     */
    public static void openCustomService(Context context, String from, String channelId,  Map<String, String>extra) {
        String key = "";
        switch (from) {
            case CUSTOM_SERVICE_FROM_7://"7"首页
                if (AppBaseInfo.isWxAPP()) {
                    key = "7";
                }
                break;
            case CUSTOM_SERVICE_FROM_10://"10"课程表
                if (AppBaseInfo.isSubjectApp()) {
                    key = "202";
                } else {
                    if (AppBaseInfo.isHighSchoolApp()) {
                        key = "225";
                    } else {
                        key = "1";
                    }
                }
                break;
            case CUSTOM_SERVICE_FROM_11://"11"我的大厅
                if (AppBaseInfo.isSubjectApp()) {
                    key = "207";
                } else {
                    if (AppBaseInfo.isHighSchoolApp()) {
                        key = "230";
                    } else {
                        key = "8";
                    }
                }
                break;
            case CUSTOM_SERVICE_FROM_12://"12"新触达
                if (AppBaseInfo.isSubjectApp()) {
                    key = "202";
                } else {
                    if (AppBaseInfo.isHighSchoolApp()) {
                        key = "225";
                    } else {
                        key = "41";
                    }
                }
                break;
            case CUSTOM_SERVICE_FROM_13://"13"左侧点击（下拉）
                if (AppBaseInfo.isSubjectApp()) {
                    key = "206";
                } else {
                    if (AppBaseInfo.isHighSchoolApp()) {
                        key = "229";
                    } else {
                        key = "10";
                    }
                }
                break;
            case CUSTOM_SERVICE_FROM_14://"14"左侧点击（左滑）
                if (AppBaseInfo.isSubjectApp()) {
                    key = "210";
                } else {
                    if (AppBaseInfo.isHighSchoolApp()) {
                        key = "233";
                    } else {
                        key = "11";
                    }
                }
                break;
            case CUSTOM_SERVICE_FROM_15://"15"下单页
                if (AppBaseInfo.isSubjectApp()) {
                    key = "208";
                } else {
                    if (AppBaseInfo.isHighSchoolApp()) {
                        key = "231";
                    } else {
                        key = "3";
                    }
                }
                break;
            case CUSTOM_SERVICE_FROM_17://"17"实验班页面
                if (AppBaseInfo.isWxAPP()) {
                    key = "3";
                }
                break;
            default:
                break;
        }
        // Each pair adds "&" only when something is already in the builder, so the first pair has
        // no leading separator: key "202" and channelId "29" give "key=202&channelId=29".
        StringBuilder params = new StringBuilder();
        if (!TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(params)) {
                params.append("&");
            }
            params.append("key" + "=" + key);
        }
        if (!TextUtils.isEmpty(channelId)) {
            if (!TextUtils.isEmpty(params)) {
                params.append("&");
            }
            params.append("channelId" + "=" + channelId);
        }
        // Extras are appended in the map's own iteration order, with each value URL encoded.
        if (null != extra) {
            final Set<Map.Entry<String, String>> entrySet = extra.entrySet();
            if (null != entrySet) {
                Iterator<Map.Entry<String, String>> it = entrySet.iterator();
                while (it.hasNext()) {
                    final Map.Entry<String, String> next = it.next();
                    // Null entries are skipped. Keys are appended as given, and only values pass
                    // through Uri.encode.
                    if (null == next) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(params)) {
                        params.append("&");
                    }
                    params.append(next.getKey() + "=" + Uri.encode(next.getValue()));
                }
            }
        }
        String customServiceUrl = CustomServiceUrl;
        // The "?" is added only when there is at least one pair, so an empty query leaves the bare
        // base URL.
        if (!TextUtils.isEmpty(params)) {
            customServiceUrl = String.format("%s?%s", CustomServiceUrl, params.toString());
        }
        // A non-Activity context falls back to the current top Activity; if there is none, nothing
        // is opened and no error is raised.
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityUtils.getTopActivity();
        }
        if (null != activity) {
            StartPath.start(activity, customServiceUrl);
        }
    }

    /**
     * Returns an Intent without starting it. The browser activity is loaded by class name, and
     * FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a non-Activity context. The key is
     * appended unencoded.
     */
    public static Intent pushOpenCustomService(Context context, String key) {
        Intent intent = new Intent();
        try {
            intent.setClass(context, Class.forName("com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            StringBuilder customServiceUrl = new StringBuilder(CustomServiceUrl);
            if (!TextUtils.isEmpty(key)) {
                customServiceUrl.append("?");
                customServiceUrl.append("key" + "=" + key);
            }
            intent.setData(Uri.parse(customServiceUrl.toString()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Gives the base URL alone when key is empty; otherwise it appends the key, so key "3" gives
     * base + "?key=3".
     */
    public static String getCustomService2Key(String key) {
        String params = "";
        if (!TextUtils.isEmpty(key)) {
            params = "key" + "=" + key;
        }
        if (!TextUtils.isEmpty(params)) {
            return String.format("%s?%s", CustomServiceUrl, params);
        }
        return CustomServiceUrl;
    }

}
