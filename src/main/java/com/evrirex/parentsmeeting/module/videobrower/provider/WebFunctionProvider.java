/*
 * Exposes native app functions to a web page through methods marked @JavascriptInterface, and
 * answers the page by loading "javascript:" URLs into the same WebView. Page calls arrive on a
 * WebView bridge thread, so most methods move to the Activity's UI thread or post to the WebView
 * before touching views. Results return through jsCallBack, which builds a "callback(param)"
 * script, or through jsCallBackOnExist, which first asks evaluateJavascript whether the named
 * function is defined. Many requests are handed to an optional XesProviderListener or OnMessage
 * from the host screen. Shared state includes a key/value cache, pending login flags that onResume
 * reads, and the callback name that download progress goes to; the host forwards onResume,
 * onPause, onActivityResult and onDestroy.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.otherapp.DownloadAppBll;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.util.LoadCallback;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.XesReflectUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.lib.xesrouter.route.module.provider.ModuleFunctionProvider;
import com.evrirex.lib.xesrouter.route.module.utils.ModuleUtil;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.module.videobrower.Utils.CommentProviderListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.InTimeAudioRecorder;
import com.evrirex.parentsmeeting.module.videobrower.Utils.JsFuncListener;
import com.evrirex.parentsmeeting.module.videobrower.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.module.videobrower.Utils.XesProviderListener;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.videobrower.business.BrowserBll;
import com.evrirex.parentsmeeting.module.videobrower.business.WebViewImg;
import com.evrirex.parentsmeeting.module.videobrower.business.XesWebViewCookieUtils;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the router's ModuleFunctionProvider so the page can also open app modules; each instance
 * holds one WebView and the Activity derived from that WebView's context.
 */
public class WebFunctionProvider extends ModuleFunctionProvider {
    private static final long serialVersionUID = 1;
    /**
     * Page-visible key/value store. It stays null until the first cache call or setmCacheMap, and
     * initCache creates it lazily. The bridge methods that read or write it lock on this provider.
     */
    public HashMap<String, String> mCacheMap;
    public WebView mWebView;
    Logger logger = LoggerFactory.getLogger("WebFunctionProvider");
    /**
     * Used to run work on the UI thread, start modules and read app info. The one-argument
     * constructor finds it through WebviewUtil.scanForActivity; the two-argument constructor casts
     * the context directly.
     */
    public Activity mActivity;
    /**
     * 登录完成回调的js的方法
     */
    private String loginCallback;
    /**
     * Set by xesLoginReload so the next onResume reloads the page; onResume clears it after the
     * reload.
     */
    private boolean toLogin;
    /**
     * Optional host hook. Title, comment-area, scroll-bar, screenshot and size requests do nothing
     * while it is null.
     */
    private XesProviderListener xesProviderListener;
    /**
     * Receives postMessage traffic on the UI thread; only the two-argument constructor assigns it
     * in this class.
     */
    protected OnMessage onMessage;
    /**
     * The constructors set this to null; while it stays null, close() finishes the Activity.
     */
    private Dialog mHostDialog;

    /**
     * Share UI opened by share(). It is kept so onActivityResult can forward one result to it,
     * after which the reference is cleared.
     */
    private ShareFragment shareFragment;

    /**
     * Stopped in onDestroy when non-null.
     */
    private InTimeAudioRecorder mAudioRecorder;

    /**
     * Records the current login state as the baseline for onResume, and resolves the Activity
     * through WebviewUtil.scanForActivity instead of casting the context.
     */
    public WebFunctionProvider(WebView webView) {
        this.mCacheMap = null;
        this.mWebView = null;
        this.mActivity = null;
        this.mHostDialog = null;
        this.mWebView = webView;
        // haveLogin is declared further down with the initializer false. Field initializers run
        // before this constructor body, so this assignment is the value that holds.
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        mActivity = (Activity) WebviewUtil.scanForActivity(mWebView.getContext());
    }

    /**
     * Casts the WebView's context straight to Activity, so here the context has to be an Activity
     * itself or the cast throws ClassCastException.
     */
    public WebFunctionProvider(WebView webView, OnMessage onMessage) {
        this.mCacheMap = null;
        this.mWebView = null;
        this.mActivity = null;
        this.mHostDialog = null;
        mWebView = webView;
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        mActivity = (Activity) mWebView.getContext();
        this.onMessage = onMessage;
    }

    /**
     * Handles a login that happened while the page was hidden. When xesLogin or xesLoginReload
     * left a pending request, it syncs login cookies for the current URL if the user is now logged
     * in. It then answers the stored JS callback or reloads the page, or both, and finally
     * notifies a page-defined webOnResume.
     */
    public void onResume(final String currentUrl) {
        // The old value is only logged; the branch below depends on the pending flags, not on a
        // change in login state.
        boolean oldLogin = haveLogin;
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        logger.d("onResume:oldLogin=" + oldLogin + ",haveLogin=" + haveLogin);
        if (loginCallback != null || toLogin) {
            if (haveLogin) {
                String autoLoginHost = BrowserBll.getAutoLoginHost(currentUrl);
                XesWebViewCookieUtils.syncWebLogin(currentUrl, autoLoginHost);
            }
            if (null != loginCallback) {
                // With loginCallback "onLogin" and a logged-in user this builds
                // javascript:onLogin('1'); a user who is still logged out gets '0'.
                String url = "javascript:" + loginCallback + "(" + "'" + (haveLogin ? 1 : 0) + "')";
                logger.d("onResume:url=" + url);
                mWebView.loadUrl(url);
                JSHookAop.loadUrl(mWebView, url);
                // Cleared so the page is answered once per xesLogin call; a later resume with no
                // new request skips this block.
                loginCallback = null;
            }
            if (toLogin) {
                // The reload lets the page load again with the cookies synced above, when the user
                // logged in.
                mWebView.reload();
                toLogin = false;
            }
        }
        // Runs only if the page defines a global function named webOnResume; otherwise nothing is
        // called.
        jsCallBackOnExist("webOnResume", null);
    }

    /**
     * Sends webOnPause to the page only when the page defines that function.
     */
    public void onPause() {
        jsCallBackOnExist("webOnPause", null);
    }

    public HashMap<String, String> getCacheMap() {
        return mCacheMap;
    }

    /**
     * Replaces the whole cache. Passing null is accepted, because initCache creates an empty map
     * on the next cache call.
     */
    public void setmCacheMap(HashMap<String, String> map) {
        mCacheMap = map;
    }

    public void setXesProviderListener(XesProviderListener xesProviderListener) {
        this.xesProviderListener = xesProviderListener;
    }

    /**
     * Each start variant moves to the UI thread and calls startModule, passing -1 for requestCode
     * and requestFlag when the page gives none.
     */
    @JavascriptInterface
    public void start(final String module) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startModule(module, null, null, -1, -1);
            }
        });
    }

    /**
     * The second argument is the JS callback name, which startModule stores for the host or passes
     * to special handlers.
     */
    @JavascriptInterface
    public void start(final String module, final String call) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startModule(module, null, call, -1, -1);
            }
        });
    }

    /**
     * The param JSON is turned into a Bundle by startModule and also attached as the raw string.
     */
    @JavascriptInterface
    public void start(final String module, final String param, final String call) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startModule(module, param, call, -1, -1);
            }
        });
    }

    /**
     * Like start, but forwards requestCode to ModuleHandler.startForResult.
     */
    @JavascriptInterface
    public void startForResult(final String module, final int requestCode) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startModule(module, null, null, requestCode, -1);
            }
        });
    }

    /**
     * Combines a callback name with a request code; the flag stays -1.
     */
    @JavascriptInterface
    public void startForResult(final String module, final String call, final int requestCode) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startModule(module, null, call, requestCode, -1);
            }
        });

    }

    /**
     * Dispatches a module name from the page. A few names are handled here: share, title bar set
     * and get, and add-to-cart. The host listener then gets a chance to consume the call.
     * Otherwise the name opens through the module router, and a URL-shaped name opens as a page
     * titled by the bundle's "title". This method is itself exposed to JS, so a direct page call
     * runs on the bridge thread, unlike the start wrappers.
     */
    @JavascriptInterface
    public void startModule(final String module, final String param, final String call, final int requestCode,
                            int requestFlag) {
        if ("xesShare/share".equals(module)) {
            // Share failures are not rethrown; they are written to the share_exception system log
            // with both WebView URLs and the error text.
            try {
                share(param, call);
            } catch (Exception e) {
                Map<String, String> umsargs = new HashMap<>();
                umsargs.put("oriUrl", mWebView.getOriginalUrl());
                umsargs.put("curUrl", mWebView.getUrl());
                umsargs.put("msg", e.toString());
                // param is attached only when it is under 2000 characters, so long share payloads
                // stay out of the log.
                if (param != null && param.length() < 2000) {
                    umsargs.put("param", param);
                }
                UmsAgentManager.systemLog(mActivity, "share_exception", umsargs);
            }
            return;
        }
        if ("setTitleBar".equals(module)) {
            if (xesProviderListener != null) {
                try {
                    // A null or malformed param throws here and is caught below, leaving the title
                    // bar unchanged.
                    final JSONObject jsonObject = new JSONObject(param);
                    String text = jsonObject.optString("title");
                    String colorStr = jsonObject.optString("action_icon");
                    String colorStr1 = jsonObject.optString("action_icon_scrolled");
                    // The callback name goes to the listener along with the title and both icon
                    // values, so the listener can answer the page itself.
                    xesProviderListener.setTitleBar(text, colorStr, colorStr1, call);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        if ("getTitleBarInfo".equals(module)) {
            if (xesProviderListener != null) {
                // Only the listener can answer; with no listener the page gets no callback.
                xesProviderListener.getTitleBarInfo(call);
            }
            return;
        }

        if ("xesAddCart".equals(module)) {
            try {
                // For param {"cartIds":["a","b"]} the list [a, b] is passed to a static
                // addCartIds(List) method. The class is named by a string, so this file needs no
                // compile-time reference to it.
                final JSONObject jsonObject = new JSONObject(param);
                JSONArray cartIds = jsonObject.optJSONArray("cartIds");
                if (cartIds != null && cartIds.length() > 0) {
                    List<String> mCartIds = new ArrayList<>();
                    for (int index = 0; index < cartIds.length(); index++) {
                        String cartId = cartIds.optString(index);
                        mCartIds.add(cartId);
                    }
                    XesReflectUtils.invokeStaticMethod("com.evrirex.parentsmeeting.modules.xesmall.XesMallEnter",
                            "addCartIds", new Class[] { List.class }, mCartIds);
                }
                // The JS callback runs even when cartIds is missing or empty; only an exception
                // thrown before this line skips it.
                jsCallBack(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Lets the host consume any other module name; a return of true stops the default routing
        // below.
        if (xesProviderListener != null && xesProviderListener.startModule(module, param, call, requestCode,
                requestFlag)) {
            return;
        }

        // Stores the callback name under "callbackMethodName" with the JsFuncListener that owns
        // the WebView, so the host can look it up later.
        setJsFunc("callbackMethodName", call);

        // A param that yields no bundle still gets an empty one, and the raw JSON is attached
        // under extrakey_jsonparam either way.
        Bundle bundle = ModuleUtil.generateBundleFromPlugin(param);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("extrakey_jsonparam", param);
        // A URL-shaped module opens with the bundle's "title" and no request flag; other names go
        // through the overload that takes requestFlag.
        if (XesCheckUtils.isURL(module)) {
            ModuleHandler.startForResult(mActivity, new ModuleData(module, bundle.getString("title"), bundle),
                    requestCode);
        } else {
            ModuleHandler.startForResult(mActivity, new ModuleData(module, bundle), requestCode, requestFlag);
        }
    }

    /**
     * Returns the JSON as its return value and also sends it to the named callback. If a lookup
     * throws partway, the fields already put stay in the object and the later ones are missing.
     */
    @JavascriptInterface
    public String getInfo(String callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            json.put("appVersionNumber", "" + AppUtils.getAppVersionCode(mActivity));
            json.put("appVersion", AppUtils.getAppVersionName(mActivity));
            json.put("systemVersion", DeviceInfo.getOsVersion());
            json.put("systemName", "android");
            json.put("devicename", DeviceInfo.getDeviceName());
            json.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            json.put("device", "8");
            json.put("gradeId", XesWebViewCookieUtils.syncGrade());
            json.put("provinceId", XesWebViewCookieUtils.synncRegion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is inserted unquoted, so the page receives an object literal, for example
        // cb({"stuId":...}).
        jsCallBack(callback, json.toString());
        return json.toString();
    }

    /**
     * Stores the JS function name for onResume to answer, then opens the login screen on the main
     * thread with the current URL as source_url and a slide-up transition.
     */
    @JavascriptInterface
    public void xesLogin(String loginCallback) {
        this.loginCallback = loginCallback;
        AppMainHandler.post(new Runnable() {
            public void run() {
                try {
                    Context context = mWebView.getContext();
                    // Prefixing with "" turns a null URL into the text "null" instead of a null
                    // extra.
                    String currentUrl = "" + mWebView.getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", currentUrl);
                    LoginEnter.openLogin(context, false, bundle);
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // When the Activity has a parent Activity, the transition override goes to
                        // the parent; otherwise it goes to the Activity itself.
                        if (activity.getParent() != null) {
                            activity.getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                        } else {
                            activity.overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                        }
                    }
                } catch (Exception e) {
                    // Failures in opening login are reported to the crash service instead of
                    // crashing the main thread.
                    XrsCrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * Same login flow as xesLogin, but sets toLogin so onResume reloads the page instead of
     * calling a JS function. The callback name is only passed to the host listener and is not
     * stored here.
     */
    @JavascriptInterface
    public void xesLoginReload(final String loginCallback) {
        this.toLogin = true;
        AppMainHandler.post(new Runnable() {
            public void run() {
                try {
                    Context context = mWebView.getContext();
                    String currentUrl = "" + mWebView.getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", currentUrl);
                    LoginEnter.openLogin(context, false, bundle);
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.getParent() != null) {
                            activity.getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                        } else {
                            activity.overridePendingTransition(R.anim.anim_slide_from_bottom_login, 0);
                        }
                    }
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                }
            }
        });
        if (xesProviderListener != null) {
            xesProviderListener.xesLoginReload(loginCallback);
        }
    }

    /**
     * Login state as of construction or the last onResume; onResume replaces it with a fresh
     * reading each time.
     */
    boolean haveLogin = false;

    /**
     * Synchronized on this provider, the same lock getCache takes, so bridge-thread writes and
     * UI-thread reads do not interleave.
     */
    @JavascriptInterface
    public synchronized void putCache(String key, String value) {
        initCache();
        mCacheMap.put(key, value);
    }

    @JavascriptInterface
    public void getCache(final String key, final String callback) {
        // The value goes back asynchronously through callback and is not returned. A missing key
        // is concatenated as the text null, so key "k" absent with callback "cb" gives
        // javascript:cb('null').
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                String value;
                synchronized (WebFunctionProvider.this) {
                    initCache();
                    value = mCacheMap.get(key);
                }
                String url = "javascript:" + callback + "(" + "'" + value + "')";
                mWebView.loadUrl(url);
                JSHookAop.loadUrl(mWebView, url);
            }
        });
    }

    /**
     * Removing an absent key leaves the map unchanged.
     */
    @JavascriptInterface
    public synchronized void removeCache(String key) {
        initCache();
        mCacheMap.remove(key);
    }

    @JavascriptInterface
    public synchronized void removeAllCache() {
        initCache();
        mCacheMap.clear();
    }

    /**
     * Every caller in this class holds the provider lock, so two threads cannot each create a map
     * and lose each other's writes.
     */
    private void initCache() {
        if (mCacheMap == null) {
            mCacheMap = new HashMap<>();
        }
    }

    /**
     * Shows the text as a centered toast on the UI thread; any failure is swallowed.
     */
    @JavascriptInterface
    public void alert(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    XesToastUtils.showToastCenterWithDuration(text,
                            com.evrirex.parentsmeeting.module.videobrower.R.drawable.browser_shape_mid_toast_bg, 0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Expects JSON with "title", shown as the message, and "callback". If either key is missing,
     * getString throws, the empty catch takes it, and no dialog appears.
     */
    @JavascriptInterface
    public void showDialog(final String json) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String mess = jsonObject.getString("title");
                    final String callBack = jsonObject.getString("callback");
                    VerifyCancelAlertDialog mVerifyAlertDialog = new
                            VerifyCancelAlertDialog(mActivity, mActivity.getApplication(), false,
                            1);
                    mVerifyAlertDialog.initInfo(mess);
                    mVerifyAlertDialog.showDialog();
                    mVerifyAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The original JSON is parsed again and sent back with "bt" added:
                                // "1" for confirm and "0" for cancel. For example
                                // {"title":"Hi","callback":"cb"} confirmed gives
                                // javascript:cb('{"title":"Hi","callback":"cb","bt":"1"}').
                                JSONObject jsonObject = new JSONObject(json);
                                jsonObject.put("bt", "1");
                                String url = "javascript:" + callBack + "(" + "'" + jsonObject + "')";
                                mWebView.loadUrl(url);
                                JSHookAop.loadUrl(mWebView, url);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            // Records the click with the analytics tracker after the page has been
                            // answered.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    mVerifyAlertDialog.setCancelBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                jsonObject.put("bt", "0");
                                String url = "javascript:" + callBack + "(" + "'" + jsonObject + "')";
                                mWebView.loadUrl(url);
                                JSHookAop.loadUrl(mWebView, url);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each title setter moves to the UI thread and forwards to the host listener; with no listener
     * it does nothing.
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xesProviderListener != null) {
                    xesProviderListener.setTitleName(title);
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitleColor(final String color) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xesProviderListener != null) {
                    xesProviderListener.setTitleColor(color);
                }
            }
        });
    }

    /**
     * The int is forwarded as given; its meaning is set by the listener.
     */
    @JavascriptInterface
    public void setTitleVisible(final int visible) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xesProviderListener != null) {
                    xesProviderListener.setTitleVisible(visible);
                }
            }
        });
    }

    @JavascriptInterface
    public void setTitleMenu(final int menu) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xesProviderListener != null) {
                    xesProviderListener.setTitleMenu(menu);
                }
            }
        });
    }

    /**
     * Forwards on the calling bridge thread, without the UI-thread hop the title setters use.
     */
    @JavascriptInterface
    public void onScreenShot(String result) {
        if (xesProviderListener != null) {
            xesProviderListener.onScreenShot(result);
        }
    }

    /**
     * Only the name "xesShare/screenShotWeb" triggers a capture. The second argument is a JSON
     * string, not a function name, and screenShotWeb parses it.
     */
    @JavascriptInterface
    public void onScreenShotShare(final String name, final String callBack) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("xesShare/screenShotWeb".equals(name)) {
                    screenShotWeb(name, callBack);
                }
            }
        });
    }

    /**
     * The host listener can handle the request first; if close() returns true nothing else
     * happens. Otherwise the Activity finishes, or the host dialog is dismissed when one is set.
     */
    @JavascriptInterface
    public void close() {
        if (xesProviderListener != null && xesProviderListener.close()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mHostDialog == null) {
                    mActivity.finish();
                } else {
                    mHostDialog.dismiss();
                }
            }
        });
    }

    /**
     * Stores the page's back handler under the key "goBack" through setJsFunc.
     */
    @JavascriptInterface
    public void setGoBackListener(String goBackListener) {
        setJsFunc("goBack", goBackListener);
    }

    /**
     * Has an effect only when the Activity is a BrowserActivity; in any other host the call does
     * nothing.
     */
    @JavascriptInterface
    public void goBack() {
        if (mActivity instanceof BrowserActivity) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    BrowserActivity browserActivity = (BrowserActivity) mActivity;
                    browserActivity.areaWebView.backClick();
                }
            });
        }
    }

    /**
     * Stores the handler under the key "surtBtnMethodName", spelled as the host expects to read
     * it.
     */
    @JavascriptInterface
    public void setSureBtnListener(String sureBtnListener) {
        setJsFunc("surtBtnMethodName", sureBtnListener);
    }

    /**
     * Stores a JS function name with the first JsFuncListener found: the WebView's context, then
     * its direct parent view. If neither implements the interface, or the WebView is null, the
     * name is not stored anywhere.
     */
    private void setJsFunc(String jsFuncName, String function) {
        if (mWebView != null) {
            Context context = mWebView.getContext();
            if (context != null && context instanceof JsFuncListener) {
                ((JsFuncListener) context).setJsFunc(jsFuncName, function);
                return;
            }
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null && viewParent instanceof JsFuncListener) {
                ((JsFuncListener) viewParent).setJsFunc(jsFuncName, function);
                return;
            }
            if (mWebView instanceof JsFuncListener) {

            }
        }
    }

    /**
     * Returns synchronously to the page, checked against the configured WeChat app id.
     */
    @JavascriptInterface
    public boolean isInstallWx() {
        return XesShare.isWXAvailable(mActivity, AppSDkInfo.getWxAppId());
    }

    /**
     * Uses the application context, so it works even after the Activity has gone; the code values
     * come from NetWorkHelper.
     */
    @JavascriptInterface
    public int getNetWorkStatus() {
        return NetWorkHelper.getNetWorkState(ContextManager.getContext());
    }

    /**
     * Returns a superset of getInfo's fields plus memory and form factor, as a direct return value
     * with no callback.
     */
    @JavascriptInterface
    public String deviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            json.put("appVersionNumber", "" + AppUtils.getAppVersionCode(mActivity));
            json.put("appVersion", AppUtils.getAppVersionName(mActivity));
            json.put("systemVersion", DeviceInfo.getOsVersion());
            json.put("systemName", "android");
            json.put("devicename", DeviceInfo.getDeviceName());
            json.put("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            json.put("device", "8");
            json.put("gradeId", XesWebViewCookieUtils.syncGrade());
            json.put("provinceId", XesWebViewCookieUtils.synncRegion());
            // 手机内存
            long deviceMemory = XesDeviceInfoUtils.getTotalMemory(ContextManager.getApplication());
            // Divided by 1024*1024, so 4294967296 becomes 4096.
            json.put("deviceMemory", deviceMemory / (1024L * 1024L));
            // 可用内存：app剩余堆内存
            long availableMemory = Runtime.getRuntime().maxMemory() / (1024L * 1024L)
                    - Runtime.getRuntime().totalMemory() / (1024L * 1024L)
                    + Runtime.getRuntime().freeMemory() / (1024L * 1024L);
            // This is heap headroom: max heap minus the heap already reserved plus the free part
            // of that reservation, each rounded down to MiB before combining. Example: max 512,
            // total 200, free 50 gives 512 - 200 + 50 = 362.
            json.put("availableMemory", availableMemory);

            // Chooses "Pad" or "Phone" from DeviceUtils.isTablet.
            json.put("deviceType", DeviceUtils.isTablet(mActivity) ? "Pad" : "Phone");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public String obtainGPSInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude",
                    com.evrirex.lib.cache.util.XesDeviceInfoUtils.getLatitude(ContextManager.getContext()));
            json.put("longitude",
                    com.evrirex.lib.cache.util.XesDeviceInfoUtils.getLongitude(ContextManager.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Passes the mini program id, path and type to the share library together with the configured
     * app ids.
     */
    @JavascriptInterface
    public void xesLaunchMiniProgram(String miniId, String miniPath, int miniProgramType) {
        ShareEntity entity = new ShareEntity();
        entity.setWxMiniId(miniId);
        entity.setWxMiniPath(miniPath);
        entity.setWxMiniProgramType(miniProgramType);
        XesShare.openWXLaunchMiniProgram(mActivity, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
    }

    /**
     * Returns 1 when the permission is granted and 2 otherwise, the same codes the callback
     * overload sends.
     */
    @JavascriptInterface
    public int checkPermission(int permissionType) {
        if (XesPermission.checkPermissionHave(mActivity, permissionType)) {
            return 1;
        }
        return 2;
    }

    /**
     * Forwarded on the bridge thread; with no listener the report is dropped.
     */
    @JavascriptInterface
    public void webSize(String result) {
        if (xesProviderListener != null) {
            xesProviderListener.webSize(result);
        }
    }

    /**
     * Passes the JSON unparsed; the listener interprets it.
     */
    @JavascriptInterface
    public void showImages(String json) {
        if (xesProviderListener != null) {
            xesProviderListener.showImages(json);
        }
    }

    /**
     * Status is forwarded as is on the bridge thread.
     */
    @JavascriptInterface
    public void webAudioStatus(int status) {
        if (xesProviderListener != null) {
            xesProviderListener.webAudioStatus(status);
        }
    }

    /**
     * 微信扫一扫
     */
    @JavascriptInterface
    public void wxScanQRCode() {
        // Starts the chat app's launcher activity by explicit component, with an extra asking for
        // its scanner. If the app is absent, startActivity throws ActivityNotFoundException, which
        // is caught and logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据base64保存图片
     * @param base64 图片的base64数据
     * @param fileName 保存的文件名
     * @param callBack 返回保存路径的js方法
     */
    @JavascriptInterface
    public void saveImageWithBase64(String base64, String fileName, String callBack) {
        // Empty or null base64 returns without calling back at all.
        if (!TextUtils.isEmpty(base64)) {

            // Strips a data-URL prefix: for "data:image/png;base64,iVBOR..." only the second
            // comma-separated piece is decoded.
            if (base64.contains(",")) {
                base64 = base64.split(",")[1];
            }
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);

            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, new BitmapFactory.Options());
            // Images go under the app's external cache directory in websaveimg/share/.
            String dirPath = ContextManager.getApplication().getExternalCacheDir() + "/websaveimg/share/";
            String savePath = dirPath + fileName;

            File dirFile = new File(dirPath);
            // fileName comes from the page, so the resolved path must stay inside the save
            // directory. A name such as "../x.png" fails the check and the page gets an
            // argument-less callback.
            if (!isInsideDir(dirFile, new File(savePath))) {
                jsCallBack(callBack, null);
                return;
            }
            //1、目录大于10张图片则清理
            if (dirFile.exists() && dirFile.isDirectory()) {
                String[] files = dirFile.list();
                if (files != null && files.length > 10) {
                    for (File f : dirFile.listFiles()) {
                        f.delete();
                    }
                    dirFile.delete();
                }
            }
            // The format follows the extension: ".png" gives PNG and anything else JPEG. "a.PNG"
            // saves as JPEG because endsWith is case-sensitive.
            boolean saved = XesImageUtils.save(bmp, savePath, fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            // 2、返回具体路径
            if (saved) {
                // The path is wrapped in double quotes so the script receives a JS string, for
                // example cb("/.../websaveimg/share/a.png").
                jsCallBack(callBack, "\"" + savePath + "\"");
            } else {
                jsCallBack(callBack,null);
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling like share-old from matching the prefix of share. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 评论区js初始化方法
     */
    @JavascriptInterface
    public void initApp(String json) {
        // Forwards only when the listener is a CommentProviderListener; other listeners never see
        // comment-area calls.
        if (xesProviderListener instanceof CommentProviderListener) {
            ((CommentProviderListener) xesProviderListener).initApp(json);
        }
    }

    /**
     * 开启或关闭评论区键盘等输入方式
     */
    @JavascriptInterface
    public void keyboard(String json) {
        // Same type check as initApp; the JSON is passed through unparsed.
        if (xesProviderListener instanceof CommentProviderListener) {
            ((CommentProviderListener) xesProviderListener).keyboard(json);
        }
    }

    /**
     * 录制语音的js入口，目前只打印日志
     */
    @JavascriptInterface
    public void collectVoice() {
        Log.i("TestComment", "collectVoice");

    }

    /**
     * 使用语音兼容方案实现语音评论 web端拿到语音文件url后通知会到栏显示。需要在JS中使用（浏览器）
     * WebAppInterface.notice(params)方式调用本回调。
     */
    @JavascriptInterface
    public void notice(String json) {
        // Forwarded only to a CommentProviderListener, on the bridge thread.
        if (xesProviderListener instanceof CommentProviderListener) {
            ((CommentProviderListener) xesProviderListener).notice(json);
        }
    }

    /**
     * 用户点击评论区跳转的指定地址
     */
    @JavascriptInterface
    public void jump(String json) {
        // The target is read by the comment listener from the JSON; nothing is parsed here.
        if (xesProviderListener instanceof CommentProviderListener) {
            ((CommentProviderListener) xesProviderListener).jump(json);
        }
    }

    /**
     * WebAppInterface.gerDataByCallBack 获取数据均通过该方法调用
     * @param type 具体的数据接口
     * @param callBack 通过相应acallvar 进行回调
     */
    @JavascriptInterface
    public void getDataByCallBack(String type, String callBack) {
        // Only the type "getNetWorkStatus" gets an answer; other types get no callback. The status
        // is sent as a bare number, for example cb(1).
        if ("getNetWorkStatus".equals(type)) {
            jsCallBack(callBack, "" + NetWorkHelper.getNetWorkState(ContextManager.getContext()));
        }
    }

    /**
     * Returns px2dp of the status bar height. A zero, negative or failed lookup falls back to 20.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        try {
            // 状态栏已经是dp
            int statusBarHeight = (int) XesDensityUtils.px2dp(XesBarUtils.getStatusBarHeight(ContextManager
                    .getContext()));
            if (statusBarHeight > 0) {
                return statusBarHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 20;
    }

    @JavascriptInterface
    public void getMemoryInfo(String calBack) {
        // Sends system and app memory figures to the callback as a JSON object with keys
        // systemFree, systemTotal, appFree and appTotal, all in MiB.
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // 系统
        //系统还剩多少可用内存
        long availMem = memoryInfo.availMem / (1024 * 1024);
        //系统总内存
        long totalMem = memoryInfo.totalMem / (1024 * 1024);
        Map map = new HashMap();
        map.put("systemFree", availMem);
        map.put("systemTotal", totalMem);
        // 应用
        long appMax = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        // Same headroom formula as deviceInfo: max minus reserved plus free, with each term
        // truncated to MiB first.
        long appFree = appMax - Runtime.getRuntime().totalMemory() / (1024 * 1024) + Runtime.getRuntime().freeMemory
                () / (1024 * 1024);
        map.put("appFree", appFree);
        map.put("appTotal", appMax);
        String memoryInfo1 = JsonUtil.toJson(map);
        logger.i("memoryInfo:" + memoryInfo1);
        // The JSON goes in unquoted, so the page receives an object rather than a string.
        jsCallBack(calBack, memoryInfo1);
    }

    /**
     * Empty input returns early. "hideScrollBar" equal to 1 hides the bar; any other value, or a
     * missing key, shows it.
     */
    @JavascriptInterface
    public void scrollBarEnabled(final String jsonParam) {
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(jsonParam);
                    boolean state = object.optInt("hideScrollBar") == 1;
                    if (xesProviderListener != null) {
                        xesProviderListener.hideScrollBar(state);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Name of the JS function that receives download progress. Each new download replaces it, so
     * only the most recent caller's callback is reported to.
     */
    String processCallback;
    /**
     * Listener handed to DownloadAppBll. Each event reads processCallback when it fires, and
     * processStatus is 1 for success, progress and failure alike.
     */
    LoadCallback downFileCallback = new LoadCallback() {
        @Override
        public void start() {
        }

        @Override
        public void success() {
            // Success is reported as progress 100 and goes through the duplicate filter like any
            // other tick.
            callBackProcess(0, 100, 1, getDownFileCallback());
        }

        @Override
        public void progress(float progress, int len) {
            XesLog.d("otherApp_2downFileCallback:" + getDownFileCallback());
            callBackProcess(0, progress, 1, getDownFileCallback());
        }

        @Override
        public void fail(int errorNo, String errorMsg) {
            // Failures are forced with progress 0, so they are sent even when the last value sent
            // was also 0.
            callBackProcess(errorNo, 0, 1, getDownFileCallback(), true);
        }
    };

    /**
     * Attaches the page to a download identified by md5. An installed package is reported as
     * status 4 and nothing else happens; otherwise the stored status is reported. Only status 1
     * starts a download here, with progress going to callback; statuses 2 and 3 stop after the
     * report.
     */
    @JavascriptInterface
    public void registerDownloadProcess(final String url, final String md5, final String packageName, final String
            callback) {
        XesLog.d("otherApp_2registerDownloadProcess:" + callback);
        // Recorded before the md5 and url check, so downloadFile can later find the package name
        // by md5.
        DownloadAppBll.getInstance().setDownloadFilePackageName(md5, packageName);

        if (DownloadAppBll.getInstance().isInstallApp(packageName)) {
            callBackProcess(0, 0, 4, callback, true);// 已经安装
            return;
        }
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(url)) {
            XesToastUtils.showToast("下载地址或MD5不能为空");
            return;
        }
        int processStatus = DownloadAppBll.getInstance().getDownloadFileStatus(md5);
        // Forced so the page receives the current status even if its progress equals the last
        // value sent.
        callBackProcess(0, 0, processStatus, callback, true);
        if (processStatus == 2 || processStatus == 3) {
            return;
        }
        if (processStatus == 1) {
            setDownFileCallback(callback);
            DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo();
            downLoadFileInfo.fileMD5 = md5;
            downLoadFileInfo.fileUrl = url;
            DownloadAppBll.getInstance().setCallback(downFileCallback);
            // Registered with type -1, unlike downloadFile, which passes the page's type.
            DownloadAppBll.getInstance().download(downLoadFileInfo, -1);
        }
    }

    public String getDownFileCallback() {
        return processCallback;
    }

    public void setDownFileCallback(String callback) {
        this.processCallback = callback;
    }


    /**
     * @param url   下载地址
     * @param md5
     * @param spaceSize 检查可用存储空间时使用的大小
     * @param type  下载类型
     * @param callback 进度回调函数
     */
    @JavascriptInterface
    public void downloadFile(String url, String md5, int spaceSize, int type, String callback) {
        // The package name is looked up by md5, so it is only known when registerDownloadProcess
        // has already run for that md5.
        String packageName = DownloadAppBll.getInstance().getDownloadFilePackageName(md5);
        if (DownloadAppBll.getInstance().isInstallApp(packageName)) {
            callBackProcess(0, 0, 4, callback, true);// 已经安装
            return;
        }
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(url)) {
            XesToastUtils.showToast("下载地址或MD5不能为空");
            return;
        }
        if (!com.evrirex.lib.cache.util.XesDeviceInfoUtils.isAvaiableSpace(spaceSize)) {
            XesToastUtils.showToast("您的手机的存储空间不足");
            return;
        }
        setDownFileCallback(callback);
        DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo();
        downLoadFileInfo.fileMD5 = md5;
        downLoadFileInfo.fileUrl = url;
        // The page's type is stored as this md5's status and also passed to the download.
        DownloadAppBll.getInstance().setDownloadFileStatus(md5, type);
        DownloadAppBll.getInstance().setCallback(downFileCallback);
        DownloadAppBll.getInstance().download(downLoadFileInfo, type);
    }

    /**
     * Unforced variant used for success and progress ticks, so a repeated value is skipped.
     */
    private void callBackProcess(int errorNo, float progress, int processStatus, String callback) {
        callBackProcess(errorNo, progress, processStatus, callback, false);
    }

    /**
     * Last progress value sent. It is shared by every callback and download, not kept per
     * download.
     */
    float processLast = 0;

    /**
     * Example: a tick of 42.5 right after 42.5 is dropped, while 43 is sent with code 0 and the
     * current netStatus. An empty callback returns before processLast changes.
     */
    private void callBackProcess(int errorNo, float progress, int processStatus, String callback, boolean force) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        if (force || progress != processLast) {
            processLast = progress;
            try {
                JSONObject result = new JSONObject();
                result.put("process", progress); // 返回百分比
                result.put("netStatus", getNetStatus());
                result.put("code", errorNo);
                result.put("processStatus", processStatus);
                jsCallBack(callback, result.toString());
                logger.i("downloadFile_browse" + callback + ":value:" + result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last network status pushed by the host; every progress report includes it.
     */
    private int netStatus;

    public int getNetStatus() {
        return netStatus;
    }

    /**
     * Also tells the page through NetWorkChange, but only if the page defines that function.
     */
    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
        jsCallBackOnExist("NetWorkChange", "" + netStatus);
    }

    /**
     * Needs a FragmentActivity context; otherwise it returns with no callback. Results map to 1
     * for success, 2 for failure and 3 for cancel. An uninstalled app sends nothing, and success
     * on platform 3 sends nothing either.
     */
    private void share(String param, String call) {
        if (!(mWebView.getContext() instanceof FragmentActivity)) {
            return;
        }

        shareFragment = ShareFragment.openXesShare((FragmentActivity) mWebView.getContext(), param, AppSDkInfo
                        .getWxAppId(),
                AppSDkInfo.getQQAppId(), new XesShareListener() {

                    @Override
                    public void onSuccess(int platform) {
                        if (3 != platform) {
                            jsCallBack(call, "1");
                        }
                    }

                    @Override
                    public void onFailed(int platform) {
                        jsCallBack(call, "2");
                    }

                    @Override
                    public void onCancel(int platform) {
                        jsCallBack(call, "3");
                    }

                    @Override
                    public void onUnInstall(int platform) {

                    }
                }
        );
    }

    /**
     * Forwards the host Activity's result to the open share UI whatever the requestCode, then
     * drops the reference, so only the first result after a share reaches it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
            shareFragment = null;
        }

    }

    /**
     * callBack here is a JSON string, not a function name. Only a non-empty "loadUrl" starts the
     * capture, and invalid JSON is swallowed.
     */
    private void screenShotWeb(String name, final String callBack) {
        try {
            if (TextUtils.isEmpty(callBack)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(callBack);
            jsonObject.optString("loadShare");
            final String loadUrl = jsonObject.optString("loadUrl");
            if (!TextUtils.isEmpty(loadUrl)) {
                WebViewImg webViewImg = new WebViewImg(mActivity);
                webViewImg.cutWebView(mWebView, loadUrl);
                webViewImg.onPagerFinish(mWebView, loadUrl);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Calls the named function with no argument.
     */
    public void jsCallBack(String calBack) {
        jsCallBack(calBack, null);
    }

    /**
     * Builds javascript:calBack(param) and loads it through WebView.post, so it can be called from
     * any thread. param is inserted as raw script, so callers quote strings themselves: "1"
     * arrives as the number 1, "\"abc\"" as a string, and JSON as an object. Each call is logged
     * before the guard.
     */
    public void jsCallBack(final String calBack, final String param) {
        UmsAgentManager.umsAgentDebug(mActivity, "jsNative-jsCallBack", "calBack:" + calBack + "\nparam:" + param);
        if (mWebView == null || TextUtils.isEmpty(calBack)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
                public void run() {
                // An empty or null param gives a call with no arguments, for example cb().
                if (TextUtils.isEmpty(param)) {
                    String str = "javascript:" + calBack + "()";
                    mWebView.loadUrl(str);
                    JSHookAop.loadUrl(mWebView, str);
                } else {
					String str = "javascript:" + calBack + "(" + param + ")";
					mWebView.loadUrl(str);
					JSHookAop.loadUrl(mWebView, str);
                }
            }
        });
	}

    /**
     * Same script shape as jsCallBack, but the script runs only after isJsFuncExist confirms that
     * a global function with that name exists.
     */
    public void jsCallBackOnExist(final String calBack, final String param) {
        if (mWebView == null || TextUtils.isEmpty(calBack)) {
            return;
        }
        isJsFuncExist(calBack, new JsExistListener() {
            @Override
            public void jsFuncExist(boolean exist) {
                if (exist) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(param)) {
                                String str = "javascript:" + calBack + "()";
                                mWebView.loadUrl(str);
                                JSHookAop.loadUrl(mWebView, str);
                            } else {
								String str = "javascript:" + calBack + "(" + param + ")";
								mWebView.loadUrl(str);
								JSHookAop.loadUrl(mWebView, str);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the download listener both here and in the DownloadAppBll singleton, then sends
     * webOnDestroy to the page if the page defines it.
     */
    public void onDestroy() {
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
        downFileCallback = null;
        DownloadAppBll.getInstance().setCallback(null);
        jsCallBackOnExist("webOnDestroy", null);
    }

    /**
     * js方法判断
     */
    public interface JsExistListener {
        void jsFuncExist(boolean exist);
    }


    /**
     * 判断js的方法是否存在
     * @param funcName js的方法名
     * @param listener 判断结果回调
     */
    public void isJsFuncExist(String funcName, final JsExistListener listener) {
        // funcName is put twice into a typeof check. evaluateJavascript returns the result as JSON
        // text, so only the text "true" counts as present, and anything else, including a script
        // error, counts as absent.
        String script = String.format("function judge(){\n" +
                "  if(typeof %s != \"undefined\" && typeof %s == \"function\"){\n" +
                "     return true;\n" +
                "  }else{\n" +
                "     return false;\n" +
                "  }\n" +
                "}\n" +
                "judge()", funcName, funcName);

        mWebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                listener.jsFuncExist("true".equals(value));
            }
        });
    }

    /**
     * 跳转到应用通知设置页
     */
    @JavascriptInterface
    public void jumpToSettingList() {
        // Opens the system notification settings for the app; failures are caught and printed.
        try {
            NotificationEnableUtil.startNotificationNoChannel(ContextManager.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传递信息
     */
    @JavascriptInterface
    public void postMessage(final String jsonStr) {
        // Expects {"where":..., "message":{...}, "origin":...}. Without an object under "message"
        // nothing is delivered. Delivery happens on the UI thread and needs an OnMessage.
        try {
            UmsAgentManager.umsAgentDebug(mActivity, "jsNative-postMessage(jsonStr)", "jsonStr:" + jsonStr);
            final JSONObject jsonObject = new JSONObject(jsonStr);
            final JSONObject messagesBean = jsonObject.optJSONObject("message");
            if (messagesBean != null) {
                final String where = jsonObject.optString("where");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onMessage != null) {
                                onMessage.postMessage(where, messagesBean, jsonObject.optString("origin"));
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 传递信息
     */
    @JavascriptInterface
    public void postMessage(final String coursewareToNative, final String jsonStr) {
        try {
            UmsAgentManager.umsAgentDebug(mActivity, "jsNative-postMessage(coursewareToNative,jsonStr)",
                    "coursewareToNative:" + coursewareToNative + "\njsonStr:" + jsonStr);
            final JSONObject jsonObject = new JSONObject(jsonStr);
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onMessage != null) {
                            onMessage.postMessage(coursewareToNative, jsonObject, jsonStr);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Host-side receiver for postMessage, called on the UI thread with the target name, the
     * message object and an origin string.
     */
    public abstract interface OnMessage {
        abstract void postMessage(String where, JSONObject messagesBean, String origin);
    }

    @JavascriptInterface
    public void requestAuth(String type, String callbackName) {
    }

    /**
     * 申请指定权限
     * @param permissionType 权限类型
     * @param callMethod 返回状态 1（有权限） 2（权限未开启）
     */
    @JavascriptInterface
    public void applyPermission(final int permissionType, final String callMethod) {
        // Answers 1 at once when the permission is granted. Otherwise it asks through
        // XesPermission and answers 1 on grant or 2 on denial; onFinish only logs.
        final boolean havePermission = XesPermission.checkPermissionHave(mActivity, permissionType);
        UmsAgentManager.umsAgentDebug(mActivity, "jsNative-applyPermission()", "permissionType:" + permissionType
                + "\ncallMethod:" + callMethod + "\nhavePermission:" + havePermission);
        if (havePermission) {
            jsCallBack(callMethod, "1");
        } else {
            XesPermission.checkPermission(mActivity, new PermissionCallback() {
                        @Override
                        public void onFinish() {
                            UmsAgentManager.umsAgentDebug(mActivity, "jsNative-applyPermission()", "onFinish:" +
                                    permissionType + "\ncallMethod:" + callMethod);
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            UmsAgentManager.umsAgentDebug(mActivity, "jsNative-applyPermission()", "onDeny"
                                    + permission + "\nposition:" + position);
                            jsCallBack(callMethod, "2");
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            UmsAgentManager.umsAgentDebug(mActivity, "jsNative-applyPermission()", "onGuarantee"
                                    + permission + "\nposition:" + position);
                            jsCallBack(callMethod, "1");
                        }
                    }, new
                            int[] { permissionType });
        }

    }

    /**
     * 检查指定权限
     * @param permissionType 权限类型
     * @param callMethod 返回状态 1（有权限） 2（权限未开启）
     */
    @JavascriptInterface
    public void checkPermission(final int permissionType, final String callMethod) {
        // Checks without prompting and reports 1 when granted or 2 when not, through the callback.
        boolean flag = XesPermission.checkPermissionHave(mActivity, permissionType);
        UmsAgentManager.umsAgentDebug(mActivity, "jsNative-checkPermission()", "permissionType:" + permissionType
                + "\ncallMethod:" + callMethod + "\nflag:" + flag);
        jsCallBack(callMethod, flag ? "1" : "2");
    }

    /**
     * 设置屏幕方向
     * @param screenOrientation 屏幕方向
     */
    @JavascriptInterface
    public void setScreenOrientation(int screenOrientation) {
        // The value goes straight to setRequestedOrientation, so it follows ActivityInfo
        // constants: 0 is landscape and 1 is portrait.
        try {
            mActivity.setRequestedOrientation(screenOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the fixed page function transmitToCourseware with the object as a literal and type as
     * a single-quoted string, for example javascript:transmitToCourseware({"a":1},'ready'). Unlike
     * jsCallBack, it loads on the calling thread without post.
     */
    public void transmitToCourseware(JSONObject jsonObject, String type) {
        if (mWebView != null) {
            UmsAgentManager.umsAgentDebug(mActivity, "jsNative-transmitToCourseware()", "javascript:" +
                    "transmitToCourseware(" + jsonObject + ",'" + type + "')");
            String str = "javascript:transmitToCourseware(" + jsonObject + ",'" + type + "')";
            mWebView.loadUrl(str);
            JSHookAop.loadUrl(mWebView, str);
        }
    }


}
