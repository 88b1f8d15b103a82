/*
 * Writes the app's login and client cookies into the SDK CookieManager for a list of hosts, and
 * later strips those app-owned keys out again. syncWebLoginInner builds one cookie string from the
 * user token, app UUID, session, grade, region, device type and the caller's JSON. It writes that
 * string to baseHost at once, then to every other host from WHostsHelper, either inline or on a
 * shared single-thread executor. syncToWeb merges the new pairs over whatever a host already
 * holds. removeXesCookie runs on that same executor, so it runs after any async syncs already
 * queued, and it restores every cookie except the keys in XesBrowseCofing.COOKIE_KEYS.
 */
package com.evrirex.parentsmeeting.module.videobrower.business;

import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.DefaultThreadFactory;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.videobrower.config.XesBrowseCofing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class XesWebViewCookieUtils {

    /**
     * Created lazily by getExecutorService; volatile so the double-checked lock there hands a
     * fully built pool to other threads.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor;
    /**
     * Event name passed to umsAgentDebug after each sync, together with the token, session, URL
     * and the cookie read back from baseHost.
     */
    public static String DEBUG_SYNC_COOKIE = "debug_sync_cookie";

    /**
     * One core and one max thread over an unbounded queue, so submitted tasks run one at a time in
     * submission order; allowCoreThreadTimeOut lets that thread end after 60 ms idle, and a new
     * one starts for the next task.
     */
    private static ExecutorService getExecutorService() {
        if (threadPoolExecutor == null) {
            synchronized (XesWebViewCookieUtils.class) {
                if (threadPoolExecutor == null) {
                    threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60,
                            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory
                            ("WEB"));
                    threadPoolExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return threadPoolExecutor;
    }


    /**
     * Blocking variant: every host is written on the caller's thread before this returns.
     */
    public static void syncWebLogin(String host,String baseHost) {

        syncWebLogin(host,null,baseHost);

    }

    /**
     * Writes baseHost on the caller's thread and queues the other hosts on the shared executor, so
     * they may not be set yet when this returns.
     */
    public static void asyncWebLogin(String host,String baseHost) {
        asyncWebLogin(host,null,baseHost);

    }

    public static void syncWebLogin(final String host,JSONObject object, final String baseHost) {
        syncWebLoginInner(host,object,baseHost,false);
    }

    public static void asyncWebLogin(final String host,JSONObject object, final String baseHost) {
        syncWebLoginInner(host,object,baseHost,true);
    }

    /**
     * Returns without writing anything when WHostsHelper yields no hosts, even if baseHost is set;
     * host only goes into the debug log, and pairs from object are appended after the fixed keys.
     */
    public static void syncWebLoginInner(final String host,JSONObject object, final String baseHost,boolean isAsync) {

        final String[] hostList= WHostsHelper.getWHost(); ;
        if (hostList == null || hostList.length == 0) {
            return;
        }
        String tokenStr = UserBll.getInstance().getTalToken();
        final CookieBuilder builder = new CookieBuilder();
        Map<String, String> logParams = new HashMap<>();
        // A null or empty token is still written, as an empty value, so the key is always present.
        builder.append(XesBrowseCofing.COOKIE_KEY_TAL_TOKEN, TextUtils.isEmpty(tokenStr) ? "" : tokenStr);
        builder.append(XesBrowseCofing.client_IDENTIFIER, AppBll.getInstance().getAppInfoEntity().getAppUUID());
        String sessionId = UmsAgent.getAppSession();
        builder.append(XesBrowseCofing.client_sessionid, sessionId);

        // Grade and region are added only when set; an empty value leaves the key out instead of
        // writing it blank.
        final String gradeStr = syncGrade();
        if (!TextUtils.isEmpty(gradeStr)) {
            builder.append(XesBrowseCofing.client_GRADE, gradeStr);
        }
        final String regionStr = synncRegion();
        if (!TextUtils.isEmpty(regionStr)) {
            builder.append(XesBrowseCofing.client_REGION, regionStr);
        }
        // Tablets get appType "5" and other devices "4", as decided by DeviceUtils.isTablet.
        builder.append(XesBrowseCofing.COOKIE_KEY_APP_TYPE, DeviceUtils.isTablet(BaseApplication.getContext()) ? "5" : "4");
        if (null!=object) {
            Iterator<String> it=object.keys();
            while (it.hasNext()){
                String key=it.next();
                try {
                    // Each value becomes a string by concatenation, so a JSON number 3 is written
                    // as "3"; a key whose get throws is printed and skipped.
                    builder.append(key, ""+object.get(key));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        builder.flush();
        // The sync manager is created before CookieManager is used, and setAcceptCookie(true) is
        // called so the store takes the writes below.
        CookieSyncManager.createInstance(BaseApplication.getContext());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // baseHost is written synchronously even in async mode, so the debug log below can read
        // its cookie back.
        syncToWeb(baseHost, builder.toString(), cookieManager);
        cookieManager.flush();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < hostList.length; i++) {
                    // Skipping baseHost avoids writing it twice; builder is not changed after
                    // flush, so each host gets the same string as baseHost.
                    if (!TextUtils.equals(baseHost,hostList[i])) {
                        syncToWeb(hostList[i], builder.toString(), cookieManager);
                        cookieManager.flush();
                    }

                }
            }
        };
        if (!isAsync) {
            runnable.run();
        }else {
            // The returned Future is dropped, so a failure inside the queued task is not reported
            // to this caller.
            getExecutorService().submit(runnable);
        }
        logParams.put(XesBrowseCofing.COOKIE_KEY_TAL_TOKEN, tokenStr);
        logParams.put(XesBrowseCofing.client_sessionid, sessionId);
        logParams.put("url", host);
        // Read right after the baseHost write; in async mode the other hosts may still be pending.
        logParams.put("url_cookie", CookieManager.getInstance().getCookie(baseHost));
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), DEBUG_SYNC_COOKIE, logParams);


    }

    public static String syncGrade() {
        return XesGradeUtils.getSelectGradeId();
    }

    public static String synncRegion() {
        return XesProvinceUtils.getSelectProvinceId();
    }

    public static void syncWebLogin(String host) {
        syncWebLogin(host, ".evrirex.com");

    }

    public static void asyncWebLogin(String host) {
        asyncWebLogin(host, ".evrirex.com");

    }

    public static void syncWebLogin() {
        syncWebLogin("", ".evrirex.com");

    }

    /**
     * Writes mtkCookies, the stu_id cookie and is_app=true to domaim, with one pair per setCookie
     * call; when the domain has no cookies yet, mtkCookies is split on ';' and each trimmed piece
     * is written as is.
     */
    public static void syncToWeb(String domaim, String mtkCookies, CookieManager cookieManager) {
        String oldCookies = cookieManager.getCookie(domaim);
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();

        CookieBuilder stuIdCookie = new CookieBuilder();
        CookieBuilder appIdCookie = new CookieBuilder();
        if (!TextUtils.isEmpty(stuId)) {
            stuIdCookie.append(XesBrowseCofing.COOKIE_KEY_STUID, stuId);
        }
        appIdCookie.append(XesBrowseCofing.COOKIE_KEY_ISAPP, "true");
        if (TextUtils.isEmpty(oldCookies)) {
            if (!TextUtils.isEmpty(mtkCookies)) {
                String[] cookies = mtkCookies.split(";");
                for (int i = 0; i < cookies.length; i++) {
                    cookieManager.setCookie(domaim, cookies[i].trim(), true);
                }
            }
            if (!TextUtils.isEmpty(stuId)) {
                cookieManager.setCookie(domaim, stuIdCookie.toString(), true);
            }
            cookieManager.setCookie(domaim, appIdCookie.toString(), true);

        } else {
            // Otherwise the old and new pairs are merged in a map, new values winning on the same
            // trimmed key: old {a=1, t=x} with new {t=y} gives writes a=1 and t=y, so old keys are
            // rewritten too.
            Map<String, String> oldMap = CookieBuilder.parseCookies(oldCookies);
            Map<String, String> newMap = CookieBuilder.parseCookies(mtkCookies);
            Set<Map.Entry<String, String>> newSet = newMap.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = newSet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                oldMap.put(key.trim(), value);

            }
            Set<Map.Entry<String, String>> finalSet = oldMap.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = finalSet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                CookieBuilder build = new CookieBuilder();
                String key = entry.getKey();
                String value = entry.getValue();

                build.append(key.trim(), value);
                build.flush();
                cookieManager.setCookie(domaim, build.toString(), true);

            }


            // With an empty stuId no stu_id is written here, so a stu_id already on the domain
            // keeps its old value through the merge above.
            if (!TextUtils.isEmpty(stuId)) {
                cookieManager.setCookie(domaim, stuIdCookie.toString(), true);

            }
            // is_app=true is written on every call, after the merged pairs, whether or not stuId
            // is known.
            cookieManager.setCookie(domaim, appIdCookie.toString(), true);
        }
    }


    /**
     * Returns the Future so a caller can block until the cookies have been rewritten.
     */
    public static Future<?> removeXesCookie() {
        return getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                removeXesCookieInner();
            }
        });

    }

    /**
     * Runs on the calling thread; removeXesCookie is the variant that queues it on the executor.
     */
    public static void removeXesCookieInner() {
        String[] hostList = WHostsHelper.getWHost(); ;
        if (hostList == null || hostList.length == 0) {
            return;
        }
        CookieSyncManager.createInstance(BaseApplication.getContext());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<String> cookieList = new ArrayList<>();
        // Cookies are read before the wipe, since removeAllCookie would leave nothing to restore;
        // cookieList index i matches hostList index i.
        for (int i = 0; i < hostList.length; i++) {
            cookieList.add(cookieManager.getCookie(hostList[i]));
        }
        // clear everything, then restore each host's cookies except the app's own keys
        cookieManager.removeAllCookie();
        // removeAllCookie clears every domain, so cookies of domains outside hostList are not put
        // back.
        for (int i = 0; i < hostList.length; i++) {
            removeHostCookie(hostList[i], cookieManager, cookieList.get(i));
        }

    }

    /**
     * Writes back each pair of oldCookies whose trimmed key is not in COOKIE_KEYS, one setCookie
     * call per pair, then flushes; empty input or an empty parse result writes nothing.
     */
    private static void removeHostCookie(String domaim, CookieManager cookieManager, String oldCookies) {

        if (TextUtils.isEmpty(oldCookies)) {
            return;
        }
        Map<String, String> oldMap = CookieBuilder.parseCookies(oldCookies);
        if (oldMap == null || oldMap.size() == 0) {
            return;
        }
        CookieBuilder build = new CookieBuilder();
        Set<Map.Entry<String, String>> finalSet = oldMap.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = finalSet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            Loger.d("xes_browser_cookie key=" + key);
            // A null or empty key is left untrimmed, which avoids calling trim on null; it is
            // still checked against COOKIE_KEYS.
            if (!TextUtils.isEmpty(key)) {
                key = key.trim();
            }
            if (!XesBrowseCofing.COOKIE_KEYS.contains(key)) {
                Loger.d("xes_browser_cookie——add key=" + key);
                CookieBuilder build2 = new CookieBuilder();
                build2.append(key, value);
                build2.flush();
                cookieManager.setCookie(domaim, build2.toString(), true);
            }
        }
        cookieManager.flush();


    }

}
