package com.garrora.evrirex.hybrid.api.log.statistics;

/**
 * Des: 统计 回调接口
 */
public abstract class TalSTCallback {
    /**
     * Web页面统计
     */
    public void statisticsWebPageLoadData(final TalStatisticsWebPageLoadData data) {

    }

    /**
     * hybrid zip 下载 cost 统计
     */
    public void statisticsZipDownloadData(final TalStaticsZipDownloadData data) {

    }

    /**
     * 请求 config
     */
    public void statisticsReqData(final TalStaticsReqData data) {

    }

    /**
     * unzip
     */
    public void statisticsUnzipData(final TalStaticsUnzipData data) {

    }
}
