/*
 * Turns download and unzip events for one appId into timed events and statistics records. The
 * combined DOWNLOAD_UNZIP event opens with the download and stays open through the unzip. It
 * closes at zipFinish or on a download error, while the inner DOWNLOAD and UNZIP events time each
 * stage. Progress reports are ignored. Times are wall-clock differences between start and end
 * callbacks.
 */
package com.garrora.evrirex.hybrid.download;

import com.garrora.evrirex.hybrid.api.download.TalDownloadCallback;
import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.evrirex.hybrid.config.HybridConstants;
import com.garrora.evrirex.hybrid.download.zip.HybridZipCallback;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.statiatics.HybridStatistics;

public class HybridResourceCallbackAdapter implements TalDownloadCallback, HybridZipCallback {
    private String mAppId;
    private long mDownLoadStartTime;
    private long mUnZipStartTime;
    //下载失败的时候没有url
    private String mDownLoadUrl;

    /**
     * Protected, so code outside this package must subclass it, while this package can construct
     * it directly.
     */
    protected HybridResourceCallbackAdapter(String appId) {
        mAppId = appId;
    }

    @Override
    public void progress(long progress, long total) {

    }

    @Override
    public void start(String url) {
        this.mDownLoadUrl = url;
        mDownLoadStartTime = System.currentTimeMillis();
        HybridEventHelper.start(TalEventType.DOWNLOAD_UNZIP, mAppId);
        HybridEventHelper.start(TalEventType.DOWNLOAD, mAppId);
        HybridLogManager.i("resource downLoad start,appId" + mAppId + ";url:" + url);
    }

    @Override
    public void complete(String localPath, String fileName) {
        HybridEventHelper.end(TalEventType.DOWNLOAD, "success", mAppId);
        // Cost is the milliseconds since start; for example, start at 1000 and complete at 3500
        // report 2500, with status success and an empty error message.
        staticDownLoadData(mAppId, mDownLoadUrl, System.currentTimeMillis() - mDownLoadStartTime, "success", "");
    }


    @Override
    public void error(Throwable e) {
        HybridEventHelper.end(TalEventType.DOWNLOAD, "error", mAppId);
        HybridEventHelper.end(TalEventType.DOWNLOAD_UNZIP, "download_error", mAppId);
        // A null throwable still closes both events but skips the log line and the statistics
        // record.
        if (e == null) {
            return;
        }
        HybridLogManager.i("resource downLoad error,appId:" + mAppId + ";msg:" + e.getMessage());
        staticDownLoadData(mAppId, mDownLoadUrl, System.currentTimeMillis() - mDownLoadStartTime, "fail", e.getMessage());
    }

    public void md5CheckFail(String fileName) {
        // Reported as an unzip record with zero cost and fail in the md5 judge field; the status
        // field is left empty.
        staticUpZipData(mAppId, fileName, 0, "fail", "");
    }

    @Override
    public void zipStart(String fileName) {
        mUnZipStartTime = System.currentTimeMillis();
        HybridEventHelper.start(TalEventType.UNZIP, mAppId);
    }

    @Override
    public void zipFinish(boolean success, String fileName) {
        HybridEventHelper.end(TalEventType.UNZIP, success ? "success" : "error", mAppId);
        HybridEventHelper.end(TalEventType.DOWNLOAD_UNZIP, success ? "success" : "zip_error", mAppId);
        HybridLogManager.i("resource downLoad finish,appId:" + mAppId);
        // The fourth argument fills chp_md5_judge, which is always success here, since unzip
        // follows a passed or skipped check. The fifth fills chp_status, so a failed unzip reports
        // md5 success and status fail.
        staticUpZipData(mAppId, fileName, System.currentTimeMillis() - mUnZipStartTime, "success", success ? "success" : "fail");
    }

    private void staticDownLoadData(String appId, String url, long costTime, String status, String errorMag) {
        TalStaticsZipDownloadData statisticsZipDownloadData = new TalStaticsZipDownloadData();
        statisticsZipDownloadData.chp_app_id = appId;
        statisticsZipDownloadData.chp_resource_zip = url;
        statisticsZipDownloadData.chp_zip_time_ms = costTime;
        statisticsZipDownloadData.chp_status = status;
        statisticsZipDownloadData.chp_error_msg = errorMag;
        statisticsZipDownloadData.chp_version = HybridConstants.SDK_VERSION;
        HybridStatistics.postZipDownLoadData(statisticsZipDownloadData);
    }

    /**
     * Public, unlike staticDownLoadData, so callers can post unzip records directly; status goes
     * to the MD5 judge field and milsa_status to the status field.
     */
    public void staticUpZipData(String appId, String fileName, long costTime, String status, String milsa_status) {
        TalStaticsUnzipData statisticsUnzipData = new TalStaticsUnzipData();
        statisticsUnzipData.chp_app_id = appId;
        statisticsUnzipData.chp_unzip_filename = fileName;
        statisticsUnzipData.chp_unzip_time_ms = costTime;
        statisticsUnzipData.chp_md5_judge = status;
        statisticsUnzipData.chp_status = milsa_status;
        statisticsUnzipData.chp_version = HybridConstants.SDK_VERSION;
        HybridStatistics.postUnZipData(statisticsUnzipData);
    }

}
