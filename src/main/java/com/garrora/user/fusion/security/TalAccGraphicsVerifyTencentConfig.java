/*
 * Holds the request fields and state for the Tencent captcha SMS flow run by
 * TalAccGraphicsVerifyTencentDialog, which changes this object while the flow runs. The dialog
 * posts phone, phone_code, captcha_type, send_type and machine_check. After a retry reply it
 * stores that reply in responseData and clears machine_check; after the web captcha finishes it
 * writes the page's result into machine_check and posts again.
 */
package com.garrora.user.fusion.security;

import com.garrora.user.fusion.entity.TalAccResp;

/**
 * 客户端参数腾讯
 *
 */

public class TalAccGraphicsVerifyTencentConfig {






    public String getPhone_code() {return phone_code;}

    public void setPhone_code(String phone_code) {this.phone_code = phone_code;}

    private String phone_code;

    public String getPhone() {return phone;}

    public void setPhone(String phone) {this.phone = phone;}

    private String phone;

    public String getCaptcha_type() {return captcha_type;}

    public void setCaptcha_type(String captcha_type) {this.captcha_type = captcha_type;}

    private String captcha_type;


    public int getSend_type() {return send_type;}

    public void setSend_type(int send_type) {this.send_type = send_type;}

    /**
     * Sent as decimal text, so a value that was never set goes out as "0".
     */
    private int send_type;

    public String getTarget_cg() {return target_cg;}
    public void setTarget_cg(String target_cg) {this.target_cg = target_cg;}
    private String target_cg;

    public String getMachine_check() {return machine_check;}

    public void setMachine_check(String machine_check) {this.machine_check = machine_check;}

    /**
     * Null means no captcha result yet, and sendCaptchaSmsCode then sends a fixed JSON default in
     * its place.
     */
    private String machine_check;


    /**
     * 语言
     *
     */
    public String getLanguage() {return language;}
    public void setLanguage(String language) {this.language = language;}
    private String language;

    /**
     * 系统类型
     *
     */
    public String getSystemType() {return systemType;}
    public void setSystemType(String systemType) {this.systemType = systemType;}
    private String systemType;


    /**
     * 是否为隐藏式样式
     *
     */
    public boolean isHideLoading() {return hideLoading;}
    public void setHideLoading(boolean hideLoading) {this.hideLoading = hideLoading;}
    private boolean hideLoading;

    /**
     * Holds the last send reply whose retry was 1. It is set before the Tencent H5 view is built
     * from this config.
     */
    private TalAccResp.SendSmsCodeReqV2 responseData;

    public TalAccResp.SendSmsCodeReqV2 getResponseData() {
        return responseData;
    }

    public void setResponseData(TalAccResp.SendSmsCodeReqV2 configBean) {
        responseData = configBean;
    }
}
