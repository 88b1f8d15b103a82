/*
 * Callbacks for one download: start, byte progress, saved file path and name, error code, finish.
 */
package com.evrirex.common.network.download;

public interface DownloadListener {

    void onStart(String fileName);

    void onProgressChange(long curSize, long totalSize);

    void onSuccess(String filePath, String fileName);

    void onFail(int errorType);

    void onFinish();
}
