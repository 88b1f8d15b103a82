/*
 * Statistics record for a config request, passed to TalSTCallback.statisticsReqData: the
 * parameters and URL used, the config version, the status, the elapsed milliseconds, and the
 * returned code and message. Every field except the time is a string.
 */
package com.garrora.evrirex.hybrid.api.log.statistics;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

public class TalStaticsReqData extends TalAbsModel {
    /**
     * 请求config所用参数
     */
    public String chp_config_param;
    /**
     * 当前config版本
     */
    public String chp_version;
    /**
     * 请求config所用URL
     */
    public String chp_config_url;
    /**
     * 请求config时的状态
     */
    public String chp_status;
    /**
     * 请求config时的耗时时间，ms
     */
    public long chp_config_time_ms;
    /**
     * 请求config 返回的code
     */
    public String chp_config_error_code;
    /**
     * 请求config 返回的 描述
     */
    public String chp_config_msg;
}
