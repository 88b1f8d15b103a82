/*
 * Receives download lifecycle events. onDownloading is called with the bytes written so far and
 * then the total length from the response body.
 */
package com.garrora.evrirex.hybrid.download.okhttp;

public interface HybridOnOkDownloadListener {

    void onDownloadStart(String url);

    void onDownloadSuccess();

    void onDownloadFailed(Throwable e);

    void onDownloading(long readLength, long sum);
}
