/*
 * Launch screen that decides at app start whether to block a phone, show the privacy consent flow,
 * or run startup initialisation and route the user onward. onCreate checks the device first and
 * then reads the stored consent value. Only the value 2 goes straight to judgeGuidesOrInit; any
 * other value opens the agreement layout, whose accept path runs through the youth dialog
 * listener, which stores 2 and then calls the same method. init() starts delayed tasks behind
 * static once-per-process flags, initData classifies the launch intent, and gotoNextActivity
 * routes by stored register and login state. The isIntentToHome guard makes that routing run once
 * per instance.
 */
package com.evrirex.parentsmeeting.modules.launch.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.aidia.WebDomainUtils;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.broadcast.HomeWatcher;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.data.AppCacheData;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.common.display.ServiceNotFoundException;
import com.evrirex.common.display.ServicesFactory;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.sharedata.CommonBussSpUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.HomeDelayTask;
import com.evrirex.common.tasks.InitDownloadTask;
import com.evrirex.common.tasks.InitMonitorTask;
import com.evrirex.common.tasks.InitSensorsLogTask;
import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.evrirex.common.tasks.InitUnifylogTask;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.HarmonyUtils;
import com.evrirex.common.util.MainEnter;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.DelayInitDispatcher;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.DateUtil;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.MonitorProperty;
import com.evrirex.lib.xesmonitor.launch.LaunchMonitorTask;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.bean.MeasureExperienceBean;
import com.evrirex.parentsmeeting.modules.launch.bean.SetMeasureExperienceBean;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.dialog.ConfirmBgAlertDialog;
import com.evrirex.parentsmeeting.modules.launch.dialog.PhoneNotSupportedFragment;
import com.evrirex.parentsmeeting.modules.launch.dialog.PrivacyYoungerAlertDialog;
import com.evrirex.parentsmeeting.modules.launch.http.LaunchHttpManager;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyDialogClickListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends XesBaseActivity {

    /**
     * 是否收到广告
     */
    private boolean receiveAd = false;
    /**
     * 倒计时秒数
     */
    private int count = 5;

    /**
     * 从广告页面跳转到广告界面时的标示
     */
    private boolean isGotoWeb = false;
    /**
     * Created in registerHomeWatch, which runs only from initData, so it stays null on the privacy
     * and phone paths; onPause and onDestroy null-check it before stopping.
     */
    private HomeWatcher mHomeWatcher;
    private static final String KEY_CURRENT_PAGE = "key_current_page";
    FrameLayout fragmentContainer;
    /**
     * Value read in onCreate from "sp_has_privacy_show_click_2", 0 when absent; 2 means consent
     * was completed through youngerListener.onConfirm.
     */
    protected int privacy;
    View vPrivacy;
    private int currentPage = 0;
    ViewStub vExperience;
    FourGuidePageFragment fourGuidePageFragment;

    // 体验问卷 维护一个接口类
    private LaunchHttpManager launchHttpManager = null;

    /**
     * Filled in onStop from the cached questionnaire JSON, replaced on every stop that finds a
     * cached value.
     */
    MeasureExperienceBean registerStateBean = null;


    ImageView ivExperience = null;


    ConstraintLayout clExperience = null;


    /**
     * Key under which setShowNewNameTipsSp records true in the "showNewNameTips" preferences file.
     */
    private final String showTipsKey = "isShowLoveLearnTips-20250815";

    /**
     * Created lazily on the first questionnaire report and reused for later reports from this
     * instance.
     */
    private LaunchHttpManager getLaunchHttpManager() {
        if (launchHttpManager == null) {
            launchHttpManager = new LaunchHttpManager(ContextManager.getContext());
        }
        return launchHttpManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("PhoneCheck", "onCreate flags=" + Integer.toHexString(getIntent().getFlags()) + " activityStackSize=" + BaseApplication.getInstance().getListActivity().size());
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT=0x00400000：已有其他页面在栈中时直接结束，避免重复初始化
        if ((getIntent().getFlags() & 0x00400000) != 0) {
            Log.d("PhoneCheck", "FLAG_ACTIVITY_BROUGHT_TO_FRONT 触发，activityStackSize=" + BaseApplication.getInstance().getListActivity().size());
            // The flag alone does not end the activity: it finishes early only when the stack
            // already holds more than one activity, so a lone LaunchActivity with this flag still
            // runs full startup.
            if (BaseApplication.getInstance().getListActivity().size() > 1) {
                Log.d("PhoneCheck", "提前 finish()，手机检测被跳过");
                finish();
                return;
            }
        }
        // Status bar and light-icon setup happen before and after setContentView so the launch
        // layout draws edge to edge from the first frame.
        setStatusBarFullScreen(true, true);
        setContentView(R.layout.activity_launch);
        vPrivacy = findViewById(R.id.stub_launch_privacy_layout);
        fragmentContainer = findViewById(R.id.fragment_container);
        XesBarUtils.setTransparentForImageView(this, null);
        XesBarUtils.setLightStatusBar(this, true);
        LaunchTimer.endRecord("LaunchActivity after setContentView");
        // 手机设备不支持，拦截在隐私弹窗之前
        boolean isPhone = com.evrirex.common.padland.PadAdapterUtils.getPadAdapterRules().isPhysicallyPhone(this);
        Log.d("PhoneCheck", "isPhysicallyPhone=" + isPhone);
        // On a phone the method returns here, before the consent value is read, so neither the
        // privacy flow nor init() runs; the only way out is the fragment's confirm button, which
        // finishes.
        if (isPhone) {
            Log.d("PhoneCheck", "检测到手机设备，展示 PhoneNotSupportedDialog");
            showPhoneNotSupportedDialog();
            return;
        }
        // A missing value reads as 0 and opens the privacy flow. Only the exact value 2 skips it,
        // so a partially completed consent (agree tapped but youth dialog not confirmed) shows the
        // agreement again on the next launch.
        privacy = mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, 2);
        LaunchTimer.endRecord("LaunchActivity onCreate before init");
        if (privacy == 2) {
            judgeGuidesOrInit();
        } else {
            initPrivacy();
            // Tells the launch monitor that this start showed the consent layout, so its timing is
            // not compared with a direct start.
            LaunchMonitorTask.hasPrivacyDialog = true;
        }
        LaunchTimer.endRecord("LaunchActivity onCreate end");
    }

    /**
     * 初始化并标记已非首次启动
     */
    private void judgeGuidesOrInit() {
        getSharedPreferences("showNewNameTips", Context.MODE_PRIVATE);
        init();
        // Written after init() so the first-run marker becomes "1" only once startup and routing
        // have been kicked off; countdownRunnable writes the same marker after its own init()
        // call.
        mShareDataManager.put("xes_app_common_privacy_is_first", "1", 2);
    }

    // 记录新名称引导提示已展示
    private void setShowNewNameTipsSp() {
        // apply() writes asynchronously, so a read of showTipsKey right after this call may still
        // see the old value from disk only if read through another file handle.
        getSharedPreferences("showNewNameTips", Context.MODE_PRIVATE).edit().putBoolean(showTipsKey, true).apply();
    }

    /**
     * 动态引导页跳转
     */

    private void openBrowser(String uiUrl) {
        // The landscape flag and maxWidth are passed only when the page supports the pad layout;
        // the share button is always hidden. The activity finishes after starting the browser so
        // back does not return to the launch screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext));
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(mContext)) {
            bundle.putInt("maxWidth", getResources().getDimensionPixelSize(R.dimen.ubiq_default_max_width));
        }
        bundle.putBoolean("hideShareButton", true);
        BrowserActivity.openBrowser(mContext, uiUrl, bundle);
        finish();
    }

    /**
     * 加载图片，优先使用本地缓存
     *
     * @param url
     */
    private void loadUrl(String url) {
        // The first request fills Glide's cache from the network; the second reads only from
        // cache, so a cold cache fails and falls through to reloadAndCacheImage. Both listener
        // callbacks return true, meaning Glide does not set the target itself, so onResourceReady
        // must set the drawable by hand.
        Glide.with(mContext).load(url).preload();  // 预缓存
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().onlyRetrieveFromCache(true).diskCacheStrategy(DiskCacheStrategy.DATA))  // 缓存策略
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        Loger.d("TAG", "reloadAndCacheImage neturl");
                        reloadAndCacheImage(url, ivExperience);// 缓存未命中，重新从网络加载

                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        Loger.d("TAG", "reloadAndCacheImage loadbendi1");
                        ivExperience.setImageDrawable(resource);

                        return true;
                    }
                })
                .into(ivExperience);
    }

    /**
     * 重新加载并缓存图片
     *
     * @param url       图片URL
     * @param imageView 要显示图片的ImageView
     */
    private void reloadAndCacheImage(String url, ImageView imageView) {
        // Plain Glide load with default caching; any exception while building the request is
        // printed and the image view is left as it was.
        Loger.d("TAG", "reloadAndCacheImage loadbendi2");
        try {
            Glide.with(this)
                    .load(url)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends status and isClick to the questionnaire endpoint. Only a non-null response whose
     * isStatus() is true is parsed; its adNextStatus is stored under "SetExperienceBean" in the
     * experience preferences. A null response or false status leaves the stored value unchanged.
     * onStop calls this with (2, 0).
     */
    public void setExperienceQuestionnaire(int status, int isClick) {
        getLaunchHttpManager().setExperienceQuestionnaire(status, isClick, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Loger.d("TAG", "onStop上报success");
                if (responseEntity != null) {
                    if (responseEntity.isStatus()) {
                        SetMeasureExperienceBean setMeasureExperienceBean = GsonUtils.fromJson(
                                responseEntity.getJsonObject().toString(), SetMeasureExperienceBean.class);
                        CommonBussSpUtils.getExperienceBeanSp().edit().putInt("SetExperienceBean", setMeasureExperienceBean.getAdNextStatus()).apply();
                        Loger.d("TAG", "onStop上报success" + setMeasureExperienceBean.getAdNextStatus());
                    }
                }

            }

        });
    }

    /**
     * Records the launch click, then runs initData, which may start another activity and finish
     * this one. The home and download tasks start at most once per process. The timing step
     * expects ThreadMap to already hold a MethodTimeListEntity under "methodTimeListEntity" from
     * earlier startup code.
     */
    protected void init() {
        XrsBury.clickBury4id(getString(R.string.click_34_09_001), new HashMap<String, String>());
        initData();
        // hometask is static, so a second LaunchActivity created in the same process skips these
        // tasks even though it runs initData again.
        if (!hometask) {
            hometask = true;
            DelayInitDispatcher.create()
                    .addTask(new HomeDelayTask())
                    .addTask(new InitDownloadTask())
                    .start();
        }
        MethodTimeListEntity methodTimeListEntity = (MethodTimeListEntity) ThreadMap.getInstance().getKey("methodTimeListEntity");
        methodTimeListEntity.add(new MethodTimeEntity("LaunchActivity_onCreate", true));
        methodTimeListEntity.launchOnCreate();
        LaunchTimer.endRecord("LaunchActivity initData start 8");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 隐私同意后的初始化
     */
    private void initPrivacyData() {
        // When HarmonyUtils reports either condition, requests the two install permissions with
        // request code 1 and logs the installed application list; it then starts the SDK tasks,
        // sets the monitor property from the app version code, and runs init().
        Loger.d("HarmonyOs", "isHarmonyOs: " + HarmonyUtils.isHarmonyOs() + "  isBlockGetApplicationList: " + HarmonyUtils.isBlockGetApplicationList());
        if (HarmonyUtils.isHarmonyOs() || HarmonyUtils.isBlockGetApplicationList()) {
            requestPermissions(new String[]{"android.permission.REQUEST_INSTALL_PACKAGES", "android.permission.INSTALL_PACKAGES"}, 1);

            Log.d("PERMISSION", "run: " + getApplication().getPackageManager().getInstalledApplications(0));

        }
        initDesplayTask();
        MonitorProperty.getMonitorProperty(this, "" + (AppUtils.getAppVersionCode(mContext)));
        init();
    }

    /**
     * 初始化其他的 自定义任务
     */
    private void initDesplayTask() {
        // Three SDK tasks share one dispatcher; InitUnifylogTask is built with true, the only
        // argument passed to any of them here.
        DelayInitDispatcher.create()
                .addTask(new InitTallaccSdkTask())
                .addTask(new InitSensorsLogTask())
                .addTask(new InitUnifylogTask(true))
                .start();
    }

    /**
     * 记录渠道并延迟执行渠道相关初始化
     */
    private void initDataDelay() {
        // The channel is read once and the same string is both logged and handed to
        // ChannelInitTask, so the debug event and the Umeng setup always agree on the value.
        String appChannel = AppBll.getAppChannel();
        UmsAgentManager.umsAgentDebug(mContext, "xes_new_user_channel", appChannel);
        // channelTaskStarted is static, so the channel/Umeng task runs once per process. The channel debug
        // event above is still sent on every call.
        if (!channelTaskStarted) {
            channelTaskStarted = true;
            DelayInitDispatcher.create().addTask(new ChannelInitTask(appChannel)).start();
        }
    }

    /**
     * Package-private static, false at class load and set true by the first initDataDelay call in
     * the process.
     */
    static boolean channelTaskStarted;

    private void initData() {
        LaunchTimer.endRecord("LaunchActivity initData start 1");
        initDataDelay();
        LaunchTimer.endRecord("LaunchActivity initData thread 6");
        registerHomeWatch();
        // Compares the whole flag word, not a bit: exactly NEW_TASK marks the start as "from
        // open", exactly NEW_TASK | RESET_TASK_IF_NEEDED clears that mark. Any other combination,
        // for example with BROUGHT_TO_FRONT added, matches neither branch.
        if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
            AppBll.getInstance().updateIsFromOpen(true);
        } else if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)) {
            AppBll.getInstance().updateIsFromOpen(false);
        } else if (AppBll.getInstance().getIsFromOpen() && AppCacheData.getHomeActivity() != null) {
            finish();
            return;
        }
        gotoNextActivity();


    }

    /**
     * 跳转到下一页
     */
    private void gotoNextActivity() {
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity 1");
        // isIntentToHome is set on the first pass, so any later call on the same instance returns
        // at once without starting a second activity.
        if (isIntentToHome()) {
            return;
        }
        setIntentToHome(true);
        // Finishing alone does not stop routing; it stops only when a forced update is also
        // pending.
        if (isFinishing()) {
            if (VersionEntity.isForceUpdate) {
                return;
            }
        }
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity 2");
        Loger.d("LaunchActivity", "登录： " +
                isLoginProcessFinish() + " ;  注册  " + isRegisterPhoneStatus() + " ；" + " 是否登录 " + AppBll.getInstance().isAlreadyLogin());
        // Register state is checked before login state: any non-empty "register_status" sends the
        // user to BetaRegisterActivity, except on the one channel string compared here. The class
        // is looked up by name at runtime, and a ClassNotFoundException is rethrown as a
        // RuntimeException, which ends the launch.
        if (!AppBll.getAppChannel().equals("huawei") && isRegisterPhoneStatus()) {
            Intent intent = new Intent();
            try {
                intent.setClass(mContext, Class.forName("com.evrirex.parentsmeeting.module.metalogin.activity.BetaRegisterActivity"));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            intent.putExtra("param", "result");
            mContext.startActivity(intent);
            finish();
            return;
        } else if (AppBll.getInstance().isAlreadyLogin()) {
            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "启动页 >> 已登录");
            DelayInitDispatcher.create().addTask(new UpdateUserDataTask()).start();
            if (isLoginProcessFinish()) {
                try {
                    if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                        SensorsDataUtils.login(UserBll.getInstance().getMyUserInfoEntity().getTalStuNo());
                    }
                    MainEnter.openHome(mContext);
                    finish();
                    UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "启动 >> 跳转到首页");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "启动页 >> 登录未完成，退出登录");
                AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_EXIT, "登录未完成，退出登录");
                // Marks this start as one that ended on the login screen, for the launch monitor.
                LaunchMonitorTask.hasLogin = true;

                EvriRexRouter.startModule("/login/LoginSplash");
                finish();
            }
        } else {
            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_USER_ACTION_LOG, "启动页 >> 未登录，跳转到登录页");
            LaunchMonitorTask.hasLogin = true;
            EvriRexRouter.startModule("/login/LoginSplash");
            finish();
        }
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity 3");
        // The ad flag only feeds the launch monitor; routing above does not depend on it.
        if (receiveAd) {
            LaunchMonitorTask.hasAdv = true;
        } else {
            LaunchTimer.endRecord("LaunchActivity gotoNextActivity 4");
        }
    }

    /**
     * Reads "process_finish_tag_key", false when absent, so a user without this flag is treated as
     * mid-login and logged out.
     */
    private boolean isLoginProcessFinish() {
        return ShareDataManager.getInstance().getBoolean("process_finish_tag_key", false, 2);
    }

    /**
     * True for any non-empty stored string; the default "" gives false.
     */
    private boolean isRegisterPhoneStatus() {
        return !TextUtils.isEmpty(ShareDataManager.getInstance().getString("register_status", "", 2));
    }

    /**
     * 已登录时延后更新用户数据
     */
    static class UpdateUserDataTask extends Task {
        @Override
        public void run() {
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 3");
            updateUserData();
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 4");
        }
    }

    /**
     * 延后执行权限统计与友盟初始化
     */
    static class ChannelInitTask extends Task {
        String appChannel;

        public ChannelInitTask(String appChannel) {
            super();
            this.appChannel = appChannel;
        }

        @Override
        public void run() {
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 1");

            XesPermission.allPermissionStatistics(mContext);
            intWx(mContext);

            AppBll.getInstance().getAppInfoEntity().setAppChannel(appChannel);
            try {
                // 隐私合规相关处理：同意隐私后才正式初始化友盟
                UMConfigure.preInit(ContextManager.getContext(), AppSDkInfo.getUmAPPid(), appChannel);
                if (XesPrivacyUtils.hasConfirmedPrivacy()) {
                    UMConfigure.init(ContextManager.getContext(), AppSDkInfo.getUmAPPid(), appChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 2");
        }
    }


    /**
     * 用户详细数据一天只请求一次，用户名为空时重新请求
     */
    private static void updateUserData() {
        // Example: if the stored "sp_update_user_data_date" equals today's formatted date and the
        // user name is present, nothing is requested; on the next day the strings differ, so the
        // refresh runs and today's date is stored. An empty user name forces a refresh on any day.
        // If loading the service throws, the date is not stored, so the next launch tries again.
        try {
            Date endTime = new Date();
            String yearTime = DateUtil.formatYMD(endTime);
            if (TextUtils.isEmpty(yearTime)) {
                // Fallback date string used when formatting returns empty, so the stored value and
                // the comparison never use an empty string.
                yearTime = "1970-01-01";
            }
            if (TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getUserName())) {//用户信息没有保存，需要再次获取
                ServicesFactory.load(IUpdateUserInfoDisplay.class).display(null);
                ShareDataManager.getInstance().put("sp_update_user_data_date", yearTime, 1);
            } else if (!yearTime.equals(ShareDataManager.getInstance().getString("sp_update_user_data_date", "", 1))) {
                //日期 更新了才允许请求
                ServicesFactory.load(IUpdateUserInfoDisplay.class).display(null);
                ShareDataManager.getInstance().put("sp_update_user_data_date", yearTime, 1);
            }
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void intWx(Context context) {
    }

    /**
     * 注册 Home 键监听
     */
    public void registerHomeWatch() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (VersionEntity.isForceUpdate) {
                    finish();
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    /**
     * Static, so it survives activity recreation and limits the home and download tasks to one run
     * per process.
     */
    static boolean hometask = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Example: a cached bean whose ad status is 1 with isGotoWeb false sends status 2 with
        // isClick 0; on success the server's adNextStatus replaces "SetExperienceBean". No cached
        // JSON means no report.
        String experienceBeanSp = CommonBussSpUtils.getExperienceBeanSp().getString("ExperienceQuestionnaireBean", null);
        Loger.d("TAG", "onStop上报" + experienceBeanSp);
        if (experienceBeanSp != null) {
            MeasureExperienceBean experienceBean = GsonUtils.fromJson(experienceBeanSp, MeasureExperienceBean.class);
            registerStateBean = experienceBean;
            if (registerStateBean.getAd().getStatus() == 1 && !isGotoWeb) {
                setExperienceQuestionnaire(2, 0);
            }
        }

        // Drops any pending countdownRunnable posts so the countdown cannot call init() after the
        // activity is stopped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    /**
     * Per-instance routing guard, false at creation; set by gotoNextActivity before it starts any
     * activity.
     */
    private boolean isIntentToHome;

    public boolean isIntentToHome() {
        return isIntentToHome;
    }

    public void setIntentToHome(boolean isIntentToHome) {
        this.isIntentToHome = isIntentToHome;
    }

    /**
     * Every finish path in this class, including the early finish in onCreate and the dialog
     * exits, closes without an exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Shows the consent layout, fills its title and cancel text, and builds the message with the
     * app name inserted twice. Each of the three legal titles found in the text becomes a coloured
     * clickable span that opens its page through getFullPath.
     */
    private void initPrivacy() {
        if (vPrivacy != null) {
            vPrivacy.setVisibility(View.VISIBLE);
        }
        TextView tv_xes_common_privacy_title = findViewById(com.evrirex.parentsmeeting.base.R.id.tv_xes_common_privacy_title);
        tv_xes_common_privacy_title.setText("用户隐私协议");
        vPrivacyVerify = findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify);
        TextView tvcancel = findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_cancel);
        TextView tv_spash_privacy_message = findViewById(com.evrirex.parentsmeeting.base.R.id.tv_spash_privacy_message);
        tv_xes_common_privacy_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvcancel.setText("不同意");
        String content = String.format(getResources().getString(R.string.vip_privacy_content), AppBaseInfo.getAppName(), AppBaseInfo.getAppName());
        SpannableString msp = new SpannableString(content);
        String toString = String.format(XesPrivacyConfig.XES_PRIVACY_USER_NAME, AppBaseInfo.getAppName());
        //设置用户协议字体颜色
        int startIndex = content.indexOf(toString);
        // The check is > 0, so a title missing from the text (-1) gets no span, and neither does
        // one at index 0.
        if (startIndex > 0) {  // 表示有包含用户协议
            int endIndex = startIndex + toString.length();
            msp.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(getFullPath(VipPrivacyConfig.URL_USER_AGREEMENT), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //设置个人信息保护政策字体颜色
        startIndex = content.indexOf("《用户个人信息保护政策》");
        if (startIndex > 0) {
            // 12 is the character count of the bracketed title including both 《 and 》, so the span
            // covers exactly the title; the same count applies to the children's rules title
            // below.
            int endIndex = startIndex + 12;
            msp.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(getFullPath(VipPrivacyConfig.URL_PRIVACY), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        //设置儿童个人信息保护规则字体颜色
        startIndex = content.indexOf("《儿童个人信息保护规则》");
        if (startIndex > 0) {
            int endIndex = startIndex + 12;
            msp.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(getFullPath(VipPrivacyConfig.URL_CHILDREN_PRIVACY), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_spash_privacy_message.setText(msp);
        tv_spash_privacy_message.setMovementMethod(LinkMovementClickMethod.getInstance()); // 避免和点击事件冲突
        tv_spash_privacy_message.setHighlightColor(Color.parseColor("#ffffff"));
        // Declining does not exit: it opens the reminder dialog, which offers agreement again or
        // an exit.
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTourDialog();
                Map<String, String> map = new HashMap<>();
                map.put("privacy_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_001), map);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Agreeing stores look-up value 2, turns on HTTP logging in the monitor and shows the
        // first youth dialog. The consent value 2 that skips this layout on the next launch is
        // written only when a youth dialog is confirmed.
        vPrivacyVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDataManager.put("xes_app_privacy_look_up", 2, 2, true);
                AppConfig.privacyOk = true;
                AppMonitor.getInstance().setXLogHttpLogOpen(AppConfig.privacyOk);
                showYoungDialog();
                InitMonitorTask.markOpenTime(LaunchActivity.this);
                Map<String, String> map = new HashMap<>();
                map.put("privacy_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_001), map);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    /**
     * 根据url组合成完整路径
     *
     * @param path
     * @return
     */
    public String getFullPath(String path) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            if (WebDomainUtils.INSTANCE.getWebHost().endsWith("/") && path.startsWith("/")) {
                return WebDomainUtils.INSTANCE.getWebHost().substring(0, WebDomainUtils.INSTANCE.getWebHost().length() - 1) + path;
            }
            return WebDomainUtils.INSTANCE.getWebHost() + path;
        } else {
            return path;
        }
    }

    /**
     * Bound to the main looper, so the countdown runs on the UI thread; onStop clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example from count 5: runs 1 to 5 lower it to 0 and repost each second, and run 6
            // sees 0, calls init() and stores the first-run marker, about five seconds after the
            // first run.
            if (count > 0) {
                count--;
                handler.postDelayed(this, 1000);
            } else {
                init();
                mShareDataManager.put("xes_app_common_privacy_is_first", "1", 2);
            }
        }
    };
    /**
     * Set in initPrivacy; showTourDialog's agree button calls performClick on it, which works
     * because the tour dialog opens only from initPrivacy's cancel button.
     */
    private View vPrivacyVerify = null;

    /**
     * 不支持平板模式的手机检测Dialog。
     * 就地创建并展示，已在 onCreate 入口通过 isPhysicallyPhone() 判断，无需二次检测。
     */
    private void showPhoneNotSupportedDialog() {
        fragmentContainer.setVisibility(View.VISIBLE);
        PhoneNotSupportedFragment fragment = new PhoneNotSupportedFragment();
        fragment.setOnConfirmClick(() -> finish());
        // commitAllowingStateLoss lets the fragment be added even if the activity state has
        // already been saved, at the cost of that transaction not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * First youth dialog, flag 0; it shares youngerListener with the second dialog, and the
     * listener branches on the flag it receives.
     */
    private void showYoungDialog() {
        PrivacyYoungerAlertDialog youngDialog = new PrivacyYoungerAlertDialog(this, BaseApplication.getInstance().getApplication(), false, mShareDataManager);
        youngDialog.setFlag(0);
        youngDialog.setListener(youngerListener);
        youngDialog.showDialog();
    }

    /**
     * 第二次弹窗
     */
    PrivacyYoungerAlertDialog youngDialog;

    /**
     * Second youth dialog, flag 1, shown only after the first one is cancelled; kept in the
     * youngDialog field, unlike the first.
     */
    private void showYoungDialogSecond() {
        youngDialog = new PrivacyYoungerAlertDialog(this, BaseApplication.getInstance().getApplication(), false, mShareDataManager);
        youngDialog.setFlag(1);
        youngDialog.setListener(youngerListener);
        youngDialog.showDialog();
    }


    public PrivacyDialogClickListener youngerListener = new PrivacyDialogClickListener() {
        @Override
        public void onConfirm(int flag) {
            // Confirm on either dialog stores consent value 2 and runs startup. Example: cancel
            // the first dialog, confirm the second, and the user proceeds with "qsn_status" 2
            // recorded.
            mShareDataManager.put("sp_has_privacy_show_click_2", 2, 2);
            judgeGuidesOrInit();
            if (flag == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("qsn_popup_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_004), map);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("qsn_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_003), map);
            }
        }

        @Override
        public void onCancel(int flag) {
            // Cancel on the first dialog opens the second; cancel on the second finishes, so the
            // user gets two chances before the app closes.
            if (flag == 0) {
                showYoungDialogSecond();
                Map<String, String> map = new HashMap<>();
                map.put("qsn_popup_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_004), map);
            } else {
                finish();
                Map<String, String> map = new HashMap<>();
                map.put("qsn_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_003), map);

            }
        }
    };

    ConfirmBgAlertDialog verifyAlertDialog = null;

    public PrivacyDialogClickListener listener = new PrivacyDialogClickListener() {
        @Override
        public void onConfirm(int windowFlag) {

        }

        @Override
        public void onCancel(int windowFlag) {
            // Cancel finishes the activity; confirm does nothing.
            finish();
        }
    };


    private void showTourDialog() {
        // The dialog is created once and reused, but its message spans and button listeners are
        // rebuilt on every call.
        if (verifyAlertDialog == null) {
            verifyAlertDialog = new ConfirmBgAlertDialog(mContext, null, false, 2);

        }
        SpannableString msp = new SpannableString(XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE);
        // Uses SDKInfo.appName, while initPrivacy uses AppBaseInfo.getAppName(), and the spans
        // here open fixed page constants directly rather than going through getFullPath.
        String toString = String.format(XesPrivacyConfig.XES_PRIVACY_USER_NAME, SDKInfo.appName);
        //设置用户协议字体颜色
        int startIndex = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf(toString);
        if (startIndex > 0) {  // 表示有包含用户协议
            int endIndex = startIndex + toString.length();
            msp.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(VipPrivacyConfig.XES_PRIVACY_USER_NET_HTML, LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //设置个人信息保护政策字体颜色
        startIndex = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf("《用户个人信息保护政策》");
        if (startIndex > 0) {
            int endIndex = startIndex + 12;
            msp.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(VipPrivacyConfig.XES_PRIVACY_NET_HTML, LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置儿童个人信息保护规则字体颜色
        startIndex = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf("《儿童个人信息保护规则》");
        if (startIndex > 0) {
            int endIndex = startIndex + 12;
            msp.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPrivacy.checkUserPrivacyFile(VipPrivacyConfig.XES_YOUNGER_NET_HTML, LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        verifyAlertDialog.setHighlightColor(Color.parseColor("#ffffff"));
        verifyAlertDialog.initInfo("温馨提示", msp);
        verifyAlertDialog.setVerifyShowText("同意");
        verifyAlertDialog.setVerifyColor(R.drawable.shape_bt_000000_20);
        verifyAlertDialog.setCancelShowText("退出APP");
        verifyAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAlertDialog.cancelDialog();
                // Look-up value 1 is stored first, then performClick runs the main agree handler,
                // which stores 2 under the same key and continues to the youth dialog, so the
                // final stored value is 2.
                mShareDataManager.put("xes_app_privacy_look_up", 1, 2, true);
                Map<String, String> map = new HashMap<>();
                map.put("reminder_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_002), map);
                vPrivacyVerify.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        verifyAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit closes the dialog, records "reminder_status" 1 and finishes without storing
                // any consent value.
                verifyAlertDialog.cancelDialog();
                Map<String, String> map = new HashMap<>();
                map.put("reminder_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_002), map);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        verifyAlertDialog.showDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void initGuides() {
    }

    private void refreshGuide(int i) {
    }


    @Override
    protected boolean needJump() {
        return false;
    }

}
