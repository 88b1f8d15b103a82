/*
 * Process-wide holder for the upload implementation; each call starts a new ZipAndUpOOMTask. Call
 * setIZipLogUpload first: each task copies mUpload when it is created, and with a null upload the
 * task zips but never uploads.
 */
package com.evrirex.common.ziplog;

public class OOMUploadInstance {
    private static OOMUploadInstance instance = new OOMUploadInstance();
    private IZipLogUpload mUpload;

    private OOMUploadInstance() {

    }

    public static OOMUploadInstance getInstance() {
        return instance;
    }

    /**
     * 设置上传实现
     *
     * @param mUpload 上传实现
     */
    public void setIZipLogUpload(IZipLogUpload mUpload) {
        this.mUpload = mUpload;
    }

    /**
     * 压缩并上传指定路径的OOM日志
     *
     * @param patch 日志路径
     */
    public void uploadOOMLog(String patch) {
        // Every task writes the same oomLog.zip in the external cache directory.
        ZipAndUpOOMTask zipAndUpLogTask = new ZipAndUpOOMTask(mUpload, patch);
        zipAndUpLogTask.start();
    }

    /**
     * 检查是否有没有压缩上传的OOMlog，如果有 开始压缩上传
     */
    public void uploadOOMLogBylaunch() {
        ZipAndUpOOMTask zipAndUpLogTask = new ZipAndUpOOMTask(mUpload);
        zipAndUpLogTask.start();
    }
}
