/*
 * Installs a cloud-storage upload handler into PullLogTask's static upload slot, then asks
 * PullLogTask to check for a log-pull job, but only when a stored privacy flag reads 2. The task
 * runs off the main thread, only in the main process, and declares that it runs after the MMKV and
 * running-state init tasks. The handler gives each file path to XesCloudUploadBusiness as type 2
 * under the log cloud directory. It then forwards either the result's http path or its error
 * message to the caller's callback.
 */
package com.elbevio.meta.task;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.common.ziplog.IZipLogUpload;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

public class WrapperPullLogTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitMMkvTask.class);
        tasks.add(InitEvriRexRunningTask.class);
        return tasks;
    }

    @Override
    public void run() {
        // The handler is assigned before the privacy check, so it is in place whether or not
        // checkTask runs now.
        PullLogTask.upload = new IZipLogUpload() {
            @Override
            public void upload(String filePath, Callback callback) {
                // A new upload business is built for each file, bound to this task's mContext.
                XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(mContext);
                CloudUploadEntity cloudDocUploadEntity = new CloudUploadEntity();
                cloudDocUploadEntity.setFilePath(filePath);
                cloudDocUploadEntity.setType(2);
                cloudDocUploadEntity.setCloudPath(CloudDir.LOG);
                xesCloudUploadBusiness.asyncUpload(cloudDocUploadEntity, new XesStsUploadListener() {
                    @Override
                    public void onProgress(XesCloudResult result, int currentSize) {

                    }

                    @Override
                    public void onSuccess(XesCloudResult result) {
                        // A null callback is allowed; the upload still runs and its result is
                        // dropped.
                        if(callback!=null){
                            callback.onSuccess(result.getHttpPath());
                        }
                    }

                    @Override
                    public void onError(XesCloudResult result) {
                        if(callback!=null){
                            callback.onError(result.getErrorMsg());
                        }
                    }
                });
            }
        };
        //log
        int isAgree = ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2);
        // A missing key yields the default 0, so no check runs until the stored value is exactly
        // 2.
        if (isAgree == 2) {
            PullLogTask.checkTask(mContext, false);
        }
    }
}
