/*
 * Startup task that initialises xUtils with the application, sets its debug mode from
 * AppConfig.DEBUG and enables caching in XesEnvironmentUtils. It is not limited to the main
 * process.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;

import org.xutils.xutils.x;

public class InitXutilsTask extends Task {

    @Override
    public void run() {
        x.Ext.init(ContextManager.getApplication());
        x.Ext.setDebug(AppConfig.DEBUG);
        XesEnvironmentUtils.setCacheEnable(true);
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
