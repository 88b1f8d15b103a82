/*
 * Statistics record for one zip package download, delivered to
 * TalSTCallback.statisticsZipDownloadData.
 */
package com.garrora.evrirex.hybrid.api.log.statistics;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

public class TalStaticsZipDownloadData extends TalAbsModel {
    /**
     * app id
     */
    public String chp_app_id;
    /**
     * 版本
     */
    public String chp_version;
    /**
     * 下载成功或者失败
     */
    public String chp_status;
    /**
     * Time taken by the download, held as a long.
     */
    public long chp_zip_time_ms;
    public String chp_error_msg;
    public String chp_resource_zip;
}
