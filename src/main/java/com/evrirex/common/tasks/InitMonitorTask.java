/*
 * Starts crash and performance monitoring and records a launch-step marker for the app. In any
 * process that ProcessUtils reports as holding an activity, run builds a MonitorConfig and
 * initialises AppMonitor with extra-parameter, log, public-param, status and heap-dump hooks.
 * GlobalMonitor is then initialised in every process. Failures in that setup are caught, so
 * markOpenTime still runs. That step only counts in the main process after privacy consent, and
 * moves a persisted LAUNCH_TIME_STEP value from 0 to 1 to 2 across launches on different days.
 */
package com.evrirex.common.tasks;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.config.AppMonitorConfig;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.ziplog.OOMUploadInstance;
import com.evrirex.lib.analytics.umsagent.CommonUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesLeakMemoryUtil;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.IExtParamsGetter;
import com.evrirex.lib.monitor.IHprofUploader;
import com.evrirex.lib.monitor.MonitorConfig;
import com.evrirex.lib.monitor.MonitorLogUpdateCallback;
import com.evrirex.lib.monitor.MonitorStatusChangeListener;
import com.evrirex.lib.monitor.XrsLogExtParam;
import com.evrirex.lib.monitor.XrsLogPublicParam;
import com.evrirex.lib.xesmonitor.GlobalMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InitMonitorTask extends Task {

    private static final String LAUNCH_TIME_DATE = "launch_time";
    private static final String LAUNCH_TIME_STEP = "launch_time_step";
    private static final String TAG = "InitMonitorTask";

    private void initAdInjecting() {
    }

    @Override
    public void run() {
        Log.d(TAG, "run: monitorstart");
        try {
            // AppMonitor is only set up where ProcessUtils reports an activity, while
            // GlobalMonitor below is initialised regardless of that check.
            if (ProcessUtils.hasActivityInProcess(BaseApplication.getCurProcessName(mContext))) {
                initMontor();
            }
            GlobalMonitor.getsInstance(mContext)
                    .init(String.valueOf(AppUtils.getAppVersionCode(mContext))
                            , CommonUtil.getUserIdentifier(mContext));
        } catch (Exception e) {
            // A failure in either monitor is printed and swallowed so the launch marker after this
            // block still runs.
            e.printStackTrace();
        }
        //统计app打开时间
        markOpenTime();
    }

    private void initMontor() {
        // 监控配置
        try {
            // Crash cache and file paths both point to an axslog folder inside the app's private
            // files directory.
            MonitorConfig config = new MonitorConfig.MonitorConfigBuild()
                    //monitor 配置
                    .AppAppid("YOUR_APP_ID")
                    .appkey("YOUR_APP_KEY")
                    .setPublish(AppConfig.isPulish)
                    .setCrashControl("1")
                    //c++ crash 保存路径
                    .cachePath(mContext.getFilesDir().getAbsolutePath() + File.separator + "/axslog/")
                    .filePath(mContext.getFilesDir().getAbsolutePath() + File.separator + "/axslog/")
                    .uploadUrl(AppMonitorConfig.log_up_url)
                    .build();
            // The object returned by init is chained below to attach version, sub-version, user,
            // session and client identifiers, the public-param callback and the status listener.
            AppMonitor.getInstance().init((Application) mContext, config, mIsMainProcess, Utils.getCurProcessName(mContext),
                    AppBll.getAppChannel(), String.valueOf(AppUtils.getAppVersionCode(mContext)),
                    OkHttpClientHelper.getOkHttpClient(), new IExtParamsGetter() {
                        @Override
                        public XrsLogExtParam getExtParams() {

                            AppRunningDescEntity runningDescEntity = BaseApplication.getInstance().getAppRunningDescEntity();
                            // With no running description yet, no extra params are attached to the
                            // log.
                            if (runningDescEntity == null) {
                                return null;
                            }
                            XrsLogExtParam xrsLogExtParam = new XrsLogExtParam();
                            // A process with zero live activities is marked as background, e.g.
                            // alive count 0 gives isBgProc true, 2 gives false.
                            xrsLogExtParam.isBgProc = runningDescEntity.getActivityAliveCount() == 0;
                            xrsLogExtParam.runningInfo = runningDescEntity.toString();
                            return xrsLogExtParam;
                        }
                    }, new MonitorLogUpdateCallback() {
                        @Override
                        public void onLog(String tag, String msg) {
                            // Monitor messages go both to logcat at error level and to the
                            // analytics system log.
                            Log.e(tag, msg);
                            UmsAgentManager.systemLog(mContext, tag, msg);
                        }
                    }).appVer(AppUtils.getAppVersionName(mContext))
                    .subVersion(AppConfig.APP_SUB_VERSION_CODE)
                    .userId(CommonUtil.getUserIdentifier(mContext))
                    .appSessionId(UmsAgentTrayPreference.getInstance()
                            .getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, ""))
                    .clientIdentifie(AppBll.getInstance().getAppInfoEntity().getAppUUID())
                    .callBack(new AppMonitor.MonitorCallBack() {
                        @Override
                        public void onPublishParam(XrsLogPublicParam xrsLogPublicParam) {
                            // Every public param sent by the monitor gets the current user's
                            // student id as user_id.
                            xrsLogPublicParam.user_id = UserBll.getInstance().getMyUserInfoEntity().getStuId();
                        }
                    })
                    .setMonitorStatusChangeListener(new MonitorStatusChangeListener() {
                        @Override
                        public void onKoomStatusChanged(int status) {
                            // Any status change, whatever its value, frees leaked activities.
                            XesLeakMemoryUtil.freeLeakActivities();
                        }
                    });

            AppMonitor.getInstance().setHprofUploader(new IHprofUploader() {
                @Override
                public void upload(File hprof) {
                    // Heap dumps are handed over by absolute path to the OOM log uploader.
                    OOMUploadInstance.getInstance().uploadOOMLog(hprof.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            // Only the message is logged; the GlobalMonitor init in run still follows.
            Log.e("InitMonitorTask", "InitMonitorTask exception:" + e.getMessage());
        }
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    /**
     * 标记启动的时间步骤
     */

    private void markOpenTime() {
        // Launch steps are tracked only by the main process; other processes return here.
        if (!mIsMainProcess) {
            Loger.i(TAG, "非主进程，不启动广告追踪.");
            return;
        }
        markOpenTime(mContext);
    }

    /**
     * 标记启动时间
     *
     */
    public static void markOpenTime(Context context) {
        // Static entry point that can be called directly; it does nothing until the privacy flag
        // is set.
        if (!AppConfig.privacyOk) {
            Loger.i(TAG, "隐私协议未初始化，不进行启动标记.");
            return;
        }
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        // Step 0 means no launch recorded yet, 1 means the first launch time is stored, and 2
        // means a launch on the following day was seen. The same third argument is passed to every
        // read and write of these keys.
        int launchTimeStep = shareDataManager.getInt(LAUNCH_TIME_STEP, 0, 2);
        Loger.d(TAG, "DEBUG step:" + launchTimeStep);
        if (launchTimeStep == 0) {
            // Both the step and the timestamp are written on the first counted launch, so the next
            // call takes the step-1 branch.
            ShareDataManager.getInstance().put(LAUNCH_TIME_STEP, 1, 2);
            ShareDataManager.getInstance().put(LAUNCH_TIME_DATE, System.currentTimeMillis(), 2);
            if (null != context) {
                try {
                    PackageManager pm = context.getPackageManager();
                    String packageName = context.getPackageName();
                    PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    // Equal install and update times mean the app has not been updated since it
                    // was installed.
                    if (pInfo.firstInstallTime == pInfo.lastUpdateTime) {
                        // 首次安装
                        long versionCode = Long.parseLong(AppConfig.APP_SUB_VERSION_CODE);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (launchTimeStep == 1) {
            long preTime = ShareDataManager.getInstance().getLong(LAUNCH_TIME_DATE, 0L, 2);
            Loger.d(TAG, "DEBUG preTime:" + preTime);
            // A missing or non-positive stored time is replaced with now, and the step stays at 1.
            if (preTime <= 0) {
                ShareDataManager.getInstance().put(LAUNCH_TIME_DATE, System.currentTimeMillis(), 2);
            } else {
                Calendar cPre = Calendar.getInstance();
                cPre.setTime(new Date(preTime));
                // In release builds the stored date is moved forward one day, so only a launch on
                // the next calendar day qualifies. Example: first launch on day N gives cPre of
                // N+1; a launch on N+1 sets step 2, while launches on N or N+2 return and leave
                // step 1. In debug builds a same-day launch qualifies.
                if (!AppConfig.DEBUG) {
                    cPre.add(Calendar.DAY_OF_MONTH, 1);
                }
                Calendar cToday = Calendar.getInstance();
                cToday.setTime(new Date());
                // Days are compared by year and day-of-year in the default calendar, ignoring time
                // of day.
                boolean isSameDay = cPre.get(Calendar.YEAR) == cToday.get(Calendar.YEAR) &&
                        cPre.get(Calendar.DAY_OF_YEAR) == cToday.get(Calendar.DAY_OF_YEAR);
                Loger.d(TAG, "DEBUG isSameDay:" + isSameDay);
                if (!isSameDay) {
                    return;
                }
                // Step 2 is final: later calls match neither branch and change nothing.
                ShareDataManager.getInstance().put(LAUNCH_TIME_STEP, 2, 2);
            }
        }
    }
}
