/*
 * Queues batches of file uploads and runs them one after another, using a token entity that the
 * constructor requests through XesCloudHttp. Each asyncUpload call wraps its entities in an
 * XesCloudUpload, adds it to cloudQueue and calls cloudQueueExecute, which only acts on the queue
 * head. When a task reports completion through taskListener, the head is removed and the next task
 * is started. The queue and the token field are state shared by these callbacks, and testUpdate
 * drives a repeating test upload on a static instance.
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
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesCloudTaskListener;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.thread.CloudQueue;
import com.evrirex.component.cloud.thread.ThreadPoolManager;
import com.evrirex.component.cloud.thread.XesCloudUpload;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XesCloudUploadBusiness extends BaseBll {
    /**
     * Created lazily by testUpdate and reused by each later run of it.
     */
    static XesCloudUploadBusiness xesCloudUploadBusiness;
    CloudQueue cloudQueue = new CloudQueue();
    /**
     * Stays null until httpCallBack receives the token result; each new task gets whatever value
     * this field holds at the moment asyncUpload builds it.
     */
    XesCloudEntity xesCloudEntity;

    public XesCloudUploadBusiness(Context context) {
        super(context);
        // Field initializers, including xesCloudHttp and httpCallBack, run after super(context)
        // and before this body, so both already exist when the token request is made.
        initSts();
    }

    private void initSts() {
        xesCloudHttp.getStsToken(httpCallBack);
    }

    public XesCloudUpload asyncUpload(List<CloudUploadEntity> staticCloudUploadEntity, XesStsUploadListener xesStsUploadListener) {
        XesCloudUpload xesCloudUpload = new XesCloudUpload(mContext, xesCloudEntity, staticCloudUploadEntity, xesStsUploadListener, taskListener);
        cloudQueue.putQueue(xesCloudUpload);
        cloudQueueExecute();
        return xesCloudUpload;
    }

    public XesCloudUpload asyncUpload(CloudUploadEntity staticCloudUploadEntity, XesStsUploadListener xesStsUploadListener) {
        List<CloudUploadEntity> cloudUploadEntitys = new ArrayList<>();
        cloudUploadEntitys.add(staticCloudUploadEntity);
        return asyncUpload(cloudUploadEntitys,  xesStsUploadListener);
    }

    /**
     * Only the head task is examined. Status READY (1) starts it, COMPLETE (3) drops it and checks
     * the new head, and START (2) leaves the queue untouched until onComplete fires. Example: with
     * A started and B waiting, adding C changes nothing; when A completes, A is removed and B
     * starts.
     */
    private void cloudQueueExecute() {
        if (cloudQueue.QueueLength() > 0) {
            XesCloudUpload xesCloudUpload = cloudQueue.queuePeek();
            if (xesCloudUpload.getTaskStatus() == XesCloudConfig.TASK_STATUS_READY) {
                xesCloudUpload.asyncUpload();
            } else if (xesCloudUpload.getTaskStatus() == XesCloudConfig.TASK_STATUS_COMPLETE) {
                cloudQueue.deQueue();
                cloudQueueExecute();
            }
        }
    }

    /**
     * Also shuts down the pool from ThreadPoolManager.getInstance(), which
     * XesUploadBusiness.stopTask shuts down too.
     */
    public void stopTask() {
        if (cloudQueue != null) {
            if (cloudQueue.QueueLength() > 0) {
                cloudQueue.clear();
            }
        }
        ThreadPoolManager.getInstance().shutDown();
    }

    XesCloudHttp xesCloudHttp = new XesCloudHttp(mContext);
    AbstractBusinessDataCallBack httpCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            // Only the first callback argument is read, and it is cast to XesCloudEntity.
            xesCloudEntity = (XesCloudEntity) objects[0];
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
        }
    };

    XesCloudTaskListener taskListener = new XesCloudTaskListener() {


        @Override
        public void onComplete() {
            // Removes the finished head, then starts whatever is now at the front.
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
     * Uploads one fixed image to the CLOUD_TEST directory. On success or error it posts guideTask
     * 60 * 1000 ms (60 seconds) later, and that task calls this method again, so a test upload
     * repeats about once a minute after each result.
     */
    public static void testUpdate() {
        String path = XesFileUtils.createOrExistsSDCardDirForFile("parentsmeeting" + File.separator + "save_images").getAbsolutePath() + File.separator + "1605322516535.jpg";
        if (xesCloudUploadBusiness == null) {
            xesCloudUploadBusiness = new XesCloudUploadBusiness(ContextManager.getContext());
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
