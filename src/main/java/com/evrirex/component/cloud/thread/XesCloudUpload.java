/*
 * Uploads one batch of files as a task: asyncUpload validates each entry, records entries whose
 * path already starts with http as finished results, and queues local files as XesCloudResult
 * items. executeUpload submits only the head of listUpload to ThreadPoolManager; the inner
 * xesStsUploadListener removes that head on success and starts the next, so files go up one at a
 * time. Per-file results collect in listResult keyed by position plus one, and the batch succeeds
 * once it holds one entry per input file. taskStatus moves from 1 to 2 to 3, and taskListener
 * hears when the task is queued and when it ends.
 */
package com.evrirex.component.cloud.thread;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.utils.Md5Utils;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesCloudTaskListener;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.upload.AliCloud;
import com.evrirex.component.cloud.upload.XesUpload;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class XesCloudUpload {

    //回调服务器
    XesCloudHttp xesCloudHttp;
    Context mContext;
    //回调监听
    XesStsUploadListener uploadListener;
    XesCloudTaskListener taskListener;
    //申请到的sts数据
    XesCloudEntity xesCloudEntity;
    // 上传需要分配队列的封装
    List<XesCloudResult> listUpload = new ArrayList<>();
    /**
     * Input list as given; its size is the target count for listResult.
     */
    List<CloudUploadEntity> files;
    //任务唯一识别ID
    String taskId;
    // 上传文件总数
    int uploadFileSize;
    // 该组任务的错误回调结果
    XesCloudResult callBack;
    XesUpload xesUpload;
    //使用阿里云上传
    AliCloud aliCloud;
    // 每个文件的上传进度
    Hashtable<Integer, Integer> progressMap = new Hashtable<Integer, Integer>();
    // 百分比进度回调
    int progress = 0;
    //每个文件对应回调
    Hashtable<Integer, CloudUploadEntity> listResult = new Hashtable<>();
    //上次回调进度的时间戳
    long systemTime;
    // 文件总数
    int fileSize = 0;

    /**
     * Set once full success is reported, after which getProcess sends no more progress.
     */
    boolean isComplete = false;

    //任务状态 1:准备就绪  2:正在执行 3:结束
    AtomicInteger taskStatus = new AtomicInteger(1);

    public XesCloudUpload(Context context, XesCloudEntity entity, List<CloudUploadEntity> fileList,
                          XesStsUploadListener listener, XesCloudTaskListener taskListener) {
        mContext = context;
        xesCloudHttp = new XesCloudHttp(mContext);
        uploadListener = listener;
        xesCloudEntity = entity;
        this.taskListener = taskListener;
        setTaskId();
        files = fileList;
        callBack = new XesCloudResult();
        // onReady fires from the constructor, before any upload starts.
        taskListener.onReady();
    }

    public void setTaskId() {
        taskId = UUID.randomUUID().toString();
    }


    public void asyncUpload() {
        // Marked running even though validation below may end the task at once.
        taskStatus.set(2);
        //空指针 异常捕获
        if (files == null || files.size() == 0) {
            // taskComplete runs before onError, so the task listener learns of the end before the
            // upload listener hears why.
            taskComplete();
            callBack.setErrorMsg("上传内容不能为空");
            uploadListener.onError(callBack);
            return;
        }
        UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag=",
                "totalSize=" + files.size() + "data=" + JSON.toJSONString(files));
        // Validation stops at the first bad entry; remote entries stored before it stay in
        // listResult, but nothing is uploaded.
        for (int i = 0; i < files.size(); i++) {
            fileSize = files.size();
            if (TextUtils.isEmpty(files.get(i).getFilePath())) {
                taskComplete();
                callBack.setErrorMsg("上传文件地址不能为空");
                uploadListener.onError(callBack);
                return;
            }
            //路径问题
            if (files.get(i).getCloudPath() == null) {
                taskComplete();
                callBack.setErrorMsg("上传文件云地址不能为空");
                uploadListener.onError(callBack);
                return;
            }
            // Remote paths are not uploaded; they go straight into listResult under key i + 1, the
            // same key scheme the queued files use.
            if (files.get(i).getFilePath().startsWith("http")) {
                CloudUploadEntity entity = new CloudUploadEntity();
                entity.setFileId(files.get(i).getFileId());
                entity.setHttpFilePath(files.get(i).getFilePath());
                listResult.put(i + 1, entity);

            } else {
                //文件存在
                if (!checkFile(files.get(i).getFilePath())) {
                    // A missing local file fails the whole batch, not just that entry.
                    taskComplete();
                    callBack.setErrorMsg("请确认" + files.get(i).getFilePath() + "文件是否存在");
                    uploadListener.onError(callBack);
                    return;
                }
                XesCloudResult result = new XesCloudResult();

                result.setFileId(files.get(i).getFileId());
                //存入云文件夹名
                result.setCloudDir(files.get(i).getCloudPath().getName());
                //存入云路径+文件名
                if (TextUtils.isEmpty(files.get(i).getColudFileName())) {
                    // Without an explicit cloud name the local file name is reused; in both cases
                    // setCloudFileName adds a dated prefix and a unique stamp.
                    result.setCloudFilePath(setCloudFileName(files.get(i).getFilePath(),
                            files.get(i).getCloudPath().getName(), i));
                } else {
                    result.setCloudFilePath(setCloudFileName(files.get(i).getColudFileName(),
                            files.get(i).getCloudPath().getName(), i));
                }

                //存入本地绝对路径
                result.setUploadFilePath(files.get(i).getFilePath());
                //存入文件类型
                result.setFileType(files.get(i).getType());
                //存入上传监听
                result.setUploadListener(uploadListener);
                //设置此分组Id
                result.setTaskId(i + 1);
                //进入队列
                listUpload.add(result);
            }
        }

        // Reached when every entry was a remote path: progress 100 and success are reported at
        // once with no upload.
        if (listUpload == null || listUpload.size() == 0) {
            XesCloudResult result = new XesCloudResult();
            result.setHttpPathList(new ArrayList<CloudUploadEntity>(listResult.values()));
            uploadListener.onProgress(null, 100);
            isComplete = true;
            uploadListener.onSuccess(result);
            taskComplete();
        } else {
            // Counts only local files and serves as the divisor in getProcess.
            uploadFileSize = listUpload.size();
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "asyncUpload listResultSize = "
                    + listResult.values().size() + " , fileSize = " + files.size());
            if (listResult.values().size() < files.size()) {
                executeUpload();
            }
        }

    }

    private void executeUpload() {
        // The network check runs before each file, so a connection lost mid-batch ends the task
        // with error code 3.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            taskStatus.set(3);
            XesCloudResult result = new XesCloudResult();
            result.setErrorCode("3");
            result.setErrorMsg("网路连接错误，请检查网络");
            uploadListener.onError(result);
            taskListener.onComplete();
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "netError");
        } else {
            try {
                if (listUpload != null && listUpload.size() > 0) {
                    // Only the head item is submitted; the next one starts from onSuccess, so an
                    // error stops the chain.
                    ThreadPoolManager.getInstance()
                            .execute(new XesUploadTask(mContext, xesCloudEntity, listUpload.get(0),
                                    xesStsUploadListener));
                }
            } catch (Exception e) {
                //如果uploadListener不为空，调用回调，错误信息传入
                if (uploadListener != null) {
                    taskStatus.set(3);
                    XesCloudResult result = new XesCloudResult();
                    //错误未知
                    result.setErrorCode("2");
                    // Any exception while submitting ends the task with code 2 and the stack trace
                    // as message.
                    result.setErrorMsg(Log.getStackTraceString(e));
                    uploadListener.onError(result);
                    taskListener.onComplete();
                }
            }
        }
    }

    /**
     * 上传监听.
     */
    XesStsUploadListener xesStsUploadListener = new XesStsUploadListener() {
        @Override
        public void onProgress(XesCloudResult xesCloudResult, int percent) {
            // Keyed by the file's position, so each new report for a file replaces its earlier
            // percent.
            progressMap.put(xesCloudResult.getTaskId(), percent);
            getProcess(xesCloudResult);
        }


        @Override
        public synchronized void onSuccess(XesCloudResult xesCloudResult) {
            // 删除上传队列列表
            if (listUpload != null && listUpload.size() > 0) {
                // The finished file is taken to be the head, since only the head is ever in
                // flight.
                listUpload.remove(0);
            }
            //队列继续执行
            if (listUpload != null && listUpload.size() > 0) {
                // The next upload starts before this result is recorded; because the method is
                // synchronized, that upload's onSuccess waits until this call returns.
                executeUpload();
            }
            //每个文件单独的回调 应该存入listResult 文件次数  文件名 返回地址
            CloudUploadEntity entity = new CloudUploadEntity();
            entity.setFileId(xesCloudResult.getFileId());
            entity.setHttpFilePath(xesCloudResult.getHttpPath());
            entity.setFilePath(xesCloudResult.getUploadFilePath());
            entity.setType(xesCloudResult.getFileType());
            listResult.put(xesCloudResult.getTaskId(), entity);

            //腾讯云上传成功后回调服务器
            if (xesCloudResult.getCloudType() == 2) {
                // For cloud type 2 the resulting URL is also reported to the server through
                // postCallBack.
                xesCloudHttp.postCallBack(xesCloudResult.getHttpPath());
            }
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag=",
                    "sigle_sces" + JSON.toJSONString(listResult));
            //全部都完成之后才回调
            if (listResult.values().size() == files.size() || listResult.size() == files.size()) {
                XesCloudResult result = new XesCloudResult();
                result.setHttpPathList(new ArrayList<CloudUploadEntity>(listResult.values()));
                uploadListener.onProgress(xesCloudResult, 100);
                // Set before onSuccess so that progress reports arriving later are suppressed.
                isComplete = true;
                if (result.getHttpPathList() != null && result.getHttpPathList().size() > 0) {
                    // httpPath gets the first value in listResult's iteration order, which
                    // Hashtable does not tie to key order.
                    result.setHttpPath(result.getHttpPathList().get(0).getHttpFilePath());
                }
                uploadListener.onSuccess(result);
                taskComplete();
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag=",
                        "all_sces" + JSON.toJSONString(result));
            }
        }

        @Override
        public synchronized void onError(XesCloudResult xesCloudResult) {
            // Only the first error is forwarded; once taskStatus is 3, including after
            // executeUpload already reported a failure, later errors are only logged.
            if (taskStatus.get() != 3) {
                taskComplete();
                uploadListener.onError(xesCloudResult);
            }
            UmsAgentManager
                    .umsAgentDebug(mContext, "cloudUploadTag=", "error" + JSON.toJSONString(xesCloudResult));
        }
    };

    /**
     * 组装文件名
     *
     * @param filePath
     * @param cloudPath
     * @return
     */
    private String setCloudFileName(String filePath, String cloudPath, int i) {
        // The text after the last slash is the file name; a path without slashes is used whole.
        String[] tempString = filePath.split("/");
        String fileName = tempString[tempString.length - 1];
        StringBuffer sb = new StringBuffer().append("app/").append(cloudPath + "/");
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1; month 3 and day 5 are padded to 03 and 05.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        String dateString = sb.append(year + "/").append(String.format("%02d", month) + "/")
                .append(String.format("%02d", day) + "/").toString();
        String uid = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        //拿不到stuId时 使用MD5(APPUUID)
        if (TextUtils.isEmpty(uid)) {
            uid = Md5Utils.getMD5(AppBll.getInstance().getAppInfoEntity().getAppUUID());
        }
        // Adding the index keeps names distinct for files of one batch built in the same
        // millisecond; the result has the form app/dir/YYYY/MM/DD/uid_millis_name.
        String timeString = String.valueOf(Calendar.getInstance().getTimeInMillis() + i);
        return dateString.concat(uid + "_").concat(timeString + "_").concat(fileName);
    }


    // 计算总进度，500毫秒内不重复回调
    private void getProcess(XesCloudResult xesCloudResult) {
        // systemTime starts at 0, so the first report always passes the 500 ms throttle.
        long time = System.currentTimeMillis() - systemTime;
        if (time < 500) {
            return;
        }
        int templateProgress = 0;
        for (int p : progressMap.values()) {
            // Each percent is divided by the file count before summing, with integer division:
            // three files at 50, 50 and 0 give 16 + 16 + 0 = 32.
            templateProgress += p / uploadFileSize;
        }
        // Only increases are sent, and none after success, so the reported value never moves
        // backward.
        if (progress < templateProgress && !isComplete) {
            progress = templateProgress;
            uploadListener.onProgress(xesCloudResult, templateProgress);
        }
        // Reset even when nothing was sent, so any report within 500 ms of the last checked one is
        // dropped.
        systemTime = System.currentTimeMillis();
    }

    public int getTaskStatus() {
        return taskStatus.get();
    }

    //结束任务
    private void taskComplete() {
        // State 3 makes the inner onError ignore later failures.
        taskStatus.set(3);
        taskListener.onComplete();
    }

    //校验文件
    private boolean checkFile(String path) {
        try {
            File file = new File(path);
            // Only existence is checked; the size is just logged.
            if (file.exists()) {
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", path + "fileSize:" + file.length());
                return true;
            } else {
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "exists" + path);
                return false;
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag",
                    "checkFile_exception" + path + JSON.toJSONString(e));
            return false;
        }
    }
}
