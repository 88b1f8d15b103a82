/*
 * Startup task that loads the saved user login info and then initialises ShareManager. It runs on
 * the main thread and is not limited to the main process.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.share.ShareManager;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitUserInfoTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        // The login info needs the running environment set up by InitEvriRexRunningTask.
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitEvriRexRunningTask.class);
        return list;
    }

    @Override
    public void run() {
        AppBll.getInstance().initUserLoginInfo();
        ShareManager.init();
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
