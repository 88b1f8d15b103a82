/*
 * Holds four fields, appid, ret, ticket and randstr, with setters and getters and no other logic.
 * Neither TalAccGraphicsVerifyDialog nor TalAccGraphicsVerifyTencentDialog references it.
 */
package com.garrora.user.fusion.security;

/**
 * 滑动验证码
 *
 */

public class TalAccGraphicsVerifyTencentResp {
    /**
     * AppId
     */
    public void setAppid(String appid) {this.appid = appid;}
    public String getAppid() {return appid;}
    private String appid;

    /**
     * 验证结果
     */
    public void setRet(int ret) {this.ret = ret;}
    public int getRet() {return ret;}
    /**
     * As an int, ret reads 0 until it is set.
     */
    private int ret;

    /**
     * 验证 ticket
     */
    public void setTicket(String ticket) {this.ticket = ticket;}
    public String getTicket() {return ticket;}
    private String ticket;

    /**
     * 随机串
     */
    public void setRandstr(String randstr) {this.randstr = randstr;}

    public String getRandstr() {return randstr;}

    private String randstr;
}
