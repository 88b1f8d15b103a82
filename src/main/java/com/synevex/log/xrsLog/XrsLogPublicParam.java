package com.synevex.log.xrsLog;

import com.synevex.log.LogBaseParam;

/**
 * 日志公参
 */
public class XrsLogPublicParam extends LogBaseParam {
    public String dm;// 设备型号
    public String br;// 手机品牌
    public String ver;// app version
    public String vn;// version name
    public String et;// event time
    public String log;// 下面就要用Map拼接的参数，根据各模块需求，有不同内容
    public String ab_group;//ab_group用来标记新注册且继承老注册的用户
    public String session_id;// session_id每次新变动，1.登录成功变动 2.游客登录变动 3.注销后变动 4.弱网环境确认，建立新的长连接 5.运行程序后第1次。
    public String imei;
    public String imsi;
    public String os;
    public String r;// 联网类型
    public String ci;
    public String ac;
    public String lt;// 终端逻辑线程（进程）；
    public String cr;// 渠道
    public String lan;// 应用支持语言
    public String ch;// 渠道号
    public String sn;// SN号
    public String lbs;// 基站信息
    public String gps;// 定位信息
    public String app_id;//应用ID
    public String st;//系统类型 web0,ios1, android2, 微信小程序3, 百度小程序4, 安卓平板5, IOS Pad6, Windows Pad7
    public String devid;//由app端生成的唯一设备ID：安卓系统返回的id，苹果系统返回的idfa，安卓平板和IOS pad统一使用uuid，导致如果其他人使用UUID，那么上传就会导致问题
    public String user_id;//用户id
    public String clientIdentifier;// 客户端标示,启动确定值;
    public String app_clientid;//客户端ID
    public String access_subtype;//子应用
    /**
     * Excluded from Java serialization and Gson output, so it is never sent with the log
     * parameters and must be set again on each instance.
     */
    public transient String userType;
    /**
     * Defaults to 1 until a caller assigns a role; like userType it is skipped by serialization.
     */
    public transient int userRole = 1;
    public long logIndexId;//日志行id
    public int processId;// 进程id
    /**
     * Never returns null, so callers can concatenate or compare it without checking; an unset
     * value reads as an empty string.
     */
    public String getUserType(){
        return userType == null ? "" : userType;
    }
    public int getUserRole(){
        return userRole;
    }
}
