/*
 * Launch task that runs AppBll.initThirdService off the main thread, with LaunchTimer markers
 * recorded before and after the call.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.AppBll;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.launchTask.task.Task;

public class HomeDelayTask extends Task {

    @Override
    public void run() {

        LaunchTimer.endRecord("HomeDelayTask: start");

        AppBll.initThirdService();

        LaunchTimer.endRecord("HomeDelayTask: end");

    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
