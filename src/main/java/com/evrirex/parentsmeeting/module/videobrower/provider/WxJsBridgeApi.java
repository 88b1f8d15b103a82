/*
 * Exposes native device, navigation, login, share, payment and UI features to a web page's
 * JavaScript through @JavascriptInterface methods. Each method takes a TalJsNativeParam, reads its
 * JSON data and answers through its callBack. Most of the work goes to WxJsBridgeApiLogic, and
 * calls that touch views are moved to the UI thread. loginParam holds a pending login request
 * until loginHandle answers it, either at once or on the host's later onResume. Payment requests
 * wait in talJsNativeParamMap for EventBus Message progress events. The host must call
 * setTitleControl and setWxBusinessEntity before the page uses them, and must call onResume,
 * onActivityResult and onDestroy.
 */
package com.evrirex.parentsmeeting.module.videobrower.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebView;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.util.ScreenShot;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.videobrower.R;
import com.evrirex.parentsmeeting.module.videobrower.Utils.ShareCallBackListener;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.videobrower.business.BrowserBll;
import com.evrirex.parentsmeeting.module.videobrower.business.XesWebViewCookieUtils;
import com.evrirex.parentsmeeting.module.videobrower.event.MemberSuccessEvent;
import com.evrirex.parentsmeeting.module.videobrower.event.PreTestEvent;
import com.evrirex.parentsmeeting.widget.XesGrowthToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class WxJsBridgeApi {

    private Context mContext;
    private WebView mWebView;
    private WxJsBridgeApiLogic mJsBridgeLogic;
    /**
     * Payment requests keyed by their hashCode, so a Message whose what equals that key reaches
     * the right callback; created lazily in openPaymentPage, and entries are only removed when
     * onDestroy clears the map.
     */
    private Map<Integer, TalJsNativeParam> talJsNativeParamMap;
    /**
     * Pending login request, set by openLoginPage and nulled by loginHandle; a second
     * openLoginPage before that replaces it, so the earlier callback never gets an answer.
     */
    private TalJsNativeParam loginParam;
    private TalJsNativeParam talJsNativeParam;
    private ShareCallBackListener mShareControl;
    private BrowserTitleControl mTitleControl;
    /**
     * Null until setWxBusinessEntity is called; getWebviewRequestParam and setWebViewUA
     * dereference it without a check.
     */
    private WxBusinessEntity wxBusinessEntity;
    private FragmentActivity mActivity;
    /**
     * 是否注册EventBus标记
     */
    private boolean isRegisterEventBus;

    public WxJsBridgeApi(Context mContext, WebView mWebView) {
        this.mContext = mContext;
        // The context must be a FragmentActivity, otherwise construction fails with
        // ClassCastException.
        this.mActivity = (FragmentActivity) mContext;
        this.mWebView = mWebView;
        mJsBridgeLogic =new WxJsBridgeApiLogic(mWebView.getContext());
    }

    public void setWxBusinessEntity(WxBusinessEntity wxBusinessEntity) {
        this.wxBusinessEntity = wxBusinessEntity;
    }

    /**
     * 获取设备基础信息
     */
    @JavascriptInterface
    public void deviceInformation(final TalJsNativeParam param) {
        // The map built by the logic object goes back to the page unchanged.
        Map<String, Object> map = mJsBridgeLogic.deviceInformation(mActivity);
        param.callBack.complete(map);
    }

    /**
     * 设备权限授权
     */
    @JavascriptInterface
    public void deviceAuthorization(final TalJsNativeParam param) {
        // A missing "type" key yields 0, which is still passed on as a permission id.
        int permission = param.data.optInt("type");
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onDeny(String permission, int position) {
                param.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 2));
            }

            @Override
            public void onGuarantee(String permission, int position) {
                param.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 1));
            }

            @Override
            public void onFinish() {
            }
        };
        // When the permission is already held this answers status 1 synchronously; otherwise the
        // answer comes later through onGuarantee (1) or onDeny (2), and onFinish sends nothing.
        if (XesPermission.checkPermissionNoAlert(mActivity, permissionCallback, new int[]{permission})) {
            param.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 1));
        }
    }

    @JavascriptInterface
    public void wechatHasInstall(final TalJsNativeParam param) {
        int isInstall = 0;
        // status is 1 when WeChat is available for the configured app id, else 0.
        if (XesShare.isWXAvailable(mActivity, AppSDkInfo.getWxAppId())) {
            isInstall = 1;
        }
        param.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", isInstall));
    }

    @JavascriptInterface
    public void netWorkStatus(final TalJsNativeParam param) {
        // Whatever network state code the helper returns is passed through as status, without
        // mapping.
        param.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", NetWorkHelper.getNetWorkState(ContextManager.getContext())));

    }

    @JavascriptInterface
    public void latitudeAndLongitude(final TalJsNativeParam param) {
        Map<String, Object> map = new HashMap<>();
        // Both coordinates are read through the application context, not the activity.
        map.put("latitude", XesDeviceInfoUtils.getLatitude(ContextManager.getContext()));
        map.put("longitude", XesDeviceInfoUtils.getLongitude(ContextManager.getContext()));
        param.callBack.complete(map);
    }

    /**
     * 截屏
     */
    @JavascriptInterface
    public void screenShot(final TalJsNativeParam param) {
        // mode 0 turns the screenshot flag off and any other value turns it on; status echoes
        // this, e.g. mode 2 gives flag true and status 1.
        int type = param.data.optInt("mode");
        String path = ScreenShot.saveWebViewScreenShotPath(mActivity, mWebView, type == 0 ? false : true);
        if (TextUtils.isEmpty(path)) {
            // A null or empty path is reported as error code 0.
            param.callBack.error(0, "保存图片失败");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("status", type == 0 ? 0 : 1);
            map.put("path", path);
            param.callBack.complete(map);
        }
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImage(final TalJsNativeParam param) {
        // On success the first callback object is the saved path; status follows the same mode
        // rule as screenShot.
        mJsBridgeLogic.saveImage(param.data, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", param.data.optInt("mode") == 0 ? 0 : 1);
                map.put("path", objData[0]);
                param.callBack.complete(map);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                param.callBack.error(errStatus, failMsg);
            }
        });
    }

    /**
     * 图片预览
     */
    @JavascriptInterface
    public void previewImage(final TalJsNativeParam param) {
        // The page receives no callback for a preview.
        mJsBridgeLogic.showImage(param.data, mActivity);
    }

    /**
     * 打开登录页
     */
    @JavascriptInterface
    public void openLoginPage(final TalJsNativeParam param) {
        // The request is kept before posting so loginHandle can answer it now, if already logged
        // in, or on the next onResume after the login page returns.
        loginParam = param;
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (AppBll.getInstance().isAlreadyLogin()) {
                    loginHandle(mWebView.getUrl());
                } else {
                    mJsBridgeLogic.toLogin(mActivity, mWebView.getUrl());
                }
            }
        });
    }

    /**
     * 打开微信小程序
     */
    @JavascriptInterface
    public void openWechatApplet(final TalJsNativeParam param) {
        // No callback is sent, so the page cannot tell whether the mini program opened.
        mJsBridgeLogic.openWxMiniProgram(param.data, mActivity);
    }

    /**
     * 打开系统设置-推送通知页
     */
    @JavascriptInterface
    public void openSystemSettingsPage(final TalJsNativeParam param) {
        try {
            // Failures are only printed, and the page gets no answer either way.
            NotificationEnableUtil.startNotificationNoChannel(ContextManager.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信扫一扫
     */
    @JavascriptInterface
    public void openWechatScanCodePage(final TalJsNativeParam param) {
        try {
            // Targets WeChat's launcher activity with its scanner-shortcut extra; if WeChat is
            // missing, startActivity throws and the exception is swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 系统 弹框
     */
    @JavascriptInterface
    public void alertBySystemWithItems(final TalJsNativeParam param) {
        // sdk在子线程里调用，需要在UI线程里执行方法调用。
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole param is handed over so the logic object can answer the page with the
                // chosen item.
                mJsBridgeLogic.showDialog(mActivity, param);
            }
        });
    }

    /**
     * 系统 Toast
     */
    @JavascriptInterface
    public void alert(final TalJsNativeParam param) {
        // sdk在子线程里调用，需要在UI线程里执行方法调用。
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An absent message becomes an empty string through optString; any toast
                    // failure is ignored.
                    XesToastUtils.showToastCenterWithDuration(param.data.optString("message"), R.drawable.browser_shape_mid_toast_bg, 0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 获取导航栏信息
     */
    @JavascriptInterface
    public void navigationBarInfo(final TalJsNativeParam param) {
        param.callBack.complete(mJsBridgeLogic.getBarInfo());
    }

    /**
     * 关闭当前WebView页面
     */
    @JavascriptInterface
    public void closeWebView(final TalJsNativeParam param) {
        // Finishes the host activity without answering the page.
        mActivity.finish();
    }

    /**
     * 后退到指定页
     */
    @JavascriptInterface
    public void goBack(final TalJsNativeParam param) {
        // sdk在子线程里调用，需要在UI线程里执行方法调用。
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // History navigation is used only when "index" is present and reachable, e.g. -2
                // with at least two back entries; otherwise the BrowserActivity's own back
                // handling runs, so the activity must be a BrowserActivity.
                if (param.data.has("index") && mWebView.canGoBackOrForward(param.data.optInt("index"))) {
                    mWebView.goBackOrForward(param.data.optInt("index"));
                } else {
                    // 交给页面自身的返回处理
                    ((BrowserActivity) mActivity).areaWebView.backClick();
                }
            }
        });
    }

    /**
     * 请求webview的历史访问记录列表
     */
    @JavascriptInterface
    public void webViewHistoryList(final TalJsNativeParam param) {
        // The history list comes from the logic object and is returned under the key "history".
        List<String> historyList = mJsBridgeLogic.getHistory(mWebView);
        Map<String, Object> map = new HashMap<>();
        map.put("history", historyList);
        param.callBack.complete(map);
    }

    /**
     * 用户进行分享
     */
    @JavascriptInterface
    public void share(final TalJsNativeParam param) {
        // buryMap is captured by the listener and changed in place by bury, so each result
        // overwrites the channel and status keys.
        HashMap<String, String> buryMap = new HashMap<>();
        buryMap.put("url", param.data.optString("shareURL"));

        // sdk在子线程里调用，需要在UI线程里执行方法调用。
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsBridgeLogic.share(mActivity, param.data, new XesShareListener() {
                    @Override
                    public void onSuccess(int type) {
                        param.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 1));
                        bury(type, 0);
                    }

                    @Override
                    public void onCancel(int type) {
                        param.callBack.error(type, "分享取消");
                        bury(type, 2);
                    }

                    @Override
                    public void onFailed(int type) {
                        param.callBack.error(type, "分享失败");
                        bury(type, 1);
                    }

                    // status is 0 for success, 1 for failure and 2 for cancel, recorded with the
                    // shared URL.
                    private void bury(int type, int status) {
                        buryMap.put("share_channel", "" + getBuryShareType(type));
                        buryMap.put("share_status", "" + status);
                        XrsBury.clickBury4id("click_2aHvStIC", buryMap);
                    }

                    /**
                     * 分享渠道转换为埋点的渠道类型
                     * @param type 分享渠道
                     * @return 埋点的渠道类型
                     */
                    private int getBuryShareType(int type) {
                        // Swaps the codes 3, 4 and 5 (3→5, 4→3, 5→4); any other type passes
                        // through, e.g. 1 stays 1.
                        switch (type) {
                            case 3:
                                return 5;
                            case 4:
                                return 3;
                            case 5:
                                return 4;
                            default:
                                return type;
                        }
                    }


                    @Override
                    public void onUnInstall(int type) {

                    }
                });
            }
        });
    }


    /**
     * Forwards activity results so the logic object can finish flows it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mJsBridgeLogic != null) {
            mJsBridgeLogic.onActivityResult(requestCode, resultCode, data);
        }

    }

    @JavascriptInterface
    public void userInformation(final TalJsNativeParam param) {
        param.callBack.complete(mJsBridgeLogic.getUserInfo());
    }

    @JavascriptInterface
    public void openNativeScheme(final TalJsNativeParam param) {
        // type 1 closes the browser after navigating; any other value, including a missing key,
        // keeps it open.
        int isClose = param.data.optInt("type");
        String schema = param.data.optString("scheme");
        // Schemes containing "flutterPage" are broadcast with the scheme in the extra "schema"
        // instead of being routed, and broadcast errors are ignored; all others, even empty ones,
        // go to StartPath.
        if (!TextUtils.isEmpty(schema) && schema.contains("flutterPage")) {
            try {
                Intent intent = new Intent("com.evrirex.next.home.SCHEMA");
                Bundle bundle = new Bundle();
                bundle.putString("schema", param.data.optString("scheme"));
                intent.putExtras(bundle);
                mActivity.sendBroadcast(intent, null);
            } catch (Exception e) {
            }
        } else {
            StartPath.start(mActivity,schema);
        }
            // Closing happens after either branch, even if the broadcast failed.
            if (isClose == 1) {
                mActivity.finish();
            }

        // The scheme and the raw request data are logged on every call.
        Map<String, String> ums = new HashMap<>();
        ums.put("schema", schema);
        ums.put("data", param.data.toString());
        UmsAgentManager.systemLog(mActivity, "browser_call_schema", ums);
    }


    /**
     * 动态设置导航栏
     */
    @JavascriptInterface
    public void setNavigationBar(final TalJsNativeParam param) {
        // sdk在子线程里调用，需要在UI线程里执行方法调用。
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setTitleControl must have been called first, otherwise this fails on the UI
                // thread.
                mTitleControl.setTitleBar(param.data);
                mTitleControl.setTitleMenu(param.data);
            }
        });
    }

    @JavascriptInterface
    public void showRibbonAnimation(final TalJsNativeParam param) {
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Shows the growth toast with empty text; the param is not read and no callback is
                // sent.
                XesGrowthToast.showGrowthToast("");
            }
        });
    }

    /**
     * 预习测评完成，发送完成事件
     */
    @JavascriptInterface
    public void completePreTest(final TalJsNativeParam param) {
        // The whole data object is posted in DoneTestEvent; nothing is posted when param or its
        // data is null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (param != null && param.data != null) {
                    try {
                        JSONObject data = param.data;
                        String videoId = data.optString("videoId");
                        int type = data.optInt("type");
                        int status = data.optInt("status");
                        EventBus.getDefault().post(new PreTestEvent.DoneTestEvent(data));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openPaymentPage(TalJsNativeParam talJsNativeParam) {
        if (talJsNativeParam != null) {
            if (talJsNativeParam.data != null) {
                // The request is stored before the logic object is called.
                this.talJsNativeParam = talJsNativeParam;

                // Registers at most once; isRegisterEventBus records that this instance
                // registered, so onDestroy unregisters only in that case.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                    isRegisterEventBus = true;
                }
                if (talJsNativeParamMap == null) {
                    talJsNativeParamMap = new HashMap<>();
                }
                // The key is the one a Message must carry in what for subBroadcastMsg to pick this
                // request.
                talJsNativeParamMap.put(talJsNativeParam.hashCode(), talJsNativeParam);

                mJsBridgeLogic.openPaymentPage(mActivity, talJsNativeParam);


            }
        }
    }

    @JavascriptInterface
    public void openMemberSuccess(TalJsNativeParam talJsNativeParam) {
        if (talJsNativeParam != null) {
            if (talJsNativeParam.data != null) {
                try {
                    String subjectId = talJsNativeParam.data.optString("subjectId");
                    // subjectId is an empty string when absent, and the event is still posted.
                    EventBus.getDefault().post(new MemberSuccessEvent(subjectId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives every Message posted on the default EventBus while registered, on the main thread;
     * msg.what selects a stored payment request and msg.obj is sent as progress. Unknown keys are
     * ignored, and the entry stays so one request can get several updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subBroadcastMsg(Message msg) {
        if (isRegisterEventBus) {
            if (talJsNativeParamMap != null) {
                try {
                    TalJsNativeParam talJsNativeParam = talJsNativeParamMap.get(msg.what);
                    if (talJsNativeParam != null) {
                        talJsNativeParam.callBack.progress(msg.obj);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 页面恢复时处理登录回调
     */
    public void onResume(String url) {
        // Resolves any login request left pending by openLoginPage against the page's current URL.
        loginHandle(url);
    }

    public void onPause() {
    }

    public void onDestroy() {

        // Unregisters only if openPaymentPage registered this instance, then drops all pending
        // payment callbacks.
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this);
        }
        isRegisterEventBus = false;
        if (talJsNativeParamMap != null) {
            talJsNativeParamMap.clear();
            talJsNativeParamMap = null;
        }
    }

    public void setTitleControl(BrowserTitleControl mTitleControl) {
        this.mTitleControl = mTitleControl;
    }

    public void setShareControl(ShareCallBackListener mShareControl) {
        this.mShareControl = mShareControl;
        // The listener is also handed to the logic object, which runs the actual share.
        mJsBridgeLogic.setShareControl(mShareControl);
    }

    /**
     * Acts only while a login request is pending. When logged in, it syncs login cookies for url
     * to the auto-login host of the original URL, then either reloads (autoReload, default 1) with
     * no callback or returns the user's code type. When not logged in it answers status 0 only if
     * autoReload is not 1. Clearing loginParam means each request is answered at most once.
     */
    private void loginHandle(String url) {
        if (loginParam != null) {
            if (AppBll.getInstance().isAlreadyLogin()) {
                XesWebViewCookieUtils.syncWebLogin(url, BrowserBll.getAutoLoginHost(mWebView.getOriginalUrl()));

                if (loginParam.data.optInt("autoReload", 1) == 1) {
                    mWebView.reload();
                } else {
                    loginParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", UserBll.getInstance().getMyUserInfoEntity().getCode_type()));
                }

            } else {
                if (loginParam.data.optInt("autoReload", 1) != 1) {
                    loginParam.callBack.complete(mJsBridgeLogic.buildSimpleMap("status", 0));
                }
            }
            loginParam = null;
        }
    }

    @JavascriptInterface
    public void getWebviewRequestParam(final TalJsNativeParam param) {
        Map<String, Object> map = new HashMap<>();
        // "common" carries the entity's create time and "extraParam" its param;
        // setWxBusinessEntity must have run first.
        map.put("common", wxBusinessEntity.getCreateTime());
        map.put("extraParam", wxBusinessEntity.getParam());
        param.callBack.complete(map);
        // Logs the returned map serialized as JSON with fastjson.
        Log.d("getWebviewRequestParam", com.alibaba.fastjson.JSONObject.toJSONString(map));
    }

    /**
     * 平板H5使用，设置h5的User-Agent
     */
    @JavascriptInterface
    public void setWebViewUA(final TalJsNativeParam param) {
        // Runs only on the "xpad" channel, the model "TALIH-PD1" or any model starting with "TAL";
        // elsewhere the call does nothing and sends no callback.
        if (TextUtils.equals(AppBll.getAppChannel(), "xpad") || TextUtils.equals("TALIH-PD1", DeviceUtils.getModel())
                || DeviceUtils.getModel().startsWith("TAL")) {
            if (TextUtils.isEmpty(param.data.optString("UA"))) {
                // An empty UA clears the stored replacement but does not reset the WebView's
                // current user agent here.
                wxBusinessEntity.setRepleaceUA(null);
            } else {
                // e.g. UA "Foo" becomes "Foo Version/" plus the app version code plus the base web
                // UA suffix.
                String replaceUA = param.data.optString("UA") + " Version/" +
                        AppUtils.getAppVersionCode(mContext) + AppBaseInfo.getWebUa(true);
                // Compared before storing, so the WebView setting is rewritten only when the
                // string actually changes.
                boolean changed = !TextUtils.equals(replaceUA, wxBusinessEntity.getRepleaceUA());
                wxBusinessEntity.setRepleaceUA(replaceUA);
                // Duplicate URLs collapse in the set; a missing or empty array clears the set.
                // Debug builds add one fixed checkout URL.
                JSONArray jsonArray = param.data.optJSONArray("urls");
                if (jsonArray != null && jsonArray.length() > 0) {
                    Set<String> set = new HashSet<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        set.add(jsonArray.optString(i));
                    }
                    if (AppConfig.DEBUG) {
                        set.add("https://test-trade.100tal.com/checkout");
                    }
                    wxBusinessEntity.setReplaceUrlSet(set);
                } else {
                    wxBusinessEntity.setReplaceUrlSet(null);
                }
                if (changed) {
                    // sdk在子线程里调用，需要在UI线程里执行方法调用。
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Applies the new UA to the WebView's settings on the UI thread.
                            mWebView.getSettings().setUserAgentString(replaceUA);
                        }
                    });
                }

            }
        }
    }
}
