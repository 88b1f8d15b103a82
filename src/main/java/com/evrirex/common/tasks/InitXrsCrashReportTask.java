/*
 * Startup task that starts crash reporting for the current process and restores the animator
 * duration scale from 0 to 1 on releases before Android 13. In the main process only, it also
 * uploads stored crash records on the IO thread pool. It runs after InitEvriRexRunningTask, on the
 * main thread.
 */
package com.evrirex.common.tasks;

import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.ziplog.UploadBuglyRecordTask;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InitXrsCrashReportTask extends Task {

    private static final String TAG = "InitXrsCrashReportTask";

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> list = new ArrayList<>();
        list.add(InitEvriRexRunningTask.class);
        return list;
    }

    @Override
    public void run() {

        //Bugly 相关初始化
        boolean privacyOk = ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2) == 2;
        // Non-main processes start crash reporting regardless of the flag; the main process starts
        // it only when the stored privacy-click value is 2.
        if (privacyOk || !this.mIsMainProcess) {
            XrsCrashReport.init(Utils.getCurProcessName(mContext));
        }
        // 动画缩放值为0时属性动画会失效，将其重置为1
        resetAnimatorDurationScale();

        addCrashAndAnrOperate();

        //主进程中上传本地崩溃记录
        if (TextUtils.equals(ProcessUtils.getCurProcessName(mContext), mContext.getPackageName())) {
            ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new UploadBuglyRecordTask());
        }

    }

    private void resetAnimatorDurationScale() {
        // The private static sDurationScale field is changed by reflection only below TIRAMISU. On
        // failure only a warning is logged and the scale stays as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                Field fDurationScale = ValueAnimator.class.getDeclaredField("sDurationScale");
                fDurationScale.setAccessible(true);
                if (fDurationScale.getFloat(null) == 0f) {
                    fDurationScale.setFloat(null, 1f);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Loger.w("resetAnimatorDurationScale error.");
            }
        }
    }

    private void addCrashAndAnrOperate() {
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
