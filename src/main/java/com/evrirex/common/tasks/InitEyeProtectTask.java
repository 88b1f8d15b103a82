/*
 * Launch task that initializes EyeProtect with the task context on the main thread, after
 * InitUserInfoTask, without limiting it to the main process.
 */
package com.evrirex.common.tasks;

import com.evrirex.common.business.EyeProtect;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InitEyeProtectTask extends Task {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitUserInfoTask.class);
        return list;
    }

    @Override
    public void run() {
        String pname =  Utils.getCurProcessName(mContext);
        // A null process name counts as neither browser nor live.
        boolean isBrowserProcess = pname != null && pname.contains("browser");
        boolean isLiveProcess = pname != null && pname.contains("live");

        // init is called whatever those checks found.
        EyeProtect.getInstance().init(mContext);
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
