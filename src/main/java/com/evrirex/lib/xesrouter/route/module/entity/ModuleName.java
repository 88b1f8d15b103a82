/*
 * Holds the string keys and display labels that name modules, such as home, login, browser and
 * plugin. Most keys come with a matching _LABEL constant that holds the Chinese text for that
 * module.
 */
package com.evrirex.lib.xesrouter.route.module.entity;

import java.io.Serializable;

/**
 * 模块名称常量
 */
public class ModuleName implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String NONE = "NONE";

    /**
     * The key is written without the underscore that the constant's name has.
     */
    public static final String INNER_INFO = "INNERINFO";
    public static final String INNER_INFO_LABEL = "营销监控信息";

    public static final String PERMISSION_MANAGER_LABEL = "权限管理";
    public static final String PERMISSION_MANAGER = "PERMISSION_MANAGER";

    public static final String PLUGIN_LABEL = "插件";
    public static final String PLUGIN = "PLUGIN";

    public static final String BROWSER_LABEL = "浏览器";
    public static final String BROWSER = "BROWSER";

    public static final String ACTIVITY_LABEL = "活动";
    public static final String ACTIVITY = "ACTIVITY";


    /**
     * This value is in lower camel case, unlike the upper-case module keys.
     */
    public static final String MODULE_TYPE_JUMP_LINK_APP = "jumpLinkApp";

    public static final String MODULE = "MODULE";
    public static final String PATCH = "PATCH";

    //首页
    public static final String HOME_LABEL = "主页";
    public static final String HOME = "HOME";

    //钱包首页
    public static final String WALLET_HOME_LABEL = "主界面";
    /**
     * This has the same value as HOME, so a string comparison cannot tell the wallet home from the
     * main home.
     */
    public static final String WALLET_HOME = "HOME";

    //钱包主界面
    public static final String WALLET_MAIN_LABEL = "主界面";
    /**
     * Its label is the same text as WALLET_HOME_LABEL.
     */
    public static final String WALLET_MAIN = "WALLETMAIN";

    //消息
    public static final String MESSAGE_LABEL = "消息";
    public static final String MESSAGE = "MESSAGE";

    public static final String REGISTJD_LABEL = "注册";
    public static final String REGISTJD = "REGISTJD";

    //登录
    public static final String LOGIN_LABEL = "登录";
    public static final String LOGIN = "LOGIN";
    /**
     * A path-style string, unlike the plain keys around it.
     */
    public static final String LOGIN_ARouteTag = "/login/Login";

    //启动页
    public static final String SPLASH_LABEL = "启动页";
    public static final String SPLASH = "SPLASH";

    public static final String GUIDE = "GUIDE";
}
