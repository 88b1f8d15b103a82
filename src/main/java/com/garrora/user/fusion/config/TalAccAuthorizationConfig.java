/*
 * Holds two plain int settings for a login button, its color and corner radius, read and written
 * through unchained getters and setters with no checks.
 */
package com.garrora.user.fusion.config;

public class TalAccAuthorizationConfig {
    //登录按钮颜色
    private int buttonColorPrimary;

    //登录按钮弧度
    private int buttonRadius;

    //登录按钮颜色
    public int getButtonColorPrimary() {
        return buttonColorPrimary;
    }

    public void setButtonColorPrimary(int buttonColorPrimary) {
        this.buttonColorPrimary = buttonColorPrimary;
    }
    //登录按钮弧度
    public int getButtonRadius() {
        return buttonRadius;
    }

    public void setButtonRadius(int buttonRadius) {
        this.buttonRadius = buttonRadius;
    }
}
