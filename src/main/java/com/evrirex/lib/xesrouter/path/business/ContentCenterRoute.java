/*
 * Route path strings for content center pages and fragments, plus two int flags for positioning
 * comments: 0 when no anchor is needed and 1 when the view anchors at comments. Every path except
 * ALL_RECOMMEND_LIST builds on "/contentcenter". Most activity paths end in "/xrsmodule", while
 * the fragment paths end in "_fragment" with no suffix.
 */
package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe ContentCenter模块
 */
public interface ContentCenterRoute {

    //module
    String MODULE_CONTENT_CENTER = "/contentcenter";
    /**
     * Has no "/xrsmodule" suffix: the full path is "/contentcenter/sysCourseDifficultyClassList".
     * The two int constants that follow are flags, not paths.
     */
    String DIFFICULTY_ROUTE_PATH = MODULE_CONTENT_CENTER + "/sysCourseDifficultyClassList";
    //评论定位，不需要锚点
    int ANCHOR_POSITION_NOT_NEED = 0;
    //评论定位，有锚点
    int ANCHOR_POSITION_COMMENT = 1;
    /**
     * Creator detail also lacks the suffix, while the two ranking paths have it, e.g.
     * "/contentcenter/rankList/xrsmodule".
     */
    String CREATOR_DETAIL_ROUTE_PATH = MODULE_CONTENT_CENTER + "/creatorDetail";
    String RANKING_LIST_CREATOR_ACTIVITY = MODULE_CONTENT_CENTER + "/rankList/xrsmodule";
    String RANKING_LIST_CONTENT = MODULE_CONTENT_CENTER + "/contentList/xrsmodule";

    String TOPIC_LIST_ACTIVITY = MODULE_CONTENT_CENTER + "/topicdetail/xrsmodule";
    //热门讲师全部跳转页
    String MOST_POPULAR_SPEAKER = MODULE_CONTENT_CENTER + "/mostpopularspeaker/xrsmodule";

    //人气教师排行榜跳转页
    String POPULAR_TEACHER_RANK = MODULE_CONTENT_CENTER + "/popularteacher/xrsmodule";

    /**
     * The only path here not built on MODULE_CONTENT_CENTER; it sits under "/attention".
     */
    String ALL_RECOMMEND_LIST = "/attention/allRecList/xrsmodule";
    /**
     * Ends at "/contentcenter/pre_image" with no "/xrsmodule" suffix.
     */
    String PRE_IMAGE_PATH = MODULE_CONTENT_CENTER + "/pre_image";

    String MOMENTS_DETAIL_PATH = MODULE_CONTENT_CENTER + "/momentsDetail/xrsmodule";
    String COMMUNITY_COMMENT_DETAIL_ACTIVITY = MODULE_CONTENT_CENTER + "/communityCommentDetail/xrsmodule";
    String COMMUNITY_VIDEO_DETAIL_ACTIVITY = MODULE_CONTENT_CENTER + "/communityVideoDetail/xrsmodule";

    String BAULK_PATH = MODULE_CONTENT_CENTER + "/homeBaulkExt/xrsmodule";


    String READER_ADDRESS_ADD = MODULE_CONTENT_CENTER + "/logisticsAddress/xrsmodule";

    //fragment
    String CONTENT_CENTER_HOME_FRAGMENT = MODULE_CONTENT_CENTER + "/home_fragment";
    /**
     * Fragment routes, e.g. "/contentcenter/follow_fragment"; NINEYUAN_COURSE_NOTICE_FRAGMENT maps
     * to "/contentcenter/nianYuanCourse_fragment".
     */
    String FOLLOW_FRAGMENT = MODULE_CONTENT_CENTER + "/follow_fragment";
    String NINEYUAN_COURSE_NOTICE_FRAGMENT = MODULE_CONTENT_CENTER + "/nianYuanCourse_fragment";
    String SERVICE_FRAGMENT = MODULE_CONTENT_CENTER + "/service_fragment";

    /**
     * The content center search paths are distinct from XesMallRoute's
     * "/mall/searchList/xrsmodule", even though the final segments match.
     */
    String SEARCH_INDEX_ACTIVITY = MODULE_CONTENT_CENTER + "/searchList/xrsmodule";
    String SEARCH_RESULT_MORE_ACTIVITY = MODULE_CONTENT_CENTER + "/searchResultList/xrsmodule";
    String SUBJECT_HOME_ACTIVITY = MODULE_CONTENT_CENTER + "/subjectHome/xrsmodule";

    String ANTI_ADDICTION_PATH = MODULE_CONTENT_CENTER + "/antiAddiction/xrsmodule";

    String HOME_CUTTO_PAGE = MODULE_CONTENT_CENTER + "/cutto/xrsmodule";

    //加关注进用户关注页，其他页面去用户关注页
    String MINE_FOLLOW = MODULE_CONTENT_CENTER + "/myAttentionList";

    /**
     * Resolves to "/contentcenter/literacyCourseHome/xrsmodule"; XesMallRoute has a separate
     * literacy course list under "/mall".
     */
    String LITERACY_COURSE_HOME = MODULE_CONTENT_CENTER + "/literacyCourseHome/xrsmodule";

    //跳转更换年级省份
    String GRADE_PROVINCE = MODULE_CONTENT_CENTER + "/gradeSwitch";
}
