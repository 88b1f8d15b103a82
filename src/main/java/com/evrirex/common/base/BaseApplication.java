/*
 * Application base class that sets up shared context helpers, serves process-wide managers and
 * tracks open activities. attachBaseContext registers the context, records a timing entry and sets
 * the singleton. onCreate then starts the thread pool and downloads, and in every process except
 * the push-service one it also measures the screen and registers the single-activity manager.
 * Resources are wrapped once in ReplaceResources, the process name is cached after the first
 * non-empty lookup, and activity bookkeeping is delegated to ActivityLife.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.resources.ReplaceResources;
import com.evrirex.common.resources.ResourcesHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.singleactivity.SingleActivityManager;
import com.evrirex.common.util.ImageLoaderExtUtil;
import com.evrirex.common.util.LaunchTimerUtil;
import com.evrirex.lib.cache.CacheSDKManager;
import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseApplication extends Application {

    /**
     * Set in attachBaseContext; the static process-name helpers dereference it, so they throw if
     * called before that.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }


    /**
     * Assigned only in onCreate, so getContext returns null during attachBaseContext.
     */
    protected static Application mApplication;
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    protected String mCurrentProcessName;
    protected MethodTimeListEntity methodTimeListEntity = new MethodTimeListEntity();
    private BaseHttpBusiness mHttpManager;
    private HttpResponseParser mHttpResponseParser;
    /**
     * Defaults used until refreshScreenWH runs, and kept for good in the push-service process.
     */
    private int mDiaplayWidth = 320;
    private int mDiaplayHeight = 480;
    protected ActivityLife activityLife = new ActivityLife();
    /**
     * 当application创建的时候
     */
    public boolean create = false;

    private ReplaceResources xesResources;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Resources that are already a ReplaceResources pass through unchanged, which avoids
        // wrapping them a second time.
        if (resources instanceof ReplaceResources) {
            return resources;
        }
        // The wrapper is built from the first Resources seen and reused on every later call.
        if (xesResources == null) {
            xesResources = new ReplaceResources(resources);
        }
        return xesResources;
    }

    protected boolean isPushProcess = false;

    @Override
    protected void attachBaseContext(Context base) {
        // Context helpers are registered before the base context is attached, so they hold this
        // object from the start.
        ContextManager.initContext(this);
        FrameUtilsContext.init(this);
        ThreadMap.getInstance().addKey("methodTimeListEntity", methodTimeListEntity);
        methodTimeListEntity.add(new MethodTimeEntity("attachBaseContext1", true));
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(this);
        ResourcesHelper.replaceContextRes(base);
    }

    @Override
    public void onCreate() {
        // The launch record labels the process by its short name, such as main.
        LaunchTimerUtil.getInstance().recordTime("startUp", "App onCreate :" + getCurProcessShortName(this));
        super.onCreate();
        LaunchTimer.endRecord("base start onCreate");
        mApplication = this;
        com.evrirex.lib.cache.CacheSDKManager.sAppContext = this;
        // isMainProcess works here because instance was already set in attachBaseContext.
        ThreadPoolExecutorUtil.init(this, isMainProcess(this));
        DownloadFiler.intialize(this);
        String currentProcessName = getCurProcessName(this);
        String pushServiceProcessName = getPackageName() + ":pushservice";
        // The push-service process returns early, with no screen size, no activity lifecycle
        // manager and no closing launch record.
        if (pushServiceProcessName.equals(currentProcessName)) {
            isPushProcess = true;
            return;
        } else {
            refreshScreenWH();
            singleActivityManager = new SingleActivityManager(this);
            registerActivityLifecycleCallbacks(singleActivityManager);
        }
        LaunchTimer.endRecord("base end onCreate");

    }


    /**
     * Stores the shorter side as width, so a 1920x1080 landscape screen gives width 1080 and
     * height 1920.
     */
    private void refreshScreenWH() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (width > height) {
            setDiaplayWidth(height);
            setDiaplayHeight(width);
        } else {
            setDiaplayWidth(width);
            setDiaplayHeight(height);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Measuring again on rotation keeps width as the shorter side.
        refreshScreenWH();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 获取进程名称
     */
    public static String getCurProcessName(Context context) {
        // The context argument is ignored; the name comes from the singleton.
        return getInstance().getCurrentProcessName();
    }

    public static void setProcessName(String procName) {

    }


    public String getCurrentProcessName() {
        // Only a non-empty name is cached; a null or empty lookup result is retried on the next
        // call.
        if (!TextUtils.isEmpty(mCurrentProcessName)) {
            return mCurrentProcessName;
        }
        mCurrentProcessName = AppUtils.getProcessName();
        Log.i("getProcessName", String.valueOf(mCurrentProcessName));
        return mCurrentProcessName;
    }

    public static String getCurProcessShortName(Context context) {
        String curProcessName = getCurProcessName(context);
        if (curProcessName != null) {
            // For "pkg:pushservice" the text after the last colon, "pushservice", is returned; a
            // name with no colon gives "main", and null gives null.
            int i = curProcessName.lastIndexOf(":");
            if (i == -1) {
                return "main";
            }
            return curProcessName.substring(i + 1);
        } else {
            return null;
        }
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getApplicationInfo().packageName;
        // True only when the full process name equals the package name, so any ":suffix" process
        // gives false.
        return packageName.equals(getCurProcessName(context));
    }

    public static Context getContext() {
        return mApplication;
    }

    public Application getApplication() {
        return this;
    }

    public ShareDataManager getShareDataManager() {
        return ShareDataManager.getInstance();
    }

    public BaseHttpBusiness getHttpManager() {

        // Created on the first call and reused afterwards; the parser below works the same way.
        if (null == mHttpManager) {
            mHttpManager = new BaseHttpBusiness(this);

        }
        return mHttpManager;
    }

    public HttpResponseParser getHttpResponseParser() {

        if (null == mHttpResponseParser) {
            mHttpResponseParser = new HttpResponseParser();
        }
        return mHttpResponseParser;
    }

    public int getDiaplayWidth() {
        return mDiaplayWidth;
    }

    public void setDiaplayWidth(int diaplayWidth) {
        this.mDiaplayWidth = diaplayWidth;
    }

    public int getDiaplayHeight() {
        return mDiaplayHeight;
    }

    public void setDiaplayHeight(int diaplayHeight) {
        this.mDiaplayHeight = diaplayHeight;
    }

    public void addActivty(Activity activity) {
        activityLife.addActivty(activity);
    }

    public void removeActivty(Activity activity) {
        activityLife.removeActivty(activity);
    }

    /**
     * Returns the live list held by ActivityLife, not a copy.
     */
    public List<Activity> getListActivity() {
        return activityLife.getListActivity();
    }

    public boolean isOpenedActivity(String name) {
        return activityLife.isOpenedActivity(name);
    }

    public Activity getOpenedActivity(String name) {
        return activityLife.getOpenedActivity(name);
    }

    /**
     * 收到局部更新事件时检查更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent.PartUpdateEvent event) {
        AppBll.getInstance().checkUpdate(false, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int params) {
                super.onDataFail(errStatus, failMsg, params);
            }
        });
    }

    /**
     * Stays null in the push-service process and before onCreate, so getSingleActivityManager may
     * return null.
     */
    private SingleActivityManager singleActivityManager = null;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Memory callbacks are forwarded to ImageLoaderExtUtil, together with the trim level.
        ImageLoaderExtUtil.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderExtUtil.clearMemory(this);

    }

    public SingleActivityManager getSingleActivityManager() {
        return singleActivityManager;
    }

    /**
     * Captured when the Application object is constructed, before attachBaseContext runs.
     */
    private long appStartTimeMs = System.currentTimeMillis();

    private AppRunningDescEntity appRunningDescEntity;

    public AppRunningDescEntity getAppRunningDescEntity() {
        // A new entity is built on each call; running duration is now minus start, so 61000 - 1000
        // gives 60000 ms.
        appRunningDescEntity = new AppRunningDescEntity();
        appRunningDescEntity.setRunningDuration(System.currentTimeMillis() - appStartTimeMs);
        // Extra running info is added only when the single-activity manager exists.
        if (singleActivityManager != null) {
            singleActivityManager.fillRunningInfo(appRunningDescEntity);
        }
        return appRunningDescEntity;
    }


}
