/*
 * Launch task whose run is empty; it only declares InitTalDownTask as a dependency and opts out of
 * the main thread.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitDownloadTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitTalDownTask.class);
        return list;
    }

    @Override
    public void run() {
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
