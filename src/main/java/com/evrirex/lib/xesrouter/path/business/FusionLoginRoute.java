/*
 * Route path strings for login and account setup pages. Every path except LOGIN_ACTIVITY builds on
 * "/fusionlogin".
 */
package com.evrirex.lib.xesrouter.path.business;

public interface FusionLoginRoute {

    String FUSION_LOGIN_MODULE = "/fusionlogin";
    /**
     * Not built on FUSION_LOGIN_MODULE: the full path is "/login/Login".
     */
    String LOGIN_ACTIVITY = "/login/Login";
    String AREA_LIST_ACTIVITY = FUSION_LOGIN_MODULE + "/citylist";
    String AREA_GRADE_ACTIVITY = FUSION_LOGIN_MODULE + "/setprovincegrade";
    String BINDING_PHONE_NUM_ACTIVITY = FUSION_LOGIN_MODULE + "/setphonenumber";
    String INVITE_PERSON_ACTIVITY = FUSION_LOGIN_MODULE + "/setinvite";
    /**
     * The only path in this interface with a "/xrsmodule" suffix.
     */
    String RESET_PWD_ACTIVITY = FUSION_LOGIN_MODULE + "/resetpassword/xrsmodule";
    String SETTING_PWD_ACTIVITY = FUSION_LOGIN_MODULE + "/setpassword";

    /**
     * 切换角色Activity
     */
    String ROLE_CHANGE_ACTIVITY = FUSION_LOGIN_MODULE + "/changerole";

    /**
     * 验证身份
     */
    String VERIFY_IDENTITY_ACTIVITY = FUSION_LOGIN_MODULE + "/verifyIdentity";


}
