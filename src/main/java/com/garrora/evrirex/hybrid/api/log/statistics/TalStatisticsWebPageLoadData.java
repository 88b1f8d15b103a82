/*
 * Page-load statistics record given to TalSTCallback.statisticsWebPageLoadData; counts and
 * ready/open flags are strings, while the time is a long and the HTML hit a boolean.
 */
package com.garrora.evrirex.hybrid.api.log.statistics;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

public class TalStatisticsWebPageLoadData extends TalAbsModel {
    public String chp_resource_url;
    public String chp_resource_urlpath;
    public String chp_version;
    public String chp_is_ready;
    public String chp_is_open;
    public long chp_time_ms;
    public boolean chp_hit_html;
    public String chp_total_count;
    public String chp_hit_count;

}
