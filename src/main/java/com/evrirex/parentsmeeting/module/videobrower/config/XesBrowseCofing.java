/*
 * Holds cookie key names, host lists and URL schemes for the browser module; XesWebViewCookieUtils
 * writes cookies under these key names and treats COOKIE_KEYS as the set of app-owned cookies that
 * removal drops.
 */
package com.evrirex.parentsmeeting.module.videobrower.config;

import com.evrirex.lib.framework.config.AppBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XesBrowseCofing {

    public static final String COOKIE_KEY_STUID = "stu_id";
    /**
     * Not final and read from AppBaseInfo at class load; COOKIE_KEYS copies its value once, so
     * assigning a new token key later leaves COOKIE_KEYS holding the old one.
     */
    public static String COOKIE_KEY_TAL_TOKEN = AppBaseInfo.getWebviewToKenKey();
    public static final String COOKIE_KEY_APP_TYPE = "appType";
    public static final String COOKIE_KEY_ISAPP = "is_app";
    public static final String client_IDENTIFIER = "identifierForClient";
    public static final String client_sessionid = "client_sessionid";
    public static final String client_REGION = "X-Region";  //省份信息
    public static final String client_GRADE = "X-Grade";    //app年级信息

    public static final int MENU_SHARE = 0x02;

    /**
     * The keys removeHostCookie leaves out when restoring a host's cookies; it is a mutable
     * ArrayList, so an add or remove anywhere changes that filter.
     */
    public static final List<String> COOKIE_KEYS = new ArrayList<String>(Arrays.asList(COOKIE_KEY_APP_TYPE, COOKIE_KEY_ISAPP, COOKIE_KEY_TAL_TOKEN, client_sessionid, client_GRADE, client_REGION, client_IDENTIFIER));

    /**
     * Public and non-final, like the other host arrays here, so both the array reference and its
     * elements can be changed at runtime by any code.
     */
    public static String[] LOGIN_HOST_DEFAULT = new String[]{".evrirex.com", ".speiyou.cn", ".xes1v1.com", ".test-dahai.com", ".xessuyang.com", ".saasw.vdyoo.com", ".dahai.com", ".vipx.com", ".lewaijiao.com", ".chuangjing.com", ".next-classroom.com", "test-passport.100tal.com", "passport.100tal.com", "chat.sobot.com", ".xiwang.com", ".100tal.com", ".evrirex1v1.com"};

    public static String[] WHITE_HOST = new String[]{".xessuyang.com", ".chuangjing.com", ".next-classroom.com", ".evrirex.com",
            ".xesimg.com", ".qceit.org.cn", ".dadaabc.com", ".100tal.com", ".duiba.com", ".speiyou.cn", ".xes1v1.com",
            ".test-dahai.com", ".dahai.com", ".vipx.com", ".lewaijiao.com", "chat.sobot.com", ".xueersibook.com",
            ".changingedu.com", ".qiyukf.com", ".wjx.com", ".qz100.com", ".wenjuan.com", "static.kousuan100.com",
            ".saasw.vdyoo.com", ".xiwang.com", ".100tal.com", ".evrirex1v1.com", ".qq.com", ".miit.gov.cn"};
    public static String[] BLACK_HOST = new String[]{".lofter.com", ".bing.com", ".baidu.com", ".weibo.cn", ".douyin.com", ".zhihu.com", ".coolapk.com", ".meizu.com", ".toutiao.com", ".4399.com", ".7k7k.com", ".163.com", ".tudou.com", ".iqiyi.com", ".youku.com", ".bilibili.com", ".acfun.cn", ".tiktok.com", ".larksuite.com",  ".feishu.cn",".doubao.com"};


    /**
     * final fixes only the reference; the array's elements can still be overwritten.
     */
    public static final String[] SCHEME_LIST = new String[]{"wangxiaoxhsw://",
            "xhsw://",
            "wangxiaoxhyw://",
            "xhyw://",
            "wangxiaoxhyy://",
            "monkeyabc://",
            "monkeyoral://",
            "xiaosouti://",
            "xes1v1://",
            "tmall://",             //天猫
            "xesubiqask://"
    };
}
