/*
 * A browser activity that, when destroyed, counts the OtherProcessBrowserActivity instances still
 * registered with the application. If there are none, it kills its own process when the heap has
 * less than 100 MB of headroom, and otherwise only asks for garbage collection.
 */
package com.evrirex.parentsmeeting.module.videobrower.activity;

import android.app.Activity;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.Loger;

import java.util.List;

public class OtherProcessBrowserActivity extends BrowserActivity {
    private static final String TAG = OtherProcessBrowserActivity.class.getSimpleName();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<Activity> activities = BaseApplication.getInstance().getListActivity();
        int size = 0;
        if (!XesEmptyUtils.isEmpty(activities)) {
            for (Activity activity : activities) {
                if (activity instanceof OtherProcessBrowserActivity) {
                    ++size;
                }
            }
        }
        if (size < 1) {
            if (closeProgress()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                Loger.d(TAG, "killProcess");
            } else {
                System.gc();
                Loger.d(TAG, "System.gc");
            }
        }
    }

    private boolean closeProgress() {
        // Headroom in MB is max minus total plus free. For example, 256 - 200 + 20 = 76, which is
        // under 100, so it returns true and the process is killed.
        long totalTime = Runtime.getRuntime().maxMemory() / (1024 * 1024) - Runtime.getRuntime().totalMemory() / (1024 * 1024)
                + Runtime.getRuntime().freeMemory() / (1024 * 1024);
        return totalTime < 100;

    }
}
