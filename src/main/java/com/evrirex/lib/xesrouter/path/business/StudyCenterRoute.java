/*
 * Route path strings for study center pages, most built on "/studycenter" and ending in
 * "/xrsmodule". Five of them are keys in XesPathReplaceService: CHANGE_COURSE and the four explore
 * and record paths. Navigation to those is redirected to mall and happyexplore routes, so changing
 * their strings also changes what the redirect map matches.
 */
package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe 学习中心
 */
public interface StudyCenterRoute {

    String STUDY_CENTER_MODULE = "/studycenter";

    /**
     * The two fragment paths differ only by the "_old" suffix, and neither ends in "/xrsmodule".
     */
    String STUDY_CENTER_FRAGMENT_OLD = STUDY_CENTER_MODULE + "/center_fragment_old";
    String STUDY_CENTER_FRAGMENT_V2 = STUDY_CENTER_MODULE + "/center_fragment";

    /**
     * These paths fold the module name into one segment, e.g.
     * "/studycenterCourseDetail/xrsmodule", instead of building on STUDY_CENTER_MODULE.
     */
    String COURSE_DETAIL_ACTIVITY = "/studycenterCourseDetail/xrsmodule";
    String RECORD_COURSE_DETAIL_ACTIVITY = "/studycenterRecordCourseDetail/xrsmodule";
    String PLAN_DETAIL_ACTIVITY_OLD = STUDY_CENTER_MODULE + "/PlanDetailActivityOld/xrsmodule";
    String PLAN_DETAIL_ACTIVITY = STUDY_CENTER_MODULE + "/PlanDetailActivity/xrsmodule";
    String PRE_CLASS_PLAN_ACTIVITY = STUDY_CENTER_MODULE + "/PreClassPlan/xrsmodule";
    String UNFINISHED_TASK_ACTIVITY = "/studycenterUnfinishedTaskActivity/xrsmodule";
    /**
     * XesPathReplaceService redirects this path to "/xesmall/changeCourse/xrsmodule".
     */
    String CHANGE_COURSE = STUDY_CENTER_MODULE + "/changeCourse/xrsmodule";
    /**
     * Lives under "/study", not "/studycenter".
     */
    String PLAN_ACTIVITY = "/study/planList/xrsmodule";


    String  LIVE_BACK_POINT_ACTIVITY = STUDY_CENTER_MODULE + "/livebackpoint/xrsmodule";
    //观看录播课跳转路由
    String  STUDY_VIDEO_ACTIVITY = STUDY_CENTER_MODULE + "/foreignExplain/xrsmodule";
    //阿秋
    String  AQIU_HOME_ACTIVITY = STUDY_CENTER_MODULE + "/aqiuPractice/xrsmodule";
    String  AQIU_PRACTICE_ACTIVITY = STUDY_CENTER_MODULE + "/aqiuPracticeGame/xrsmodule";
    //本地保存的课程列表
    String LOCAL_COURSE_ACTIVITY =  "/localcourse/studycenter";
    //探学资料下载跳转路由
    String  DATUM_DOWN_LOAD_ACTIVITY = STUDY_CENTER_MODULE + "/download";
    /**
     * Each of these four is redirected to the path with the same suffix under "/happyexplore",
     * e.g. "/studycenter/videoRecord/xrsmodule" to "/happyexplore/videoRecord/xrsmodule".
     */
    String EXPLORE_VIDEO_PLAY = STUDY_CENTER_MODULE + "/exploreVideo/xrsmodule";
    String EXPLORE_UPLOAD = STUDY_CENTER_MODULE + "/exploreUpload/xrsmodule";
    String VIDEO_RECORD = STUDY_CENTER_MODULE + "/videoRecord/xrsmodule";
    String CAPTURE_RECORD = STUDY_CENTER_MODULE + "/captureRecord/xrsmodule";
    //期末考试
    String  EXAM_EXPLAIN_ACTIVITY = STUDY_CENTER_MODULE + "/examExplain/xrsmodule";

}
