/*
 * String constants naming the app scenes being monitored, with comments saying which screen or
 * flow each covers. The stored value is what gets used at runtime, and it can differ from the
 * constant's name, as with LIVEBUSINESS, whose value is "enterLiveRoom". Interface fields are
 * implicitly public static final, so the modifiers written out here change nothing.
 */
package com.evrirex.lib.xesmonitor;

public interface XesMonitorScene {


    //公共场景
    public static final String COMMON = "common";

    //首页
    public static final String HOME_PAGE = "homePage";

    //5岁以上，学习
    public static final String STUDYCENTER = "studycenter";

    //浏览器
    public static final String BROWSER = "browser";

    //直播数据从服务器获取并创建fragment的
    public static final String LIVEBUSINESS = "enterLiveRoom";

    //课表
    public static final String COURSE_SCREEN_PAGE = "courseScreenPage";

    //流程切换带框的时间
    public static final String SWITCHSTREAM = "switchStream";
    //答题题目的拉取
    public static final String INTERACTQUELOAD = "interactQueLoad";


    //视频详情页
    public static final String VIDEO_DETAIL_PAGE = "videoDetailPage";
    //发现页
    public static final String FIND_PAGE = "findPage";
    //搜索精品课列表页
    public static final String SEARCH_LIST_PAGE = "searchListPage";

    //全科选课页
    public static final String SUBJECTCHANNELPAGE = "subjectChannelPage";

    // 学而思学号首页
    public static final String TAL_NUM_HOME_PAGE = "talNumHomePage";

    // 集体授课首页
    public static final String COLLECTIVESPEECH = "collectiveSpeech";


}
