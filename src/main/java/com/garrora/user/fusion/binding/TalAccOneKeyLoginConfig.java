/*
 * Plain mutable settings object for a one-key login screen: callers fill it through setters and
 * other code reads it back through getters, with no validation or logic in between. Values stay
 * null or 0 until set. The one exception is protocolColor, which is parsed from a fixed hex string
 * when the object is built and can be replaced by any packed ARGB int.
 */
package com.garrora.user.fusion.binding;

import android.graphics.Color;

import com.garrora.user.fusion.listener.TalAccQuickLoginPrivacyListener;

public class TalAccOneKeyLoginConfig {

    /**
     * 当前手机号后面的副标题
     */
    private String subTitle;

    /**
     * 手机号
     */
    private String phoneNumber;

    /**
     * 按钮上方提示信息
     */
    private String tip;

    /**
     * 协议文本的描述
     */
    private String protocolName;

    /**
     * 协议的跳转链接
     */
    private String protocolUrl;

    /**
     * 协议颜色
     */
    private int protocolColor = Color.parseColor("#303133");

    /**
     * 	完成按钮颜色
     */
    private int finishButtonColor;

    /**
     * 完成按钮的圆角度数
     */
    private int finishButtonRadius;

    /**
     * Kept beside the display settings and read back unchanged through getAccess_token; the
     * accessor pair keeps the underscore in its name.
     */
    private String access_token;

    public int getFinishButtonColor() {
        return finishButtonColor;
    }

    public void setFinishButtonColor(int finishButtonColor) {
        this.finishButtonColor = finishButtonColor;
    }

    public int getFinishButtonRadius() {
        return finishButtonRadius;
    }

    /**
     * Stored as given with no range check; until set, the radius reads back as 0, as does
     * finishButtonColor.
     */
    public void setFinishButtonRadius(int finishButtonRadius) {
        this.finishButtonRadius = finishButtonRadius;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getProtocolColor() {
        return protocolColor;
    }

    public void setProtocolColor(int protocolColor) {
        this.protocolColor = protocolColor;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    /**
     * getTalAccQuickLoginPrivacyListener returns null until a listener has been set here.
     */
    private TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener = null;

    public TalAccQuickLoginPrivacyListener getTalAccQuickLoginPrivacyListener() {
        return talAccQuickLoginPrivacyListener;
    }

    public void setTalAccQuickLoginPrivacyListener(TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener) {
        this.talAccQuickLoginPrivacyListener = talAccQuickLoginPrivacyListener;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field except the privacy listener; string fields are
        // wrapped in single quotes, so an unset one prints as 'null'.
        return "TalAccOneKeyLoginConfig{" +
                "subTitle='" + subTitle + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", tip='" + tip + '\'' +
                ", protocolName='" + protocolName + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", protocolColor=" + protocolColor +
                ", finishButtonColor=" + finishButtonColor +
                ", finishButtonRadius=" + finishButtonRadius +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}
