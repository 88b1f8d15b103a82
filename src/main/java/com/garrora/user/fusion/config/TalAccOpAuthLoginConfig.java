/*
 * Holds the look and behaviour settings for a one-tap login screen, covering the login button,
 * logo, page background image and scale type, privacy text color and alignment, full-screen mode,
 * the wx and dy app ids and show flags, three policy links and a privacy listener. Every setter
 * stores its argument and returns the same instance, so callers can chain calls. Most getters
 * return the stored value unchanged. The three policy-link getters instead rebuild the link on
 * each call from the stored URL and the locale string currently held by the TalAccSdk singleton.
 */
package com.garrora.user.fusion.config;

import android.graphics.Color;
import android.widget.ImageView;

import com.garrora.user.fusion.listener.TalAccQuickLoginPrivacyListener;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccLanguageUtils;

/**
 * A plain mutable holder with no validation. Setters accept null, zero or negative values as
 * given, and anything never set keeps the Java default of 0, false or null. The exception is
 * privacyColor, which starts as the opaque color parsed from #303133.
 */
public class TalAccOpAuthLoginConfig {
    /**
     * 登录按钮背景
     */
    private int btnLoginColor;

    /**
     * 登录按钮背景半径
     */
    private int btnLoginRadius;

    /**
     * 微信appId(对应各个环境id)
     */
    private String wxAppId;

    /**
     * 抖音appId(对应各个环境id)
     */
    private String dyAppId;

    /**
     * 是否显示微信登录
     */
    private boolean showWechatLogin;

    /**
     * 是否显示抖音登录
     */
    private boolean showDouyinLogin;

    /**
     * 登录按钮背景资源路径
     */
    private String logBtnBackgroundPath;

    /**
     * 自定义logo图标路径
     */
    private String iconPath;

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
     * 一键登录隐私协议文字颜色(默认303133)
     */
    private int privacyColor = Color.parseColor("#303133");

    /**
     * 是否全屏显示
     */
    private boolean fullScreen = false;

    public String getWxAppId() {
        return wxAppId;
    }

    public TalAccOpAuthLoginConfig setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public String getDyAppId() {
        return dyAppId;
    }

    public TalAccOpAuthLoginConfig setDyAppId(String dyAppId) {
        this.dyAppId = dyAppId;
        return this;
    }

    public boolean isShowWechatLogin() {
        return showWechatLogin;
    }

    public TalAccOpAuthLoginConfig setShowWechatLogin(boolean showWechatLogin) {
        this.showWechatLogin = showWechatLogin;
        return this;
    }

    public boolean isShowDouyinLogin() {
        return showDouyinLogin;
    }

    public TalAccOpAuthLoginConfig setShowDouyinLogin(boolean showDouyinLogin) {
        this.showDouyinLogin = showDouyinLogin;
        return this;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public TalAccOpAuthLoginConfig setLogBtnBackgroundPath(String logBtnBackgroundPath) {
        this.logBtnBackgroundPath = logBtnBackgroundPath;
        return this;
    }

    public String getIconPath() {
        return iconPath;
    }

    public TalAccOpAuthLoginConfig setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public String getChildrenAgreementUrl() {
        // Computed on every read: the stored link and TalAccSdk.getInstance().getLocaleStr() go
        // through TalAccLanguageUtils.appendUrlTalLanguage. So if the SDK locale changes after the
        // setter ran, this returns a different result without the link being set again.
        return TalAccLanguageUtils.appendUrlTalLanguage(childrenAgreementUrl, TalAccSdk.getInstance().getLocaleStr());
    }

    public TalAccOpAuthLoginConfig setChildrenAgreementUrl(String childrenAgreementUrl) {
        // Stores the link exactly as given; the locale is applied only later, when the getter is
        // called.
        this.childrenAgreementUrl = childrenAgreementUrl;
        return this;
    }

    public String getUserProtocolUrl() {
        // Same per-call rebuild from the stored link and the current SDK locale as the children
        // link.
        return TalAccLanguageUtils.appendUrlTalLanguage(userProtocolUrl, TalAccSdk.getInstance().getLocaleStr());
    }

    public TalAccOpAuthLoginConfig setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
        return this;
    }

    public String getPrivacyProtocolUrl() {
        // Also rebuilt on each call with the current SDK locale.
        return TalAccLanguageUtils.appendUrlTalLanguage(privacyProtocolUrl, TalAccSdk.getInstance().getLocaleStr());
    }

    public TalAccOpAuthLoginConfig setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
        return this;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public TalAccOpAuthLoginConfig setPrivacyColor(int privacyColor) {
        // Takes a packed color int, as Color.parseColor returns, and replaces the #303133 default
        // outright.
        this.privacyColor = privacyColor;
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public TalAccOpAuthLoginConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    private String dyCallerLocalEntry;

    public String getDyCallerLocalEntry() {
        return dyCallerLocalEntry;
    }

    public TalAccOpAuthLoginConfig setDyCallerLocalEntry(String dyCallerLocalEntry) {
        this.dyCallerLocalEntry = dyCallerLocalEntry;
        return this;
    }

    /**
     * 隐私协议是否居中
     */
    private boolean privacyPositionCenter = false;

    public boolean isPrivacyPositionCenter() {
        return privacyPositionCenter;
    }

    public TalAccOpAuthLoginConfig setPrivacyPositionCenter(boolean privacyPositionCenter) {
        this.privacyPositionCenter = privacyPositionCenter;
        return this;
    }

    private TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener = null;

    public TalAccQuickLoginPrivacyListener getTalAccQuickLoginPrivacyListener() {
        return talAccQuickLoginPrivacyListener;
    }

    /**
     * The listener field starts null, so the getter returns null until this is called; passing
     * null here clears a listener set earlier.
     */
    public TalAccOpAuthLoginConfig setTalAccQuickLoginPrivacyListener(TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener) {
        this.talAccQuickLoginPrivacyListener = talAccQuickLoginPrivacyListener;
        return this;
    }

    /**
     * 页面背景图路径
     */
    private String pageBgImgPath;

    public String getPageBgImgPath() {
        return pageBgImgPath;
    }

    public TalAccOpAuthLoginConfig setPageBgImgPath(String pageBgImgPath) {
        this.pageBgImgPath = pageBgImgPath;
        return this;
    }

    /**
     * imgView显示的类型
     */
    private ImageView.ScaleType pageBgImgViewScaleType;

    public ImageView.ScaleType getPageBgImgViewScaleType() {
        return pageBgImgViewScaleType;
    }

    /**
     * No default is assigned, so the getter returns null until a scale type is set.
     */
    public TalAccOpAuthLoginConfig setPageBgImgViewScaleType(ImageView.ScaleType pageBgImgViewScaleType) {
        this.pageBgImgViewScaleType = pageBgImgViewScaleType;
        return this;
    }


    public int getBtnLoginColor() {
        return btnLoginColor;
    }

    public TalAccOpAuthLoginConfig setBtnLoginColor(int btnLoginColor) {
        this.btnLoginColor = btnLoginColor;
        return this;
    }

    public int getBtnLoginRadius() {
        return btnLoginRadius;
    }

    /**
     * The radius is stored as given, with no unit conversion or range check.
     */
    public TalAccOpAuthLoginConfig setBtnLoginRadius(int btnLoginRadius) {
        this.btnLoginRadius = btnLoginRadius;
        return this;
    }
}
