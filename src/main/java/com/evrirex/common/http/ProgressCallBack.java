package com.evrirex.common.http;

/**
 * 上传进度回调函数式接口
 */
public abstract class ProgressCallBack{
    /**
     * 上传进度回调函数
     * @param bytesWritten 已写入字节数
     * @param contentLength 总字节数
     * @param done 是否写入完成
     */
    public abstract void onProgressing(long bytesWritten, long contentLength, boolean done);

    /**
     * 下载成功之后的文件
     */
    public void onDownloadSuccess() {}
    /**
     * 下载失败
     */
    public void onDownloadFailed(int responseCode, String erroMsg) {}
}
