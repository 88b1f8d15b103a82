package com.evrirex.parentsmeeting.taldownload.target;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.cmd.AbsCmd;
import com.evrirex.parentsmeeting.taldownload.cmd.CancelTaskCmd;
import com.evrirex.parentsmeeting.taldownload.cmd.CmdFactory;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.iInterface.ITaskListener;
import com.evrirex.parentsmeeting.taldownload.iInterface.annotation.TaskPriorityAnn;

import java.io.File;

/**
 * 单个下载任务的构建对象
 */
public class HttpBuilderTarget extends AbsTarget<DownloadEntity> {

    private String url;
    public HttpBuilderTarget(){
        super();
    }

    public HttpBuilderTarget(String url){
        super();
        this.url = url;
    }

    /**
     * 根据url建立下载对象
     *
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget createEntityByUrl() {
        // The entity is created only once, so repeated calls keep the earlier path and URL. They
        // still reset the completion flag and stamp a fresh add time.
        if (mEntity == null) {
            createEntity();
        }
        mEntity.setComplete(false);
        mEntity.setAddTaskTime(System.currentTimeMillis());
        return this;
    }

    /**
     * 建立下载对象，taskId不会被使用，效果与createEntityByUrl相同
     *
     * @param taskId 任务ID
     * @return HttpBuilderTarget
     */
    @Deprecated
    public HttpBuilderTarget createEntityByTaskId(long taskId) {
        if (mEntity == null) {
            createEntity();
        }
        mEntity.setComplete(false);
        mEntity.setAddTaskTime(System.currentTimeMillis());
        return this;
    }

    /**
     * 通过url、文件路径建立下载实体
     *
     */
    private void createEntity() {
        // The file name is the last segment of the URL, taken by File.getName. Any query string in
        // the URL stays part of that name. A target built without a URL gets an empty name.
        if (mEntity == null) {
            mEntity = new DownloadEntity() ;
            String fileName = url == null ? "" : new File(url).getName();
            // The file goes to the configured download directory unless setFilePath replaces it
            // later.
            String filePath = DownloadConfig.getInstance().getFilePath() + File.separator + fileName;
            mEntity.setFilePath(filePath);
            //设置临时文件位置
            mEntity.setTempPath(getTempFilePath(filePath, fileName));
            mEntity.setFileName(fileName);
            mEntity.setUrl(url);
        }
    }

    /**
     * 设置备用下载链接
     *
     * @param backupUrls 备用下载链接{"url", "url2", "url3", "url4"}
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget setBackupsUrl(String[] backupUrls) {
        // All of these setters do nothing until createEntityByUrl has run, so they must be chained
        // after it.
        if (mEntity != null) {
            mEntity.setBackupsUrl(backupUrls);
        }
        return this;
    }

    /**
     * 设置文件MD5信息
     *
     * @param md5 文件的MD5值
     */
    public HttpBuilderTarget setFileMd5(String md5) {
        if (mEntity != null) {
            mEntity.setFileMd5(md5);
        }
        return this;
    }

    /**
     * 设置任务的优先级
     * @param priority 优先级
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget setPriority(@TaskPriorityAnn int priority) {
        if (mEntity != null) {
            mEntity.setPriority(priority);
        }
        return this;
    }

    /**
     * 设置任务的类型，为空时不设置
     * @param taskType 任务类型
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget setTaskType(String taskType) {
        // An empty task type is ignored, so an earlier non-empty value is never cleared by this
        // call.
        if (mEntity != null && !TextUtils.isEmpty(taskType)) {
            mEntity.setTaskType(taskType);
        }
        return this;
    }

    /**
     * 是否停止正在运行的任务
     *
     * @param stop true 停止正在运行的任务
     *             false 不停止正在运行的任务
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget isStopRunning(boolean stop) {
        if (mEntity != null) {
            mEntity.setStopRunningTask(stop);
        }
        return this;
    }

    /**
     * 是否只允许wifi情况下下载
     *
     * @param wifi true 只允许wifi情况下下载 false 无论是否是wifi状态都下载
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget setWifiDownload(boolean wifi) {
        if (mEntity != null) {
            mEntity.setWifiDownload(wifi);
        }
        return this;
    }

    /**
     * 监听器运行的线程
     * @param listenerMainThread true的话，监听事件将被派发到主线程
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget setListenerMainThread(boolean listenerMainThread) {
        if (mEntity != null) {
            mEntity.setListenerMainThread(listenerMainThread);
        }
        return this;
    }

    /**
     * 设置下载路径，同时更新文件名和临时文件位置
     *
     * @param filePath 文件存储路径
     * @return HttpBuilderTarget
     */
    public HttpBuilderTarget setFilePath(String filePath) {
        // The temp path is rebuilt from the new path here, so the temp file follows the final
        // file's directory.
        if (mEntity != null && !TextUtils.isEmpty(filePath)) {
            String fileName = new File(filePath).getName();
            mEntity.setFilePath(filePath);
            mEntity.setFileName(fileName);
            //设置临时文件位置
            mEntity.setTempPath(getTempFilePath(filePath, fileName));
        }
        return this;
    }

    /**
     * This inserts "temp/" before the last occurrence of fileName. For example,
     * "/sdcard/dl/a.zip" with "a.zip" becomes "/sdcard/dl/temp/a.zip".
     */
    private String getTempFilePath(String filePath, String fileName) {
        // An empty path falls back to the configured temp directory. In that case no directory is
        // created.
        if (TextUtils.isEmpty(filePath)) {
            return DownloadConfig.getInstance().getTempPath() + File.separator +fileName;
        }
        StringBuilder sb = new StringBuilder(filePath);
        int index = filePath.lastIndexOf(fileName);
        // If the name does not occur in the path, the temp path equals the final path.
        if (index >= 0) {
            sb.insert(index, "temp/");
        }
        String tempPath = sb.toString();
        //创建temp目录
        File tempParentFile = new File(tempPath).getParentFile();
        // The parent directory is created here, as a side effect of building the path. The result
        // of mkdirs is not checked.
        if (tempParentFile != null && !tempParentFile.exists()) {
            tempParentFile.mkdirs();
        }
        return tempPath;
    }

    /**
     * 注册监听事件
     *
     */
    public HttpBuilderTarget addListener(ITaskListener listener) {
        if (mEntity != null) {
            mEntity.setListenerInterface(listener);
        }
        return this;
    }

    /**
     * 取消监听事件，不做任何处理
     *
     * @param listener 键
     */
    @Deprecated
    public void unListener(String listener) {
    }

    /**
     * 提交一个任务
     *
     * @return 返回任务ID
     */
    public long add() {
        // The command runs before save, so the ID returned is whatever the entity holds after
        // save.
        CmdFactory.getInstance().createCmd(mEntity, 177, 1).executeCmd();
        mEntity.save();
        return mEntity.getId();
    }

    /**
     * 启动一个任务
     *
     * @return 返回任务ID
     */
    public long start() {
        CmdFactory.getInstance().createCmd(mEntity, 178, 1).executeCmd();
        mEntity.save();
        return mEntity.getId();
    }

    /**
     * 停止任务
     */
    public void stop() {
        CmdFactory.getInstance().createCmd(mEntity, 181, 1).executeCmd();
    }

    /**
     * 取消下载任务，取消后会停止下载，并不会删除已下载的文件
     */
    public void cancel() {
        cancel(false);
    }

    /**
     * 取消下载任务，取消后会停止下载
     *
     * @param removeFile true 删除任务文件，false 不删除任务文件
     */
    public void cancel(boolean removeFile) {
        // The command is cast to CancelTaskCmd so it can carry the removeFile flag. The entity
        // also records the flag before the command runs.
        AbsCmd cmd = CmdFactory.getInstance().createCmd(mEntity, 180, 1);
        ((CancelTaskCmd) cmd).removeFile = removeFile;
        mEntity.setRemoveFile(removeFile);
        cmd.executeCmd();
    }
}
