package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.binding.TalAccBindingPhoneNumberDialog;
import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.config.TalAccWechatLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccInitEntity;
import com.garrora.user.fusion.entity.TalAccQuickLoginInfo;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TalAccThirdBindLoginResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpCallBack;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.quicklogin.TalOneTouchHelper;
import com.garrora.user.fusion.quicklogin.TalOneTouchUI;
import com.garrora.user.fusion.sso.TalAccShareLoginDialog;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.DouyinLoginUtils;
import com.garrora.user.fusion.util.TalAccFastClick;
import com.garrora.user.fusion.util.TalAccLogger;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccSecurityUtil;
import com.garrora.user.fusion.util.TalAccToastUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.util.WeChatLoginUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The open, token-callback and quit steps of one one-touch session all read and write the same
 * instance fields below, so they have to run against the same object.
 */
public class TalAccQuickLoginImp implements ITalAccQuickLogInApi {
    /**
     * Analytics label passed with the one-touch and pre-fetch events sent to TalAccUmsManager.
     */
    private static final String     ONETOUCH_LABLE      = "comAuthLogInEvent";
    /**
     * Label passed with every shared-token login event in openShareLogin.
     */
    private static final String     SHARE_LABLE         = "quickLogInEvent";
    /**
     * Label for WeChat events; thirdLoginResponseHandle also uses it for its argument-check
     * failure, whatever the third-party type.
     */
    private static final String     WECHAT_LOGIN        = "wehchat_login";
    private static final String     DOUYIN_LOGIN        = "douyin_login";
    /**
     * Last share-login dialog shown, kept so quitQuickLogin can dismiss it. It is assigned on the
     * main thread inside the runnable that openShareLogin posts.
     */
    private              Dialog     shareLoginDialog;
    /**
     * 轮询预取token的线程
     */
    private static       ScheduledThreadPoolExecutor singleScheduleExecutor = new ScheduledThreadPoolExecutor(1);
    /** 边缘计算是否成功过 */
    private              boolean    openAuthSuccess;
    /**
     * Set by openQuickLogin just before the one-touch page is requested; the token listener
     * subtracts it from the current time to report how long the page took to open.
     */
    private              long       openOpAuthTime;
    /**
     * Start of the time the user spends on the one-touch page. It is set when the page reports
     * opened, or in phoneNumberLogin on a non-token success code, and read by authLoginEndUms. It
     * stays 0 until first set.
     */
    private              long       authLoginStartTime;
    /**
     * Screen that started the last WeChat request: 1 from the one-touch page button, 2 from the
     * public wechatLogin overloads. thirdLoginResponseHandle reads it to choose which interaction
     * event to report, and any other value reports none.
     */
    private              int        wechatType;
    /**
     * When true, the one-touch token listener calls quitQuickLogin after the server login ends
     * either way. openQuickLoginManualClose sets it to false, and openShareLogin passes its
     * current value into the share dialog.
     */
    private              boolean    isAutoClose;
    /** 是否预取完成 */
    private volatile     boolean    hasPregetToken;
    /**
     * 一键登录是否可用
     */
    private              boolean    isOneKeyLoginUsable  = false;
    /**
     * Created on first use by getPhoneNumberAuthHelper; getCheckEnvAvailable does nothing while it
     * is still null.
     */
    private              PhoneNumberAuthHelper mAlicomAuthHelper;
    /**
     * Built lazily around the auth helper. quitQuickLogin releases it and sets it back to null, so
     * the next getTalOneTouchHelper call builds a fresh one and the button listeners and UI have
     * to be set on it again.
     */
    private              TalOneTouchHelper     mTalOneTouchHelper;
    /**
     * 共享登陆
     */
    @Override
    public void openShareLogin(final Activity activity, final TalAccShareLoginConfig shareLoginConfig, final TalAccQuickLoginListener listener) {

        // Initialisation comes first because the provider packages, the auth settings and the
        // check URL all come from the SDK's init entity. listener is called here without a null
        // check, so it has to be non-null.
        if (!TalAccSdk.getInstance().isInited()) {
            listener.onOpenLoginFail(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        TalAccUmsManager.getInstance().onSystem(null, "callQuickLogIn", SHARE_LABLE);

        // Provider queries and the HTTP request run on a plain background thread; the timeout and
        // the dialog run on the main looper.
        new Thread(){
            @Override
            public void run() {
                TalAccUmsManager.getInstance().onSystem(null, "requestSharedTokenLogInStart", SHARE_LABLE);
                // Single-element array so the anonymous timeout task and the HTTP callback can
                // share one mutable finished flag. Whichever path sets it first wins, and the
                // paths that check it afterwards return without notifying the listener.
                final boolean[] hasFinish = new boolean[1];
                // Handler on the main looper, so the timeout task runs on the main thread and can
                // be cancelled from this thread by removeCallbacks.
                Handler handler = new Handler(Looper.getMainLooper());
                // Fires one second after posting unless finished is already set. This is how the
                // listener hears of the later failures that only log events: an HTTP failure, a
                // null or empty server list, a disabled first entry, no matching client id, or a
                // finishing activity.
                Runnable timeoutTask=new Runnable(){
                    @Override
                    public void run() {
                        if(hasFinish[0]){
                            return;
                        }
                            Map<String,String> map=new HashMap<>();
                            map.put("reason","overtime by 1000ms");
                            TalAccUmsManager.getInstance().onSystem(map,"requestSharedTokenLogInFailed",SHARE_LABLE);
                        if (listener != null) {
                            listener.onOpenLoginFail(new TalAccErrorMsg(13300, "timeout of 1 s", true));
                        }
                        hasFinish[0]=true;
                    }
                };
                handler.postDelayed(timeoutTask, 1000L);
                // Candidate apps come from the init entity's package list. If the entity or its
                // list is null, nothing below runs, neither the no-token report nor the request,
                // and only the timeout reports.
                TalAccInitEntity entity = TalAccSdk.getInstance().getInitEntity();
                List<TalAccQuickLoginInfo> tokenList = new ArrayList<>();
                if (entity != null && entity.getPackages() != null) {
                    for (String pkg : entity.getPackages()) {
                        // Empty entries and this app's own package are skipped, so the app never
                        // queries its own provider.
                        if (TextUtils.isEmpty(pkg) || TalAccSdk.getInstance().getPackageName().equals(pkg)) {
                            continue;
                        }
                        Cursor cursor = null;
                        try {
                            // The URI is the peer package name plus a fixed suffix, and only
                            // column 0 of the first row is read. A package without such a provider
                            // gives a null cursor or an exception, and the loop moves on to the
                            // next package.
                            Uri uri = Uri.parse("content://" + pkg + ".talacc.provider");
                            cursor = TalAccSdk.getInstance().getApplication().getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                String sharedToken = cursor.getString(0);
                                if (!TextUtils.isEmpty(sharedToken)) {
                                    // The stored value is decrypted and parsed as a
                                    // TalAccQuickLoginInfo; a decryption or JSON failure is caught
                                    // below and that package contributes nothing.
                                    sharedToken = TalAccSecurityUtil.decrypt(sharedToken, "talacc");
                                    TalAccQuickLoginInfo info = JSON.parseObject(sharedToken, TalAccQuickLoginInfo.class);
                                    if (info != null) {
                                        tokenList.add(info);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed whether or not decryption and parsing
                            // succeeded.
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                        }
                    }
                    // With no usable token the failure is reported at once and the pending timeout
                    // is removed, provided the timeout has not already fired; the thread then ends
                    // without a request.
                    if (tokenList.size() == 0) {
                        if (listener != null&&!hasFinish[0]) {
                            hasFinish[0]=true;
                            handler.removeCallbacks(timeoutTask);
                            Map<String,String> map=new HashMap<>();
                            map.put("reason","no token");
                            TalAccUmsManager.getInstance().onSystem(map,"requestSharedTokenLogInFailed",SHARE_LABLE);
                            listener.onOpenLoginFail(new TalAccErrorMsg(13240, "no token", true));
                        }
                        return;
                    }

                    // Sorts newest first by update time, so the first token in the joined list is
                    // the most recently updated one. Example: update times 5, 9 and 7 end up in
                    // the order 9, 7, 5; equal times keep their relative order because
                    // Collections.sort is stable.
                    Collections.sort(tokenList, new Comparator<TalAccQuickLoginInfo>() {
                        @Override
                        public int compare(TalAccQuickLoginInfo o1, TalAccQuickLoginInfo o2) {
                            if (o1.getUpdateTime() > o2.getUpdateTime()) {
                                return -1;
                            }
                            if (o1.getUpdateTime() == o2.getUpdateTime()) {
                                return 0;
                            }
                            return 1;
                        }
                    });
                    // Joins the tokens with commas and no spaces, so tokens A, B and C are sent as
                    // "A,B,C" in token_list.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < tokenList.size(); i++) {
                        if (i != 0) {
                            sb.append(",");
                        }
                        sb.append(tokenList.get(i).getToken());
                    }
                    TalHttpRequestParams params = new TalHttpRequestParams();
                    params.addBodyParam("token_list", sb.toString());
                    TalAccUmsManager.getInstance().onSystem(null, "checkSharedTokenStart", SHARE_LABLE);
                    // The server filters the token list; its reply is matched back to a local
                    // entry by client_id in onSuccess.
                    TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CHECK_TOKEN(), params, new TalHttpCallBack() {
                        @Override
                        public void onFail(int errCode, String errMsg) {
                            super.onFail(errCode, errMsg);
                            Map<String,String> map=new HashMap<>();
                            map.put("reason","get token fail");
                            TalAccUmsManager.getInstance().onSystem(map,"checkSharedTokenFailed",SHARE_LABLE);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            super.onError(errCode, errMsg);
                            Map<String,String> map=new HashMap<>();
                            map.put("reason","get token error");
                            TalAccUmsManager.getInstance().onSystem(map,"checkSharedTokenFailed",SHARE_LABLE);
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            // If the timeout already fired, the listener has had its failure, so a
                            // late success is dropped.
                            if(hasFinish[0]){
                                return;
                            }
                            if (obj == null) {
                                Map<String,String> map=new HashMap<>();
                                map.put("reason","token filter data is null");
                                TalAccUmsManager.getInstance().onSystem(map,"checkSharedTokenFailed",SHARE_LABLE);
                                return;
                            }
                            // The reply is read with org.json: a list array plus an integer ui
                            // field that is later copied onto the chosen info.
                            JSONObject jo = (JSONObject) obj;
                            JSONArray array = jo.optJSONArray("list");
                            int ui = jo.optInt("ui");//UI类别
                            if (array == null || array.length() == 0) {
                                Map<String,String> map=new HashMap<>();
                                map.put("reason","token filter data is empty");
                                TalAccUmsManager.getInstance().onSystem(map,"checkSharedTokenFailed",SHARE_LABLE);
                                return;
                            }
                            // Only the first list entry is considered. The local disabled holds
                            // true when the entry's disabled field equals 0, and the flow
                            // continues only in that case; any other value ends with a failure
                            // event and leaves the rest to the timeout.
                            JSONObject object = array.optJSONObject(0);
                            boolean disabled = object.optInt("disabled") == 0;
                            //0：展示，1：不展示
                            if (!disabled) {
                                Map<String,String> map=new HashMap<>();
                                map.put("reason","disabled flag of first token is true");
                                TalAccUmsManager.getInstance().onSystem(map,"checkSharedTokenFailed",SHARE_LABLE);
                                return;
                            }
                            // From here the first entry supplies the new token, the account and
                            // the display strings; optString gives an empty string for any missing
                            // field.
                            TalAccUmsManager.getInstance().onSystem(null,"checkSharedTokenSuccess",SHARE_LABLE);
                            final String token = object.optString("tal_token");
                            final String account = object.optString("account");
                            String clientId = object.optString("client_id");
                            final String logo = object.optString("logo");
                            final String name = object.optString("name");
                            final String logo_target = object.optString("logo_target");
                            final String name_target = object.optString("name_target");
                            final String notice = object.optString("notice");
                            // Finds the local token whose client id equals the server's client_id
                            // and overwrites its token, account and display fields with the server
                            // values. If none matches, or the activity is null or finishing,
                            // nothing is shown and finished stays false, leaving the timeout to
                            // report.
                            for (TalAccQuickLoginInfo tokenInfo : tokenList) {
                                if (clientId.equals(tokenInfo.getClientId())) {
                                    final TalAccQuickLoginInfo info = tokenInfo;
                                    if (activity != null && !activity.isFinishing()) {
                                        info.setToken(token);
                                        info.setUserName(account);
                                        info.setLogo(logo);
                                        info.setName(name);
                                        info.setLogo_target(logo_target);
                                        info.setName_target(name_target);
                                        info.setNotice(notice);
                                        info.setUi(ui);
                                        // Marked finished before posting, so the timeout cannot
                                        // report a failure while the dialog is being created.
                                        hasFinish[0]=true;
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    TalAccLoggerFactory.getLogger("").i("share dialog activity:" + activity.getClass().getName());
                                                    // The dialog is built on the main thread and reads
                                                    // isAutoClose at this moment, not when
                                                    // openShareLogin was called. Any exception from
                                                    // construction or show becomes a 13240 open failure.
                                                    shareLoginDialog = new TalAccShareLoginDialog(activity, isAutoClose, info, listener, shareLoginConfig);
                                                    shareLoginDialog.show();
                                                    if (listener != null) {
                                                        Map<String,String> map=new HashMap<>();
                                                        map.put("ext","1");
                                                        TalAccUmsManager.getInstance().onSystem(map,"requestSharedTokenLogInSuccessed",SHARE_LABLE);
                                                        listener.onOpenLogin();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    if (listener != null) {
                                                        listener.onOpenLoginFail(new TalAccErrorMsg(13240, "show share login dialog fail", true));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }
    /**
     * 预取
     */
    protected void autoPrePhoneNumberLogin(final Context context) {
        // The configured retry count plus one is both the starting countdown and the total passed
        // as defaultCount. Example: a configured count of 2 gives countdown 3, and attempts run at
        // 3, 2, 1 and 0, four tries in all. The init entity and its sim_login block have to be
        // non-null here.
        final int  retryCount    = TalAccSdk.getInstance().getInitEntity().getSim_login().getRetryCount() + 1;
        final int  retryStep     = TalAccSdk.getInstance().getInitEntity().getSim_login().getRetryStep();
        // The first attempt is scheduled with no delay on the shared single-thread executor, so
        // the caller returns at once and attempts run one at a time.
        singleScheduleExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Timeout value handed to getLoginMaskPhone on every attempt of this chain.
                int timeout=4000;
                autoPrePhoneNumberLogin0(context, timeout, retryCount,retryStep,retryCount);
            }
        }, 0, TimeUnit.SECONDS);
    }
    /**
     * One pre-fetch attempt. count counts down, and the attempt number logged and reported is
     * defaultCount - count + 1; once count drops below 0 the method does nothing, ending the
     * chain. Example: defaultCount 3 and count 1 give attempt 3.
     */
    protected void autoPrePhoneNumberLogin0(final Context context,final int timeout, final int count, final int step, final int defaultCount) {
        // Captures the executor current at this attempt. After cancel() swaps in a new one, this
        // captured instance reports shut down and the failure callback stops rescheduling.
        final ScheduledThreadPoolExecutor executor = singleScheduleExecutor;
        if (count >= 0) {
            TalAccLogger logger = TalAccLoggerFactory.getLogger("");
            logger.i("预取"+": "+System.currentTimeMillis()+" "+new Date()+" "+Thread.currentThread()+" "+"count: "+(defaultCount-count+1));

            long preGetStartTime=System.currentTimeMillis();
            // Nothing is attempted and no retry is scheduled once the session reports login status
            // 1 or an earlier attempt already got the masked number, so the chain simply ends.
            if (TalAccApiFactory.getTalAccSession().getLoginStatus() != 1&&!hasPregetToken) {
                Map<String,String> ums=new HashMap<>();
                ums.put("count",(defaultCount-count+1)+"");
                TalAccUmsManager.getInstance().onSystem(ums,"preCheckEnvAvailableStart",ONETOUCH_LABLE);
                // This check reads the cached usable flag, so pre-fetch only proceeds after
                // getCheckEnvAvailable has succeeded earlier; while the flag is false the attempt
                // is retried after step seconds.
                if (checkPhoneNumberAuthEnvEnable(context)) {
                    TalAccUmsManager.getInstance().onSystem(ums,"preCheckEnvAvailableSuccessed",ONETOUCH_LABLE);
                    TalAccUmsManager.getInstance().onSystem(ums,"preAccelerateLoginPageStart",ONETOUCH_LABLE);
                    getTalOneTouchHelper().getLoginMaskPhone(timeout, new OnLoginPhoneListener() {
                                @Override
                                public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                                    // Success sets the volatile flag, which makes any attempt
                                    // still queued on the executor return without doing anything.
                                    hasPregetToken = true;
                                    TalAccLoggerFactory.getLogger("").i("预取成功");;
                                    TalAccUmsManager.getInstance().onSystem(ums,"preAccelerateLoginPageSuccessed",ONETOUCH_LABLE);
                                }

                                @Override
                                public void onGetFailed(String failInfo) {
                                    TalAccLoggerFactory.getLogger("").i("预取失败: "+failInfo+" "+failInfo);
                                    Map<String,String> map=new HashMap<>();
                                    // The failure text is parsed as JSON into the event map; if
                                    // parsing throws, the empty map created above is sent with
                                    // only the count. Here count is the remaining countdown, not
                                    // the attempt number used in the start events.
                                    try {
                                        map=(Map<String,String>)JSON.parse(failInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    map.put("count",count+"");
                                    TalAccUmsManager.getInstance().onSystem(map,"preAccelerateLoginPageFailed",ONETOUCH_LABLE);
                                    // If cancel() has shut this captured executor down the chain
                                    // stops; otherwise the next attempt, with count one lower,
                                    // runs step seconds later.
                                    if (executor.isShutdown()) {
                                        return;
                                    }
                                    executor.schedule(new Runnable() {
                                        @Override
                                        public void run() {
                                            autoPrePhoneNumberLogin0(context, timeout, count - 1, step,defaultCount);
                                        }
                                    }, step, TimeUnit.SECONDS);
                                }
                            });
                    TalAccLoggerFactory.getLogger("").i("执行预取,耗时："+(System.currentTimeMillis()-preGetStartTime));
                } else {
                    TalAccLoggerFactory.getLogger("").i("预取环境校验失败");
                    TalAccUmsManager.getInstance().onSystem(ums,"preCheckEnvAvailableFailed",ONETOUCH_LABLE);
                    singleScheduleExecutor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            autoPrePhoneNumberLogin0(context, timeout, count - 1, step,defaultCount);
                        }
                    }, step, TimeUnit.SECONDS);
                }
            }
        }
    }
    /**
     * Stops pre-fetching: shutdown rejects new tasks, shutdownNow drops queued delayed attempts
     * and tries to interrupt a running one, then a fresh executor replaces it so a later
     * autoPrePhoneNumberLogin can start again. The method locks this instance while the field it
     * replaces is static and shared.
     */
    protected synchronized void cancel(){
        singleScheduleExecutor.shutdown();
        singleScheduleExecutor.shutdownNow();
        singleScheduleExecutor = new ScheduledThreadPoolExecutor(1);
        TalAccUmsManager.getInstance().onSystem(null, "cancelPreAccelerateComAuth", ONETOUCH_LABLE);
    }
    /**
     * 预取环境检测
     */
    public boolean checkPhoneNumberAuthEnvEnable(final Context context) {
        // Does not query the carrier SDK itself: it returns the isOneKeyLoginUsable flag filled in
        // by getCheckEnvAvailable, reporting start and result events around it.
        TalAccUmsManager.getInstance().onSystem(null, "checkEnvAvailableStart", ONETOUCH_LABLE);
        try {
            boolean result = isOneKeyLoginUsable();
            if(result) {
                TalAccUmsManager.getInstance().onSystem(null, "checkEnvAvailableSuccessed", ONETOUCH_LABLE);
            }else{
                TalAccUmsManager.getInstance().onSystem(null, "checkEnvAvailableFailed", ONETOUCH_LABLE);
            }
            return result;
        } catch (Exception e) {
            // An exception anywhere in the check is logged and treated as unavailable.
            Log.e("TalFusion", "check failed", e);
            Map<String, String> map = new HashMap<>();
            map.put("reson", "exception");
            TalAccUmsManager.getInstance().onSystem(map, "checkEnvAvailableFailed", ONETOUCH_LABLE);
            return false;
        }
    }
    /**
     * 一键登录
     */
    private void openPhoneNumberLogin(final Activity activity, final TalAccOpAuthLoginConfig quickLoginConfig, final TalAccQuickLoginListener listener) {
        // The listener is built before the page is requested, and openAuthSuccess is cleared so
        // that a failure from this new request is treated as the page not opening until the page
        // reports otherwise.
        TokenResultListener mTokenListener = getTokenResultListener(activity, quickLoginConfig, listener);
        openAuthSuccess = false;
        getTalOneTouchHelper().showDialog(activity, mTokenListener);
    }
    /**
     * Builds the callback for the one-touch page. The activity is held weakly so a pending SDK
     * callback does not keep it alive; the analytics calls check it for null before reading
     * resources.
     */
    private TokenResultListener getTokenResultListener(final Activity activity, final TalAccOpAuthLoginConfig quickLoginConfig, final TalAccQuickLoginListener listener) {
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        TalAccUmsManager.getInstance().onSystem(null,"callComAuthLogIn",ONETOUCH_LABLE);
        TokenResultListener mTokenListener = new TokenResultListener() {
            // The SDK reports both page events and the token through onTokenSuccess, told apart by
            // the code in the JSON. Code 600001 only adds a display event; code 600000 carries the
            // token and starts the server login; every other code, 600001 included, goes to the
            // else branch, which treats it as the page having opened. Example: a 600001 callback
            // marks the page open and starts the timer, and a later 600000 callback reports the
            // time between them.
            @Override
            public void onTokenSuccess(final String ret) {
                Log.e("调试", "onTokenSuccess");
                TalAccLoggerFactory.getLogger("TalFusion").i("获取到ret:" + ret);
                final TokenRet tokenRt = JSON.parseObject(ret, TokenRet.class);
                //开启授权页回调
                if (tokenRt != null && "600001".equals(tokenRt.getCode())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("result", "success");
                    map.put("info", ret);
                    TalAccUmsManager.getInstance().onSystem(map, "displayCumAuthLoginPageSuccessed", ONETOUCH_LABLE);
                }
                //获取Token回调
                if (tokenRt != null && "600000".equals(tokenRt.getCode())) {
                    HashMap<String, String> map=new HashMap<>();
                    map.put("result", "success");
                    map.put("info", ret);
                    TalAccUmsManager.getInstance().onSystem(map,"getCumAuthTokenSuccessed",ONETOUCH_LABLE);
                    String token = tokenRt.getToken();
                    // Reports the time spent on the page before the server request starts.
                    authLoginEndUms();
                    if(activityWeakReference.get()!=null) {
                        TalAccUmsManager.getInstance().onInterActive(null, activityWeakReference.get().getResources().getString(R.string.tal_acc_ums_02010000_login), "点击一键登录");
                    }
                    // Exchanges the carrier token for an account token. On success the response is
                    // styled with the page's button colour and radius and handed to dispatchPage,
                    // whose own callback reports the final result.
                    opAuthLogin(token, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                        public void onSuccess(final TalAccResp.TokenResp originData) {
                            if (originData == null) {
                                listener.onLoginFail(null);
                                return;
                            }
                            // Final callback after dispatchPage: it stores tal_id in the session,
                            // copies the notice from the first response onto the final one,
                            // notifies the listener and, with auto close on, closes the page. The
                            // event records only whether tal_token is empty (0) or present (1).
                            TalAccApiCallBack<TalAccResp.TokenResp> callBack=new TalAccApiCallBack<TalAccResp.TokenResp>(){
                                @Override
                                public void onSuccess(TalAccResp.TokenResp data) {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("code",data.code);
                                    map.put("tal_id",data.tal_id);
                                    map.put("tal_token",TextUtils.isEmpty(data.tal_token) ? "0" : "1");
                                    TalAccUmsManager.getInstance().onSystem(map,"requestCumAuthLogInSuccessed",ONETOUCH_LABLE);
                                    TalAccSessionApiImp.getInstance().setTalId(data.tal_id);
                                    data.notice= originData.notice;
                                    if (listener != null) {
                                        listener.onLoginSuccess(data);
                                    }
                                    if(isAutoClose){
                                        quitQuickLogin();
                                    }
                                }

                                @Override
                                public void onError(TalAccErrorMsg resp) {
                                    Map<String,String> errorInfo=new HashMap<>();
                                    errorInfo.put("errcode",""+resp.getCode()) ;
                                    errorInfo.put("errmsg",resp.getMsg());
                                    TalAccUmsManager.getInstance().onSystem(errorInfo,"requestCumAuthLogInFailed",ONETOUCH_LABLE);
                                    super.onError(resp);
                                    // On error the page is closed before the listener is told, the
                                    // reverse of the success order.
                                    if(isAutoClose){
                                        quitQuickLogin();
                                    }
                                    if (listener != null) {
                                        listener.onLoginFail(resp);
                                    }
                                }
                            };
                            // Mutates the server response so dispatchPage can draw its buttons in
                            // the same style as the one-touch page.
                            originData.color = quickLoginConfig.getBtnLoginColor();
                            originData.radius = quickLoginConfig.getBtnLoginRadius();

                            TalAccSessionUtils.dispatchPage(activityWeakReference.get(), originData, callBack);
                        }

                        @Override
                        public void onError(TalAccErrorMsg resp) {
                            super.onError(resp);
                            if (listener != null) {
                                listener.onLoginFail(resp);
                            }
                        }
                    });
                } else {
                    // Opening branch: it starts the on-page timer, and only when a listener exists
                    // it sets openAuthSuccess and reports the open duration measured from
                    // openOpAuthTime.
                    authLoginStartTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onOpenLogin();
                        openAuthSuccess=true;
                        long openDuration=System.currentTimeMillis()-openOpAuthTime;
                        TalAccLoggerFactory.getLogger("").i("打开一键登录页面耗时："+openDuration);
                        HashMap<String,String> showInfo=new HashMap<>();
                        showInfo.put("start",openOpAuthTime+"");
                        showInfo.put("duration",openDuration+"");
                        showInfo.put("end",System.currentTimeMillis()+"");
                        TalAccUmsManager.getInstance().onShow(showInfo,"onOpenLoginSuccess",ONETOUCH_LABLE);
                    }
                }
            }

            // The page is closed before anything else, so no failure path leaves a one-touch page
            // open. A payload that fastjson cannot parse becomes open failure 13201 carrying the
            // raw text.
            @Override
            public void onTokenFailed(final String ret) {
                Log.e("调试", "onTokenFailed" + ret);
                HashMap<String, String> map = new HashMap<>();
                map.put("result", "fail");
                map.put("info", ret);
                quitQuickLogin();
                TalAccUmsManager.getInstance().onSystem(map, "displayPageOrGetTokenFailed", ONETOUCH_LABLE);
                TalAccLoggerFactory.getLogger("").i("AuthLoginFail:" + ret);
                TokenRet tokenRt = null;
                try {
                    tokenRt = JSON.parseObject(ret, TokenRet.class);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (listener != null) {
                        listener.onOpenLoginFail(new TalAccErrorMsg(13201, ret, true));
                    }
                    return;
                }
                if ("700000".equals(tokenRt.getCode())) {//点击授权页的关闭按钮 这里表示用户主动取消授权了
                    authLoginEndUms();
                    if(activityWeakReference.get()!=null) {
                        TalAccUmsManager.getInstance().onInterActive(null, activityWeakReference.get().getResources().getString(R.string.tal_acc_ums_02010000_close), "点击关闭");
                    }
                    if (listener != null) {
                        listener.onClickClose();
                    }
                } else if ("700001".equals(tokenRt.getCode())) {
                    // Code 700001 is treated as a user choice rather than an error: the page time
                    // is reported and onClickOtherLogin is called.
                    authLoginEndUms();
                    if(activityWeakReference.get()!=null) {
                        TalAccUmsManager.getInstance().onInterActive(null, activityWeakReference.get().getResources().getString(R.string.tal_acc_ums_02010000_other), "点击其他登录方式");
                    }
                    if (listener != null) {
                        listener.onClickOtherLogin();
                    }
                } else {
                    if (openAuthSuccess) {// 打开授权页成功后
                        if (listener != null) {
                            // The SDK code becomes the error code when it is numeric, and a
                            // non-numeric code falls back to 13203. Example: code "600011" yields
                            // error 600011 with the generic failure message from resources.
                            int code;
                            try {
                                code = Integer.parseInt(tokenRt.getCode());
                            } catch (Exception e) {
                                TalAccLoggerFactory.getLogger("").i("parseInt:"+e);
                                code=13203;
                            }
                            listener.onLoginFail(new TalAccErrorMsg(code, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), false));
                        }
                    } else {// 授权页未能打开
                        if (listener != null) {
                            listener.onOpenLoginFail(new TalAccErrorMsg(13240, ret, true));
                        }
                    }
                }
            }
        };
        return mTokenListener;
    }
    /**
     * Creates the carrier auth helper once and configures it with the key from the init entity and
     * the SDK log switch. If getInstance throws, the field stays null, null is returned and the
     * next call tries again.
     */
    public PhoneNumberAuthHelper getPhoneNumberAuthHelper(Context context) {
        if (mAlicomAuthHelper == null) {
            try {
                mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context);
                mAlicomAuthHelper.setAuthSDKInfo(TalAccSdk.getInstance().getInitEntity().getSim_login().getKey_v2());
                mAlicomAuthHelper.getReporter().setLoggerEnable(TalAccSdk.getInstance().getConfig().isLog());
            } catch (Exception e) {
                TalAccLoggerFactory.getLogger("").e(e);
            }
        }
        return mAlicomAuthHelper;
    }
    /**
     * Asks the carrier SDK whether one-touch login is possible and caches the answer in
     * isOneKeyLoginUsable, re-applying the key and log switch each time. While the auth helper has
     * not yet been created it does nothing and never calls back.
     */
    public void getCheckEnvAvailable(final TalAccApiCallBack<String> callBack) {
        if(mAlicomAuthHelper!=null) {
            mAlicomAuthHelper.setAuthSDKInfo(TalAccSdk.getInstance().getInitEntity().getSim_login().getKey_v2());
            mAlicomAuthHelper.getReporter().setLoggerEnable(TalAccSdk.getInstance().getConfig().isLog());
            mAlicomAuthHelper.checkEnvAvailable(2, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String json) {
                    TalAccLoggerFactory.getLogger("").i("token，auth check success");
                    // Success calls back only on the change from unusable to usable, so a second
                    // success while the flag is already true is silent. Failure always clears the
                    // flag and reports error 14001 with the SDK's JSON.
                    if (!isOneKeyLoginUsable) {
                        isOneKeyLoginUsable = true;
                        if (callBack != null) {
                            callBack.onSuccess("");
                        }
                    }
                }

                @Override
                public void onTokenFailed(String json) {
                    isOneKeyLoginUsable = false;
                    TalAccLoggerFactory.getLogger("").i("token，auth check fail,"+json);
                    if (callBack != null) {
                        callBack.onError(new TalAccErrorMsg(14001, json, true));
                    }
                }
            });
        }
    }
    public boolean isOneKeyLoginUsable() {
        return isOneKeyLoginUsable;
    }
    /**
     * Lets callers set the flag that checkPhoneNumberAuthEnvEnable returns directly, without going
     * through getCheckEnvAvailable.
     */
    public void setOneKeyLoginUsable(boolean useable) {
        isOneKeyLoginUsable = useable;
    }
    /**
     * Creating the helper also creates the auth helper, using the application context rather than
     * an activity.
     */
    private TalOneTouchHelper getTalOneTouchHelper(){
        if (mTalOneTouchHelper == null) {
            mTalOneTouchHelper = TalOneTouchHelper.getInstance(getPhoneNumberAuthHelper(TalAccSdk.getInstance().getApplication()));
        }
        return mTalOneTouchHelper;
    }
    /**
     * Same as the four-argument form with no share config, so an unset button colour and radius
     * fall back to the privacy colour and a 24dp radius.
     */
    @Override
    public void openQuickLoginManualClose(final Activity activity, final TalAccOpAuthLoginConfig quickLoginConfig, final TalAccQuickLoginListener loginListener) {
        openQuickLoginManualClose(activity,null,quickLoginConfig,loginListener);
    }
    /**
     * 点击其他登陆时，关闭页面需要自己调quitQuickLogin()
     * @param activity 当前Activity
     * @param quickLoginConfig 边缘计算页面UI配置
     */
    @Override
    public void openQuickLoginManualClose(final Activity activity, final TalAccShareLoginConfig shareLoginConfig, final TalAccOpAuthLoginConfig quickLoginConfig, final TalAccQuickLoginListener loginListener){
        // Wraps the activity weakly and delegates to the weak-reference form.
        openQuickLoginManualClose(new WeakReference<Activity>(activity),shareLoginConfig,quickLoginConfig,loginListener);
    }
    /**
     * 点击其他登陆时，关闭页面需要自己调quitQuickLogin()
     * @param activityWeakReference 当前Activity
     * @param quickLoginConfig 边缘计算页面UI配置
     */
    public void openQuickLoginManualClose(final WeakReference<Activity> activityWeakReference, final TalAccShareLoginConfig shareLoginConfig, final TalAccOpAuthLoginConfig quickLoginConfig, final TalAccQuickLoginListener loginListener) {
        // A collected activity ends the call with only a log line and no listener callback.
        if(activityWeakReference.get()==null){
            TalAccLoggerFactory.getLogger("").i("activity is null");
            return;
        }
        if (!TalAccSdk.getInstance().isInited()) {
            loginListener.onOpenLoginFail(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        // Delegating wrapper around the caller's listener that adds log lines for login success
        // and failure; every callback is forwarded unchanged, so loginListener has to be non-null.
        TalAccQuickLoginListener listener = new TalAccQuickLoginListener() {
            @Override
            public void onLoginSuccess(TalAccResp.TokenResp tokenRt) {
                TalAccLoggerFactory.getLogger("").i("onLoginSuccess");
                loginListener.onLoginSuccess(tokenRt);
            }

            @Override
            public void onLoginFail(TalAccErrorMsg resp) {
                TalAccLoggerFactory.getLogger("").i("onLoginFail");
                loginListener.onLoginFail(resp);
            }

            @Override
            public void onOpenLoginFail(TalAccErrorMsg resp) {
                loginListener.onOpenLoginFail(resp);
            }

            @Override
            public void onOpenLogin() {
                loginListener.onOpenLogin();
            }

            @Override
            public void onClickOtherLogin() {
                loginListener.onClickOtherLogin();
            }

            @Override
            public void onClickClose() {
                loginListener.onClickClose();
            }
        };
        //未配置按钮颜色、圆角时使用默认值
        isAutoClose = false;
        // A zero colour means unset. The order is the one-touch config's own colour, then a
        // non-zero share-config colour, then the one-touch privacy colour. The chosen value is
        // written back into quickLoginConfig, so a later call sees it as already set.
        if (quickLoginConfig.getBtnLoginColor() == 0) {
            if (shareLoginConfig != null && shareLoginConfig.getBtnLoginColor() != 0) {
                quickLoginConfig.setBtnLoginColor(shareLoginConfig.getBtnLoginColor());
            } else {
                quickLoginConfig.setBtnLoginColor(quickLoginConfig.getPrivacyColor());
            }
        }
        // The radius follows the same rule, falling back to 24dp converted to pixels for the
        // current activity.
        if (quickLoginConfig.getBtnLoginRadius() == 0) {
            if (shareLoginConfig != null && shareLoginConfig.getBtnLoginRadius() != 0) {
                quickLoginConfig.setBtnLoginRadius(shareLoginConfig.getBtnLoginRadius());
            } else {
                quickLoginConfig.setBtnLoginRadius(TalDeviceUtils.Dp2Px(activityWeakReference.get(), 24.0F));
            }
        }
        //初始化是否有微信登录、抖音登录
        TalAccInitEntity.ServiceStatus status = TalAccSdk.getInstance().getInitEntity().getService_status();
        // Service flags come from the init entity, with 1 meaning enabled; a missing status block
        // leaves both third-party buttons without a listener.
        boolean wechatLoginAvailable = status != null && status.getWx_login() == 1;

        // The WeChat button gets a listener only when all five checks pass: callback support,
        // WeChat installed, the service flag, the config switch, and a non-empty app id; otherwise
        // the listener is cleared. Clicks pass loginType 1 so the request is recorded as coming
        // from this page.
        if (WeChatLoginUtils.wechatLoginCallBackAvailable(activityWeakReference.get()) && WeChatLoginUtils.isWXAppInstalled(activityWeakReference.get()) && wechatLoginAvailable && quickLoginConfig.isShowWechatLogin() && !TextUtils.isEmpty(quickLoginConfig.getWxAppId())) {
            getTalOneTouchHelper().setWxButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click re-checks the weak activity because the page can outlive it;
                    // trackViewOnClick is called on both exit paths of the handler.
                    if (activityWeakReference.get() == null) {
                        loginListener.onOpenLoginFail(new TalAccErrorMsg(13240, "activity is null", true));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    TalAccUmsManager.getInstance().onSystem(null,"onTouchClick","wehchat_login");
                    if (!wechatLogin(activityWeakReference.get(),quickLoginConfig.getWxAppId(),1)) {
                        TalAccToastUtil.showToast(activityWeakReference.get(), "wechat login fail");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            getTalOneTouchHelper().setWxButtonClickListener(null);
        }

        boolean douyinLoginAvailable = status != null && status.getDouyin_login() == 1;

        // Douyin needs the service flag, the config switch and an app id, and then
        // DouyinLoginUtils.isDouyinInit has to succeed; any miss clears the button listener.
        if (!douyinLoginAvailable || !quickLoginConfig.isShowDouyinLogin() || TextUtils.isEmpty(quickLoginConfig.getDyAppId())) {
            getTalOneTouchHelper().setDyButtonClickListener(null);
        } else {
            if (DouyinLoginUtils.isDouyinInit(quickLoginConfig.getDyAppId(), activityWeakReference)) {
                getTalOneTouchHelper().setDyButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activityWeakReference.get() == null) {
                            loginListener.onOpenLoginFail(new TalAccErrorMsg(13240, "activity is null", true));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The callback entry class defaults to the app package plus
                        // .douyinapi.DouYinEntryActivity unless the config names one; the public
                        // douyinLogin without an entry class uses the same default.
                        String className = TextUtils.isEmpty(quickLoginConfig.getDyCallerLocalEntry())
                                ? (TalAccSdk.getInstance().getPackageName() + ".douyinapi.DouYinEntryActivity")
                                : quickLoginConfig.getDyCallerLocalEntry();
                        if (!douyinLogin(activityWeakReference, quickLoginConfig.getDyAppId(), className, 1, null)) {
                            TalAccToastUtil.showToast(activityWeakReference.get(), "抖音 login fail");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                getTalOneTouchHelper().setDyButtonClickListener(null);
            }
        }

        // The UI config is set on the helper right before opening, on the same helper instance
        // that received the button listeners above.
        TalOneTouchUI oneTouchUI = getUiConfig(quickLoginConfig);
        getTalOneTouchHelper().setTalOneTouchUI(oneTouchUI);
        openQuickLogin(activityWeakReference, listener, quickLoginConfig);
    }
    /**
     * Opens the one-touch page only if the carrier switch allows it. The environment flag is
     * computed but only appears in the failure message; the decision rests on checkAuthLoginSwitch
     * alone.
     */
    private void openQuickLogin(final WeakReference<Activity> activityWeakReference, final TalAccQuickLoginListener listener, final TalAccOpAuthLoginConfig quickLoginConfig) {
        if (activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
            listener.onOpenLoginFail(new TalAccErrorMsg(13240, "activity is null", true));
            return;
        }
        long time=System.currentTimeMillis();
        boolean checkAuthLoginSwitch = checkAuthLoginSwitch();
        boolean checkPhoneNumberAuthEnvEnable = checkPhoneNumberAuthEnvEnable(activityWeakReference.get());
        if (checkAuthLoginSwitch) {
            openOpAuthTime=System.currentTimeMillis();
            // The page is requested first and getCheckEnvAvailable runs afterwards; its result is
            // only logged here, though it updates isOneKeyLoginUsable for later pre-fetch and
            // availability checks.
            openPhoneNumberLogin(activityWeakReference.get(), quickLoginConfig, listener);
            getCheckEnvAvailable(new TalAccApiCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    TalAccLoggerFactory.getLogger("").i("一键登录初始化成功");
                }

                @Override
                public void onError(TalAccErrorMsg resp) {
                    super.onError(resp);
                    TalAccLoggerFactory.getLogger("").i(resp.getMsg());
                }
            });
        } else {
            // The failure message records both checks and the milliseconds spent on them, for
            // example config false, sim check true and time 3.
            listener.onOpenLoginFail(new TalAccErrorMsg(13240, "auth check fail,config:" + checkAuthLoginSwitch + "  sim check:" + checkPhoneNumberAuthEnvEnable+" time:"+(System.currentTimeMillis()-time), true));
            TalAccLoggerFactory.getLogger("").i("auth check fail,config:" + checkAuthLoginSwitch + "  sim check:" + checkPhoneNumberAuthEnvEnable+" time:"+(System.currentTimeMillis()-time));
        }
    }
    /**
     * Builds a fresh TalOneTouchUI from the one-touch config on each open; isPrivacyPositionCenter
     * is what feeds setPrivacyPosition.
     */
    private TalOneTouchUI getUiConfig(TalAccOpAuthLoginConfig quickLoginConfig) {
        return new TalOneTouchUI.Builder().setPrivacyColor(quickLoginConfig.getPrivacyColor())
                .setIconPath(quickLoginConfig.getIconPath())
                .setLogBtnBackgroundPath(quickLoginConfig.getLogBtnBackgroundPath())
                .setPrivacyProtocolUrl(quickLoginConfig.getPrivacyProtocolUrl())
                .setChildrenAgreementUrl(quickLoginConfig.getChildrenAgreementUrl())
                .setUserProtocolUrl(quickLoginConfig.getUserProtocolUrl())
                .setFullScreen(quickLoginConfig.isFullScreen())
                .setPrivacyPosition(quickLoginConfig.isPrivacyPositionCenter())
                .setTalAccQuickLoginPrivacyListener(quickLoginConfig.getTalAccQuickLoginPrivacyListener())
                .setPageBgImgPath(quickLoginConfig.getPageBgImgPath())
                .setPageBgImgViewScaleType(quickLoginConfig.getPageBgImgViewScaleType())
                .build();
    }
    /**
     * Posts the carrier token as access_token to the one-touch login URL with the default
     * parameters; TalAccCallBackImp parses the reply into TalAccResp.TokenResp before calling
     * back.
     */
    private void opAuthLogin(String token,TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        TalHttpRequestParams params = new TalHttpRequestParams();
        TalAccCallBackImp imp = new TalAccCallBackImp(callBack).setDataClass(TalAccResp.TokenResp.class);

        params.addBodyParam("access_token", token);
        TalAccUmsManager.getInstance().onSystem(params.getBodyParam(), "requestCumAuthLogInStart", ONETOUCH_LABLE);
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_OP_AUTH_LOGIN(), params, imp);
    }
    /**
     * Per-carrier switch from sim_login: for a detected mobile, unicom or telecom carrier the
     * matching flag has to equal 1, and a missing sim_login block denies. An empty or unrecognised
     * carrier string passes. Example: carrier unicom with getUnicom() 0 returns false, while an
     * empty carrier returns true. On success the one-touch helper is created as a side effect.
     */
    @Override
    public boolean checkAuthLoginSwitch() {
        String carrierType = TalDeviceUtils.getCarrierTypeAsFarAsPossible(TalAccSdk.getInstance().getApplication());
        TalAccLoggerFactory.getLogger("").i("get operator:" + carrierType);
        if (!TextUtils.isEmpty(carrierType)) {
            switch (carrierType) {
                case "mobile":
                    if (TalAccSdk.getInstance().getInitEntity().getSim_login() == null || TalAccSdk.getInstance().getInitEntity().getSim_login().getMobile() != 1) {
                        return false;
                    }
                    break;
                case "unicom":
                    if (TalAccSdk.getInstance().getInitEntity().getSim_login() == null || TalAccSdk.getInstance().getInitEntity().getSim_login().getUnicom() != 1) {
                        return false;
                    }
                    break;
                case "telecom":
                    if (TalAccSdk.getInstance().getInitEntity().getSim_login() == null || TalAccSdk.getInstance().getInitEntity().getSim_login().getTelecom() != 1) {
                        return false;
                    }
                    break;

                default:
                    break;
            }
        }
        getTalOneTouchHelper();
        return true;
    }
    @Override
    public void quitQuickLogin() {
        // Dismisses the loading dialog, closes the page and releases the helper in that order,
        // then drops it so a later open builds a new one. The share dialog is dismissed but its
        // field is kept.
        if (mTalOneTouchHelper != null) {
            mTalOneTouchHelper.dismissLoadingDialog();
            mTalOneTouchHelper.quitLoginPage();
            mTalOneTouchHelper.releaseDialog();
            mTalOneTouchHelper = null;
        }
        if (shareLoginDialog != null)
            shareLoginDialog.dismiss();
    }
    /**
     * 检测并请求本机号是否可以一键登录
     */
    @Override
    public void checkPhoneNumberLoginAvailable(Activity activity, final TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin> callBack) {
        // A null activity or callback returns with no callback at all. The checks then run in
        // order: init (13200), carrier switch (20011), and the cached environment flag (20010).
        if(activity==null||callBack==null) return;
        if (!TalAccSdk.getInstance().isInited()) {
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        boolean checkAuthLoginSwitch = checkAuthLoginSwitch();
        boolean checkPhoneNumberAuthEnvEnable = checkPhoneNumberAuthEnvEnable(activityWeakReference.get());
        if (!checkAuthLoginSwitch) {
            callBack.onError(new TalAccErrorMsg(20011, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), true));
            return;
        }
        if (!checkPhoneNumberAuthEnvEnable) {
            callBack.onError(new TalAccErrorMsg(20010, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), true));
            return;
        }
        TalAccUmsManager.getInstance().onSystem(null, "callComAuthLogIn", ONETOUCH_LABLE);
        // Only when both checks pass does the helper fetch the phone info; the success event
        // reuses the page-display event name.
        getTalOneTouchHelper().getLoginPhoneInfo(new TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin>() {
                    @Override
                    public void onSuccess(TalAccResp.CheckPhoneNumberLogin data) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("result", "success");
                        map.put("info", data.toString());
                        TalAccUmsManager.getInstance().onSystem(map, "displayCumAuthLoginPageSuccessed", ONETOUCH_LABLE);
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onError(TalAccErrorMsg resp) {
                        super.onError(resp);
                        callBack.onError(resp);
                    }
                });
    }
    /**
     * 调起登录
     */
    @Override
    public void phoneNumberLogin(Activity activity, final TalAccShareLoginConfig shareLoginConfig, final TalAccQuickLoginListener quickLoginListener) {
        // Takes the token directly with getLoginToken and a timeout value of 3000, without opening
        // the one-touch page; any null argument returns silently.
        if (activity==null||shareLoginConfig==null||quickLoginListener==null) {
            return;
        }
        if (!TalAccSdk.getInstance().isInited()) {
            quickLoginListener.onOpenLoginFail(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        TalAccUmsManager.getInstance().onSystem(null, "clickOneTouchLogin", ONETOUCH_LABLE);

        // The auth helper is built against the application context, so the activity is only needed
        // afterwards for analytics strings and dispatchPage.
        getPhoneNumberAuthHelper(TalAccSdk.getInstance().getApplication()).getLoginToken(3000, new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {

                // Only code 600000 continues to the server; any other code in a success callback
                // becomes login failure 13203 below.
                final TokenRet tokenRt = JSON.parseObject(ret, TokenRet.class);
                //获取Token回调
                if (tokenRt != null && "600000".equals(tokenRt.getCode())) {
                    HashMap<String, String> map=new HashMap<>();
                    map.put("result", "success");
                    map.put("info", ret);
                    TalAccUmsManager.getInstance().onSystem(map,"getCumAuthTokenSuccessed",ONETOUCH_LABLE);
                    String token = tokenRt.getToken();
                    authLoginEndUms();
                    if(activityWeakReference.get()!=null) {
                        TalAccUmsManager.getInstance().onInterActive(null, activityWeakReference.get().getResources().getString(R.string.tal_acc_ums_02010000_login), "点击一键登录");
                    }
                    opAuthLogin(token, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                        public void onSuccess(final TalAccResp.TokenResp originData) {
                            if (originData == null) {
                                quickLoginListener.onLoginFail(null);
                                return;
                            }
                            TalAccApiCallBack<TalAccResp.TokenResp> callBack=new TalAccApiCallBack<TalAccResp.TokenResp>(){
                                @Override
                                public void onSuccess(TalAccResp.TokenResp data) {
                                    Map<String,String> map=new HashMap<>();
                                    map.put("code",data.code);
                                    map.put("tal_id",data.tal_id);
                                    map.put("tal_token",TextUtils.isEmpty(data.tal_token) ? "0" : "1");
                                    TalAccUmsManager.getInstance().onSystem(map,"requestCumAuthLogInSuccessed",ONETOUCH_LABLE);
                                    TalAccSessionApiImp.getInstance().setTalId(data.tal_id);
                                    data.notice= originData.notice;
                                    if (quickLoginListener != null) {
                                        quickLoginListener.onLoginSuccess(data);
                                    }
                                }

                                @Override
                                public void onError(TalAccErrorMsg resp) {
                                    Map<String,String> errorInfo=new HashMap<>();
                                    errorInfo.put("errcode",""+resp.getCode()) ;
                                    errorInfo.put("errmsg",resp.getMsg());
                                    TalAccUmsManager.getInstance().onSystem(errorInfo,"requestCumAuthLogInFailed",ONETOUCH_LABLE);
                                    super.onError(resp);
                                    if (quickLoginListener != null) {
                                        quickLoginListener.onLoginFail(resp);
                                    }
                                }
                            };
                            // Button style for the next page comes from the share-login config
                            // here, whereas the one-touch listener uses its own config.
                            originData.color = shareLoginConfig.getBtnLoginColor();
                            originData.radius = shareLoginConfig.getBtnLoginRadius();

                            TalAccSessionUtils.dispatchPage(activityWeakReference.get(), originData, callBack);

                        }

                        @Override
                        public void onError(TalAccErrorMsg resp) {
                            super.onError(resp);
                            if (quickLoginListener != null) {
                                quickLoginListener.onLoginFail(resp);
                            }
                        }
                    });
                } else {
                    // This timer restart is what authLoginEndUms reads on a later token success.
                    authLoginStartTime = System.currentTimeMillis();
                    if (quickLoginListener != null) {
                        quickLoginListener.onLoginFail(new TalAccErrorMsg(13203, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), false));
                    }
                }
            }
            // Failures here never close a page or treat close and other-login codes apart; after a
            // successful parse, every failure becomes onLoginFail with the SDK code or 13203.
            @Override
            public void onTokenFailed(final String ret) {
                HashMap<String, String> map=new HashMap<>();
                map.put("result", "fail");
                map.put("info", ret);
                TalAccUmsManager.getInstance().onSystem(map,"displayPageOrGetTokenFailed",ONETOUCH_LABLE);
                TalAccLoggerFactory.getLogger("").i("AuthLoginFail:"+ret);
                TokenRet tokenRt;
                try {
                    tokenRt = JSON.parseObject(ret, TokenRet.class);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (quickLoginListener != null) {
                        quickLoginListener.onOpenLoginFail(new TalAccErrorMsg(13201, ret, true));
                    }
                    return;
                }
                if (quickLoginListener != null) {
                    int code;
                    try {
                        code = Integer.parseInt(tokenRt.getCode());
                    } catch (Exception e) {
                        TalAccLoggerFactory.getLogger("").i("parseInt:"+e);
                        code=13203;
                    }
                    quickLoginListener.onLoginFail(new TalAccErrorMsg(code, TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_fail), false));
                }
            }
        });
    }
    //一键登录耗时上报
    private void authLoginEndUms() {
        // Reports the time between authLoginStartTime and now. Example: a start of 10000 ms and a
        // current time of 13500 ms report duration 3500. If the start was never set it is 0, and
        // the duration equals the current epoch milliseconds. End comes from a second clock read,
        // so it can exceed start plus duration by a millisecond.
        HashMap<String,String> map=new HashMap<>();
        map.put("start",authLoginStartTime+"");
        map.put("duration",System.currentTimeMillis()-authLoginStartTime+"");
        map.put("end",System.currentTimeMillis()+"");
        TalAccUmsManager.getInstance().onShow(map,TalAccSdk.getInstance().getApplication().getResources().getString(R.string.pv_tal_acc_ums_02010000),"一键登录页");
    }
    /**
     * Public WeChat entry: loginType 2 records the request as coming from the general login
     * screen, and no callback is passed.
     */
    @Override
    public boolean wechatLogin(Context context, String appId){
        return wechatLogin(context, appId,2);
    }
    @Override
    public boolean wechatLogin(Context context, String appId, TalAccApiCallBack<String> callBack) {
        return wechatLogin(context, appId, 2, callBack);
    }
    /**
     * With no config, the button colour and radius on the response are left as the server sent
     * them and the binding dialog gets a null config.
     */
    @Override
    public boolean wechatLoginResponseHandle(Activity activity, String code, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        return wechatLoginResponseHandle(activity, code, callBack, null);
    }
    /**
     * WeChat responses are type 1 for thirdLoginResponseHandle, which selects the WeChat login
     * URL.
     */
    @Override
    public boolean wechatLoginResponseHandle(final Activity activity, String code, final TalAccApiCallBack<TalAccResp.TokenResp> callBack, TalAccWechatLoginConfig wechatLoginConfig){
        return thirdLoginResponseHandle(1,activity,code,callBack,wechatLoginConfig);
    }
    /**
     * Starts WeChat authorisation and returns whether the request was sent. Checks run in order:
     * init, a fast-click guard, context, app id, SDK registration, WeChat installed, then the
     * send. The fast-click and null-context exits return false without calling the callback; the
     * later ones call onError with 13240 and a message.
     */
    private boolean wechatLogin(Context context, String appId, int loginType, final TalAccApiCallBack<String> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if(callBack!=null){
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return false;
        }
        // TalAccFastClick, given 3000, decides whether this counts as a repeat click; a repeat
        // returns false after logging an event.
        if(TalAccFastClick.getInstance().isFastClick(3000)){
            Map<String, String> map = new HashMap<>();
            map.put("reason", "3s fastClick");
            map.put("wxAppId", appId);
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            return false;
        }
        if (context == null) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "context is null");
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            return false;
        }
        // wechatType is recorded before the app id and SDK checks, so even a failed attempt
        // changes which event the response handler reports later.
        wechatType = loginType;
        if (1 == loginType) {
            TalAccUmsManager.getInstance().onInterActive(null, context.getResources().getString(R.string.tal_acc_ums_02_04_00_00_WXAUTH), "本机一键登录页-唤起微信授权");
        } else {
            TalAccUmsManager.getInstance().onInterActive(null, context.getResources().getString(R.string.tal_acc_ums_02_04_01_00_WXAUTH), "登录页-唤起微信授权");
        }
        TalAccUmsManager.getInstance().onSystem(null, "callWechatLoginStart", WECHAT_LOGIN);
        if (TextUtils.isEmpty(appId)) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "wx appid is null");
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13240, "请求无效", true));
            }
            return false;
        }
        boolean registerApp = WeChatLoginUtils.registerApp(context, appId);
        if (!registerApp) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "wx sdk registerapp failed");
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13240, "未开启微信登录", true));
            }
            return false;
        }
        boolean wxAppInstalled = WeChatLoginUtils.isWXAppInstalled(context);
        if (!wxAppInstalled) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "wx uninstalled");
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13240, "当前设备未安装微信APP", true));
            }
            return false;
        }
        // Requests the snsapi_userinfo scope with a fixed state value. True here only means the
        // request was sent; the code arrives later through wechatLoginResponseHandle.
        boolean sendAuth = WeChatLoginUtils.getSendAuth(context, appId, "snsapi_userinfo", "talacc_wechat_login");
        if (!sendAuth) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "wx sendReq failed");
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13240, "发起授权失败", true));
            }
            return false;
        }
        TalAccUmsManager.getInstance().onSystem(null, "callWechatLoginSucceeded", WECHAT_LOGIN);
        return true;
    }
    /**
     * Overload without a callback, so failures show only as events and the false return.
     */
    private boolean wechatLogin(Context context, String appId, int loginType) {
        return wechatLogin(context, appId, loginType,null);
    }
    /**
     * Reports whether DouyinLoginUtils initialises for this app id and activity.
     */
    @Override
    public boolean isDouyinAvailable(WeakReference<Activity> activityWeakReference,String douyinAppId){
        return DouyinLoginUtils.isDouyinInit(douyinAppId, activityWeakReference);
    }
    /**
     * Uses the default entry class and loginType 2.
     */
    @Override
    public boolean douyinLogin(WeakReference<Activity> activityWeakReference,String douyinAppId, TalAccApiCallBack<String> callBack) {
        return douyinLogin(activityWeakReference,douyinAppId, TalAccSdk.getInstance().getPackageName() + ".douyinapi.DouYinEntryActivity",2, callBack);
    }
    @Override
    public boolean douyinLogin(WeakReference<Activity> activityWeakReference, String douyinAppId, String callerLocalEntry, TalAccApiCallBack<String> callBack){
        return douyinLogin(activityWeakReference,douyinAppId, callerLocalEntry, 2, callBack);
    }
    /**
     * Starts Douyin authorisation. Unlike WeChat, success calls the callback's onSuccess with an
     * empty string before returning true. The fast-click guard and a collected activity return
     * false without any callback.
     */
    private boolean douyinLogin(WeakReference<Activity> activityWeakReference, String douyinAppId, String callerLocalEntry, int loginType, TalAccApiCallBack<String> callBack) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return false;
        }
        if(TalAccFastClick.getInstance().isFastClick(3000)){
            return false;
        }
        if (activityWeakReference.get() == null) {
            return false;
        }
        if (TextUtils.isEmpty(douyinAppId)) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13240, "请求无效", true));
            }
            return false;
        }
        // When the SDK initialises, the result depends only on authorize for the user_info scope.
        if (DouyinLoginUtils.isDouyinInit(douyinAppId, activityWeakReference)) {
            boolean isAuthorizationSuccess = DouyinLoginUtils.authorize("user_info", callerLocalEntry);
            if (isAuthorizationSuccess) {
                if (callBack != null) {
                    callBack.onSuccess("");
                }
                return true;
            } else {
                //抖音发起授权失败
                if (callBack != null) {
                    callBack.onError(new TalAccErrorMsg(13240, "发起授权失败", true));
                }
                return false;
            }
        } else {
            // When init fails, the remaining checks only choose the error text: unsupported, not
            // installed, or a generic launch failure. Every route through this branch returns
            // false.
            boolean isAppSupport = DouyinLoginUtils.isAppSupportAuthorization();
            if (!isAppSupport) {
                if (callBack != null) {
                    callBack.onError(new TalAccErrorMsg(13240, "未开启抖音登录", true));
                }
                return false;
            }
            boolean isDouyinInstalled = DouyinLoginUtils.isAppInstalled();
            if (!isDouyinInstalled) {
                if (callBack != null) {
                    callBack.onError(new TalAccErrorMsg(13240, "当前设备未安装抖音APP", true));
                }
                return false;
            }
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13240, "发起授权失败", true));
            }
            return false;
        }
    }
    /**
     * Douyin responses are type 2, which selects the Douyin login URL.
     */
    @Override
    public boolean douyinLoginResponseHandle(Activity activity, String code, TalAccApiCallBack<TalAccResp.TokenResp> callBack,TalAccBaseBindUIConfig talAccBaseBindUIConfig) {
        return thirdLoginResponseHandle(2,activity,code,callBack,talAccBaseBindUIConfig);
    }
    /**
     * Shared handler for a third-party code: type 1 posts to the WeChat URL and type 2 to the
     * Douyin URL. It closes any one-touch page and share dialog first, then reports an interaction
     * event chosen by wechatType. It returns true once the request has started, and the outcome
     * reaches callBack.
     */
    private boolean thirdLoginResponseHandle(final int type, final Activity activity, String code, final TalAccApiCallBack<TalAccResp.TokenResp> callBack, final TalAccBaseBindUIConfig talAccBaseBindUIConfig) {
        if (!TalAccSdk.getInstance().isInited()) {
            if (callBack != null) {
                callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            }
            return false;
        }
        // A missing callback, code or activity is logged under the WeChat label and returns false
        // without calling any callback.
        if (callBack == null || TextUtils.isEmpty(code) || activity == null) {
            TalAccLoggerFactory.getLogger("TalFusion").d("callBack is null");
            Map<String, String> map = new HashMap<>();
            map.put("reason", "callBack or thirdCode or activity is null");
            TalAccUmsManager.getInstance().onSystem(map, "callWechatLoginFailed", WECHAT_LOGIN);
            return false;
        }

        // Closing first means the one-touch helper is released before any dispatched page or
        // binding dialog appears.
        quitQuickLogin();
        if (1 == wechatType) {
            TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_00_00_WXAUTHSUCESSH), "本机一键登录页-同意微信侧三方授权");
        } else if (2 == wechatType) {
            TalAccUmsManager.getInstance().onInterActive(null, activity.getResources().getString(R.string.tal_acc_ums_02_04_01_00_WXAUTHSUCESS), "登录页-同意微信侧三方授权");
        }

        // The server reply's action decides the next step: 1 logs in directly through
        // dispatchPage, 2 and 3 open a binding dialog that needs recommend_info or bind_info
        // respectively, and anything else fails. Each failure here calls onError(null), so callers
        // have to accept a null error.
        TalAccCallBackImp<TalAccThirdBindLoginResp> imp = new TalAccCallBackImp(new TalAccApiCallBack<TalAccThirdBindLoginResp>() {
            @Override
            public void onSuccess(TalAccThirdBindLoginResp data) {
                // A null or finishing activity drops the result, since no page can be shown on it.
                if (activity == null || activity.isFinishing() || data == null) {
                    callBack.onError(null);
                    return;
                }
                switch (data.action) {
                    case 1:
                        if (data.login_info == null) {
                            callBack.onError(null);
                            return;
                        }
                        // Only the direct-login case copies the finish button colour and radius
                        // onto the response; the binding dialog receives the config itself.
                        if (talAccBaseBindUIConfig != null) {
                            data.login_info.color = talAccBaseBindUIConfig.getFinishButtonColor();
                            data.login_info.radius = talAccBaseBindUIConfig.getFinishButtonRadius();
                        }
                        TalAccSessionUtils.dispatchPage(activity, data.login_info, callBack);
                        break;
                    case 2:
                    case 3:
                        if (2 == data.action && data.recommend_info == null) {
                            callBack.onError(null);
                            return;
                        }
                        if (3 == data.action && data.bind_info == null) {
                            callBack.onError(null);
                            return;
                        }
                        // Dialog results, including cancel, are forwarded to the caller unchanged.
                        new TalAccBindingPhoneNumberDialog(activity, type, data.action, talAccBaseBindUIConfig, data.recommend_info, data.bind_info, new TalAccApiCallBack<TalAccResp.TokenResp>() {
                            @Override
                            public void onSuccess(TalAccResp.TokenResp data) {
                                callBack.onSuccess(data);
                            }

                            @Override
                            public void onCancel(TallAccCanceMsg resp) {
                                callBack.onCancel(resp);
                            }

                            @Override
                            public void onError(TalAccErrorMsg resp) {
                                callBack.onError(resp);
                            }
                        }).show();
                        break;
                    default:
                        callBack.onError(null);
                        break;
                }
            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                callBack.onError(resp);
            }
        }).setDataClass(TalAccThirdBindLoginResp.class);

        TalHttpRequestParams params = new TalHttpRequestParams();
        params.addBodyParam("code", code);
        // Both the code and the default parameters are posted; the shared imp parses the reply as
        // TalAccThirdBindLoginResp.
        if (1 == type) {
            TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_WX_LOGIN(), params, imp);
        } else if (2 == type) {
            TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_APP_DY_LOGIN(), params, imp);
        }
        return true;
    }
}
