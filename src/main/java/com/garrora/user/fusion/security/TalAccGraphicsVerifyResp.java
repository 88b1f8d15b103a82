/*
 * Carries a slide captcha result as six String fields with getters, setters and toString.
 * TalAccGraphicsVerifyDialog fills it with fastjson from the JSON the web view sends on FINISH,
 * matching keys such as slide_sess_id to the snake-case setters. The listener method success also
 * receives one. In both cases the dialog passes it unchanged to callBack.onSuccess.
 */
package com.garrora.user.fusion.security;

/**
 * 滑动验证码
 *
 */

public class TalAccGraphicsVerifyResp {
    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    /**
     * Any key that is absent from the JSON leaves its field null, and toString prints it as null.
     */
    private String captcha;

    public String getSlide_sig() {
        return slide_sig;
    }

    public void setSlide_sig(String slide_sig) {
        this.slide_sig = slide_sig;
    }

    private String slide_sig;

    public String getSlide_sess_id() {
        return slide_sess_id;
    }

    public void setSlide_sess_id(String slide_sess_id) {
        this.slide_sess_id = slide_sess_id;
    }

    private String slide_sess_id;

    public String getSlide_token() {
        return slide_token;
    }

    public void setSlide_token(String slide_token) {
        this.slide_token = slide_token;
    }

    private String slide_token;

    public String getSlide_scene() {
        return slide_scene;
    }

    public void setSlide_scene(String slide_scene) {
        this.slide_scene = slide_scene;
    }

    private String slide_scene;

    public String getSlide_appKey() {
        return slide_appKey;
    }

    public void setSlide_appKey(String slide_appKey) {
        this.slide_appKey = slide_appKey;
    }

    private String slide_appKey;

    @Override
    public String toString() {
        return "TalAccGraphicsVerifyResp{"+
                "captcha='"+captcha+'\''+
                ", slide_sig='"+slide_sig+'\''+
                ", slide_sess_id='"+slide_sess_id+'\''+
                ", slide_token='"+slide_token+'\''+
                ", slide_scene='"+slide_scene+'\''+
                ", slide_appKey='"+slide_appKey+'\''+
                '}';
    }
}
