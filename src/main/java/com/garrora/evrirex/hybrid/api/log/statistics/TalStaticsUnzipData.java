package com.garrora.evrirex.hybrid.api.log.statistics;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

/**
 * Payload for one unzip run; the MD5 result is the string "true" or "false", not a boolean.
 */
public class TalStaticsUnzipData extends TalAbsModel {
    /**
     * app id
     */
    public String chp_app_id;
    /**
     * 版本
     */
    public String chp_version;
    /**
     * 解压状态
     */
    public String chp_status;
    /**
     * 解压时耗时 ms
     */
    public long chp_unzip_time_ms;
    /**
     * 解压后MD5 true or false
     */
    public String chp_md5_judge;
    /**
     * 解压文件名
     */
    public String chp_unzip_filename;
}
