/*
 * Sets up the application process. The constructor copies BuildConfig constants into static
 * SDKInfo and AppConfig fields, so they hold values before attachBaseContext and onCreate run.
 * attachBaseContext cancels one delayed content provider by class name. onCreate then sets up the
 * dispatcher, account manager, thread pools and LaTeX renderer, queues eleven startup tasks and
 * starts them, and finally reads the app channel.
 */
package com.elbevio.meta;

import android.content.Context;
import android.os.AsyncTask;

import com.cymetro.dps.lib.DelayProviderHelper;
import com.mitazo.user_account_manager.UserAccountManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitDebugToolsTask;
import com.evrirex.common.tasks.InitEventBusTask;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.tasks.InitSensorsLogTask;
import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.evrirex.common.tasks.InitUnifylogTask;
import com.evrirex.common.tasks.InitX5WebViewTask;
import com.evrirex.common.tasks.InitXesLogTask;
import com.evrirex.common.tasks.InitXrsRouterTask;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.common.tasks.InitXutilsTask;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.xutils.xutils.XutilsConfig;

public class MetaApplication extends BaseApplication {


    /**
     * Android builds the Application before calling attachBaseContext, so these static assignments
     * come before any lifecycle code in this class.
     */
    public MetaApplication() {
        SDKInfo.isDebug = BuildConfig.DEBUG;
        SDKInfo.businessLineId = BuildConfig.bl_id;
        SDKInfo.appName = BuildConfig.appname;
        SDKInfo.buildTime = BuildConfig.buildTime;
        SDKInfo.APK_TYPE = 64;
        SDKInfo.APPLICATION_ID = BuildConfig.APPLICATION_ID;
        SDKInfo.VERSION_NAME = BuildConfig.VERSION_NAME;
        SDKInfo.SUB_VERSION_NAME = BuildConfig.XES_SUB_VERSION_CODE;

        AppConfig.APP_SUB_VERSION_CODE = BuildConfig.XES_SUB_VERSION_CODE;
        // Strips ".debug" from the id, so "a.b.debug" becomes "a.b"; the current release id passes
        // through unchanged.
        AppConfig.APPLICATION_ID = BuildConfig.APPLICATION_ID.replace(".debug", "");
        AppConfig.DEBUG = BuildConfig.DEBUG;
        AppConfig.isPulish = BuildConfig.isPulish;
        AppConfig.isIntl = BuildConfig.isIntl;
        AppConfig.isTestOn = true;
        AppConfig.MIPUSH_ID = BuildConfig.MIPUSH_ID;
        AppConfig.MIPUSH_KEY = BuildConfig.MIPUSH_KEY;
        AppConfig.OPPO_APP_KEY = BuildConfig.OPPO_APP_KEY;
        AppConfig.OPPO_APP_SECRET = BuildConfig.OPPO_APP_SECRET;
        AppConfig.LEGAL_CONFIGS = BuildConfig.LEGAL_CONFIGS;

        // Both logging switches follow DEBUG, which is false here, so logging stays off.
        Loger.setDebug(BuildConfig.DEBUG);
        LoggerConfig.setEnable(BuildConfig.DEBUG);
        XutilsConfig.isUseEmptytHostnameVerifier = false;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The base Context is attached before the provider is cancelled.
        super.attachBaseContext(base);
        //禁用掉WsChannel的Provider
        DelayProviderHelper.cancelDelayProvider("com.bytedance.common.wschannel.WsChannelMultiProcessSharedProvider");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDebug();
        // TaskDispatcher is initialised with the context before createInstance below builds the
        // dispatcher that runs the tasks.
        TaskDispatcher.init(getContext());
        UserAccountManager.INSTANCE.initContext(getApplication());
        // The pools are configured before any startup task is started.
        initThreadPool();
        initLatex();
        // All eleven tasks are added in this chain, and start() is called only once the last one
        // has been added.
        TaskDispatcher.createInstance().addTask(new InitXrsRouterTask())//路由组件
                .addTask(new InitEvriRexRunningTask())
                .addTask(new InitXutilsTask())
                .addTask(new InitDebugToolsTask())//调试工具
                .addTask(new InitTallaccSdkTask(false))
                .addTask(new InitEventBusTask(this))//事件总线
                .addTask(new InitX5WebViewTask())
                .addTask(new InitXesLogTask())
                .addTask(new InitMMkvTask())
                .addTask(new InitUnifylogTask())
                .addTask(new InitSensorsLogTask())
                .start();
        // The channel is read only after the tasks have been started.
        SDKInfo.appChannel = AppBll.getStaticAppChannel();

    }


    private void initThreadPool() {
        // Passes whether the current process is the main process.
        ThreadPoolExecutorUtil.init(getContext(), isMainProcess(getContext()));

        try {
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            // The cast assumes AsyncTask's shared pool is a ThreadPoolExecutor; if it is not, the
            // exception is caught and printed, and startup continues.
            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;
            // Lets idle core threads of the shared pool time out rather than stay alive.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body, yet onCreate still calls it first.
     */
    private void initDebug() {
    }
    private void initLatex() {
        AjLatexMath.setXesDebug(BuildConfig.DEBUG);
        // The listener is set before init, so each exception the renderer reports goes to
        // CrashReport.postCatchedException.
        AjLatexMath.setAjLatexListener(CrashReport::postCatchedException);
        AjLatexMath.init(this);
    }


}
