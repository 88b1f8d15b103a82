package com.garrora.evrirex.hybrid.api.download;

/**
 * Des: 离线包下载 回调接口
 */
public interface TalDownloadCallback {
    /**
     * 开始下载回调
     */
    void start(final String name);
    /**
     * 下载进度 current/total
     */
    void progress(long current, long total);
    /**
     * 下载成功
     */
    void complete(String url, final String localPath);
    /**
     * 错误，异常回调
     */
    void error(final Throwable throwable);
}
