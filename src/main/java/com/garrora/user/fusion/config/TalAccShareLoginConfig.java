/*
 * Holds the look of a share-login screen: login button color and radius, privacy-text color and
 * three policy links. Setters store the value and return the same instance for chaining. The link
 * getters rebuild each link on every call by passing the stored URL and the TalAccSdk singleton's
 * current locale string to TalAccLanguageUtils.appendUrlTalLanguage.
 */
package com.garrora.user.fusion.config;

import android.graphics.Color;

import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccLanguageUtils;

public class TalAccShareLoginConfig {
    /**
     * 登录按钮背景
     */
    private int btnLoginColor;

    /**
     * 登录按钮背景半径
     */
    private int btnLoginRadius;

    /**
     * 儿童政策外链
     */
    private String childrenAgreementUrl;

    /**
     * 用户政策外链
     */
    private String userProtocolUrl;

    /**
     * 隐私政策外链
     */
    private String privacyProtocolUrl;

    /**
     * 隐私协议文字颜色
     */
    private int protocolColor = Color.parseColor("#212831");

    public int getBtnLoginColor() {
        return btnLoginColor;
    }

    public int getProtocolColor() {
        return protocolColor;
    }

    /**
     * Replaces the opaque default parsed from #212831; any packed color int is stored as given.
     */
    public TalAccShareLoginConfig setProtocolColor(int protocolColor) {
        this.protocolColor = protocolColor;
        return this;
    }

    public TalAccShareLoginConfig setBtnLoginColor(int btnLoginColor) {
        this.btnLoginColor = btnLoginColor;
        return this;
    }

    public int getBtnLoginRadius() {
        return btnLoginRadius;
    }

    /**
     * Stored as given, with no unit conversion or range check; it stays 0 until set.
     */
    public TalAccShareLoginConfig setBtnLoginRadius(int btnLoginRadius) {
        this.btnLoginRadius = btnLoginRadius;
        return this;
    }

    public String getChildrenAgreementUrl() {
        // Reads the SDK locale at call time, so the result follows locale changes made after the
        // link was set.
        return TalAccLanguageUtils.appendUrlTalLanguage(childrenAgreementUrl, TalAccSdk.getInstance().getLocaleStr());
    }

    public TalAccShareLoginConfig setChildrenAgreementUrl(String childrenAgreementUrl) {
        this.childrenAgreementUrl = childrenAgreementUrl;
        return this;
    }

    public String getUserProtocolUrl() {
        return TalAccLanguageUtils.appendUrlTalLanguage(userProtocolUrl, TalAccSdk.getInstance().getLocaleStr());
    }

    public TalAccShareLoginConfig setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
        return this;
    }

    public String getPrivacyProtocolUrl() {
        return TalAccLanguageUtils.appendUrlTalLanguage(privacyProtocolUrl, TalAccSdk.getInstance().getLocaleStr());
    }

    public TalAccShareLoginConfig setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
        return this;
    }

    @Override
    public String toString() {
        // Prints the raw stored URLs rather than the locale-adjusted values the getters return,
        // and childrenAgreementUrl does not appear in the output.
        return "TalAccShareLoginConfig{" +
                "btnLoginColor=" + btnLoginColor +
                ", btnLoginRadius=" + btnLoginRadius +
                ", userProtocolUrl='" + userProtocolUrl + '\'' +
                ", privacyProtocolUrl='" + privacyProtocolUrl + '\'' +
                ", protocolColor=" + protocolColor +
                '}';
    }
}
