/*
 * Startup task that configures XesLogManager with file logging into an xeslog folder and a single
 * console printer. The folder sits under the external cache directory, or under the internal cache
 * when the external one is null.
 */
package com.evrirex.common.tasks;

import com.google.gson.Gson;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.log.newlog.XesConsolePrinter;
import com.evrirex.lib.log.newlog.XesLogConfig;
import com.evrirex.lib.log.newlog.XesLogManager;
import com.evrirex.lib.log.newlog.XesLogPrinter;

import java.io.File;

public class InitXesLogTask extends Task {

    public static Gson gson = new Gson();

    @Override
    public void run() {
        XesLogConfig build = XesLogConfig.Build.newBuild()
                .enable(true)
                .enable(!AppConfig.isPulish)
                .enableLog2File(true)
                .logpatch((mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir()).getAbsolutePath() + File.separator + "/xeslog/")
                .retentionTime(14 * 24 * 60 * 60 * 1000)
                .build();
        XesLogPrinter[] printer = new XesLogPrinter[1];
        printer[0] = new XesConsolePrinter();
        XesLogManager.init(build, printer);
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
