/*
 * Route path strings for the personal center. Most build on "/personals", while the class group,
 * help center and customer service paths start with "/personal" and are written out in full.
 */
package com.evrirex.lib.xesrouter.path.business;

/**
 * @describe 个人中心Route
 */
public interface PersonalsRoute {

    String PERSONALS_MODULE = "/personals";
    /**
     * A fragment route with no "/xrsmodule" suffix: "/personals/mine_fragment".
     */
    String MINE_V2FRAGMENT = PERSONALS_MODULE + "/mine_fragment";

    /**
     * 已购班群列表
     */
    String CLASS_GROUP_LIST_ACTIVITY = "/personal/classGroupList";

    /**
     * "/personal" here is singular, so these paths sit in a different tree from PERSONALS_MODULE,
     * which adds an "s".
     */
    String HELP_CENTER_ACTIVITY = "/personal/CustomerServiceCenter/xrsmodule";
    String CUSTOMER_SERVICE_CENTER_ACTIVITY = "/personal/CustomerServiceSobot";


    String SETTING_ACTIVITY = PERSONALS_MODULE + "/setting/xrsmodule";
    String MSG_COLLECT_ACTIVITY = PERSONALS_MODULE + "/msgCollect/xrsmodule";
    String CASH_COUPON_ACTIVITY = PERSONALS_MODULE + "/coupon/xrsmodule";
    String MINE_BALANCE_ACTIVITY = PERSONALS_MODULE + "/balance/xrsmodule";
    String MINE_INFO_ACTIVITY = PERSONALS_MODULE + "/editUserInfo/xrsmodule";
    String IMAGE_LIST_ACTIVITY = PERSONALS_MODULE + "/bigimagelist";
    String FEED_BACK_ACTIVITY = PERSONALS_MODULE + "/feedBack/xrsmodule";
    /**
     * Resolves to "/personals/englishname"; LiveVideoRoute has its own separate
     * "/groupclass/englishname" path.
     */
    String SETTING_ENGLISH_NAME_ACTIVITY = PERSONALS_MODULE + "/englishname";
    String MY_LIKE_ACTIVITY = PERSONALS_MODULE + "/mylike/xrsmodule";
}
