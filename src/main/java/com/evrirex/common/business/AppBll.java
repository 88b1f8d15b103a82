/*
 * Application-wide business singleton that keeps an in-memory AppInfoEntity built from
 * ShareDataManager values, stores login passwords through the Android AccountManager, and offers
 * many save/get pairs that persist config strings and flags under fixed preference keys. It also
 * runs the version-update flow. checkUpdate sends device and user details to the server, and
 * appUpdateCheck compares version codes, then queues or shows an upgrade dialog. startUpdateApp
 * downloads the package by one of two download paths, checks its MD5 and opens it for install.
 * Download progress and the active ProgressCallBack live in static fields on BaseCacheData, so a
 * progress value above zero blocks a second start. Getters build AppInfoEntity lazily through
 * initAppInfoEntity, while several setters assume it already exists.
 */
package com.evrirex.common.business;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.bean.Pop;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.business.sharebusiness.http.AppHttpResponseParser;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppModuleInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.config.RemoteConfigCenter;
import com.evrirex.common.data.NewUserGuideDomain;
import com.evrirex.common.dialog.AppUploadVersionAlertDialog;
import com.evrirex.common.dialog.PartDownloadAlertDialog;
import com.evrirex.common.dialog.QuestionnaireAlertDialog;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.entity.CheckUpdateRequestEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.manager.NewUserGuideTask;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.UpGradeTask;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.common.util.XrsBroswer;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesMurmurHashUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.task.AbsTask;
import com.evrirex.parentsmeeting.taldownload.task.TalDownloadTask;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * mContext, mShareDataManager and mBaseApplication are not declared here, so they come from
 * BaseBll. Instances are only made by the private constructor, reached through the static
 * accessors below.
 */
public class AppBll extends BaseBll {

    static Logger logger = LoggerFactory.getLogger("AppBll");
    public static final String KEY_ONE_TIME_loginType = "loginType";
    public static final String KEY_ONE_TIME_disableOneTouchLogin = "enableOneTouchLogin";
    private AppNetWork appNetWork;
    /**
     * 属性策略标记
     */
    public static final int TYPE_UPDATE_DIALOG_ENTER_COURSE = 1;

    private String mImei;

    private boolean touristOverTime;
    /**
     * Default entrance tag, returned by getLoginEntrance only while no advertising source id is
     * stored.
     */
    private String loginEntrance = "login";
    /**
     * -1 is a sentinel for "not yet read from storage"; getChatCount swaps it for the stored value
     * on first use.
     */
    private int chatCount = -1;
    private AppHttpManager mAppHttpManager;
    private AppHttpResponseParser mAppHttpResponseParser;
    /**
     * Static cache of the module list. It is filled by setAppModuleInfo or lazily from the
     * "app_module_list" preference in getAppModuleInfo.
     */
    private static AppModuleInfo mAppModuleInfo;
    /**
     * Created anew on each startUpdateApp call and used by that call's download callbacks to show
     * or cancel the progress notification.
     */
    private NotificationHelper mNotificationHelper;
    /**
     * Absolute path of the update package currently being downloaded. It is written by
     * startUpdateApp, read by the download callbacks when they verify and open the file, and
     * returned by getAppVersinFile.
     */
    private String appFile;
    /**
     * In-memory copy of the id persisted under AppConfig.SP_HTTP_XES_ID; saveXesId writes through
     * only when the value changes.
     */
    private String xesId;
    private String oaid;
    private AppInfoEntity mAppInfoEntity;
    /**
     * Single listener slot for getAppVersionConfig results; setting a new callback replaces the
     * old one.
     */
    private BaseStateCallback mAppVersionConfigListener;
    /**
     * Constant true, so isShowLookAroud always returns true.
     */
    private final boolean showLookAroud = true;

    /**
     * 渠道号缓存
     */
    private volatile static String mAppChannel = null;
    /**
     * Records the type passed to checkUpdate(int, boolean, ...) before it delegates to the
     * two-argument overload.
     */
    private int extraType;

    /**
     * volatile is what makes the double-checked locking in the accessors publish a fully
     * constructed instance to other threads.
     */
    private static volatile AppBll mInstance;

    /**
     * Values here are one-shot, because readOneTimeUserPreference removes them. Being a
     * ConcurrentHashMap, it throws NullPointerException for a null key or value.
     */
    private final Map<String, String> oneTimeUserPreferenceMap = new ConcurrentHashMap<>();

    /**
     * Double-checked lazy creation using the application context from BaseApplication. Whichever
     * accessor runs first decides which context the singleton keeps for good.
     */
    public static AppBll getInstance() {
        if (mInstance == null) {
            synchronized (AppBll.class) {
                if (mInstance == null) {
                    mInstance = new AppBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Same lazy creation as getInstance, but the context comes from
     * EvriRexRunningEnvironment.sAppContext. If this accessor runs first, that context is the one
     * the singleton keeps.
     */
    public static AppBll getAppBillInstance() {
        if (mInstance == null) {
            synchronized (AppBll.class) {
                if (mInstance == null) {
                    mInstance = new AppBll(EvriRexRunningEnvironment.sAppContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * Both services get the current process name, so each can tell which process it is being
     * started in.
     */
    public static void initThirdService() {
        //崩溃信息
        String processName = BaseApplication.getCurProcessName(BaseApplication.getContext());
        // Crash reporting is set up before the browser environment, so a failure during the
        // browser setup can already be captured.
        XrsCrashReport.init(processName);
        //X5
        XrsBroswer.initX5Environment(ContextManager.getApplication(), processName);
    }

    /**
     * The context argument is not read; creation always uses BaseApplication.getContext(). The
     * method-level synchronized makes the inner locked check redundant but harmless.
     */
    @Deprecated
    public static synchronized AppBll getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppBll.class) {
                if (mInstance == null) {
                    mInstance = new AppBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    private AppBll(Context context) {
        super(context);
        // The HTTP manager, the response parser and AppNetWork are built once per singleton and
        // shared by every network call below.
        mAppHttpManager = new AppHttpManager(mContext);
        mAppHttpResponseParser = new AppHttpResponseParser();
        appNetWork = new AppNetWork(context);
    }

    //setter/getter
    public void setTouristOverTime(boolean touristOverTime) {
        this.touristOverTime = touristOverTime;
    }

    public static final String APP_CHANNEL_TEST = "test";//开发测试包标识
    public static final String APP_CHANNEL_XIAOMI = "xiaomi";
    public static final String APP_CHANNEL_HUAWEI = "huawei";
    public static final String APP_CHANNEL_OPPO = "oppo";
    public static final String APP_CHANNEL_VIVO = "vivo";
    public static final String APP_CHANNEL_YINGYONGBAO = "yingyongbao";

    /**
     * 1. 有用户登录，这时候返回的是用户信息；
     * 2. 无用户登录，则显示为一个默认的AppInfoEntity。
     */
    public AppInfoEntity getAppInfoEntity() {
        // Lazily rebuilds the entity from storage on first access or after deleteAppInfo cleared
        // it.
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        return mAppInfoEntity;
    }

    /**
     * Picks the device UUID for this entity. Once "app_device_id_uuid_process" holds a value it
     * always wins. Otherwise the order is the old "app_device_id_uuid" key, then
     * "app_device_id_uuid_new", then getUid(). For example, with only the new key set to "N", "N"
     * is written to the process key and used from then on.
     */
    private void updateDeviceClientId(AppInfoEntity appInfoEntity) {
        String deviceClientId = mShareDataManager.getString("app_device_id_uuid", "", 2);
        // 生成UUID的代码改变后，startup时不更新appuuid保存到sp里的uuid
        String deviceClientIdNew = mShareDataManager.getString("app_device_id_uuid_new", "", 2);
        String deviceClientIdProcess = mShareDataManager.getString("app_device_id_uuid_process", "", 2);
        if (TextUtils.isEmpty(deviceClientIdProcess)) {
            if (TextUtils.isEmpty(deviceClientId)) {
                if (!TextUtils.isEmpty(deviceClientIdNew)) {
                    deviceClientId = deviceClientIdNew;
                } else {
                    deviceClientId = getUid();
                }
            }
            deviceClientIdProcess = deviceClientId;
            // Persisting the chosen id here pins the UUID, so later runs skip the fallback chain
            // even if the other keys change.
            mShareDataManager.put("app_device_id_uuid_process", deviceClientIdProcess, 2, true);
        }
        appInfoEntity.setAppUUID(deviceClientIdProcess);
    }

    /**
     * Keeps the first occurrence of each string in original order, so [a, b, a, c, b] becomes [a,
     * b, a, c] minus repeats, that is [a, b, c]. contains() makes this quadratic in the list size.
     */
    private ArrayList<String> removeDuplicate(ArrayList<String> list) {
        ArrayList<String> listTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }
        return listTemp;
    }

    /**
     * The given manager is adopted only when the field is still null. The reads below use the
     * shareDataManager argument directly, so a null argument fails at the first read even when the
     * field is already set.
     */
    public void initAppInfoEntity(ShareDataManager shareDataManager) {
        if (this.mShareDataManager == null) {
            this.mShareDataManager = shareDataManager;
        }
        // Each call replaces any existing entity, so values set on the old entity but not
        // persisted are lost.
        mAppInfoEntity = new AppInfoEntity(this.mShareDataManager);
        updateDeviceClientId(mAppInfoEntity);

        // Migrates a password still held in plain preferences into the AccountManager and then
        // deletes the preference, so the migration runs at most once per stored value.
        String passWord = shareDataManager.getString("user_password", "", 2);
        if (!TextUtils.isEmpty(passWord)) {
            saveUserPassword(mAppInfoEntity.getLoginUserName(), passWord);
            shareDataManager.remove(2, "user_password");
        }
        String loginUserName = mAppInfoEntity.getLoginUserName();
        // The password is read back from AccountManager by login name. If none is found right
        // away, the lookup is retried once on the main thread after 1000 ms, which matches the
        // 1000 ms delay saveUserLoginInfo uses before storing it.
        String password = getPasswordByUserName(loginUserName);
        if (!TextUtils.isEmpty(password)) {
            mAppInfoEntity.setPassword(password);
        } else {
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String loginUserName = mAppInfoEntity.getLoginUserName();
                    String password = getPasswordByUserName(loginUserName);
                    mAppInfoEntity.setPassword(password);
                }
            }, 1000);
        }
        // Defaults when nothing is stored: only-WiFi off, mobile alert on, a 45-second course page
        // duration, behaviour tracking off, push notices on, and exchange status 0.
        mAppInfoEntity.setNotificationOnlyWIFI(shareDataManager.getBoolean("notification_wifi", false, 2));
        mAppInfoEntity.setNotificationMobileAlert(shareDataManager.getBoolean("notification_mobile_alert", true, 2));
        mAppInfoEntity.getAppInitConfigEntity().setBuyCourseDetailPageDurSec(shareDataManager.getInt("app_config_buy_course_detail_page_dursec", 45, 2));
        mAppInfoEntity.getAppInitConfigEntity().setUserBehaviorTrackEnabled(shareDataManager.getBoolean("app_user_behavior_track_enable", false, 2));
        // Always starts as false; saveIsNewDBVersion flips it after an update check.
        mAppInfoEntity.setNewDBVersion(false);
        mAppInfoEntity.setOpenPushNotice(shareDataManager.getBoolean("push_notice_is_open", true, 2));
        mAppInfoEntity.getAppInitConfigEntity().setInviteFriendsUrl(shareDataManager.getString("app_config_invite_friends_url", "", 2));
        mAppInfoEntity.getAppInitConfigEntity().setSettingActivityRedPointIsRead(shareDataManager.getString("app_setting_activity_red_point_flag", "", 2));
        mAppInfoEntity.getAppInitConfigEntity().setExchangeCourseEnabled
                (shareDataManager.getInt("sp_app_user_exchange_station_status", 0, 2));
        mAppInfoEntity.setEyeProtectEnable(shareDataManager.getBoolean("sp_eye_protect", false, 2));
    }


    /**
     * 保存用户信息
     *
     * @param token 登录获取的token
     * @param loginUserName 用户名
     * @param password  密码
     */
    public void saveUserLoginInfo(String token, String loginUserName, String password) {
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        mAppInfoEntity.setUserName(token);
        mAppInfoEntity.setPassword(password);
        mAppInfoEntity.setLoginUserName(loginUserName);
        // An empty token is still saved, but it also sends a debug event so such logins can be
        // traced.
        if (TextUtils.isEmpty(token)) {
            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_SHAREDATA_USER_NAME_LOGIN, "saveUserLoginInfo");
        }
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveUserPassword(loginUserName, password);
            }
        }, 1000);
        mShareDataManager.put("user_new_login_name", loginUserName, 2);
    }

    /**
     * Pairs with readOneTimeUserPreference; a second save under the same key overwrites the first
     * unread value.
     */
    public void saveOneTimeUserPreference(String key, String value) {
        oneTimeUserPreferenceMap.put(key, value);
    }

    /**
     * Reading consumes the entry, so a second read of the same key returns null.
     */
    public String readOneTimeUserPreference(String key) {
        return oneTimeUserPreferenceMap.remove(key);
    }

    /**
     * Dropping the entity makes the next getAppInfoEntity call rebuild it from storage.
     */
    public void deleteAppInfo() {
        mAppInfoEntity = null;
    }

    /***
     * 保存角色信息
     */
    public void saveUserLoginInfo(String token, String loginUserName, String password, int accountType, String childName) {
        saveUserLoginInfo(token, loginUserName, password);
        if (!TextUtils.isEmpty(childName)) {//有姓名不判断类型
            mAppInfoEntity.setChildAccountType(accountType);
            mAppInfoEntity.setChildUserName(childName);
            mShareDataManager.put("user_account_type", accountType, 2);
            mShareDataManager.put("user_child_name", childName, 2);
        } else {
            mAppInfoEntity.setChildAccountType(accountType);
            mAppInfoEntity.setChildUserName("");
            mShareDataManager.put("user_account_type", accountType, 2);
            mShareDataManager.put("user_child_name", "", 2);
        }
    }

    /**
     * Forces account type 1 along with the name. mAppInfoEntity must already exist, because this
     * method does not build it.
     */
    public void saveChildName(String childName) {
        mAppInfoEntity.setChildAccountType(1);
        mAppInfoEntity.setChildUserName(childName);
        mShareDataManager.put("user_account_type", 1, 2);
        mShareDataManager.put("user_child_name", childName, 2);
    }

    /**
     * 保存用户登录名
     */
    public void saveUserLoginInfoByUsername(String name) {
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        mAppInfoEntity.setUserName(name);
        mShareDataManager.put("user_login_name", name, 2);
    }

    /**
     * 保存手机号码
     */
    public void savePhoneNumber(String name) {
        mShareDataManager.put("login_phone_number", name, 2);
    }

    /**
     * 保存手机验证码
     */
    public void savePhoneCode(String code) {
        mShareDataManager.put("login_phone_code", code, 2);
    }

    public String getPhoneNumber() {
        return mShareDataManager.getString("login_phone_number", "", 2);
    }

    public String getPhoneCode() {
        return mShareDataManager.getString("login_phone_code", "", 2);
    }

    /**
     * 保存登录类型
     */
    public void saveLoginType(int loginType) {
        mShareDataManager.put("login_type", loginType, 2);
    }
    /**
     * Records the raw network type and its description as a debug event before deciding, then
     * delegates the decision to showOnlyWIFIDialog.
     */
    public boolean isNetWorkAlert() {
        StringBuilder stringBuilder = new StringBuilder();
        int networkType = NetWorkHelper.getNetWorkState(mContext, stringBuilder);
        HashMap<String, String> map = new HashMap<>();
        map.put("networktype", networkType + "");
        map.put("stringbuilder", stringBuilder + "");
        UmsAgentManager.umsAgentDebug(mContext, "appbll_isnetworkalert", map);
        return showOnlyWIFIDialog(networkType, false);
    }

    /**
     * 判断当前网络条件是否可以继续执行
     *
     * @return
     */
    public boolean showOnlyWIFIDialog(int networkType, boolean isCancel) {
        // The dialog is built on every call but is shown only in the two blocking branches.
        VerifyCancelAlertDialog noticeDialog = new VerifyCancelAlertDialog(mContext, mBaseApplication.getApplication(), isCancel, 3);
        if (networkType == 0) {//无网络
            noticeDialog.initInfo("无网络连接").showDialog();
            return false;
        } else if (getAppInfoEntity().isNotificationOnlyWIFI() && networkType == 2) {
            EventBus.getDefault().post(new AppEvent.OnlyWIFIEvent());
            noticeDialog.initInfo("当前没有可用的Wi-Fi,请检查网络").showDialog();
            return false;
        }
        if (getAppInfoEntity().isNotificationMobileAlert() && networkType == 2) {
            EventBus.getDefault().post(new AppEvent.NowMobileEvent());
            return false;
        }
        return true;
    }

    /**
     * 获取登录类型
     */
    public int getLoginType() {
        return mShareDataManager.getInt("login_type", 1, 2);
    }

    /**
     * Same key as getLoginType(), but the caller chooses the fallback.
     */
    public int getLoginType(int loginType) {
        return mShareDataManager.getInt("login_type", loginType, 2);
    }

    /**
     * 更新是否是首次打开app标志
     *
     * @param isFromOpen
     */
    public void updateIsFromOpen(boolean isFromOpen) {
        // Persisted first, then mirrored into the entity only when it has been built; a later
        // build reads it through AppInfoEntity's own storage access.
        mShareDataManager.put("isFromOpen", isFromOpen, 2);
        if (mAppInfoEntity != null) {
            mAppInfoEntity.setFromOpen(isFromOpen);
        }
    }

    public boolean getIsFromOpen() {
        return mShareDataManager.getBoolean("isFromOpen", false, 2);
    }

    /**
     * @return
     */
    public boolean isAlreadyLogin() {
        // Any status above zero counts as logged in, so status 2, which isTouristLogin checks for,
        // also returns true here.
        return TalAccApiFactory.getTalAccSession().getLoginStatus() > 0;
    }

    /**
     * @return
     */
    public boolean isTouristLogin() {
        return TalAccApiFactory.getTalAccSession().getLoginStatus() == 2;
    }

    /**
     * 退出登录
     */
    public void loginOut(int loginOutType) {
        // Logout is handed entirely to the account session; local preferences are cleared
        // separately by logOutUser.
        TalAccApiFactory.getTalAccSession().logout(loginOutType);
    }

    public void loginOut(int loginOutType, String msg) {
        TalAccApiFactory.getTalAccSession().logout(loginOutType, msg);
    }
    /**
     * 自动登录
     *
     * @return
     */
    public void autoLogin(String userId) {
        Loger.i("zouhaoLoginTestNew", "autoLogin isLogin=");
        if (mAppInfoEntity == null) {
            getAppInfoEntity();
        }
        mAppInfoEntity.setAlreadyLogin(true);
    }

    /**
     * Runs initDatabase on the light thread pool so the caller's thread is not blocked;
     * initDatabase is synchronized, so overlapping calls run one at a time.
     */
    public void asynchronousInitDataBase() {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                initDatabase();
            }
        });
    }

    public void initUserSp(String userId) {
        // The per-user preference store is set up before the id is saved, so any later read keyed
        // on "user_login_id" finds a matching store.
        mShareDataManager.initUserSP(userId);
        mShareDataManager.put("user_login_id", userId, 2, true);
    }

    /**
     * User-specific keys are cleared only when an entity exists. The selection, province and grade
     * resets after the block always run, even when no entity was built.
     */
    public void logOutUser() {
        if (mAppInfoEntity != null) {
            mShareDataManager.remove(2, "user_login_id");
            // Account type and child name are removed here, although saveUserLoginInfo writes them
            // with the other storage argument; both calls pass fixed scope numbers and are kept as
            // they stand.
            mShareDataManager.remove(1, "user_account_type");//签入，签出不存类型
            mShareDataManager.remove(1, "user_child_name");
            mShareDataManager.remove(1, "user_ps_id");
            mShareDataManager.remove(1, "user_ps_pwd");
            mShareDataManager.remove(2, "process_finish_tag_key");
            mShareDataManager.remove(1, "user_nick_name");
            mShareDataManager.remove(1, "user_real_name");
            mShareDataManager.remove(1, "user_english_name");
            mShareDataManager.remove(1, "head_img_url");
            mShareDataManager.remove(1, "user_city_name");
            mShareDataManager.remove(1, "user_Grade_name");
            mShareDataManager.remove(1, "user_Grade_code");
            mShareDataManager.remove(1, "user_Grade_shool_year");
            mShareDataManager.remove(1, "user_City_code");
            mShareDataManager.remove(1, "user_Area_code");
            mShareDataManager.remove(1, "user_Area_name");
            mShareDataManager.remove(1, "user_Grade_tips");
            mShareDataManager.remove(1, "user_mobile_phone");
            mShareDataManager.remove(1, "user_sex_new");
            mShareDataManager.remove(1, "user_upgrade_city_code");
            mShareDataManager.remove(1, "sp_grade_list_key");
            mShareDataManager.remove(1, "sp_topics_list_key");

            mShareDataManager.remove(1, "sp_tutor_key");
            mShareDataManager.remove(1, "sp_skin_key");
            mShareDataManager.remove(1, "sp_model_key");

            mShareDataManager.remove(1, "user_identity_code");
            mShareDataManager.remove(1, "user_identity_name");
            mShareDataManager.remove(1, "user_chat_guide");
            mShareDataManager.remove(1, "show_user_setting_guide");
            mShareDataManager.remove(1, "user_info_coin_balance");
            mShareDataManager.remove(1, ShareBusinessConfig.SP_CHAT_COUNT);
            mShareDataManager.remove(1, "app_skin_change_checked");
            // Besides preferences, in-memory user info, WebView cookies and the analytics
            // identifier are reset, so the next session starts without the previous user's traces.
            UserBll.getInstance().clearUserInfo();
            WebViewCookieUtils.removeAllCookie();
            mAppInfoEntity.setAlreadyLogin(false);
            UmsAgentTrayPreference.getInstance().put("identifier", "");
        }
        // Clears the grade filter for the logged-in case and the tourist grade and province
        // selections, each under its own storage argument.
        mShareDataManager.put("course_select_grade_sift_select_name_new_630", "", 1);
        mShareDataManager.put("course_select_grade_sift_select_name_tourist", "", 3);
        mShareDataManager.put("province_select_key_tourist", "", 3);
        mShareDataManager.put("province_tourist_select_key_id", "", 3);
        XesProvinceUtils.clearLoginProvinceData();
        XesGradeUtils.clearXesSelectGradeId();
    }

    public synchronized void initDatabase() {
    }

    /**
     * 保存直播间问答时用户的sessionid
     *
     * @param sessionId
     */
    public void saveLiveSessionId(String sessionId) {
        // An empty id is ignored, so the previously stored session id stays in place.
        if (!TextUtils.isEmpty(sessionId)) {
            mShareDataManager.put("live_business_sessionid", sessionId, 1);
        }
    }

    /**
     * 获取openfire的sessionid
     *
     * @return
     */
    public String getLiveSessionId() {
        return mShareDataManager.getString("live_business_sessionid", "", 1);
    }

    /**
     * 返回是否有登录标示
     *
     * @return
     */
    public boolean initUserLoginInfo() {
        // Returns true only when a non-empty "user_login_id" is stored; that case also marks the
        // entity logged in through autoLogin.
        if (mShareDataManager != null) {
            String user_database_name = mShareDataManager.getString(
                    "user_login_id", "", 2);
            if (!TextUtils.isEmpty(user_database_name)) {
                autoLogin(user_database_name);
                return true;
            }
        }
        return false;
    }

    /**
     * 保存当前version
     *
     * @param version
     */
    public void saveCurrentVersion(int version) {
        mShareDataManager.put("version", version, 2);
    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    public int getCurrentVersion() {
        return mShareDataManager.getInt("version", 0, 2);
    }

    /**
     * 保存是否接收推送消息
     *
     * @param pushNotice
     */
    public void savePushNotice(boolean pushNotice) {
        // Requires mAppInfoEntity to be non-null, like the two setters that follow; the entity and
        // the preference are updated together so both stay in step.
        mAppInfoEntity.setOpenPushNotice(pushNotice);
        mShareDataManager.put("push_notice_is_open", pushNotice, 2);
    }

    /**
     * 保存当前设置
     *
     * @param noticeIsAllowWIFI
     */
    public void saveNotificationOnlyWIFI(boolean noticeIsAllowWIFI) {
        mAppInfoEntity.setNotificationOnlyWIFI(noticeIsAllowWIFI);
        mShareDataManager.put("notification_wifi", noticeIsAllowWIFI, 2);
    }

    /**
     * 移动网络提示
     *
     * @param isAlert
     */
    public void saveNotificationMobileAlert(boolean isAlert) {
        mAppInfoEntity.setNotificationMobileAlert(isAlert);
        mShareDataManager.put("notification_mobile_alert", isAlert, 2);
    }

    /**
     * 是否更新数据库
     *
     * @param isNewDBVersion
     */
    public void saveIsNewDBVersion(boolean isNewDBVersion) {
        // 需要更新数据库
        getAppInfoEntity().setNewDBVersion(isNewDBVersion);
        // Unlike the neighbouring flags this one uses storage argument 1, and the entity is built
        // first through getAppInfoEntity if needed.
        mShareDataManager.put("is_new_db_version", isNewDBVersion, 1);
    }

    public boolean isNewDBVersion() {
        return mShareDataManager.getBoolean("is_new_db_version", false, 1);
    }

    /**
     * 广播注册
     *
     * @param object
     */
    public void registerAppEvent(Object object) {
        // EventBus throws when a subscriber is registered twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    /**
     * 广播释放
     *
     * @param object
     */
    public void unRegisterAppEvent(Object object) {
        // Unregistering only when registered avoids the EventBus warning for unknown subscribers;
        // unRegisterEventBusAppEvent below does exactly the same.
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * 广播释放
     *
     * @param object
     */
    public void unRegisterEventBusAppEvent(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * 保存新接口id
     *
     * @param id
     */
    public void saveXesId(String id) {
        // Empty ids are ignored. Storage is written only when the id differs from the cached one,
        // and the cache is updated either way.
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.equals(id, xesId)) {
                ShareDataManager.getInstance().put(AppConfig.SP_HTTP_XES_ID, id, 1);
            }
            this.xesId = id;
        }
    }

    /**
     * 获取新接口id
     *
     * @return
     */
    public String getXesId() {
        // Reloads from storage while the cache is empty, so an empty stored value causes a fresh
        // read on every call.
        if (TextUtils.isEmpty(xesId)) {
            xesId = mShareDataManager.getString(AppConfig.SP_HTTP_XES_ID, "", 1);
        }
        return xesId;
    }

    /**
     * 记录语音聊天使用次数
     */
    public void saveChatCount(int chatCount) {
        // Writes through only on change. For example, saving 3 twice writes once, and the second
        // call only refreshes the field.
        if (this.chatCount != chatCount) {
            ShareDataManager.getInstance().put(ShareBusinessConfig.SP_CHAT_COUNT, chatCount, 1);
        }
        this.chatCount = chatCount;
    }

    public int getChatCount() {
        // The -1 sentinel triggers one read, and a missing value becomes 0, so storage is read at
        // most once until saveChatCount changes it.
        if (chatCount == -1) {
            chatCount = mShareDataManager.getInt(ShareBusinessConfig.SP_CHAT_COUNT, 0, 1);
        }
        return chatCount;
    }

    /**
     * 直接保存config返回数据
     *
     * @param configData
     */
    public void saveConfigData(String configData) {
        mShareDataManager.put("app_config", configData, 2);
    }

    public String getConfigData() {
        // Getters for these raw JSON strings return null when nothing was saved, so callers can
        // tell "never fetched" from an empty payload.
        return mShareDataManager.getString("app_config", null, 2);
    }

    public void saveNewConfigData(String configData) {
        mShareDataManager.put("app_new_config", configData, 2);
    }

    public String getNewConfigData() {
        return mShareDataManager.getString("app_new_config", null, 2);
    }

    /**
     * 直接保存tts返回数据
     *
     * @param ttsConfigData
     */
    public void saveTTSConfigData(String ttsConfigData) {
        mShareDataManager.put("tts_config", ttsConfigData, 2);
    }

    public String getTTSConfigData() {
        return mShareDataManager.getString("tts_config", null, 2);
    }

    /**
     * 直接保存voice_text返回数据
     *
     * @param voiceTextData
     */
    public void saveVoceTextConfigData(String voiceTextData) {
        mShareDataManager.put("voice_text_config", voiceTextData, 2);
    }

    public String getVoiceTextConfigData() {
        return mShareDataManager.getString("voice_text_config", null, 2);
    }

    /**
     * 直接保存whitelist返回数据
     *
     * @param whitelist
     */
    public void saveWhiteListData(String whitelist) {
        mShareDataManager.put("app_whitelist", whitelist, 2);
    }

    public String getWhiteListData() {
        return mShareDataManager.getString("app_whitelist", null, 2);
    }

    /**
     * 直接保存app_intent_config返回数据
     *
     * @param intentConfig
     */
    public void saveIntentConfigData(String intentConfig) {
        mShareDataManager.put("app_intent_config", intentConfig, 2);
    }

    public String getIntentConfigData() {
        return mShareDataManager.getString("app_intent_config", null, 2);
    }

    /**
     * 保存文本对应提示语
     */
    public void saveBusinessPromptConfigData(String intentConfig) {
        mShareDataManager.put("app_business_prompt_config", intentConfig, 2);
    }

    public String getBusinessPromptConfigData() {
        return mShareDataManager.getString("app_business_prompt_config", null, 2);
    }

    /**
     * 保存语音配置属性
     */
    public void saveBusinessConfigData(String intentConfig) {
        mShareDataManager.put("app_business_config", intentConfig, 2);
    }

    public String getBusinessConfigData() {
        return mShareDataManager.getString("app_business_config", null, 2);
    }

    /**
     * 保存业务引导数据
     *
     * @param userInfoSettingData
     */
    public void saveUserInfoSettingConfigData(String userInfoSettingData) {
        mShareDataManager.put("sp_user_info_setting_json_data", userInfoSettingData, 2);
    }

    public String getUserInfoSettingData() {
        return mShareDataManager.getString("sp_user_info_setting_json_data", null, 2);
    }

    /**
     * 保存课题数据
     *
     * @param topicsData
     */
    public void saveTopicsData(String topicsData) {
        // Topic, tutor, skin and model data use storage argument 1, and logOutUser removes those
        // same keys, so they follow the logged-in user.
        mShareDataManager.put("sp_topics_list_key", topicsData, 1);
    }

    public String getTopicsData() {
        return mShareDataManager.getString("sp_topics_list_key", "", 1);
    }

    /**
     * 保存导师形象数据
     *
     * @param data
     */
    public void saveTutorData(String data) {
        mShareDataManager.put("sp_tutor_key", data, 1);
    }

    public String getTutorData() {
        return mShareDataManager.getString("sp_tutor_key", "", 1);
    }

    /**
     * 保存皮肤数据
     *
     * @param data
     */
    public void saveSkinData(String data) {
        mShareDataManager.put("sp_skin_key", data, 1);
    }

    public String getSkinData() {
        return mShareDataManager.getString("sp_skin_key", "", 1);
    }

    /**
     * 保存模式数据
     *
     * @param data
     */
    public void saveModelData(String data) {
        mShareDataManager.put("sp_model_key", data, 1);
    }

    public String getModelData() {
        return mShareDataManager.getString("sp_model_key", "", 1);
    }

    /**
     * 保存用户设置内容（皮肤切换的checkbox）
     */
    public void setSkinChangeChecked(boolean checked) {
        // Stored as 1 or 0 instead of a boolean, so getSkinChangeChecked can return -1 for "never
        // set" as a third state.
        mShareDataManager.put("app_skin_change_checked", checked ? 1 : 0, 1);
    }

    public int getSkinChangeChecked() {
        return mShareDataManager.getInt("app_skin_change_checked", -1, 1);
    }

    public void saveVoiceData(String data) {
        mShareDataManager.put("sp_voice_key", data, 2);
    }

    public String getVoiceData() {
        return mShareDataManager.getString("sp_voice_key", "", 2);
    }

    /**
     * 保存引导标记
     *
     * @param value
     */
    public void saveGuideSign(boolean value) {
        mShareDataManager.put("app_guide", value, 1);
    }

    public boolean isGuideSign() {
        return mShareDataManager.getBoolean("app_guide", false, 1);
    }

    /**
     * 资源更新检测
     */
    public void checkPartUpdate(String path, String zipName) {
        dialogAlert(path);
    }

    /**
     * When the dialog is dismissed, the most recently added activity in the application's list is
     * finished; an empty or null list leaves everything open.
     */
    public void dialogAlert(final String patchPath) {
        PartDownloadAlertDialog pad = new PartDownloadAlertDialog(
                ContextManager.getApplication(), mBaseApplication,
                true, mAppHttpManager);
        pad.initData(false, patchPath, false, "");
        pad.showDialog();
        pad.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mBaseApplication != null) {
                    List<Activity> listActivity = mBaseApplication.getListActivity();
                    if (listActivity != null && !listActivity.isEmpty()) {
                        Activity activity = listActivity.get(listActivity.size() - 1);
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 更新检测
     *
     * @param type
     * @param showUpdate
     * @param abstractBusinessDataCallBack
     */
    public void checkUpdate(int type, final boolean showUpdate, final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        // The type is only recorded in extraType before the shared update check runs.
        extraType = type;
        checkUpdate(showUpdate, abstractBusinessDataCallBack);
    }

    /**
     * 版本检测
     *
     * @param showUpdate
     * @param abstractBusinessDataCallBack
     */
    public void checkUpdate(final boolean showUpdate, final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        final CheckUpdateRequestEntity requestEntity = new CheckUpdateRequestEntity();
        MyUserInfoEntity mMyUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();

        requestEntity.setShendunClientVersion(AppUtils.getAppVersionName(BaseApplication.getContext()));
        requestEntity.setShendunModel(DeviceInfo.getDeviceName());
        // The city code comes from "user_upgrade_city_code", which logOutUser clears, so checks
        // made after logout send "".
        requestEntity.setShendunCity(mShareDataManager.getString("user_upgrade_city_code", "", 1));
        requestEntity.setShendunSystemVersion(DeviceInfo.getOsVersion());
        requestEntity.setShendunOperator(IpAddressUtil.USER_OPERATE);
        requestEntity.setShendunGrade(mMyUserInfoEntity.getGradeName());
        requestEntity.setShendunChannelName(getAppChannel());
        requestEntity.setShendunDeviceId(getAppInfoEntity().getAppUUID());
        requestEntity.setShendunExtend(showUpdate ? "" : "1");
        requestEntity.setShendunUid(UserBll.getInstance().getMyUserInfoEntity().getStuId());

        mAppHttpManager.checkUpdates(requestEntity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                VersionEntity versionEntity = mAppHttpResponseParser.checkUpdateParser(responseEntity);
                appUpdateCheck(showUpdate, versionEntity, abstractBusinessDataCallBack);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (abstractBusinessDataCallBack != null) {
                    abstractBusinessDataCallBack.onDataSucess(false);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (abstractBusinessDataCallBack != null) {
                    abstractBusinessDataCallBack.onDataSucess(false);
                }
            }
        });
    }

    /**
     * Reports getAppVersionConfig outcomes; errStatus is -1 for local parse or transport failures
     * and the server business code for error responses.
     */
    public interface BaseStateCallback {
        void onSuccess();

        void onFailure(int errStatus, String failMsg);
    }

    public void setAppVersionConfigCallback(BaseStateCallback callback) {
        mAppVersionConfigListener = callback;
    }

    /**
     * 获取配置版本信息 ，比如审核/getAppConfig()
     */
    public void getAppVersionConfig() {
        logger.d("获取配置版本信息 ，比如审核/getAppConfig()");
        mAppHttpManager.requestAppVersionControl(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmSuccess");
                if (responseEntity != null && responseEntity.isStatus()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                        int isInCompliance = jsonObject.optInt("state");
                        UserBll.getInstance().getMyUserInfoEntity().getAppConfigInfo().setIsInCompliance(isInCompliance);
                        if (mAppVersionConfigListener != null) {
                            mAppVersionConfigListener.onSuccess();
                        }
                    } catch (Exception e) {
                        Loger.e("获取配置信息 getAppConfig() error", e);
                        if (mAppVersionConfigListener != null) {
                            mAppVersionConfigListener.onFailure(-1, e.getMessage());
                        }
                    }
                } else if (mAppVersionConfigListener != null) {
                    mAppVersionConfigListener.onFailure(-1, responseEntity != null ? responseEntity.getErrorMsg() : null);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("获取配置信息 onPmError：" + responseEntity.getErrorMsg());
                if (mAppVersionConfigListener != null) {
                    mAppVersionConfigListener.onFailure(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                logger.d("获取配置信息 onPmFailure：" + msg);
                if (mAppVersionConfigListener != null) {
                    mAppVersionConfigListener.onFailure(-1, msg);
                }
            }
        });
    }

    /**
     * With a valid response (code 0), installed code 100 and server code 105, the DB flag becomes
     * true. If this is an automatic check with tip status 0, the callback gets false and nothing
     * is shown. Otherwise the callback gets true and the upgrade dialog is queued (automatic) or
     * shown at once (manual). Equal or higher installed codes get false, plus a toast on manual
     * checks.
     */
    private void appUpdateCheck
            (boolean isShowUpdate, VersionEntity versionEntity, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        PackageManager pm = mContext.getPackageManager();
        // Stays null if the package lookup fails, which sends the flow into the fallback branch at
        // the end.
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null && versionEntity != null && versionEntity.getCode() == 0) {
            //保存是否需要更新数据库
            getInstance().saveIsNewDBVersion(packageInfo.versionCode < versionEntity.getVersionCode());

            // Tip status 0 on an automatic check suppresses everything after the DB flag has been
            // saved.
            if (isShowUpdate && versionEntity.getTipStatus() == 0) {
                if (abstractBusinessDataCallBack != null) {
                    abstractBusinessDataCallBack.onDataSucess(false);
                }
                return;
            }
            if (packageInfo.versionCode < versionEntity.getVersionCode()) {//发现新版本
                if (abstractBusinessDataCallBack != null) {
                    abstractBusinessDataCallBack.onDataSucess(true);
                }
                if (isShowUpdate) {
                    /***属性策略*/
                    PopupMgr.getInstance().addLazyPriorityTask(new UpGradeTask(isShowUpdate, versionEntity));
                    PopupMgr.getInstance().endTransaction();
                } else {
                    // Manual checks pass isShowUpdate false, so popUpGrade uses no delay.
                    popUpGrade(isShowUpdate, versionEntity, null);
                }
            } else {
                if (!isShowUpdate) {
                    XesToastUtils.showToast(mContext, "当前已是最新版本");
                }
                if (abstractBusinessDataCallBack != null) {
                    abstractBusinessDataCallBack.onDataSucess(false);
                }
            }
        } else {
            if (abstractBusinessDataCallBack != null) {
                abstractBusinessDataCallBack.onDataSucess(false);
            }
            boolean needUpgrade = false;
            if (versionEntity != null && versionEntity.getVersionCode() != 0 &&
                    packageInfo != null && packageInfo.versionCode < versionEntity.getVersionCode()) {
                needUpgrade = true;
            }
            // Response code 9999 on a manual check is reported to the user as already up to date.
            if (versionEntity != null && versionEntity.getCode() == 9999 && !isShowUpdate) {
                XesToastUtils.showToast("当前是最新版本");
            }
            getInstance().saveIsNewDBVersion(needUpgrade);
        }
    }

    /**
     * 弹出调查问卷
     *
     * @param isAutoOpen
     * @return
     */
    public boolean popQuestionnaire(boolean isAutoOpen, final Pop popData, final AbstractBusinessDataCallBack callBack) {
        int delayTime = 0;
        if (isAutoOpen) {
            // Automatic opening waits 800 ms when not logged in and 2000 ms when logged in; manual
            // opening shows at once.
            delayTime = !isAlreadyLogin() ? 800 : 2000;
        }
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuestionnaireAlertDialog quesDialog = new QuestionnaireAlertDialog(ContextManager.getApplication(), mBaseApplication,true);
                if (popData.getContent()!=null) {
                    quesDialog.initData(popData.getContent());
                }
                quesDialog.showDialog();
                quesDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callBack != null) {
                            callBack.onDataSucess(true);
                        }
                    }
                });

                // The button opens the browser module with the pop's URL; on pad layouts it also
                // sends landscape true and a maximum width from resources.
                quesDialog.setQuestionnaireListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", popData.getUrl());
                        bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext));
                        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext)) {
                            bundle.putInt("maxWidth",
                                    mContext.getResources().getDimensionPixelSize(R.dimen.ubiq_default_max_width));
                        }
                        EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            }
        }, delayTime);
        return true;
    }

    /**
     * 弹出更新
     *
     * @param isAutoOpen
     * @return
     */
    public void popUpGrade(boolean isAutoOpen, final VersionEntity versionEntity, final AbstractBusinessDataCallBack callBack) {
        int delayTime = 0;
        if (isAutoOpen) {
            delayTime = !isAlreadyLogin() ? 800 : 2000;
        }
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isForceUpdate = false;
                if (versionEntity.getTipStatus() == 3) {
                    isForceUpdate = true;
                }
                VersionEntity.isForceUpdate = isForceUpdate;
                AppUploadVersionAlertDialog uVersionDialog = new AppUploadVersionAlertDialog(ContextManager.getApplication(), mBaseApplication, true);
                uVersionDialog.initData(versionEntity.getDownLoadUrl(), false, versionEntity.getInstruction(), isForceUpdate, versionEntity.getPackageMd5(), "V" + versionEntity.getVersionName());
                uVersionDialog.showDialog();
                uVersionDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callBack != null) {
                            callBack.onDataSucess(true);
                        }
                    }
                });
            }
        }, delayTime);
    }

    /**
     * @param apkUrl
     * @param loadType
     * @param packageMd5
     * @param downloadCallBack
     */
    public void startUpdateApp(final String apkUrl, final int loadType, final String packageMd5, final ProgressCallBack downloadCallBack) {
        BaseCacheData.downloadCallBack = downloadCallBack;
        if (BaseCacheData.appVersionUpdateProcess > 0) {
            XesToastUtils.showToast(mContext, "正在下载中");
            return;
        }

        // Without a cache directory no download starts and the progress value stays unchanged.
        final File appDir = LoadFileUtils.geCacheFile(mContext, "appVesion");
        if (appDir == null) {
            XesToastUtils.showToast(mContext, "存储卡找不到");
            return;
        }
        // Type 0 keeps the URL's last path segment, so ".../pkg/app.apk" becomes
        // "<cache>/appVesion/app.apk". Type 1 appends ".apk", so ".../get/abc" becomes
        // "<cache>/appVesion/abc.apk".
        switch (loadType) {
            case 0:
                String url[] = apkUrl.split("/");
                appFile = appDir.getAbsolutePath() + File.separator + url[url.length - 1];
                break;
            case 1:
                url = apkUrl.split("/");
                appFile = appDir.getAbsolutePath() + File.separator + url[url.length - 1] + ".apk";
                break;
        }
        // 删掉旧的
        try {
            // Any earlier file at the target path is deleted first, so the MD5 check later runs on
            // freshly downloaded bytes only.
            File oldFile = new File(appFile);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mNotificationHelper = new NotificationHelper(mContext, mShareDataManager);
        // Setting 1 right away makes the busy check reject a second start even before the first
        // progress report arrives.
        BaseCacheData.appVersionUpdateProcess = 1;
        // Statistics flag "1" marks a started download, "2" a finished one and "3" a failed one,
        // as the calls in this method show.
        umsUpload(loadType, "1", "");
        final String downloadConfigFlag = PzcenterBll.getInstance().getConfigure("apkFlag");
        // Remote configure value "1" for "apkFlag" selects the task downloader; any other value,
        // including null, uses AppHttpManager.download.
        if ("1".equals(downloadConfigFlag)) {//使用下载器下载
            Downloader.creator(this).load(apkUrl).setPriority(1).setTaskType("UpdateApk").setFilePath(appFile).isStopRunning(true).addListener(new SimpleTaskListener() {
                @Override
                public void onTaskFail(final AbsTask task, final String errorMsg) {
                    super.onTaskFail(task, errorMsg);
                    // Downloader callbacks are moved onto the main thread before the notification,
                    // shared state and callback are touched.
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent mIntent = new Intent();
                            mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication.getContext()
                                    , mIntent, SDKInfo.appName, "下载更新失败", true);
                            BaseCacheData.appVersionUpdateProcess = 0;
                            if (BaseCacheData.downloadCallBack != null) {
                                BaseCacheData.downloadCallBack.onDownloadFailed(0, "下载失败");
                            }
                            // The callback is cleared after failure so a later download does not
                            // report to a stale listener.
                            BaseCacheData.downloadCallBack = null;
                            if (errorMsg == null) {
                                umsUpload(loadType, "3", "");
                            } else {
                                umsUpload(loadType, "3", errorMsg);
                            }

                        }
                    });
                }

                @Override
                public void onTaskComplete(AbsTask task) {
                    super.onTaskComplete(task);

                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() { //下载完成后做md5校验,
                            umsUpload(loadType, "2", "");
                            String md5 = XesFileUtils.getFileMD5ToString(appFile);
                            // The MD5 check is skipped for type 1 or when no expected digest is
                            // given. Otherwise the computed digest must equal the expected one in
                            // upper case, so "ab12" from the server only matches a computed
                            // "AB12".
                            if (loadType != 1 && !TextUtils.isEmpty(packageMd5)) {
                                if (!TextUtils.isEmpty(md5) && TextUtils.equals(md5, packageMd5.toUpperCase())) {
                                    installApk();
                                } else {
                                    if (!TextUtils.isEmpty(md5)) {
                                        //MD5 上报
                                        Map<String, String> eventMap = new HashMap<>(4);
                                        eventMap.put("md5", md5);
                                        eventMap.put("packageMd5", packageMd5);
                                        UmsAgentManager.umsAgentDebug(mContext, "apk_md5_check_error", eventMap);
                                    }
                                    String errorMsg = "下载失败MD5校验失败";
                                    // A mismatch reuses onTaskFail, which resets progress,
                                    // notifies failure and sends the failure event with this
                                    // message. The task's temporary file is then deleted so a
                                    // retry cannot reuse the bad bytes.
                                    onTaskFail(task, errorMsg);
                                    if (task != null && task instanceof TalDownloadTask) {
                                        String tempPath = ((TalDownloadTask) task).getTempPath();
                                        if (!TextUtils.isEmpty(tempPath)) {
                                            File file = new File(tempPath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                }

                            } else {
                                installApk();
                            }
                        }
                    });

                }

                @Override
                public void onTaskRunning(AbsTask task, String url, final long downloadedSize) {
                    super.onTaskRunning(task, url, downloadedSize);
                    // The percentage is downloaded bytes over file size; 512000 of 2048000 gives
                    // 25. A reported size of 0 makes the float division Infinity or NaN, which the
                    // int cast turns into Integer.MAX_VALUE or 0.
                    int downloadPercent = (int) (downloadedSize * 1.0f / task.getEntity().getFileSize() * 100);
                    final int finalDownloadPercent = downloadPercent;
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent mIntent = new Intent();
                            mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication.getContext(), mIntent, SDKInfo.appName, "正在下载中，已完成" + finalDownloadPercent + "%", false);
                            if (BaseCacheData.downloadCallBack != null) {
                                BaseCacheData.downloadCallBack.onProgressing(finalDownloadPercent, 100L, false);
                            }
                            BaseCacheData.appVersionUpdateProcess = finalDownloadPercent;
                        }
                    });
                }

                // Cancels the progress notification, hands the file to the system to open, and
                // then clears the busy state and callback so a new download can start.
                private void installApk() {
                    mNotificationHelper.appUpdateDownloadNotificationCancel();
                    AndroidFileUtils.openFile(mBaseApplication.getApplication(), appFile);
                    BaseCacheData.appVersionUpdateProcess = 0;
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onDownloadSuccess();
                    }
                    BaseCacheData.downloadCallBack = null;
                }
            }).start();
        } else {
            // Fallback HTTP download with the same MD5 rule as the task path.
            mAppHttpManager.download(apkUrl, appFile, new DownloadCallBack() {
                @Override
                public void onDownloadSuccess() {
                    umsUpload(loadType, "2", "");
                    String md5 = XesFileUtils.getFileMD5ToString(appFile);
                    if (loadType != 1 && !TextUtils.isEmpty(packageMd5)) {
                        if (!TextUtils.isEmpty(md5) && md5.equals(packageMd5.toUpperCase())) {
                            installApk();
                        } else {
                            // On a mismatch only the no-argument onDownloadFailed runs, which
                            // resets the state and the notification; the failure statistics event
                            // is sent from the Exception overload.
                            onDownloadFailed();
                        }
                    } else {
                        installApk();
                    }
                }

                private void installApk() {
                    mNotificationHelper.appUpdateDownloadNotificationCancel();
                    AndroidFileUtils.openFile(mBaseApplication.getApplication(), appFile);
                    BaseCacheData.appVersionUpdateProcess = 0;
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onDownloadSuccess();
                    }
                    BaseCacheData.downloadCallBack = null;
                }

                @Override
                public void onDownloading(final int process) {
                    Intent mIntent = new Intent();
                    mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication.getContext(), mIntent, SDKInfo.appName, "正在下载中，已完成" + process + "%", false);
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onProgressing(process, 100L, false);
                    }
                    BaseCacheData.appVersionUpdateProcess = process;
                }

                @Override
                public void onDownloadFailed() {
                    Intent mIntent = new Intent();
                    mNotificationHelper.appUpdateDownloadNotificationDisplay(BaseApplication.getContext(), mIntent, SDKInfo.appName, "下载更新失败", true);
                    BaseCacheData.appVersionUpdateProcess = 0;
                    if (BaseCacheData.downloadCallBack != null) {
                        BaseCacheData.downloadCallBack.onDownloadFailed(0, "下载失败");
                    }
                    BaseCacheData.downloadCallBack = null;
                }

                @Override
                protected void onDownloadFailed(Exception e) {
                    super.onDownloadFailed(e);
                    if (e == null) {
                        umsUpload(loadType, "3", "");
                    } else {
                        umsUpload(loadType, "3", e.getMessage());
                    }
                }
            });
        }

    }

    private void umsUpload(int loadType, String loadFlag, String errMsg) {
        // Sends one "xes_download_version" system log with the load type, the stage flag and an
        // error text, which is "" when there is none.
        Map map = new HashMap<>();
        map.put("uploadType", loadType);
        map.put("loadFlag", loadFlag);
        map.put("errMsg", errMsg);
        UmsAgentManager.systemLog(ContextManager.getContext(), "xes_download_version", map);
    }


    /**
     * 获取当前APP依赖的渠道号
     */
    public static String getAppChannel() {
        // An empty result is not kept, so a missing channel is looked up again on every call.
        if (TextUtils.isEmpty(mAppChannel)) {
            mAppChannel = getAppChannelWithoutCache();
        }
        return mAppChannel;
    }

    /**
     * Reads the channel embedded by WalleChannelReader first; if that is empty, it falls back to
     * the "qudao" application meta-data, and then to "". The result is never null.
     */
    public static String getAppChannelWithoutCache() {
        String channel = WalleChannelReader.getChannel(ContextManager.getApplication());
        if (XesStringUtils.isEmpty(channel)) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = BaseApplication.getContext().getPackageManager()
                        .getApplicationInfo(BaseApplication.getContext().getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (appInfo != null) {
                channel = appInfo.metaData.getString("qudao");
            } else {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        return channel;
    }

    /**
     * 获取当前APP依赖的渠道号
     */
    public static String getStaticAppChannel() {
        Context context = ContextManager.getContext();
        String channel = WalleChannelReader.getChannel(context);
        if (XesStringUtils.isEmpty(channel)) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (appInfo != null) {
                channel = appInfo.metaData.getString("qudao");
            } else {
                channel = "";
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }
        return channel;
    }

    /**
     * Adds an account named after the login mobile under the app's account type. When
     * addAccountExplicitly returns false, as it does for an existing account, only the password is
     * replaced. Exceptions are printed and swallowed.
     */
    private void saveUserPassword(String loginMobile, String loginPwd) {
        try {
            //登录信息
            Account account = new Account(loginMobile, mContext.getString(R.string.ACCOUNT_TYPE));
            AccountManager am = AccountManager.get(mContext);
            boolean result = am.addAccountExplicitly(account, loginPwd, null);
            if (result) {
                Bundle userData = new Bundle();
                userData.putString(AccountManager.KEY_ACCOUNT_NAME, loginMobile);
                userData.putString(AccountManager.KEY_ACCOUNT_TYPE, loginPwd);
            } else {
                am.setPassword(account, loginPwd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for an empty name, for no matching account and on any exception; otherwise it
     * returns the first account whose name equals the user name exactly.
     */
    public String getPasswordByUserName(String userName) {
        if (TextUtils.isEmpty(userName)) return "";
        try {
            //登录信息
            AccountManager am = AccountManager.get(mContext);
            Account[] accounts = am.getAccountsByType(mContext.getString(R.string.ACCOUNT_TYPE));
            for (Account account : accounts) {
                if (account.name.equals(userName)) {
                    return am.getPassword(account);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Clears the password of the first exactly matching account only. Unlike
     * getPasswordByUserName, exceptions from AccountManager are not caught here.
     */
    public void clearLocalPassword(String userName) {
        AccountManager am = AccountManager.get(mContext);
        Account[] accounts = am.getAccountsByType(mContext.getString(R.string.ACCOUNT_TYPE));
        for (Account account : accounts) {
            if (account.name.equals(userName)) {
                am.clearPassword(account);
                break;
            }
        }
    }

    /**
     * 获取AppConfig配置信息
     */
    public void getAppInitConfig() {
        AppConfig.IsInterceptor = false;
        mShareDataManager.put("app_device_notice_flag", false, 1);
    }

    public String getAppVersinFile() {
        return appFile;
    }


    /**
     * 设备唯一识别码
     *
     * @return
     */
    private String getUid() {
        // Uses the device id when non-empty, otherwise a random UUID, so the fallback differs on
        // every call; updateDeviceClientId persists the first result.
        return TextUtils.isEmpty(DeviceInfo.getDeviceId())? UUID.randomUUID().toString():DeviceInfo.getDeviceId();
    }

    /**
     * Hashes the device UUID joined with the current milliseconds, so UUID "U" at time 1234 hashes
     * the string "U1234". The unsigned 64-bit result is printed as lowercase hex without leading
     * zeros, and calls within the same millisecond give equal ids.
     */
    public String createSession() {
        //单机uid
        String uid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        //时间戳
        long ts = System.currentTimeMillis();
        //HASH64
        uid = XesMurmurHashUtils.hashUnsigned(uid + ts).toBigInteger().toString(16);
        return uid;
    }


    /**
     * @param appModuleInfo
     */
    public synchronized void setAppModuleInfo(AppModuleInfo appModuleInfo) {
        mAppModuleInfo = appModuleInfo;
        if (mAppInfoEntity == null) {
            initAppInfoEntity(mShareDataManager);
        }
        mShareDataManager.put("app_module_list", JsonUtil.objectToJson(appModuleInfo), 2);
    }

    public AppModuleInfo getAppModuleInfo() {
        // Only a non-null parsed result stays cached; if the stored JSON is missing or unparsable,
        // storage is read again on the next call.
        if (mAppModuleInfo == null) {
            String json = mShareDataManager.getString("app_module_list", "", 2);
            mAppModuleInfo = JsonUtil.getEntityFromJson(json, AppModuleInfo.class);
        }
        return mAppModuleInfo;
    }

    /**
     * @param moduleName
     * @return
     */
    public synchronized com.evrirex.lib.xesrouter.route.module.entity.Module getModuleByModuleName(String moduleName) {
        com.evrirex.lib.xesrouter.route.module.entity.Module module = null;
        if (getAppModuleInfo() != null) {
            List<com.evrirex.lib.xesrouter.route.module.entity.Module> moduleList = getAppModuleInfo().modules;
            if (!XesEmptyUtils.isEmpty(moduleList)) {
                for (int i = 0; i < moduleList.size(); i++) {
                    if (moduleName.equals(moduleList.get(i).moduleName)) {
                        module = moduleList.get(i);
                        break;
                    }
                }
            }
        }
        return module;
    }

    public AppDownLoadFileInfo getAppDownLoadFileInfo() {
        return RemoteConfigCenter.getAppDownLoadFileInfo();
    }

    public synchronized void setAppDownLoadFileInfo(AppDownLoadFileInfo appModuleInfo) {
        RemoteConfigCenter.setAppDownLoadFileInfo(appModuleInfo);
    }

    public DownLoadFileInfo getDownLoadFileByFileName(String downloadFileName) {
        return RemoteConfigCenter.getDownLoadFileByFileName(downloadFileName);
    }

    public DownLoadFileInfo getDownLoadFileByFileID(String downloadFileID) {
        return RemoteConfigCenter.getDownLoadFileByFileID(downloadFileID);
    }

    public String getLoginEntrance() {
        // A stored advertising source id overrides any entrance set through setLoginEntrance and
        // yields "advertise".
        if (TextUtils.isEmpty(UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, ""))) {
            return loginEntrance;
        } else {
            return "advertise";
        }
    }

    public void setLoginEntrance(String loginEntrance) {
        this.loginEntrance = loginEntrance;
    }

    /**
     * @param value
     * @param callBack
     */
    public void updateMsgTurnSwitch(final String value, final AbstractBusinessDataCallBack callBack) {
        mAppHttpManager.updateMsgTurnSwitch(value, new HttpCallBack(false) {
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(-1, null);
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                callBack.onDataSucess(responseEntity);
                ShareDataManager.getInstance().put("sp_notification_first_report", true, 2);
                ShareDataManager.getInstance().put("sp_notification_switch", value, 2);
            }
        });
    }

    public void updateMsgTurnSwitchByStart() {
        // Reports when no report has succeeded yet or when the system setting differs from the
        // last reported value. For example, a stored "1" with notifications now disabled sends
        // "0". A missing stored value counts as "1".
        boolean firstReport = ShareDataManager.getInstance().getBoolean("sp_notification_first_report", false,
                2);
        String lastReport = ShareDataManager.getInstance().getString("sp_notification_switch", "1",
                2);
        String newSwitch = "1";
        if (!NotificationHelper.isEnableNotification(mContext)) {
            newSwitch = "0";
        }
        if (!firstReport || !TextUtils.equals(lastReport, newSwitch)) {
            updateMsgTurnSwitch(newSwitch, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                }
            });
        }
    }

    /**
     * Requires mAppInfoEntity to be non-null; the preference is written with the extra true flag,
     * as in initUserSp.
     */
    public void saveEyeProtectEnable(boolean enable) {
        mAppInfoEntity.setEyeProtectEnable(enable);
        mShareDataManager.put("sp_eye_protect", enable, 2, true);
    }

    //获取查询新用户引导信息
    public void checkNewUserGuide(final Activity containActivity, final AbstractBusinessDataCallBack callBack) {
        mAppHttpManager.checkNewUserGuide(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    NewUserGuideDomain newUserGuideDomain = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), NewUserGuideDomain.class);
                    if (newUserGuideDomain != null && !TextUtils.isEmpty(newUserGuideDomain.getPic_url())) {
                        Glide.with(containActivity).load(newUserGuideDomain.getPic_url()).preload();
                        PopupMgr.getInstance().addPriorityTask(new NewUserGuideTask(containActivity, newUserGuideDomain));
                        if (callBack != null) {
                            callBack.onDataSucess(true);
                        }
                    } else if (callBack != null) {
                        callBack.onDataSucess(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onDataSucess(false);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (callBack != null) {
                    callBack.onDataSucess(false);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (callBack != null) {
                    callBack.onDataSucess(false);
                }
            }
        });
    }

    /**
     * 如果是pico设备返回true
     *
     * @return
     */
    public boolean isVRDevice() {
        return "Pico".equals(Build.MANUFACTURER);
    }

    /**
     * 是否在登录页里显示快速了解
     *
     * @return
     */
    public boolean isShowLookAroud() {
        return showLookAroud;
    }

    public void touristAppInfo(){
    }


}
