/*
 * Holds the client options for the slide captcha dialog as plain mutable fields with getters and
 * setters, with no checks and only Java's defaults of false, 0 and null.
 * TalAccGraphicsVerifyDialog reads hideLoading in its constructor to choose the window style and
 * hide the loading layer, and logs toString once. The same instance is handed to the H5 and native
 * verify views. When the dialog falls back to the native view, showNativeView copies scene, use,
 * phone, phone_code and email from it into a TalAccGraphicsRequest.
 */
package com.garrora.user.fusion.security;

/**
 * 客户端参数
 *
 */

public class TalAccGraphicsVerifyConfig {
    // 是否为隐藏式样式
    public boolean isHideLoading() {return hideLoading;}
    public void setHideLoading(boolean hideLoading) {this.hideLoading = hideLoading;}
    /**
     * The dialog reads this at construction to pick TalAccTransparent2 over TalAccTransparent and
     * to set rl_loading to GONE. Later, while it is true, the dialog sets its decor background
     * color on a SUCCESS status or on loadingSucess.
     */
    private boolean hideLoading;
    // 输入框圆角值，不设置按照默认处理输入框样式
    public int getEditorCornerRadius() {return editorCornerRadius;}
    public void setEditorCornerRadius(int editorCornerRadius) {this.editorCornerRadius = editorCornerRadius;}
    /**
     * Stays 0 when never set, because an int field has no unset marker. The dialog itself never
     * reads it and only passes the whole config on to the views.
     */
    private int editorCornerRadius;

    /**
     * 背景色值 #ffffff 格式
     *
     */
    public String getConfirmBackgroundColorValue() {return confirmBackgroundColorValue;}
    public void setConfirmBackgroundColorValue(String confirmBackgroundColorValue) {this.confirmBackgroundColorValue = confirmBackgroundColorValue;}
    /**
     * Stored as given, with no check of the #ffffff form; a null stays null and prints as null in
     * toString.
     */
    private String confirmBackgroundColorValue;
    /**
     * 按钮圆角值，不设置按照默认处理
     */
    public int getConfirmCornerRadius() {return confirmCornerRadius;}
    public void setConfirmCornerRadius(int confirmCornerRadius) {this.confirmCornerRadius = confirmCornerRadius;}
    private int confirmCornerRadius;

    public String getScene() {return scene;}

    public void setScene(String scene) {this.scene = scene;}

    /**
     * Copied into the TalAccGraphicsRequest by showNativeView when the dialog falls back to the
     * native view.
     */
    private String scene;

    public String getPhone_code() {return phone_code;}

    public void setPhone_code(String phone_code) {this.phone_code = phone_code;}

    /**
     * Copied by showNativeView through the request's camel-case setPhoneCode, so the two names
     * differ for the same value.
     */
    private String phone_code;

    public String getPhone() {return phone;}

    public void setPhone(String phone) {this.phone = phone;}

    /**
     * Copied into the native request as is, so a null phone stays null there.
     */
    private String phone;

    public String getUse() {return use;}

    public void setUse(String use) {this.use = use;}

    /**
     * Copied into the native request's use field by showNativeView.
     */
    private String use;


    /**
     * 背景色值 #ffffff 格式
     *
     */
    public String getNormalBackgroundColorValue() {return normalBackgroundColorValue;}
    public void setNormalBackgroundColorValue(String normalBackgroundColorValue) {this.normalBackgroundColorValue = normalBackgroundColorValue;}
    private String normalBackgroundColorValue;

    /**
     * 按钮圆角值，不设置按照默认处理
     */
    public int getNormalCornerRadius() {return normalCornerRadius;}
    public void setNormalCornerRadius(int normalCornerRadius) {this.normalCornerRadius = normalCornerRadius;}
    private int normalCornerRadius;

    /**
     * 背景色值 #ffffff 格式
     *
     */
    public String getRefreshBackgroundColorValue() {return refreshBackgroundColorValue;}
    public void setRefreshBackgroundColorValue(String refreshBackgroundColorValue) {this.refreshBackgroundColorValue = refreshBackgroundColorValue;}
    private String refreshBackgroundColorValue;

    /**
     * 按钮圆角值，不设置按照默认处理
     */
    public int getRefreshCornerRadius() {return refreshCornerRadius;}
    public void setRefreshCornerRadius(int refreshCornerRadius) {this.refreshCornerRadius = refreshCornerRadius;}
    private int refreshCornerRadius;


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
     * 邮箱地址
     *
     */
    public String getEmail() {return email;}
    public void setEmail(String email) {this.email = email;}
    /**
     * Email is the fifth and last field copied into the native request. Language, systemType,
     * country and the color and radius fields reach the views only through this config object.
     */
    private String email;
    /**
     * 国家
     *
     */
    public String getCountry() {return country;}
    public void setCountry(String country) {this.country = country;}
    private String country;

    @Override
    public String toString() {
        // Prints every field, phone and email included, in an order that differs from declaration
        // order. The dialog constructor logs this string once through the TalFusion logger.
        return "TalAccGraphicsVerifyConfig{"+
                "normalBackgroundColorValue='"+normalBackgroundColorValue+'\''+
                ", normalCornerRadius="+normalCornerRadius+
                ", refreshBackgroundColorValue='"+refreshBackgroundColorValue+'\''+
                ", refreshCornerRadius="+refreshCornerRadius+
                ", language='"+language+'\''+
                ", systemType='"+systemType+'\''+
                ", confirmBackgroundColorValue='"+confirmBackgroundColorValue+'\''+
                ", confirmCornerRadius="+confirmCornerRadius+
                ", editorCornerRadius="+editorCornerRadius+
                ", scene='"+scene+'\''+
                ", use='"+use+'\''+
                ", phone_code='"+phone_code+'\''+
                ", phone='"+phone+'\''+
                ", email='"+email+'\''+
                ", country='"+country+'\''+
                ", hideLoading="+hideLoading+
                '}';
    }
}
