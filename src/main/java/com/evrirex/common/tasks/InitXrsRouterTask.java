/*
 * Startup task that initialises XrsARouter on the main thread, flagged to run as soon as possible
 * and not limited to the main process; InitX5WebViewTask depends on it.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.xesrouter.route.XrsARouter;

public class InitXrsRouterTask extends Task {
    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public void run() {
        XrsARouter.init();
    }
}
