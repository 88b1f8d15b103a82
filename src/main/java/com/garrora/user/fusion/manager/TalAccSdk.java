/*
 * Central singleton of the account SDK: init stores the client id, application and both configs,
 * saves the configs as JSON in shared preferences, starts the device SDK, then runs the session,
 * broadcast, storage, quick-login, network and server-config setup in order. Activity lifecycle
 * callbacks count started activities to tell whether the app is in the foreground. Getters for the
 * SDK config, server init entity and tourist config read from shared preferences when the value in
 * memory is missing, so they also work in processes that never called init. The server init
 * response is cached under "sp_tal_acc_init_config" and read back by initPrePhoneNumberLogin to
 * decide whether quick-login pre-setup runs.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.user.device.entity.TalDeviceSdkConfig;
import com.garrora.user.device.openapi.TalDeviceSdk;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.config.TalAccSdkConfig;
import com.garrora.user.fusion.config.TalAccTouristConfig;
import com.garrora.user.fusion.config.TalAccUIConfig;
import com.garrora.user.fusion.config.TalIdentityChangeConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccInitEntity;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalHttpCallBack;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.listener.TalAccQuickLoginInitListener;
import com.garrora.user.fusion.ums.TalAccUmsManager;
import com.garrora.user.fusion.util.MD5Utils;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccStoreUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton. mApplication is set only by init, and the action-name getters and
 * receiver registration dereference it directly, so those need init first.
 */
public class TalAccSdk {
    public static final String TAG = "TalFusion";
    public static final String ERROR = "TalError";
    /**
     * Same value as Android's Context.RECEIVER_NOT_EXPORTED; usable as the flag argument of
     * registLogoutBroadcast(receiver, flag).
     */
    public static final int RECEIVER_NOT_EXPORTED = 4;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TalAccSdk instance = null;
    private Application mApplication;
    private TalAccSdkConfig mConfig;
    private boolean isInited;
    private String clienId;
    private String packageName;
    private String localeStr;
    /**
     * Starts true and changes only through the default network callback, so it stays true before
     * the first callback or if registration failed.
     */
    private boolean isNetAvailable = true;
    /**
     * Set by registerActivityLifecycleCallbacksPre so init does not register a second listener,
     * which would count each start and stop twice.
     */
    private boolean isInitActivityCallBack = false;
    // 生命周期
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    /**
     * Number of started but not yet stopped activities; above zero means the app is in the
     * foreground.
     */
    private int startCount = 0;
    /**
     * Set only through setFrontRunning and independent of startCount.
     */
    private boolean allTimeFrontRunning = false;

    //接口配置
    private TalAccInitEntity mInitEntity;
    /**
     * Notified from prePhoneNumberLogin on success, or at once in setTalAccQuickLoginInitListener
     * if quick login is already usable.
     */
    private TalAccQuickLoginInitListener talAccQuickLoginInitListener;
    /**
     * Set by init and reloaded from shared preferences by gettConfig when null.
     */
    private volatile TalAccTouristConfig tConfig;

    /**
     * Stamped with the current time whenever getInitConfig sends the server request in the main
     * process.
     */
    private long updateTime; //更新config时间
    /**
     * Starts as SMS; this class has no setter for it.
     */
    private int sendType = TalAccReq.VerifyCode.SMS;

    private TalAccSdk() {
    }

    public static TalAccSdk getInstance() {
        if (instance == null) {
            synchronized (TalAccSdk.class) {
                if (instance == null) {
                    instance = new TalAccSdk();
                }
            }
        }
        return instance;
    }


    public Application getApplication() {
        return mApplication;
    }

    /**
     * Logs an error each time it is asked before init has succeeded.
     */
    public boolean isInited() {
        if (!isInited) {
            Log.e(TAG, "talaccsdk uninit");
        }
        return isInited;
    }

    /**
     * 初始化sdk
     */
    @Deprecated
    public int init(String clienId, Application application, TalAccSdkConfig config) {
        // Same as the four-argument init with TalAccTouristConfig.getDefault() as the tourist
        // config.
        return init(clienId, application, config, TalAccTouristConfig.getDefault());
    }

    /**
     * 初始化sdk
     *
     * @return 返回码不等于0 初始化失败
     */
    public int init(String clienId, Application application, TalAccSdkConfig config, TalAccTouristConfig faceConfig) {
        // A repeated call returns 0 and ignores its arguments, keeping the first client id and
        // configs.
        if (isInited) {
            return 0;
        }

        // Returns -1 without touching any state, so init can be called again with valid arguments.
        if (TextUtils.isEmpty(clienId) || application == null) {
            return -1;
        }
        this.clienId = clienId;
        this.packageName = application.getPackageName();
        mApplication = application;
        // Skipped when registerActivityLifecycleCallbacksPre already registered the listener.
        if (!isInitActivityCallBack) {
            registerLifecycle(application);
        }
        if (config == null) {
            this.mConfig = new TalAccSdkConfig();
        } else {
            this.mConfig = config;
        }
        TalDeviceSdkConfig deviceSdkConfig = new TalDeviceSdkConfig();
        deviceSdkConfig.setDebug(mConfig.isDebug());
        deviceSdkConfig.setBusinessType(mConfig.getBusinessType());
        TalDeviceSdk.getInstance().initialize(application, deviceSdkConfig, clienId);

        // getConfig re-reads this JSON on every call, so it must be saved here for the caller's
        // config to take effect.
        TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_acc_config", JSON.toJSONString(mConfig));

        // Kept in memory and in preferences; gettConfig falls back to the stored copy when the
        // field is null.
        tConfig = faceConfig;
        TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_acc_tourist_config", JSON.toJSONString(faceConfig));

        // Set before the remaining steps so lifecycle logging switches to TalAccLoggerFactory from
        // here on.
        isInited = true;
        initSession(application);
        TalAccSessionApiImp.getInstance().initBroadCast();
        TalAccSessionApiImp.getInstance().initStorage();
        TalAccUmsManager.getInstance().onSystem(null,
                "SDKInit",
                "SDK初始化");
        // Runs on the init config cached by an earlier run; the fresh server response calls it
        // again after being stored.
        initPrePhoneNumberLogin();
        registerNetworkCallback(application);
        // Sends the server request only in the main process and records updateTime.
        getInitConfig();
        return 0;
    }

    //生命周期
    private void registerLifecycle(Application application) {
        // Always registers a new listener; calling this twice makes each start and stop count
        // twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (mLifecycleCallbacks != null) {
                    mLifecycleCallbacks.onActivityCreated(activity, savedInstanceState);
                }
                // Logging failures are swallowed so they never break the activity callback.
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "create");
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "create");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts up on every start; isFrontRunning reads this value.
                startCount++;
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "start count=" + startCount);
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "start count=" + startCount);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startCount--;
                // Clamped so a stop without a counted start, such as an activity started before
                // registration, cannot push the count below zero.
                if (startCount < 0) {
                    startCount = 0;
                }
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "stop count=" + startCount);
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "stop count=" + startCount);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mLifecycleCallbacks != null) {
                    mLifecycleCallbacks.onActivityDestroyed(activity);
                }
                try {
                    if (isInited) {
                        TalAccLoggerFactory.getLogger(TAG).i(activity.getClass().getName() + "destroy");
                    } else {
                        Log.i(TAG, activity.getClass().getName() + "destroy");
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    void registerActivityListener(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        mLifecycleCallbacks = activityLifecycleCallbacks;
    }

    public void setTalAccQuickLoginInitListener(TalAccQuickLoginInitListener initListener) {
        this.talAccQuickLoginInitListener = initListener;
        //已可用时立即回调
        if (((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).isOneKeyLoginUsable()) {
            talAccQuickLoginInitListener.onInitSuccess();
        }
    }

    /**
     * 当前程序是否在前台
     */
    public boolean isFrontRunning() {
        // Example: two activities started and one stopped leaves startCount at 1, so this returns
        // true.
        return startCount > 0;
    }

    /**
     * 是否始终保持前台运行
     */
    public boolean isAllTimeFrontRunning() {
        return allTimeFrontRunning;
    }

    public String getClienId() {
        return clienId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Each call replaces mConfig with a fresh parse of the stored JSON, so changes made to a
     * previously returned object are lost unless they were saved. If parsing fails the old value
     * stays; if still null, a default with debug and log off is saved, which also triggers a new
     * server request.
     */
    public TalAccSdkConfig getConfig() {
        try {
            // 从sp读取
            String storeConfig = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_config", "");
            if (!TextUtils.isEmpty(storeConfig)) {
                mConfig = JSON.parseObject(storeConfig, TalAccSdkConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "config = null", e);
        }
        if (mConfig == null) {
            Log.e(TAG, "config = null");
            setConfig(new TalAccSdkConfig().setDebug(false).setLog(false));
        }
        return mConfig;
    }

    /**
     * Saves the config and, in the main process, requests the server init config again.
     */
    private void setConfig(TalAccSdkConfig config) {
        mConfig = config;
        TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_config", JSON.toJSONString(mConfig));
        getInitConfig();
    }

    /**
     * Never returns null: memory first, then preferences with "{}" as the default, and an empty
     * entity if parsing yields nothing or throws.
     */
    public TalAccInitEntity getInitEntity() {
        if (mInitEntity == null) {
            String storeInit = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_init_config", "{}");
            try {
                mInitEntity = JSON.parseObject(storeInit, TalAccInitEntity.class);
            } catch (Exception e) {
                TalAccLoggerFactory.getLogger(TAG).i(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
            }
        }
        if (mInitEntity == null) {
            mInitEntity = new TalAccInitEntity();
        }

        return mInitEntity;
    }

    /**
     * 改变国际化语言
     *
     * @param locale
     */
    public boolean setLocale(Locale locale) {
        // Returns false before init without changing anything.
        if (!isInited) {
            return false;
        }
        final Locale supportLanguage = TalAccLanguageUtils.getSupportLanguage(locale);

        if (mApplication != null) {
            // getSupportLanguage maps the given locale to one the SDK supports, and that result is
            // applied to the application.
            TalAccLanguageUtils.setLanguage(mApplication, supportLanguage);
        }

        // Example: a supported Locale("zh", "CN") is saved as "zh-CN"; an unsupported one is saved
        // as "default".
        if (TalAccLanguageUtils.isSupportLanguage(locale)) {
            localeStr = locale.getLanguage() + "-" + locale.getCountry();
            TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_language", localeStr);
        } else {
            localeStr = "default";
            TalAccStoreUtil.getSharedPrefUtil(mApplication).setValue("sp_tal_acc_language", localeStr);
        }
        return true;
    }

    /**
     * 这里返回中划线格式字符串,(如zh-CN,default证明没有改变过)
     */
    public String getLocaleStr() {
        String locale = localeStr;
        // 内存中没有值时从缓存中获取
        if (TextUtils.isEmpty(locale) || locale.equals("default")) {
            locale = "default";
            try {
                locale = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_language", "default");
            } catch (Exception e) {

            }
        }
        return locale;
    }

    /**
     * 注册登出的广播
     */
    public void registLogoutBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(getLogoutAction());
        // Needs init, because mApplication is dereferenced to build the filter and register.
        mApplication.registerReceiver(receiver, filter);
    }

    /**
     * 注册登出的广播
     */
    public void registLogoutBroadcast(BroadcastReceiver receiver, int flag) {
        IntentFilter filter = new IntentFilter(getLogoutAction());
        // The flags overload of registerReceiver is available from Android API level 26.
        mApplication.registerReceiver(receiver, filter, flag);
    }


    /*
     * 提前注册生命周期回调
     */
    public void registerActivityLifecycleCallbacksPre(Application application) {
        // Meant to be called before init; it sets the flag so init will not register a second
        // listener.
        registerLifecycle(application);
        isInitActivityCallBack = true;
    }

    /**
     * 网络是否可用状态
     */
    public boolean isNetAvailable() {
        return isNetAvailable;
    }

    public String getLogoutAction() {
        // Example: for package com.example.app this yields "com.example.app.talacclogout".
        return mApplication.getPackageName() + ".talacclogout";
    }

    public String getHeartAction() {
        return mApplication.getPackageName() + ".talaccheart";
    }

    public String getUpdateAction() {
        return mApplication.getPackageName() + ".updateTalAcc";
    }


    private void registerNetworkCallback(Application application) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Tracks the system default network; any exception during registration is caught
                // and leaves isNetAvailable true.
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        Log.i(TAG, "network available");
                        isNetAvailable = true;
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Log.i(TAG, "network unavailable");
                        // onUnavailable and onLost both mark the network as unavailable;
                        // onAvailable marks it available again.
                        isNetAvailable = false;
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Log.i(TAG, "network lost");
                        isNetAvailable = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSession(Application application) {
        // Only in the main process, where the process name equals the package name, each init
        // starts a new session: a fresh MD5 of device id plus current millis, with the session and
        // sequence ids cleared.
        if (application.getPackageName().equals(TalDeviceUtils.getCurProcessName(application))) {
            String uuid = MD5Utils.disgest(TalDeviceUtils.getOnlyDeviceId() + System.currentTimeMillis());
            TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_umsagemt_session", uuid);
            TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_session_id", "");
            TalAccStoreUtil.getSharedPrefUtil(application).setValue("sp_tal_sequence_id", "");
        }
    }


    // ------------------------------------更新config配置------------------------------------

    public long getUpdateTime() {
        return updateTime;
    }

    //设置更新时间
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    //主进程中请求初始化配置
    private void getInitConfig() {
        // Secondary processes never contact the server; they rely on values cached in preferences.
        if (!mApplication.getPackageName().equals(TalDeviceUtils.getCurProcessName(mApplication))) {
            return;
        }
        updateTime = System.currentTimeMillis();

        initSdk();
    }

    private void initSdk() {
        TalHttpRequestParams params = new TalHttpRequestParams();
        // gettConfig throws IllegalStateException if no tourist config is found in memory or
        // preferences.
        params.addBodyParam("tourist_type", gettConfig().getTouristTypeString());
        params.addBodyParam("tourist_auto", gettConfig().getTouristAutoString());
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_SDK_INIT(),
                params, new TalHttpCallBack() {
                    @Override
                    public void onSuccess(Object resp) {
                        // A null or unparsable response keeps the previous init entity and skips
                        // the quick-login setup.
                        if (resp == null) {
                            return;
                        }
                        TalAccInitEntity entity = null;
                        try {
                            entity = JSON.parseObject(resp.toString(), TalAccInitEntity.class);
                        } catch (Exception e) {
                            TalAccLoggerFactory.getLogger(TAG).i(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
                        }
                        if (entity == null) {
                            return;
                        }
                        // Stored in memory and in preferences before initPrePhoneNumberLogin runs,
                        // because that method reads preferences, not this field.
                        mInitEntity = entity;
                        TalAccStoreUtil.getSharedPrefUtil(mApplication).
                                setValue("sp_tal_acc_init_config", JSON.toJSONString(mInitEntity));
                        initPrePhoneNumberLogin();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Failures are only logged, and only in debug mode; the cached entity
                        // stays in use.
                        if (TalAccSdk.getInstance().getConfig().isDebug()) {
                            Log.e(TAG, "onError: 初始化参数与服务端配置不一致");
                        }
                    }
                });

    }

    private void initPrePhoneNumberLogin() {

        try {
            // Reads the stored JSON rather than mInitEntity, so it works from the cache right
            // after init before the server answers.
            String storeInit = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_init_config", "");
            TalAccInitEntity talAccInitEntity = null;
            if (!TextUtils.isEmpty(storeInit)) {
                talAccInitEntity = JSON.parseObject(storeInit, TalAccInitEntity.class);
            }
            TalAccLoggerFactory.getLogger(TAG).i("初始化一键登录 ");
            if (talAccInitEntity == null || talAccInitEntity.getSim_login() == null) {
                return;
            }
            if (TextUtils.isEmpty(talAccInitEntity.getSim_login().getKey_v2())) {
                return;
            }

            TalAccLoggerFactory.getLogger(TAG).i("kv2初始化一键登录 ");
            // Continues only if at least one of the mobile, telecom or unicom flags equals 1.
            if (talAccInitEntity.getSim_login().getMobile() != 1 && talAccInitEntity.getSim_login().getTelecom() != 1 && talAccInitEntity.getSim_login().getUnicom() != 1) {
                return;
            }
            // A new single-thread executor per call runs the work at once off the caller's thread;
            // shutdown still lets the scheduled task run, then the thread ends.
            ScheduledThreadPoolExecutor threadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            threadPoolExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    prePhoneNumberLogin();
                }
            }, 0, TimeUnit.SECONDS);
            threadPoolExecutor.shutdown();

        } catch (Exception e) {
            TalAccLoggerFactory.getLogger(TAG).i("获取local entity异常: " + e);
        }
    }

    private void prePhoneNumberLogin() {
        // Checks run in order: main process, quick-login switch on, not yet usable; only then is
        // the environment checked.
        if (!mApplication.getPackageName().equals(TalDeviceUtils.getCurProcessName(mApplication))) {
            return;
        }

        if (!TalAccApiFactory.getTalAccQuickLoginApi().checkAuthLoginSwitch()) {
            return;
        }

        if (((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).isOneKeyLoginUsable()) {
            return;
        }

        ((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).getCheckEnvAvailable(new TalAccApiCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                ((TalAccQuickLoginImp) TalAccApiFactory.getTalAccQuickLoginApi()).autoPrePhoneNumberLogin(mApplication);
                TalAccLoggerFactory.getLogger("").i("一键登录初始化成功");
                if (talAccQuickLoginInitListener != null) {
                    talAccQuickLoginInitListener.onInitSuccess();
                }
            }

            @Override
            public void onError(TalAccErrorMsg error) {
                super.onError(error);
                TalAccLoggerFactory.getLogger("").i(error.getMsg());
            }
        });
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter(getUpdateAction());
        // The receiver's onReceive only hands the event to PushAutoTrackHelper.
        mApplication.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            }
        }, filter);
    }

    private void initBroadcast(int flags) {
        IntentFilter filter = new IntentFilter(getUpdateAction());
        mApplication.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            }
        }, filter, flags);
    }

    public String getDeviceId() {
        return TalDeviceUtils.getOnlyDeviceId();
    }


    /**
     * 游客开启关闭
     */
    protected int getTouristType() {
        return gettConfig().getTouristType();
    }

    protected int getTouristAutoType() {
        return gettConfig().getTouristAuto();

    }


    /**
     * Returns the in-memory tourist config or the one stored at init, and throws
     * IllegalStateException if neither exists.
     */
    private TalAccTouristConfig gettConfig() {
        if (tConfig == null) {
            String storeTourist = TalAccStoreUtil.getSharedPrefUtil(mApplication).getValue("sp_tal_acc_tourist_config", "");
            try {
                tConfig = JSON.parseObject(storeTourist, TalAccTouristConfig.class);
            } catch (Exception e) {
                TalAccLoggerFactory.getLogger(TAG).i(Thread.currentThread().getStackTrace()[1].getMethodName() + "发生的异常是: " + e);
            }
        }
        if (tConfig == null) {
            throw new IllegalStateException("必须先初始化");
        }
        return tConfig;
    }


    public TalIdentityChangeConfig getIdentityChangeConfig() {
        return identityChangeConfig;
    }

    private TalIdentityChangeConfig identityChangeConfig;

    public void setIdentityChangeConfig(TalIdentityChangeConfig identityChangeConfig) {
        this.identityChangeConfig = identityChangeConfig;
    }

    public int getSendType() {
        return sendType;
    }


    private TalAccUIConfig talAccUIConfig;

    /**
     * Lazily creates a default UI config so callers always receive an object.
     */
    public TalAccUIConfig getTalAccUIConfig() {
        if (talAccUIConfig == null) {
            talAccUIConfig = new TalAccUIConfig();
        }
        return talAccUIConfig;
    }

    /**
     * Creates the UI config if needed and sets only the landscape bottom margin.
     */
    public void setTalAccUIConfigBottom(int landBottomMarginHeight) {
        if (talAccUIConfig == null) {
            talAccUIConfig = new TalAccUIConfig();
        }
        talAccUIConfig.setLandBottomMarginHeight(landBottomMarginHeight);
    }

    public void setFrontRunning(boolean frontRunning) {
        this.allTimeFrontRunning = frontRunning;
        // After init the new value is reported to UMS as status "true" or "false"; before init it
        // is only stored.
        if (isInited) {
            Map<String, String> umsStateValue = new HashMap<>();
            umsStateValue.put("status", String.valueOf(allTimeFrontRunning));
            TalAccUmsManager.getInstance().onSystem(umsStateValue,
                    "setFrontRunning",
                    "check");
        }

    }

    public String getSDKVersion(){
        return "1.27.14";
    }
}
