/*
 * Carries one shared login entry and the display data for it. There is no logic: every string
 * starts as null and updateTime and ui start at 0 until a setter runs, and each getter returns
 * exactly what was last set. Callers must therefore handle null text and zero numbers for any
 * entry the provider or the server did not fill.
 */
package com.garrora.user.fusion.entity;

/**
 * A login shared by another app of the same company (read from its provider), plus the display
 * data the server returns for it.
 */
public class TalAccQuickLoginInfo {
    /**
     * Of these values, token and clientId are the ones that identify the shared login. Only the
     * display fields further down get filled from the server answer.
     */
    private String token;
    private String clientId;
    private long updateTime;
    private String userName;
    private String logo;
    private String name;
    private String logo_target;
    private String name_target;
    private String notice;
    private int ui;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_target() {
        return logo_target;
    }

    public void setLogo_target(String logo_target) {
        this.logo_target = logo_target;
    }

    public String getName_target() {
        return name_target;
    }

    public void setName_target(String name_target) {
        this.name_target = name_target;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getUi() {
        return ui;
    }

    public void setUi(int ui) {
        this.ui = ui;
    }
}
