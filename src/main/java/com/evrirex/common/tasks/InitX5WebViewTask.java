/*
 * Startup task that gives the X5/TBS WebView a data directory suffix taken from the current
 * process name. In non-main processes it also reports the stored X5 loading error count as a debug
 * event. It runs after the router and MMKV tasks.
 */
package com.evrirex.common.tasks;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.corebrowser.utils.XesTbsCompat;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class InitX5WebViewTask extends Task {

    public static String XES_LOADING_X5_ERROR_COUNT = "xes_loading_x5_error_count";

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitXrsRouterTask.class);
        list.add(InitMMkvTask.class);
        return list;
    }

    @Override
    public void run() {
        //按进程名区分WebView数据目录
        XesTbsCompat.setDataDirectorySuffix(AppUtils.getProcessName());
        if (!this.mIsMainProcess) {
            //非主进程上报X5加载错误次数
            int xes_loading_x5_error_count = UmsAgentTrayPreference.getInstance().getInt(XES_LOADING_X5_ERROR_COUNT, 0);
            UmsAgentManager.umsAgentDebug(mContext, XES_LOADING_X5_ERROR_COUNT, xes_loading_x5_error_count + "");
        }
    }

    @Override
    public boolean onlyInMainProcess() {
        return false;
    }
}
