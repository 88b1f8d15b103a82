/*
 * Launch task that sets up MMKV storage and then the pad adaption config on the main thread,
 * flagged to run as soon as possible in every process; any throwable is printed and swallowed.
 */
package com.evrirex.common.tasks;

import android.app.Application;

import com.evrirex.common.padland.PadAdaptionInit;
import com.evrirex.lib.cache.MmkvManager;
import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * mMKV 初始化
 */
public class InitMMkvTask extends Task {
    @Override
    public void run() {
        try {
            // The cast requires mContext to be the Application instance; pad config is only
            // reached if MMKV init returns normally.
            MmkvManager.initMMKV((Application) mContext);
            PadAdaptionInit.initConfig(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
