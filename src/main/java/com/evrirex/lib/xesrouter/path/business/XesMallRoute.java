/*
 * Route path strings for mall pages. Each path is either built on one of two prefixes, "/xesmall"
 * or "/mall", or written out in full, as the order, express and cart paths are. Several constants
 * are keys or targets in XesPathReplaceService. SHOPPING_CART_LIST_MALL is redirected to
 * COURSE_CART_LIST_ACTIVITY, and the four cart promotion paths are redirected to
 * CART_PROMOTION_SELECT_ACTIVITY. CROSS_DIFFICULTY_ADJUST_COURSE_ACTIVITY receives
 * StudyCenterRoute's change-course path.
 */
package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe 基础路由
 */
public interface XesMallRoute {

    /**
     * The two prefixes differ, so "/xesmall/..." and "/mall/..." paths never collide even when the
     * rest matches.
     */
    String XES_MALL_MODULE = "/xesmall";
    String MALL_MODULE = "/mall";
    //跨难度换班
    String CROSS_DIFFICULTY_ADJUST_COURSE_ACTIVITY = XES_MALL_MODULE + "/changeCourse/xrsmodule";
    //同难度换班
    String ADJUST_COURSE_ACTIVITY = XES_MALL_MODULE + "/adjustCourse/xrsmodule";
    //换班计划列表
    String ADJUST_COURSE_PLAN_ACTIVITY = XES_MALL_MODULE + "/adjustCoursePlan/xrsmodule";
    //同课纲换班
    String ADJUST_SAME_OUTLINE_COURSE_ACTIVITY = XES_MALL_MODULE + "/changeCourseSameOutline/xrsmodule";
    //课程详情
    String COURSE_DETAIL_MALL_ACTIVITY = "/xesmallCourseDetail/xrsmodule";

    /**
     * Built on MALL_MODULE, so this is "/mall/coursedetailoutline/xrsmodule", unlike the course
     * detail path above, which uses neither prefix.
     */
    String COURSE_DETAIL_OUTLINE_ACTIVITY = MALL_MODULE + "/coursedetailoutline/xrsmodule";

    /**
     * Written out in full with no module prefix, as are the express paths below, which sit under
     * "/pcenter".
     */
    String RENEW_CENTER4ACTIVITY =  "/continueremind/xrsmodule";
    //快递信息
    String EXPRESS_INFOMATION_ACTIVITY = "/pcenter/expressQuery/xrsmodule";
    //物流详情
    String  EXPRESS_LOGISTICS_DETAIL_ACTIVITY = "/pcenter/expressDetail/xrsmodule";
    String TEACHER_LIST_ACTIVITY = MALL_MODULE + "/teacherList/xrsmodule";
    String TEACHER_DETAIL_ACTIVITY = MALL_MODULE + "/teacherdetail/xrsmodule";

    String COURSE_LIST_ACTIVITY = MALL_MODULE + "/courseList/xrsmodule";
    String CART_CLASS_SCHEDULE_ACTIVITY = MALL_MODULE + "/cartclassschedule/xrsmodule";

    /**
     * The three order pages fold "xesmall" into one segment, e.g. "/xesmallOrderPay/xrsmodule",
     * instead of building on XES_MALL_MODULE.
     */
    String ORDER_CONFIRM_ACTIVITY = "/xesmallOrderConfirm/xrsmodule"; //订单确认页
    String ORDER_PAY_ACTIVITY = "/xesmallOrderPay/xrsmodule"; //支付结果页
    String ORDER_LIST_DETAIL_ACTIVITY = "/xesmallOrderDetail/xrsmodule"; //订单列表详情



    /**
     * Shares the "/pcenter" prefix with the express pages, not the "/xesmall" prefix of the other
     * order pages.
     */
    String ORDER_LIST_ACTIVITY = "/pcenter/orderList/xrsmodule";


    String COURSE_FILTER_ACTIVITY = MALL_MODULE + "/syncCourseList/xrsmodule";
    String COURSE_LITERACY_ACTIVITY = MALL_MODULE + "/literacyCourseList/xrsmodule";
    String COURSE_SEARCH_INDEX_ACTIVITY = MALL_MODULE + "/searchList/xrsmodule";

    //公开课列表
    String PUBLIC_LECTURE_COURSE_ACTIVITY = MALL_MODULE + "/chairList/xrsmodule";

    //代播课短视频
    String GUIDE_SHORT_VIDEO_ACTIVITY = "/liveVideo/shortVideo/xrsmodule";

    //加价购
    String COURSE_ADDITIONAL_ACTIVITY = MALL_MODULE + "/additionalList/xrsmodule";
    //首页推荐更多相关课程
    String SEARCH_RELATIVE_COURSE_ACTIVITY = MALL_MODULE + "/searchTopicCourseMore/xrsmodule";
    //首页推荐更多相关直播
    String SEARCH_RELATIVE_VIDEO_ACTIVITY = MALL_MODULE + "/searchTopicVideoMore/xrsmodule";

    //购物车
    String SHOPPING_CART_LIST_MALL = MALL_MODULE + "/shoppingCartList/xrsmodule";

    /**
     * Redirect target for SHOPPING_CART_LIST_MALL: XesPathReplaceService sends navigation to
     * "/mall/shoppingCartList/xrsmodule" here.
     */
    String COURSE_CART_LIST_ACTIVITY = "/shoppingCart/List/xrsmodule";

    //购物车多科同购
    String SHOPPING_CART_MULTI_SUBJECT = "/shoppingCart/multiSubject/xrsmodule";
    //满减
    String SHOPPING_CART_FULL_REDUCTION = "/shoppingCart/fullReduction/xrsmodule";
    //购物车换购
    String SHOPPING_CART_EXCHANGE = "/shoppingCart/exchange/xrsmodule";
    //同课程推荐
    String SHOPPING_CART_SIMILAR_COURSE = "/shoppingCart/similarCourse/xrsmodule";

    /**
     * Target of the four cart promotion paths above in XesPathReplaceService.
     * SHOPPING_CART_PROMOTION holds the identical string, so either constant names the same route.
     */
    String CART_PROMOTION_SELECT_ACTIVITY = MALL_MODULE + "/shoppingCartPromotion/xrsmodule";
    String SHOPPING_CART_PROMOTION = MALL_MODULE + "/shoppingCartPromotion/xrsmodule";

    //订单退款详情
    String REFUND_DETAIL_ACTIVITY = "/order/refund/detail";
}
