/*
 * Builds page statistics and sends them down two paths. postToJs packs hit counts and load time
 * into a HybridJsBean and hands its JSON to the web-side listener. The other post methods pass
 * data on to HybridLogManager. Page-load data is built by createJson, which also records whether
 * the H5 info map file is on disk and whether HybridSwitch allows use. Every method is static, no
 * state is kept, and a null argument is dropped without any logging.
 */
package com.garrora.evrirex.hybrid.statiatics;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsReqData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsUnzipData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStaticsZipDownloadData;
import com.garrora.evrirex.hybrid.api.log.statistics.TalStatisticsWebPageLoadData;
import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridCacheManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.webkit.IHybridWebStatistics;

public class HybridStatistics {
    /**
     * Every number and the page flag become strings. For example, a call with page true, 3 hits
     * out of 10 resources and 120 ms posts page "true", hitCount "3", totalCount "10" and duration
     * "120".
     */
    public static void postToJs(IHybridWebStatistics iHybridWebStatistics,boolean page, int hitCount, int allCount,long useTimeMillis) {
        HybridJsBean.HybridJsResourceBean resource = new HybridJsBean.HybridJsResourceBean();
        resource.hitCount = "" + hitCount;
        resource.totalCount = "" + allCount;
        HybridJsBean hybridJsBean = new HybridJsBean();
        hybridJsBean.page = "" + page;
        hybridJsBean.duration = "" + useTimeMillis;
        hybridJsBean.resources = resource;
        // The bean is always built, even without a listener; only the post is skipped.
        if(iHybridWebStatistics!=null){
            iHybridWebStatistics.postData(hybridJsBean.toJson());
        }
    }
    public static void postWebPageLoadData(final long useTimeMillis, final boolean page, final int hitCount, final int allCount,final String mainUrl) {
        // Both bounds are exclusive, so 50 ms and 100000 ms are dropped while 51 ms and 99999 ms
        // are logged. The JSON object is built only for samples that are kept.
        if (useTimeMillis > 50 && useTimeMillis < 100000) {
            HybridLogManager.stWebPageLoadData(createJson(useTimeMillis, page, hitCount, allCount,mainUrl));
        }
    }
    public static void postReqData(TalStaticsReqData talStaticsReqData) {
        if(talStaticsReqData!=null){
            HybridLogManager.stReqData(talStaticsReqData);
        }

    }
    public static void postZipDownLoadData(TalStaticsZipDownloadData talStaticsZipDownloadData) {
        if(talStaticsZipDownloadData!=null){
            HybridLogManager.stZipDownLoadData(talStaticsZipDownloadData);
        }
    }
    public static void postUnZipData(TalStaticsUnzipData talStaticsUnZipData) {
        if(talStaticsUnZipData!=null){
            HybridLogManager.stUnZipData(talStaticsUnZipData);
        }
    }
    private static TalStatisticsWebPageLoadData createJson(long useTimeMillis, boolean page, int hitCount, int allCount,String mainUrl) {
        String h5InfoMapPath = HybridCacheManager.getInstance().getH5InfoMapPath();
        // Stays false when the cache manager gives no path, so the file check never runs on an
        // empty path.
        boolean zipFileExist = !TextUtils.isEmpty(h5InfoMapPath) && HybridFileUtil.fileExits(h5InfoMapPath);
        TalStatisticsWebPageLoadData talStatisticsWebPageLoadData = new TalStatisticsWebPageLoadData();
        talStatisticsWebPageLoadData.chp_is_ready = "" + zipFileExist;
        talStatisticsWebPageLoadData.chp_is_open = "" + HybridSwitch.isCanUse();
        // The time and the page flag are assigned without string conversion, unlike the counts and
        // the two readiness flags.
        talStatisticsWebPageLoadData.chp_time_ms = useTimeMillis;
        talStatisticsWebPageLoadData.chp_hit_html = page;
        talStatisticsWebPageLoadData.chp_hit_count = "" + hitCount;
        talStatisticsWebPageLoadData.chp_total_count = "" + allCount;
        talStatisticsWebPageLoadData.chp_resource_url = mainUrl;
        // The path part of mainUrl is stored next to the full URL; a malformed URL leaves it as an
        // empty string.
        talStatisticsWebPageLoadData.chp_resource_urlpath = HybridFileUtil.getUrlPath(mainUrl);
        talStatisticsWebPageLoadData.chp_version = "1.0.18";
        return talStatisticsWebPageLoadData;
    }
}
