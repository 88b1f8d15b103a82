/*
 * Plain data holder for a page statistic: the page flag, the load duration, and the nested counts
 * of total and cache-hit resources.
 */
package com.garrora.evrirex.hybrid.statiatics;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

public class HybridJsBean extends TalAbsModel {
    public String page;
    public String duration;

    public static class HybridJsResourceBean extends TalAbsModel {
        public String totalCount;
        public String hitCount;
    }

    public HybridJsResourceBean resources;

}
