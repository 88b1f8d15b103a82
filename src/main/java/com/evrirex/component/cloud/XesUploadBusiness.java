/*
 * Runs queued batches of file uploads one at a time with XesCloudUpload2 tasks, first making sure
 * the token in XesCloudConfig.cloudEntity2 is present and not expired. asyncUpload calls
 * checkStats, wraps the entities in a task, queues it in cloudQueue and tries to start the queue
 * head. On completion, taskListener removes the head and starts the next task. The token lives in
 * static XesCloudConfig fields, so unlike the queue it is shared across instances; testUpdate
 * repeats a test upload on a static instance.
 */
package com.evrirex.component.cloud;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.config.XesCloudConfig;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesCloudTaskListener;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.thread.ThreadPoolManager;
import com.evrirex.component.cloud.upload2.CloudQueue2;
import com.evrirex.component.cloud.upload2.XesCloudHttp2;
import com.evrirex.component.cloud.upload2.XesCloudUpload2;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XesUploadBusiness extends BaseBll {
    static XesUploadBusiness xesCloudUploadBusiness;
    CloudQueue2 cloudQueue = new CloudQueue2();


    public XesUploadBusiness(Context context) {
        super(context);
    }

    /**
     * Although written after the constructor, this initializer runs right after super(context) and
     * before the constructor body.
     */
    XesCloudHttp2 xesCloudHttp = new XesCloudHttp2(mContext);
    /**
     * Requests a token when none is cached or when its getLastTime() value is earlier than now.
     * For example, a lastTime 1000 ms in the past triggers a new request, while one in the future
     * only logs.
     */
    private void checkStats() {
        if (XesCloudConfig.cloudEntity2==null){
            Log.d("cloud_new_tag", "cloudEntity2==null");
            xesCloudHttp.getStsToken();
        }else {
            if (XesCloudConfig.cloudEntity2.getLastTime() < System.currentTimeMillis()){
                Log.d("cloud_new_tag", "cloudEntity2==guoQi");
                xesCloudHttp.getStsToken();
            }else {
                Log.d("cloud_new_tag", "cloudEntity2==checkStats");
            }
        }
    }


    public XesCloudUpload2 asyncUpload(List<CloudUploadEntity> staticCloudUploadEntity, XesStsUploadListener xesStsUploadListener) {
        // The token request is only started here; the task is built and queued right after,
        // without this method waiting for a result.
        checkStats();
        XesCloudUpload2 xesCloudUpload = new XesCloudUpload2(mContext, staticCloudUploadEntity, xesStsUploadListener, taskListener);
        cloudQueue.putQueue(xesCloudUpload);
        cloudQueueExecute();
        return xesCloudUpload;
    }

    public XesCloudUpload2 asyncUpload(CloudUploadEntity staticCloudUploadEntity, XesStsUploadListener xesStsUploadListener) {
        List<CloudUploadEntity> cloudUploadEntitys = new ArrayList<>();
        cloudUploadEntitys.add(staticCloudUploadEntity);
        return asyncUpload(cloudUploadEntitys, xesStsUploadListener);
    }

    /**
     * Same head-only rule: status 1 starts the task, 3 removes it and rechecks the new head, and 2
     * waits for onComplete.
     */
    private void cloudQueueExecute() {
        if (cloudQueue.QueueLength() > 0) {
            XesCloudUpload2 xesCloudUpload = cloudQueue.queuePeek();
            if (xesCloudUpload.getTaskStatus() == XesCloudConfig.TASK_STATUS_READY) {
                xesCloudUpload.asyncUpload();
            } else if (xesCloudUpload.getTaskStatus() == XesCloudConfig.TASK_STATUS_COMPLETE) {
                cloudQueue.deQueue();
                cloudQueueExecute();
            }
        }
    }

    /**
     * The pool from ThreadPoolManager.getInstance() is also shut down by
     * XesCloudUploadBusiness.stopTask.
     */
    public void stopTask() {
        if (cloudQueue != null) {
            if (cloudQueue.QueueLength() > 0) {
                cloudQueue.clear();
            }
        }
        ThreadPoolManager.getInstance().shutDown();
    }



    AbstractBusinessDataCallBack httpCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            // Stores the first argument in the static XesCloudConfig.cloudEntity, not in
            // cloudEntity2, which is the field checkStats reads.
            XesCloudConfig.cloudEntity = (XesCloudEntity) objects[0];
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
        }
    };

    XesCloudTaskListener taskListener = new XesCloudTaskListener() {


        @Override
        public void onComplete() {
            // Dequeues the finished head, then starts the next task.
            cloudQueue.deQueue();
            cloudQueueExecute();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onReady() {

        }
    };

    /**
     * Same one-minute repeat: each success or error schedules guideTask after 60,000 ms, which
     * reruns this method on the lazily created static instance.
     */
    public static void testUpdate() {
        String path = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting" + File.separator + "save_images").getAbsolutePath() + File.separator + "1605322516535.jpg";
        if (xesCloudUploadBusiness == null) {
            xesCloudUploadBusiness = new XesUploadBusiness(ContextManager.getContext());
        }
        CloudUploadEntity cloudUploadEntity = new CloudUploadEntity();
        cloudUploadEntity.setFilePath(path);
        cloudUploadEntity.setType(XesCloudConfig.FILE_SINGLE);
        cloudUploadEntity.setCloudPath(CloudDir.CLOUD_TEST);
        xesCloudUploadBusiness.asyncUpload(cloudUploadEntity, new XesStsUploadListener() {
            @Override
            public void onSuccess(XesCloudResult xesCloudResult) {
                Log.d("TEST_CLOUD_", "onSuccess");
                AppMainHandler.postDelayed(guideTask, 60 * 1000);

            }

            @Override
            public void onProgress(XesCloudResult xesCloudResult, int currentSize) {
            }

            @Override
            public void onError(XesCloudResult xesCloudResult) {
                AppMainHandler.postDelayed(guideTask, 60 * 1000);
                Log.d("TEST_CLOUD_", "onError");
            }
        });
    }

    static Runnable guideTask = new Runnable() {

        @Override
        public void run() {
            testUpdate();
        }
    };
}
