/*
 * Initialises the monitoring UI with the debug flag, but only in a process whose name ends with
 * "unitylive". It may run in any process and keeps the base class's thread choice.
 */
package com.evrirex.common.tasks;

import android.app.Application;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.xesmonitor.ui.XesMonitorWithUI;

public class InitMonitorUITask extends Task {
    @Override
    public boolean runOnMainThread() {
        return super.runOnMainThread();
    }

    @Override
    public void run() {
        String processName = Utils.getCurProcessName(mContext);
        if (!processName.endsWith("unitylive")) {
            return;
        }
        // 监控配置
        XesMonitorWithUI.init((Application) mContext, AppConfig.DEBUG);
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
