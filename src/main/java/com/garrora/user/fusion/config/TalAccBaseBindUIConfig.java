/*
 * Carries the look and text of a bind screen as one mutable settings object: titles, quick-login
 * text, finish-button color and radius, input-box radius, an area-code list, a full-screen flag,
 * protocol text color and a listener for quick-login privacy clicks. Each setter stores its
 * argument as given and returns this, so settings can be chained in one expression. No value is
 * checked, and every field but the protocol color starts at its Java default (null, 0 or false).
 */
package com.garrora.user.fusion.config;

import android.graphics.Color;

import com.garrora.user.fusion.listener.TalAccQuickLoginPrivacyListener;

import java.util.List;

public class TalAccBaseBindUIConfig {
    //页面标题
    private String title;
    //副标题
    private String subTitle;
    //快捷登录字体
    private String quickTitle;
    //完成按钮颜色
    private int finishButtonColor;
    //完成按钮弧度
    private int finishButtonRadius;
    //输入框弧度
    private int inputBoxRadius;
    //国际码
    private List<PhoneArea> phoneAreaCode;
    //是否全屏
    private boolean fullScreen;
    //协议颜色
    private int protocolColor = Color.parseColor("#303133");
    //快捷协议点击监听
    private TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener = null;

    public String getTitle() {
        return title;
    }

    public TalAccBaseBindUIConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public TalAccBaseBindUIConfig setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public int getFinishButtonColor() {
        return finishButtonColor;
    }

    public TalAccBaseBindUIConfig setFinishButtonColor(int finishButtonColor) {
        this.finishButtonColor = finishButtonColor;
        return this;
    }

    public int getFinishButtonRadius() {
        return finishButtonRadius;
    }

    public TalAccBaseBindUIConfig setFinishButtonRadius(int finishButtonRadius) {
        this.finishButtonRadius = finishButtonRadius;
        return this;
    }

    public int getInputBoxRadius() {
        return inputBoxRadius;
    }

    public TalAccBaseBindUIConfig setInputBoxRadius(int inputBoxRadius) {
        this.inputBoxRadius = inputBoxRadius;
        return this;
    }

    public List<PhoneArea> getPhoneAreaCode() {
        return phoneAreaCode;
    }

    /**
     * Keeps the caller's list reference, not a copy, and accepts null; a later edit to that list
     * by the caller changes what getPhoneAreaCode returns.
     */
    public TalAccBaseBindUIConfig setPhoneAreaCode(List<PhoneArea> phoneAreaCode) {
        this.phoneAreaCode = phoneAreaCode;
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public TalAccBaseBindUIConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * The default is the packed ARGB int that Color.parseColor gives for the hex string, computed
     * once when the object is built, so this is nonzero even if never set.
     */
    public int getProtocolColor() {
        return protocolColor;
    }

    public TalAccBaseBindUIConfig setProtocolColor(int protocolColor) {
        this.protocolColor = protocolColor;
        return this;
    }

    public String getQuickTitle() {
        return quickTitle;
    }

    public TalAccBaseBindUIConfig setQuickTitle(String quickTitle) {
        this.quickTitle = quickTitle;
        return this;
    }

    /**
     * Null unless a listener was set, so callers must check before invoking it.
     */
    public TalAccQuickLoginPrivacyListener getTalAccQuickLoginPrivacyListener() {
        return talAccQuickLoginPrivacyListener;
    }

    public TalAccBaseBindUIConfig setTalAccQuickLoginPrivacyListener(TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener) {
        this.talAccQuickLoginPrivacyListener = talAccQuickLoginPrivacyListener;
        return this;
    }

    @Override
    public String toString() {
        // Covers every field except the privacy listener; the area-code list is appended through
        // its own toString, so a null list prints as null.
        return "TalAccBaseBindUIConfig{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", quickTitle='" + quickTitle + '\'' +
                ", finishButtonColor=" + finishButtonColor +
                ", finishButtonRadius=" + finishButtonRadius +
                ", inputBoxRadius=" + inputBoxRadius +
                ", phoneAreaCode=" + phoneAreaCode +
                ", fullScreen=" + fullScreen +
                ", protocolColor=" + protocolColor +
                '}';
    }

    /**
     * One area-code entry with a display name, a numeric code and a choose flag; because the code
     * is an int, leading zeros are not kept, and nothing here limits how many entries in a list
     * are flagged.
     */
    public static class PhoneArea{
        private String name;
        private int code;
        private boolean choose;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        @Override
        public String toString() {
            // Wraps the int code in quotes although it is a number, so code 86 prints as
            // code='86'.
            return "PhoneArea{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", choose=" + choose +
                    '}';
        }
    }
}
