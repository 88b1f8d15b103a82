/*
 * Base activity that ties each subclassing page to shared app services. It registers with the
 * application on create and removes itself on destroy. It drives page analytics and the session id
 * from the resume/pause pair, and tracks outstanding HTTP calls so onDestroy can cancel them. It
 * keeps the navigation bar hidden and restyles the status bar after every setContentView, and
 * forwards lifecycle callbacks to mPager when a subclass sets one. The mStateSaved flag, true from
 * onSaveInstanceState/onStop until the next onStart/onResume, steers back handling away from
 * fragment transactions, while fragment helpers use the fragment class name as tag and back-stack
 * name so later lookups by class work.
 */
package com.evrirex.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;
import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCall;
import com.evrirex.common.padland.LandAdaptionPage;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.resources.ReplaceResources;
import com.evrirex.common.resources.ResourcesHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.CountTimer;
import com.evrirex.common.util.HookViewRootImpl;
import com.evrirex.common.util.NavigationBarUtils;
import com.evrirex.common.util.ScreenshotDetectionManager;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.common.widget.WaterMarkChat;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.network.httpUtil.NetModel;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.core.ItemNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.xutils.common.Callback;

/**
 * xrs新一代常规activity
 *
 **/
public abstract class XesBaseActivity extends FragmentActivity implements HttpLifecycleImpl, BackHandledInterface,
        ScreenshotDetectionManager.OnScreenShotListener, LandAdaptionPage {
    /**
     * 进入路由打开的activity默认会跳回路由前面activity
     */
    public static final String FINISH_ROUTER_PRE_ACTIVITY = "FinishRouterPreActivity";

    /**
     * Bundle key under which sAppData is saved in onSaveInstanceState and read back in
     * postRestoreUIData.
     */
    protected static final String APPDATA_INFO = "APPDATA_INFO";

    /**
     * Bundle key for mUIData, written in onSaveInstanceState and read both in onCreate and
     * onRestoreInstanceState.
     */
    public static final String UIDATA = "uidata";
    public static final int KIEK_ACTIVITY = 0x2134;
    protected String mTAG;
    /**
     * The assignment inside the call sets mTAG during field initialisation, so the logger and mTAG
     * exist before onCreate, which sets mTAG again to the same simple class name.
     */
    protected Logger logger = LoggerFactory.getLogger(mTAG = getClass().getSimpleName());
    protected Context mContext;
    /**
     * Optional page delegate; null by default, and each lifecycle forwarding checks for null
     * first.
     */
    protected BasePager mPager = null;
    protected AppTitleBar mTitleBar;
    protected BaseApplication mBaseApplication;
    /**
     * When false, back presses send the user to the home screen instead of closing pages; see
     * onBackPressed.
     */
    protected boolean mIsBackEnable = true;
    /**
     * 解决崩溃：
     *  Can not perform this action after onSaveInstanceState
     */
    private boolean mStateSaved = false;

    /**
     * Per-activity data saved under APPDATA_INFO; after a restore it is replaced only when the
     * bundle held a non-null value.
     */
    protected AppData sAppData = new AppData();
    /**
     * Default locale captured on the first setLanguage call, so resetLanguage restores what was
     * active before any change, not the result of the last change.
     */
    private Locale mFirstLocale;
    /**
     * Created lazily by setStatusBar and dropped in onDestroy; its init flag keeps the styling
     * from being applied twice.
     */
    private StatusBarConfig statusBarConfig;

    /**
     * Once called, onDestroy skips clearHttpRequest, so tracked requests are not cancelled when
     * the page closes.
     */
    protected void closeClearHttpRequest() {
        mCloseClearHttpRequest = true;
    }

    private boolean mCloseClearHttpRequest = false;
    /**
     * Two request types are tracked separately: xUtils cancelables here, and HttpCall objects in
     * the synchronized list below, which removeHttpRequest can shrink.
     */
    private List<Callback.Cancelable> mLstHttpRequest = new ArrayList<Callback.Cancelable>();
    private List<HttpCall> mListHttpRequest = Collections.synchronizedList(new LinkedList<HttpCall>());
    protected UIData mUIData = null;
    protected ShareDataManager mShareDataManager;
    /**
     * Built in init during onCreate with AppConfig.SESSION_TIME, a 1000 ms interval and this
     * activity; started on resume, cancelled on pause and on each touch down.
     */
    private CountTimer mCountTimer;

    /**
     * Guards hookViewRootImpl so the hook is installed at most once per instance.
     */
    private boolean hook = false;
    private ReplaceResources xesResources;
    protected boolean isTargetResReady = false;

    public XesBaseActivity() {
        // Records a timing entry as soon as the instance exists, before any lifecycle call;
        // onCreate, onStart and onResume add later entries for the same activity.
        MethodTimeListEntity.addActivityMethod(this, "" + getClass().getSimpleName(), false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // 在调用setContentView之前，替换Fragment使用的Context，这样新增加的Fragment也能使用到已替换资源后的Context
        ResourcesHelper.replaceContextRes(newBase);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        logger.d("dump:prefix=" + prefix);
        // Exceptions from the framework dump are printed and swallowed so a dump request cannot
        // crash the app.
        try {
            super.dump(prefix, fd, writer, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android P全面屏添加挖孔屏幕处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the window draw into a display cutout on the short screen edges; it
            // is set here in onCreate, before any content view is added.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Hides the navigation bar, then installs the listener that hides it again whenever the
        // user swipes it back in.
        hideNavigationBarNew();
        setupNavBarAutoHideNew();
        Loger.d("PAD", "onCreate:" + this);
        mStateSaved = false;
        // A fresh start asks the subclass for its first UIData; a recreated activity instead
        // restores UIData and AppData from the bundle, with the class loader set first so this
        // app's serializable classes can be read.
        if (savedInstanceState == null) {
            mUIData = initUIData();
        } else {
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
            postRestoreUIData(savedInstanceState);
        }
        mTAG = getClass().getSimpleName();
        mBaseApplication = BaseApplication.getInstance();
        mShareDataManager = mBaseApplication.getShareDataManager();
        mContext = this;
        // Paired with removeActivty in onDestroy.
        mBaseApplication.addActivty(this);
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG,
                "onCreate", 2);
        // init must run here, before the first onResume, because timeStart and dispatchTouchEvent
        // use mCountTimer without a null check.
        init();
        MethodTimeListEntity.addActivityMethod(XesBaseActivity.this,
                mTAG + "_Activity_onCreate_save=" + (savedInstanceState != null), true);

        // 是否已确认隐私协议
        boolean isTextModify = XesPrivacyUtils.hasClickedPrivacyBtnOk()
                && XesPrivacyUtils.hasConfirmedPrivacy();
        // 隐私协议提示后再打开截屏反馈
        if (isTextModify) {
            // The detection manager gets this activity as its listener; onScreenShotTaken only
            // logs the path.
            new ScreenshotDetectionManager(this, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared again on each start so back handling uses fragments once the activity returns
        // from being stopped.
        mStateSaved = false;
        // 开关点，用来记录当前APP是否在后台运行
        EvriRexRunningEnvironment.onActivityStart();
        if (mPager != null) {
            mPager.onStart();
        }
        MethodTimeListEntity.addActivityMethod(XesBaseActivity.this, mTAG + "_Activity_onStart", true);
    }

    public void setLanguage(Locale locale) {
        // Only the language part of the given locale is used: for language "en" with country "US",
        // both the JVM default and these resources switch to plain "en".
        if (mFirstLocale == null) {
            // Captured only once, so repeated setLanguage calls still remember the locale in force
            // before the first call.
            mFirstLocale = Locale.getDefault();
        }
        final Locale changeLocal = new Locale(locale.getLanguage());
        Locale.setDefault(changeLocal);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.setLocale(changeLocal);
        // updateConfiguration changes this Resources object in place, so resources loaded after
        // this call resolve against the new locale.
        resources.updateConfiguration(configuration, dm);
    }

    public void resetLanguage() {
        // Does nothing when setLanguage was never called; onDestroy calls it so the default locale
        // changed by this page is put back when the page closes.
        if (mFirstLocale != null) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.setLocale(mFirstLocale);
            resources.updateConfiguration(configuration, dm);
            Locale.setDefault(mFirstLocale);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything after super.onResume sits in one try block, so an exception in analytics or
        // jumping is printed and skips the remaining steps instead of crashing.
        try {
            mStateSaved = false;
            timeStart();
            // PV start here pairs with onPvEnd in onPause; a subclass turns both off by overriding
            // needAutoPvBury.
            if (needAutoPvBury()) {
                XrsBury.onPvStart();
            }
            /*****************************友盟统计log_id开始*********************************/
            mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG,
                    "onResume", 2);
            UmsConstants.initPageIndex();
            String activityName = this.getClass().getSimpleName();
            mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_ONRESUME_FLAG,
                    activityName, 2);
            // Launch and privacy pages report resume to the analytics SDK only when this stored
            // flag equals 2; every other page always reports. onPause applies the same test.
            int sp_has_privacy_show_click_2 = mShareDataManager.getInt("sp_has_privacy_show_click_2",
                    0,
                    2);
            // 当前页面是启动页或者协议页,并且已经展示了隐私弹窗之后的页面再开始记时
            if (TextUtils.equals("LaunchActivity", activityName) || TextUtils.equals("PrivacyWebActivity", activityName)) {
                if (sp_has_privacy_show_click_2 == 2) {
                    MobclickAgent.onResume(this);
                }
            } else {
                MobclickAgent.onResume(this);
            }
            UmsConstants.addLogIdByPageName(activityName);
            /*****************************友盟统计log_id结束*********************************/
            if (!BaseCacheData.isAppResume) {
                BaseCacheData.isAppResume = true;
                //判断session，是否需要
                long curTimestamp = System.currentTimeMillis();
                try {
                    // 获取应用上次暂停时间
                    long appPauseTime = UmsAgentTrayPreference.getInstance().getLong(UmsAgentTrayPreference.UMSAGENT_XES_APP_PAUSE);
                    // 超过会话时长则更新会话id
                    if ((curTimestamp - appPauseTime) > AppConfig.SESSION_TIME) {
                        String session = AppBll.getInstance().createSession();
                        // 设置会话id
                        UmsAgent.setAppSession(mContext, session);
                    }
                } catch (ItemNotFoundException e) {
                    e.printStackTrace();
                }

            }
            if (mPager != null) {
                mPager.onResume();

            }

            MethodTimeListEntity.addActivityMethod(XesBaseActivity.this, mTAG + "_Activity_onResume", true);
            //事件统计
            pushStatistics();
            if (needJump()) {
                JumpBll.getInstance(this).jump2TargetActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要在onResume的时候跳转到目标页面
     *
     * @return
     */
    protected boolean needJump() {
        // Default true, so each resume hands over to JumpBll; subclasses return false to keep
        // JumpBll from redirecting on resume.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (needAutoPvBury()) {
                // getPvBuryParams supplies page-specific parameters for the PV end event; the
                // default is null.
                XrsBury.onPvEnd(this.getPvBuryParams());
            }
            // Cancels the timer started in timeStart so it does not run while the page is paused.
            mCountTimer.cancel();

            String activityName = getClass().getSimpleName();
            int sp_has_privacy_show_click_2 = mShareDataManager.getInt("sp_has_privacy_show_click_2",
                    0,
                    2);
            // 当前页面是启动页或者协议页,并且已经展示了隐私弹窗之后的页面再开始记时
            if (TextUtils.equals("LaunchActivity", activityName) || TextUtils.equals("PrivacyWebActivity", activityName)) {
                if (sp_has_privacy_show_click_2 == 2) {
                    MobclickAgent.onPause(this);
                }
            } else {
                MobclickAgent.onPause(this);
            }
            // Records this page's simple name in shared static state before the next page resumes.
            BaseCacheData.preActivityName = getClass().getSimpleName();
            // Only the first pause after a resume writes the pause time; the flag becomes true
            // again on the next onResume.
            if (BaseCacheData.isAppResume) {
                BaseCacheData.isAppResume = false;
                //把暂停时间记录下来
                UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_XES_APP_PAUSE,
                        System.currentTimeMillis());
            }
            if (mPager != null) {
                mPager.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        XrsCrashReport.d(mTAG, "onStop1");
        super.onStop();
        // From here until the next onStart or onResume, onBackPressed avoids fragment transactions
        // and goes to the home screen.
        mStateSaved = true;
        // 开关点，用来记录当前APP是否在后台运行
        EvriRexRunningEnvironment.onActivityStop();
        if (mPager != null) {
            mPager.onStop();
        }
        XrsCrashReport.d(mTAG, "onStop2");
    }

    @Override
    protected void onDestroy() {
        // Restores the locale before teardown so a language set by this page does not carry over
        // to the next one.
        resetLanguage();
        XrsCrashReport.d(getClass().getSimpleName(), "onDestroy1");
        // Cancels every tracked request unless closeClearHttpRequest was called earlier.
        if (!mCloseClearHttpRequest) {
            clearHttpRequest();
        }

        UmsConstants.destroyDataLogResult(getClass().getSimpleName());
        if (mPager != null) {
            mPager.onDestroy();
        }
        mBaseApplication.removeActivty(this);
        // NetModel.cancel for this activity is posted to the main handler, so it runs after
        // onDestroy has returned.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetModel.cancel(XesBaseActivity.this);
            }
        });
        statusBarConfig = null;
        if (mBackHandedFragment != null) {
            mBackHandedFragment.clear();
        }
        mBackHandedFragment = null;
        super.onDestroy();
        // Nulled after super.onDestroy; closeCurrentActivity checks for null, so calling it later
        // does nothing.
        mContext = null;
        XrsCrashReport.d(getClass().getSimpleName(), "onDestroy7");
    }

    private void init() {
        mCountTimer = new CountTimer(AppConfig.SESSION_TIME, 1000, this);
    }

    /**
     * Default returns the field unchanged, which is still null in onCreate; subclasses override to
     * build the first UIData when there is no saved state.
     */
    protected UIData initUIData() {
        return mUIData;
    }

    private void timeStart() {
        // start is posted to the main looper, so it runs after onResume returns rather than inside
        // it.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCountTimer.start();
            }
        });
    }

    private boolean firstFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first gain of focus records a window-focus timing entry once; the entity is read
        // from ThreadMap and must already be stored there under "methodTimeListEntity".
        if (!firstFocus && hasFocus) {
            firstFocus = true;
            MethodTimeListEntity methodTimeListEntity =
                    (MethodTimeListEntity) ThreadMap.getInstance().getKey("methodTimeListEntity");
            methodTimeListEntity.add(new MethodTimeEntity(mTAG + "_Activity_onWindowFocus", true));
            methodTimeListEntity.onWindowFocus(this);
        }
        // Each time the window regains focus the navigation bar is hidden again and the one-time
        // hook is attempted.
        if (hasFocus) {
            hideNavigationBarNew();
            hookViewRootImpl();
        }
    }

    public void hookViewRootImpl() {
        if (hook) {
            return;
        }
        hook = true;
        HookViewRootImpl.hookViewRootImpl(this);
    }

    @Override
    public void setContentView(View view) {
        // Each setContentView overload applies the status bar styling right after the view is set,
        // so subclasses need no separate call.
        super.setContentView(view);
        setStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBar();
    }

    private void doStatusBarConfigInternal(StatusBarConfig config) {

        if (config == null) {
            return;
        }
        // Applies once per config: after the first pass isInit is true, so later setContentView
        // calls only rerun onStatusBarConfig. Full screen wins over stable full screen, which wins
        // over a plain color; the light flag is applied in all three cases.
        if (!config.isInit() && config.isEnableStatusBar()) {
            if (config.isFullScreen()) {
                XesBarUtils.setFullNoStatusBar(this, true);
            } else if (config.isFullScreenStable()) {
                XesBarUtils.setFullStatusBar(this);
            } else {
                // getStatusBarColor is treated as a color resource id and resolved here, not used
                // as a raw ARGB value.
                XesBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, config.getStatusBarColor()));
            }
            if (config.isStatusBarLight()) {
                XesBarUtils.setStatusBarLight(this);
            }
            config.setInit(true);

        }
    }

    /**
     * 子类重写 onStatusBarConfig(config)方法
     * <p>
     */
    protected void setStatusBar() {
        // The same config object is reused across calls until onDestroy, so settings made in
        // onStatusBarConfig persist.
        if (statusBarConfig == null) {
            statusBarConfig = new StatusBarConfig();
        }
        onStatusBarConfig(statusBarConfig);
        doStatusBarConfigInternal(statusBarConfig);
    }

    /**
     * Hook for subclasses, called before the config is applied; the default leaves every option as
     * StatusBarConfig sets it.
     */
    public void onStatusBarConfig(StatusBarConfig config) {

    }

    public void setNavigationColor(int color) {
        NavigationBarUtils.transparentNavigationBar(getWindow(), color, false);
    }

    public void addWaterMark(View view) {
        // Keeps the eight characters at indexes 3 to 10 of the student number, so a value of at
        // least 11 characters is expected; "ABC12345678XYZ" is shown as "12345678".
        String stuCode = UserBll.getInstance().getMyUserInfoEntity().getTalStuNo();
        if (!TextUtils.isEmpty(stuCode)) {
            stuCode = stuCode.substring(3, 11);
            WaterMarkChat.getInstance().showWaterMark(view, stuCode);
        }
    }


    /**
     * 推送通知统计
     */
    private void pushStatistics() {
        // Blanks the pushActionIntent extra once it has been seen, so a later resume with the same
        // intent finds it empty and skips this branch.
        Intent savedIntent = getIntent();
        if (savedIntent != null &&
                savedIntent.hasExtra("pushActionIntent")
                && !TextUtils.isEmpty(savedIntent.getStringExtra("pushActionIntent"))) {
            savedIntent.putExtra("pushActionIntent", "");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
        EvriRexRunningEnvironment.onSaveInstanceState(outState);
        // Both objects must be Serializable; they are read back in postRestoreUIData.
        outState.putSerializable(APPDATA_INFO, sAppData);
        outState.putSerializable(UIDATA, mUIData);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // UIData is restored before super, so views and fragments restored by
        // super.onRestoreInstanceState already see it; failures inside super are reported rather
        // than thrown.
        if (savedInstanceState != null) {
            mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
            postRestoreUIData(savedInstanceState);
        }
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Called from onCreate and again from onRestoreInstanceState with the same bundle, so it must
     * tolerate running twice; a null AppData keeps the current sAppData instead of clearing it.
     */
    protected void postRestoreUIData(Bundle savedInstanceState) {
        EvriRexRunningEnvironment.onRestoreInstanceState(savedInstanceState);
        UIData data = (UIData) savedInstanceState.getSerializable(UIDATA);
        mUIData = data;
        AppData mSerializable = (AppData) savedInstanceState.getSerializable(APPDATA_INFO);
        if (mSerializable != null) {
            sAppData = mSerializable;
        }
    }

    /**
     * Weak reference to the fragment chosen through setSelectedFragment, so the activity does not
     * keep a removed fragment alive.
     */
    protected WeakReference<XesBaseFragment> mBackHandedFragment;

    @Override
    public void onBackPressed() {
        XrsCrashReport.d(getClass().getSimpleName(), "onBackPressed");
        XesToastUtils.onBackPressed();
        // When back is disabled or state is saved, no fragment transaction is attempted; the user
        // is sent to the home screen and this task stays in the background.
        if (mIsBackEnable && !mStateSaved) {
            XesBaseFragment mBackHandledFragment = null;
            if (mBackHandedFragment != null) {
                mBackHandledFragment = mBackHandedFragment.get();
            }
            // If the selected fragment's onBackPressed returns true, the activity's default back
            // runs; otherwise the fragment back stack is popped by one entry, and the default back
            // runs only when that stack is empty.
            if (mBackHandledFragment != null && mBackHandledFragment.onBackPressed()) {
                super.onBackPressed();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mIntent);
        }

    }

    @Deprecated
    public void overlay(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLoadEvent(AppEvent.OnDataLoadingEvent event) {
        if (event.dataLoadEntity != null) {
            DataLoadManager dataLoadManager = DataLoadManager.newInstance();
            dataLoadManager.loadDataStyle(this, event.dataLoadEntity);
        }
    }

    /**
     * Posts to the default EventBus; only objects registered with that bus receive it.
     */
    public static void postDataLoadEvent(DataLoadEntity entity) {
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(entity));
    }

    /**
     * Sets the result code first so the caller receives it, then finishes through the framework
     * directly, bypassing this class's finish() override and its log line.
     */
    public void finish(int result) {
        XrsCrashReport.d(mTAG, "call_finish:result=" + result);
        setResult(result);
        super.finish();
    }

    @Override
    public void addHttpRequest(Callback.Cancelable cancelable) {
        // Cancelables are added without duplicate checks; clearHttpRequest cancels each one that
        // is not already cancelled.
        mLstHttpRequest.add(cancelable);
    }

    /**
     * 针对组件化重构后的普通请求
     *
     * @param call
     */
    @Override
    public void addHttpRequest(HttpCall call) {
        mListHttpRequest.add(call);
    }

    @Override
    public void removeHttpRequest(HttpCall call) {
        try {
            if (mListHttpRequest != null) {
                // Removing a call that was never added leaves the list unchanged; errors are
                // reported and swallowed.
                mListHttpRequest.remove(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void clearHttpRequest() {
        try {
            // Null and already-cancelled entries are skipped.
            for (Callback.Cancelable cancelable : mLstHttpRequest) {
                if (cancelable != null && !cancelable.isCancelled()) {
                    cancelable.cancel();
                }
            }
            // Iterates over a copy, so removeHttpRequest calls made during cancelling cannot
            // disturb the loop; neither list is emptied here.
            for (HttpCall call : new ArrayList<HttpCall>(mListHttpRequest)) {
                if (call != null && !call.isCanceled()) {
                    call.cancelRequst();
                }
            }
        } catch (Exception e) {

        }
    }

    protected void requestData() {

    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFooterIconUpdate(AppEvent.OnFooterIconUpdateEvent event) {
        updateIcon();
    }

    @Deprecated
    protected void updateIcon() {

    }

    protected void closeCurrentActivity() {
        // mContext is this activity until onDestroy nulls it, so this finishes the page only while
        // it has not been destroyed.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }

    }

    @Override
    public void finish() {
        XrsCrashReport.d(mTAG, "call_finish");
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Defaults to true so the event counts as consumed if the framework dispatch throws.
        boolean flag = true;
        // The timer stops while a finger is down and restarts on lift, so it only counts time
        // between touches; MOVE and CANCEL leave it as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCountTimer.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mCountTimer.start();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        try {
            // Dispatch exceptions are reported and swallowed so an exception thrown while
            // dispatching does not crash the page.
            flag = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return flag;
    }

    /**
     * 设置title栏
     */
    public void setComplexTitle(String title, String rightBtnText, Drawable rightDrawable, boolean enable) {
        // Does nothing until bindToTitleBar has created mTitleBar; the listener receives only the
        // title.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setBtnRightText(rightBtnText);
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }

        }

    }

    public void startFirstFragment(Fragment firstFragment) {
        // Skipped once finishing; commitAllowingStateLoss lets the replace go through even after
        // state was saved, though the transaction may be lost if the activity is later restored.
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Replaces in R.id.fragment_container without a back-stack entry, so back does not return
        // to the previous fragment.
        ft.replace(R.id.fragment_container, firstFragment);
        ft.commitAllowingStateLoss();
    }

    public void startFirstFragment(int divId, Fragment firstFragment) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Same as the method above, but into the caller's container divId.
        ft.replace(divId, firstFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * Fragment 切入切出
     *
     * @param divId
     * @param fragment
     */
    public void startFragment(int divId, Fragment fragment) {
        if (this.isFinishing()) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment's class name serves as both tag and back-stack entry name;
        // backToStackFragment finds it by that tag and getLastFragmentName returns that name.
        ft.replace(divId, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getClass().getName());
        ft.commitAllowingStateLoss();

    }

    /**
     * No tag and no back-stack entry, so backToStackFragment cannot find the fragment by class and
     * back does not undo the swap.
     */
    public void startFragmentWithoutHistory(int divId, Fragment fragment) {
        if (this.isFinishing()) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(divId, fragment);
        ft.commitAllowingStateLoss();

    }

    public void backToFragment() {
        try {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // Pops the top entry asynchronously; any exception, such as one thrown after state was
            // saved, is ignored.
            fragmentManager.popBackStack();
        } catch (Exception e) {

        }
    }

    public void backToFragment(Class<? extends Fragment> cls) {
        String fragmentName = cls.getName();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        boolean result = false;
        try {
            // Pops entries synchronously until the stack is empty, undoing every startFragment
            // call before the replace below.
            do {
                result = fragmentManager.popBackStackImmediate();
            }
            while (result);
            List<Fragment> fragList = fragmentManager.getFragments();
            Fragment target = null;
            // Reuses an existing instance whose class name equals cls exactly; a subclass of cls
            // does not match. If none exists, cls needs a public no-argument constructor,
            // otherwise newInstance throws and the catch leaves the stack popped with no
            // replacement.
            if (fragList != null && fragList.size() > 0) {
                for (Fragment frag : fragList) {
                    if (frag == null) {
                        continue;
                    }
                    String fName = frag.getClass().getName();
                    if (fName.compareTo(fragmentName) == 0) {
                        target = frag;
                        break;
                    }
                }
            }
            if (target == null) {
                target = cls.newInstance();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Replaces without a back-stack entry, so the target becomes the base of the
            // container.
            transaction.replace(R.id.fragment_container, target);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    public void backToStackFragment(Class<? extends Fragment> cls) {
        String fragmentName = cls.getName();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Found by tag only if it was added through startFragment, which tags by class name.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
        if (fragment != null) {
            // Flag 0 pops every entry above the one named fragmentName and keeps that entry: a
            // stack A, B, C with fragmentName B pops only C.
            fragmentManager.popBackStack(fragmentName, 0);
        } else {
            // Otherwise falls back to the same clear-and-replace steps as backToFragment, except
            // that errors are printed.
            boolean result = false;
            try {
                do {
                    result = fragmentManager.popBackStackImmediate();
                }
                while (result);
                List<Fragment> fragList = fragmentManager.getFragments();
                Fragment target = null;
                if (fragList != null && fragList.size() > 0) {
                    for (Fragment frag : fragList) {
                        if (frag == null) {
                            continue;
                        }
                        String fName = frag.getClass().getName();
                        if (fName.compareTo(fragmentName) == 0) {
                            target = frag;
                            break;
                        }
                    }
                }
                if (target == null) {
                    target = cls.newInstance();
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(R.id.fragment_container, target);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected boolean isCurrentFragment(String name) {
        // Null or empty names never match.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String currentName = getLastFragmentName();
        // Compares only with the top back-stack entry, so a fragment shown without history is
        // never current by this test.
        return currentName.equals(name);
    }

    protected String getLastFragmentName() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // An empty back stack yields "" rather than null.
        if (count == 0) {
            return "";
        }
        return getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
    }

    public AppTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleBarColor(int color) {
        if (mTitleBar != null) {
            mTitleBar.setTitleBackGroundColor(color);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        if (mTitleBar != null) {
            if (visible) {
                mTitleBar.showTitleBar();
            } else {
                mTitleBar.hidenTitleBar();
            }
        }
    }

    /**
     * 设置简单的title栏
     */
    public void setSimpleTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }

    public void setSimpleTitle(String title, int backGroundId) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setTitleBackGround(backGroundId);
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }

    public void setTitleDividerVisibility(boolean visibility) {
        if (mTitleBar != null) {
            if (visibility) {
                mTitleBar.setShowBottomLine();
            } else {
                mTitleBar.setHideBottomLine();
            }
        }
    }

    public void setCustomTitle(View view) {
        if (mTitleBar != null) {
            mTitleBar.setCustomTitle(view);
        }
    }

    /**
     * 设置contentView和Title
     *
     * @param layoutResID
     */
    protected void setContentViewAndTitle(int layoutResID, CharSequence title) {
        setContentView(layoutResID);
        // Background 0 is passed to the title bar when no color is given.
        bindToTitleBar(title, 0);
    }

    /**
     * 设置view和title
     *
     * @param view
     * @param params
     */
    protected void setContentViewAndTitle(View view, ViewGroup.LayoutParams params, CharSequence title, int backGroundColor) {
        setContentView(view, params);
        bindToTitleBar(title, backGroundColor);
    }

    public void setContentViewAndTitle(int layoutResID, CharSequence title, int backGroundColor) {
        setContentView(layoutResID);
        bindToTitleBar(title, backGroundColor);
    }


    /**
     * Any exception while building the title bar is swallowed, leaving mTitleBar as it was; the
     * title setters then do nothing while it is null.
     */
    private void bindToTitleBar(CharSequence title, int backGroundColor) {
        try {
            mTitleBar = new AppTitleBar(this, (String) title);
            mTitleBar.setTitleBackGround(backGroundColor);
        } catch (Exception e) {

        }
    }

    @Override
    public void setSelectedFragment(XesBaseFragment selectedFragment) {
        // Replaces the previous selection; the weak reference is read again on each back press.
        this.mBackHandedFragment = new WeakReference<XesBaseFragment>(selectedFragment);
    }

    public interface OnTitleChangeListener {
        void onSetTitle(String title);
    }

    /**
     * Told the new title by setSimpleTitle and setComplexTitle, and only when mTitleBar exists.
     */
    public OnTitleChangeListener mTitleChangeListener;

    public void setOnTitleChangeListener(OnTitleChangeListener l) {
        mTitleChangeListener = l;
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1.0 on every call, so the system font size setting does not
        // change text size: a system scale of 1.3 is rewritten to 1.0 before any caller sees the
        // resources. updateConfiguration runs only when the scale differs.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        final float currentFontScale = configuration.fontScale;
        if (currentFontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void startActivities(Intent[] intents) {
        try {
            // Delegates to the two-argument form with null options; launch errors are logged.
            startActivities(intents, null);
        } catch (Exception e) {
            Loger.e(mTAG, e);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Launch failures, such as no activity matching the intent, are logged and swallowed
            // instead of crashing.
            super.startActivity(intent);
        } catch (Exception e) {
            Loger.e(mTAG, e);
        }
    }

    @Override
    public void onScreenShotTaken(String path) {
        Loger.d("XesBaseActivity", "path 截图路径：" + path);
    }

    private void popupWindowShow(String path) {
        View popView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pop_screen_feedback, null);
        final PopupWindow window = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        int captureTipsOffset = XesDensityUtils.dp2px(208f);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.END | Gravity.BOTTOM, 0, captureTipsOffset);
        popView.findViewById(R.id.tv_feedback).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", path);
            EvriRexRouter.startModule(this, "/setting/newfeedback/xrsmodule", bundle);
            if (window.isShowing()) {
                window.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //定时5秒自动隐藏窗体
        XesMainHandlerUtils.postDelayed(() -> {
            if (window.isShowing()) {
                window.dismiss();
            }
        }, 5000);
    }

    /**
     * describe 全屏沉浸式状态栏，状态栏为透明色显示背景
     *
     * @param stableLayout 布局内容是否下移
     */
    @SuppressLint("InlinedApi")
    public void setStatusBarFullScreen(boolean isImmerse, boolean stableLayout) {
        // 很重要，设置状态栏透明
        int views = !isImmerse
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // When isImmerse is false the status bar is hidden too via FULLSCREEN; when stableLayout
        // is false the navigation bar is hidden as well. For example, isImmerse false with
        // stableLayout true hides the status bar but keeps the navigation bar.
        if (!stableLayout) {
            views |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // LOW_PROFILE dims the remaining system bar icons.
        views |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // 很重要，压暗状态栏图标颜色
        views |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(views);
        // Order matters: this sets both bars white, and the next line turns only the status bar
        // transparent, leaving the navigation bar white.
        setNavigationStatusColor(0xFFFFFFFF);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

    }

    /**
     * 解决导航栏透明问题，导航栏和状态栏一起设置
     */
    public void setNavigationStatusColor(int color) {
        // 解决软导航栏颜色沉浸式问题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for these colors to take effect; both bars
        // get the same color.
        getWindow().setNavigationBarColor(color);
        getWindow().setStatusBarColor(color);
    }

    /**
     * Android 10+ 隐藏虚拟导航栏页面布局撑开问题
     */
    protected void hideNavigationBarNew() {
        // Uses both the compat insets controller and the legacy visibility flags; a swipe shows
        // the bars only briefly.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                getWindow(),
                getWindow().getDecorView()
        );
        // 隐藏导航栏
        controller.hide(WindowInsetsCompat.Type.navigationBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        View decor = getWindow().getDecorView();
        // Existing flags are ORed in, so earlier settings such as a light status bar survive.
        int uiOptions = decor.getSystemUiVisibility();
        // 隐藏导航栏需要设置的标志
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // 获取稳定布局尺寸
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |  // 粘性沉浸
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 导航栏是浮动的
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // 隐藏导航栏

        decor.setSystemUiVisibility(uiOptions);
    }

    /**
     * 监听返回键和屏幕滑动事件，兼容隐藏虚拟导航栏
     */
    protected void setupNavBarAutoHideNew() {
        // Replaces any earlier visibility listener on the decor view; whenever the hide-navigation
        // flag is cleared, the bar is hidden again 50 ms later.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // 如果导航栏被用户滑出，重新隐藏导航栏
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                getWindow().getDecorView().postDelayed(() -> hideNavigationBarNew(),50);
            }
        });
    }

    public void setOnlyStatusBarColor(int statusBarColor) {
        // Lays content behind both bars without hiding either, then colors only the status bar;
        // these flags replace the whole visibility value, dropping HIDE_NAVIGATION set by
        // hideNavigationBarNew.
        int views = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(views);
        getWindow().setStatusBarColor(statusBarColor);
    }

    @Override
    public void setTheme(int resId) {

        // Orientation is requested before the theme is applied; because setTheme can run more than
        // once, pad pages can hit the toggle in setScreenOrientationIfNeed.
        setScreenOrientationIfNeed();
        super.setTheme(resId);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        setScreenOrientationIfNeed();
        super.setTheme(theme);
    }

    private boolean hasOrientationSetted;

    @Override
    public void setScreenOrientationIfNeed() {
        // Pad-supported pages: the first call requests landscape and sets hasOrientationSetted,
        // and a later call while landscape is requested switches to portrait. Two setTheme calls
        // give landscape then portrait, and a third gives landscape again. Other pages only turn
        // USER or NOSENSOR into portrait and leave any other request alone.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            int orientationNow = getRequestedOrientation();
            if (orientationNow == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && hasOrientationSetted) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // Any prior request other than unspecified is logged before landscape is forced.
                if (orientationNow != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    Loger.d("PAD", "横竖屏被重置，请确定是否PAD适配方案出现问题." + this);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            hasOrientationSetted = true;
        } else {
            int orientationNow = getRequestedOrientation();
            if (orientationNow == ActivityInfo.SCREEN_ORIENTATION_USER ||
                    orientationNow == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }

    /**
     * 扩展:页面需要各自区别添加PV埋点
     */
    protected Object getPvBuryParams() {
        // Default null; subclasses return page-specific PV parameters.
        return null;
    }

    private boolean isPadFullScreen;

    @Override
    public boolean isSupportPadPageAdapter() {
        // Every page reports pad adaptation support unless a subclass overrides this.
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 正常默认跟自动采集默认是开启的，如果想在某个页面关闭默认采集只需要在对应的页面重写此方法，返回值是false即可
     *
     * @return
     */
    protected boolean needAutoPvBury() {
        return true;//默认是需要开启自动采集的
    }

}
