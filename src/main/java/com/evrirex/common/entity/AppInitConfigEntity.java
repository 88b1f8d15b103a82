/*
 * Holds app initialization settings as plain mutable fields with getters and setters. Only two
 * members add behaviour: the chat port list starts as an empty list rather than null, and the
 * purchase detail duration getter enforces a lower bound.
 */
package com.evrirex.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：app初始化配置项
 *
 */
public class AppInitConfigEntity {
    private boolean isDailyRead;//是否有日有所读
    private boolean isLearningChinese;//是否有国际学习中文
    private int deviceDisable;//TMK设备交还状态
    /**
     * Stored and returned as given; it is null until set.
     */
    private String psAppId;
    private String psAppKey;
    private String inviteFriendsUrl;
    /**
     * Starts empty so getLstChatConnPort does not return null before a setter runs. The getter
     * hands out the live list, so callers that add to it change this object's state.
     * setLstChatConnPort can replace it with any list, null included.
     */
    private List<Integer> lstChatConnPort = new ArrayList<Integer>();
    private int buyCourseDetailPageDurSec;
    /**
     * Kept as a String and passed through unchanged.
     */
    private String settingActivityRedPointIsRead;
    private boolean userBehaviorTrackEnabled;
    /**
     * Stored as an int, unlike userBehaviorTrackEnabled, and returned unchanged.
     */
    private int exchangeCourseEnabled;
    
    public String getPsAppId() {
        return psAppId;
    }

    public void setPsAppId(String psAppId) {
        this.psAppId = psAppId;
    }

    public String getPsAppKey() {
        return psAppKey;
    }

    public void setPsAppKey(String psAppKey) {
        this.psAppKey = psAppKey;
    }

    public int getBuyCourseDetailPageDurSec() {
        // Values below 45, including the default 0, are raised to 45: a stored 30 returns 45 and a
        // stored 60 returns 60. The setter still keeps the raw value.
        if(buyCourseDetailPageDurSec < 45){
            return 45;
        }
        return buyCourseDetailPageDurSec;
    }

    public void setBuyCourseDetailPageDurSec(int buyCourseDetailPageDurSec) {
        this.buyCourseDetailPageDurSec = buyCourseDetailPageDurSec;
    }

    public String getInviteFriendsUrl() {
        return inviteFriendsUrl;
    }

    public void setInviteFriendsUrl(String inviteFriendsUrl) {
        this.inviteFriendsUrl = inviteFriendsUrl;
    }

    public List<Integer> getLstChatConnPort() {
        return lstChatConnPort;
    }

    public void setLstChatConnPort(List<Integer> lstChatConnPort) {
        this.lstChatConnPort = lstChatConnPort;
    }

    public String getSettingActivityRedPointIsRead() {
        return settingActivityRedPointIsRead;
    }

    public void setSettingActivityRedPointIsRead(String settingActivityRedPointIsRead) {
        this.settingActivityRedPointIsRead = settingActivityRedPointIsRead;
    }

    public boolean isUserBehaviorTrackEnabled() {
        return userBehaviorTrackEnabled;
    }

    public void setUserBehaviorTrackEnabled(boolean userBehaviorTrackEnabled) {
        this.userBehaviorTrackEnabled = userBehaviorTrackEnabled;
    }

    public int getExchangeCourseEnabled() {
        return exchangeCourseEnabled;
    }

    public void setExchangeCourseEnabled(int exchangeCourseEnabled) {
        this.exchangeCourseEnabled = exchangeCourseEnabled;
    }

    /**
     * 是否有日有所读
     * @return
     */
    public boolean isDailyRead() {
        return isDailyRead;
    }

    public void setDailyRead(boolean dailyRead) {
        isDailyRead = dailyRead;
    }

    /**
     * 是否有国际学习中文
     * @return
     */
    public boolean isLearningChinese() {
        return isLearningChinese;
    }

    public void setLearningChinese(boolean learningChinese) {
        isLearningChinese = learningChinese;
    }

    /**
     * TMK设备交还状态
     * @return
     */
    public int getDeviceDisable() {
        return deviceDisable;
    }

    public void setDeviceDisable(int deviceDisable) {
        this.deviceDisable = deviceDisable;
    }

}
