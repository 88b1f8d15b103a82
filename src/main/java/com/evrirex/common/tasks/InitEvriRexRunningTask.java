/*
 * Startup task that sets up shared runtime state that later tasks read. It initialises the
 * activity tracker, registers a debug event for foreground/background switches tagged with the
 * process name, and initialises the running environment. It also sets the "appUID" param from
 * shared data and derives AppConfig.privacyOk, which switches HTTP logging in AppMonitor and
 * UnifyLog. It runs after InitMMkvTask, on the main thread, and is not limited to the main
 * process.
 */
package com.evrirex.common.tasks;

import android.app.Application;

import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InitEvriRexRunningTask extends Task {
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitMMkvTask.class);
        return list;
    }

    @Override
    public void run() {
        Application application = (Application) mContext;
        ActivityManager.getInstance().init(application);
        ActivityManager.getInstance().registerAppFrontCallback(new ActivityManager.ActivityFrontBackCallback() {
            @Override
            public void onChange(boolean isFront) {
                UmsAgentManager.umsAgentDebug(mContext, "appFrontCallback", isFront
                        ? Utils.getCurProcessName(mContext) + "进程：app切换到前台"
                        : Utils.getCurProcessName(mContext) + "进程 ：app切换到后台"
                );
            }
        });
        EvriRexRunningEnvironment.init(ContextManager.getApplication(), AppConfig.DEBUG);

        ShareDataManager instance = ShareDataManager.getInstance();
        // The random UUID is only the default passed to getString, so a value already stored under
        // the key wins. The result becomes the "appUID" param that InitUnifylogTask hands to
        // UmsAgent.
        setParams("appUID", instance.getString("app_device_id_uuid_process", UUID.randomUUID().toString(), 2));
        // Privacy counts as accepted only when the stored value equals 2; a missing entry yields
        // the default 0, so false.
        AppConfig.privacyOk = instance.getInt("xes_app_privacy_look_up", 0, 2) == 2;
        if (AppConfig.privacyOk) {
            AppConfig.privacyOk = true;
        }
        AppMonitor.getInstance().setXLogHttpLogOpen(AppConfig.privacyOk);
        UnifyLog.setOpenHttp(AppConfig.privacyOk);
        // Ensures a per-process libartslog directory exists under the external cache directory.
        XesFileUtils.createOrExistsDirForFile(ContextManager.getContext().getExternalCacheDir() + "/libartslog/" + Utils.getCurProcessName(ContextManager.getContext()));
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

}
