/*
 * Process-wide holder of course, plan, studio and perfquality strings, created once on the first
 * getInstance through the nested holder class. All values are null until init is called, and a
 * later init overwrites all four.
 */
package com.evrirex.common.base;

/**
 * 保存打点需要的缓存数据
 */
public class XrsBuryDataCache {

    private boolean isInited = false;
    private String  planId = null; //课程表Id
    private String  courseId = null;//课程ID
    private String  studioId = null;//直播间ID
    private String  perfquality = null; //英语语音打分接口聚合调用引擎列表

    private XrsBuryDataCache(){

    }

    /**
     * Parameter order is courseId, planId, studioId, perfquality, not the field order; every call
     * replaces all four values, nulls included.
     */
    public void init(String courseId, String planId, String studioId, String perfquality)
    {
        isInited = true;
        this.planId = planId;
        this.courseId = courseId;
        this.studioId = studioId;
        this.perfquality = perfquality;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getStudioId() {
        return studioId;
    }

    public String getPerfquality() {
        return perfquality;
    }

    private static final class InstanceHolder {
        private static final XrsBuryDataCache INSTANCE = new XrsBuryDataCache();
    }

    public static XrsBuryDataCache getInstance() {
        return XrsBuryDataCache.InstanceHolder.INSTANCE;
    }

}
