/*
 * Holds display options for the one-touch login page, such as screen mode, privacy text color and
 * placement, agreement links, image paths and a privacy listener. Instances come only from the
 * nested Builder, because the constructor is private. Builder fills one instance in place, and the
 * page code reads the options back through plain getters.
 */
package com.garrora.user.fusion.quicklogin;

import android.graphics.Color;
import android.widget.ImageView;

import com.garrora.user.fusion.listener.TalAccQuickLoginPrivacyListener;

public class TalOneTouchUI {
    private boolean fullScreen;
    private int privacyColor;
    private String userProtocolUrl;
    private String privacyProtocolUrl;
    private String childrenAgreementUrl;//儿童网站

    private String logBtnBackgroundPath;
    private String iconPath;
    private boolean privacyPositionCenter;
    private TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener;
    private String pageBgImgPath;//背景图
    private ImageView.ScaleType pageBgImgViewScaleType;

    /**
     * Defaults are: not full screen, a dark gray privacy color parsed to an ARGB int, privacy not
     * centered, and no listener. The links, paths and scale type stay null, so their getters
     * return null unless they are set.
     */
    private TalOneTouchUI() {
        fullScreen = false;
        privacyColor = Color.parseColor("#303133");
        privacyPositionCenter = false;
        talAccQuickLoginPrivacyListener = null;
    }

    /**
     * The constructor creates the single target instance. Each setter writes into it and returns
     * the builder for chaining.
     */
    public static class Builder {
        private TalOneTouchUI talOneTouchUI;

        public Builder() {
            this.talOneTouchUI = new TalOneTouchUI();
        }

        /**
         * Returns the same instance without copying it, so setter calls made after build still
         * change the object already returned, and calling build twice gives one shared object.
         */
        public TalOneTouchUI build(){
            return talOneTouchUI;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.talOneTouchUI.fullScreen = fullScreen;
            return this;
        }
        /**
         * The default comes from Color.parseColor, so an ARGB color int of the same form is
         * expected here.
         */
        public Builder setPrivacyColor(int privacyColor) {
            this.talOneTouchUI.privacyColor = privacyColor;
            return this;
        }

        public Builder setUserProtocolUrl(String userProtocolUrl) {
            this.talOneTouchUI.userProtocolUrl = userProtocolUrl;
            return this;
        }

        public Builder setPrivacyProtocolUrl(String privacyProtocolUrl) {
            this.talOneTouchUI.privacyProtocolUrl = privacyProtocolUrl;
            return this;
        }

        public Builder setChildrenAgreementUrl(String childrenAgreementUrl) {
            this.talOneTouchUI.childrenAgreementUrl = childrenAgreementUrl;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            this.talOneTouchUI.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setIconPath(String iconPath) {
            this.talOneTouchUI.iconPath = iconPath;
            return this;
        }

        /**
         * True means the privacy text is centered; the default is false.
         */
        public Builder setPrivacyPosition(boolean privacyPositionCenter) {
            this.talOneTouchUI.privacyPositionCenter = privacyPositionCenter;
            return this;
        }

        public Builder setTalAccQuickLoginPrivacyListener(TalAccQuickLoginPrivacyListener talAccQuickLoginPrivacyListener) {
            this.talOneTouchUI.talAccQuickLoginPrivacyListener = talAccQuickLoginPrivacyListener;
            return this;
        }

        public Builder setPageBgImgPath(String pageBgImgPath) {
            this.talOneTouchUI.pageBgImgPath = pageBgImgPath;
            return this;
        }

        /**
         * There is no default, so the getter returns null until this is set.
         */
        public Builder setPageBgImgViewScaleType(ImageView.ScaleType pageBgImgViewScaleType) {
            this.talOneTouchUI.pageBgImgViewScaleType = pageBgImgViewScaleType;
            return this;
        }
    }

    public  boolean isFullScreen() {
        return fullScreen;
    }

    public  int getPrivacyColor() {
        return privacyColor;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public String getChildrenAgreementUrl() {
        return childrenAgreementUrl;
    }

    public String getLogBtnBackgroundPath() {
        return logBtnBackgroundPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isPrivacyPositionCenter() {
        return privacyPositionCenter;
    }

    public TalAccQuickLoginPrivacyListener getTalAccQuickLoginPrivacyListener() {
        return talAccQuickLoginPrivacyListener;
    }

    public String getPageBgImgPath() {
        return pageBgImgPath;
    }

    public ImageView.ScaleType getPageBgImgViewScaleType() {
        return pageBgImgViewScaleType;
    }
}
