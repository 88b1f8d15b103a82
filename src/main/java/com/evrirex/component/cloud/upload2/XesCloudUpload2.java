/*
 * Uploads a list of files as one task, one file at a time, and reports combined progress, one
 * success listing every resulting URL, or the first error to the caller's listener. asyncUpload
 * checks every entry, records entries whose path already starts with http as done, and queues the
 * rest as upload results with generated cloud paths. executeUpload hands the head of that queue to
 * XesUploadTask2 on the shared thread pool. The inner listener removes the head on each success
 * and starts the next, so uploads run in sequence. taskStatus and taskListener.onComplete mark
 * when the whole task has ended.
 */
package com.evrirex.component.cloud.upload2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.utils.Md5Utils;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesCloudTaskListener;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.thread.ThreadPoolManager;
import com.evrirex.component.cloud.upload.AliCloud;
import com.evrirex.component.cloud.upload.XesUpload;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class XesCloudUpload2{
    /**
     * Queue of files still to upload; the head is the one currently running, and it is removed
     * only when its upload succeeds.
     */
    List<XesCloudResult> listUpload=new ArrayList<>();
    Context mContext;
    XesCloudHttp xesCloudHttp;
    List<CloudUploadEntity> files;
    XesCloudResult callBack;
    AliCloud aliCloud;
    XesUpload xesUpload;
    XesStsUploadListener uploadListener;
    /**
     * Latest percentage per upload, keyed by the 1-based task id given in asyncUpload; getProcess
     * sums it into overall progress.
     */
    Hashtable<Integer, Integer> progressMap=new Hashtable<>();
    /**
     * Time of the last progress evaluation; it starts at 0, so the first call is never throttled.
     */
    long systemTime;
    /**
     * Highest overall percentage reported so far; progress is only reported when it grows.
     */
    int progress=0;
    /**
     * Finished files keyed by their 1-based position in files, holding both pre-uploaded http
     * entries and successful uploads; the task is done when it has one entry per file.
     */
    Hashtable<Integer, CloudUploadEntity> listResult=new Hashtable<>();
    int fileSize=0;
    /**
     * Number of files that really need uploading, used as the divisor for overall progress.
     */
    int uploadFileSize;
    /**
     * Set once overall success is reported, so late progress callbacks cannot report anything
     * after the final 100.
     */
    boolean isComplete=false;
    XesCloudTaskListener taskListener;
    public XesCloudUpload2(Context context, List<CloudUploadEntity> files, XesStsUploadListener uploadListener, XesCloudTaskListener taskListener) {
        this.mContext = context;
        xesCloudHttp = new XesCloudHttp(mContext);
        this.uploadListener = uploadListener;
        this.taskListener=taskListener;
        setTaskId();
        this.files = files;
        callBack=new XesCloudResult();
        // onReady fires here, from the constructor, before asyncUpload can be called.
        taskListener.onReady();
    }
    String taskId;
    public void setTaskId(){
        UUID uuid= UUID.randomUUID();
        taskId = uuid.toString();
    }
    /**
     * 任务状态：1 初始，2 上传中，3 结束
     */
    AtomicInteger taskStatus = new AtomicInteger(1);
    /**
     * Checks stop at the first bad entry with taskComplete and onError; entries before it may
     * already sit in listResult or listUpload.
     */
    public void asyncUpload() {
        taskStatus.set(2);

        if (files == null || files.size() == 0) {
            taskComplete();
            callBack.setErrorMsg("上传内容不能为空");
            uploadListener.onError(callBack);
            return;
        }
        UmsAgentManager.umsAgentDebug(mContext,"cloudUploadTag=","totalSize="+files.size()+"data="+JSON.toJSONString(files));
        fileSize=files.size();
        XesCloudResult result;
        for (int index = 0; index < files.size(); index++) {
            if (TextUtils.isEmpty(files.get(index).getFilePath())) {
                taskComplete();
                callBack.setErrorMsg("上传文件地址不能为空");
                uploadListener.onError(callBack);
                return;
            }
            if (files.get(index).getCloudPath() == null) {
                taskComplete();
                callBack.setErrorMsg("上传文件云地址不能为空");
                uploadListener.onError(callBack);
                return;
            }

            // A path starting with http counts as already uploaded: it is recorded as finished
            // under its URL and never queued.
            if(files.get(index).getFilePath().startsWith("http")){//如果已经上传
                CloudUploadEntity cloudUploadEntity=new CloudUploadEntity();
                cloudUploadEntity.setFileId(files.get(index).getFileId());
                cloudUploadEntity.setHttpFilePath(files.get(index).getFilePath());
                listResult.put(index+1,cloudUploadEntity);
            }else {

                if(!checkFile(files.get(index).getFilePath())){
                    taskComplete();
                    callBack.setErrorMsg("请确认"+ files.get(index).getFilePath()+"文件是否存在");
                    uploadListener.onError(callBack);
                    return;
                }
                result = new XesCloudResult();
                result.setFileId(files.get(index).getFileId());
                result.setCloudDir(files.get(index).getCloudPath().getName());
                // A given cloud file name takes precedence; otherwise the name comes from the last
                // segment of the local path.
                if (TextUtils.isEmpty(files.get(index).getColudFileName())) {
                    result.setCloudFilePath(setCloudFileName(files.get(index).getFilePath(), files.get(index).getCloudPath().getName(), index));
                }else {
                    result.setCloudFilePath(setCloudFileName(files.get(index).getColudFileName(), files.get(index).getCloudPath().getName(), index));
                }

                result.setUploadFilePath(files.get(index).getFilePath());
                result.setFileType(files.get(index).getType());
                result.setUploadListener(uploadListener);
                // Task ids are index+1, so the same key identifies the file in progressMap and
                // listResult.
                result.setTaskId(index+1);
                listUpload.add(result);

            }
        }
        // 所有文件均已上传过，直接回调成功
        if(listUpload==null||listUpload.size()==0){
            XesCloudResult completeResult=new XesCloudResult();
            completeResult.setHttpPathList(new ArrayList<>(listResult.values()));
            uploadListener.onProgress(null,100);
            isComplete=true;
            uploadListener.onSuccess(completeResult);
            taskComplete();
            return;
        }
        uploadFileSize=listUpload.size();
        UmsAgentManager.umsAgentDebug(mContext,"cloudUploadTag","asyncUpload listResultSize = " + listResult.values().size() + " , fileSize = " + files.size());
        if(listResult.values().size()<files.size()){
            /**
             * 开始执行任务
             */
            executeUpload();
        }
    }

    private void executeUpload() {
        // Without network the task ends at once with error code 3, and nothing is submitted to the
        // pool.
        if(!NetWorkHelper.isNetworkAvailable(mContext)){
            taskStatus.set(3);
            XesCloudResult result = new XesCloudResult();
            result.setErrorCode("3");
            result.setErrorMsg("网路连接错误，请检查网络");
            uploadListener.onError(result);
            taskListener.onComplete();
            UmsAgentManager.umsAgentDebug(mContext,"cloudUploadTag","netError");
        }else {
            if(listUpload!=null&&listUpload.size()>0){
                try {
                    Loger.d("cloud_test20_start:", listUpload.get(0).getHttpPath());
                    // Only the head is submitted; the next file starts from onSuccess, so the
                    // files of this task upload one after another.
                    ThreadPoolManager.getInstance().execute(new XesUploadTask2(mContext,listUpload.get(0),xesStsUploadListener));
                }catch (Exception e){
                    // A failed submission ends the task with error code 2 and the stack trace as
                    // its message.
                    if (uploadListener != null) {
                        taskStatus.set(3);
                        XesCloudResult result = new XesCloudResult();
                        result.setErrorCode("2");
                        result.setErrorMsg(Log.getStackTraceString(e));
                        uploadListener.onError(result);
                        taskListener.onComplete();
                    }
                }

            }
        }
    }

    /**
     * Receives callbacks from each XesUploadTask2 and turns them into task-level events; success
     * and error are synchronized on this listener so queue and result updates do not interleave.
     */
    XesStsUploadListener xesStsUploadListener=new XesStsUploadListener() {
        @Override
        public void onProgress(XesCloudResult xesCloudResult, int progress) {
               progressMap.put(xesCloudResult.getTaskId(),progress);
            getProcess(xesCloudResult);
        }

        @Override
        public synchronized void onSuccess(XesCloudResult xesCloudResult) {
            if(listUpload!=null&&listUpload.size()>0){
                // The finished file is the head, because only the head was submitted.
                listUpload.remove(0);
            }
            if(listUpload!=null&&listUpload.size()>0){
                executeUpload();//继续其他任务
            }
            CloudUploadEntity cloudUploadEntity=new CloudUploadEntity();
            cloudUploadEntity.setFileId(xesCloudResult.getFileId());
            cloudUploadEntity.setHttpFilePath(xesCloudResult.getHttpPath());
            cloudUploadEntity.setFilePath(xesCloudResult.getUploadFilePath());
            cloudUploadEntity.setType(xesCloudResult.getFileType());
            listResult.put(xesCloudResult.getTaskId(),cloudUploadEntity);
            UmsAgentManager.umsAgentDebug(mContext,"cloudUploadTag=","sigle_sces"+JSON.toJSONString(listResult));
            /**
             * 上传完成时
             */
            if(listResult.values().size()==files.size()||listResult.size()==files.size()){//全部上传完成
                XesCloudResult result=new XesCloudResult();
                result.setHttpPathList(new ArrayList<>(listResult.values()));
                uploadListener.onProgress(xesCloudResult,100);
                isComplete=true;
                if(result.getHttpPathList()!=null&&result.getHttpPathList().size()>0){
                    // httpPath takes the first value in Hashtable iteration order, which need not
                    // be the first file.
                    result.setHttpPath(result.getHttpPathList().get(0).getHttpFilePath());
                }
                uploadListener.onSuccess(result);
                taskComplete();

                UmsAgentManager.umsAgentDebug(mContext,"cloudUploadTag=","all_sces"+JSON.toJSONString(result));
            }
        }

        @Override
        public synchronized void onError(XesCloudResult xesCloudResult) {
            // Only the first error is forwarded; once the status is 3, later errors are just
            // logged.
            if(taskStatus.get()!=3){
                taskComplete();
                uploadListener.onError(xesCloudResult);
            }
            UmsAgentManager.umsAgentDebug(mContext,"cloudUploadTag=","error"+JSON.toJSONString(xesCloudResult));

        }
    };

    /**
     * Builds app/<dir>/<yyyy>/<MM>/<dd>/<id>_<n>_<name>, where name is the part of fileName after
     * its last slash and month and day are zero-padded, e.g. month 3 gives 03.
     */
    private String setCloudFileName(String fileName, String dir, int index) {
        String[] fileSplit=fileName.split("/");
        String file = fileSplit[fileSplit.length-1];
        StringBuffer cloudfileName = new StringBuffer("app/");
        cloudfileName.append(dir+"/");

        Calendar cd = Calendar.getInstance();
        int year=cd.get(cd.YEAR);
        int month=cd.get(cd.MONTH)+1;
        int day=cd.get(cd.DATE);
        cloudfileName.append(String.valueOf(year)+"/");
        cloudfileName.append(String.format("%02d",month)+"/");
        cloudfileName.append(String.format("%02d",day)+"/");

        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        if(TextUtils.isEmpty(stuId)) {
            // Without a student id, the MD5 of the app UUID is used instead.
            stuId = Md5Utils.getMD5(AppBll.getInstance().getAppInfoEntity().getAppUUID());
        }
        cloudfileName.append(stuId + "_");
        // The long millis and the int index add numerically before the underscore is appended,
        // e.g. 1000 and 2 give 1002_, so files of one call named within the same millisecond get
        // different numbers.
        cloudfileName.append(Calendar.getInstance().getTimeInMillis() + index+"_");
        cloudfileName.append(file);

        return cloudfileName.toString();
    }


    /**
     * Throttled to one evaluation per 500 ms, and a skipped call leaves systemTime unchanged. Each
     * file's percentage is divided by uploadFileSize with integer division before summing, so 3
     * files at 100, 50 and 0 give 33+16+0 = 49; the total can stay below 100 until the success
     * path reports 100.
     */
    private void getProcess(XesCloudResult xesCloudResult){
        if(System.currentTimeMillis() - systemTime < 500) {
            return;
        }else {
            int sizeTotal=0;
            Iterator<Integer> it = progressMap.values().iterator();
            while(it.hasNext()) {
                sizeTotal= sizeTotal+((int)it.next()/uploadFileSize);
            }
            if(progress<sizeTotal){
                if(!isComplete){
                    progress=sizeTotal;
                    uploadListener.onProgress(xesCloudResult,sizeTotal);
                }
            }
        }
        systemTime = System.currentTimeMillis();
    }

    public int getTaskStatus() {
        return taskStatus.get();
    }

    /**
     * Marks the task ended before notifying, so the inner listener drops any later error.
     */
    private void taskComplete(){
        taskStatus.getAndSet(3);
        taskListener.onComplete();
    }
    /**
     * Only existence is checked; any exception while checking counts as a missing file.
     */
    private boolean checkFile(String filePath) {
        File file;
        try {
            file =  new File(filePath);
            if(!file.exists()){
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "exists" + filePath);
                return false;
            }else {
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", filePath + "fileSize:" + file.length());
                return true;
            }
        }catch (Exception e){
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "checkFile_exception"
                    + filePath +  JSON.toJSONString(e));
            return false;
        }
    }
}
