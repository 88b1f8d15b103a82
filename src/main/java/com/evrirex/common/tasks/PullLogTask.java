/*
 * Runs a queue of log-upload jobs that handles one zip file at a time. A job zips the logs for a
 * list of dates into a per-user zip in the external cache, or reuses an existing zip or cloud
 * path. It uploads the zip through the static upload hook, then posts the cloud path, file size
 * and dates to a result endpoint. Jobs come from reportLog or from the server task list fetched by
 * checkTask, and submitPullTask starts one only while runningPath is empty. The static runningPath
 * and sQueue are shared: doPullTask sets runningPath, while success, fail and next clear it and
 * start the queue head.
 */
package com.evrirex.common.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.ziplog.IZipLogUpload;
import com.evrirex.common.ziplog.ZipAndUpXesLogTask;
import com.evrirex.common.ziplog.ZipLogCallback;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PullLogTask {

    /**
     * Minimum time between successful uploads of the same zip path, in milliseconds: 5 * 60 * 1000
     * = 300000, i.e. five minutes.
     */
    static int minGap = 5 * 60 * 1000;
    static String checkUrl = "https://api.example/huatuo/api/1.0/logcat/wxtask/check";
    static String resUrl = "https://api.example//huatuo/api/1.0/logcat/wxtask/compleInfo";
    public static String TAG = "PullLogTask";

    public static IZipLogUpload upload;
    private String[] dates;
    private String cloudZipPath;
    private String localZipPath;
    private String taskId;
    /**
     * Attempts left for retry(); each retry decrements it, so a job can be re-queued up to five
     * times.
     */
    private int retryCount = 5;
    /**
     * Zip path of the job in progress; null or empty means idle. submitPullTask also compares
     * against it to reject a duplicate of the running job.
     */
    static String runningPath;
    /**
     * Pending jobs, always taken from index 0 so they run in submission order; retry() appends a
     * job back at the tail.
     */
    static List<PullLogTask> sQueue = new ArrayList<>();
    private AbstractBusinessDataCallBack mCallBack;

    /**
     * 获取今天的日期
     */
    public static String[] getToday() {
        // Formats the current local date as yyyy-MM-dd and wraps it in a one-element array, the
        // dates shape reportLog and submitPullTask take.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return new String[]{date};
    }

    /**
     * Logs the upload type ("2" when manual, "1" otherwise) and submits a job with an empty taskId
     * for the signed-in user.
     */
    public static void reportLog(String[] dates, boolean isManualTask, AbstractBusinessDataCallBack callBack) {
        UnifyLog.simpleSysLog("WXDebugLogUploadType", UnifyLogUtil.buildMap("type", isManualTask ? "2" : "1"));
        // 提交任务
        submitPullTask(UserBll.getInstance().getMyUserInfoEntity().getStuId(), "", dates, callBack);
    }

    /**
     * Returns without calling the callback when no upload hook is set or dates is empty. The zip
     * path uses stuId and only the first date, e.g. stuId 42 with dates[0] d gives <external
     * cache>/42_d.zip.
     */
    private static void submitPullTask(String stuId, String taskId, String[] dates, AbstractBusinessDataCallBack callBack) {
        if (upload == null) {
            return;
        }
        if (dates == null || dates.length == 0) {
            return;
        }
        String fileName = stuId + "_" + dates[0];
        String path = ContextManager.getApplication().getExternalCacheDir() + "/" + fileName + ".zip";
        // Only a request matching the running job's path is rejected; a request matching a job
        // still waiting in sQueue is queued again.
        if (TextUtils.equals(path, runningPath)) {
            // 相同的在执行中
            callBack.onDataFail(0, "重复任务正在上传");
            return;
        }
        PullLogTask pullLogTask = new PullLogTask(taskId, dates, callBack);
        pullLogTask.localZipPath = path;
        sQueue.add(pullLogTask);
        // Starts at once only when nothing runs; remove(0) takes the queue head, which is this job
        // only if the queue held nothing before.
        if (TextUtils.isEmpty(runningPath)) {
            sQueue.remove(0).doPullTask();
        }
    }

    public PullLogTask(String taskId, String[] dates, AbstractBusinessDataCallBack callBack) {
        this.taskId = taskId;
        this.dates = dates;
        this.mCallBack = callBack;
    }

    /**
     * Joins dates with commas, e.g. {a, b, c} gives "a,b,c"; reads dates[0] unconditionally, so it
     * needs at least one date.
     */
    private String getDates() {
        StringBuilder dateList = new StringBuilder();
        dateList.append(dates[0]);
        for (int i = 1; i < dates.length; i++) {
            dateList.append(",").append(dates[i]);
        }
        return dateList.toString();
    }

    /**
     * Skips the stages already done: with cloudZipPath set, only the result report is sent; with
     * the local zip present, it is uploaded; otherwise the logs are zipped first.
     */
    private void doPullTask() {
        XesLog.it(TAG, "retry count:" + retryCount);
        if (dates == null || dates.length == 0) {
            fail("no dates");
            return;
        }
        // Time of the last success for this zip path, written by success(); the default 0 means
        // never, so a first run passes the gap check.
        long l = ShareDataManager.getInstance().getLong("pull_log" + localZipPath, 0, 1);
        // When the job is too frequent, it is rejected and next() is called so the queue advances.
        if (System.currentTimeMillis() - l < minGap) {
            // 太频繁
            mCallBack.onDataFail(0, "上传太频繁了");
            next();
            return;
        }
        // Marked running before any asynchronous work, so submitPullTask and the delayed retry
        // treat the queue as busy.
        runningPath = localZipPath;
        IZipLogUpload.Callback callback = new IZipLogUpload.Callback() {
            @Override
            public void onSuccess(String path) {
                XesLog.it(TAG, "upload Success:" + path);
                cloudZipPath = path;
                // The file size is read here, before the local zip is deleted on the next line.
                uploadResult(UserBll.getInstance().getMyUserInfoEntity().getStuId(), getDates(), path, "" + new File(localZipPath).length(), taskId);
                // After a successful upload the job keeps cloudZipPath, so a later retry repeats
                // only the result report.
                XesFileUtils.deleteFile(localZipPath);
            }

            @Override
            public void onError(String errorMsg) {
                XesLog.it(TAG, "upload fail:" + errorMsg);
                // fail() notifies the caller and advances the queue, then retry() puts this job
                // back at the tail if attempts remain.
                fail(errorMsg);
                retry();
            }
        };
        // Set when an earlier attempt uploaded the zip but its result report failed.
        if (!TextUtils.isEmpty(cloudZipPath)) {
            callback.onSuccess(cloudZipPath);
            return;
        }
        File file = new File(localZipPath);
        if (file.exists()) {
            upload.upload(localZipPath, callback);
            return;
        }
        ZipAndUpXesLogTask zipAndUpXesLogTask = new ZipAndUpXesLogTask(new ZipLogCallback() {
            @Override
            public void onZipSuccess(File file) {
                XesLog.it(TAG, "zip success:" + file.getPath());
                upload.upload(file.getPath(), callback);
            }

            @Override
            public void onError(String errorMsg) {
                XesLog.it(TAG, errorMsg);
                // On zip failure an empty path is reported; the job then finishes through that
                // report's success or failure handlers.
                uploadResult(UserBll.getInstance().getMyUserInfoEntity().getStuId(), getDates(), "", "" + new File(localZipPath).length(), taskId);
            }
        }, dates, localZipPath);
        zipAndUpXesLogTask.start();
    }

    /**
     * Asks the server for pending log tasks for this user and device, and submits each task with
     * its own comma-separated dates. fromPush selects the logged type, "3" or "4".
     */
    public static void checkTask(Context context, boolean fromPush) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("htPlatform", "8");
        params.addBodyParam("htAppId", "YOUR_APP_ID");
        params.addBodyParam("htUserId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        params.addBodyParam("htDeviceId", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        BaseHttpBusiness httpBusiness = new BaseHttpBusiness(context);
        httpBusiness.sendJsonPost(checkUrl, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.it(TAG, "check success:" + responseEntity.getJsonObject().toString());
                PullLogEntity entity = (PullLogEntity) JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), PullLogEntity.class);
                // Nothing is submitted unless whiteListHit is true and the task list is non-empty.
                if (entity.whiteListHit && entity.taskList != null && entity.taskList.size() > 0) {
                    UnifyLog.simpleSysLog("WXDebugLogUploadType", UnifyLogUtil.buildMap("type", fromPush ? "3" : "4"));
                    // 提交任务
                    for (PullLogEntity.TaskListBean bean : entity.taskList) {
                        submitPullTask(UserBll.getInstance().getMyUserInfoEntity().getStuId(),
                                bean.taskId,
                                bean.targetLogDate.split(","),
                                new AbstractBusinessDataCallBack() {
                                    @Override
                                    public void onDataSucess(Object... objData) {
                                        XesLog.it(TAG, "pulllog success:" + objData[0]);
                                    }

                                    @Override
                                    public void onDataFail(int errStatus, String failMsg) {
                                        super.onDataFail(errStatus, failMsg);
                                        XesLog.it(TAG, "pulllog fail:" + failMsg);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesLog.it(TAG, "check fail:" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesLog.it(TAG, "check fail:" + responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Shape of the check response, filled from its JSON by JsonUtil.jsonToObject.
     */
    public static class PullLogEntity {
        public int code;
        public String msg;
        public boolean whiteListHit;
        public List<TaskListBean> taskList;

        public static class TaskListBean {
            public String taskId;
            public String targetLogDate;
        }
    }

    /**
     * Only a successful post here counts as success for the job, so a failed post calls fail() and
     * retry() even after the upload worked.
     */
    private void uploadResult(String stuId, String dates, String filePath, String fileSize, String taskId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("htPlatform", "8");
        params.addBodyParam("htAppId", "YOUR_APP_ID");
        params.addBodyParam("htUserId", stuId);
        params.addBodyParam("htDeviceId", AppBll.getInstance().getAppInfoEntity().getAppUUID());
        params.addBodyParam("htLogFilePath", filePath);
        params.addBodyParam("htLogFileAmount", fileSize);
        params.addBodyParam("htLogDate", dates);
        params.addBodyParam("htAppVersion", UnifyLog.getSyslog().ver);
        params.addBodyParam("htTaskId", taskId);
        BaseHttpBusiness httpBusiness = new BaseHttpBusiness(ContextManager.getContext());
        httpBusiness.sendJsonPost(resUrl, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.it(TAG, "report success:" + responseEntity.getJsonObject().toString());
                success();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesLog.it(TAG, "report fail:" + msg);
                fail(msg);
                retry();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesLog.it(TAG, "report fail:" + responseEntity.getErrorMsg());
                fail(responseEntity.getErrorMsg());
                retry();
            }
        });
    }

    /**
     * Stamps the success time for this zip path, which the frequency check in doPullTask reads,
     * then advances the queue.
     */
    private void success() {
        if (mCallBack != null) {
            mCallBack.onDataSucess(cloudZipPath);
        }
        ShareDataManager.getInstance().put("pull_log" + localZipPath, System.currentTimeMillis(), 1);
        next();
    }

    /**
     * Reports a failure to the job's callback, then advances the queue.
     */
    private void fail(String errorMsg) {
        if (mCallBack != null) {
            mCallBack.onDataFail(0, errorMsg);
        }
        next();
    }

    /**
     * Clears runningPath first so the next job, or a later submit, can start; the catch keeps an
     * exception from starting the next job from reaching the caller.
     */
    private void next() {
        try {
            runningPath = "";
            if (sQueue.size() > 0) {
                sQueue.remove(0).doPullTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no retries remain, the job is simply dropped. The delayed next() runs only when no
     * other job started during the wait.
     */
    private void retry() {
        if (retryCount > 0) {
            retryCount--;
            // The job goes behind the jobs that were already queued.
            sQueue.add(this);
            // 30s后重试
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(runningPath)) {
                        next();
                    }
                }
            }, 30 * 1000);
        }
    }
}
