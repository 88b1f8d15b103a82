/*
 * Launch task, not limited to the main process, that calls AppBll.getInstance() for its side
 * effect after InitDeviceinfoTask and InitEvriRexRunningTask, which it declares as dependencies.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.AppBll;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitAppBllTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitDeviceinfoTask.class);
        list.add(InitEvriRexRunningTask.class);
        return list;
    }

    @Override
    public void run() {

        AppBll.getInstance();

    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }

}
