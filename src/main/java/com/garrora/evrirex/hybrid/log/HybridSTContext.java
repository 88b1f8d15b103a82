/*
 * Forwards four kinds of statistics records (requests, zip downloads, unzips and web page loads)
 * to one replaceable callback. Each method copies the field to a local variable, checks it for
 * null and calls the matching callback method, so records sent before set are lost.
 */
package com.garrora.evrirex.hybrid.log;

import com.garrora.evrirex.hybrid.api.log.statistics.TalSTCallback;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStatisticsWebPageLoadData;

/**
 * 标准输出统计
 */
class HybridSTContext {

    private TalSTCallback mStCall;

    /**
     * The local copy keeps the check and the call on the same callback even if set runs in the
     * meantime.
     */
    void stReqData(TalStaticsReqData reqData) {
        TalSTCallback mStCall = this.mStCall;
        if (mStCall != null) {
            mStCall.statisticsReqData(reqData);
        }
    }

    void stZipDownLoadData(TalStaticsZipDownloadData downLoadData) {
        TalSTCallback mStCall = this.mStCall;
        if (mStCall != null) {
            mStCall.statisticsZipDownloadData(downLoadData);
        }
    }

    void stUnZipData(TalStaticsUnzipData unZipData) {
        TalSTCallback mStCall = this.mStCall;
        if (mStCall != null) {
            mStCall.statisticsUnzipData(unZipData);
        }
    }

    void stWebPageLoadData(TalStatisticsWebPageLoadData loadData) {
        TalSTCallback mStCall = this.mStCall;
        if (mStCall != null) {
            mStCall.statisticsWebPageLoadData(loadData);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    void set(TalSTCallback callback) {
        this.mStCall = callback;
    }

}
